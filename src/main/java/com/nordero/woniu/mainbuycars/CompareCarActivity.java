/*
 * Lets the user pick two vehicles to compare and then opens a comparison detail screen. A
 * ViewPager holds two list fragments, tabbed by two radio buttons with an animated underline. Both
 * fragments report picks through onCompareDataChangedListener, which fills the left slot (entity1)
 * first, then the right slot (entity2), redraws that side and enables the compare button only when
 * both slots hold a vehicle. Pressing compare checks that the two titles agree on the "挂车" marker,
 * asks the server for comparison data, and passes the returned JSON to CompareCarDetailsActivity.
 * A vehicle passed in the "entity" extra starts in the left slot.
 */
package com.nordero.woniu.mainbuycars;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.CompareCarListAdapter;
import com.nordero.woniu.adapter.MyReleasePagerAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CompareCarActivity extends BaseActivity implements View.OnClickListener {
	public RadioGroup rbGroup;
	public ViewPager viewPager;
	private RadioButton rbOne;
	private RadioButton rbTwo;
	private TextView barText;
	/**
	 * The distance between the left edges of the two radio buttons. It is the step the underline
	 * moves per page, and it is measured again on each page change.
	 */
	private int tabLineLength;
	private MyReleasePagerAdapter mPagerAdapter;
	private List<Fragment> fragmentList;
	/**
	 * Index of the page shown before the latest change; the underline animation starts from this
	 * page's position.
	 */
	private int number = 0;
	private String into;

	//初始化视图变量
	private ImageView mCarIcon1;
	private TextView mTvCarinfo1;
	private ImageView mIvDelcar1;
	private ImageView mCarIcon2;
	private TextView mTvCarinfo2;
	private ImageView mIvDelcar2;
	private Button mBtnCompare;
	
	/**
	 * Starts with the vehicle from the intent, and the delete buttons remove entries from it by
	 * id. onDestroy clears it and sets it to null, so it must not be used after that.
	 */
	public ArrayList<CollectListEntity> CompareList;//对比列表
	
	/**
	 * The left and right comparison slots; null means the slot is empty.
	 */
	private CollectListEntity entity1,entity2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gao_activity_add_compare);

		CompareList = new ArrayList<CollectListEntity>();
		
		Intent intent = getIntent();
		// The extra is optional; when it is missing, both slots start empty.
		entity1 = (CollectListEntity) intent.getSerializableExtra("entity");
		if(null!=entity1){
			// 加入对比列表
			CompareList.add(entity1);
		}

		// initView must run first because initClickListener attaches listeners to the views it
		// looks up.
		initView();
		initClickListener();
		setPageName();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initView() {
		initTitle();
		titleTextV.setText("车辆对比");
		rbGroup = (RadioGroup) findViewById(R.id.release_group);
		rbTwo = (RadioButton) findViewById(R.id.radioBtn_two_myrelease);
		rbOne = (RadioButton) findViewById(R.id.radioBtn_one_myrelease);
		viewPager = (ViewPager) findViewById(R.id.viewpager_myrelease);
		barText = (TextView) findViewById(R.id.cursor_myrelease);
		initViewPager();
		into = getIntent().getStringExtra("into");
		viewPager.setCurrentItem(0);

		//初始化视图控件变量
		mCarIcon1 = (ImageView) findViewById(R.id.car_icon1);
		mTvCarinfo1 = (TextView) findViewById(R.id.tv_carinfo1);
		mIvDelcar1 = (ImageView) findViewById(R.id.iv_delcar1);
		mCarIcon2 = (ImageView) findViewById(R.id.car_icon2);
		mTvCarinfo2 = (TextView) findViewById(R.id.tv_carinfo2);
		mIvDelcar2 = (ImageView) findViewById(R.id.iv_delcar2);
		mBtnCompare = (Button) findViewById(R.id.btn_compare);

		//初始化左边车辆
		setLeftCarView();
		//初始化右边车辆
		setRightCarView();

	}

	private void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		// Both fragments get the same listener, so a pick from either tab fills the same two
		// slots.
		MyBrowseRecordFragment fragment1 = MyBrowseRecordFragment.getInstance(onCompareDataChangedListener);
		MyCollectFragment fragment2 = MyCollectFragment.getInstance(onCompareDataChangedListener);
		fragmentList.add(fragment1);
		fragmentList.add(fragment2);
		mPagerAdapter = new MyReleasePagerAdapter(getSupportFragmentManager(),
				fragmentList);
		viewPager.setAdapter(mPagerAdapter);
		viewPager.setCurrentItem(0);
		// 设置fragment的pageTag
		fragment1.pageTag = 1;
		fragment2.pageTag = 2;
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int index = 0;
			private long duratiion = 150;
			private long duratiions = 0;

			@TargetApi(11)
			@Override
			public void onPageSelected(int index) {
				viewPager.setCurrentItem(index);
				this.index = index;
				// The duration is 150 ms per page crossed in either direction. For example, going
				// from page 0 to page 1, or from 1 to 0, gives 150 ms.
				if (number > this.index) {
					duratiions = ((number - this.index) * duratiion);
				} else
					duratiions = (this.index - number) * duratiion;
				// Measured here instead of during setup because the buttons have no position until
				// layout has run.
				tabLineLength = rbTwo.getLeft() - rbOne.getLeft();

				// Moves the underline from number*tabLineLength to index*tabLineLength. For
				// example, with a step of 300 px, going from page 0 to page 1 animates from 0 to
				// 300.
				ObjectAnimator
						.ofFloat(
								barText,
								"translationX",
								new float[] { number * tabLineLength,
										this.index * tabLineLength }).setDuration(
								duratiions).start();

				number = this.index;

				// Keeps the radio buttons in step with swipes and reloads the fragment that has
				// just become visible.
				switch (index) {
				case 0:
					rbOne.setChecked(true);
					fragment1.refresh();
					break;
				case 1:
					rbTwo.setChecked(true);
					fragment2.refresh();
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}

			@Override
			public void onPageScrolled(int index, float positionOffset,
					int positionOffsetPixels) {

			}
		});
	}

	private void initClickListener() {
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleRightBtn2.setOnClickListener(this);
		rbOne.setOnClickListener(this);
		rbTwo.setOnClickListener(this);
		mIvDelcar1.setOnClickListener(this);
		mIvDelcar2.setOnClickListener(this);
		mBtnCompare.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_compare://开始对比
			if(entity1!=null&&entity2!=null){
				// The check passes only when both titles contain "挂车" or neither does; if just one
				// does, a toast is shown and no request is sent.
				if((entity1.getTitle().contains("挂车")&&!entity2.getTitle().contains("挂车"))||
						(!entity1.getTitle().contains("挂车")&&entity2.getTitle().contains("挂车"))){
					ToastUtils.showShort("挂车只能同挂车对比");
					return;
				}
				getCompareCarDetails();
			}
			break;
		case R.id.iv_delcar1://去掉左边车辆
			if(entity1!=null){
				// Removes the first list entry whose id matches the left vehicle, then empties the
				// slot.
				for (int i = 0; i < CompareList.size(); i++) {
					if (entity1.getId() == CompareList.get(i).getId()) {
						CompareList.remove(i);
						entity1=null;
						break;
					}
				}
				// Only the fragment on the current page is refreshed.
				if(viewPager.getCurrentItem()==0){
					((MyBrowseRecordFragment) fragmentList.get(0))
					.refresh();
				}else{
					((MyCollectFragment) fragmentList.get(1))
					.refresh();
				}
				// setLeftCarView also disables the compare button, because the slot is now empty.
				setLeftCarView();
			}else{
				// If the slot is already empty, the delete icon is just hidden.
				v.setVisibility(View.GONE);
			}
			break;
		case R.id.iv_delcar2://去掉右边车辆
			if(entity2!=null){
				for (int i = 0; i < CompareList.size(); i++) {
					if (entity2.getId() == CompareList.get(i).getId()) {
						CompareList.remove(i);
						entity2=null;
						break;
					}
				}
				if(viewPager.getCurrentItem()==0){
					((MyBrowseRecordFragment) fragmentList.get(0))
					.refresh();
				}else{
					((MyCollectFragment) fragmentList.get(1))
					.refresh();
				}
				setRightCarView();
			}else{
			v.setVisibility(View.GONE);
			}
			
			break;
		// Selecting a tab only moves the pager; the page-change callback then moves the underline
		// and refreshes the fragment.
		case R.id.radioBtn_one_myrelease:
			rbOne.setChecked(true);
			viewPager.setCurrentItem(0);
			break;
		case R.id.radioBtn_two_myrelease:
			rbTwo.setChecked(true);
			viewPager.setCurrentItem(1);
			break;
		case R.id.title_right2:
			SystemUtils.phoneNumberAlert(this);
			break;
		}
	}
	
	//获取对比详情
	private void getCompareCarDetails(){
		String id1=""+ this.entity1.getId();
		String id2=""+ this.entity2.getId();
		HttpRequestUtils.requestCompareCarDetails(id1, id2, new LodingAsyncHttpResponseHandler(this){

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				String responseStr=new String(responseBody);
				try {
					JSONObject jsonObject=new JSONObject(responseStr);
					String resCode = jsonObject.optString("resCode");
					// A "resCode" of "1" means success, and the "data" object is passed on as a
					// string extra. A successful response with no data object does nothing. Any
					// other code shows "resMsg", and JSON that cannot be parsed is only logged.
					if("1".equals(resCode)){
						JSONObject data=jsonObject.optJSONObject("data");
						if(data!=null){
							Intent intent=new Intent(CompareCarActivity.this,CompareCarDetailsActivity.class);
							intent.putExtra("data", data.toString());
							startActivity(intent);
						}
					}else{
						ToastUtils.showShort(jsonObject.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
			
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI, which needs them to complete its own flows.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		UMShareAPI.get(this).release();
		CompareList.clear();
		CompareList=null;
		
	}

	//初始化左边车辆信息
	private void setLeftCarView(){
		
		// An empty slot shows the placeholder icon and hides the delete icon. The text is made
		// INVISIBLE rather than GONE so it still takes up space in the layout.
		if(entity1==null){
			mCarIcon1.setImageResource(R.drawable.compare_list_icon);
			mIvDelcar1.setVisibility(View.GONE);
			mTvCarinfo1.setVisibility(View.INVISIBLE);
		}else{
			ImageLoaderUtils.showListImage(this.entity1.getIcon(), mCarIcon1, R.drawable.compare_list_icon);
			mIvDelcar1.setVisibility(View.VISIBLE);
			// "$$" is removed from the title before it is shown.
			mTvCarinfo1.setText(this.entity1.getTitle().replace("$$", ""));
			mTvCarinfo1.setVisibility(View.VISIBLE);
		}
		// This method can only disable the button; only onCompareDataChangedListener enables it,
		// once both slots are filled.
		if(entity1==null){
			mBtnCompare.setEnabled(false);
			mBtnCompare.setText("请您选择2辆车开始对比");
		}
	}
	
	//初始化右边车辆信息
	private void setRightCarView(){
		if(entity2==null){
			mCarIcon2.setImageResource(R.drawable.compare_list_icon);
			mIvDelcar2.setVisibility(View.GONE);
			mTvCarinfo2.setVisibility(View.INVISIBLE);
		}else{
			ImageLoaderUtils.showListImage(this.entity2.getIcon(), mCarIcon2, R.drawable.compare_list_icon);
			mIvDelcar2.setVisibility(View.VISIBLE);
			mTvCarinfo2.setText(this.entity2.getTitle().replace("$$", ""));
			mTvCarinfo2.setVisibility(View.VISIBLE);
		}
		if(entity2==null){
			mBtnCompare.setEnabled(false);
			mBtnCompare.setText("请您选择2辆车开始对比");
		}
	}
	
	
	
	
	/**
	 * An add fills the left slot if it is empty, otherwise the right one; if both are full, the
	 * pick leaves both slots unchanged. A removal empties the slot whose id matches, checking the
	 * left slot first. The button state is then worked out again from both slots.
	 */
	private CompareCarListAdapter.OnCompareDataChangedListener onCompareDataChangedListener=new CompareCarListAdapter.OnCompareDataChangedListener() {
		
		@Override
		public void onCompareChanged(CollectListEntity en, boolean isAdd) {
			if(isAdd){
				if(entity1==null){
					entity1=en;
					setLeftCarView();
				}else if(entity2==null){
					entity2=en;
					setRightCarView();
				}
			}else{
				if(entity1!=null&&entity1.getId()==en.getId()){
					entity1=null;
					setLeftCarView();
				}else if(entity2!=null&&entity2.getId()==en.getId()){
					entity2=null;
					setRightCarView();
				}
			}
			// For example, if the left slot is filled and the right one has just been filled, the
			// button becomes enabled with its start text; emptying either slot disables it again.
			if(entity1!=null&&entity2!=null){
				mBtnCompare.setEnabled(true);
				mBtnCompare.setText("开始对比");
			}else{
				mBtnCompare.setEnabled(false);
				mBtnCompare.setText("请您选择2辆车开始对比");
			}
		}
	};

	@Override
	protected void onRestart() {
		// On returning to this activity, for example from the detail screen, both fragments reload
		// their data, not just the one that is visible.
		super.onRestart();
		((MyBrowseRecordFragment) fragmentList.get(0)).initData(false, 1);
		((MyCollectFragment) fragmentList.get(1)).initData(false, 1);
		
	}
	
	
	

	
	
}
