/*
 * Shows the signed-in user's certified vehicles in a pull-to-refresh list. The list is fetched
 * from the server in onCreate, on pull-down, on a reload from the empty view, after the
 * add-vehicle screen returns, and on an OK result for REQUEST_CARINFO. A successful reply rebuilds
 * mEntitys from the JSON "data" array and binds it to the adapter. onFinish then ends any running
 * refresh and lets ListNoDataView choose between the list, an empty view and a no-network view
 * using mIsNoNet. The adapter calls back into onDelItem and onLbsClick, and the car subset that
 * onLbsClick builds is later used by onActivityResult to scroll back to the car picked on the
 * location screen.
 */
package com.nordero.woniu.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyAuthCarListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.authcar.AddAuthCarActivity;
import com.nordero.woniu.mainmy.location.history.CarcorderActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ 我的认证车辆页面
 */
public class MyAuthCarListActivity extends BaseActivity implements
		ListNoDataView.OnBtnClickListener, View.OnClickListener,
		MyAuthCarListAdapter.OnItemBtnClickListener {
	private PullToRefreshListView mPullToRefreshListView;
	private MyAuthCarListAdapter mAuthCarListAdapter;
	private ListNoDataView mNoDataView;
	/**
	 * Set to true by a failed request and to false once any reply is handled; onFinish reads it to
	 * choose the no-network view over the empty view.
	 */
	private boolean mIsNoNet; 
	/**
	 * Cars parsed from the latest successful reply; it is cleared and refilled on each success,
	 * then handed to the adapter.
	 */
	private ArrayList<AuthCarInfoEntity> mEntitys = new ArrayList<AuthCarInfoEntity>();
	/**
	 * Adapter entries with state 3 and a true lbs status, in list order; built by onLbsClick and
	 * sent to CarcorderActivity, then indexed by the "index" extra in onActivityResult.
	 */
	private ArrayList<AuthCarInfoEntity> mLbsEntities = new ArrayList<AuthCarInfoEntity>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_my_authcar_list);
		initView();
		initListener();
		// 在oncreate中获取网络数据
		authCarList(true);

	}

	private void initView() {
		initTitle();
		titleTextV.setText("北斗定位");
		setPageName();
		titleImage2.setImageResource(R.drawable.img_kefu);
		mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.my_order_listview);
		// Only pull-down is enabled because this list loads everything in one request and has no
		// paging.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// 1listview适配数据
		mAuthCarListAdapter = new MyAuthCarListAdapter(this, this);
		mPullToRefreshListView.setAdapter(mAuthCarListAdapter);

		mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
		initImmersionBar(findViewById(R.id.title_root));
		// This lookup must happen before initListener, which onCreate calls next and which sets
		// this button's click listener.
		btnAddcar = (Button) findViewById(R.id.btn_addcar);
	}

	@Override
	public void initTitle() {
		goBack = (ImageButton) findViewById(R.id.title_back);
		titleTextV = (TextView) findViewById(R.id.title_lable);
		titleRightBtn2 = (Button) findViewById(R.id.title_right2);
		// The text button is hidden; the image button titleImage2 serves as the customer-service
		// entry.
		titleRightBtn2.setVisibility(View.GONE);
		titleImage2 = (ImageView) findViewById(R.id.title_right2_image);
	}

	public static final int REQUEST_ADD_AUTHCAR = 101;
	public static final int REQUEST_CARINFO = 102;
	private int selPosition;

	private void initListener() {
		// 联系客服
		titleImage2.setOnClickListener(this);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mPullToRefreshListView.getLoadingLayoutProxy()
								.setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
						// No loading dialog here, because the pull header already shows progress.
						authCarList(false);
					}
				});
		// 返回
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBack();
			}
		});

		btnAddcar.setOnClickListener(this);
	}

	@Override
	public void onReloadBtnData() {
		authCarList(true);
	}

	@Override
	public void onGoClick() {
		// Starts the same add-vehicle screen as the add button, with request code
		// REQUEST_ADD_AUTHCAR, so the list reloads when it returns.
		Intent intent = new Intent(this, AddAuthCarActivity.class);
		intent.putExtra("tag", 1);
		startActivityForResult(intent, REQUEST_ADD_AUTHCAR);
	}

	/**
	 * 获取车辆列表
	 * 
	 * @param isShowLoading 是否显示加载框
	 */
	private void authCarList(boolean isShowLoading) {
		// The user id is turned into a String by concatenation before it is sent.
		HttpRequestUtils.authCarList(sharedUtils.getUserId() + "",
				new LodingAsyncHttpResponseHandler(isShowLoading, this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						String string = new String(responseBody);
						try {
							JSONObject jsonObject = new JSONObject(string);
							String resCode = jsonObject.optString("resCode");
							// Only resCode "1" rebuilds the list; any other code shows resMsg and
							// leaves the current adapter data in place.
							if ("1".equals(resCode)) {
								JSONArray jsonArray = jsonObject
										.optJSONArray("data");
								// The list is cleared before it is filled so a refresh cannot
								// duplicate rows; a missing "data" array binds an empty list.
								mEntitys.clear();
								if (jsonArray != null) {
									int length = jsonArray.length();
									for (int i = 0; i < length; i++) {
										JSONObject object = jsonArray
												.optJSONObject(i);
										AuthCarInfoEntity object2 = new AuthCarInfoEntity();
										object2.setLicense(object
												.optString("license"));
										object2.setId(object.optString("id"));
										object2.setColor(object
												.optString("color"));
										object2.setState(object
												.optInt("state"));
										object2.setTel(object.optString("tel"));
										object2.setCarGpsStatus(object
												.optBoolean("carGpsStatus"));
										object2.setLbsStatus(object
												.optBoolean("lbsStatus"));
										object2.setDetectSatus(object
												.optBoolean("detectSatus"));
										object2.setCombinationStatus(object
												.optBoolean("combinationStatus"));
										object2.setHasDetail(object
												.optBoolean("hasDetail", false));
										mEntitys.add(object2);
									}
								}
								mAuthCarListAdapter.onBoundData(mEntitys);
							} else {
								ToastUtils.showShort(jsonObject
										.optString("resMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Any reply that reaches this point counts as a working network, even an
						// error code or unparsable JSON.
						mIsNoNet = false;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						mIsNoNet = true;
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// The initial load uses a dialog rather than the pull header, so
						// completion is only signalled when a pull refresh is running.
						if (mPullToRefreshListView.isRefreshing()) {
							mPullToRefreshListView.onRefreshComplete();
						}
						// Decides visibility from mIsNoNet and the adapter's data, passing null as
						// the button text where onDelItem passes an add-car label.
						mNoDataView.showView(mIsNoNet,
								mAuthCarListAdapter.getDatas(), "您还没有车辆",
								R.drawable.kongbai_car, null,
								mPullToRefreshListView,
								MyAuthCarListActivity.this);
						titleImage2.setVisibility(View.VISIBLE);

					}
				});
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right2_image:
			SystemUtils.phoneNumberAlertBD(MyAuthCarListActivity.this, null);
			break;
		case R.id.btn_addcar:
			Intent intent = new Intent(this, AddAuthCarActivity.class);
			intent.putExtra("tag", 1);
			startActivityForResult(intent, REQUEST_ADD_AUTHCAR);
			break;
		
		default:
			break;
		}
	}

	/**
	 * activity-result回调
	 * */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads whatever resultCode the add screen returns, so a cancelled add also refreshes
		// the list.
		if (requestCode == REQUEST_ADD_AUTHCAR) {
			// 添加授权车辆返回
			authCarList(true);
		} else if (requestCode == 100 && resultCode == RESULT_OK) {
			// Request code 100 comes from onLbsClick; selection stays 0, the top row, when no
			// match is found.
			int selection = 0;
			int index = data.getIntExtra("index", 0);
			List<AuthCarInfoEntity> datas = mAuthCarListAdapter.getDatas();
			if (datas != null && datas.size() > 0 && mLbsEntities.size() > 0) {
				// 找到定位页返回的车辆在列表中的位置
				for (int i = 0; i < datas.size(); i++) {
					// Compares references, which works because mLbsEntities holds the same objects
					// as the adapter data; e.g. data [A,B,C], mLbsEntities [B,C], index 1 finds C,
					// so selection becomes 2.
					if (datas.get(i) == mLbsEntities.get(index)) {
						selection = i;
					}
				}
			}
			// Scrolls the inner ListView, not the pull-to-refresh wrapper.
			mPullToRefreshListView.getRefreshableView().setSelection(selection);
		} else if (requestCode == REQUEST_CARINFO && resultCode == RESULT_OK) {
			authCarList(true);
		}

	}

	private void onBack() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the back key after finishing, so the default handling does
			// not run as well.
			onBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private Button btnAddcar;

	@Override
	public void onDelItem(int position) {
		// Re-evaluates the empty view after the adapter removes a row; false is passed because a
		// delete says nothing about the network.
		mNoDataView.showView(false, mAuthCarListAdapter.getDatas(),
				"您还没有添加认证车辆", R.drawable.kongbai_car,
				"添加车辆", mPullToRefreshListView, MyAuthCarListActivity.this);
		// The customer-service icon shows only when no cars remain; onFinish, by contrast, shows
		// it after every load.
		if (mAuthCarListAdapter.getDatas().isEmpty()) {
			titleImage2.setVisibility(View.VISIBLE);
		} else
			titleImage2.setVisibility(View.GONE);
	}

	@Override
	public void onLbsClick(int position) {
		Intent intent = new Intent();
		intent.setClass(MyAuthCarListActivity.this, CarcorderActivity.class);
		mLbsEntities.clear();
		// "index" is the count of qualifying cars up to and including the tapped position, minus
		// one; e.g. data [A lbs, B not, C lbs] with position 2 gives mLbsEntities [A,C] and index
		// 1.
		for(int i=0;i<mAuthCarListAdapter.datas.size();i++){
			if(mAuthCarListAdapter.datas.get(i).getState() == 3
					&& mAuthCarListAdapter.datas.get(i).isLbsStatus()){
				mLbsEntities.add(mAuthCarListAdapter.datas.get(i));	
			}
			if(i == position){
				intent.putExtra("index", mLbsEntities.size() -1);
			}
			
		}
		intent.putExtra("authcars", mLbsEntities);
		// Request code 100 matches the branch in onActivityResult that restores the list position.
		startActivityForResult(intent, 100);
	}

	
}
