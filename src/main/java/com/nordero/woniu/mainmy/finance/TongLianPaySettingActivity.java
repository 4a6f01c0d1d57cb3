/*
 * Collects a six-digit payment password, plus an SMS code and a repeated password when the server
 * asks for them, and sends an encrypted confirm-payment request for the repayment named by the
 * launching Intent's applyId and repayId. initView reads the extras and decides which input rows
 * appear. onClick sends the resend button to getVerifyNumber and the confirm button through
 * verifyValue into confirmPay. verifyValue copies the field text into verifyNumber, payPassword
 * and surePayPassword, which confirmPay then sends, so it must run first. A "LogoutActivity"
 * broadcast finishes the screen, and the screen sends one itself after a successful payment.
 */
package com.nordero.woniu.mainmy.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.DesPlus;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.MyTextWatcher;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself with BroadcastUtils in onCreate and unregisters in onDestroy, so onReceive can
 * only fire between those two calls.
 */
public class TongLianPaySettingActivity extends BaseActivity implements View.OnClickListener ,BroadcastUtils.IReceiver{
    private TimeCount timeCount; //计时器
    /**
     * "0" hides the code and confirm-password rows. "1" makes verifyValue check all three fields.
     * Any other value shows the rows, but only the password is checked.
     */
    String isMobileConfirm;

    /**
     * The same key encrypts every request body and decrypts every reply in both requests, so
     * changing it affects both directions at once.
     */
    public static final String KEY = "CHANGEME"; //秘钥
    private LinearLayout ll_verify_number; //输入验证码布局
    private EditText et_verify_number;//输入验证码
    private Button bt_again_get; //重新获取验证码
    private EditText et_pay_password;//支付密码
    private EditText et_sure_pay_password;//确认 支付密码
    private LinearLayout ll_sure_pay_password;//是否显示确认密码布局
    private Button bt_sure;//确认支付
    String isSetPasswd;//是否设置无卡支付密码(0否,1是)
    /**
     * Written only by verifyValue and holds the result of its most recent run.
     */
    boolean isNext; //验证成功
    String verifyNumber; //验证码
    String payPassword; //确认支付 密码
    String surePayPassword; //再次输入的 确认密码
    /**
     * Both come from the Intent extras: applyId goes into both requests, repayId only into
     * confirmPay.
     */
    String applyId;
    String repayId;

    /**
     * 打开还款账单详情页
     *
     * @param activity
     */
    public static void newStartActivity(String commercialTenantId, Activity activity) {
        // Starts RepaymentBillDetailActivity with the given id under the "payid" extra. After a
        // successful payment confirmPay passes the repayId returned by the server.
        Intent intent = new Intent(activity, RepaymentBillDetailActivity.class);
        intent.putExtra("payid", commercialTenantId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hou_activity_pay_setting);
        // Registered before initView and removed in onDestroy, which keeps registration and
        // unregistration paired over the activity's life.
        BroadcastUtils.registerReceiver(this, this, "LogoutActivity");
        initView();
    }

