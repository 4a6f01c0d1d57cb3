/*
 * Shows the amount of deposit just paid. For a normal payment it offers a button that opens
 * WillOfferActivity for the bidding id and then closes. For a top-up payment, flagged by an intent
 * extra, the button is hidden and only the back action remains.
 */
package com.nordero.woniu.mainmy.earnestmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.mainmy.WillOfferActivity;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {

    private String mPriceStr;
    private String mBiddingId;
    private boolean isTopUpPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payresust_layout);
        mPriceStr = getIntent().getStringExtra("price");
        mBiddingId = getIntent().getStringExtra("id");
        // Defaults to false, so callers that omit the flag get the button.
        isTopUpPay = getIntent().getBooleanExtra("isTopUpPay", false);
        initView();
    }

    private void initView() {
        initTitle();
        goBack.setOnClickListener(this);
        titleTextV.setText("支付结果");
        TextView payPrice = findViewById(R.id.tv_pay_price);
        // mPriceStr is shown as received; a missing extra prints "null".
        payPrice.setText("您已经支付" + mPriceStr + "元保证金");
        View btClick = findViewById(R.id.bt_click);
        btClick.setOnClickListener(this);
        if (isTopUpPay) {
            btClick.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_click:
                // Forwards the same id extra it received, and finishes so that back does not
                // return to this result screen.
                Intent intent = new Intent(this, WillOfferActivity.class);
                intent.putExtra("id", mBiddingId);
                startActivity(intent);
                finish();
                break;
            case R.id.title_back:
                onBackPressed();
                break;
        }
    }
}
