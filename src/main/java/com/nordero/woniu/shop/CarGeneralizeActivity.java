/*
 * Screen for buying a promotion of one car listing: the user picks a promotion position, one or
 * more cities or the nationwide entry, and a number of days, sees a computed total, then pays with
 * Alipay or WeChat. Picks made on other screens arrive as event messages in onEventBus, and every
 * change to position, cities or days reruns countMoney. Paying first validates the form, then
 * getOrderPrice asks the server for an order, checks its signature string and hands off to Alipay
 * or to wxPay. WeChat results come back through the listener registered in initView, and success
 * ends in onPayCompleted.
 */
package com.nordero.woniu.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordero.woniu.R;
import com.nordero.woniu.activity.OtherWebViewActivity;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.clicklistener.CodeConClickLin;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.pay.PayResultCallback;
import com.nordero.woniu.pay.alipay.PayAllUtuils;
import com.nordero.woniu.pay.weixinpay.MD5;
import com.nordero.woniu.shop.order.OrderPayResultActivity;
import com.nordero.woniu.utils.BindEventBus;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.MathExtendUtils;
import com.nordero.woniu.utils.StringUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.AddAndSubtractView;
import com.nordero.woniu.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SelectMoreCityListActivity;
import sortlistview.SortModel;

/**
 * 车辆推广
 */
@BindEventBus
public class CarGeneralizeActivity extends BaseActivity implements SelectorCityAdapter.onItemClick, AddAndSubtractView.onTextChange, PayResultCallback {

