/*
 * Offers two services, locating payment and a package, and labels them with promotion text from
 * the same promotion request the inspection selector uses. The request is started in onCreate
 * before initView assigns mTv1 and mTv2, which onFinish later writes. The package choice sets the
 * static SelectorPayActivity.jumpType to "2" and passes "from" 1 to CombineActivity.
 */
package com.nordero.woniu.mainhome.cardetection;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.PrivilegeResultEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.combine.CombineActivity;
import com.nordero.woniu.mainhome.gpspay.PayServiceActivity;
import com.nordero.woniu.utils.MobclickAgentUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位缴费选择服务页面
 *
 */
public class CarDetectionSelectorTwoActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView mIv1, mIv2;
	private TextView mTv1, mTv2;
	/**
	 * Stays null until a resCode 1 response arrives. onFinish skips all labels while it is null or
	 * empty.
	 */
	private ArrayList<PrivilegeResultEntity> entitys;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_car_detecton_layout_two);
		initData();
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView() {
		initTitle();
		mIv1 = (ImageView) findViewById(R.id.iv1_gpsPay);
		mIv2 = (ImageView) findViewById(R.id.iv2_gpsPay);
		mTv1 = (TextView) findViewById(R.id.tv_detection1_gpsPay);
		mTv2 = (TextView) findViewById(R.id.tv_detection2_gpsPay);
		mIv1.setOnClickListener(this);
		mIv2.setOnClickListener(this);
		goBack.setOnClickListener(this);
		titleTextV.setText("定位缴费");
		setPageName();
		// Only the first label is recoloured white; the second keeps its layout colour.
		mTv1.setTextColor(getResources().getColor(R.color.white));
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv1_gpsPay:
			MobclickAgentUtil.sendToUMeng(this, " into_gps_pay");
			startActivity(new Intent(this, PayServiceActivity.class));
			break;
		case R.id.iv2_gpsPay:
			MobclickAgentUtil.sendToUMeng(this, "into_gps_taocan_service");
			MobclickAgentUtil.sendToUMeng(this, "click_combine");
			intent = new Intent(this, CombineActivity.class);
			// The static jumpType is shared state read outside this screen, so it is written
			// before startActivity.
			SelectorPayActivity.jumpType = "2";
			intent.putExtra("from", 1);
			startActivity(intent);
			break;
		case R.id.title_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	/**
	 * 请求优惠数据
	 */
	private void initData() {
		HttpRequestUtils
				.requestHttpPromotionData(new LodingAsyncHttpResponseHandler(this) {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject object = new JSONObject(
									new String(responseBody));
							if (object.optInt("resCode") == 1) {
								// Created before the loop, so entries parsed before a
								// JSONException are kept and shown.
								entitys = new ArrayList<PrivilegeResultEntity>();
								JSONArray array = object.optJSONArray("data");
								// A missing data array leaves an empty list, which onFinish treats
								// like no data.
								for (int i = 0; array != null && i < array.length(); i++) {
									PrivilegeResultEntity entity = new PrivilegeResultEntity();
									JSONObject object2 = (JSONObject) array
											.get(i);
									entity.type = object2.optInt("type");
									entity.desc = object2.optString("desc");
									entitys.add(entity);
								}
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
						if (null != entitys && entitys.size() > 0) {
							for (PrivilegeResultEntity entity : entitys) {
								// Type 1 maps to the payment label and type 3 to the package
								// label. Type 2, which the inspection selector uses, is ignored
								// here. Repeated types overwrite, so the last one wins.
								if (entity.type == 1) {
									mTv1.setText(entity.desc);
								} else if (entity.type == 3) {
									mTv2.setText(entity.desc);
								}
							}
						}
					}

				});
	}
}
