/*
 * Repayment home for one contract. getData loads a summary into mInfoEntity, then shows the
 * contract number, repayment day and amount due, and hands the payment plan list to
 * RepaymentMonthAdapter. Click handlers read from mInfoEntity and the adapter. A month row opens
 * RefundPayHistoryActivity. The repay button opens RefundActivity unless nothing is due. The
 * contract row opens RepaymentContractDetailActivity. A "RefreshHome" broadcast, registered in
 * onCreate and removed in onDestroy, reloads the screen.
 */
package com.nordero.woniu.mainmy.finance;

import alertview.AlertView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.finance.adapter.RepaymentMonthAdapter;
import com.nordero.woniu.mainmy.finance.entity.RefundInfoEntity;
import com.nordero.woniu.mainmy.finance.entity.RefundPayHistoryEntity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.gyf.barlibrary.ImmersionBar;

import java.math.BigDecimal;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class RepaymentIndexActivity extends BaseActivity implements View.OnClickListener, BroadcastUtils.IReceiver {

    private ImageButton mTitleBack;
    private ListView mLvRecord;
    private TextView mTvMoney;
    private TextView mTvRefund;
    private TextView mTvContractCode;
    private TextView mTvRepaymentTime;
    /**
     * Contract id from the launching intent; every home request uses it.
     */
    private String contractId;
    private RepaymentMonthAdapter adapter;
    private ArrayList<RefundPayHistoryEntity> mEntities;
    /**
     * Bound in initView from title_lable, since this screen binds its own title views instead of
     * calling initTitle.
     */
    private TextView titleTextV;
    /**
     * Stays null until the first successful load; the button handlers check it before use.
     */
    private RefundInfoEntity mInfoEntity;
    private RelativeLayout mRlContract;
    private RelativeLayout mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_repayment_index);
        // Listens for the "RefreshHome" action; onReceive reloads the data when it arrives.
        BroadcastUtils.registerReceiver(this, this, "RefreshHome");
        contractId = getIntent().getStringExtra("contractId");
        initView();
        setListener();
        initData();
        // Adjusts the custom title root for the status bar before the immersion settings below are
        // applied.
        ImmersionBar.setTitleBar(this, mTitle);


        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.keyboardEnable(true)
                .navigationBarWithKitkatEnable(false)
                .init();
        // The second chain switches the status bar to dark font and calls init again to apply it.
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .keyboardEnable(true).init();
    }

    private void initView() {
        mTitleBack = findViewById(R.id.title_back);
        titleTextV = findViewById(R.id.title_lable);
        mTvMoney = findViewById(R.id.tv_money);
        mTvRefund = findViewById(R.id.tv_refund);
        mTvRepaymentTime = findViewById(R.id.tv_repayment_time);
        mTvContractCode = findViewById(R.id.tv_contract_code);
        mLvRecord = findViewById(R.id.lv_record);
        mRlContract = findViewById(R.id.rl_contract);
        mTitle = findViewById(R.id.title_root);
        titleTextV.setText("蜗牛还款");
    }

    private void setListener() {
        mTvRefund.setOnClickListener(this);
        mTitleBack.setOnClickListener(this);
        mRlContract.setOnClickListener(this);
        mLvRecord.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转每月还款记录
                Intent intent = new Intent(RepaymentIndexActivity.this, RefundPayHistoryActivity.class);
                // The row position indexes the adapter's data, and that month's repay date is
                // passed as "yearmonth".
                intent.putExtra("yearmonth", adapter.getDatas().get(position).getRepayDate());
                // The contract id here comes from the loaded entity, not the intent extra.
                intent.putExtra("contractId", mInfoEntity.getContractInfo().getContractId());
                startActivity(intent);
            }
        });
    }


    private void initData() {
        adapter = new RepaymentMonthAdapter(this);
        mLvRecord.setAdapter(adapter);
        getData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_refund:
                if (mInfoEntity != null && mInfoEntity.getContractInfo() != null) {
                    // compareTo ignores scale, so an amount of "0.00" counts as zero;
                    // BigDecimal.equals would treat it as different from "0".
                    BigDecimal b1 = new BigDecimal("0");
                    BigDecimal b2 = new BigDecimal(mInfoEntity.getRepayAmount());
                    int compareTo = b1.compareTo(b2);
                    // A zero amount only shows a notice that the bill is paid; any other amount
                    // opens RefundActivity with the contract and lessee ids.
                    if (compareTo == 0) {
                        new AlertView("提示",
                                "您本期账单已经还完!",
                                "知道了",
                                null, null,
                                this,
                                AlertView.Style.Alert, null).show();
                    } else {
                        Intent intent = new Intent(this, RefundActivity.class);
                        intent.putExtra("contractId", mInfoEntity.getContractInfo().getContractId());
                        intent.putExtra("lesseeId", mInfoEntity.getLesseeId());
                        startActivity(intent);
                    }
                }
                break;
            case R.id.rl_contract: //查看合同详情
                // Clicks before the data has loaded are ignored.
                if (mInfoEntity != null && mInfoEntity.getContractInfo() != null) {
                    Intent intent = new Intent(this, RepaymentContractDetailActivity.class);
                    intent.putExtra("contractId", mInfoEntity.getContractInfo().getContractId());
                    startActivity(intent);
                }
                break;
        }
    }

    public void getData() {
        HttpRequestUtils.requestRepaymentHome(contractId, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if ("1".equals(json.optString("resCode"))) {
                        String data = json.optString("data");
                        Gson gson = new Gson();
                        mInfoEntity = gson.fromJson(data, RefundInfoEntity.class);
                        // The fields are set only when Gson produced an entity; a failed resCode
                        // leaves the screen unchanged with no message.
                        if (mInfoEntity != null) {
                            //合同编号字段
                            mTvContractCode.setText(mInfoEntity.getContractInfo().getContractNo());
                            //还款时间
                            mTvRepaymentTime.setText(mInfoEntity.getContractInfo().getRepayDay());
                            //此次应还金额
                            mTvMoney.setText(mInfoEntity.getRepayAmount());
                            // The adapter keeps this list, and the row-click handler reads it back
                            // through getDatas.
                            adapter.onBoundData(mInfoEntity.getPaymentPlanList());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("RefreshHome")) {
            // Reloading goes through initData, so a new adapter is attached before the fetch and
            // the list is rebuilt.
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the "RefreshHome" registration made in onCreate.
        BroadcastUtils.unRegisterReceiver(this);
    }
}
