/*
 * Shows the bidding agreement page bundled in the app's assets in a WebView and lets the user sign
 * it. onCreate wires the views in initView, then initData reads the launch extras and stored
 * values, hides the sign button if the stored flag says the agreement is already signed, and
 * starts loading the page behind a loading dialog. When the page finishes, webViewClient dismisses
 * the dialog and pushes the stored name, ID card number and agreement number into the page's
 * script functions. The sign button calls getData, and on success the value of from decides
 * between the deposit payment screen and a confirmation dialog.
 */
package com.nordero.woniu.mainmy;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.earnestmoney.EarnestMoneyPayActivity;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @function 竞拍协议
 */
public class BiddingRuleActivity extends BaseActivity implements View.OnClickListener {

    private WebView mWebview;
    private Button mBtnOk;
    private AlertView mAlertViewFinish;
    /**
     * Names the calling screen; getData compares it with three fixed titles, and any other value
     * leads to no navigation after signing.
     */
    private String from;
    private String id;
    private String orderId;
    private String needMoney;
    private String payStatus;
    /**
     * name, idCard and AgreementNumber are replaced from shared preferences before the page loads,
     * so these defaults are not what the page receives.
     */
    private String name = "姓名";
    private String idCard = "";
    private String AgreementNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lml_activity_bidding_rule);
        // initView must run first because initData uses mBtnOk and mWebview, which are only looked
        // up there.
        initView();
        initData();
    }

    private void initData() {
        from = getIntent().getStringExtra("from");
        id = getIntent().getStringExtra("id");
        // The "other" extra carries the order id, matching the key CertificationActivity uses when
        // it forwards here.
        orderId = getIntent().getStringExtra("other");
        needMoney = getIntent().getStringExtra("other2");
        String isSignAgreement = sharedUtils.getString("isSignAgreement");
        // initData runs after initView, so this value, saved under "agreementNo" by
        // CertificationActivity after verification, replaces the one initView read under the
        // user-id key.
        AgreementNumber = sharedUtils.getString("agreementNo");
        // This second read replaces the "other2" value from above, so only the "needMoney" extra
        // decides needMoney; if that extra is absent it is null here and becomes "0" before
        // forwarding.
        needMoney = getIntent().getStringExtra("needMoney");
        payStatus = getIntent().getStringExtra("payStatus");
        // A stored "1" means this user already signed, so the button is hidden and the WebView's
        // margins are cleared.
        if ("1".equals(isSignAgreement)) {
            mBtnOk.setVisibility(View.GONE);
            setMargins(mWebview, 0, 0, 0, 0);
        } else {
            mBtnOk.setVisibility(View.VISIBLE);
        }
        // The page's script functions must exist before onPageFinished calls them, which is why
        // values are injected only after loading ends.
        mWebview.loadUrl("file:///android_asset/bidding_rule.html");
        // The dialog shown here is dismissed in webViewClient.onPageFinished.
        LoadingFragment.showLodingDialog(this);
        mWebview.setWebViewClient(webViewClient);
    }

    /**
     * 设置 view 的layout_margin 相关属性
     */
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Only views whose layout params support margins are changed; for any other params type
        // the call does nothing.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    private void initView() {
        initTitle();
        titleTextV.setText("竞拍协议");
        goBack.setOnClickListener(this);
        titleRightCheckBox.setBackgroundResource(R.drawable.img_kefu);
        titleRightCheckBox.setVisibility(View.VISIBLE);
        titleRightCheckBox.setOnClickListener(this);
        name = sharedUtils.getString("realName");
        idCard = sharedUtils.getString("idCard");

        // Key is the user id turned into text, so with user id 42 the stored entry under "42" is
        // read.
        AgreementNumber = sharedUtils.getString(String.valueOf(sharedUtils.getUserId()));
        mWebview = (WebView) findViewById(R.id.webview);
        mBtnOk = (Button) findViewById(R.id.btn_ok);
        WebSettings ws = mWebview.getSettings();
        // JavaScript must be on for the javascript: URLs loaded in onPageFinished to run the
        // page's setter functions.
        ws.setJavaScriptEnabled(true);
        ws.setAllowFileAccess(true);
        ws.setBuiltInZoomControls(true);
        ws.setLoadWithOverviewMode(true);
        ws.setDomStorageEnabled(true);
        ws.setDefaultTextEncodingName("UTF-8");
        mBtnOk.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.titile_right_checkBox:
                SystemUtils.phoneNumberAlert(BiddingRuleActivity.this);
                break;
            case R.id.btn_ok:
                // Sends the signing request; the outcome is handled in the response handler inside
                // getData.
                getData();
                break;
        }
    }

    private void getData() {
        HttpRequestUtils.requestSignAgreement(new LodingAsyncHttpResponseHandler(true, BiddingRuleActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    String resCode = object.optString("resCode");
                    // resCode "1" marks success; any other code shows the server's resMsg as a
                    // toast and leaves the screen open.
                    if ("1".equals(resCode)) {
                        JSONObject data = object.optJSONObject("data");
                        String isSignAgreement = data.optString("isSignAgreement");
                        String balance = data.optString("balance");
                        // optString gives the text "null" when the JSON value is null, so that
                        // case is turned into "0".
                        if ("null".equals(balance)) {
                            balance = "0";
                        }
                        // Navigation and the saved flag only happen when the server reports the
                        // agreement as signed; otherwise the screen stays as it is.
                        if ("1".equals(isSignAgreement)) {
                            //跳转到竞拍的支付保证金页面
                            if ("竞价详情".equals(from)) {
                                Intent i_detail = new Intent(BiddingRuleActivity.this, EarnestMoneyPayActivity.class);
                                i_detail.putExtra("id", id);
                                i_detail.putExtra("other", orderId);
                                // An empty or missing amount is forwarded as "0".
                                if (TextUtils.isEmpty(needMoney)) {
                                    needMoney = "0";
                                }
                                i_detail.putExtra("needMoney", needMoney);
                                i_detail.putExtra("payStatus", payStatus);
                                startActivity(i_detail);
                                // Closing here removes this page from the back stack, so going
                                // back from the payment screen skips it.
                                finish();
                            } else if ("我的竞拍".equals(from)) {
                                // setCancelable(false) means the dialog can only be closed through
                                // its button, which also finishes the activity.
                                mAlertViewFinish = new AlertView("提示", "恭喜您签署成功", "确定", null, null,
                                        BiddingRuleActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                    @Override
                                    public void onAlertItemClick(Object o, int position) {
                                        mAlertViewFinish.dismiss();
                                        finish();
                                    }
                                }).setCancelable(false);
                                mAlertViewFinish.show();
                            } else if ("我的保证金".equals(from)) {
                                mAlertViewFinish = new AlertView("提示", "恭喜您签署成功", "确定", null, null,
                                        BiddingRuleActivity.this, AlertView.Style.Alert, new OnAlertItemClickListener() {
                                    @Override
                                    public void onAlertItemClick(Object o, int position) {
                                        mAlertViewFinish.dismiss();
                                        // isTopUpPay true sends the payment screen into top-up
                                        // mode instead of paying a deposit for a specific bid.
                                        Intent intent = new Intent(BiddingRuleActivity.this, EarnestMoneyPayActivity.class);
                                        intent.putExtra("isTopUpPay", true);
                                        startActivity(intent);
                                        finish();
                                    }
                                }).setCancelable(false);
                            }
                            // mAlertViewFinish stays null when from matches none of the three
                            // titles, so no dialog appears and the activity stays open.
                            if (mAlertViewFinish != null) {
                                mAlertViewFinish.show();
                            }
                            // Saving the flag makes the next open of this screen hide the sign
                            // button.
                            sharedUtils.putString("isSignAgreement", isSignAgreement);
                        }
                    } else {
                        ToastUtils.showShort(object.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    // A malformed body is only logged; the user sees no message.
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

    WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this same WebView and returns true so it is not handed to an
            // outside browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtil.d("url = " + url);
            // Dismisses the dialog shown in initData.
            LoadingFragment.dismiss();
            // values are passed as quoted JS string literals
            view.loadUrl("javascript:setIdCard(" + JSONObject.quote(String.valueOf(idCard)) + ")");
            view.loadUrl("javascript:setName(" + JSONObject.quote(String.valueOf(name)) + ")");
            view.loadUrl("javascript:setAgreementNumber(" + JSONObject.quote(String.valueOf(AgreementNumber)) + ")");
        }
    };
}
