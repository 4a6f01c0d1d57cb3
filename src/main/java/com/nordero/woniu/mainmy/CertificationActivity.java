/*
 * Collects a user's real name, ID card number and phone, checks them locally, and sends them to a
 * verification request. initView prefills the fields from shared preferences and, when the
 * launching intent's "state" flag is true, locks the name and ID fields and masks the ID. onClick
 * validates in a fixed order and shows the first failing message; on success the stored ID card
 * replaces the masked text before IDCardIsConform sends the request. A successful reply saves the
 * values and the agreement number, then opens BiddingRuleActivity when from matches one of three
 * titles, and closes this screen.
 */
package com.nordero.woniu.mainmy;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.IdCardUtils;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CertificationActivity extends BaseActivity implements View.OnClickListener, TextWatcher {

    private EditText etUserName;
    private EditText etIdCardNo;
    private EditText etPhone;
    private Button btnSave;
    /**
     * True when the launching intent's "state" extra says the user is already verified; it locks
     * the name and ID fields and relaxes the ID check.
     */
    private boolean Certification = false;
    /**
     * Set by the TextWatcher when any field changes; only then is the server's success message
     * shown as a toast.
     */
    private boolean isEdited = false;
    private TextView tvError;
    private TextView tvName;
    private TextView tvIdCard;
    private String from;
    private String id;
    private String orderId;
    private String needMoney;
    private String payStatus;
    private boolean isTopUpPay = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lml_activity_certification);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        initTitle();
        titleTextV.setText("实名认证");
        goBack.setOnClickListener(this);
        id = getIntent().getStringExtra("id");
        from = getIntent().getStringExtra("from");
        orderId = getIntent().getStringExtra("other");
        needMoney = getIntent().getStringExtra("needMoney");
        payStatus = getIntent().getStringExtra("payStatus");
        isTopUpPay = getIntent().getBooleanExtra("isTopUpPay", false);
        tvError = (TextView) findViewById(R.id.tv_error);
        etUserName = (EditText) findViewById(R.id.et_user_name);
        etIdCardNo = (EditText) findViewById(R.id.et_id_card_no);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnSave = (Button) findViewById(R.id.btn_save);
        btnSave.setOnClickListener(this);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdCard = (TextView) findViewById(R.id.tv_id_card);
        // Read before the prefill below so the locked display can be applied right after the
        // fields are filled.
        Certification = getIntent().getBooleanExtra("state", false);

        String phone = sharedUtils.getString("mobile");

        if (TextUtils.isEmpty(phone)) {
            // Falls back to the account phone number when no verified mobile has been stored yet.
            phone = sharedUtils.getUserTell();
        }

        etPhone.setText(phone);
        etUserName.setText(sharedUtils.getString("realName"));
        etIdCardNo.setText(sharedUtils.getString("idCard"));

        if (Certification) {
            etUserName.setEnabled(false);
            etIdCardNo.setEnabled(false);
            // The masked text replaces the stored ID in the disabled field, so onClick must send
            // the stored value instead of the field's text.
            etIdCardNo.setText("XXXXXXXXXXXXXXXXXX");
            etUserName.setTextColor(getResources().getColor(R.color.gray3));
            etIdCardNo.setTextColor(getResources().getColor(R.color.gray3));
            tvName.setTextColor(getResources().getColor(R.color.gray3));
            tvIdCard.setTextColor(getResources().getColor(R.color.gray3));
        }

        // Watchers are added after the prefill above, so filling the fields in code does not set
        // isEdited.
        etIdCardNo.addTextChangedListener(this);
        etPhone.addTextChangedListener(this);
        etUserName.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_save:
                String userName = etUserName.getText().toString().trim();
                String idCardNo = etIdCardNo.getText().toString().trim();
                String phone = etPhone.getText().toString().trim();
                // Checks run in this order and stop at the first failure, each showing its own
                // message in tvError.
                if (TextUtils.isEmpty(userName)
                        || TextUtils.isEmpty(idCardNo)
                        || TextUtils.isEmpty(phone)) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("请将信息填写完整");
                    return;
                }

                // Both checks are computed up front, even when an earlier name check later
                // returns.
                boolean isIdCardNo = IdCardUtils.validateCard(idCardNo);
                boolean isPhone = NumberUtils.checkPhoneNumber(phone);
                // Rejects one-character names, for example a single character.
                if (userName.length() < 2) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("请填写正确的姓名");
                    return;
                }

                if (!StringUtils.isLegalName(userName)) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("请填写正确的姓名");
                    return;
                }

                // Skipped for verified users, since the field then holds the masked text that
                // would fail validation.
                if (!isIdCardNo && !Certification) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("请填写正确的身份证号码");
                    return;
                }

                if (!isPhone) {
                    tvError.setVisibility(View.VISIBLE);
                    tvError.setText("请填写正确的手机号码");
                    return;
                }

                // Hides any earlier error once every check passes.
                tvError.setVisibility(View.GONE);
                // Verified users send the ID card saved in preferences; others send what they
                // typed.
                IDCardIsConform(Certification ? sharedUtils.getString("idCard") : idCardNo, phone, userName);
                break;
        }
    }


    /**
     * 验证身份证号码
     */
    private void IDCardIsConform(final String idcard, final String mobile, final String realName) {
        HttpRequestUtils.requestIdCardVerify(idcard, mobile, realName, new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
                super.onSuccess(statusCode, headers, bytes);
                try {
                    JSONObject o = new JSONObject(new String(bytes));
                    String resCode = o.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONObject data = o.optJSONObject("data");
                        // A success code without a data object returns early, so nothing is saved
                        // and the screen stays open.
                        if (data == null)
                            return;
                        String agreementNo = data.optString("agreementNo");
                        // BiddingRuleActivity reads this key in initData and shows it on the
                        // agreement page.
                        sharedUtils.putString("agreementNo", agreementNo);
                        if (isEdited) {
                            ToastUtils.showShort(o.optString("resMsg"));
                        }
                        sharedUtils.putString("realName", realName);
                        sharedUtils.putString("idCard", idcard);
                        // Marks the user as verified for other screens that read "isRealName".
                        sharedUtils.putString("isRealName", "1");
                        sharedUtils.putString("mobile", mobile);
                        // Only this branch forwards needMoney and payStatus, which
                        // BiddingRuleActivity later passes to the deposit payment screen.
                        if ("竞价详情".equals(from)) {
                            Intent intent = new Intent();//实名认证完成跳转到签署竞拍页面
                            intent.setClass(getApplicationContext(), BiddingRuleActivity.class);
                            intent.putExtra("from", from);
                            intent.putExtra("id", id);
                            intent.putExtra("other", orderId);
                            intent.putExtra("needMoney", needMoney);
                            intent.putExtra("payStatus", payStatus);
                            startActivity(intent);
                        } else if ("我的竞拍".equals(from)) {
                            Intent intent = new Intent();//实名认证完成跳转到签署竞拍页面
                            intent.setClass(getApplicationContext(), BiddingRuleActivity.class);
                            intent.putExtra("from", from);
                            intent.putExtra("id", id);
                            intent.putExtra("other", orderId);
                            startActivity(intent);
                        } else if ("我的保证金".equals(from)) {
                            Intent intent = new Intent();//实名认证完成跳转到签署竞拍页面
                            intent.setClass(getApplicationContext(), BiddingRuleActivity.class);
                            intent.putExtra("from", from);
                            intent.putExtra("id", id);
                            intent.putExtra("other", orderId);
                            startActivity(intent);
                        }
                        // Runs for every from value, including one that matches no branch, so the
                        // screen closes after any successful verification.
                        finish();//关闭页面
                    } else {
                        // A non-"1" resCode shows the server's message and keeps the form open for
                        // correction.
                        ToastUtils.showShort(o.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
                super.onFailure(statusCode, headers, bytes, throwable);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit in any of the three fields counts, including typing and deleting back to the
        // original text.
        isEdited = true;
    }

}