    @BindView(R.id.title_root)
    RelativeLayout titleRoot;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_titletwo)
    TextView tvTitletwo;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.rl_citys)
    RecyclerView rlCitys;
    @BindView(R.id.view_add_sub)
    AddAndSubtractView viewAddSub;
    @BindView(R.id.rb_wx)
    RadioButton rbWx;
    @BindView(R.id.rb_alipay)
    RadioButton rbAlipay;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    /**
     * Car listing passed in by startNewActivity; its icon, title, province and price fill the
     * header, and its id is sent with the order.
     */
    private CarListEntity mEntity;
    /**
     * Chosen cities in selection order; it never holds the trailing add-more placeholder, which
     * settingData adds only to a copy.
     */
    private ArrayList<SortModel> mEntitys;
    private SelectorCityAdapter mAdapter;
    /**
     * Chosen promotion position; null until a generalizelocationevent arrives, and paying, city
     * picking and pricing all depend on it.
     */
    private SelectorRefreshEntity refreshEntity;
    /**
     * Passed twice to getAliPay alongside the order id and price.
     */
    private String mPayType = "车辆推广";
    /**
     * Day count as text from the add/subtract view; "0" means no duration chosen and blocks
     * payment.
     */
    private String mDay = "0";
    /**
     * Set when the nationwide entry is picked; it hides the add-more tile and makes countMoney
     * price three cities. Any deletion clears it.
     */
    private boolean isSelectAllCity = false;
    /**
     * Price and signature string from the order reply; both feed the MD5 comparison before
     * payment.
     */
    private String mOrderPrice, secretStr;
    private String aliPayCallBackUrl;//支付宝 回调URL
    private String mOrderId; //订单号
    private IWXAPI api;//微信支付WAPI

    /**
     * The car travels as a Serializable extra under "entity", the same key initView reads back.
     */
    public static void startNewActivity(Context context, CarListEntity entity) {
        Intent intent = new Intent(context, CarGeneralizeActivity.class);
        intent.putExtra("entity", entity);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cargeneralize_layout);
        // Views must be bound before initView, which reads them at once.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Sets up the title bar, the city strip and the day counter, fills the header from the passed
     * car, then registers the WeChat result listener.
     */
    private void initView() {
        initTitle();
        //微信支付
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
        // titleTextV, titleRightBtn2 and goBack are not declared here, so they come from
        // BaseActivity.
        titleTextV.setText("车辆推广");
        titleRightBtn2.setText("推广规则");
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarGeneralizeActivity.this.onBackPressed();
            }
        });
        mAdapter = new SelectorCityAdapter(this);
        rlCitys.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rlCitys.setAdapter(mAdapter);
        // The list must exist before settingData runs just below; at this point it is empty, so
        // the strip gets only the placeholder, a single add tile.
        mEntitys = new ArrayList<>();
        mAdapter.setOnItemListener(this);
        mAdapter.setData(settingData());
        viewAddSub.setOnTextChangeListener(this);
        mEntity = (CarListEntity) getIntent().getSerializableExtra("entity");
        if (mEntity != null) {
            ImageLoaderUtils.display(mEntity.icon, ivIcon);
            // A title such as "Model A$$Sport" splits into "Model A" for the main line and "Sport"
            // for the subtitle; the subtitle is set only when there are exactly two parts.
            if (mEntity.title.contains("$$")) {
                String[] split = mEntity.title.split("\\$\\$");
                if (split.length != 0) {
                    tvTitle.setText(split[0]);
                }
                if (split.length == 2) {
                    tvTitletwo.setText(split[1].trim());
                }
            } else {
                tvTitle.setText(mEntity.title);
            }
            // A literal "null" string counts as no province. The province joins an existing
            // subtitle with " / ", e.g. "Sport / P", or stands alone.
            if (!TextUtils.isEmpty(mEntity.provinceName.trim()) && !"null".equals(mEntity.provinceName.trim())) {
                String s = tvTitletwo.getText().toString();
                if (!StringUtils.isEmpty(s)) {
                    tvTitletwo.setText(s + " / " + mEntity.provinceName);
                } else {
                    tvTitletwo.setText(mEntity.provinceName);
                }
            }
            // The price is shown in units of ten thousand, marked by 万.
            tvPrice.setText(mEntity.price + "万");
        }
        // errCode 0, -1 and -2 are the WeChat SDK's success, general error and user-cancel codes;
        // any other code is ignored.
        WXPayEntryActivity.isCode(new CodeConClickLin() {
            @Override
            public void BtConClick(BaseResp resp) {
                switch (resp.errCode) {
                    case 0:
                        onPayCompleted();
                        break;
                    case -1:
                        onPayError();
                        break;
                    case -2:
                        onPayCancel();
                        break;
                }
            }
        });
    }

    /**
     * Builds the adapter list. Below five cities and without the nationwide flag, a shallow copy
     * gets an empty SortModel at index mEntitys.size(), which onItemClickListener treats as the
     * add-more tile; e.g. 2 cities give 3 items. At five cities, or nationwide, the real list goes
     * out with no tile, so no further pick can be started.
     */
    private ArrayList<SortModel> settingData() {
        if (isSelectAllCity) {
            return mEntitys;
        } else if (mEntitys.size() < 5) {
            ArrayList<SortModel> entity = (ArrayList<SortModel>) mEntitys.clone();
            entity.add(new SortModel());
            return entity;
        } else {
            return mEntitys;
        }
    }

    @OnClick({R.id.tv_select, R.id.tv_pay, R.id.title_right2})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            // Passes the current position id, or "0" when none is chosen.
            case R.id.tv_select:
                intent = new Intent(this, SelectorGeneralizeLocationActivity.class);
                if (refreshEntity != null) {
                    intent.putExtra("position", refreshEntity.getId());
                } else {
                    intent.putExtra("position", "0");
                }
                startActivity(intent);
                break;
            case R.id.tv_pay:
                // Checks run in this order and stop at the first failure: position, at least one
                // city, a nonzero day count, then a payment method; only when all pass is an order
                // requested.
                if (refreshEntity == null) {
                    ToastUtils.showShort("请选择推广位");
                } else if (mEntitys.size() == 0) {
                    ToastUtils.showShort("请选择推广城市");
                } else if ("0".equals(mDay)) {
                    ToastUtils.showShort("请填写推广时间");
                } else if (!rbAlipay.isChecked() && !rbWx.isChecked()) {
                    ToastUtils.showShort("请选择支付方式");
                } else {
                    getOrderPrice();
                }
                break;
            case R.id.title_right2:
                // Opens the promotion rules page in the in-app web view.
                intent = new Intent(this, OtherWebViewActivity.class);
                intent.putExtra("Url", "https://www.app.example/app/shopBanner/promotionRules.html");
                startActivity(intent);
                break;
        }
    }

    /**
     * Any deletion drops the nationwide flag, so after removing the nationwide entry the add tile
     * returns and pricing counts real cities again. The empty check stops a delete when there are
     * no cities; position is expected to index mEntitys.
     */
    @Override
    public void onItemClickDeleteListener(int position) {
        isSelectAllCity = false;
        if (mEntitys.size() == 0) return;
        mEntitys.remove(position);
        mAdapter.setData(settingData());
        countMoney();
    }

    @Override
    public void onItemClickListener(int position) {
        // A position is needed first because the city picker receives its id. Only the trailing
        // placeholder, whose index equals the city count, opens the picker; taps on real cities do
        // nothing here.
        if (refreshEntity == null) {
            ToastUtils.showShort("请先选择推广位");
            return;
        }
        if (position == mEntitys.size()) {
            Intent intent = new Intent(this, SelectMoreCityListActivity.class);
            intent.putExtra("location", refreshEntity.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onEventBus(EventMsgUtils msg) {
        super.onEventBus(msg);
        boolean f = false;
        switch (msg.getType()) {
            // Picking the nationwide entry, named 全国, empties the list so it becomes the only
            // entry, and sets the flag. A name already present is ignored, so duplicates never
            // enter; otherwise the city is appended, the strip refreshed and scrolled to it, and
            // the total recomputed.
            case "generalizecityevent":
                SortModel sortModel = (SortModel) msg.getObject();
                if ("全国".equals(sortModel.getName())) {
                    mEntitys.clear();
                    isSelectAllCity = true;
                }
                for (int i = 0; i < mEntitys.size(); i++) {
                    SortModel sortModel1 = mEntitys.get(i);
                    if (sortModel1.getName().equals(sortModel.getName())) {
                        f = true;
                        break;
                    }
                }
                if (f) return;
                mEntitys.add(sortModel);
                mAdapter.setData(settingData());
                rlCitys.smoothScrollToPosition(mEntitys.size() - 1);
                countMoney();
                break;
            case "generalizelocationevent":
                // A new position changes the unit price, hence the recompute.
                refreshEntity = (SelectorRefreshEntity) msg.getObject();
                tvSelect.setText(refreshEntity.getTitle());
                countMoney();
                break;
        }
    }

    @Override
    public void onTextChangeListener(String str) {
        // Day changes from the add/subtract view arrive here as text.
        mDay = str;
        countMoney();
    }

    /**
     * Total = rate × cities × position price × days, where rate is 0 for no days, 1 for one day,
     * 0.9 for two and 0.8 for three or more, and nationwide counts as 3 cities. E.g. 2 cities,
     * price 50, 4 days: 0.8 × 2 × 50 × 4 = 320. Without a position the price is "0", so the total
     * is 0. The text put in tvMoney is also what getOrderPrice sends to the server.
     */
    private void countMoney() {
        int size = mEntitys.size();
        if (isSelectAllCity) {
            size = 3;
        }
        String price = refreshEntity != null ? refreshEntity.getPrice() : "0";
        String s1;
        if ("0".equals(mDay)) {
            s1 = "0";
        } else if ("1".equals(mDay)) {
            s1 = "1";
        } else if ("2".equals(mDay)) {
            s1 = "0.9";
        } else {
            s1 = "0.8";
        }
        String s = MathExtendUtils.multiply(MathExtendUtils.multiply(MathExtendUtils.multiply(s1, size + ""), price), mDay);
        tvMoney.setText(s);
    }

    /**
     * 获取订单信息
     */
    public void getOrderPrice() {
        // City ids are joined with commas and the last comma cut off, e.g. ids 3 and 7 give "3,7";
        // this needs at least one city, which the pay checks ensure.
        String s = "";
        for (int i = 0; i < mEntitys.size(); i++) {
            SortModel sortModel = mEntitys.get(i);
            s += sortModel.getId() + ",";
        }
        // Sends cities, days, position id, car id and the displayed total; on resCode "1" the
        // reply's data object is read for price, Alipay callback URL, order id and signature
        // string.
        HttpRequestUtils.getPromotePriceAndCallBackUrl(s.substring(0, s.length() - 1), mDay,
                refreshEntity.getId(), mEntity.id + "", tvMoney.getText().toString(),
                new LodingAsyncHttpResponseHandler(CarGeneralizeActivity.this, true) {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            JSONObject jsonObject = new JSONObject(new String(response));
                            if ("1".equals(jsonObject.optString("resCode"))) {
                                JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                                mOrderPrice = jsonObject1.optString("price");
                                aliPayCallBackUrl = jsonObject1.optString("alipayCallBackUrl");
                                mOrderId = jsonObject1.optString("orderId");
                                secretStr = jsonObject1.optString("secretStr");
                                //回调数据生成密码串和回调过来的串进行比较  如果不同则数据有误，停止支付。
                                if (rbAlipay.isChecked()) {// 支付宝
                                    // The comparison runs only when secretStr is present: the
                                    // uppercase MD5 of price, order id and key must equal
                                    // secretStr uppercased, otherwise payment stops with a toast.
                                    if (!TextUtils.isEmpty(secretStr) &&
                                            !MD5.EncoderByMd5(mOrderPrice + mOrderId + "YOUR_MD5_KEY").equals(secretStr.toUpperCase())) {
                                        ToastUtils.showShort("订单金额有误，请联系客服");
                                    } else {
                                        // getAliPay receives this activity as its
                                        // PayResultCallback.
                                        PayAllUtuils payAllUtuils = new PayAllUtuils(CarGeneralizeActivity.this);
                                        payAllUtuils.getAliPay(mOrderId, mPayType, mOrderPrice, mPayType, aliPayCallBackUrl, CarGeneralizeActivity.this);
                                    }
                                } else if (api.isWXAppInstalled()) {
                                    if (!TextUtils.isEmpty(secretStr) &&
                                            !MD5.EncoderByMd5(mOrderPrice + mOrderId + "YOUR_MD5_KEY").equals(secretStr.toUpperCase())) {
                                        ToastUtils.showShort("订单金额有误，请联系客服");
                                    } else {
                                        wxPay();
                                    }
                                } else {
                                    ToastUtils.showShort("您的手机没有安装微信");
                                }
                            } else {
                                ToastUtils.showShort(jsonObject.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            // A malformed reply is only logged; the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                        super.onFailure(statusCode, headers, errorResponse, e);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                }

        );
    }

    @Override
    public void onPayCompleted() {
        // Opens the result screen with "2" and the current order id, then finishes so going back
        // does not return to the paid form.
        OrderPayResultActivity.newStartActivity(CarGeneralizeActivity.this, "2",mOrderId);
        finish();
    }

    /**
     * Asks the server to create a WeChat prepay order for mOrderId, then builds a PayReq from the
     * returned fields and sends it through api; the response listener registered in initView
     * handles the result codes.
     */
    private void wxPay() {
        HttpRequestUtils.wxPayPromotehUnifiedOrder(mOrderId, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    JSONObject jsonObject = new JSONObject(new String(response));
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                        // A success code without data is still reported with the server's resMsg.
                        if (jsonObject1 != null) {
                            PayReq request = new PayReq();
                            request.appId = "YOUR_WX_APP_ID";
                            request.partnerId = jsonObject1.optString("partnerid");  //商户ID
                            request.prepayId = jsonObject1.optString("prepayid");  //预付单
                            request.nonceStr = jsonObject1.optString("noncestr");  //随机串
                            request.timeStamp = jsonObject1.optString("timestamp"); //时间戳
                            // packageValue is fixed to "Sign=WXPay"; partner, prepay id, nonce,
                            // timestamp and signature all come from the server reply.
                            request.packageValue = "Sign=WXPay";
                            request.sign = jsonObject1.optString("sign"); //签名
                            request.extData = "app data";
                            api.sendReq(request);
                        } else {
                            ToastUtils.showShort(jsonObject.optString("resMsg"));
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                super.onFailure(statusCode, headers, errorResponse, e);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    @Override
    public void onPayCancel() {

    }

    @Override
    public void onPayError() {

    }
}
