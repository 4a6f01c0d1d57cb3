/*
 * Cashier screen that pays for one order passed in as a serialized MyNewOrderEntity extra.
 * onCreate derives a display label from the order type, initView wires the buttons and a WeChat
 * result listener, and getOrderPrice then fetches the server price, callback URLs and a hash
 * string, which replace the values first taken from the entity. The pay button reads the choice
 * from SelectorPayView, checks the price against that hash and starts WeChat, Alipay through
 * PayAllUtuils, or APPayAssistEx. WeChat and APPayAssistEx results are mapped onto the
 * PayResultCallback methods, and this activity is passed to PayAllUtuils as that callback.
 */
package com.nordero.woniu.mainhome.cardetection;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.allinpay.appayassistex.APPayAssistEx;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.CodeConClickLin;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.pay.PayResultCallback;
import com.nordero.woniu.pay.alipay.PayAllUtuils;
import com.nordero.woniu.pay.weixinpay.MD5;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.PaaCreator;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.SelectorPayView;
import com.nordero.woniu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付页面公用的
 */
public class SelectorPayActivity extends BaseActivity implements View.OnClickListener, PayResultCallback {
    
    /**
     * Static, so its value is shared by all instances and outlives this activity; within this
     * class it is only read, as the suffix of the paycompletedjump analytics event.
     */
    public static String jumpType = "1";

    /** 选择支付方式 */
    private SelectorPayView mPayView;
    private MyNewOrderEntity mEntity;
    private TextView mMoney;

    /**
     * Analytics suffix for the chosen route: it starts at 1, and only the WeChat branch sets it to
     * 2, which it keeps even if the user switches to another method on the same screen.
     */
    private String payType = "1";

    private boolean mIsFromHTML;
    /**
     * Starts as the entity amount and is replaced by the server price once getOrderPrice succeeds;
     * the hash check and the Alipay and APPayAssistEx requests use this value.
     */
    private String mOrderPrice = "";
    private String mPayType = "缴费";
    private String aliPayCallBackUrl = "";
    private String tongLianUserId = "";
    private String tongLianCallBackUrl = "";

    /**
     * Filled only by getOrderPrice; while it is empty (before the response arrives, or when the
     * server omits it) the price check in onClick is skipped.
     */
    private String secretStr = "";

