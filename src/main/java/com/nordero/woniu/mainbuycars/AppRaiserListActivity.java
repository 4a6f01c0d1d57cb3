/*
 * Shows a paged, pull-to-refresh list of appraisers for the current user and returns the tapped
 * one to the caller. page and upDownReference carry the paging state between the refresh callbacks
 * and initData's response handler. Pulling down reloads page 1, and pulling up requests the next
 * page and appends it. Selecting a row puts its AppRaiserEntity in the result intent as "entity"
 * with RESULT_OK and closes the screen.
 */
package com.nordero.woniu.mainbuycars;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyAppRaiserAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AppRaiserEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppRaiserListActivity extends BaseActivity implements View.OnClickListener ,AdapterView.OnItemClickListener{
	
	private PullToRefreshListView mpullToRefreshListView;
	private MyAppRaiserAdapter mAdapter;
	/**
	 * Next page to request, starting at 1. upDownReference is true while loading more and false
	 * for a reload.
	 */
	private int page = 1;
	private boolean upDownReference = false;
	/**
	 * Rows accumulated across pages, cleared only when a page-1 response succeeds.
	 */
	private ArrayList<AppRaiserEntity> entitys = new ArrayList<AppRaiserEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_appraiser_list_layout);
		initView();
		initData();
	}
	private void initView() {
		initTitle();
		titleTextV.setText("选择检测师");
		setPageName();
		goBack.setOnClickListener(this);
		
		RelativeLayout rl_top = (RelativeLayout) findViewById(R.id.base_layout);
		
		mpullToRefreshListView = (PullToRefreshListView) findViewById(R.id.ptr_list);
		// BOTH enables pull-down and pull-up, which are routed to the two callbacks below.
		mpullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter = new MyAppRaiserAdapter(this);
		mpullToRefreshListView.setAdapter(mAdapter);
		mpullToRefreshListView.setOnItemClickListener(this);
		
		mpullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				 mpullToRefreshListView.getLoadingLayoutProxy()   
			                .setLastUpdatedLabel("最后更新时间:"   
			                        + SystemUtils.getTime());
				page = 1;
				upDownReference = false;
				initData();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mpullToRefreshListView.getLoadingLayoutProxy()   
                .setLastUpdatedLabel("最后更新时间:"  
                        + SystemUtils.getTime());
				page++;
		        upDownReference = true;
		        initData();
			}
		});
	}
	
	private void initData() {
		// Requests the current page for the stored user id. A response with resCode "1" is parsed
		// into entitys and rebound to the adapter.
		HttpRequestUtils.doHttpGetAppRaiserList(sharedUtils.getUserId() + "", page, new LodingAsyncHttpResponseHandler(AppRaiserListActivity.this){
			@Override
			public void onSuccess(int paramInt, Header[] paramArrayOfHeader,
					byte[] paramArrayOfByte) {
				super.onSuccess(paramInt, paramArrayOfHeader, paramArrayOfByte);
				try {
					JSONObject jsonObject = new JSONObject(new String(paramArrayOfByte));
					String responseRes = jsonObject.optString("resCode");
					if ("1".equals(responseRes)) {
						if(page == 1){
							entitys.clear();
						}
						// When loading more and the rows already held equal totalNumber, nothing
						// is appended and a no-more-data toast is shown instead.
						if(upDownReference && entitys.size() == jsonObject.optInt("totalNumber")) {
							ToastUtils.showShort("无更多数据");
							return;
						}
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							AppRaiserEntity appRaiserEntity = new AppRaiserEntity();
							appRaiserEntity.name = jsonArray.optJSONObject(i).optString("name");
							appRaiserEntity.icon = jsonArray.optJSONObject(i).optString("image");
							appRaiserEntity.id = jsonArray.optJSONObject(i).optString("id");
							appRaiserEntity.tell = jsonArray.optJSONObject(i).optString("mobile");
							// tell and number both come from the mobile field.
							appRaiserEntity.number = jsonArray.optJSONObject(i).optString("mobile");

							entitys.add(appRaiserEntity);
						}
						mAdapter.onBoundData(entitys);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onFailure(int paramInt, Header[] paramArrayOfHeader,
					byte[] paramArrayOfByte, Throwable paramThrowable) {
				super.onFailure(paramInt, paramArrayOfHeader, paramArrayOfByte,
						paramThrowable);
				// A failed load-more steps page back, so the next pull-up requests the same page
				// again.
				if (upDownReference && page > 1) {
					page--;
				}
			}
			@Override
			public void onFinish() {
				super.onFinish();
				// Ends the refresh indicator after both success and failure.
				mpullToRefreshListView.onRefreshComplete();
			}
		});
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent data = new Intent();
		// The list position is one ahead of entitys, so position 1 returns entitys.get(0).
		data.putExtra("entity", entitys.get(position - 1));
		setResult(RESULT_OK, data);
		finish();
		
	}
	
}
