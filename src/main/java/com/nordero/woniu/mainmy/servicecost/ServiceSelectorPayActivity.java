/*
 * Shows a checkout screen for the service-fee order passed in as the "entity" extra and starts a
 * WeChat, Alipay or Allinpay payment for the channel picked in SelectorPayView. On creation it
 * displays the entity's amount, then getOrderPrice asks the server for the price, the callback
 * URLs, the Allinpay user id and secretStr, and stores them in fields that onClick reads later.
 * Before any channel starts, onClick compares an MD5 of price, order id and salt with secretStr.
 * All three channels end in the PayResultCallback methods: WeChat through the listener registered
 * on WXPayEntryActivity, Alipay through PayAllUtuils, and Allinpay through onActivityResult.
 */
package com.nordero.woniu.mainmy.servicecost;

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
 * 服务费支付
 * 
 */
public class ServiceSelectorPayActivity extends BaseActivity implements View.OnClickListener, PayResultCallback{

    /**
     * Public and static, so one value is shared by every instance of this screen; here it is only
     * read, as the suffix of the "paycompletedjump" analytics event.
     */
    public static String jumpType = "1";

    private TextView mMoney;

    private SelectorPayView mPayView;

    private MyNewOrderEntity mEntity;
    private boolean mIsFromHTML;

    /**
     * Starts as "1" and is set to "2" only when WeChat is chosen; its only use is as part of the
     * "paycompleted" analytics event name.
     */
    private String payType = "1";
    /**
     * Holds the entity's amount until the server price arrives, then the server value; the same
     * string feeds both the MD5 check and the amount sent to each channel.
     */
    private String mOrderPrice = "";

    /**
     * Used as both subject and body for Alipay and as the description for Allinpay, so it must be
     * set before a channel starts.
     */
    private String mPayType = "缴费";

    private IWXAPI api;

    /**
     * These three stay empty until getOrderPrice succeeds, and Alipay and Allinpay would then
     * receive empty callback parameters.
     */
    private String aliPayCallBackUrl = "";
    private String tongLianUserId = "";
    private String tongLianCallBackUrl = "";

