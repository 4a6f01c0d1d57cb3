/*
 * Registers an account by phone number. The user requests an SMS code, then enters it with a
 * password typed twice and a voucher code, and submits. Sending the code starts a 60-second
 * countdown that disables the resend label. An SMS receiver, registered in onCreate and removed in
 * onDestroy, can fill in the code and end the countdown early. Input is checked locally before the
 * register request, and on resCode "1" the returned id and phone are stored as logged in and the
 * screen closes.
 */
package com.nordero.woniu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterUserActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText mAgainPassWord;// 再次输入密码
	private EditText mPhoneNumber;// 输入手机号
	private EditText mPassCode;// 验证码
	private EditText mPassWord;// 设置新密码
	private Button mAffirm;// 立即注册
	private TextView mTime;// 发送验证码
	private String mCode;//注册请求验证码
	private TimeCount timeCount;// 时间类
	private BroadcastReceiver mSmsREceiver;
	private TextView tvUserTreaty,mTv_text;
	private CheckBox cb;
	private EditText yzCode;
	/**
	 * The submit button is enabled when either the phone field or the code field has text, and
	 * greyed out only when both are empty. Password fields do not affect it.
	 */
	TextWatcher textWatcher=new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (mPhoneNumber.getText().length()>0||mPassCode.getText().length()>0){
				mAffirm.setEnabled(true);
				mAffirm.setBackgroundResource(R.drawable.btn_bottom_corner);
			}else {
				mAffirm.setEnabled(false);
				mAffirm.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
			}
		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tz_pay_pass_layout);
		// 60000 ms in total with a tick every 1000 ms drives the resend countdown label.
		timeCount = new TimeCount(60000, 1000);
		initView();
		onclicklistener();
		setPageName();
		regeistSms();
	}

	private void regeistSms() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// Requests the highest priority among receivers of this broadcast.
		filter.setPriority(Integer.MAX_VALUE);
		mSmsREceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent != null) {
					// SystemUtils.onSmsReceive extracts the code, which overwrites the code field.
					// onFinish is called by hand because a cancelled CountDownTimer does not call
					// it, and it is needed to re-enable the resend label.
					String code = SystemUtils.onSmsReceive(context, intent);
					mPassCode.setText(code);
					timeCount.cancel();
					timeCount.onFinish();
				}
			}
		};
		registerReceiver(mSmsREceiver, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mSmsREceiver != null) {
			unregisterReceiver(mSmsREceiver);
		}
	}


	public void onclicklistener() {
		goBack.setOnClickListener(this);
		mTv_text.setOnClickListener(this);
		mTime.setOnClickListener(this);
		mAffirm.setOnClickListener(this);
		tvUserTreaty.setOnClickListener(this);
		mPhoneNumber.addTextChangedListener(textWatcher);
		mPassCode.addTextChangedListener(textWatcher);
	}

	private void initView() {
		initTitle();
		titleTextV.setText("注册");
		mAgainPassWord = ((EditText) findViewById(R.id.et_again_password));
		mPhoneNumber = ((EditText) findViewById(R.id.et_phone_number));
		mPassCode = ((EditText) findViewById(R.id.et_pass_code));
		mPassWord = ((EditText) findViewById(R.id.et_password));
		mAffirm = ((Button) findViewById(R.id.affirm));
		mTime = ((TextView) findViewById(R.id.time));
		tvUserTreaty = ((TextView) findViewById(R.id.tv_agreement));
		cb = ((CheckBox) findViewById(R.id.checkBox));
		mTv_text = ((TextView) findViewById(R.id.tv_text));
		mTv_text.setText(Html.fromHtml("<u>用户协议</u>"));
		yzCode = ((EditText) findViewById(R.id.yz_code));
	}

	@Override
	public void onClick(View v) {
		// Only the agreement row builds an intent; startActivity runs only when one was built.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.time:
			// The code is requested only for a number that NumberUtils.checkPhoneNumber accepts.
			if (NumberUtils.checkPhoneNumber(mPhoneNumber.getText().toString())){
				initMsgCodeData();
			}
			break;
		case R.id.affirm:
			String newPass = mPassWord.getText().toString();
			String againPass = mAgainPassWord.getText().toString();
			String code = mPassCode.getText().toString();
			String phoneNumber = mPhoneNumber.getText().toString();
			// Checks run in order and stop at the first failure: phone format, a non-empty code, a
			// password of 6 to 15 characters (5 or 16 is refused), then two equal password
			// entries. The voucher is not checked.
			if (!NumberUtils.checkPhoneNumber(phoneNumber)) {
				return;
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtils.showShort("验证码不能为空");
				return;
			}
			if (newPass.length() < 6||newPass.length() > 15) {
				ToastUtils.showShort("密码长度需为6-15位");
				return;
			}
			if (!againPass.equals(newPass)) {
				ToastUtils.showShort("两次密码不一致");
				return;
			}
			initData();//注册
			break;
		case R.id.tv_agreement:
			intent = new Intent(RegisterUserActivity.this,
					UserTreatyActivity.class);
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	private void initMsgCodeData() {//注册输入手机
		HttpRequestUtils.requestHttpRegisiterMsgCode(mPhoneNumber.getText().toString(), new LodingAsyncHttpResponseHandler(this,true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				super.onSuccess(statusCode, headers, response);
				try {
					JSONObject obj = new JSONObject(new String(response));
					String resCode = obj.optString("resCode");
					// The countdown starts only when the server accepts the request, and resMsg is
					// toasted either way.
					if ("1".equals(resCode)) {
						timeCount.start();
					}
					ToastUtils.showShort(obj.optString("resMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				super.onFailure(statusCode, headers, errorResponse, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	private void initData() {
		String phoneNumber = mPhoneNumber.getText().toString();
		String newPass = mPassWord.getText().toString();
		String code = mPassCode.getText().toString();
		String voucherNo = yzCode.getText().toString();
		// Device IMEI and location come from sharedUtils, sent alongside the form fields.
		HttpRequestUtils.requestHttpRegisiter(sharedUtils.getSzImei(), sharedUtils.getLocation(), phoneNumber, newPass, code, voucherNo,
				new LodingAsyncHttpResponseHandler(RegisterUserActivity.this) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] response) {
				super.onSuccess(statusCode, headers, response);
				try {
					JSONObject obj = new JSONObject(new String(response));
					String resCode = obj.optString("resCode");
					if ("1".equals(resCode)) {
						JSONObject data = obj.optJSONObject("data");
						sharedUtils.setUserId(data.optInt("id"));
						sharedUtils.setUserTell(data.optString("tel"));
						sharedUtils.setloginName(data.optString("tel"));
						sharedUtils.setIsLogin(true);
						// If jumpName is "我的积分", the static FastLoginActivity.antivity is
						// finished; otherwise the main page is opened. This screen finishes in
						// both branches.
						if (FastLoginActivity.jumpName.equals("我的积分")){
							FastLoginActivity.antivity.finish();
						}else {
							Intent intent = new Intent(RegisterUserActivity.this, MainPageActivity.class);
							startActivity(intent);
						}
						finish();

					}
					ToastUtils.showShort(obj.optString("resMsg"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
				super.onFailure(statusCode, headers, errorResponse, error);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * 验证码60s计时
	 */
	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		/**
		 * Re-enables the resend label in red when 60 s have elapsed or when the SMS receiver ends
		 * the countdown early.
		 */
		@Override
		public void onFinish() {
			mTime.setText("重新获取");
			mTime.setTextColor(getResources().getColor(R.color.red));
			mTime.setClickable(true);
			mTime.setEnabled(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the label disabled and shows whole seconds left; 45500 ms left shows
			// 重新获取(45s).
			mTime.setClickable(false);
			mTime.setEnabled(false);
			mTime.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
			mTime.setTextColor(getResources().getColor(R.color.text_gray));
		}
	}
}
