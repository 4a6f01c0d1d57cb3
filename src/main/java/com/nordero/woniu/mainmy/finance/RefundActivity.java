/*
 * Shows what a lease contract owes for the current bill and lets the user enter a repayment
 * amount, which it hands to RefundPayTongLianActivity. onCreate reads contractId and lesseeId from
 * the intent, builds the views and calls getDate. getDate fills the overdue, late-fee and
 * amount-due labels and pre-fills the input with the full amount due. The next button checks the
 * input against the amount-due label, so it relies on getDate having written that label and stored
 * planId and billDate. A "LogoutActivity" broadcast closes the screen, and the receiver registered
 * in onCreate is removed in onDestroy.
 */
package com.nordero.woniu.mainmy.finance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.MyTextWatcher;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @类 描 述：还款
 */

public class RefundActivity extends BaseActivity implements View.OnClickListener, BroadcastUtils.IReceiver {
    private String alipayAccount;
    private String lesseeId, contractId;
    /**
     * Both come from the fee response and stay null until it succeeds with resCode "1"; the next
     * button passes them to the payment screen.
     */
    private String planId, billDate;
    private TextView mPriceYq, mPriceZnj, mPrice, mPeriods;
    private EditText mEtPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_layout);
        contractId = getIntent().getStringExtra("contractId");
        lesseeId = getIntent().getStringExtra("lesseeId");
        // onReceive closes this screen when the logout action arrives; the registration is paired
        // with the unregister call in onDestroy.
        BroadcastUtils.registerReceiver(this, this, "LogoutActivity");
        initView();
        getDate();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("还款");
        goBack.setOnClickListener(this);
        mPriceYq = (TextView) findViewById(R.id.tv_price_yq);
        mPriceZnj = (TextView) findViewById(R.id.tv_price_znj);
        mPrice = (TextView) findViewById(R.id.tv_price);
        mPeriods = (TextView) findViewById(R.id.tv_periods);
        mEtPrice = (EditText) findViewById(R.id.et_price);
        mEtPrice.addTextChangedListener(new MyTextWatcher(mEtPrice, 9, 9, this));

        findViewById(R.id.bt_next).setOnClickListener(this);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                String text = mEtPrice.getText().toString();//输入数
                String textPrice = mPrice.getText().toString();//应还数
                // The amount-due label always ends with the "元" suffix that getDate appends, so
                // dropping the last character leaves the bare number. For example, "1200.50元"
                // becomes "1200.50", which the checks below compare against.
                String textPrice1 = textPrice.substring(0, textPrice.length() - 1);
                if (StringUtils.isEmpty(text)) {
                    ToastUtils.showShort("金额必填");
                    return;
                }

                 // The checks run in this order and stop at the first failure, so the user sees
                 // only one message. The order is: empty, not a number, zero, negative, more than
                 // the amount due, then the NumberUtils.getMoney format check.
                 try {
                    Double.parseDouble(text);
                 } catch (NumberFormatException e) {
                    ToastUtils.showShort("支持小数点后2位，小数点前6位");
                    return;
                 }
                 if (Double.parseDouble(text) == 0) {
                    ToastUtils.showShort("不支持输入0");
                    return;
                }

                if (Double.parseDouble(text) < 0) {
                    ToastUtils.showShort("不支持输入小于0的数");
                    return;
                }
                if (Double.parseDouble(text) > Double.parseDouble(textPrice1)) {
                    ToastUtils.showShort("金额不能超过应还金额");
                    return;
                }
                if (!NumberUtils.getMoney(text)) {
                    ToastUtils.showShort("支持小数点后2位，小数点前6位");
                    return;
                }
                // The bill label goes in as the date argument and the entered text as the money
                // argument; the next screen sends that amount when it requests the repayment
                // order.
                RefundPayTongLianActivity.newStartActivity(billDate, mEtPrice.getText().toString(), planId, RefundActivity.this);
                break;
            case R.id.title_back:
                onBackPressed();
                break;
        }

    }


    public void getDate() {
        HttpRequestUtils.requestfinancerePayfee(contractId, lesseeId, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jSONObject = new JSONObject(new String(responseBody));
                    // Only a resCode of "1" updates the screen. Any other code, or a failed
                    // request, leaves the labels unset and planId and billDate null.
                    if ("1".equals(jSONObject.optString("resCode"))) {
                        JSONObject jsonObject = jSONObject.optJSONObject("data");
                        String overdueAmount = jsonObject.optString("overdueAmount");
                        mPriceYq.setText(overdueAmount + "元");
                        String delayAmount = jsonObject.optString("delayAmount");
                        mPriceZnj.setText(delayAmount + "元");
                        String expectAmount = jsonObject.optString("expectAmount");
                        mPrice.setText(expectAmount + "元");
                        // Pre-fills the input with the full amount due and puts the cursor after
                        // it, so the user can submit it unchanged or edit it.
                        mEtPrice.setText(expectAmount);
                        mEtPrice.setSelection(expectAmount.length());
                        // Joins the month and term fields around a fixed middle text; for example,
                        // month "3" and term "2" give "3月账单2". The same text is shown here and
                        // passed on by the next button.
                        billDate = jsonObject.optString("month") + "月账单" + jsonObject.optString("term");
                        mPeriods.setText(billDate);
                        alipayAccount = jsonObject.optString("alipayAccount");
                        planId = jsonObject.optString("planId");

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
