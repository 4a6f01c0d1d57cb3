/*
 * Shows the detail entries of one call record, whose id arrives in the "recordId" intent extra, as
 * a plain list with pull-to-refresh turned off. onCreate builds the views, wires the back button
 * and then fetches the entries once. Each successful response appends parsed ContactDetailEntity
 * objects to entitys, which the adapter was bound to at setup. The isNotwork flag, set by a failed
 * request and cleared by the retry button, tells addEmptyView whether to show the no-network panel
 * or the no-data notice when no entries have arrived.
 */
package com.nordero.woniu.mainmy.message;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.ContactDetailAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.ContactDetailEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 沟通详情
 */
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Set by onFailure and read by addEmptyView once the request finishes.
	 */
	private boolean isNotwork;
	private List<ContactDetailEntity> entitys=new ArrayList<>();
	private ContactDetailAdapter mAdapter;
	private String mRecordId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jmn_activity_message_center);
		initView();
		onclickListener();
		initData(true);
	}
	private void initView() {
		initTitle();
		initBlackPage();
		titleTextV.setText("沟通详情");
		setPageName();
		mAdapter = new ContactDetailAdapter(this);
		mBasePullListView.setAdapter(mAdapter);
		// Binding the still-empty list here gives the adapter its data before the request returns.
		mAdapter.onBoundData(entitys);

		// Disabling both pull directions makes this a one-shot list with no paging.
		mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);
		mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});
	}

	private void onclickListener() {
		goBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.title_back:
				finish();
				break;
		}
	}
	private void initData(boolean isloading) {
		// A missing extra gives a null id, which is passed to the request as it is.
		mRecordId = getIntent().getStringExtra("recordId");
		//获取沟通详情
		HttpRequestUtils.requestHttpContactDetail(mRecordId, new LodingAsyncHttpResponseHandler(isloading,this){
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject json = new JSONObject(new String(responseBody));
                    if ("1".equals(json.optString("resCode"))) {
						JSONObject data = json.optJSONObject("data");
						JSONArray array = data == null ? null : data.optJSONArray("callRecordDetails");
						// Entries are appended to entitys rather than replacing them, so a later
						// retry adds to whatever is already held.
						for(int i=0;array != null && i<array.length();i++){
							ContactDetailEntity bean = new ContactDetailEntity();
							JSONObject object = (JSONObject) array.get(i);
							bean.no = object.optString("no");
							bean.virtualNumber = object.optString("virtualNumber");
							bean.createTimeStr = object.optString("createTimeStr");
							bean.id = object.optString("id");
							entitys.add(bean);
						}
						mAdapter.onBoundData(entitys);
                    }else {
						ToastUtils.showShort(json.optString("resMsg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
				isNotwork = true;
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Called after success or failure, so the panel reflects the final state of
				// entitys and isNotwork.
				addEmptyView();
			}
		});
	}

	private void addEmptyView() {
		if (entitys.size() == 0) {
			if (isNotwork) {
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.VISIBLE);
				btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Clearing the flag first lets a retry that succeeds with no entries show
						// the no-data notice instead of the no-network panel.
						isNotwork = false;
						initData(true);
					}
				});
			} else {
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.VISIBLE);
				llNoNetwork.setVisibility(View.GONE);
				tvNoData.setText("您还没有收到该客户来电");
				ivNoData.setBackgroundResource(R.drawable.kongbai_xiaoxi);
			}
		}else{
			mBasePullListView.setVisibility(View.VISIBLE);
			llNOData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.GONE);
		}
	}
}