    /**
     * While this is empty the amount check in onClick is skipped entirely.
     */
    private String secretStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_selector_pay_layout);
        // Precondition: callers must supply a MyNewOrderEntity under "entity", because the lines
        // below dereference it at once.
        mEntity = (MyNewOrderEntity) getIntent().getSerializableExtra("entity");
        mIsFromHTML = getIntent().getBooleanExtra("isFromHTML", false);
        // 1表示车载定位， 2表示车检预约，3表示车载优惠套餐
        mOrderPrice = mEntity.amount;
        // Picks the cashier label from the order type; for example, type "2" gives "车辆年检预约缴费". Any
        // other type uses typeStr, or the generic "缴费" when typeStr is empty.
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
                if(!TextUtils.isEmpty(mEntity.typeStr)) {
                    mPayType = mEntity.typeStr;
                } else {
                    mPayType = "缴费";
                }
                break;
        }

        // One API handle serves both the installed check and sendReq in wxPay.
        api = WXAPIFactory.createWXAPI(ServiceSelectorPayActivity.this, "YOUR_WX_APP_ID");

        initView();

        // Runs after initView because the response handler writes to mMoney, which initView
        // assigns.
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
        mMoney.setText(mEntity.amount + "元");

        mPayView = (SelectorPayView) findViewById(R.id.view_selectorpay);

        // Registers the WeChat result listener before any payment can start. It maps the SDK's
        // errCode values 0, -1 and -2 to completed, error and cancel, and it ignores every other
        // code.
        WXPayEntryActivity.isCode(new CodeConClickLin() {
            // 支付回调
            @Override
            public void BtConClick(BaseResp resp) {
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
                // 0 means nothing is selected; 1, 2 and 3 are WeChat, Alipay and Allinpay.
                switch (mPayView.getSelectorPay()) {
                    case 0:
                        ToastUtils.showShort("请选择支付方式");
                        break;

                    case 1:
                        payType = "2";
                        // The installed check comes first, so the amount check only runs when
                        // WeChat can actually open.
                        if (api.isWXAppInstalled()) {
                            if (!TextUtils.isEmpty(secretStr)) {
                                // Hashes the price text directly followed by the order id and the
                                // salt; for example, price "99.00" and id "123" hash "99.00123"
                                // plus the salt. The result is compared with the uppercased
                                // secretStr, and a mismatch aborts with a toast.
                                String a = MD5.EncoderByMd5(mOrderPrice + mEntity.id + "YOUR_MD5_SALT");
                                if (!a.equals(secretStr.toUpperCase())) {
                                    ToastUtils.showShort("订单金额有误，请联系客服");
                                    return;
                                }
                            }
                            wxPay();
                        } else {
                            ToastUtils.showShort("您的手机没有安装微信");
                        }
                        break;

                    case 2:
                        if (!TextUtils.isEmpty(secretStr)) {
                            String a = MD5.EncoderByMd5(mOrderPrice + mEntity.id + "YOUR_MD5_SALT");
                            if (!a.equals(secretStr.toUpperCase())) {
                                ToastUtils.showShort("订单金额有误，请联系客服");
                                return;
                            }
                        }
                        // The last argument hands this activity to PayAllUtuils as the result
                        // callback.
                        PayAllUtuils payU = new PayAllUtuils(ServiceSelectorPayActivity.this);
                        payU.getAliPay(mEntity.id, mPayType, mOrderPrice, mPayType, aliPayCallBackUrl, this);
                        break;

                    case 3:
                        if (!TextUtils.isEmpty(secretStr)) {
                            String a = MD5.EncoderByMd5(mOrderPrice + mEntity.id + "YOUR_MD5_SALT");
                            if (!a.equals(secretStr.toUpperCase())) {
                                ToastUtils.showShort("订单金额有误，请联系客服");
                                return;
                            }
                        }
                        // Builds the Allinpay request from the current price, order id, user id,
                        // callback URL and label; the outcome comes back later through
                        // onActivityResult.
                        APPayAssistEx.startPay(this, PaaCreator.randomPaa(mOrderPrice, mEntity.id, tongLianUserId, tongLianCallBackUrl, mPayType).toString(), "00");
                        break;

                    default:
                        break;
                }
                break;

        }

    }

    /**
     * Asks the server to prepare a WeChat payment for this order under the "service_fee" kind.
     * Every signed field comes from the server response, and the client only copies them into a
     * PayReq.
     */
    private void wxPay() {

        HttpRequestUtils.requestHttpServiceCostWXPay(sharedUtils.getUserId(), mEntity.id, "service_fee", new LodingAsyncHttpResponseHandler(
                ServiceSelectorPayActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // A resCode other than "1", or a response without a data object, shows the
                    // server's resMsg and sends nothing to WeChat.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject json = jsonObject.optJSONObject("data");

                        if (json != null) {
                            PayReq req = new PayReq();

                            req.appId = "YOUR_WX_APP_ID";
                            req.partnerId = json.optString("partnerid");
                            req.prepayId = json.optString("prepayid");
                            req.nonceStr = json.optString("noncestr");
                            req.timeStamp = json.optString("timestamp");
                            // Fixed package value that the WeChat SDK expects for app payments,
                            // unlike the other fields, which come from the server.
                            req.packageValue = "Sign=WXPay";
                            req.sign = json.optString("sign");
                            req.extData = "app data";
                            api.sendReq(req);
                        } else {
                            ToastUtils.showShort(jsonObject.optString("resMsg"));
                        }

                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }

                } catch (JSONException e) {
                    // A malformed response is only logged, and the user gets no message.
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
    public void onPayCompleted() {
        // Sends three events; for example, type "1" paid by WeChat gives "paycompleted12",
        // "paycompleted1" and "paycompletedjump1".
        MobclickAgentUtil.sendToUMeng(ServiceSelectorPayActivity.this, "paycompleted" + mEntity.type + payType);
        MobclickAgentUtil.sendToUMeng(ServiceSelectorPayActivity.this, "paycompleted" + mEntity.type);
        MobclickAgentUtil.sendToUMeng(this, "paycompletedjump" + jumpType);
        // RESULT_OK is the caller's only signal that payment succeeded, and the screen closes
        // right after.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onPayError() {

    }

    @Override
    public void onPayCancel() {

    }

    /**
     * Fetches the price and channel parameters used at checkout. On resCode "1" it overwrites
     * mOrderPrice and the callback fields; any other code only shows resMsg, and the entity's
     * amount stays in use.
     */
    public void getOrderPrice() {
        HttpRequestUtils.requestHttpServiceCostPriceAndCallback(sharedUtils.getUserId(), mEntity.id, new LodingAsyncHttpResponseHandler(this, true) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject json = jsonObject.optJSONObject("data");
                        mOrderPrice = json.optString("price");
                        aliPayCallBackUrl = json.optString("alipayCallBackUrl");
                        tongLianUserId = json.optString("tongLianUserId");
                        tongLianCallBackUrl = json.optString("tongLianCallBackUrl");
                        // The displayed amount is refreshed so it matches the price that will be
                        // charged.
                        mMoney.setText(mOrderPrice + "元");
                        secretStr = json.optString("secretStr");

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

        // 通联支付结果
        if (1356 == requestCode) {
            JSONObject retJson = null;
            String tl_pay_res = null;
            String payResult = "";
            if (null == data) {
                return;
            } else {
                Bundle bundle = data.getExtras();
                payResult = bundle.getString("result");
                try {
                    retJson = new JSONObject(payResult);
                    tl_pay_res = retJson.getString("allinpay_pay_res");
                    // These reads act only as presence checks. A missing field throws into the
                    // catch, but tl_pay_res is already assigned by then, so the outcome still
                    // depends on it alone.
                    retJson.getString("payAmount");
                    retJson.getString("payTime");
                    retJson.getString("payOrderId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (tl_pay_res != null && tl_pay_res.equals("allinpay_pay_success")) {
                    onPayCompleted();
                } else {
                    onPayError();
                }
            }
        }
    }

}
