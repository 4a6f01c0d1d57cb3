/*
 * Second step of rebinding the phone number. It receives the new number, starts a 60-second resend
 * countdown right away and opens the keyboard. Once the code field holds at least four characters
 * it submits the number and code with requestHttpUpdateUserLoginname. On success it saves the
 * number locally and opens ChangeTelResultActivity, and a RESULT_OK coming back from there is
 * passed up the chain.
 */
package com.nordero.woniu.mainmy.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class InputNewCodeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCountdown;
    private TextView tvMobile;
    private EditText etCode;

    private String mTel;

    private TimeCount timeCount;

    /**
     * Value in seconds; the timer gets 60 * 1000 = 60000 ms with 1000 ms ticks.
     */
    private int countdownSecond = 60;

    public static void startNewActivity(Activity activity, String tel) {
        Intent intent = new Intent(activity, InputNewCodeActivity.class);
        intent.putExtra("tel", tel);
        activity.startActivityForResult(intent,  ChangeTelResultActivity.REQUESTCODE_CHANGE_SUCCESS);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_new_code);
        initView();
        setListener();
    }

    public void initView(){
        initTitle();
        titleTextV.setText("输入验证码");
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvCountdown = (TextView) findViewById(R.id.tv_countdown);
        // Text shown until the timer's first tick replaces it.
        tvCountdown.setText(countdownSecond + "s后可重新获取");
        etCode = (EditText) findViewById(R.id.et_code);
        //获取上一个页面传过来的手机号
        mTel = getIntent().getStringExtra("tel");
        tvMobile.setText(mTel);

        // The countdown starts on entry, so the resend link is disabled from the first tick.
        timeCount = new TimeCount(countdownSecond * 1000, 1000);
        timeCount.start();
        SystemUtils.showSoftMode(etCode);
    }

    public void setListener(){
        goBack.setOnClickListener(this);
        tvCountdown.setOnClickListener(this);
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit that leaves four or more characters submits again; for example,
                // typing a fifth digit sends a second request.
                if (s.length() >= 4){
                    SystemUtils.closeSoftMode(etCode);
                    changeTell();
                }
            }
        });
    }
    
    public void changeTell(){

        // Sends mTel from the Intent together with the code field's current text.
        HttpRequestUtils.requestHttpUpdateUserLoginname(mTel, etCode.getText().toString(), new LodingAsyncHttpResponseHandler(this){

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody){
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // Only resCode "1" updates local state, and the new number is stored as
                        // phone, nickname and login name.
                        sharedUtils.setUserTell(mTel);
                        sharedUtils.setNickName(mTel);
                        sharedUtils.setloginName(mTel);
                        ChangeTelResultActivity.startNewActivity(InputNewCodeActivity.this, mTel);
                    }
                    // The server message is shown on success and on failure alike.
                    ToastUtils.showShort(jsonObject.optString("resMsg"));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error){
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @Override
            public void onFinish(){
                super.onFinish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 获取验证码
            case R.id.tv_countdown:
                // The link is clickable only after onFinish re-enables it; clicking it restarts
                // the same countdown.
                timeCount.start();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any RESULT_OK from a started screen is passed on, and this screen closes, so the chain
        // unwinds to the original caller.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks from updating views of a destroyed screen.
        if (timeCount != null) {
            timeCount.cancel();
        }
    }


    /**
     * An inner class, so its callbacks can reach tvCountdown directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            tvCountdown.setEnabled(true);
            tvCountdown.setText("获取验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvCountdown.setEnabled(false);
            // Integer division drops the fraction, so 45500 ms shows as "45s后重新获取".
            tvCountdown.setText(millisUntilFinished / 1000 + "s后重新获取");
        }
    }
}
