/*
 * Screen for buying refresh counts: it loads the user's remaining count, membership grade and
 * price packages from the server and then places an order for the chosen package. The Alipay or
 * WeChat radio button decides which payment runs. Packages are kept in mEntitys, and the adapter's
 * check position indexes that list both when ordering and when payment completes. The order
 * response fills the order fields that wxPay and the Alipay call read. Payment results come back
 * through PayResultCallback, from Alipay directly and from WeChat through the callback registered
 * in initView. Success opens OrderPayResultActivity and closes this screen.
 */
package com.nordero.woniu.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.CodeConClickLin;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseUtils;
import com.nordero.woniu.pay.PayResultCallback;
import com.nordero.woniu.pay.alipay.PayAllUtuils;
import com.nordero.woniu.pay.weixinpay.MD5;
import com.nordero.woniu.shop.order.OrderPayResultActivity;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListViewForScrollView;
import com.nordero.woniu.wxapi.WXPayEntryActivity;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the package list's click listener, the payment result callback and the listener for the
 * upgrade dialog's confirm button.
 */
public class PayRefreshCountActivity extends BaseActivity implements AdapterView.OnItemClickListener, PayResultCallback, RefreshCountDialog.MyDialogOnClickLinstener {
    @BindView(R.id.title_root)
    RelativeLayout titleRoot;
    @BindView(R.id.tv_updata_vip)
    TextView tvUpdataVip;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.lv_selector)
    ListViewForScrollView lvSelector;
    @BindView(R.id.rb_wx)
    RadioButton rbWx;
    @BindView(R.id.rb_alipay)
    RadioButton rbAlipay;
    @BindView(R.id.bt_pay)
    Button btPay;

    private SelectorRefreshAdapter mAdapter;
    /**
     * Filled once by initData and never cleared, so each visit to the screen loads the packages a
     * single time.
     */
    private ArrayList<SelectorRefreshEntity> mEntitys = new ArrayList<>();
    /**
     * mOrderPrice, mOrderId, aliPayCallBackUrl and secretStr are overwritten by every successful
     * order response.
     */
    private String mOrderPrice;
    private String mOrderId;
    private String aliPayCallBackUrl;//支付宝回调地址
    private IWXAPI api;
    private String secretStr;
    /**
     * Used as both the Alipay subject and the Alipay description.
     */
    private String mPayType = "购买刷新次数";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payrefrecount_layout);
        //微信跳转初始化
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER");
        // Views must be bound before initView reads them, and initView must create mAdapter before
        // initData's response callback fills it.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        MyReleaseUtils.getInstance().getUserRefreshCount(null, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                String string = new String(responseBody);
                JSONObject object = null;
                try {
                    object = new JSONObject(string);
                    // Data is parsed only when resCode is "1". Otherwise mEntitys stays empty and
                    // onFinish shows the empty or no-network state.
                    if ("1".equals(object.optString("resCode"))) {
                        JSONObject data = object.optJSONObject("data");
                        String total = data.optString("total");
                        String grade = data.optString("grade");
                        // Any non-empty grade makes the upgrade link visible.
                        if (!StringUtils.isEmpty(grade)) {
                            tvUpdataVip.setVisibility(View.VISIBLE);
                            if (!"4".equals(grade)) {
                                tvUpdataVip.setVisibility(View.VISIBLE);
                            }
                            // Grade "1" shows the upgrade dialog only while the stored flag is
                            // false. The flag is then set, so the dialog appears once per
                            // installation of the stored preferences.
                            if ("1".equals(grade) && !sharedUtils.getIsFirstStartVip()) {
                                RefreshCountDialog.getInstance().showDialog(PayRefreshCountActivity.this, RefreshCountDialog.DialogEnum.REFRESH, PayRefreshCountActivity.this);
                                sharedUtils.setIsFirstStartVip(true);
                            }
                        }
                        // The total is inserted into the refresh_totalcount string resource. A
                        // missing total gives optString's empty string.
                        String erro = getString(R.string.refresh_totalcount, total);
                        tvCount.setText(erro);

                        JSONArray priceList = data.optJSONArray("priceList");
                        // Each price entry maps price, id, times to count, discount, and unitPrice
                        // to priceCount, keeping the server's order.
                        for (int i = 0; i < priceList.length(); i++) {

                            JSONObject object1 = priceList.optJSONObject(i);

                            SelectorRefreshEntity selectorRefreshEntity = new SelectorRefreshEntity();

                            selectorRefreshEntity.setPrice(object1.optString("price"));
                            selectorRefreshEntity.setId(object1.optString("id"));
                            selectorRefreshEntity.setCount(object1.optString("times"));
                            selectorRefreshEntity.setDisCount(object1.optString("discount"));
                            selectorRefreshEntity.setPriceCount(object1.optString("unitPrice"));
                            mEntitys.add(selectorRefreshEntity);
                        }

                        mAdapter.onBaindData(mEntitys);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success or failure, so the page state is decided only after
                // any parsing has finished.
                addEmptyView();//空布局的显示
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

    /**
     * 空布局的显示
     */
    private void addEmptyView() {
        // An empty list shows the empty page when a network is available and the no-network page
        // otherwise. Any entries show the content.
        if (mEntitys.size() == 0) {
            if (SystemUtils.isNetworkAvailable(this)) {
                showEmpty();
            } else {
                showNoNetWork();
            }
        } else {
            showSuccess();
        }
    }


    private void initView() {
        initTitle();
        titleTextV.setText("购买刷新次数");
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Created here, before initData runs, because the response callback calls onBaindData on
        // it.
        mAdapter = new SelectorRefreshAdapter(this);
        lvSelector.setAdapter(mAdapter);
        lvSelector.setOnItemClickListener(this);

        tvUpdataVip.setText(StringUtils.setNumColor(getString(R.string.refresh_updata_vip_hint)));

        //微信支付的回调接口
        WXPayEntryActivity.isCode(new CodeConClickLin() {
            @Override
            public void BtConClick(BaseResp resp) {
                // Maps WeChat result codes onto the PayResultCallback methods: user cancel, common
                // error and success. Any other code is ignored.
                switch (resp.errCode) {
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        onPayCancel();
                        break;
                    case BaseResp.ErrCode.ERR_COMM:
                        onPayError();
                        break;
                    case BaseResp.ErrCode.ERR_OK:
                        onPayCompleted();
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @OnClick({R.id.bt_pay, R.id.tv_updata_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_pay:
                // At least one payment radio button must be checked; otherwise the user sees a
                // toast and no order request is sent.
                if (!rbAlipay.isChecked() && !rbWx.isChecked()) {
                    ToastUtils.showShort("请选择支付方式");
                    return;
                }
                getOrderPrice();
                break;
            case R.id.tv_updata_vip:
                //去升级会员
                startVipActivity();
                break;
        }
    }

    //对刷新次数的Item选择的
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

        // Only records the index; the order is placed with this package when the pay button is
        // pressed.
        mAdapter.setCheckPosition(position);
    }

    /**
     * 根据用户选中的支付方式进行下单
     */
    public void getOrderPrice() {

        // The adapter's check position must be a valid index into mEntitys, so the package list
        // has to be loaded before ordering.
        int checkPosition = mAdapter.getCheckPosition();

        HttpRequestUtils.getRefreshPriceAndCallBackUrl(mEntitys.get(checkPosition).getId(), new LodingAsyncHttpResponseHandler(this, true) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                String string = new String(responseBody);
                JSONObject object = null;
                try {
                    object = new JSONObject(string);
                    // The stored order fields are reused by wxPay and by the Alipay call that
                    // follows.
                    if ("1".equals(object.optString("resCode"))) {
                        JSONObject data = object.optJSONObject("data");
                        mOrderPrice = data.optString("price");
                        aliPayCallBackUrl = data.optString("alipayCallBackUrl");
                        mOrderId = data.optString("orderId");
                        secretStr = data.optString("secretStr");
                        if (rbAlipay.isChecked()) {
                            // When secretStr is present, the MD5 of price, order ID and a fixed
                            // suffix must equal the upper-cased secretStr, or the payment stops.
                            // For example, price "9.90" and order ID "A1" hash "9.90A1" followed
                            // by the suffix. An empty secretStr skips the check.
                            if (!TextUtils.isEmpty(secretStr)) {
                                String mChenkStr = MD5.EncoderByMd5(mOrderPrice + mOrderId + "SIGN_SALT_PLACEHOLDER");
                                if (!mChenkStr.equals(secretStr.toUpperCase())) {
                                    ToastUtils.showShort("订单金额有误，请联系客服");
                                    return;
                                }
                            }
                            // The activity is passed as the PayResultCallback, so the Alipay
                            // outcome calls onPayCompleted, onPayError or onPayCancel.
                            new PayAllUtuils(PayRefreshCountActivity.this).getAliPay(
                                    mOrderId,//订单ID
                                    mPayType,//商品标题
                                    mOrderPrice,//金额
                                    mPayType,//商品描述
                                    aliPayCallBackUrl,
                                    PayRefreshCountActivity.this);
                        } else {
                            // The WeChat branch checks that the app is installed before running
                            // the same amount check.
                            if (api.isWXAppInstalled()) {
                                if (!TextUtils.isEmpty(secretStr)) {
                                    String mChenkStr = MD5.EncoderByMd5(mOrderPrice + mOrderId + "SIGN_SALT_PLACEHOLDER");
                                    if (!mChenkStr.equals(secretStr.toUpperCase())) {
                                        ToastUtils.showShort("订单金额有误，请联系客服");
                                        return;
                                    }
                                }

                                //拿到微信数据
                                wxPay();
                            } else {
                                ToastUtils.showShort("您的手机没有安装微信");
                            }
                        }
                    } else {
                        // A non-success resCode shows the server's resMsg.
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

    @Override
    public void onPayCompleted() {

        // Reads the check position again, so it assumes the selection has not changed since the
        // order was placed. The "entity" extra from the launching intent is passed on; it is null
        // if that extra was not supplied.
        int checkPosition = mAdapter.getCheckPosition();

        OrderPayResultActivity.newStartActivity(this, "1", mEntitys.get(checkPosition).getCount(), (CarListEntity) getIntent().getSerializableExtra("entity"));
        finish();
    }

    /**
     * An error leaves the user on this screen with no message.
     */
    @Override
    public void onPayError() {

    }

    /**
     * Cancelling also leaves the screen unchanged.
     */
    @Override
    public void onPayCancel() {

    }

    //调用微信支付
    private void wxPay() {
        // Uses the mOrderId stored by getOrderPrice, so this is only called after a successful
        // order response.
        HttpRequestUtils.wxPayRefreshUnifiedOrder(mOrderId, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String json = new String(responseBody);
                JSONObject object;
                try {
                    object = new JSONObject(json);
                    if ("1".equals(object.optString("resCode"))) {
                        JSONObject data = object.optJSONObject("data");
                        // A success response without a data object still shows resMsg.
                        if (data != null) {
                            // The partner ID, prepay ID, nonce, timestamp and signature come from
                            // the server. The app ID must match the one passed to createWXAPI in
                            // onCreate.
                            PayReq req = new PayReq();
                            req.appId = "WX_APP_ID_PLACEHOLDER";
                            req.partnerId = data.optString("partnerid");
                            req.prepayId = data.optString("prepayid");
                            req.nonceStr = data.optString("noncestr");
                            req.timeStamp = data.optString("timestamp");
                            req.packageValue = "Sign=WXPay";
                            req.sign = data.optString("sign");
                            req.extData = "app data"; // optional
                            // Hands the request to WeChat; the result comes back through the
                            // WXPayEntryActivity callback set in initView.
                            api.sendReq(req);
                        } else {
                            ToastUtils.showShort(object.optString("resMsg"));
                        }
                    } else {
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

    @Override
    public void onClickConfirmLinstener() {
        //跳转到购买vip页面
        startVipActivity();
    }

    /**
     * Reached from both the upgrade link and the dialog's confirm button. It opens the membership
     * page in a web view, with the shop ID and platform as query parameters.
     */
    private void startVipActivity() {
        final Intent intent = new Intent(this, OtherWebViewActivity.class);
        intent.putExtra("Url", "http://m.carshop.example/cn/carmember.html?shopId=" + sharedUtils.getShopId() + "&platform=" + HttpUrls.PLATFORM);
        startActivity(intent);
    }

}
