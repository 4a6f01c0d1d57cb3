/*
 * Collects an expected lower price and a phone number for one listing and submits a price-drop
 * reminder. onCreate reads the "infoId" and "curPrice" extras before initView shows the current
 * price, sets the price input filter and prefills the phone from sharedUtils.getloginName().
 * commit validates the inputs and posts through HttpRequestUtils.doHttpPriceRemind.
 */
package com.nordero.woniu.mainbuycars;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.PriceInputFilter;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailsReduceRemindActivity extends BaseActivity implements View.OnClickListener {

    private String mInfoId;
    private String mCurPrice;
    private TextView mTvCurPrice;
    private EditText mEtExpectedPrice;
    private EditText mEtPhone;
    private Button mBtnCommit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_details_reduce_layout);
        mInfoId = getIntent().getStringExtra("infoId");
        mCurPrice = getIntent().getStringExtra("curPrice");
        initView();
    }

    private void initView() {
        initTitle();
        titleTextV.setText("降价通知");
        mTvCurPrice = (TextView) findViewById(R.id.tv_cur_price);
        mEtExpectedPrice = (EditText) findViewById(R.id.et_expected_price);
        mEtPhone = (EditText) findViewById(R.id.et_phone);
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        goBack.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        // With no current price the label shows "0.0" without a unit; otherwise "万元" is appended
        // to the passed string.
        if (TextUtils.isEmpty(mCurPrice)) {
            mTvCurPrice.setText("0.0");
        } else {
            mTvCurPrice.setText(mCurPrice + "万元");

        }
        // setFilters replaces any existing filters, leaving only this PriceInputFilter built with
        // 99.99.
        InputFilter[] filters = {new PriceInputFilter(99.99)};
        mEtExpectedPrice.setFilters(filters);
        mEtPhone.setText(sharedUtils.getloginName());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.btn_commit:
                commit();
                break;

        }
    }

    private void commit() {
        String mExpectedPriceValue = mEtExpectedPrice.getText().toString();
        String mPhone = mEtPhone.getText().toString();
        // Both values start at 0, and a failed parse leaves them there. The exception skips the
        // rest of the block, so an empty or invalid expected price also leaves mCur at 0. Example:
        // "12.5" against "15" parses both and passes the comparison, while a non-numeric curPrice
        // keeps mCur at 0, so any non-negative expected price is rejected as not lower.
        double mExpectedPrice = 0, mCur = 0;
        try {
            mExpectedPrice = Double.parseDouble(mExpectedPriceValue);
            mCur = Double.parseDouble(mCurPrice);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The checks run in order: empty price, price not below the current one, empty phone, then
        // phone format through NumberUtils.isMobileNO. The first failure shows its toast and
        // nothing is sent.
        if (TextUtils.isEmpty(mExpectedPriceValue)) {
            ToastUtils.showShort("请输入期望价格");
        } else if (mExpectedPrice >= mCur) {
            ToastUtils.showShort("您输入的价格需小于当前价格");
        } else if (TextUtils.isEmpty(mPhone)) {
            ToastUtils.showShort("请输入您的电话号码");
        } else if (!TextUtils.isEmpty(mPhone) && !NumberUtils.isMobileNO(mPhone)) {
            ToastUtils.showShort("您输入的电话号码格式不正确");
        } else {
            HttpRequestUtils.doHttpPriceRemind(mInfoId, mEtExpectedPrice.getText().toString(), mEtPhone.getText().toString()
                    , "1", new LodingAsyncHttpResponseHandler(this) {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    super.onSuccess(statusCode, headers, responseBody);
                    String result = new String(responseBody);
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        int mResCode = jsonObject.optInt("resCode");
                        // Only resCode 1 sets RESULT_OK and closes the screen. The server's resMsg
                        // is toasted in both cases, so after a rejected request the screen stays
                        // open and shows the message.
                        if (mResCode == 1) {
                            CarDetailsReduceRemindActivity.this.setResult(RESULT_OK);
                            CarDetailsReduceRemindActivity.this.finish();
                        }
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
    }
}
