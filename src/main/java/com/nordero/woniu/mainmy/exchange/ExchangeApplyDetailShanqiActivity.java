/*
 * Shows the detail of one exchange application. On creation it binds the views, then requests the
 * record named by the "truckid" and "platform" intent extras and fills the screen from the JSON
 * reply. The response handler writes into the text views, the new-vehicle image and two list
 * adapters: one for key/unit/value rows and one for photo URLs. The photo URLs stay in a field so
 * the photo list's click listener can hand the whole list and the tapped position to the preview
 * screen. The dealer phone from the reply replaces the default in tel, which the call row reads
 * when tapped.
 */
package com.nordero.woniu.mainmy.exchange;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyExchangeDetailAdapter;
import com.nordero.woniu.adapter.MyExchangeDetailImgAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.chat.PicPreviewActivity;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.TvUtils;
import com.nordero.woniu.utils.ViewUtils;
import com.nordero.woniu.views.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks itself, so the call row and the title back button share the single onClick
 * switch.
 */
public class ExchangeApplyDetailShanqiActivity extends BaseActivity implements
		View.OnClickListener {

	private ListViewForScrollView lvOldcar;
	private ListViewForScrollView lvOldcarImg;
	private ImageView ivNewcar;
	private TextView tvBrand;
	private TextView tvInfo;
	private TextView tvUsername;
	private TextView tvUsertel;
	private TextView tvUseraddress;
	private TextView tvStore;
	private TextView tvDesp;
	private ScrollView scvDetail;
	private TextView tvExchangeCoupon;
	private LinearLayout llCall;
	private LinearLayout llOldimg;

	private MyExchangeDetailAdapter mAdapter;
	private MyExchangeDetailImgAdapter mImgAdapter;
	/**
	 * Rows parsed from the reply's "relations" array; the same list instance is handed to mAdapter
	 * once parsing ends.
	 */
	private List<OldCarEntity> mEntities = new ArrayList<OldCarEntity>();
	/**
	 * Declared as ArrayList rather than List so it can go into the preview Intent as a
	 * Serializable extra; the adapter and the click listener read this same instance, so adapter
	 * positions match list indexes.
	 */
	private ArrayList<String> mImgList = new ArrayList<String>();
	/**
	 * Default number used until a reply arrives; the reply may overwrite it with an empty string,
	 * which onClick turns back into this default.
	 */
	private String tel = "400-0000000";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gao_activity_exchange_detail_shanqi);
		// Views and adapters must exist before getDetail runs, because the response handler writes
		// into them.
		initView();
		getDetail();
	}

	private void initView() {
		initTitle();
		titleTextV.setText("置换详情");
		lvOldcar = (ListViewForScrollView) findViewById(R.id.lv_oldcar);
		lvOldcarImg = (ListViewForScrollView) findViewById(R.id.lv_oldcar_img);
		ivNewcar = (ImageView) findViewById(R.id.iv_newcar);
		tvBrand = (TextView) findViewById(R.id.tv_brand);
		tvInfo = (TextView) findViewById(R.id.tv_info);
		tvUsername = (TextView) findViewById(R.id.tv_username);
		tvUsertel = (TextView) findViewById(R.id.tv_usertel);
		tvUseraddress = (TextView) findViewById(R.id.tv_useraddress);
		tvStore = (TextView) findViewById(R.id.tv_store);
		tvDesp = (TextView) findViewById(R.id.tv_desp);
		scvDetail = (ScrollView) findViewById(R.id.scv_detail);

		tvExchangeCoupon = (TextView) findViewById(R.id.tv_exchange_coupon);
		llCall = (LinearLayout) findViewById(R.id.ll_call);
		llOldimg = (LinearLayout) findViewById(R.id.ll_oldimg);

		// Both lists sit inside the ScrollView and are made non-focusable so they do not take
		// focus from it when their data arrives.
		lvOldcar.setFocusable(false);
		lvOldcarImg.setFocusable(false);

		mAdapter = new MyExchangeDetailAdapter(this);
		lvOldcar.setAdapter(mAdapter);
		mImgAdapter = new MyExchangeDetailImgAdapter(this);
		lvOldcarImg.setAdapter(mImgAdapter);
		lvOldcarImg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(ExchangeApplyDetailShanqiActivity.this, PicPreviewActivity.class);
				// The preview gets every URL plus the tapped index, so it can open at that picture
				// and page through the rest.
				intent.putExtra("image", mImgList);
				intent.putExtra("imageposi", position);
				startActivity(intent);
			}
		});
		ViewUtils.setViewHeight16x9(ivNewcar, this);
		llCall.setOnClickListener(this);
		goBack.setOnClickListener(this);
	}

	private void getDetail() {
		// Both extras are passed as read; a missing extra goes through as null.
		HttpRequestUtils.doHttpMyExchangeDetail(getIntent().getStringExtra(
				"truckid"), getIntent().getStringExtra("platform"),
				new LodingAsyncHttpResponseHandler(true, this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonObject = new JSONObject(new String(
									responseBody));
							// A resCode of 1 marks success; any other value only shows the
							// server's resMsg as a toast.
							if (1 == jsonObject.optInt("resCode")) {
								JSONObject data = jsonObject
										.optJSONObject("data");
								// Without a data object nothing is filled and neither adapter is
								// bound, so the layout stays as inflated.
								if (null == data) {
									return;
								}
								JSONObject info = data.optJSONObject("entity");
								// A missing entity skips the whole vehicle and contact section,
								// but the relations rows below are still parsed.
								if (null != info) {// 车辆信息
									tvBrand.setText(info
											.optString("intBrandName"));
									// optString gives "" for a missing key, so a gap leaves a
									// double space: model "X", no motor, drive "4x2" shows "X
									// 4x2".
									tvInfo.setText(info
											.optString("intModelName")
											+ " "
											+ info.optString("intMotorName")
											+ " "
											+ info.optString("intDriveformName"));
									tvUsername.setText(info
											.optString("intContactname"));
									tvUsertel.setText(info
											.optString("intContacttel"));
									tvUseraddress.setText(info
											.optString("intaddress"));
									tvStore.setText(info
											.optString("dealerName"));
									String discount = info
											.optString("discount");
									// A discount of "" or "0" hides the coupon line; "500" shows
									// as "500元".
									if (TextUtils.isEmpty(discount)
											|| "0".equals(discount)) {
										tvExchangeCoupon.setVisibility(View.GONE);
									} else {
										tvExchangeCoupon.setText(discount+"元");
										tvExchangeCoupon
										.setVisibility(View.VISIBLE);
									}
									
									
									// Stored for the call row; a missing key stores "", which
									// onClick replaces with the default.
									tel = info.optString("dealerContacttel");
									
									String relationImgUrl = info.optString("relationImgUrl");
									ImageLoaderUtils.displayChatList(relationImgUrl, ivNewcar);

									JSONObject truckDetailResultDto = info
											.optJSONObject("truckDetailResultDto");
									// An empty object stands in for a missing one, so the lookups
									// below yield "" and null and the description and photo
									// section hide instead of failing.
									if (truckDetailResultDto == null) {
										truckDetailResultDto = new JSONObject();
									}

									String truckDesp = truckDetailResultDto
											.optString("td_description");
									if (TvUtils.isEmpty(truckDesp)) {
										tvDesp.setVisibility(View.GONE);
									} else {
										tvDesp.setVisibility(View.VISIBLE);
										tvDesp.setText(truckDesp);
									}

									JSONArray imgArray = truckDetailResultDto
											.optJSONArray("imgList");
									// The photo section is hidden when the array is missing or
									// empty; otherwise every URL is appended in order and the list
									// is bound.
									if (imgArray == null || imgArray.length() == 0) {
										llOldimg.setVisibility(View.GONE);
									} else {
										for (int i = 0; i < imgArray.length(); i++) {
											mImgList.add(imgArray.optString(i));
										}
										mImgAdapter.onBoundData(mImgList);
									}
								}

								JSONArray relations = data
										.optJSONArray("relations");
								if (null != relations) {// 旧车信息
									for (int i = 0; i < relations.length(); i++) {
										OldCarEntity entity = new OldCarEntity();
										JSONObject entityO = relations
												.optJSONObject(i);
										entity.setKey(entityO.optString("key"));
										entity.setUnit(entityO
												.optString("unit"));
										entity.setValue(entityO
												.optString("value"));
										mEntities.add(entity);
									}
								}

								// Bound even when relations is missing, in which case the adapter
								// gets an empty list.
								mAdapter.onBoundData(mEntities);

							} else {
								ToastUtils.showShort(jsonObject
										.optString("resMsg"));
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_call:
			// Guards against an empty dealer number from the reply.
			if (TextUtils.isEmpty(tel)) {
				tel = "400-0000000";
			}
			SystemUtils.phoneNumberAlert(this, tel);
			break;
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * One key/unit/value row of the relations array, as shown by mAdapter.
	 */
	public class OldCarEntity {
		private String key;
		private String unit;
		private String value;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

	}
}
