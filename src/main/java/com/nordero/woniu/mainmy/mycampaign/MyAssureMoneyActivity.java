/*
 * Shows the user's deposit account. On every resume it requests the balance figures, fills the
 * three amount fields and hides the refund link when the balance text is "0". The title's right
 * button opens the record list. The add button sends verified users to the payment page and others
 * to certification. The refund link posts a refund request, and the confirmation dialog that
 * follows triggers a fresh load. Network replies are only acted on when resCode is "1".
 */
package com.nordero.woniu.mainmy.mycampaign;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.CertificationActivity;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.TvUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的保证金页面
 */
public class MyAssureMoneyActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvAccountMoney;
    private TextView tvUsedMoney;
    private TextView tvInMoney;
    private TextView tvRecedeMoney;
    private Button btnAddMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_assure_money);
        initView();
        initClickListener();
    }
    private void initView() {
        // initTitle() runs before the inherited title fields titleTextV and titleRightCheckBox are
        // touched.
        initTitle();
        titleTextV.setText("我的保证金");
        titleRightCheckBox.setVisibility(View.VISIBLE);
        // The right title button is reused as a link to AssureMoneyRecordActivity.
        titleRightCheckBox.setText("账单明细");
        tvAccountMoney = (TextView) findViewById(R.id.tv_account_money);
        tvUsedMoney = (TextView) findViewById(R.id.tv_account_usedMoney);
        tvInMoney = (TextView) findViewById(R.id.tv_account_inMoney);
        tvRecedeMoney = (TextView) findViewById(R.id.tv_recede_assureMoney);
        btnAddMoney = (Button) findViewById(R.id.btn_addMoney_assureMoney);
    }

    private void initClickListener() {
        // This activity is the one listener for all four controls; onClick tells them apart by
        // view id.
        goBack.setOnClickListener(this);
        titleRightCheckBox.setOnClickListener(this);
        tvRecedeMoney.setOnClickListener(this);
        btnAddMoney.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back :
                finish();
                break;
            case R.id.btn_addMoney_assureMoney :
                // The verification flag is read from shared preferences at click time, so a change
                // made elsewhere applies without reloading this page.
                String isRealName = sharedUtils.getString("isRealName");
                // "1" opens the payment page in top-up mode, and "0" or a missing value goes to
                // certification. Any other value leaves the click without effect.
                if ("1".equals(isRealName)) {
                    Intent intent = new Intent(MyAssureMoneyActivity.this, EarnestMoneyPayActivity.class);
                    intent.putExtra("isTopUpPay", true);
                    startActivity(intent);
                } else if ("0".equals(isRealName) || TextUtils.isEmpty(isRealName)) {
                    Intent intent = new Intent(MyAssureMoneyActivity.this, CertificationActivity.class);
                    intent.putExtra("from", "我的保证金");
                    startActivity(intent);
                }
                break;
            case R.id.titile_right_checkBox :
                startActivity(new Intent(MyAssureMoneyActivity.this, AssureMoneyRecordActivity.class));
                break;
            case R.id.tv_recede_assureMoney :
                initRefoundMoney();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    private void initData() {
        HttpRequestUtils.requestHttpMyAssureMoney(new LodingAsyncHttpResponseHandler(MyAssureMoneyActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    // A reply with another resCode leaves the previous figures on screen and shows
                    // no message.
                    if ("1".equals(object.optString("resCode"))) {
                        JSONObject jsonObject = object.optJSONObject("data");
                        String accountBalance = jsonObject.optString("balance"); // 可用余额
                        // Each amount falls back to "0" when null before formatting; the balance
                        // is shown without a unit, while the other two get "元".
                        tvAccountMoney.setText(StringUtils.setLessen0(TvUtils.replaceNull(accountBalance, "0")));
                        String frozenAmount = jsonObject.optString("frozenAmount"); // 已用保证金
                        tvUsedMoney.setText(StringUtils.setLessen0(TvUtils.replaceNull(frozenAmount, "0")) + "元");
                        String rechargeAmount = jsonObject.optString("rechargeAmount"); // 累计充值
                        tvInMoney.setText(StringUtils.setLessen0(TvUtils.replaceNull(rechargeAmount, "0")) + "元");
                        // The balance is normalised exactly as for its display. Only the exact
                        // text "0" hides the refund link; anything else shows it.
                        if ("0".equals(StringUtils.setLessen0(TvUtils.replaceNull(accountBalance, "0")))) {
                            tvRecedeMoney.setVisibility(View.INVISIBLE);
                        } else {
                            tvRecedeMoney.setVisibility(View.VISIBLE);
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

    private void initRefoundMoney() {
        HttpRequestUtils.requestHttpRefundAssureMoney(new LodingAsyncHttpResponseHandler(MyAssureMoneyActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    if ("1".equals(object.optString("resCode"))) {
                        // Hide the refund link at once so it cannot be tapped again while the
                        // dialog is open.
                        tvRecedeMoney.setVisibility(View.INVISIBLE);
                        // The dialog has a single button and setCancelable(false), so the only way
                        // out is that button, whose click reloads the figures through initData.
                        new AlertView("申请成功", "将在3个工作日内退还给您", "我知道了", null, null, MyAssureMoneyActivity.this, AlertView
                                .Style.Alert, new OnAlertItemClickListener() {
                            @Override
                            public void onAlertItemClick(Object o, int position) {
                                initData();
                            }
                        }).setCancelable(false).show();
                    } else {
                        // A rejected refund is reported only through the server's resMsg toast,
                        // and the link stays visible.
                        ToastUtils.showShort(object.optString("resMsg"));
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