    /** 微信支付 */
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_selector_pay_layout);

        mEntity = (MyNewOrderEntity) getIntent().getSerializableExtra("entity");

        mIsFromHTML = getIntent().getBooleanExtra("isFromHTML", false);
        mOrderPrice = mEntity.amount;

        // Example: type 2 gives 车辆年检预约缴费, while an unknown type 5 with an empty typeStr falls back
        // to 缴费.
        switch (mEntity.type) {
        case "1":

            mPayType = "车载定位缴费";

            break;
        case "2":

            mPayType = "车辆年检预约缴费";
            break;
        case "3":

            mPayType = "车辆优惠套餐缴费";
            break;

        default:

            if (!TextUtils.isEmpty(mEntity.typeStr)) {
                mPayType = mEntity.typeStr;
            } else {
                mPayType = "缴费";
            }
            break;
        }

        // Must exist before any click reaches onClick, which calls isWXAppInstalled on it.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        initView();
        // Runs after initView because its success handler writes to mMoney, which initView looks
        // up.
        getOrderPrice();
    }

    private void initView() {
        initImageTitle();
        goBack.setOnClickListener(this);
        titleTextV.setText("蜗牛收银台");
        setPageName();

        titleImage2.setImageResource(R.drawable.img_kefu);
        titleImage2.setOnClickListener(this);

        findViewById(R.id.bt_gopay).setOnClickListener(this);
        mMoney = (TextView) findViewById(R.id.order_money);
        // Shows the entity amount only provisionally; a successful getOrderPrice rewrites it with
        // the server price.
        mMoney.setText(mEntity.amount + "元");
        mPayView = (SelectorPayView) findViewById(R.id.view_selectorpay);

        /***
         * 微信支付回调
         */
        WXPayEntryActivity.isCode(new CodeConClickLin() {

            @Override
            public void BtConClick(BaseResp resp) {
                // 微信支付返回code码 0 成功 -2 取消 -1 错误
                switch (resp.errCode) {

                case 0:
                    onPayCompleted();
                    break;
                case -1:
                    onPayError();
                    break;
                case -2:
                    onPayCancel();
                    break;
                // Any errCode other than 0, -1 and -2 triggers no callback.
                default:
                    break;
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.title_back:

            onBackPressed();

            break;
        case R.id.title_right2_image:
            SystemUtils.phoneNumberAlert(this);
            break;
        case R.id.bt_gopay:

            // 0 means nothing is selected, and 1, 2 and 3 start the three routes below; any other
            // value does nothing.
            switch (mPayView.getSelectorPay()) {
            case 0:
                ToastUtils.showShort("请选择支付方式");

                break;
            case 1:
            	
            	// Set before the install check, so it becomes 2 even when WeChat is missing and no
            	// payment starts.
            	payType = "2";
            	
                if (api.isWXAppInstalled()) {

                    // The digest covers the price, then the order id, then a fixed salt; for
                    // example, price 99.00 and id 123 hash 99.00123 followed by the salt. It is
                    // compared with secretStr upper-cased, and a mismatch stops the payment with a
                    // toast.
                    if (!TextUtils.isEmpty(secretStr) && !MD5.EncoderByMd5(mOrderPrice + mEntity.id + "SECRET_SALT_PLACEHOLDER").equals(secretStr.toUpperCase())) {
                        ToastUtils.showShort("订单金额有误，请联系客服");
                        break;
                    }

                    wxPay();
                } else {
                    ToastUtils.showShort("您的手机没有安装微信");
                }
                break;
            case 2:
                /***
                 * 支付宝支付
                 */

                if (!TextUtils.isEmpty(secretStr) && !MD5.EncoderByMd5(mOrderPrice + mEntity.id + "SECRET_SALT_PLACEHOLDER").equals(secretStr.toUpperCase())) {
                    ToastUtils.showShort("订单金额有误，请联系客服");
                    break;
                }

                PayAllUtuils utuils = new PayAllUtuils(this);
                // Passes this activity as the PayResultCallback and uses mPayType in two argument
                // positions.
                utuils.getAliPay(mEntity.id, mPayType, mOrderPrice, mPayType, aliPayCallBackUrl, this);

                break;
            case 3:

                /***
                 * 通联支付
                 */

                if (!TextUtils.isEmpty(secretStr) && !MD5.EncoderByMd5(mOrderPrice + mEntity.id + "SECRET_SALT_PLACEHOLDER").equals(secretStr.toUpperCase())) {
                    ToastUtils.showShort("订单金额有误，请联系客服");
                    break;
                }

                // The user id and callback URL come from getOrderPrice and are still empty strings
                // if that request has not succeeded.
                JSONObject jsonObject = PaaCreator.randomPaa(mOrderPrice, mEntity.id, tongLianUserId, tongLianCallBackUrl, mPayType);
                APPayAssistEx.startPay(this, jsonObject.toString(), "00");
                break;
            }

            break;
        }
    }

    /** 微信支付 */
    private void wxPay() {

        // Only the user id and order id are sent; neither mOrderPrice nor the hash is part of this
        // request.
        HttpRequestUtils.wxPayUnifiedOrder(String.valueOf(sharedUtils.getUserId()), mEntity.id, new LodingAsyncHttpResponseHandler(SelectorPayActivity.this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));

                    // A payment is launched only when resCode is 1 and data is an object;
                    // otherwise resMsg is toasted, and a malformed body only logs the
                    // JSONException.
                    if ("1".equals(jsonObject.optString("resCode"))) {

                        JSONObject object = jsonObject.optJSONObject("data");

                        if (object != null) {

                            PayReq req = new PayReq();

                            req.appId = "WX_APP_ID_PLACEHOLDER";
                            req.partnerId = object.optString("partnerid");
                            req.prepayId = object.optString("prepayid");
                            req.nonceStr = object.optString("noncestr");
                            req.timeStamp = object.optString("timestamp");
                            // Fixed package value; every other field is copied from data.
                            req.packageValue = "Sign=WXPay";
                            req.sign = object.optString("sign");
                            req.extData = "app data"; // optional

                            // The outcome arrives later through the listener registered in
                            // initView, not here.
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

    /***
     * 支付成功回调
     */
    @Override
    public void onPayCompleted() {

        // When opened from a web page, the caller gets RESULT_OK and this screen just closes;
        // otherwise the order list opens with isSuccess true before finishing.
        if (mIsFromHTML) {
            setResult(RESULT_OK);
        } else {
            Intent intent = new Intent(SelectorPayActivity.this, MyNewOrderActivity.class);
            intent.putExtra("isSuccess", true);
            startActivity(intent);
        }

        // Three events follow: type plus payType (for example, type 1 paid by WeChat gives
        // paycompleted12), then type alone, then the static jumpType.
        MobclickAgentUtil.sendToUMeng(this, "paycompleted" + mEntity.type + payType);
        MobclickAgentUtil.sendToUMeng(this, "paycompleted" + mEntity.type);

        MobclickAgentUtil.sendToUMeng(this, "paycompletedjump" + jumpType );
        finish();
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPayError() {

    }

    public void getOrderPrice() {

        HttpRequestUtils.doHttpGetOrderPrice(mEntity.id, new LodingAsyncHttpResponseHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        // Every field is read with optString, so a missing key yields an empty
                        // string rather than an exception; an empty secretStr therefore disables
                        // the price check.
                        mOrderPrice = jsonObject.optString("data");
                        aliPayCallBackUrl = jsonObject.optString("backup");
                        tongLianUserId = jsonObject.optString("tongLianUserId");
                        tongLianCallBackUrl = jsonObject.optString("tongLianCallBackUrl");

                        secretStr = jsonObject.optString("secretStr");

                        // Replaces the provisional entity amount shown by initView.
                        mMoney.setText(mOrderPrice + "元");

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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
        super.onActivityResult(requestCode, resultCode, data);
        // Only requestCode 1356 with non-null data is handled; other results just go to super.
        if (1356 == requestCode && null != data) {

            /*
             * 通联支付结果：支付状态、金额、支付时间和交易流水号
             */
            String msg = null;
            JSONObject json;
            try {
                json = new JSONObject(data.getExtras().getString("result"));
                // msg is assigned before the three following reads, so a missing payAmount,
                // payTime or payOrderId still leaves msg set; those values are discarded, and the
                // reads only act as presence checks that can throw.
                msg = json.getString("allinpay_pay_res");
                json.getString("payAmount");
                json.getString("payTime");
                json.getString("payOrderId");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Anything other than an exact allinpay_pay_success counts as an error, including
            // unparsable result JSON.
            if (msg != null && msg.equals("allinpay_pay_success")) {
                onPayCompleted();
            } else {
                onPayError();
            }
        }
    }

}
