/*
 * Books a vehicle inspection order. The user enters a licence plate and contact phone, picks
 * options in a CombineDetectionView built from the "jsonO" extra, and submits. onCreate reads the
 * extra, builds the views, then fetches the user's authorised cars into authCarInfoEntities.
 * submitData checks the plate, the phone and the combine view, in that order, before submit posts
 * the order. On success, a MyNewOrderEntity is assembled and handed to MyNewOrderActivity.
 * onActivityResult feeds results back into the combine view or the plate field, keyed by request
 * code.
 */
package com.nordero.woniu.mainhome.cardetection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.combine.CombineDetectionView;
import com.nordero.woniu.mainmy.authcar.AddAuthCarActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.MathExtendUtils;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.CommonDialog;
import com.nordero.woniu.views.ListNoDataView;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车检预约
 *
 */
public class CarDetectorFileInActivity extends BaseActivity implements
		View.OnClickListener, ListNoDataView.OnBtnClickListener {
	private EditText mSelectCar;
	private Button mButton;
	private CombineDetectionView combineDetectionView;
	private ScrollView mScrollView;
	/**
	 * JSON text describing the chosen combination. Results with request code 200 replace it, and
	 * it is re-applied to combineDetectionView each time.
	 */
	private String jsonO;
	/**
	 * Cleared at the start of every fetch and again on success, so repeated loads do not duplicate
	 * cars.
	 */
	private ArrayList<AuthCarInfoEntity> authCarInfoEntities = new ArrayList<AuthCarInfoEntity>();
	private TextView tellTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_detector_filein_layout);
		// Read before initView because initView passes it straight to
		// combineDetectionView.initData.
		jsonO = getIntent().getStringExtra("jsonO");
		initView();
		getAuthCarInfoList();
	}

	private void initView() {
		initImageTitle();
		titleTextV.setText("车辆年检预约");
		setPageName();
		goBack.setOnClickListener(this);
		titleImage2.setVisibility(View.VISIBLE);
		titleImage2.setImageResource(R.drawable.img_kefu);
		titleImage2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SystemUtils.phoneNumberAlertBD(CarDetectorFileInActivity.this, getSupportFragmentManager());
			}
		});
		combineDetectionView = (CombineDetectionView) findViewById(R.id.combineDetectionView);
		combineDetectionView.initData(jsonO, false);
		mScrollView = (ScrollView) findViewById(R.id.scrollview);
		mButton = (Button) findViewById(R.id.affirm);
		mButton.setOnClickListener(this);
		mSelectCar = (EditText) findViewById(R.id.selector_car);
		// The saved value is used only when it splits on commas into exactly two parts, and the
		// first part fills the plate. For example, "A,B" puts A in the field, while one or three
		// parts leave it untouched.
		if (!TextUtils.isEmpty(sharedUtils.getCarNumDetect())) {
			String carInfor[] = sharedUtils.getCarNumDetect().split(",");
			if (carInfor.length == 2) {
				mSelectCar.setText(carInfor[0]);
				MobclickAgentUtil.sendToUMeng(this, "otherstart_cardetector");
			}
		}
		findViewById(R.id.selector_car_re).setOnClickListener(this);
		findViewById(R.id.gpsPay_modify_contact_img).setOnClickListener(this);
		tellTv = (TextView) findViewById(R.id.tell_tv);
		// Starts with the stored user phone. showEditDialog can replace it, and submit sends
		// whatever this label shows at that moment.
		tellTv.setText(sharedUtils.getUserTell());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			onBackPressed();
			break;

		case R.id.affirm:
			submitData();
			break;
		case R.id.gpsPay_modify_contact_img:
			showEditDialog(tellTv.getText().toString());
			break;
		default:
			break;
		}
	}


	/**
	 * 提交套餐
	 * */
	private void submitData() {
		// Matches one character in the CJK ideograph range U+4E00 to U+9FA5, then a Latin letter,
		// then 1 to 5 letters, digits or ideographs. With the length check of 7, the tail must be
		// exactly 5 characters: 1 + 1 + 5 = 7.
		Pattern pattern = Pattern
				.compile("^[\u4e00-\u9fa5]{1}[A-Za-z][A-Za-z0-9\\u4e00-\\u9fa5]{1,5}$");
		if (mSelectCar.getText().toString().length() == 7
				&& !TextUtils.isEmpty(mSelectCar.getText().toString())
				&& pattern.matcher(mSelectCar.getText().toString()).matches()) {
			// The phone is checked only after the plate passes, so a bad plate reports the plate
			// error even when the phone is also invalid.
			if (!NumberUtils.isMobileNO(tellTv.getText().toString())) {
				ToastUtils.showShort("请输入有效的联系方式");
				return;
			}
			if (TextUtils.isEmpty(mSelectCar.getText().toString())) {
				ToastUtils.showCenter("请选择车辆");
				return;
			}
			// When isOk returns false, nothing is sent from here.
			if (combineDetectionView.isOk()) {
				submit();
			}
		} else {
			ToastUtils.showShort("请输入正确的车牌号码");
		}

	}

	/**
	 * 提交套餐订单
	 */
	public void submit() {
		// Order type is "2". CarTypeId and RanLiaoID are sent as empty strings when they are null
		// or empty.
		HttpRequestUtils.doHttpCreateOrder(
				"2", tellTv.getText().toString(),
				combineDetectionView.mJcId,
				TextUtils.isEmpty(combineDetectionView.CarTypeId) ? "" : combineDetectionView.CarTypeId,
				TextUtils.isEmpty(combineDetectionView.RanLiaoID) ? "" : combineDetectionView.RanLiaoID,
				mSelectCar.getText().toString(),
				combineDetectionView.totalPrice, null, null, "",
				combineDetectionView.getTicketPriceId(),combineDetectionView.getPointPrice(),
				new MyAsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						// Shown in onStart and dismissed in onFinish.
						LoadingFragment
								.showLodingDialog(CarDetectorFileInActivity.this, true);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject object = new JSONObject(new String(responseBody));
							// resCode is compared as text here, unlike the two selector screens,
							// which read it as an int.
							if ("1".equals(object.optString("resCode"))) {
								MobclickAgentUtil.sendToUMeng(CarDetectorFileInActivity.this, "filein_submit_order");
								JSONObject resultObject = new JSONObject(
										object.optString("data"));
								// Only orderId and createTime come from the response. Every other
								// field is copied from this screen and the combine view.
								MyNewOrderEntity entity = new MyNewOrderEntity();
								entity.id = resultObject.optString("orderId");
								// getLong throws when createTime is missing. That lands in the
								// catch block, so no order screen opens.
								entity.createTime = resultObject.getLong("createTime");
								entity.type = "2";
								entity.tell = tellTv.getText().toString();
								entity.license = mSelectCar.getText()
										.toString();
								entity.amount = combineDetectionView.totalPrice;
								// Starts as totalPrice. A ticket price makes it totalPrice plus
								// ticket, and a point price then replaces that with totalPrice
								// plus points. With both set, the result holds only totalPrice
								// plus points.
								entity.chejianamount = combineDetectionView.totalPrice;
								if (!TextUtils.isEmpty(combineDetectionView.getTicketPrice())){
									entity.chejianamount = MathExtendUtils.add(
											combineDetectionView.totalPrice, combineDetectionView.getTicketPrice());
								}
								if (!TextUtils.isEmpty(combineDetectionView.getPointPrice())){
									entity.chejianamount = MathExtendUtils.add(
											combineDetectionView.totalPrice, combineDetectionView.getPointPrice());
								}
								entity.mPointPrice = combineDetectionView.getPointPrice();
								entity.carType = combineDetectionView
										.getCarType();
								entity.factoryName = combineDetectionView
										.getFactoryName();
								entity.factorytell = combineDetectionView
										.getFactorytell();
								entity.fuel = combineDetectionView.getFuel();
								entity.detectTypeStr = combineDetectionView.getDetectTypeStr();
								entity.mSelectorTicket = combineDetectionView.getTicketPrice();
								entity.latitude = combineDetectionView.getLatitude();
								entity.ongitude = combineDetectionView.getLongitude();
								entity.state = "1";
								Intent i = new Intent(
										CarDetectorFileInActivity.this,
										MyNewOrderActivity.class);
								// isSuccess and isjump are both set true alongside the entity.
								i.putExtra("isSuccess", true);
								i.putExtra("isjump", true);
								i.putExtra("entity", entity);
								startActivity(i);
							} else {
								ToastUtils.showShort(object.optString("resMsg"));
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
						LoadingFragment.dismiss();
					}
				});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 200 with RESULT_OK brings new combination JSON, which is stored and
		// re-applied to the combine view.
		if (requestCode == 200 && resultCode == RESULT_OK && null != data) {
			jsonO = data.getStringExtra("jsonO");
			combineDetectionView.initData(jsonO, false);
		} else if (requestCode == 100 && resultCode == 100 && null != data) {
			AuthCarInfoEntity authCarInfoEntity = (AuthCarInfoEntity) data
					.getSerializableExtra("authCarInfoEntity");
			mSelectCar.setText(authCarInfoEntity.getLicense().toString());
		} else if (requestCode == 300 && resultCode == RESULT_OK && null != data) {
			String ticket = data.getStringExtra("ticket");
			// An empty ticket clears the selection with two empty strings. A value with exactly
			// two comma-separated parts is passed as its two halves, and any other shape is
			// ignored.
			if (TextUtils.isEmpty(ticket)){
				combineDetectionView.setmSelectorTicket("","");
			} else if (ticket.split(",").length == 2){
				combineDetectionView.setmSelectorTicket(ticket.split(",")[0],ticket.split(",")[1]);
			}
		}else if (requestCode == 400 && resultCode == RESULT_OK && null != data) {
			// Code 400 passes the "money" extra unchanged to setSelectorPoints.
			String selectorPoints = data.getStringExtra("money");
			combineDetectionView.setSelectorPoints(selectorPoints);
		}
	}

	private void getAuthCarInfoList() {
		authCarInfoEntities.clear();
		HttpRequestUtils.getAuthCarInfoList(sharedUtils.getUserId() + "",
				new LodingAsyncHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject object = new JSONObject(
									new String(responseBody));
							if ("1".equals(object.optString("resCode"))) {
								authCarInfoEntities.clear();
								JSONArray array = object.optJSONArray("data");
								// When there are no cars, the list stays empty after the earlier
								// clear and the method returns without a message.
								if (array == null || array.length() == 0) {

									return;
								}
								for (int i = 0; i < array.length(); i++) {
									AuthCarInfoEntity authCarInfoEntity = new AuthCarInfoEntity();
									JSONObject jsonObject = array
											.getJSONObject(i);
									authCarInfoEntity.setColor(jsonObject
											.optString("color"));
									authCarInfoEntity
											.setCarGpsStatus(jsonObject
													.optBoolean("carGpsStatus"));
									authCarInfoEntity
											.setCombinationStatus(jsonObject
													.optBoolean("combinationStatus"));
									authCarInfoEntity.setDetectSatus(jsonObject
											.optBoolean("detectSatus"));
									authCarInfoEntity.setId(jsonObject
											.optString("id"));
									authCarInfoEntity.setIsLbs(jsonObject
											.optString("isLbs"));
									authCarInfoEntity
											.setLbsStatus(jsonObject
													.optBoolean("lbsStatus"));
									authCarInfoEntity.setLicense(jsonObject
											.optString("license"));
									authCarInfoEntity.setState(jsonObject
											.optInt("state"));
									authCarInfoEntity.setTel(jsonObject
											.optString("tel"));
									authCarInfoEntities.add(authCarInfoEntity);
								}
							} else {
								// A resCode other than "1" shows the server's resMsg and leaves
								// the list empty.
								ToastUtils.showShort(object.optString("resMsg"));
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

	private void showEditDialog(String str) {
		final CommonDialog mEditDialog = new CommonDialog(this, 2);
		mEditDialog.setTitle("请输入联系电话", Gravity.LEFT);
		// DigitsKeyListener limits typing to digits. The current number is shown only as a hint,
		// not as prefilled text.
		mEditDialog.setEditKeyListener(new DigitsKeyListener());
		mEditDialog.setEditHint(str);
		mEditDialog.setRightButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog closes and the label changes only when the number passes isMobileNO.
				// Otherwise the dialog stays open and a toast is shown.
				if (NumberUtils.isMobileNO(mEditDialog.getEditText())) {
					mEditDialog.dismiss();
					tellTv.setText(mEditDialog.getEditText());
				} else {
					ToastUtils.showShort("请输入正确的联系电话");
				}
			}
		});

		mEditDialog.setLeftButton("取消", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEditDialog.dismiss();
			}
		});

	}

	@Override
	public void onReloadBtnData() {
		// Reload from the no-data view re-runs the car fetch, which clears the list first.
		getAuthCarInfoList();
	}

	@Override
	public void onGoClick() {
		// The go button opens AddAuthCarActivity.
		startActivity(new Intent(this, AddAuthCarActivity.class));
	}
}
