/*
 * Loads and shows one order, given the id extra set by MyOrderActivity, and lets the user pay an
 * unpaid order. initData fills the views according to the returned orderState. For an unpaid order
 * it starts a once-per-second countdown, driven by mHandler calling formatLongToTimeStr, which
 * reloads the details when time runs out. Paying goes through an action sheet to either aliPay or
 * wxPay. Both report back through this class's PayResultCallback methods: Alipay by receiving this
 * activity, and WeChat through the listener registered with WXPayEntryActivity in initView.
 * onPayCompleted stops the countdown, tells the order list to refresh and reloads the details.
 */
package com.nordero.woniu.shop.order;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.CodeConClickLin;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.pay.PayResultCallback;
import com.nordero.woniu.pay.alipay.PayAllUtuils;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyOrderDetailsActivity extends BaseActivity implements PayResultCallback, View.OnClickListener {
    @BindView(R.id.titile_right_checkBox)
    CheckBox titileRightCheckBox;
    @BindView(R.id.title_back)
    ImageButton titleBack;
    @BindView(R.id.title_lable)
    TextView titleLable;
    @BindView(R.id.title_right)
    Button titleRight;
    @BindView(R.id.title_right2)
    Button titleRight2;
    @BindView(R.id.title_right2_image)
    ImageView titleRight2Image;
    @BindView(R.id.title_root)
    RelativeLayout titleRoot;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_status_content)
    TextView tvStatusContent;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_order_code)
    TextView tvOrderCode;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_order_name)
    TextView tvOrderName;
    @BindView(R.id.tv_order_price)
    TextView tvOrderPrice;
    @BindView(R.id.ll_order_top)
    LinearLayout llOrderTop;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.ll_order_status)
    LinearLayout llOrderStatus;
    @BindView(R.id.tv_order_paytime)
    TextView tvOrderPaytime;
    @BindView(R.id.ll_order_paytime)
    LinearLayout llOrderPaytime;
    @BindView(R.id.tv_order_pay)
    TextView tvOrderPay;
    @BindView(R.id.ll_order_pay)
    LinearLayout llOrderPay;
    @BindView(R.id.ll_bottom_pay)
    LinearLayout llBottomPay;
    /**
     * The order id from the intent; every reload, including the one at countdown end, uses it.
     */
    private String id;
    /**
     * Seconds left to pay; set from the server on each unpaid load and lowered by one on each
     * tick.
     */
    private int mLastTime = 0;
    /**
     * Amount text from the last successful load, passed to the Alipay request.
     */
    private String amountStr;
    /**
     * Read from the top level of the response, not from its data object.
     */
    private String aliPayCallBackUrl; // 阿里支付

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activiy_myorder_layout);
        // Created before any click handler can run, because onViewClicked and wxPay both use api.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        ButterKnife.bind(this);
        initView();
        initCallbackView(this);
        id = getIntent().getStringExtra("id");
        initData(id);
    }

    private void initView() {
        initTitle();
        titleTextV.setText("订单详情");
        goBack.setOnClickListener(this);
        // Maps the WeChat result code to this activity's PayResultCallback methods; codes other
        // than -1, -2 and 0 are ignored.
        WXPayEntryActivity.isCode(new CodeConClickLin() {
            @Override
            public void BtConClick(BaseResp resp) {
                switch (resp.errCode) {
                    case -1://支付失败
                        onPayError();
                        break;
                    case -2://用户取消
                        onPayCancel();
                        break;
                    case 0://支付成功
                        onPayCompleted();
                        break;
                }
            }
        });
    }

    private void initData(String id) {

        HttpRequestUtils.dohttpGetDetailsOrder(id, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject object = jsonObject.optJSONObject("data");
                        String orderState = object.optString("orderState");
                        tvOrderCode.setText(object.optString("orderId"));
                        tvOrderTime.setText(object.optString("createdTime"));
                        tvOrderName.setText(object.optString("title"));
                        //有效期
                        String strExpireDate = object.optString("strExpireDate");
                        // Order type 3 appends the days and area from the nested result object.
                        // Other types append the expiry date only when one is present; otherwise
                        // the title set just above stays.
                        if ("3".equals(object.optString("orderType"))) {
                            JSONObject result = object.optJSONObject("result");
                            tvOrderName.setText(object.optString("title") + " \n" + result.optString("days") + "天- " + result.optString("protomeArea"));
                        } else if (!StringUtils.isEmpty(strExpireDate))
                            tvOrderName.setText(object.optString("title") + "   有效期至" + strExpireDate);
                        amountStr = object.optString("amount");
                        tvOrderPrice.setText(amountStr + "元");
                        aliPayCallBackUrl = jsonObject.optString("alipayCallBackUrl");
                        switch (orderState) {
                            case "0":
                                tvStatus.setText("未支付");
                                llBottomPay.setVisibility(View.VISIBLE);
                                tvMoney.setText(object.optString("amount"));
                                // The countdown counts whole seconds, rounded up, decremented once per tick.
                                mLastTime = (object.optInt("remainMillisecond") + 999) / 1000;
                                // A missing remainMillisecond reads as 0 and skips the countdown.
                                // For example, 125500 ms gives (125500 + 999) / 1000 = 126
                                // seconds.
                                if (mLastTime > 0) {
                                    formatLongToTimeStr();
                                }
                                break;
                            case "1":
                                tvStatus.setText("已支付");
                                // The paid layout hides the top banner and pay bar and shows the
                                // status, pay time and pay method rows.
                                llOrderTop.setVisibility(View.GONE);
                                llOrderPay.setVisibility(View.VISIBLE);
                                llOrderPaytime.setVisibility(View.VISIBLE);
                                llOrderStatus.setVisibility(View.VISIBLE);
                                llBottomPay.setVisibility(View.GONE);
                                tvOrderStatus.setText("已支付");
                                tvOrderPaytime.setText(object.optString("paymentTime"));
                                String payChannel = object.optString("payChannel");
                                // Pay channel 1 shows WeChat; any other value shows Alipay.
                                tvOrderPay.setText("1".equals(payChannel) ? "微信" : "支付宝");
                                break;
                            case "2":
                                tvStatus.setText("已关闭");
                                llBottomPay.setVisibility(View.GONE);
                                llOrderTop.setBackgroundResource(R.drawable.shape_gradient_order_details_gray);
                                tvStatusContent.setText("订单已超时自动取消");
                                ivStatus.setImageResource(R.drawable.order_details_yiguanbi_image);
                                break;
                        }
                        showSuccess();
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                        showLoadingFail();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showLoadingFail();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                // Only a lost connection changes the screen; other request failures leave it as it
                // is.
                if (!SystemUtils.isNetworkAvailable(MyOrderDetailsActivity.this)) {
                    showNoNetWork();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });

    }

    @OnClick({R.id.tv_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_pay:
                // Action sheet item 0 starts Alipay and item 1 starts WeChat Pay; any other
                // position does nothing.
                new AlertView("支付", null, "取消", null, new String[]{"支付宝支付", "微信支付"}, this, AlertView.Style.ActionSheet, new OnAlertItemClickListener() {
                    @Override
                    public void onAlertItemClick(Object o, int position) {
                        switch (position) {
                            case 0:
                                aliPay();
                                break;
                            case 1:
                                // Checks that WeChat is installed before asking the server for a
                                // prepay order.
                                if (api.isWXAppInstalled()) {
                                    wxPay();
                                } else {
                                    ToastUtils.showShort("您的手机没有安装微信");
                                }
                                break;
                        }
                    }
                }).show();

                break;
        }
    }

    //支付宝支付

    private void aliPay() {
        PayAllUtuils utuils = new PayAllUtuils(this);
        // Order code and name are taken from the views filled by the last load, so this depends on
        // a prior successful initData; for type 3 orders the name includes the days and area.
        utuils.getAliPay(tvOrderCode.getText().toString(), "购买" + tvOrderName.getText().toString(), amountStr, "购买" + tvOrderName.getText().toString(), aliPayCallBackUrl, this);
    }

    /**
     * Each call shows the remaining time, then either schedules the next call one second later or,
     * at zero, cancels pending ticks and reloads. The text is built before the decrement, so
     * mLastTime 125 shows 2 minutes 5 seconds and leaves 124. At 60 or less the whole value is
     * shown as seconds.
     */
    public void formatLongToTimeStr() {
        int min = 0;
        int sec = mLastTime;
        if (mLastTime > 60) {
            min = mLastTime / 60;
            sec = mLastTime % 60;
        }
        String status = "订单已经提交，请在" + min + "分" + sec + "秒内完成支付超时订单将自动取消";
        if (mLastTime > 0) {
            mLastTime--;
            Message message = new Message();
            message.obj = "100";
            mHandler.sendMessageDelayed(message, 1 * 1000);
        } else {
            // Pending ticks are cleared so the reload does not race a scheduled tick; if the
            // server still reports unpaid time, the reload starts a new countdown.
            mHandler.removeCallbacksAndMessages(null);
            initData(id);
        }
        tvStatusContent.setText(status);
    }

    /**
     * Every delayed message posted by formatLongToTimeStr leads to exactly one further tick.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            formatLongToTimeStr();
            return false;
        }
    });

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued ticks so no tick updates views after the activity is destroyed.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onRefreshData() {
        super.onRefreshData();
        initData(id);
    }

    @Override
    public void onPayCompleted() {
        ToastUtils.showShort("支付成功");
        // Stops the countdown before reloading, so the paid layout is not overwritten by a tick.
        mHandler.removeCallbacksAndMessages(null);
        // MyOrderActivity listens for this event type and reloads its list from page 1.
        EventBus.getDefault().post(new EventMsgUtils("orderlistregreshevent", ""));
        initData(id);
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPayError() {

    }

    private IWXAPI api;

    /**
     * Asks the server for WeChat prepay parameters for the displayed order code and sends them to
     * the WeChat app; the result comes back through the listener set in initView.
     */
    private void wxPay() {
        HttpRequestUtils.wxPayOrderDetails(tvOrderCode.getText().toString(), new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data != null) {
                            PayReq req = new PayReq();
                            // Uses the same app id that was given to createWXAPI in onCreate.
                            req.appId = "YOUR_WECHAT_APP_ID";
                            req.partnerId = data.optString("partnerid");
                            req.prepayId = data.optString("prepayid");
                            req.nonceStr = data.optString("noncestr");
                            req.timeStamp = data.optString("timestamp");
                            // The fixed package value that a WeChat app-pay request carries.
                            req.packageValue = "Sign=WXPay";
                            req.sign = data.optString("sign");
                            req.extData = "app data";
                            api.sendReq(req);
                        } else
                            ToastUtils.showShort(jsonObject.optString("resMsg"));
                    } else
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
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
    public void onClick(View view) {
        // goBack is wired to this listener in initView; only a view whose id is title_back
        // triggers going back.
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }
}
