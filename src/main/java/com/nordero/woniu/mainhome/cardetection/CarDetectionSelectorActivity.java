/*
 * Shows two entry images, one for annual inspection booking and one for a package service, each
 * opening its own screen, and labels them with promotion text fetched from the server. onCreate
 * starts the promotion request before initView looks up the views. The response handler fills the
 * entitys list, and its onFinish copies descriptions of type 2 and type 3 into the two labels.
 * Tapping the package image also writes SelectorPayActivity.jumpType, a static value shared with
 * that screen, before launching CombineActivity.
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
 * 描述:车辆年检预约页面
 */
public class CarDetectionSelectorActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView ivCarDetection, ivGroup;
	/**
	 * Null until a response with resCode 1 arrives. After that it holds one entry per element of
	 * the data array, in server order.
	 */
	private ArrayList<PrivilegeResultEntity> entitys;
	private TextView tvDetection, tvGroup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_car_detecton_layout);
		initData();
		initView();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initView() {
		initTitle();
		ivCarDetection = (ImageView) findViewById(R.id.iv_carDetection);
		ivGroup = (ImageView) findViewById(R.id.iv_group);
		tvDetection = (TextView) findViewById(R.id.tv_detection);
		tvGroup = (TextView) findViewById(R.id.tv_group);
		ivCarDetection.setOnClickListener(this);
		ivGroup.setOnClickListener(this);
		goBack.setOnClickListener(this);
		titleTextV.setText("车辆年检预约");
		setPageName();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.iv_carDetection:
			MobclickAgentUtil.sendToUMeng(this, "into_detect_yuyue");
			intent = new Intent(this, SelectorSensingFieldActivity.class);
			startActivity(intent);
			break;
		case R.id.iv_gpsPay:
			MobclickAgentUtil.sendToUMeng(this, " into_gps_pay");
			startActivity(new Intent(this, PayServiceActivity.class));
			break;
		case R.id.iv_group:
			MobclickAgentUtil.sendToUMeng(this, "into_detect_taocan_service");
			MobclickAgentUtil.sendToUMeng(this, "click_combine");
			intent = new Intent(this, CombineActivity.class);
			intent.putExtra("from", 2);
			// Set before startActivity so the static value is already "1" when the next screens
			// run. The "from" extra of 2 goes along with it.
			SelectorPayActivity.jumpType = "1";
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
							// Any other resCode leaves entitys untouched, so onFinish changes no
							// label.
							if (object.optInt("resCode") == 1) {
								// The list is assigned before parsing, so if a later element
								// throws JSONException, the entries parsed so far stay and are
								// still shown in onFinish.
								entitys = new ArrayList<PrivilegeResultEntity>();
								JSONArray array = object.optJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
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
						// Type 2 fills the inspection label and type 3 fills the package label;
						// other types are ignored. If a type repeats, the last entry wins: two
						// type 3 entries leave the second desc shown.
						if (null != entitys && entitys.size() > 0) {
							for (PrivilegeResultEntity entity : entitys) {
								if (entity.type == 2) {
									tvDetection.setText(entity.desc);
								} else if (entity.type == 3) {
									tvGroup.setText(entity.desc);
								}
							}
						}
					}

				});
	}
}
