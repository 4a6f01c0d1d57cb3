/*
 * Lists the user's integral history in a pull-to-refresh list, requesting ten items per page. The
 * first load and each pull-down reset page to 1 and send "0" as the first argument. Each pull-up
 * increments page first and then sends "1". The inner UserListener replaces the adapter data on
 * onListSuccess and appends to mLists on onMoreSuccess. Errors roll page back and show the no-data
 * view, whose reload button calls initData again.
 */
package com.nordero.woniu.mainmy.integral;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.IntegalHistoryAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.interator.UserInteractor;
import com.nordero.woniu.presenter.user.UserPresenterImpl;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;

public class IntegalHistoryActivity extends BaseActivity implements ListNoDataView.OnBtnClickListener{
	private PullToRefreshListView pulltorefreshview;
	private IntegalHistoryAdapter integalHistoryAdapter;
	private ListNoDataView viewNodata;
	private Button btSign;
	/**接收到的数据的集合*/
	private List mLists;
	/**当前请求服务器的页面*/
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lml_activity_intergal_history_list);
		initView();
	}

	private void initView() {
		initTitle();
		titleTextV.setText("积分记录");
		setPageName();

		pulltorefreshview = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
		viewNodata = (ListNoDataView) findViewById(R.id.view_nodata);
		integalHistoryAdapter = new IntegalHistoryAdapter(this);
		pulltorefreshview.setMode(PullToRefreshBase.Mode.BOTH);
		pulltorefreshview.setAdapter(integalHistoryAdapter);
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		pulltorefreshview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pulltorefreshview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"
						+ SystemUtils.getTime());
				//下拉刷新
				initData();
			}
			
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				pulltorefreshview.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:"
						+ SystemUtils.getTime());
				// The page is advanced before the request is sent. If page 2 fails, onError sets
				// it back to 1, so the next pull-up asks for page 2 again.
				page++;
				// 上拉刷新
				UserInteractor.getInstance().getIntegerList("1",String.valueOf(page),10, IntegalHistoryActivity.this, new UserListener());
			}
		});
		initData();
	}

	private void initData() {
		// Resetting to 1 here means later pull-ups continue from page 2 after a refresh or reload.
		page = 1;
		UserInteractor.getInstance().getIntegerList("0",String.valueOf(page),10,this, new UserListener());
	}
	
	class UserListener extends UserPresenterImpl {
		@Override
		public void onListSuccess(Object result) {
			super.onListSuccess(result);
			mLists = (List) result;
			integalHistoryAdapter.onBoundData(mLists);
		}
		
		@Override
		public void onListNull() {
			super.onListNull();
			// The empty message is shown alongside whatever the adapter already holds; the view
			// itself decides how to use that list.
			viewNodata.showView(false, integalHistoryAdapter.getDatas(), "您还没有积分信息", R.drawable.no_integal, "", pulltorefreshview,
					IntegalHistoryActivity.this);
		}
		
		@Override
		public void onMoreSuccess(Object result) {
			super.onMoreSuccess(result);
			List<HashMap<String, Object>> listG = (List<HashMap<String, Object>>) result;
			// Appends to the same list the adapter was bound to, then hands the whole list back
			// through replaceAll.
			mLists.addAll(listG);
			integalHistoryAdapter.replaceAll(mLists);
		}

		@Override
		public void onRefreshSuccess(Object result) {
			super.onRefreshSuccess(result);
		}
		
		@Override
		public void onFinish() {
			super.onFinish();
			// Runs after both success and error, so the refresh spinner always stops.
			pulltorefreshview.onRefreshComplete();
		}
		
		@Override
		public void onError(int code, String message) {
			super.onError(code, message);
			// Never lets page drop below 1, so a failed first load keeps page at 1.
			if (page > 1) {
				page--;
			}
			// The same no-data view is used for failures, with a load-failed message instead of
			// the empty one.
			viewNodata.showView(false, integalHistoryAdapter.getDatas(), "加载失败", R.drawable.no_integal, "", pulltorefreshview,
					IntegalHistoryActivity.this);
		}
	}
	
	@Override
	public void onReloadBtnData() {
		initData();
	}
	
	@Override
	public void onGoClick() {
		
	}
}
