/*
 * Shows the details of one auction the user took part in. The auction id comes from the launching
 * intent, the details come from the server, and the parsed response fills the status header, the
 * prices, the bid-record list and a countdown. initView must run before initOnClickListener and
 * initData, because both use the views it looks up. When the countdown reaches zero, initData runs
 * again, so the status area is rebuilt from the server's reply after the deadline. The bid list is
 * held in entitys, and each successful response clears and refills it.
 */
package com.nordero.woniu.mainmy.mycampaign;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.CampaignRecordAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuctionEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.ListViewForScrollView;
import com.nordero.woniu.views.countdown.CountdownView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCampaignDetailsActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView ivStatus;
	private TextView tvStatus, tvStartTime, tvEndTime, tvStartMoney, tvEndMoney,
			tvEndMoneyTitle, tvCountDownTag;
	private TextView tvAssureMoney;
	private ListViewForScrollView mListview;
	private CampaignRecordAdapter mAdapter;
	/**
	 * Reused across requests: it is cleared and refilled on each successful response, so the
	 * adapter only ever holds the latest records.
	 */
	private ArrayList<AuctionEntity> entitys = new ArrayList<AuctionEntity>();
	/**
	 * auctionId is fixed at creation; title and endTime are overwritten by every successful
	 * response.
	 */
	private String auctionId, title, endTime;
	private LinearLayout llCallPhone;
	private RelativeLayout rlCars;
	private LinearLayout llRoot;
	private CountdownView countdownView;
	private ScrollView mScrollView;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycampaign_details);
		// Read once, and sent unchanged with every request, including the refresh fired when the
		// countdown ends.
		auctionId = getIntent().getStringExtra("auctionId");
		initView();
		initOnClickListener();
		initData();
	}

	private void initView() {
		initTitle();
		ivStatus = (ImageView) findViewById(R.id.iv_campaign_details_status);
		tvStatus = (TextView) findViewById(R.id.tv_campaign_details_status);
		tvStartTime = (TextView) findViewById(R.id.tv_campaign_details_startTime);
		tvCountDownTag=(TextView) findViewById(R.id.tv_countdown_tag);
		tvEndTime = (TextView) findViewById(R.id.tv_campaign_details_endTime);
		tvStartMoney = (TextView) findViewById(R.id.tv_campaign_details_startMoney);
		tvEndMoneyTitle = (TextView) findViewById(R.id.tv_campaign_details_endMoneyTitle);
		tvEndMoney = (TextView) findViewById(R.id.tv_campaign_details_endMoney);
		countdownView = (CountdownView) findViewById(R.id.view_countdown);
		mListview = (ListViewForScrollView) findViewById(R.id.listview_mycampaign_record);
		mAdapter = new CampaignRecordAdapter(this);
		mListview.setAdapter(mAdapter);

		rlCars = (RelativeLayout) findViewById(R.id.rl_campaign_details_cars);
		tvAssureMoney = (TextView) findViewById(R.id.tv_campaign_assure_money);
		llCallPhone = (LinearLayout) findViewById(R.id.ll_campaign_details_callPhone);
		llRoot = (LinearLayout) findViewById(R.id.ll_campaign_root);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
	}

	private void initOnClickListener() {
		goBack.setOnClickListener(this);
		llCallPhone.setOnClickListener(this);
		rlCars.setOnClickListener(this);
		countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {

			@Override
			public void onEnd(CountdownView cv) {
				initData();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.ll_campaign_details_callPhone:// 电话
			SystemUtils.phoneNumberAlert(this);
			break;
		}
	}

	private void initData() {
		HttpRequestUtils.requestHttpCampaignDetails(auctionId,
				new LodingAsyncHttpResponseHandler(true, this) {
					@Override
					public void onSuccess(int statusCode, Header[] arg1,
							byte[] bytes) {
						super.onSuccess(statusCode, arg1, bytes);
						try {
							JSONObject response = new JSONObject(new String(bytes));
							// A missing resCode becomes an empty string, so it falls into the else
							// branch and shows resMsg as a toast.
							String resCode = response.optString("resCode").toString();
							if ("1".equals(resCode)) {
								JSONObject json = response.optJSONObject("data");
								// If data is absent, nothing on screen is updated and the root
								// layout is not made visible.
								if (json != null) {
									String customeridStatus = json.optString("customeridStatus");
									String lastPrice = json.optString("lastPrice");
									title = json.optString("title");
									String startPrice = json.optString("startPrice");
									endTime = json.optString("endTime");
									String startTime = json.optString("startTime");
									long countDownTime = json.optLong("countDownTime");
									String marginPrice = json.optString("marginPrice");

									JSONArray priceRecord = json.optJSONArray("priceRecord");
									entitys.clear();
									// The null check in the loop condition turns a missing
									// priceRecord into an empty list, and that empty list is still
									// bound to the adapter.
									for (int i = 0; priceRecord != null && i < priceRecord.length(); i++) {
										AuctionEntity entity = new AuctionEntity();
										JSONObject object = (JSONObject) priceRecord.opt(i);
										entity.bidPrice = object.optString("bidPrice");
										entity.bidTime = object.optString("bidTime");
										entitys.add(entity);
									}
									mAdapter.onBoundData(entitys);
									// With six or more records, the list is capped at five rows'
									// height and scrolls internally; with five or fewer it shows
									// every row at full length.
									if (entitys.size() > 5) {
										// 修改高度
										setListHeigh();
									}
									// "1" means a bid has been placed, so the countdown shows and
									// the times hide. "2" (won) and "3" (not won) hide the
									// countdown and show the start and end times. Any other value
									// leaves these views as they were.
									switch (customeridStatus) {
									case "1":// 出价
										ivStatus.setImageResource(R.drawable.chujia_success);
										tvStatus.setText("您已出价");
										tvStartTime.setVisibility(View.GONE);
										tvEndTime.setVisibility(View.GONE);
										tvEndMoneyTitle.setText("您出的最高价");
										countdownView.setVisibility(View.VISIBLE);
										tvCountDownTag.setVisibility(View.VISIBLE);
										break;
									case "2":// 中标
										ivStatus.setImageResource(R.drawable.zhongbiao);
										tvStatus.setText("恭喜您中标");
										tvStartTime.setVisibility(View.VISIBLE);
										tvEndTime.setVisibility(View.VISIBLE);
										countdownView.setVisibility(View.GONE);
										tvCountDownTag.setVisibility(View.GONE);
										tvStartTime.setText("开始时间：" + startTime);
										tvEndTime.setText("结束时间：" + endTime);
										tvEndMoneyTitle.setText("中标价");
										break;
									case "3":// 流拍
										ivStatus.setImageResource(R.drawable.liupai);
										tvStatus.setText("很遗憾,您未中标");
										tvStartTime.setVisibility(View.VISIBLE);
										tvEndTime.setVisibility(View.VISIBLE);
										countdownView.setVisibility(View.GONE);
										tvCountDownTag.setVisibility(View.GONE);
										tvStartTime.setText("开始时间：" + startTime);
										tvEndTime.setText("结束时间：" + endTime);
										tvEndMoneyTitle.setText("您出的最高价");
										break;
									}
									// The threshold is 86,400,000 ms. For example, 90,000,000 ms
									// passes the first flag as true, while 3,600,000 ms passes it
									// as false; the other four flags are the same in both calls.
									if (countDownTime >= 1 * 24 * 60 * 60 * 1000) {// 倒计时大于等于一天
										countdownView.customTimeShow(true, true, true, true, false);
									} else {
										countdownView.customTimeShow(false, true, true, true, false);
									}
									// Stopping first lets a refresh, including the one triggered
									// by onEnd, restart the countdown from the new value. A
									// missing countDownTime reads as 0.
									countdownView.stop();
									countdownView.start(countDownTime);
									tvStartMoney.setText(startPrice + "万元");
									tvEndMoney.setText(lastPrice + "万元");
									titleTextV.setText(title);
									tvAssureMoney.setText("保证金金额：" + marginPrice + "元");
									// Revealed only after a successful parse that included a data
									// object.
									llRoot.setVisibility(View.VISIBLE);
								}
							} else {
								ToastUtils.showShort(response.optString("resMsg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] bytes,
							Throwable arg3) {
						super.onFailure(arg0, arg1, bytes, arg3);
					}

					@Override
					public void onFinish() {
						super.onFinish();

					}
				});
	}


	private void setListHeigh() {
		// The height of the first row is measured with unspecified constraints. Index 0 always
		// exists here, since this is only called when there are more than five records. For
		// example, a 120 px row gives a 600 px cap.
		View listItem = mAdapter.getView(0, null, mListview);
		listItem.measure(0, 0);
		mListview.setmMaxHigh(listItem.getMeasuredHeight() * 5);
		// listView需要获取焦点
		mListview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent ev) {
				try {
					switch (ev.getAction()) {
					case MotionEvent.ACTION_DOWN:
						// 隔断ScrollView的事件分发
						mScrollView.requestDisallowInterceptTouchEvent(true);
						break;
					case MotionEvent.ACTION_UP:
						// 重置，让ScrollView重新拿到事件
						mScrollView.requestDisallowInterceptTouchEvent(false);
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Returning false leaves the event to the ListView's own handling, so its
				// scrolling still works.
				return false;
			}
		});
	}
}
