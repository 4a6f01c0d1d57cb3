/*
 * Lists the user's purchase requests with paging and an edit mode for deleting them. onCreate
 * loads page 1 and calls getDeteledPurchaseTruck, whose handler only toasts a server message.
 * purchaseMyList replaces the list on page 1 and appends on later pages, then rebinds the adapter.
 * The title checkbox switches changeListStatus between browse mode (type 2, pull both ways) and
 * edit mode (type 3, refresh off, delete bar shown). Deletion goes through purchaseDel for one
 * selected item or purchaseDelmore for several, and both drop the selected items from the adapter
 * once the server answers resCode "1".
 */
package com.nordero.woniu.mainmy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.AskBuyCarsAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AskBuyEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述:我的求购列表
 */
public class MyAskBuyListActivity extends BaseActivity implements View.OnClickListener, ListNoDataView.OnBtnClickListener {

	private List<AskBuyEntity> mAskBuyEntities = new ArrayList<AskBuyEntity>();
	private AskBuyCarsAdapter mAskBuyCarsAdapter;
	/**
	 * Static list that onCreate clears and refills, so after creation it holds only the newest
	 * instance of this screen.
	 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/**
	 * Current page; raised before a load-more request and lowered again if that request fails, so
	 * the next pull-up retries the same page.
	 */
	private int page = 1;
	private PullToRefreshListView mPullToRefreshListView;
	private RelativeLayout mBase;
	private LinearLayout mLayoutBtn;
	private TextView mTvAll;
	private TextView mTvDel;
	/**
	 * True while the last request came from a pull-up, which enables the end-of-data check and the
	 * page rollback.
	 */
	private boolean mUpDownReference = false;

