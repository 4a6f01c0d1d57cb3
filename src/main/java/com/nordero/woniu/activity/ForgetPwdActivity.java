/*
 * Resets a password in two server calls. The time button requests an SMS code for a valid phone
 * number, and the confirm button sends the phone, code and new password once the local checks
 * pass. Both responses are JSON; resMsg is always toasted and a resCode of "1" counts as success.
 * Success either starts the resend countdown or closes the screen, and the countdown is cancelled
 * in onDestroy.
 */
package com.nordero.woniu.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码：手机号 + 短信验证码 + 两次新密码，用注册页的布局（隐藏邀请码与协议）
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneNumber;
    private EditText mPassCode;
    private EditText mPassWord;
    private EditText mAgainPassWord;
    private TextView mTime;
    private CountDownTimer timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_pay_pass_layout);
        initTitle();
        titleTextV.setText("找回密码");
        setPageName();
        mPhoneNumber = (EditText) findViewById(R.id.et_phone_number);
        mPassCode = (EditText) findViewById(R.id.et_pass_code);
        mPassWord = (EditText) findViewById(R.id.et_password);
        mAgainPassWord = (EditText) findViewById(R.id.et_again_password);
        mTime = (TextView) findViewById(R.id.time);
        findViewById(R.id.yz_code).setVisibility(View.GONE);
        findViewById(R.id.tv_agreement).setVisibility(View.GONE);
        findViewById(R.id.checkBox).setVisibility(View.GONE);
        findViewById(R.id.tv_text).setVisibility(View.GONE);
        goBack.setOnClickListener(this);
        mTime.setOnClickListener(this);
        findViewById(R.id.affirm).setOnClickListener(this);
        // The countdown lasts 60000 ms and ticks every 1000 ms; the label shows whole seconds by
        // integer division, e.g. 42500 ms left shows 42s.
        timeCount = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mTime.setEnabled(false);
                mTime.setText("重新获取(" + millisUntilFinished / 1000 + "s)");
            }

            @Override
            public void onFinish() {
                mTime.setEnabled(true);
                mTime.setText("重新获取");
            }
        };
    }

    @Override
    public void onClick(View v) {
        // The phone text is read once for both server actions; the back case ignores it.
        String phone = mPhoneNumber.getText().toString();
        switch (v.getId()) {
            // goBack's clicks reach this case only if its id is title_back.
            case R.id.title_back:
                finish();
                break;
            case R.id.time:
                if (NumberUtils.checkPhoneNumber(phone)) {
                    HttpRequestUtils.requestHttpMsgCode(phone, new LodingAsyncHttpResponseHandler(this, true) {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                            super.onSuccess(statusCode, headers, response);
                            // The timer starts only after the server confirms, so a failed request
                            // leaves the button enabled for another try.
                            if ("1".equals(showResMsg(response))) {
                                timeCount.start();
                            }
                        }
                    });
                }
                break;
            case R.id.affirm:
                String newPwd = mPassWord.getText().toString();
                // Checks run in order and stop at the first failure; an invalid phone number
                // returns without a toast here.
                if (!NumberUtils.checkPhoneNumber(phone)) {
                    return;
                } else if (TextUtils.isEmpty(mPassCode.getText().toString())) {
                    ToastUtils.showShort("验证码不能为空");
                    return;
                } else if (newPwd.length() < 6 || newPwd.length() > 15) {
                    ToastUtils.showShort("新密码长度需为6-15位");
                    return;
                } else if (!newPwd.equals(mAgainPassWord.getText().toString())) {
                    ToastUtils.showShort("两次密码不一致");
                    return;
                }
                // The code field is read again here, so the request uses its current text.
                HttpRequestUtils.requestHttpRecoverPwd(phone, mPassCode.getText().toString(), newPwd,
                        new LodingAsyncHttpResponseHandler(this, true) {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                                super.onSuccess(statusCode, headers, response);
                                // Only a success closes the screen; otherwise the toasted resMsg
                                // is all the user sees.
                                if ("1".equals(showResMsg(response))) {
                                    finish();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * 提示服务器的 resMsg，返回 resCode
     */
    private String showResMsg(byte[] response) {
        try {
            // The body is decoded with the platform default charset, which is UTF-8 on Android.
            JSONObject obj = new JSONObject(new String(response));
            ToastUtils.showShort(obj.optString("resMsg"));
            // optString gives an empty string when resCode is missing, so callers treat that as
            // failure.
            return obj.optString("resCode");
        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed JSON shows no toast and returns an empty string, which callers also treat
            // as failure.
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from changing mTime after the screen is gone.
        timeCount.cancel();
    }
}
