/*
 * Lists the user's saved vehicles with paged pull-to-refresh and an edit mode for bulk deletion.
 * initData requests the page in `page`: pulling down resets it to 1 and replaces entitys, while
 * pulling up increments it and appends, and a failure or error code steps it back. The title
 * checkbox toggles edit mode. In edit mode, item taps and the adapter's CbClick callback flip
 * mCheck on entries, select-all toggles every entry, and delete joins the checked ids into a comma
 * list for requestHttpDeleteCollect. A successful delete leaves edit mode and reloads page 1, and
 * addEmptyView runs after every list request to switch between the list, empty and no-network
 * layouts.
 */
package com.nordero.woniu.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyCollectListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.CPublishbClickLin;
import com.nordero.woniu.entity.CollectListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.utils.ParseTruckData;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏页面
 */
public class MyCollectActivity extends BaseActivity implements
		View.OnClickListener, CPublishbClickLin {
	private RelativeLayout mBase;
	private MyCollectListAdapter mAdapter;
	private ListView mListView;
	/**
	 * The adapter is bound to this same list, and its flags and order are what the click handlers
	 * and the delete step read.
	 */
	private List<CollectListEntity> entitys = new ArrayList<>();
	/**
	 * Set to true by a failed list request and cleared only by the retry button in addEmptyView;
	 * it matters only while entitys is empty.
	 */
	private boolean isNotwork;
	// 底部编辑界面
	private LinearLayout linearLayout;
	private TextView tvSelectAll;
	private TextView tvDelete;
	// 接口参数
	private int page = 1; // 第几页数据 大于1为加载分页数据
	/**
	 * Turns on the "no more data" check and the page rollback, which apply only to pull-up loads.
	 */
	private boolean upDownReference; // 是否是上拉加载
	/**
	 * True means the next select-all tap selects everything; each tap flips it.
	 */
	private Boolean isSelected = true;

	@Override
	protected void onCreate(Bundle arg0) {

		super.onCreate(arg0);
		setContentView(R.layout.jmn_activity_mycollect);
		initView();
		onclickListener();
		initData(true);
		setPageName();
	}

	private void initView() {
		initTitle();
		initBlackPage();
		titleTextV.setText("我的收藏");
		titleRightCheckBox.setText("编辑");
		// 根布局
		mBase = (RelativeLayout) findViewById(R.id.base_layout);
		// 底部编辑界面
		linearLayout = (LinearLayout) findViewById(R.id.ll_mycollect_bottom);
		tvSelectAll = (TextView) findViewById(R.id.tv_mycollect_allselect);
		tvDelete = (TextView) findViewById(R.id.tv_mycollect_delect);
		mAdapter = new MyCollectListAdapter(this);
		mBasePullListView.setAdapter(mAdapter);
		// The same list instance is bound here, so later changes to entitys appear after
		// onBoundData is called again.
		mAdapter.onBoundData(entitys);
		mAdapter.setPublishCbClick(this);
		mListView = mBasePullListView.getRefreshableView();
		mBasePullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + SystemUtils.getTime());
				// Resetting to page 1 makes the success handler clear entitys before adding rows.
				page = 1;
				upDownReference = false;

				initData(false);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				mBasePullListView.getLoadingLayoutProxy().setLastUpdatedLabel(
						"最后更新时间:" + SystemUtils.getTime());
				// The page is advanced before the request; on failure or an error code it is
				// stepped back so the next pull-up asks for the same page.
				page++;
				upDownReference = true;

				initData(false);
			}
		});
	}

	// 点击事件监听
	private void onclickListener() {
		goBack.setOnClickListener(this);
		tvSelectAll.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		titleRightCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Entering edit mode disables pulling so no reload or paging changes the rows
				// while they are being checked.
				if (arg1) {
					mAdapter.isChecked = true;
					mAdapter.notifyDataSetChanged();
					titleRightCheckBox.setText("完成");
					linearLayout.setVisibility(View.VISIBLE);
					mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);

				} else {
					mAdapter.isChecked = false;
					mAdapter.notifyDataSetChanged();
					titleRightCheckBox.setText("编辑");
					linearLayout.setVisibility(View.GONE);
					mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);

				}
			}
		});
		mBasePullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mAdapter.isChecked) {
					// 执行Item的CheckBox
					if (entitys.get(position - 1).mCheck) {
						entitys.get(position - 1).mCheck = false;
					} else {
						entitys.get(position - 1).mCheck = true;
					}
					mAdapter.onBoundData(entitys);
				} else {
					// 点击Item跳转
					Intent intent = new Intent(MyCollectActivity.this,
							CarDetailsActivity.class);
					intent.putExtra("id", entitys.get(position - 1).getId());
					startActivity(intent);
				}
			}
		});
	}

	// 初始化数据
	private void initData(boolean isLoading) {

		// Sends the current page number; the handlers below depend on page and upDownReference
		// being set beforehand.
		HttpRequestUtils.requestHttpCollectList(sharedUtils.getUserId(), page,
				new LodingAsyncHttpResponseHandler(isLoading, this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonObject = new JSONObject(new String(
									responseBody));
							if ("1".equals(jsonObject.optString("resCode"))) {
								JSONArray dataArray = jsonObject
										.optJSONArray("data");
								// On pull-up, if every entry counted by totalNumber is already
								// loaded, the handler shows a toast and returns before binding, so
								// the list stays as it is; e.g. totalNumber 20 with 20 rows
								// loaded.
								if (upDownReference
										&& entitys.size() == jsonObject
												.optInt("totalNumber")) {
									ToastUtils.showShort("无更多数据");
									return;
								}
								// Page 1 replaces the list; later pages are appended after the
								// existing rows.
								if (page == 1) {
									entitys.clear();
								}
								for (int i = 0; dataArray != null && i < dataArray.length(); i++) {
									CollectListEntity entity = new CollectListEntity();
									JSONObject jb = dataArray.optJSONObject(i);
									ParseTruckData.parseTruck(jb, entity);
									// New rows start unchecked, even when edit mode is on.
									entity.setmCheck(false);
									entitys.add(entity);
								}
								;
								mAdapter.onBoundData(entitys);
								// The edit checkbox is shown only when there is at least one saved
								// item to edit.
								if (entitys.size() > 0) {
									titleRightCheckBox
											.setVisibility(View.VISIBLE);
								} else {
									titleRightCheckBox.setVisibility(View.GONE);
								}

							} else {
								// Example: a pull-up that requested page 3 gets an error code, so
								// page returns to 2.
								if (upDownReference && page > 1) {
									page--;
								}
								ToastUtils.showShort(jsonObject
										.optString("resMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					};

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);
						isNotwork = true;
						if (upDownReference && page > 1) {
							page--;
						}

					}

					@Override
					public void onFinish() {
						super.onFinish();
						// Ends the pull indicator whether the request succeeded or failed.
						mBasePullListView.onRefreshComplete();
						addEmptyView();
					};

				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_mycollect_allselect:
			if (isSelected) {
			mAdapter.isSelectAll(true);
			isSelected=false;
			} else {
				mAdapter.isSelectAll(false);
				isSelected=true;
			}
			break;
		case R.id.tv_mycollect_delect:
			// Builds the id list; e.g. checked ids 5 and 9 give "5,9,", and the substring below
			// removes the trailing comma to give "5,9".
			String deleteid = "";
			for (int i = 0; i < entitys.size(); i++) {
				CollectListEntity collectListEntity = entitys.get(i);
				if (collectListEntity.getmCheck()) {
					deleteid = deleteid + collectListEntity.getId()
							+ ",";
					
				}

			}
			// An empty string means no entry is checked, so no request is sent.
			if (deleteid.equals("")) {
				ToastUtils.showShort("请选择删除项");
			} else {
				deleteid = deleteid.substring(0, deleteid.length()-1);
				// 调用删除接口
				initDeleteCollectData(deleteid);
			}
			break;
			//返回
		case R.id.title_back:
			finish();
			break;
		
		default:
			break;
		}

	}

	// 对view的加载状态进行判断处理
	private void addEmptyView() {

		// Only an empty list switches layouts; a failed pull-up keeps the rows already shown.
		if (entitys.size() == 0) {

			if (isNotwork) {
				// 加载数据为空时
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.GONE);
				llNoNetwork.setVisibility(View.VISIBLE);
				// Retry clears isNotwork before reloading with the current page value.
				btnAgainJiazai.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isNotwork = false;
						initData(true);
					}
				});
			} else {
				// 加载数据为空时
				mBasePullListView.setVisibility(View.GONE);
				llNOData.setVisibility(View.VISIBLE);
				llNoNetwork.setVisibility(View.GONE);
				tvNoData.setText("您还没有任何收藏信息");
				ivNoData.setBackgroundResource(R.drawable.kongbai_shoucang);
			}

		} else {
			// 加载正常显示
			mBasePullListView.setVisibility(View.VISIBLE);
			llNOData.setVisibility(View.GONE);
			llNoNetwork.setVisibility(View.GONE);
		}

	}

	// 删除收藏
	private void initDeleteCollectData(String id) {

		HttpRequestUtils.requestHttpDeleteCollect(sharedUtils.getUserId(), id,
				new LodingAsyncHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonObject = new JSONObject(new String(
									responseBody));
							if ("1".equals(jsonObject.optString("resCode"))) {
								// Resetting to page 1 makes the following initData replace the
								// list with fresh data.
								page = 1;
								mAdapter.isChecked = false;
								titleRightCheckBox.setText("编辑");
								// When the box was checked, this also fires its change listener,
								// which repeats the same exit-edit-mode steps.
								titleRightCheckBox.setChecked(false);
								linearLayout.setVisibility(View.GONE);
								mBasePullListView.setMode(PullToRefreshBase.Mode.BOTH);
								initData(true);
								ToastUtils.showShort("删除成功");
							} else {
								ToastUtils.showShort(jsonObject
										.optString("resMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					};

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						super.onFailure(statusCode, headers, responseBody,
								error);

					}

					@Override
					public void onFinish() {
						super.onFinish();
					};

				});
	}

	// 适配器中条目Checkbox选中回调每一项
	@Override
	public void CbClick(boolean isChecked, int position) {
		// The isChecked argument is not used; the stored flag is flipped instead, and entitys is
		// indexed directly, without the header offset used in onItemClick.
		if (entitys.get(position).mCheck) {
			entitys.get(position).mCheck = false;
		} else {
			entitys.get(position).mCheck = true;
		}
		mAdapter.onBoundData(entitys);
	}

}
