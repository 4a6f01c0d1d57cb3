/*
 * Shows the app's news sections as tabs over a swipeable pager, one page per section. `onCreate`
 * binds the views, creates a `NewsPresenter` and attaches this activity as its view, then asks it
 * for the section list. The presenter answers through the `NewsTabView` callbacks.
 * `setNetworkData` turns each section into a title plus a `NewsPagerFragment` carrying that
 * section's id, then installs a fresh adapter. `showEmpty` and `onError` hide the loading dialog
 * and show either the empty layout or a toast. The presenter is detached in `onDestroy`, pairing
 * with the attach in `initView`.
 */
package com.nordero.woniu.news;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.base.BaseFragment;
import com.nordero.woniu.news.adapter.NewsPagerAdapter;
import com.nordero.woniu.news.entity.NewsTab;
import com.nordero.woniu.news.newspager.NewsPagerFragment;
import com.nordero.woniu.utils.ACache;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MainNewsActivity extends BaseActivity implements NewsTabView {
	private static final String TAG="MainNewsActivity";
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private ArrayList<BaseFragment> fragments;
	private NewsPagerAdapter adapter;
	private ArrayList<String> newsTabs;
	private List<NewsTab.DataBean> tabs;
	private FrameLayout fl_empty;
	private NewsPresenter presenter;
	private LinearLayout fl_loading;

	public static MainNewsActivity newInstance() {
		return new MainNewsActivity();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPageName("新闻界面");
		setContentView(R.layout.main_news_fragment);
		// Order matters: `initTitle` must run before `initNewsTab`, which writes `titleTextV`.
		// `initView` must also run before it, because the presenter that `initNewsTab` calls is
		// created there. `setListener` comes last because it uses `fl_loading`, which `initView`
		// binds.
		initTitle();
		initView();
		initNewsTab();
		setListener();
	}

	private void setListener() {
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Tapping the loading area asks the presenter for the section list again, so a failed load
		// can be retried.
		fl_loading.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(null != presenter){
					presenter.initNewsTab();
				}
			}
		});
	}

	private void initView() {
		tabLayout = (TabLayout) FD(R.id.news_tab);
		viewPager = (ViewPager) FD(R.id.news_pager);
		fl_empty = (FrameLayout) FD(R.id.fl_empty);
		fl_loading = (LinearLayout) FD(R.id.fl_loading);
		// The presenter is attached here and detached in `onDestroy`. Every call back into this
		// activity happens between those two points.
		presenter = new NewsPresenter();
		presenter.onAttach(this);
	}

	private void setAdapter() {
		// A new adapter is built on every call, replacing any earlier one along with its fragment
		// and title lists.
		adapter = new NewsPagerAdapter(getSupportFragmentManager());
		adapter.setFragments(fragments);
		adapter.setTitles(newsTabs);
		viewPager.setAdapter(adapter);
		// `setupWithViewPager` rebuilds the tabs from the adapter's page titles, so it must follow
		// `setAdapter`.
		tabLayout.setupWithViewPager(viewPager);
		viewPager.setCurrentItem(0); //设置显示第一个Tab
	}

	private void initNewsTab() {
		titleTextV.setText("蜗牛新闻");

		if(null != presenter){
			presenter.initNewsTab();
		}
	}

	private void initData() {
		NewsTab newsTabs1 = (NewsTab) ACache.get(getApplicationContext()).getAsObject("news_tab");
		if(null == newsTabs1){//未获取到版块数据
			return;
		}
		tabs = newsTabs1.getData();

		if(null != tabs){
			newsTabs = new ArrayList<>();
			fragments = new ArrayList<>();
			int size = tabs.size();
			if(size < 5){
				tabLayout.setTabMode(TabLayout.MODE_FIXED);
			}
			else {
				tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			}
			for(int i=0;i<size;i++){
				newsTabs.add(tabs.get(i).getSectionName());
				LogUtil.e("initData(MainNewsActivity.java:86)Table:"+tabs.get(i).getSectionName());
				NewsPagerFragment f1 = new NewsPagerFragment();
				f1.setNewsId(tabs.get(i).getSectionId());
				fragments.add(f1);
			}
		}
	}

	@Override
	protected boolean isSwipeBack() {
		return false;
	}

	@Override
	public void showLoading() {
		LoadingFragment.showLodingDialog(this);
	}

	@Override
	public void hideLoading() {
		LoadingFragment.dismiss();
	}

	@Override
	public void onError(String msg) {
		ToastUtils.showShort(msg);
		hideLoading();
	}

	@Override
	public void showMessage(String msg) {
		ToastUtils.showShort(msg);
		hideLoading();
	}

	@Override
	public void setNetworkData(NewsTab data) {
		tabs = data.getData();
		// Both a null list and an empty list take the else branch and show the empty layout
		// instead of the pager.
		if(null != tabs && tabs.size() > 0){
			fl_empty.setVisibility(View.GONE);
			viewPager.setVisibility(View.VISIBLE);
			newsTabs = new ArrayList<>();
			fragments = new ArrayList<>();
			int size = tabs.size();
			// With fewer than five sections the tabs share the fixed width. For example, 4
			// sections are laid out side by side, while 5 or more make the tab strip scroll.
			if(size < 5){
				tabLayout.setTabMode(TabLayout.MODE_FIXED);
			}
			else {
				tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
			}
			// Titles and fragments are appended in the same order, so index i in `newsTabs` names
			// the page at index i in `fragments`.
			for(int i=0;i<size;i++){
				newsTabs.add(tabs.get(i).getSectionName());
				NewsPagerFragment f1 = new NewsPagerFragment();
				f1.setNewsId(tabs.get(i).getSectionId());
				fragments.add(f1);
			}
		}
		else {
			fl_empty.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
		}

		// The loading dialog is hidden and `setAdapter` runs in both branches.
		hideLoading();
		setAdapter();
	}

	@Override
	public void showEmpty() {
		hideLoading();
		fl_empty.setVisibility(View.VISIBLE);
		viewPager.setVisibility(View.GONE);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		presenter.onDetach();
	}
}
