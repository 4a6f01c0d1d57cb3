/*
 * Hosts the card wallet: a ViewPager holding one voucher-list fragment, and a title-bar button
 * that opens the usage instructions. Activity results are forwarded to UMShareAPI, and the share
 * API is released when the activity is destroyed.
 */
package com.nordero.woniu.mainmy.mymoneyticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyReleasePagerAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

/**
 *我的卡包 
 *
 */
public class MyTicketActivity extends BaseActivity implements View.OnClickListener{
	private MyReleasePagerAdapter mPagerAdapter;// 初始化viewPager的适配器
	/**
	 * Public and static, so it is shared by every instance, and each onCreate overwrites it with
	 * the newest pager.
	 */
	public static ViewPager viewPager;
	/**viewpager页面*/
	private List<Fragment> fragmentList;
	private String into;
	/**
	 * Always 0 in this class, so the pager opens on its first and only page.
	 */
	private int number = 0;
	private int tabLineLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_myticket);
		initView();
		setPageName();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Attached on every resume; each call replaces the previous listener with an equivalent
		// one.
		initClickListener();
	}

	private void initView() {
		// Must run first, because titleTextV, goBack and titleRightBtn2 are used afterwards.
		initTitle();
		titleTextV.setText("我的卡包");
		viewPager = (ViewPager) findViewById(R.id.viewpager_myrelease);// 页面
		initViewPager();
		
		into=getIntent().getStringExtra("into");
	    number=0;
		viewPager.setCurrentItem(number);
		
		titleRightBtn2.setText("蜗牛礼券说明");
		titleRightBtn2.setOnClickListener(this);
	}


	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		// Builds the only page. The pager adapter receives this list, so its order sets the page
		// order.
		Fragment frag = MyWoniuTicketFragment.getInstance("2", "");
		fragmentList.add(frag);
		mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(),
				fragmentList);
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(number);
		((MyWoniuTicketFragment)frag).pageTag=1;
	}

	private void initClickListener() {
		 goBack.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                finish();
	            }
	        });
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right2:
			startActivity(new Intent(this, MoneyTicketUseRxplainActivity.class));
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// 将回调结果转交给友盟分享
		UMShareAPI.get(this).onActivityResult(arg0, arg1, arg2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
	}
}
