/*
 * Copies a repayment order number to the clipboard and then opens another app by its package name,
 * so the user can pay there. newStartActivity puts a date string, an amount and planId into the
 * intent, and onCreate reads them back. The account view shows the date string and the number view
 * shows the amount. Pressing pay calls getOrderId, which requests an order for planId with that
 * amount. On success it replaces mOrderId with the server's repayId before copying it.
 */
package com.nordero.woniu.mainmy.finance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类 描 述：还款支付宝
 */

public class RefundPayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared by newStartActivity and onCreate; as the methods use them, REPAYID
     * carries the date and PERIODS carries the amount.
     */
    public static String PERIODS = "periods";
    public static String REPAYID = "repayid";
    public static String PLANID = "planId";
    /**
     * Holds the date string from the intent until getOrderId succeeds and overwrites it with the
     * server's repayId.
     */
    private String mOrderId;//订单号
    /**
     * Holds the amount passed in through the PERIODS extra; it is sent as the amount when the
     * order is requested.
     */
    private String mPeriods;//期数
    private Button mPayButton;
    private String planId;


    /**
     * 跳转
     */
    public static void newStartActivity(String date, String money, String planId, Activity context) {
        Intent intent = new Intent(context, RefundPayActivity.class);
        // The date argument is stored under REPAYID and the money argument under PERIODS, so
        // onCreate reads them into mOrderId and mPeriods.
        intent.putExtra(REPAYID, date);
        intent.putExtra(PERIODS, money);
        intent.putExtra(PLANID, planId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_pay_layout);
        Intent intent = getIntent();
        mOrderId = intent.getStringExtra(REPAYID);
        mPeriods = intent.getStringExtra(PERIODS);
        planId = intent.getStringExtra(PLANID);
        initView();

    }

    private void initView() {
        initTitle();
        titleTextV.setText("还款");
        goBack.setOnClickListener(this);
        mPayButton = (Button) findViewById(R.id.bt_pay);
        TextView mTvAccount = (TextView) findViewById(R.id.tv_account);
        TextView mTvNumber = (TextView) findViewById(R.id.tv_number);
        mPayButton.setOnClickListener(this);
        // The account view shows the date string from the intent and is not refreshed when
        // getOrderId later changes mOrderId.
        mTvAccount.setText(mOrderId);
        mTvNumber.setText(mPeriods);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                onBackPressed();
                break;
            case R.id.bt_pay://打开支付宝
                getOrderId();
                break;
        }
    }

    /**
     * Requests an order for planId with the amount from the previous screen. Only a resCode of "1"
     * copies the new order's id to the clipboard and opens the Alipay app by its package name. Any
     * other code does nothing visible here.
     */
    public void getOrderId() {
        HttpRequestUtils.requestGetFefundOrderId(planId, mPeriods, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jSONObject = new JSONObject(new String(responseBody));
                    if ("1".equals(jSONObject.optString("resCode"))) {
                        // From here on, mOrderId and the copied text hold this server id, not the
                        // date from the intent.
                        mOrderId = jSONObject.optJSONObject("data").optString("repayId");
                        //复制订单号
                        SystemUtils.setTextCopy(mOrderId, RefundPayActivity.this);
                        ToastUtils.showShort("已复制到剪切板");
                        SystemUtils.openAppByPackageName(RefundPayActivity.this, "com.eg.android.AlipayGphone");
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


}
