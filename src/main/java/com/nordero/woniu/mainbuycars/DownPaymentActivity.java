/*
 * Shows a down-payment offer screen filled entirely from intent extras: monthPay, price, carinfo,
 * totalPrice and infoid. The commit button forwards infoid either to ApplyLoanActivity or, when
 * the user is not logged in, to FastLoginActivity.
 */
package com.nordero.woniu.mainbuycars;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.FastLoginActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.utils.sharedUtils;

/**
 * 付两成 开好车
 */

public class DownPaymentActivity extends BaseActivity implements View.OnClickListener{

    private ImageView mIvBanner;
    private TextView mTvCarinfo;
    private TextView mTvTotalPrice;
    private TextView mTvPayPrice;
    private TextView mTvApr;
    private Button mBtnCommit;
    private String infoid;
    private int tag;
    private String mMonthPay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_downpayment);
        // Read before initView, which builds the monthly-payment text from it.
        mMonthPay = getIntent().getStringExtra("monthPay");
        infoid = getIntent().getStringExtra("infoid");
        initView();
    }

    private void initView() {
        initTitle();
        mIvBanner = (ImageView) findViewById(R.id.iv_banner);
        mTvCarinfo = (TextView) findViewById(R.id.tv_carinfo);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvPayPrice = (TextView) findViewById(R.id.tv_pay_price);
        mTvApr = (TextView) findViewById(R.id.tv_apr);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        titleTextV.setText("付两成，开好车");
        mIvBanner.setImageResource(R.drawable.paydown__percent_2);
        mTvApr.setVisibility(View.VISIBLE);
        // The value is joined into the text as-is, so a missing extra shows up as the text "null".
        mTvApr.setText("月供"+mMonthPay+"元");
        mTvPayPrice.setText("首付"+getIntent().getStringExtra("price")+"万");
        //设置删除线
        mTvTotalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//设置删除线
        mTvTotalPrice.getPaint().setAntiAlias(true);//抗锯齿
        mTvCarinfo.setText(getIntent().getStringExtra("carinfo"));
        mTvTotalPrice.setText(getIntent().getStringExtra("totalPrice"));
        //监听
        goBack.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_commit:
                // Both branches forward the same infoid; only the target screen differs.
                if (sharedUtils.getIsLogin()==true){
                    Intent intent = new Intent(DownPaymentActivity.this, ApplyLoanActivity.class);
                    intent.putExtra("infoid", infoid);
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(DownPaymentActivity.this, FastLoginActivity.class);
                    // jumpName is a static field, so it is set before the login screen starts, and
                    // the value stays set on that class after this screen is gone.
                    FastLoginActivity.jumpName = "贷款申请";
                    intent.putExtra("infoid", infoid);
                    startActivity(intent);
                }
                break;
            case R.id.title_back:
                // The back button closes this screen directly with finish.
                this.finish();
                break;
        }
    }
}
