/*
 * Runs the top-up payment screen: it fetches the order price, order id, callback URLs and a check
 * string from the server, shows the price read-only, and lets the user pay with the method chosen
 * in the selector view. Before any payment starts, the price and order id are hashed and compared
 * with the server's check string. WeChat results arrive through a callback registered with
 * WXPayEntryActivity, and the other channel's result arrives in onActivityResult. Both success
 * paths end in onPayCompleted, which broadcasts a web view refresh and closes the screen.
 */
package com.nordero.woniu.mainmy.earnestmoney;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.allinpay.appayassistex.APPayAssistEx;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.CodeConClickLin;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.pay.PayResultCallback;
import com.nordero.woniu.pay.alipay.PayAllUtuils;
import com.nordero.woniu.pay.weixinpay.MD5;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.PaaCreator;
import com.nordero.woniu.utils.PriceInputFilter;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.SelectorPayView;
import com.nordero.woniu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class EarnestMoneyPayActivity extends BaseActivity implements View.OnClickListener, PayResultCallback {

    private Button mGoPay;
    private EditText mMoney;
    /**
     * Empty until getOrderPrice succeeds; it is both the displayed amount and the amount passed to
     * every payment channel.
     */
    private String mOrderPrice = "";
    private String mOrderId;
    private IWXAPI api;
    private SelectorPayView mPayView;
    private String mId;
    /**
     * Reused as subject, body and pay type label for every channel.
     */
    private String mPayType = "充值";
    private String aliPayCallBackUrl = "";
    private String tongLianUserId = "";
    private String tongLianCallBackUrl = "";
    /**
     * Check string from the server; when it is empty, the hash comparison in selectorPay is
     * skipped entirely.
     */
    private String secretStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnestmoney_pay_layout);
        // One API handle serves both the installation check in selectorPay and sendReq in wxPay.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // Server key for getPriceAndCallBackUrl; it is distinct from mOrderId, which the server
        // returns.
        mId = getIntent().getStringExtra("id");
        initView();
    }

    private void initView() {
        initImageTitle();
        goBack.setOnClickListener(this);
        mGoPay = findViewById(R.id.bt_gopay);
        mGoPay.setOnClickListener(this);
        mMoney = findViewById(R.id.et_order_money);
        InputFilter[] moneyInput = new InputFilter[1];
        moneyInput[0] = new PriceInputFilter(100000.0);
        mMoney.setText(mOrderPrice);
        // Disabled because the amount comes only from the server response, not from user input.
        mMoney.setEnabled(false);
        mMoney.setClickable(false);
        titleTextV.setText("充值");
        // Asynchronous: until the response arrives, mOrderId is null and the price is empty, so a
        // pay tap before then uses those values.
        getOrderPrice();
        mPayView = findViewById(R.id.view_selectorpay);
        mPayView.setViewGoneTongLianPay();
        // Registers this screen's handler for WeChat results; any errCode other than -2, -1 or 0
        // falls through the switch and is ignored.
        WXPayEntryActivity.isCode(new CodeConClickLin() {
            @Override
            public void BtConClick(BaseResp baseResp) {
                switch (baseResp.errCode) {
                    case -2:
                        //cancel
                        onPayCancel();
                        break;
                    case -1:
                        //failed
                        onPayError();
                        break;
                    case 0:
                        //success
                        onPayCompleted();
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.bt_gopay:
                selectorPay();
                break;
        }
    }

    /**
     * Index 0 means nothing is selected; 1, 2 and 3 each start a different channel, and each runs
     * the same hash check first.
     */
    private void selectorPay() {
        switch (mPayView.getSelectorPay()) {
            case 0:
                ToastUtils.showShort("请选择支付方式");
                break;
            case 1:
                if (api.isWXAppInstalled()) {
                    if (!TextUtils.isEmpty(secretStr)) {
                        // Example: price "100.00" and order "A1" hash the string "100.00A1"
                        // followed by the salt; the result must equal secretStr upper-cased, or
                        // payment stops with a toast.
                        String secret = MD5.EncoderByMd5(mOrderPrice + mOrderId + "YOUR_SIGN_SALT");
                        if (!secret.equals(secretStr.toUpperCase())) {
                            ToastUtils.showShort("订单金额有误，请联系客服");
                            return;
                        }
                    }
                    // Only the installed case reaches the network; the unified order is requested
                    // here.
                    wxPay();
                } else {
                    ToastUtils.showShort("您的手机没有安装微信");
                    return;
                }
                break;
            case 2:
                if (!TextUtils.isEmpty(secretStr)) {
                    String secret = MD5.EncoderByMd5(mOrderPrice + mOrderId + "YOUR_SIGN_SALT");
                    if (!secret.equals(secretStr.toUpperCase())) {
                        ToastUtils.showShort("订单金额有误，请联系客服");
                        return;
                    }
                }
                PayAllUtuils allUtuils = new PayAllUtuils(this);
                // This activity is passed as the PayResultCallback, so that channel reports back
                // through onPayCancel, onPayError or onPayCompleted.
                allUtuils.getAliPay(mOrderId, mPayType, mOrderPrice, mPayType, aliPayCallBackUrl, this);
                break;
            case 3:
                if (!TextUtils.isEmpty(secretStr)) {
                    String secret = MD5.EncoderByMd5(mOrderPrice + mOrderId + "YOUR_SIGN_SALT");
                    if (!secret.equals(secretStr.toUpperCase())) {
                        ToastUtils.showShort("订单金额有误，请联系客服");
                        return;
                    }
                }
                // Builds the request payload from the price, order id, user id and callback URL;
                // its result comes back later through onActivityResult.
                String paa = PaaCreator.randomPaa(mOrderPrice, mOrderId, tongLianUserId, tongLianCallBackUrl, mPayType).toString();
                APPayAssistEx.startPay(this, paa, "00");
                break;
        }
    }

    /**
     * Asks the server for a prepay order and turns the returned fields into a PayReq; the payment
     * outcome arrives through the callback registered in initView.
     */
    private void wxPay() {
        HttpRequestUtils.wxPayShopUnifiedOrder(mOrderId, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    // A resCode of "1" is the only success value; anything else, or a missing data
                    // object, shows the server's resMsg.
                    if ("1".equals(resCode)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            PayReq req = new PayReq();
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = data.optString("partnerid");
                            req.prepayId = data.optString("prepayid");
                            req.nonceStr = data.optString("noncestr");
                            req.timeStamp = data.optString("timestamp");
                            // A fixed package value, while the other fields are copied unchanged
                            // from the server data.
                            req.packageValue = "Sign=WXPay";
                            req.sign = data.optString("sign");
                            req.extData = "app data";
                            // Only hands the request to the WeChat app; nothing here waits for the
                            // result.
                            api.sendReq(req);
                        } else {
                            ToastUtils.showShort(jsonObject.optString("resMsg"));
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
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
    public void onPayCancel() {

    }

    @Override
    public void onPayError() {

    }

    /**
     * Broadcasts a refresh before finishing, so listeners update after this screen closes.
     */
    @Override
    public void onPayCompleted() {
        Intent intent2 = new Intent();
        intent2.setAction(BroadcastUtils.BROADCAST_REFRESH_WEBVIEW);
        sendBroadcast(intent2);
        finish();
    }

    public void getOrderPrice() {
        HttpRequestUtils.getPriceAndCallBackUrl(mId, new LodingAsyncHttpResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    if ("1".equals(resCode)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        // These fields are filled only on resCode "1"; on failure they keep their
                        // previous values, so pay taps use empty or null data.
                        mOrderPrice = data.optString("price");
                        aliPayCallBackUrl = data.optString("alipayCallBackUrl");
                        tongLianUserId = data.optString("tongLianUserId");
                        tongLianCallBackUrl = data.optString("tongLianCallBackUrl");
                        mOrderId = data.optString("orderId");
                        secretStr = data.optString("secretStr");
                        // Replaces the empty text set in initView.
                        mMoney.setText(mOrderPrice);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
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

    /**
     * Handles the result of the payment started with APPayAssistEx.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All other request codes are ignored here.
        if (1356 == requestCode) { //通联支付完成
            if (data == null) {
                return;
            }
            JSONObject resultJson = null;
            String payResult = null;
            try {
                resultJson = new JSONObject(data.getExtras().getString("result"));
                // payResult is assigned before the other keys are read, so a missing payAmount or
                // payTime still leaves a success result usable below.
                payResult = resultJson.getString("allinpay_pay_res");
                String payAmount = resultJson.getString("payAmount");
                String payTime = resultJson.getString("payTime");
                String payOrderId = resultJson.getString("payOrderId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A null result, caused by a parse failure or a missing key, is treated as an error.
            if (payResult != null && payResult.equals("allinpay_pay_success")) {
                ToastUtils.showShort("支付成功");
                onPayCompleted();
            } else {
                onPayError();
            }
        }
    }
}