    private void initView() {
        // The launching Intent must carry extras, because every value below is read from this
        // bundle without a null check.
        Bundle bundle = getIntent().getExtras();
        isMobileConfirm = bundle.getString("isMobileConfirm"); // 是否需要输入验证码 (0否,1是)
        repayId = bundle.getString("repayId");
        applyId = bundle.getString("applyId");
        isSetPasswd = bundle.getString("isSetPasswd");
        initTitle();
        // A 60000 ms total with 1000 ms ticks gives a 60-second lock on the resend button. For
        // example, with 42300 ms left the label reads "(42s)" by integer division.
        timeCount = new TimeCount(60000, 1000);
        titleTextV.setText("确认支付");
        goBack.setOnClickListener(this);
        et_verify_number = (EditText) findViewById(R.id.et_verify_number);//输入验证码
        et_verify_number.addTextChangedListener(new MyTextWatcher(et_verify_number, 6, 6, this));
        bt_again_get = (Button) findViewById(R.id.bt_again_get);//重新获取验证码
        bt_again_get.setOnClickListener(this);
        ll_verify_number = (LinearLayout) findViewById(R.id.ll_verify_number);//验证码布局

        et_pay_password = (EditText) findViewById(R.id.et_pay_password);//支付密码
        et_pay_password.addTextChangedListener(new MyTextWatcher(et_pay_password, 6, 6, this));
        et_sure_pay_password = (EditText) findViewById(R.id.et_sure_pay_password);//确认 支付密码
        et_sure_pay_password.addTextChangedListener(new MyTextWatcher(et_sure_pay_password, 6, 6, this));
        ll_sure_pay_password = (LinearLayout) findViewById(R.id.ll_sure_pay_password);//是否显示确认密码布局

        bt_sure = (Button) findViewById(R.id.bt_sure);//确认支付
        bt_sure.setOnClickListener(this);

        // When a code is needed, the countdown starts at once, so the resend button stays disabled
        // for the first 60 seconds on the screen.
        if ("0".equals(isMobileConfirm)) {//没有手机验证码
            ll_verify_number.setVisibility(View.GONE);
            ll_sure_pay_password.setVisibility(View.GONE);
        } else {
            ll_verify_number.setVisibility(View.VISIBLE);
            ll_sure_pay_password.setVisibility(View.VISIBLE);
            timeCount.start();
        }
        "0".equals(isSetPasswd);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.bt_again_get://重新获取验证码
                // A failure to build or send the request is only logged. The countdown below still
                // starts, so the button locks for 60 s either way.
                try {
                    getVerifyNumber();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                timeCount.start();
                break;
            case R.id.bt_sure://点击确定
                // confirmPay runs only when validation passes. verifyValue also refreshes the
                // fields that confirmPay puts into the request.
                if (verifyValue()) {
                    try {
                        confirmPay();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 发送短信验证码
     */
    public void getVerifyNumber() throws Exception {
        // The request body holds only applyId, serialized and then encrypted with KEY.
        JSONObject json = new JSONObject();
        json.put("applyId", applyId);
        HttpRequestUtils.requestRetrySendMessage(DesPlus.getInstance().encrypt(json.toString(),
                KEY), new LodingAsyncHttpResponseHandler(TongLianPaySettingActivity.this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // If decryption throws, decryptStr stays null, the parse below fails into the
                // catch blocks, and the user sees no message.
                String decryptStr = null;
                try {
                    decryptStr = DesPlus.getInstance().decrypt(new String(responseBody, "UTF-8"),
                            KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonObject = new JSONObject(decryptStr);
                    // A resCode of "1" means the call was accepted and data.code picks the toast.
                    // Any other resCode shows the server's resMsg instead.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (StringUtils.isEmpty(decryptStr)) {

                        } else {
                            String code = data.optString("code");
                            // "0000" means sent, "3999" means sending failed, "4001" means no
                            // verification is needed, "4002" means already verified and "4003"
                            // means verification failed and must be restarted. Any other code
                            // shows nothing.
                            if ("0000".equals(code)) {
                                ToastUtils.showShort("发送成功");

                            } else if ("3999".equals(code)) {
                                ToastUtils.showShort("发送失败");
                            } else if ("4001".equals(code)) {
                                ToastUtils.showShort("无需验证");
                            } else if ("4002".equals(code)) {
                                ToastUtils.showShort("已验证成功，勿重复验证");
                            } else if ("4003".equals(code)) {
                                ToastUtils.showShort("已验证失败，请重新发起申请");
                            }
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Only the base handler runs here, so network failures get no screen-specific message.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    /**
     * 确认支付
     */
    public void confirmPay() throws Exception {
        // verifyNumber holds whatever the code field contained, even when that row is hidden
        // because isMobileConfirm is "0".
        JSONObject json = new JSONObject();
        json.put("applyId", applyId);
        json.put("repayId", repayId);
        json.put("password", payPassword);
        json.put("verCode", verifyNumber);
        HttpRequestUtils.requestConfirmPay(DesPlus.getInstance().encrypt(json.toString(),
                KEY), new LodingAsyncHttpResponseHandler(TongLianPaySettingActivity.this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String decryptStr = null;
                try {
                    decryptStr = DesPlus.getInstance().decrypt(new String(responseBody, "UTF-8"),
                            KEY);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject jsonObject = new JSONObject(decryptStr);
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // A tranCode of "1" is the only success value. Anything else, including a
                        // missing field read as "", is treated as a failed payment.
                        String tranCode = data.optString("tranCode"); // 1为成功
                        String repayid = data.optString("repayId");//还款id
                        String errorMsg = data.optString("errorMsg");//失败原因
                        if ("1".equals(tranCode)) {//支付成功
                            ToastUtils.showShort("支付成功");
                            // Opens the bill detail for the returned repayId, then broadcasts
                            // "LogoutActivity", which this screen also receives and which finishes
                            // it, and "RefreshHome".
                            TongLianPaySettingActivity.newStartActivity(repayid, TongLianPaySettingActivity.this);
                            BroadcastUtils.send(TongLianPaySettingActivity.this, null, "LogoutActivity");
                            BroadcastUtils.send(TongLianPaySettingActivity.this, null, "RefreshHome");
                        } else {//支付失败
                            // Shows the server's errorMsg. When that field is absent, optString
                            // gives an empty toast.
                            ToastUtils.showShort(errorMsg);
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                super.onFailure(statusCode, headers, responseBody, error);

            }
        });
    }

    /**
     * The timer is an inner class so that its callbacks can reach bt_again_get.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() { //计时结束
            // Re-enables the button only once the full 60 s have run out.
            bt_again_get.setText("重新获取");
            bt_again_get.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) { //计时过程
            // CountDownTimer delivers a tick right after start, so the button is locked from the
            // first moment and stays locked on every tick.
            bt_again_get.setClickable(false); //防止重复点击
            bt_again_get.setText("(" + millisUntilFinished / 1000 + "s" + ")");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This activity registers only "LogoutActivity", so other actions are ignored.
        if (intent.getAction().equals("LogoutActivity")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtils.unRegisterReceiver(this);
    }

    /**
     * 验证数据
     *
     * @return
     */
    boolean verifyValue() {
        // All three fields are read even when their rows are hidden, because confirmPay later
        // sends verifyNumber and payPassword from these fields.
        verifyNumber = et_verify_number.getText().toString();
        payPassword = et_pay_password.getText().toString();
        surePayPassword = et_sure_pay_password.getText().toString();
        // Checks run in a fixed order and the first failure shows one toast and returns false. For
        // example, code "123456", password "654321" and confirm "654320" pass every length check
        // but fail the equality check.
        if ("1".equals(isMobileConfirm)) {//需要输入验证码和支付密码
            if (!StringUtils.isEmpty(verifyNumber)) {//验证码不为空
                if (verifyNumber.length() == 6) {//验证码长度正确
                    if (!StringUtils.isEmpty(payPassword)) {//第一次密码不为空
                        if (payPassword.length() == 6) {//密码长度6位
                            if (!StringUtils.isEmpty(surePayPassword)) {//确认密码不为空
                                if (surePayPassword.length() == 6) {//密码长度正确
                                    if (surePayPassword.equals(payPassword)) {//两次密码一致
                                        isNext = true;
                                    } else {
                                        ToastUtils.showShort("两次密码不一致");
                                        isNext = false;
                                    }
                                } else {
                                    ToastUtils.showShort("请输入6位确认密码");
                                    isNext = false;
                                }
                            } else {
                                ToastUtils.showShort("请输入6位确认密码");
                                isNext = false;
                            }
                        } else {
                            ToastUtils.showShort("请输入6位密码");
                            isNext = false;
                        }
                    } else {
                        ToastUtils.showShort("请输入6位密码");
                        isNext = false;
                    }

                } else {
                    ToastUtils.showShort("请输入6位验证码");
                    isNext = false;
                }
            } else {
                ToastUtils.showShort("请输入6位验证码");
                isNext = false;
            }
        } else {//不需要输入验证码和确认支付密码时直接需要输入密码
            if (!StringUtils.isEmpty(payPassword)) {
                if (payPassword.length() == 6) {
                    isNext = true;
                } else {
                    ToastUtils.showShort("请输入6位密码");
                    isNext = false;
                }
            } else {
                ToastUtils.showShort("请输入6位密码");
                isNext = false;
            }
        }
        return isNext;
    }
}
