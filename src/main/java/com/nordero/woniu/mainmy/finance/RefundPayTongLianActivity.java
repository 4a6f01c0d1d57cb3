/*
 * Confirms a repayment amount for a bill and leads on to entering bank-card details for paying it.
 * newStartActivity puts the bill label, the amount and planId into the intent, and onCreate reads
 * them back. It shows the amount on the price label and the pay button, then calls getOrderId,
 * which requests a repayment order for planId and that amount. The pay button only proceeds once
 * that request has stored a repayId in mOrderId, and it passes that id to InputBankInfoActivity. A
 * "LogoutActivity" broadcast closes the screen, and the receiver registered in onCreate is removed
 * in onDestroy.
 */
package com.nordero.woniu.mainmy.finance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.StringUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 还款
 */

public class RefundPayTongLianActivity extends BaseActivity implements View.OnClickListener, BroadcastUtils.IReceiver {

    /**
     * Extra keys shared by newStartActivity and onCreate; REPAYID carries the bill label and
     * PERIODS carries the amount.
     */
    public static String PERIODS = "periods";
    public static String REPAYID = "repayid";
    public static String PLANID = "planId";
    /**
     * Stays null until the order request succeeds with resCode "1".
     */
    private String mOrderId = null;//订单号
    private String mBillDate;//账单月份
    private String mPeriods;//期数
    /**
     * Holds the same value as mPeriods and is the amount sent in the order request.
     */
    private String money;
    private TextView mTvPrice;//还款金额
    private Button mPayButton;
    private String planId;


    /**
     * 跳转
     */
    public static void newStartActivity(String date, String money, String planId, Activity context) {
        Intent intent = new Intent(context, RefundPayTongLianActivity.class);
        intent.putExtra(REPAYID, date);
        intent.putExtra(PERIODS, money);
        intent.putExtra(PLANID, planId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_pay_tonglian_layout);
        BroadcastUtils.registerReceiver(this, this, "LogoutActivity");

        //请求网络---获取订单号,期数,
        Intent intent = getIntent();
        mBillDate = intent.getStringExtra(REPAYID);
        mPeriods = intent.getStringExtra(PERIODS);
        money = mPeriods;
        planId = intent.getStringExtra(PLANID);
        initView();
        // The order is requested as soon as the screen opens, so a repayId is usually in place by
        // the time the user taps pay.
        getOrderId();

    }

    private void initView() {
        initTitle();
        titleTextV.setText("还款");
        goBack.setOnClickListener(this);
        mPayButton = (Button) findViewById(R.id.bt_pay);
        TextView mTvAccount = (TextView) findViewById(R.id.tv_price);
        TextView mTvNumber = (TextView) findViewById(R.id.tv_bill_date);
        mPayButton.setOnClickListener(this);
        // For example, an amount of "500.00" makes the button read "确认支付 ￥ 500.00" and the price
        // label read "￥ 500.00".
        mPayButton.setText("确认支付 ￥ " + mPeriods);
        mTvAccount.setText("￥ " + mPeriods);
        mTvNumber.setText(mBillDate);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.bt_pay://补充银行卡信息界面
                // Taps made before a successful order response, or after a failed one, do nothing.
                if (StringUtils.isEmpty(mOrderId)) {
                    return;
                }
                Intent intent = new Intent(RefundPayTongLianActivity.this, InputBankInfoActivity.class);
                intent.putExtra("repayId", mOrderId);
                startActivity(intent);
                break;
        }
    }

    public void getOrderId() {
        HttpRequestUtils.requestGetFefundOrderId(planId, money, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jSONObject = new JSONObject(new String(responseBody));
                    // Any other resCode, or a failed request, leaves mOrderId null, so the pay
                    // button does nothing.
                    if ("1".equals(jSONObject.optString("resCode"))) {
                        JSONObject jSONObject1 = jSONObject.optJSONObject("data");
                        mOrderId = jSONObject1.optString("repayId");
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
    public void onReceive(Context context, Intent intent) {
        // Any other action is ignored.
        if (intent.getAction().equals("LogoutActivity")) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in onCreate.
        BroadcastUtils.unRegisterReceiver(this);
    }
}
