/*
 * Shows the details of one repayment contract. The contract id comes from the "contractId" extra.
 * initData requests the contract detail and uses Gson to parse the response's "data" into
 * RefundContractEntity. It then fills the text fields, with display rules for rates and repayment
 * method. The back button only finishes the activity.
 */
package com.nordero.woniu.mainmy.finance;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.finance.entity.RefundContractEntity;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentContractDetailActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvContractCode;
    private TextView mTvStartInterestDate;
    private TextView mTvName;
    private TextView mTvPrice;
    private TextView mTvApr;
    private TextView mTvRefundType;
    private TextView mTvTimes;
    private TextView mTvRefundTimes;
    private TextView mTvPenaltyDayRate;
    private TextView mTvRefundDate;
    private String mContractId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_repayment_contract);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("合同详情");
        mTvContractCode = findViewById(R.id.tv_contract_code);
        mTvStartInterestDate = findViewById(R.id.tv_start_interest_date);
        mTvName = findViewById(R.id.tv_name);
        mTvPrice = findViewById(R.id.tv_price);
        mTvApr = findViewById(R.id.tv_apr);
        mTvRefundType = findViewById(R.id.tv_refund_type);
        mTvTimes = findViewById(R.id.tv_times);
        mTvRefundTimes = findViewById(R.id.tv_refund_times);
        mTvPenaltyDayRate = findViewById(R.id.tv_penalty_rate);
        mTvRefundDate = findViewById(R.id.tv_refund_date);
    }

    private void setListener() {
        goBack.setOnClickListener(this);
    }

    private void initData() {
        mContractId = getIntent().getStringExtra("contractId");
        // The true flag and the activity are passed to the loading handler that wraps this
        // request's callbacks.
        HttpRequestUtils.requestRepaymentContractDetail(mContractId, new LodingAsyncHttpResponseHandler(true,
                this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    // Only resCode "1" fills the fields; otherwise the server's resMsg is shown
                    // and the layout's default texts stay.
                    if ("1".equals(json.optString("resCode"))) {
                        String data = json.optString("data");
                        Gson gson = new Gson();
                        RefundContractEntity refundContractEntity = gson.fromJson(data, RefundContractEntity.class);
                        //合同编号字段
                        mTvContractCode.setText(refundContractEntity.getContractNo());
                        //开始计息日期
                        mTvStartInterestDate.setText(refundContractEntity.getPayoutDate());
                        //物品名称
                        mTvName.setText(refundContractEntity.getName());
                        //融资金额
                        mTvPrice.setText(refundContractEntity.getFinancingAmount() + "元");
                        //年化利率
                        if (!TextUtils.isEmpty(refundContractEntity.getYearRate()) && !"0".equals(refundContractEntity.getYearRate())) {
                            mTvApr.setText(refundContractEntity.getYearRate() + "%");
                        } else {
                            mTvApr.setText("--");
                        }
                        //还款方式
                        if (!TextUtils.isEmpty(refundContractEntity.getPayMethod()) && !"0".equals(refundContractEntity.getPayMethod())) {
                            if (!TextUtils.isEmpty(refundContractEntity.getPayMethod()) && "1".equals(refundContractEntity.getPayMethod())) {
                                mTvRefundType.setText("等额本息");
                            } else {
                                mTvRefundType.setText("等额本金");
                            }
                        } else {
                            mTvRefundType.setText("暂无");
                        }

                        //期数
                        mTvTimes.setText(refundContractEntity.getTerm() + "期");
                        mTvRefundTimes.setText(refundContractEntity.getPayoffTerm());
                        //逾期日利率
                        if (!TextUtils.isEmpty(refundContractEntity.getPenaltyDayRate()) && !"0".equals(refundContractEntity.getPenaltyDayRate())) {
                            mTvPenaltyDayRate.setText(refundContractEntity.getPenaltyDayRate() + "%");
                        } else {
                            mTvPenaltyDayRate.setText("--");
                        }
                        //还款日
                        mTvRefundDate.setText(refundContractEntity.getRepayDay());
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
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
        }
    }
}