	private ImageView imageView;
	private TextView textView;
	private boolean isNotwork = false;
	private ListNoDataView mNoDataView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_askbuycars_list);
		// Clearing first keeps at most one entry in the shared static list.
		activityList.clear();
		activityList.add(this);
		initView();
		setListener();
		// The first argument is true for the initial load and the reload button, and false for
		// pull gestures, which show their own refresh header.
		purchaseMyList(true,sharedUtils.getUserId(),page);
		getDeteledPurchaseTruck(sharedUtils.getUserId());
	}

	private void initView() {
		initTitle();
		titleTextV.setText("我的求购");
		setPageName();
		titleRightCheckBox.setText("编辑");
		// Checking the box enters edit mode (type 3) and unchecking it returns to browse mode
		// (type 2).
		titleRightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					changeListStatus(3);
				}else {
					changeListStatus(2);
				}
			}
		});
		goBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBase = (RelativeLayout) findViewById(R.id.base_layout);
		mLayoutBtn = (LinearLayout) findViewById(R.id.ll_askbuy_btn);
		mTvAll = (TextView) findViewById(R.id.tv_askbuy_all);
		mTvDel = (TextView) findViewById(R.id.tv_askbuy_delete);
		mNoDataView = (ListNoDataView) findViewById(R.id.view_nodata);
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pulltorefreshview);
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter starts with type 2, matching the browse mode that changeListStatus(2) also
		// sets.
		mAskBuyCarsAdapter = new AskBuyCarsAdapter(MyAskBuyListActivity.this,2);
		mPullToRefreshListView.setAdapter(mAskBuyCarsAdapter);

		initImmersionBar(findViewById(R.id.title_root));
	}

	private void setListener() {
		mTvDel.setOnClickListener(this);
		mTvAll.setOnClickListener(this);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
				// Resetting to page 1 makes the response handler clear the old entries before
				// adding new ones.
				page = 1;
				mUpDownReference = false;
				purchaseMyList(false,sharedUtils.getUserId(),page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mPullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间:" + SystemUtils.getTime());
				// The page is incremented before the request. For example, if page 3 fails, the
				// handler rolls it back to 2, so the next pull-up asks for 3 again.
				page++;
				mUpDownReference = true;
				purchaseMyList(false,sharedUtils.getUserId(),page);
			}
		});
	}

	/**
	 * 我的求购列表
	 * @param userId
	 */
	private void purchaseMyList(boolean isLoding,int userId, final int page){

		// The parameter page shadows the field, so the handlers below use
		// MyAskBuyListActivity.this.page whenever they must change the field.
		HttpRequestUtils.purchaseMyList(userId,page, new LodingAsyncHttpResponseHandler(isLoding,MyAskBuyListActivity.this){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseBodys = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBodys);
					if("1".equals(jsonObject.optString("resCode"))){
						if(mUpDownReference) {
							// On load-more, the request stops once the held count equals the
							// server's totalNumber. For example, with 20 held and totalNumber 20,
							// it toasts and returns without touching the list or the empty view;
							// onFinish still ends the refresh.
							if(mAskBuyEntities.size() == jsonObject.optInt("totalNumber")){
								ToastUtils.showShort("无更多数据");
								return;
							}
						}
						// Page 1 replaces the list; any later page appends to it.
						if(page == 1) {
							mAskBuyEntities.clear();
						}
						JSONArray jsonArray = jsonObject.optJSONArray("purchaseTruckList");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each array element is handed to AskBuyEntity as its JSON string.
							AskBuyEntity askBuyEntity = new AskBuyEntity(jsonArray.optString(i));
							mAskBuyEntities.add(askBuyEntity);
						}
						mAskBuyCarsAdapter.onBoundData(mAskBuyEntities);
						// The edit checkbox is shown only while there is something to edit.
						if(mAskBuyEntities.size() > 0) {
							titleRightCheckBox.setVisibility(View.VISIBLE);
						}else {
							titleRightCheckBox.setVisibility(View.GONE);
						}
					}else{
						// A rejected load-more rolls the page back, as onFailure does, so the page
						// number stays in step with the data actually shown.
						if(mUpDownReference && MyAskBuyListActivity.this.page > 1) {
							MyAskBuyListActivity.this.page--;
						}
						ToastUtils.showShort(jsonObject.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The first argument is false here because a response did arrive, so any empty
				// state means no records rather than a network problem.
				mNoDataView.showView(false, mAskBuyCarsAdapter.getDatas(), "您还没有任何求购记录", R.drawable.kongbai_qiugou, "", mPullToRefreshListView, MyAskBuyListActivity.this);
		        }

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				if(mUpDownReference && MyAskBuyListActivity.this.page > 1) {
					MyAskBuyListActivity.this.page--;
				}
				mNoDataView.showView(true, mAskBuyCarsAdapter.getDatas(), "您还没有任何求购记录", R.drawable.kongbai_qiugou, "", mPullToRefreshListView,MyAskBuyListActivity.this);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// The refresh header is stopped in onFinish so it ends after success and failure
				// alike.
				mPullToRefreshListView.onRefreshComplete();
			}
		});
	}

	/**
	 * 单个删除
	 * @param userId
	 * @param purchaseId
	 */
	private void purchaseDel(String userId,String purchaseId){
		// The loading dialog shown here is dismissed in onFinish, which runs whether the request
		// succeeds or fails.
		LoadingFragment.showLodingDialog(MyAskBuyListActivity.this);
		HttpRequestUtils.purchaseDel(userId, purchaseId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseBodys = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBodys);
					if("1".equals(jsonObject.optString("resCode"))){

						for(int i = 0; i < mAskBuyCarsAdapter.getDelList().size(); i++){
							// Removes each selected entity from the adapter's data, then empties
							// the selection so it cannot refer to removed items.
							mAskBuyCarsAdapter.getDatas().remove(mAskBuyCarsAdapter.getDelList().get(i));
						}
						mAskBuyCarsAdapter.clearDelList();
						// When nothing is left, the screen leaves edit mode and mAskBuyEntities is
						// cleared too.
						if(mAskBuyCarsAdapter.getDatas().isEmpty()){
							changeListStatus(2);
							mAskBuyEntities.clear();
						}
						ToastUtils.showShort("求购信息已删除");
						mAskBuyCarsAdapter.notifyDataSetChanged();
						mNoDataView.showView(false, mAskBuyCarsAdapter.getDatas(), "您还没有求购信息", R.drawable.kongbai_qiugou, "", mPullToRefreshListView, MyAskBuyListActivity.this);
					}else{
						ToastUtils.showShort(jsonObject.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingFragment.dismiss();
			}
		});
	}

	/**
	 * 多个删除
	 * @param userId
	 * @param purchaseIds
	 */
	private void purchaseDelmore(String userId, String purchaseIds){
		LoadingFragment.showLodingDialog(MyAskBuyListActivity.this);
		HttpRequestUtils.purchaseDelMore(userId, purchaseIds, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseBodys = new String(responseBody);
				try {
					JSONObject jsonObject = new JSONObject(responseBodys);
					if("1".equals(jsonObject.optString("resCode"))){
						for(int i = 0; i < mAskBuyCarsAdapter.getDelList().size(); i++){
							mAskBuyCarsAdapter.getDatas().remove(mAskBuyCarsAdapter.getDelList().get(i));
						}
						mAskBuyCarsAdapter.clearDelList();
						if(mAskBuyCarsAdapter.getDatas().isEmpty()){
							changeListStatus(2);
							mAskBuyEntities.clear();
						}
						mAskBuyCarsAdapter.notifyDataSetChanged();
						ToastUtils.showShort("求购信息已删除");
						mNoDataView.showView(false, mAskBuyCarsAdapter.getDatas(), "您还没有求购信息", R.drawable.kongbai_qiugou, "", mPullToRefreshListView, MyAskBuyListActivity.this);
					}else{
						ToastUtils.showShort(jsonObject.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onFinish() {
				super.onFinish();
				LoadingFragment.dismiss();
			}
		});
	}

	private void getDeteledPurchaseTruck(int userId){
		HttpRequestUtils.getDeteledPurchaseTruck(userId, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String responseBodys = new String(responseBody);

				try {
					// The status fields sit inside a nested "result" object, and the server
					// message is toasted only when its resCode is "1".
					JSONObject jsonObject = new JSONObject(responseBodys).optJSONObject("result");
					if("1".equals(jsonObject.optString("resCode"))){
						ToastUtils.showShort(jsonObject.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

			}

			@Override
			public void onFinish() {

			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_askbuy_delete:
				// No selection shows a prompt, one selection uses the single-delete call, and
				// several are joined with commas and no trailing comma. For example, ids 5, 8 and
				// 9 become "5,8,9".
				if(mAskBuyCarsAdapter.getDelList() == null || mAskBuyCarsAdapter.getDelList().isEmpty()){
					ToastUtils.showShort("请选择删除项");
				}else if(mAskBuyCarsAdapter.getDelList().size() == 1){
					purchaseDel(sharedUtils.getUserId()+"",mAskBuyCarsAdapter.getDelList().get(0).getId());
				}else{
					String delIds = "";
					for(int i = 0 ; i < mAskBuyCarsAdapter.getDelList().size();i++){
						if(i == mAskBuyCarsAdapter.getDelList().size()-1){
							delIds = delIds+mAskBuyCarsAdapter.getDelList().get(i).getId();
						}else{
							delIds = delIds+mAskBuyCarsAdapter.getDelList().get(i).getId()+",";
						}
					}
					purchaseDelmore(sharedUtils.getUserId()+"",delIds);
				}

				break;
			case R.id.tv_askbuy_all:
				// Select-all works as a toggle. When every item is already selected, it clears the
				// selection and restores the label 全选; otherwise it selects all and shows 反选.
				if(mAskBuyCarsAdapter.getDelList().size() == mAskBuyCarsAdapter.datas.size()){
					mTvAll.setText("全选");
					mAskBuyCarsAdapter.removeAllDel();
					mAskBuyCarsAdapter.notifyDataSetChanged();
				}else{
					mTvAll.setText("反选");
					mAskBuyCarsAdapter.clearDelList();
					mAskBuyCarsAdapter.addAlltoDel();
					mAskBuyCarsAdapter.notifyDataSetChanged();
				}
				break;
		}
	}

	private void changeListStatus(int type){
		// Edit mode disables pull-to-refresh so the list cannot reload while items are being
		// selected.
		if(type == 3){
			titleRightBtn2.setVisibility(View.GONE);
			mLayoutBtn.setVisibility(View.VISIBLE);
			mAskBuyCarsAdapter.setType(3);
			titleRightCheckBox.setText("完成");
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		}else{
			titleRightCheckBox.setText("编辑");
			mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			mLayoutBtn.setVisibility(View.GONE);
			titleRightBtn2.setVisibility(View.VISIBLE);
			// Leaving edit mode clears every selection, so re-entering edit mode starts with
			// nothing marked.
			mAskBuyCarsAdapter.removeAllDel();
			mAskBuyCarsAdapter.clearDelList();
			mAskBuyCarsAdapter.setType(2);
		}
	}

	@Override
	public void onGoClick() {

	}

	@Override
	public void onReloadBtnData() {
		// The reload button from the empty view restarts from page 1 with the same flag as the
		// first load.
		page = 1;
		purchaseMyList(true,sharedUtils.getUserId(),page);
	}
}
