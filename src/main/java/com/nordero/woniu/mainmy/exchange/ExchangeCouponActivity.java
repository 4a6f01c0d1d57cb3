/*
 * Collects a cardholder's name, bank card number, ID card number and phone to redeem the coupon
 * whose id arrives in the "id" extra. Tapping OK checks that all four fields are filled, then
 * validates the ID card, bank card and phone in that order, stopping at the first failure with a
 * toast. Valid input is posted to the server, and the returned bank info opens a confirmation
 * dialog. Whatever that dialog reports back on success or close is kept in cofirmBankInfoEntity.
 * If a later OK tap has the same four values, the dialog reopens from the kept entity without a
 * new request; a successful redemption shows a prompt dialog whose back action closes the screen.
 */
package com.nordero.woniu.mainmy.exchange;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.BankInfoEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.BankCardNumAddSpace;
import com.nordero.woniu.utils.CheckBankCard;
import com.nordero.woniu.utils.IdCardUtils;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券兑换钱
 */
public class ExchangeCouponActivity extends BaseActivity implements
		View.OnClickListener {
	private ClearEditText2 etUserName;
	private ClearEditText2 etBankNumber;
	private ClearEditText2 etIdCardNo;
	private ClearEditText2 etBankPhone;
	private TextView tvError;
	private ImageView ivIdCardNoClear;
	private ImageView ivCardholderClear;
	private ImageView ivBankNumberClear;
	private ImageView ivBankPhoneClear;
	private Button btOk;
	private ImageView ivCardholder;
	private ImageView ivBankNumber;
	private TextView tvAdvisoryTelephone;
	/****** 优惠券id ***********/
	private String id;
	private BankInfoEntity bankInfoEntity;
	/**** 确定弹出框中的信息 ****/
	private BankInfoEntity cofirmBankInfoEntity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lml_exchange_activity);
		initView();
	}

	private void initView() {
		initTitle();
		titleTextV.setText("兑换");
		btOk = (Button) findViewById(R.id.bt_ok);
		ivCardholder = (ImageView) findViewById(R.id.iv_cardholder_clear);
		ivBankNumber = (ImageView) findViewById(R.id.iv_bank_number_clear);

		etUserName = (ClearEditText2) findViewById(R.id.et_user_name);
		etBankNumber = (ClearEditText2) findViewById(R.id.et_bank_number);
		etIdCardNo = (ClearEditText2) findViewById(R.id.et_id_card_no);
		etBankPhone = (ClearEditText2) findViewById(R.id.et_bank_phone);
		tvError = (TextView) findViewById(R.id.tv_error);

		ivIdCardNoClear = (ImageView) findViewById(R.id.iv_id_card_no_clear);
		ivCardholderClear = (ImageView) findViewById(R.id.iv_cardholder_clear);
		ivBankNumberClear = (ImageView) findViewById(R.id.iv_bank_number_clear);
		ivBankPhoneClear = (ImageView) findViewById(R.id.iv_bank_phone_clear);
		btOk = (Button) findViewById(R.id.bt_ok);
		tvAdvisoryTelephone = (TextView) findViewById(R.id.tv_advisory_telephone);
		// Read once; it may be null, and OK checks it before any request is sent.
		id = getIntent().getStringExtra("id");
		BankCardNumAddSpace.BankCardNumAddSpace(etBankNumber);
		initListener();
	}

	private void initListener() {
		btOk.setOnClickListener(this);
		goBack.setOnClickListener(this);
		ivCardholder.setOnClickListener(this);
		ivBankNumber.setOnClickListener(this);
		ivIdCardNoClear.setOnClickListener(this);
		ivCardholderClear.setOnClickListener(this);
		ivBankNumberClear.setOnClickListener(this);
		ivBankPhoneClear.setOnClickListener(this);
		tvAdvisoryTelephone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.bt_ok:
			// The bank number field can hold spaces between digit groups, so they are stripped
			// before validating or sending.
			String bankNum = etBankNumber.getText().toString().trim()
					.replace(" ", "");
			String idCard = etIdCardNo.getText().toString().trim();
			String userName = etUserName.getText().toString().trim();
			String mobile = etBankPhone.getText().toString().trim();
			// 验证的逻辑：先判断四项是否有空的
			// 再验证身份证、银行卡和手机号码
			// 所有验证通过后，把数据传给后台
			if (TextUtils.isEmpty(bankNum) || TextUtils.isEmpty(idCard)
					|| TextUtils.isEmpty(userName)
					|| TextUtils.isEmpty(mobile)) {
				ToastUtils.showShort("请将信息填写完整");
			} else {
				// All three checks run, but the nested ifs below report only the first failure, in
				// the order ID card, bank card, phone.
				boolean bankCardorNot = CheckBankCard.checkBankCard(bankNum);
				boolean idCardorNot = IdCardUtils.validateCard(idCard);
				boolean mobileorNot = NumberUtils.checkPhoneNumber(mobile);
				if (!idCardorNot) {
					ToastUtils.showShort("请输入正确的身份证号码");
				} else {
					if (!bankCardorNot) {
						ToastUtils.showShort("你的银行卡有误或卡已失效");
					} else {
						if (!mobileorNot) {
							ToastUtils.showShort("请输入正确的手机号码");
						} else {

							// 判断是否跟确定框中的信息相同
							if (isSame()) {
								// 相同：直接弹出
								setData(cofirmBankInfoEntity);
							} else {
								// 不相同，请求数据
								if (!TextUtils.isEmpty(id)) {
									// Reached only when no entity is kept yet or a field differs
									// from it, so an edited form always fetches fresh bank info.
									postBankInfo(id, bankNum, idCard, mobile,
											userName);
								} else {
									// Without a coupon id nothing is posted.
									ToastUtils.showShort("无法获取优惠券id");
								}
							}

						}
					}
				}
			}
			break;
		case R.id.tv_advisory_telephone:
			SystemUtils.phoneNumberAlert(this);
			break;
		}
	}

	/**
	 * Reads the four fields with the same trimming and space stripping as onClick, so a kept card
	 * "1234" matches the typed "12 34"; with nothing kept it returns false.
	 */
	private boolean isSame() {
		String bankNum = etBankNumber.getText().toString().trim()
				.replace(" ", "");
		String idCard = etIdCardNo.getText().toString().trim();
		String userName = etUserName.getText().toString().trim();
		String mobile = etBankPhone.getText().toString().trim();
		boolean sign = false;
		if (cofirmBankInfoEntity != null) {
			sign = cofirmBankInfoEntity.getBankCard().equals(bankNum)
					&& cofirmBankInfoEntity.getMobile().equals(mobile)
					&& cofirmBankInfoEntity.getName().equals(userName)
					&& cofirmBankInfoEntity.getIdCard().equals(idCard);
		} else {
			sign = false;
		}
		return sign;
	}

	/**
	 * 保存银行卡信息
	 * 
	 * @param id
	 * @param bankCard
	 * @param idCard
	 * @param mobile
	 * @param name
	 */
	public void postBankInfo(String id, String bankCard, String idCard,
			String mobile, String name) {
		HttpRequestUtils.saveBankCardInfo(id, bankCard, idCard, mobile, name,
				new LodingAsyncHttpResponseHandler(this) {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						super.onSuccess(statusCode, headers, responseBody);
						try {
							JSONObject jsonObject = new JSONObject(new String(
									responseBody));
							// resCode is read here as a string, and "1" marks success; otherwise
							// resMsg is shown.
							String resCode = jsonObject.optString("resCode");
							if ("1".equals(resCode)) {
								JSONObject data = jsonObject
										.optJSONObject("data");
								// Whatever parseObject returns goes to setData, which shows a
								// failure toast instead of a dialog when it is null.
								BankInfoEntity bankInfoEntity = JSONUtils
										.parseObject(data,
												BankInfoEntity.class);

								setData(bankInfoEntity);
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

	/**
	 * A null entity ends here with a toast; any non-null entity opens the confirmation dialog.
	 */
	private void setData(BankInfoEntity bankInfoEntity) {
		if (bankInfoEntity == null) {
			this.bankInfoEntity = bankInfoEntity;
			ToastUtils.showShort("查询失败");
			return;
		}
		// 界面渲染
		ExchangeInfoDialog exchangeInfoDialog = new ExchangeInfoDialog(this, id, 3,
				bankInfoEntity, new ExchangeInfoDialog.CallBack() {
					@Override
					public void success(BankInfoEntity bankInfoEntity) {
						cofirmBankInfoEntity = bankInfoEntity;
						showSuccessDialog();// 提示兑换成功
					}

					@Override
					public void close(BankInfoEntity bankInfoEntity) {
						cofirmBankInfoEntity = bankInfoEntity;
					}

				});

		exchangeInfoDialog.show();
	}

	private void showSuccessDialog() {
		// Reads the card from cofirmBankInfoEntity, which the success callback has just set.
		ExchangePromptDialog dialog = new ExchangePromptDialog(this, 1,
				cofirmBankInfoEntity.getBankCard(),
				new ExchangePromptDialog.DialogCallBack() {

					@Override
					public void back() {
						// Leaving the prompt finishes this screen and returns to the previous one.
						finish();
					}
				});
		dialog.show();
	}

}
