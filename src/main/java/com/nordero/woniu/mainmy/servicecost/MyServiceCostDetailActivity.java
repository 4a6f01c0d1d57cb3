/*
 * Shows one service-fee order, fetched by the "orderId" extra, and drives its payment. getDetail
 * fills the fields and sets the status, pay button and coupon row according to orderState. While
 * payment is pending, the coupon row opens EnableCommissionCouponActivity. Its result updates
 * mCouponId and either restores the plain service price or asks the server for the discounted
 * total through getTotalPrice. The pay button sends the order id and the chosen coupon to the
 * server, wraps the returned order number and amount in a MyNewOrderEntity, and opens
 * ServiceSelectorPayActivity; a successful payment result closes this screen with RESULT_OK.
 */
package com.nordero.woniu.mainmy.servicecost;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.TvUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyServiceCostDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes that let onActivityResult tell the coupon picker's result apart from the
     * payment screen's result.
     */
    private static final int REQUESTCODE_COUPON = 10;
    private static final int REQUEST_PAY_SUCCESS = 101;
    private TextView mTvOrderNo;
    private TextView mTvOrderTime;
    private TextView mTvCarNo;
    private TextView mTvCarDetail;
    private TextView mTvContractNo;
    private TextView mTvCarPrice;
    private TextView mTvServicePrice;
    private RelativeLayout mRlCoupon;
    private TextView mTvCoupon;
    private TextView mTvTotalPrice;
    private TextView mTvOrderStatus;
    private Button mBtnPay;
    /**
     * Order id from the intent. getDetail sets it, and goPay and getTotalPrice reuse it
     * afterwards.
     */
    private String mOrderId;
    /**
     * Selected coupon id. It is null until a coupon is picked and empty when the user picks no
     * coupon. It is sent to the picker to preselect a coupon and sent with the pay request.
     */
    private String mCouponId;
    private TextView mTvPayTime;
    private RelativeLayout mRlPayTime;
    /**
     * Truck id from the detail response, passed to CarDetailsActivity; it stays 0 if the car link
     * is tapped before the response arrives.
     */
    private int mTruckId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_myservice_detail);
        initView();
        setPageName();
        getDetail();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("服务费详情");
        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        mTvOrderTime = (TextView) findViewById(R.id.tv_order_time);
        mTvCarNo = (TextView) findViewById(R.id.tv_car_no);
        mTvCarDetail = (TextView) findViewById(R.id.tv_car_detail);
        mTvContractNo = (TextView) findViewById(R.id.tv_contract_no);
        mTvCarPrice = (TextView) findViewById(R.id.tv_car_price);
        mTvServicePrice = (TextView) findViewById(R.id.tv_service_price);
        mRlCoupon = (RelativeLayout) findViewById(R.id.rl_coupon);
        mTvCoupon = (TextView) findViewById(R.id.tv_coupon);
        mTvTotalPrice = (TextView) findViewById(R.id.tv_total_price);
        mTvOrderStatus = (TextView) findViewById(R.id.tv_order_status);
        mTvPayTime = (TextView) findViewById(R.id.tv_pay_time);
        mBtnPay = (Button) findViewById(R.id.btn_pay);
        mRlPayTime = (RelativeLayout) findViewById(R.id.rl_pay_time);

        mBtnPay.setOnClickListener(this);
        mTvCarDetail.setOnClickListener(this);
        mRlCoupon.setOnClickListener(this);
        goBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getDetail() {
        // The id is stored before the request, so every later request in this screen can use the
        // same order id.
        mOrderId = getIntent().getStringExtra("orderId");
        HttpRequestUtils.requestHttpMyServiceCostDetail(sharedUtils.getUserId(), mOrderId,

                new LodingAsyncHttpResponseHandler(true, this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String res = new String(responseBody);
                        try {
                            JSONObject jsonInfo = new JSONObject(res);
                            int code = jsonInfo.optInt("resCode");
                            // Any other resCode, or a missing data object, leaves the fields as
                            // laid out and shows no message.
                            if (code == 1) {

                                JSONObject data = jsonInfo.optJSONObject("data");
                                if (data != null) {
                                    mTvContractNo.setText(data.optString("contractNo"));
                                    mTvOrderTime.setText(data.optString("createdTime"));
                                    mTvOrderNo.setText(data.optString("orderNo"));
                                    mTvTotalPrice.setText(data.optString("payMoney") + "元");
                                    int availableNum = data.optInt("availableNum");
                                    mTvServicePrice.setText(data.optString("servicePrice") + "元");
                                    mTvCarNo.setText(data.optString("truckInfoId"));
                                    mTvCarPrice.setText(data.optString("truckPrice") + "元");
                                    mTruckId = data.optInt("truckId");
                                    int orderState = data.optInt("orderState");// 订单状态
                                    // The button is shown for every loaded order; states other
                                    // than 1 and 2 keep the layout's own text and enabled state.
                                    mBtnPay.setVisibility(View.VISIBLE);
                                    if (orderState == 1) {//待支付
                                        mBtnPay.setText("去支付");
                                        mBtnPay.setEnabled(true);
                                        mTvOrderStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.main_yellow));
                                        mTvOrderStatus.setText("待支付");
                                        mRlPayTime.setVisibility(View.GONE);
                                        // The coupon row opens the picker only when the server
                                        // reports usable coupons. For example, availableNum 2
                                        // makes the row clickable, while 0 leaves it inert with a
                                        // grey hint.
                                        if (availableNum > 0) {//是否有可用礼券
                                            mTvCoupon.setText("有可用礼券，点击查看");
                                            mRlCoupon.setClickable(true);
                                            mTvCoupon.setTextColor(ContextCompat.getColor(MyServiceCostDetailActivity.this, R.color.black));
                                        } else {
                                            mTvCoupon.setText("暂无可用礼券");
                                            mTvCoupon.setTextColor(ContextCompat.getColor(MyServiceCostDetailActivity.this, R.color.text_gray));
                                            mRlCoupon.setClickable(false);
                                        }

                                    } else if (orderState == 2) {//已支付
                                        // A paid order cannot change its coupon, so the coupon row
                                        // is disabled and the pay button is locked with a
                                        // different background.
                                        mRlCoupon.setEnabled(false);
                                        String discount = data.optString("discount");//抵扣金额
                                        int couponType = data.optInt("couponType");
                                        mBtnPay.setText("已支付");
                                        mBtnPay.setEnabled(false);
                                        mBtnPay.setBackgroundResource(R.color.col_ffa3a3);
                                        mTvOrderStatus.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.col_53c438));
                                        mTvOrderStatus.setText("已支付");
                                        if (couponType == 1) {//是否使用礼券
                                            mTvCoupon.setTextColor(ContextCompat.getColor(MyServiceCostDetailActivity.this, R.color.black));
                                            // The prefix "已减免" is three characters long, so the
                                            // discount text starts at index 3. With discount "50"
                                            // the string is "已减免50元服务费", and the span from 3 to 5
                                            // colours only "50".
                                            String couponStr = "已减免" + discount + "元服务费";
                                            TvUtils.setSpanTextColor(mTvCoupon, couponStr, 3, 3 + discount.length(), ContextCompat.getColor(MyServiceCostDetailActivity.this, R.color.main_yellow));
                                        } else {
                                            mTvCoupon.setTextColor(ContextCompat.getColor(MyServiceCostDetailActivity.this, R.color.black));
                                            mTvCoupon.setText("未使用礼券");
                                        }
                                        mTvPayTime.setText(data.optString("payTime"));
                                        mRlPayTime.setVisibility(View.VISIBLE);
                                    }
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

                    @Override
                    public void onFinish() {
                        super.onFinish();

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_detail:
                Intent detailIntent = new Intent(MyServiceCostDetailActivity.this, CarDetailsActivity.class);
                // The truck id is sent as an int extra named "id".
                detailIntent.putExtra("id", mTruckId);
                startActivity(detailIntent);
                break;
            case R.id.rl_coupon:
                Intent couponIntent = new Intent(MyServiceCostDetailActivity.this, EnableCommissionCouponActivity.class);
                // Passes the current selection so the picker can pre-check it; a null or empty id
                // makes the picker start with "no coupon" selected.
                couponIntent.putExtra("couponId", mCouponId);
                startActivityForResult(couponIntent, REQUESTCODE_COUPON);
                break;
            case R.id.btn_pay:
                goPay();
                break;
            case R.id.title_back:
                finish();
                break;
        }
    }

    private void goPay() {
        // Turns null into an empty string so the pay request always carries a coupon id value,
        // where empty means none.
        if (TextUtils.isEmpty(mCouponId)) {
            mCouponId = "";
        }
        HttpRequestUtils.requestHttpMyServiceCostToPay(sharedUtils.getUserId(), mOrderId,
                mCouponId,
                new LodingAsyncHttpResponseHandler(true, this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String res = new String(responseBody);
                        try {
                            JSONObject jsonInfo = new JSONObject(res);
                            int code = jsonInfo.optInt("resCode");
                            if (code == 1) {
                                JSONObject data = jsonInfo.optJSONObject("data");
                                if (data != null) {
                                    String orderNo = data.optString("orderNo");
                                    String payMoney = data.optString("payMoney");
                                    // The returned order number and payable amount become the
                                    // entity handed to the payment selector, together with type
                                    // "0" and the label "服务费".
                                    MyNewOrderEntity entity = new MyNewOrderEntity();
                                    entity.amount = payMoney;
                                    entity.id = orderNo;
                                    entity.type = "0";
                                    entity.typeStr = "服务费";
                                    Intent intent = new Intent(MyServiceCostDetailActivity.this, ServiceSelectorPayActivity.class);
                                    intent.putExtra("entity", entity);
                                    // Started for a result so onActivityResult can close this
                                    // screen once payment succeeds.
                                    startActivityForResult(intent, REQUEST_PAY_SUCCESS);
                                }
                            } else {
                                // A server message is shown only when it is non-empty.
                                String msg = jsonInfo.optString("resMsg");
                                if (!TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort(msg);
                                }
                            }
                        } catch (JSONException e) {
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
        // Both branches require RESULT_OK, so backing out of the picker or the payment screen
        // leaves the fields unchanged.
        if (requestCode == REQUESTCODE_COUPON && resultCode == RESULT_OK) {
            mCouponId = data.getStringExtra("couponId");
            if (TextUtils.isEmpty(mCouponId)) {
                // Choosing no coupon copies the service price text, unit included, into the total,
                // for example "200元", without a server call.
                mTvTotalPrice.setText(mTvServicePrice.getText().toString());
            } else {
                // A chosen coupon needs the server to compute the discount and the payable amount.
                getTotalPrice();
            }
        } else if (requestCode == REQUEST_PAY_SUCCESS && resultCode == RESULT_OK) {
            ToastUtils.showShort("支付成功");
            // Reports RESULT_OK to the screen that started this one, then closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * 获取总价格
     */
    private void getTotalPrice() {
        // Asks the server for the price of mOrderId with mCouponId applied. On resCode 1 it writes
        // the discount into the coupon row, using the same three-character offset span as the paid
        // state, and replaces the total with payMoney plus "元". Other codes and parse errors leave
        // the screen as it was.
        HttpRequestUtils.requestHttpMyServiceCostPrice(mOrderId,
                mCouponId, new LodingAsyncHttpResponseHandler(true, this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        String res = new String(responseBody);
                        try {
                            JSONObject jsonInfo = new JSONObject(res);
                            int code = jsonInfo.optInt("resCode");
                            if (code == 1) {
                                JSONObject data = jsonInfo.optJSONObject("data");
                                if (data != null) {
                                    String discount = data.optString("discount");//抵扣金额
                                    String payMoney = data.optString("payMoney");//应付金额
                                    mTvCoupon.setTextColor(ContextCompat.getColor(MyServiceCostDetailActivity.this, R.color.black));
                                    String couponStr = "已减免" + discount + "元服务费";
                                    TvUtils.setSpanTextColor(mTvCoupon, couponStr, 3, 3 + discount.length(), ContextCompat.getColor(MyServiceCostDetailActivity.this, R.color.main_yellow));
                                    mTvTotalPrice.setText(payMoney + "元");
                                }
                            }

                        } catch (JSONException e) {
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
