/*
 * Runs a loan application form where the user enters a name, an ID card number, a mobile number
 * and an SMS code, and the commit button is enabled only while all four fields are non-empty.
 * Tapping the code label checks the mobile number and requests a code. A reply whose resCode is
 * "1" starts a shared 60-second countdown that keeps the label unclickable. Submitting checks the
 * ID card and then the mobile number, and sends them with the stored user id and the intent's
 * "infoid" extra. On success an alert is shown, and its button closes the screen.
 */
package com.nordero.woniu.mainbuycars;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.IdCardUtils;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyLoanActivity extends BaseActivity implements
        View.OnClickListener, TextWatcher {

    /**
     * Built once in onCreate and started only by a successful code request, so each successful
     * request restarts the same 60-second countdown.
     */
    private TimeCount timeCount;

    private EditText etName, etIdCardNo, etMobile, etCaptcha;

    private TextView tvCaptcha;

    private Button btCommit;

    /**
     * Filled on each submit attempt rather than in onCreate, so it is null if the intent carries
     * no "infoid" extra.
     */
    private String infoId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_loan);
        initView();

        // A 60000 ms total with 1000 ms ticks gives about 60 label updates; constructing the timer
        // does not start it.
        timeCount = new TimeCount(60000, 1000);

    }

    private void initView() {
        initTitle();
        titleTextV.setText("贷款申请");
        etName = (EditText) findViewById(R.id.et_name);
        etIdCardNo = (EditText) findViewById(R.id.et_id_card_no);
        etMobile = (EditText) findViewById(R.id.et_mobile);
        tvCaptcha = (TextView) findViewById(R.id.tv_captcha);
        etCaptcha = (EditText) findViewById(R.id.et_captcha);
        btCommit = (Button) findViewById(R.id.bt_commit);

        setListener();
    }

    private void setListener() {

        goBack.setOnClickListener(this);

        tvCaptcha.setOnClickListener(this);
        btCommit.setOnClickListener(this);
        // All four fields share this watcher, so the commit button's enabled state is only
        // recalculated after one of them is edited.
        etName.addTextChangedListener(this);
        etMobile.addTextChangedListener(this);
        etIdCardNo.addTextChangedListener(this);
        etCaptcha.addTextChangedListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_captcha:
                sendCode();
                break;
            case R.id.bt_commit:
                apply();
                break;
        }
    }

    private void sendCode() {
        String mobile = etMobile.getText().toString();
        // An invalid number stops here with a toast, and no request is sent.
        if (!NumberUtils.isMobileNO(mobile)) {
            ToastUtils.showShort("请输入有效手机号");
            return;
        }

        HttpRequestUtils.requestHttpLoanMsgCode(mobile, new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // optString returns "" for a missing key, so only an explicit "1" starts the
                    // countdown; the server message is toasted whether or not it succeeded.
                    if ("1".equals(json.optString("resCode"))) {
                        timeCount.start();
                    }
                    ToastUtils.showShort(json.optString("resMsg"));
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
            }
        });
    }

    private void apply() {

        infoId = getIntent().getStringExtra("infoid");
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString();
        String idcardNo = etIdCardNo.getText().toString();
        String captcha = etCaptcha.getText().toString();

        // The ID card is checked before the mobile number, so when both are invalid only the ID
        // card message appears. Name and code are not checked beyond the non-empty gate on the
        // button.
        if (!IdCardUtils.validateCard(idcardNo)) {
            ToastUtils.showShort("您的身份证信息输入错误，请重新输入！");
            return;
        }

        if (!NumberUtils.isMobileNO(mobile)) {
            ToastUtils.showShort("请输入有效手机号");
            return;
        }

        // The code from the user is sent without local checks; its validity is left to the
        // server's resCode.
        HttpRequestUtils.requestApplyLoan(sharedUtils.getUserId(), name, mobile, captcha, idcardNo, infoId,
                new LodingAsyncHttpResponseHandler(true, this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject json = new JSONObject(new String(responseBody));
                            // Success opens a modal alert, and any other resCode shows the
                            // server's resMsg, leaving the form as it is for another attempt.
                            if ("1".equals(json.optString("resCode"))) {
                                // The click listener ignores the position, so whichever item is
                                // tapped, the activity finishes.
                                final AlertView mAlertView = new AlertView("提交成功", "示例二手货车客服人员会尽快联系您，请保持电话通畅。", "我知道了", null, null, ApplyLoanActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                    @Override
                                    public void onAlertItemClick(Object o, int position) {
                                        finish();
                                    }
                                });
                                mAlertView.show();

                            } else {
                                ToastUtils.showShort(json.optString("resMsg"));
                            }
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
                    }
                });
    }

    @Override
    public void afterTextChanged(Editable s) {
        // All four fields are read again, whichever Editable triggered the call, so the result
        // does not depend on which field changed.
        String name = etName.getText().toString();
        String mobile = etMobile.getText().toString();
        String idcardNo = etIdCardNo.getText().toString();
        String captcha = etCaptcha.getText().toString();
        // Text is not trimmed, so a field holding only spaces counts as filled and can enable the
        // button.
        if (TextUtils.isEmpty(name)
                || TextUtils.isEmpty(mobile)
                || TextUtils.isEmpty(idcardNo)
                || TextUtils.isEmpty(captcha)) {
            btCommit.setEnabled(false);
        } else {
            btCommit.setEnabled(true);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /***
     * 内部类，倒数计时
     *
     */
    class TimeCount extends CountDownTimer {
        /**
         * Wraps CountDownTimer so that its callbacks drive the code label of the enclosing
         * activity.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // 计时完毕
            tvCaptcha.setText("重新获取");
            // Making the label clickable again lets onClick reach sendCode for a new request.
            tvCaptcha.setClickable(true);

        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程
            tvCaptcha.setClickable(false);
            // Integer division truncates, so 59000 ms shows "(59s)" and 58999 ms shows "(58s)".
            // Clickability is turned off again on every tick, so taps are blocked for the whole
            // countdown.
            tvCaptcha.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
        }
    }
}
