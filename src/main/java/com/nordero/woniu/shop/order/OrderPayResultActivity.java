/*
 * Shows the outcome of a payment and lets the user go on to the order details or the car details
 * screen. Callers start it through newStartActivity with a type, an order id and, optionally, a
 * car entity. onCreate inflates the layout and binds the views; initView then reads the extras and
 * chooses what to show. For any type other than "1" it requests the order details from the server
 * and fills the money, time, payment channel and car fields from the JSON reply. Both buttons open
 * the next screen and finish this one.
 */
package com.nordero.woniu.shop.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.MyPublishCarDetailsActivity;
import com.nordero.woniu.utils.EventMsgUtils;
import com.nordero.woniu.utils.ToastUtils;

import org.apache.http.Header;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayResultActivity extends BaseActivity {

    @BindView(R.id.tv_other_title)
    TextView tvOtherTitle;
    @BindView(R.id.bt_gocardetails)
    Button btGocardetails;
    @BindView(R.id.bt_openorder)
    Button btOpenOrder;
    @BindView(R.id.ll_gener)
    LinearLayout llGener;
    @BindView(R.id.tv_order_car)
    TextView tvOrderCar;
    @BindView(R.id.tv_order_city)
    TextView tvOrderCity;
    @BindView(R.id.ll_order_status)
    LinearLayout llOrderStatus;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_pay_state)
    TextView tvPayState;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    /**
     * Order id taken from the launching intent, kept because both the details request and the
     * order-details button need it.
     */
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderpay_result_layout);
        // Binding must follow setContentView, and initView must follow binding, because initView
        // writes to the bound views.
        ButterKnife.bind(this);
        initView();
    }

    public static void newStartActivity(Context from, String type, String orderId) {
        Intent intent = new Intent(from, OrderPayResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", orderId);
        from.startActivity(intent);
    }

    /**
     * Only this overload puts the entity extra that the car-details button reads back in
     * onViewClicked.
     */
    public static void newStartActivity(Context from, String type, String orderId, CarListEntity entity) {
        Intent intent = new Intent(from, OrderPayResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("orderId", orderId);
        intent.putExtra("entity", entity);
        from.startActivity(intent);
    }

    private void initView() {
        initTitle();
        // titleTextV comes from the base activity and is used only after initTitle has run.
        titleTextV.setText("支付结果");
        String type = getIntent().getStringExtra("type");
        orderId = getIntent().getStringExtra("orderId");
        // The event is posted on every launch, before the type is checked, so listeners receive it
        // whichever branch runs.
        EventBus.getDefault().post(new EventMsgUtils("releaseregreshevent", ""));
        // type must not be null, since a switch on a null String throws NullPointerException. Type
        // "1" shows only a title built from orderId; every other value loads order data, reveals
        // llGener and hides the car-details button.
        switch (type) {
            case "1":
                String refresh_addcount = getString(R.string.refresh_addcount, orderId);
                tvOtherTitle.setText(refresh_addcount);
                break;
            default:
                initData(orderId);
                llGener.setVisibility(View.VISIBLE);
                btGocardetails.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R.id.bt_gocardetails, R.id.bt_openorder})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.bt_gocardetails:
                // Reads back the serialized entity supplied by the four-argument newStartActivity
                // and passes on both its id and the whole entity.
                CarListEntity entity = (CarListEntity) getIntent().getSerializableExtra("entity");
                intent = new Intent(this, MyPublishCarDetailsActivity.class);
                intent.putExtra("id", entity.id);
                intent.putExtra("entity", entity);
                startActivity(intent);
                // Finishing after each launch removes the result screen from the back stack, so
                // Back does not return to it.
                finish();
                break;
            case R.id.bt_openorder:
                intent = new Intent(this, MyOrderDetailsActivity.class);
                intent.putExtra("id", orderId);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void initData(String orderId) {
        HttpRequestUtils.dohttpGetDetailsOrder(orderId, new MyAsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // The body is decoded with the platform default charset and must be a JSON
                    // object; otherwise the JSONException path below shows the loading-failure
                    // state.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    // Only resCode "1" counts as success. Any other value, including a missing key
                    // (which optString turns into an empty string), shows the server's resMsg as a
                    // short toast.
                    if ("1".equals(resCode)) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String amount = data.optString("amount");
                        // Units are appended to the raw server text: amount "99" shows as "99元",
                        // and days "3" later shows as "3天".
                        tvMoney.setText(amount + "元");
                        tvOrderCity.setText(data.optString("paymentTime"));
                        tvPayTime.setText(data.optString("paymentTime"));
                        String payChannel = data.optString("payChannel");
                        // payChannel "1" picks the first label; any other value, an empty string
                        // included, picks the second.
                        tvPayState.setText("1".equals(payChannel) ? "微信" : "支付宝");
                        JSONObject orderData = data.optJSONObject("result");
                        String days = orderData.optString("days");
                        String protomeArea = orderData.optString("protomeArea");
                        tvOrderTime.setText(days + "天");
                        tvOrderCity.setText(protomeArea);
                        tvOrderCar.setText(orderData.optString("truckTitle"));
                    } else {
                        String resMsg = jsonObject.optString("resMsg");
                        ToastUtils.showShort(resMsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    OrderPayResultActivity.this.showLoadingFail();
                }
            }

            // Failure and finish only delegate to the shared handler and add no handling specific
            // to this screen.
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
