/*
 * Lists the user's vouchers so one can be chosen for an order. The list is fetched from the server
 * once in onCreate; pull-to-refresh is disabled. Each coupon becomes a MoneyTicketEntity, and the
 * entry whose id equals the "isCheck" extra is flagged as selected. Tapping a row returns
 * "price,id" in the "ticket" extra. Tapping the checkbox returns an empty "ticket" to mean no
 * voucher. Both paths finish with RESULT_OK.
 */
package com.nordero.woniu.mainhome.cardetection;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MoneyTicketSelectedAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MoneyTicketEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectorMoneyTicketActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView listView;

	private MoneyTicketSelectedAdapter mAdapter;
	/**
	 * Backing list for row clicks; it must stay in the same order as the data bound to mAdapter,
	 * since onItemClick indexes it by position.
	 */
	private List<MoneyTicketEntity> entitys = new ArrayList<MoneyTicketEntity>();

	private CheckBox mCheck;

	/**
	 * Id of the voucher chosen earlier, from the intent; null or empty means none is selected.
	 */
	private String isCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_activity_my_money_ticket);
		
		isCheck = getIntent().getStringExtra("isCheck");
		
		initView();
		initOnclick();
		initData(true);

	}

	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void initView() {
		initTitle();
		initBlackPage();
		initOnclick();
		titleTextV.setText("代金券");

		mCheck = (CheckBox) FD(R.id.ricket_check);
		// Rows live in the inner ListView of the base pull-to-refresh view, so adapter and click
		// wiring go there.
		listView = mBasePullListView.getRefreshableView();

		goBack.setOnClickListener(this);

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Side margins are raw pixels (25), while the divider below is converted from 10dp.
		lp.setMargins(25, 0, 25, 0);

		listView.setLayoutParams(lp);

		listView.setVerticalScrollBarEnabled(false);

		mAdapter = new MoneyTicketSelectedAdapter(this);

		listView.setAdapter(mAdapter);
		listView.setDividerHeight(SystemUtils.dip2px(this, 10));

		listView.setOnItemClickListener(this);

		// 没有已选代金券时，"不使用"选项默认选中且不可点击
		if (TextUtils.isEmpty(isCheck)) {
			mCheck.setChecked(true);
			mCheck.setClickable(false);
		
		} else {
			// With a voucher already selected, the checkbox is the way to drop it: clicking it
			// returns an empty ticket through onClick.
			mCheck.setChecked(false);
			mCheck.setClickable(true);

			mCheck.setOnClickListener(this);
			

		}

	}

	private void initOnclick() {
		goBack.setOnClickListener(this);
		// Refresh by pulling is turned off, so initData from onCreate is the only load.
		mBasePullListView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void initData(Boolean mShow) {

		HttpRequestUtils.doHttpGetMoneyTicket(new LodingAsyncHttpResponseHandler(mShow, this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				super.onSuccess(statusCode, headers, responseBody);

				try {
					JSONObject jsonObject = new JSONObject(new String(responseBody));

					// Only resCode 1 rebuilds the list. Otherwise the server message is toasted
					// and the previous entitys contents, empty on the first load, are bound
					// unchanged.
					if (jsonObject.optInt("resCode") == 1) {
						JSONObject data = jsonObject.optJSONObject("data");

						// 代金券集合
						JSONArray couponSendList = data.optJSONArray("couponSendList");

						// Cleared before the loop so a reload never appends duplicates.
						entitys.clear();

						for (int i = 0; i < couponSendList.length(); i++) {
							MoneyTicketEntity entity = new MoneyTicketEntity();
							// 单个代金券
							JSONObject jb = (JSONObject) couponSendList.get(i);

							entity.id = jb.optString("id");

							// The id is compared as a string with the passed selection, so at most
							// the matching entry is flagged when ids are unique.
							if (!TextUtils.isEmpty(isCheck) && isCheck.equals((entity.id) + "")) {
								
								entity.isCheck = true;
							}

							entity.price = jb.optString("price");
							entity.expireTime = jb.optString("expireTime");
							// Every fetched voucher gets state 1.
							entity.state = 1;

							entitys.add(entity);
						}
					} else {
						ToastUtils.showShort(jsonObject.optString("resMsg"));
					}

					// Binding sits after the if/else, so the adapter is refreshed on both success
					// and a non-success resCode.
					mAdapter.onBoundData(entitys);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				super.onFailure(statusCode, headers, responseBody, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// onFinish runs after success or failure, so the list always leaves its refreshing
				// state.
				mBasePullListView.onRefreshComplete();
			}

		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.ricket_check:

			Intent intent5 = new Intent();
			// An empty ticket tells the caller to use no voucher.
			intent5.putExtra("ticket", "");
			setResult(RESULT_OK, intent5);
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		Intent intent5 = new Intent();
		// The pull-to-refresh list counts a header row ahead of the data, so click position 1 maps
		// to entitys index 0.
		MoneyTicketEntity entity = entitys.get(position - 1);
		// Format is "price,id", e.g. price "10" and id "57" give "10,57"; the receiver must split
		// on the comma.
		intent5.putExtra("ticket", entity.price + "," + entity.id);
		setResult(RESULT_OK, intent5);
		finish();
	}

}
