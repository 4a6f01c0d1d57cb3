/*
 * Shows one repayment bill, loaded by the "payid" extra, and lets the user open the bill's
 * contract or submit the repayment again. initData requests the bill, parses the "data" field into
 * a RefundBillEntity with Gson, and writes its amounts, dates, tenant, billing period and contract
 * number into the text views. The contract id from that response is kept for the contract row, and
 * payId is kept for the resubmit button, so both clicks depend on state set during loading.
 */
package com.nordero.woniu.mainmy.finance;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.finance.entity.RefundBillEntity;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentBillDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvArrearsMoney;
    private TextView mTvRefundDate;
    private TextView mTvCurrentBalance;
    private TextView mTvAmountOutstanding;
    private TextView mTvOverdueFine;
    private TextView mTvTenant;
    private TextView mTvBillingCycle;
    private TextView mTvContractCode;
    /**
     * Last parsed bill, replaced on each successful response.
     */
    private RefundBillEntity entity;
    /**
     * Set in initData before the request and reused by the resubmit button; it is never null after
     * that.
     */
    private String payId;
    private RelativeLayout mRlContract;
    /**
     * Null until a successful response sets it, so tapping the contract row before then sends a
     * null contractId extra.
     */
    private String mContractId;
    private TextView mTvRemark;
    private Button mBtnCommitAgain;
    private LinearLayout mLlUncheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hou_activity_repayment_bill_detail);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("账单详情");
        mTvArrearsMoney = (TextView) findViewById(R.id.tv_arrears_money);
        mTvRefundDate = (TextView) findViewById(R.id.tv_refund_date);
        mTvCurrentBalance = (TextView) findViewById(R.id.tv_current_balance);
        mTvAmountOutstanding = (TextView) findViewById(R.id.tv_amount_outstanding);
        mTvOverdueFine = (TextView) findViewById(R.id.tv_overdue_fine);
        mTvTenant = (TextView) findViewById(R.id.tv_tenant);
        mTvBillingCycle = (TextView) findViewById(R.id.tv_billing_cycle);
        mTvContractCode = (TextView) findViewById(R.id.tv_contract_code);
        mRlContract = (RelativeLayout) findViewById(R.id.rl_contract_repay);
        mRlContract.setOnClickListener(this);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
        mBtnCommitAgain = (Button) findViewById(R.id.btn_commit_again);
        mLlUncheck = (LinearLayout) findViewById(R.id.ll_uncheck);
    }

    private void setListener() {
        goBack.setOnClickListener(this);
        mBtnCommitAgain.setOnClickListener(this);
    }

    private void initData() {
        payId = getIntent().getStringExtra("payid");
        // A missing or empty extra becomes "", so the request always gets a non-null id.
        if (TextUtils.isEmpty(payId)) {
            payId = "";
        }
        HttpRequestUtils.requestRepaymentBilltDetail(payId, new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jo = new JSONObject(new String(responseBody));
                    if ("1".equals(jo.optString("resCode"))) {
                        // optString returns the data object as JSON text, which Gson then maps
                        // onto RefundBillEntity fields.
                        String data = jo.optString("data");
                        Gson gson = new Gson();
                        entity = gson.fromJson(data, RefundBillEntity.class);

                        // Money fields get a "元" suffix appended to the raw value, while dates and
                        // text fields are shown as returned. Example: an actual amount of 120.5
                        // displays as "120.5元".
                        mTvArrearsMoney.setText(entity.getActualAmount() + "元");
                        mTvRefundDate.setText(entity.getPayTime());
                        mTvCurrentBalance.setText(entity.getExpectAmount() + "元");
                        mTvAmountOutstanding.setText(entity.getOverdueAmount() + "元");
                        mTvOverdueFine.setText(entity.getDelayAmount() + "元");
                        mTvTenant.setText(entity.getName());
                        mTvBillingCycle.setText(entity.getBillPeroid());
                        mTvContractCode.setText(entity.getContractNo());
                        mContractId = entity.getContractId();
                    } else {
                        // Any other resCode shows resMsg and leaves the views and mContractId
                        // unchanged.
                        ToastUtils.showShort(jo.optString("resMsg"));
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.rl_contract_repay:
                Intent intent = new Intent(this, RepaymentContractDetailActivity.class);
                // Sends whatever mContractId holds at click time.
                intent.putExtra("contractId", mContractId);
                startActivity(intent);
                break;
            case R.id.btn_commit_again:
                Intent intent1 = new Intent(this, RepaymentCommitActivity.class);
                intent1.putExtra("payid", payId);
                startActivity(intent1);
                // Finishing removes this screen from the back stack, so pressing back in
                // RepaymentCommitActivity does not return to this bill.
                finish();
                break;
        }
    }
}
