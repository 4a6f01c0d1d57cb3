/*
 * Places one combined order that pays for the car's positioning service and books a vehicle
 * inspection. onCreate reads the car from the "authCarInfoEntity" extra and the entry point from
 * "from", then fills the car-info and GPS-pay views with the user's phone and the plate. Screens
 * opened for request codes 200, 300 and 400 send their results back through onActivityResult into
 * the detection view. On submit, the three views are checked and then read to send an order of
 * type "3". On resCode "1" the same views are read again to build a MyNewOrderEntity, the order
 * screen opens, and analytics events chosen by from are logged.
 */
package com.nordero.woniu.mainhome.combine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.entity.MyNewOrderEntity;
import com.nordero.woniu.entity.SelectorSensingEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.MyAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.utils.LoadingFragment;
import com.nordero.woniu.utils.MathExtendUtils;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠套餐组合：定位缴费与检测服务一起下单
 */
public class CombineSubmitOrderActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the contact phone and plate, which submit sends and the success handler copies into
     * the order record.
     */
    private CombineCarInfoView combineCarInfoView;
    private CombineDetectionView combineDetectionView;//检测
    private CombineGpsPayView combineGpsPayView;
    private TextView totalMoneyTv;
    private Button submitBtn;
    private AuthCarInfoEntity authCarInfoEntity;
    private SelectorSensingEntity selectorSensingEntity;
    /**
     * Falls back to 1 when the extra is missing; after a successful order it only decides which
     * extra analytics event is logged.
     */
    private int from;//1 从定位服务进来，2 从检测服务进来

    private String jcTypeStr;
    private String detectTypeStr;
    private String factoryName;
    private String factorytell;
    private String fuel;
    private String latitude;
    private String ongitude;
    private String license;
    private String newServiceStartDate;
    private String newServiceEndDate;
    private String state;
    private String tell;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wzk_activity_combine_sumbit_order);
        // The extra must be present, because its license is read a few lines below with no null
        // check.
        authCarInfoEntity = (AuthCarInfoEntity) getIntent().getSerializableExtra("authCarInfoEntity");
        from = getIntent().getIntExtra("from", 1);
        // initView has to run first, since it assigns every view field used by the following
        // lines.
        initView();
        combineCarInfoView.setPhoneNum(sharedUtils.getUserTell());
        combineCarInfoView.setCarNum(authCarInfoEntity.getLicense());
        combineCarInfoView.modifyImg.setVisibility(View.VISIBLE);
        combineGpsPayView.setCarNum(authCarInfoEntity.getLicense());


    }

    private void initView() {
        // Called before any title widget is touched, because the title fields set below come from
        // it.
        initImageTitle();
        titleTextV.setText("优惠套餐组合");
        setPageName();
        titleImage2.setVisibility(View.VISIBLE);
        titleImage2.setImageResource(R.drawable.img_kefu);
        titleImage2.setOnClickListener(this);
        goBack.setOnClickListener(this);
        combineCarInfoView = (CombineCarInfoView) findViewById(R.id.combine_order_carInfo);
        combineGpsPayView = (CombineGpsPayView) findViewById(R.id.combine_gps_pay_view);
        combineDetectionView = (CombineDetectionView) findViewById(R.id.combine_detection_view);
        submitBtn = (Button) findViewById(R.id.combine_submit_btn);
        submitBtn.setOnClickListener(this);
    }

    /**
     * Public so other components can hand the GPS payment price to the detection view; the success
     * handler later reads it back with getGpsPayPrice to work out the inspection share.
     */
    public void setGpsPayPrice(double gpsPayPrice) {
        combineDetectionView.setGpsPayPrice(gpsPayPrice);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.combine_submit_btn:
                // The && chain checks car info, then GPS pay, then detection, and stops at the
                // first failure, so a later view is not checked and no request is sent.
                if (combineCarInfoView.verifyContent() && combineGpsPayView.verifyContent() && combineDetectionView.isOk()) {
                    submit();
                }
                break;
            case R.id.title_right2_image:
                SystemUtils.phoneNumberAlertBD(this, this.getSupportFragmentManager());
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 returns a JSON string under "jsonO", which initData loads into the detection
        // view with the flag true.
        if (requestCode == 200 && resultCode == RESULT_OK && data != null) {
            String jsonO = data.getStringExtra("jsonO");
            combineDetectionView.initData(jsonO, true);
        } else if (requestCode == 300 && resultCode == RESULT_OK && data != null) {
            String ticket = data.getStringExtra("ticket");
            // An empty or missing ticket clears the selection by passing two empty strings.
            if (TextUtils.isEmpty(ticket)) {
                combineDetectionView.setmSelectorTicket("", "");
                return;
            }
            // Only a value with exactly two comma-separated parts is applied. "a,b" gives
            // setmSelectorTicket("a","b"). "a" and "a,b,c" are ignored and the previous selection
            // stays. "a," also counts as one part, because split drops trailing empty strings.
            if (ticket.split(",").length == 2) {
                combineDetectionView.setmSelectorTicket(ticket.split(",")[0], ticket.split(",")[1]);
            }
        } else if (requestCode == 400 && resultCode == RESULT_OK && data != null) {
            // Code 400 hands the "money" extra to the detection view as the selected points.
            String jsonO = data.getStringExtra("money");
            combineDetectionView.setSelectorPoints(jsonO);
        }
    }

    public void submit() {
        // Order type "3" sends both halves together. A null or empty CarTypeId or RanLiaoID is
        // sent as "", the price is the detection view's totalPrice, and the GPS service id comes
        // from the pay view's entity.
        HttpRequestUtils.doHttpCreateOrder("3", combineCarInfoView.getPhoneNum(), combineDetectionView.mJcId, TextUtils.isEmpty(combineDetectionView.CarTypeId) ? "" : combineDetectionView.CarTypeId, TextUtils.isEmpty(combineDetectionView.RanLiaoID) ? "" : combineDetectionView.RanLiaoID, combineCarInfoView.getCarNum(), combineDetectionView.totalPrice, combineGpsPayView.getmCarGpsServiceEntity().getId().toString(), combineGpsPayView.getContact(), combineGpsPayView.getPhoneNum(), combineDetectionView.getTicketPriceId(), combineDetectionView.getPointPrice(), new MyAsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog opened here is closed in onFinish, which runs after both
                // success and failure.
                LoadingFragment.showLodingDialog(CombineSubmitOrderActivity.this, true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);

                try {
                    // The body is decoded with the platform default charset before it is parsed as
                    // JSON.
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    String resCode = jsonObject.optString("resCode");
                    JSONObject data;
                    // resCode is compared as the string "1". Any other value only shows resMsg as
                    // a toast.
                    if ("1".equals(resCode)) {
                        // "data" arrives as a string holding JSON and is parsed a second time.
                        // getLong throws if createTime is missing, and the catch below then skips
                        // navigation.
                        data = new JSONObject(jsonObject.optString("data"));
                        MyNewOrderEntity myOrderEntity = new MyNewOrderEntity();
                        myOrderEntity.id = data.optString("orderId");
                        myOrderEntity.createTime = data.getLong("createTime");
                        myOrderEntity.type = "3";
                        myOrderEntity.amount = combineDetectionView.totalPrice;
                        myOrderEntity.carType = combineDetectionView.getCarType();
                        myOrderEntity.beidouamount = combineGpsPayView.getmCarGpsServiceEntity().getPrice().toString();
                        // Inspection share: the GPS price, turned into a string such as "100.0",
                        // is passed to MathExtendUtils.subtract together with totalPrice. The
                        // ticket and point amounts, when not empty, are then combined with the
                        // result through MathExtendUtils.add.
                        myOrderEntity.chejianamount = MathExtendUtils.subtract(combineDetectionView.totalPrice, combineDetectionView.getGpsPayPrice() + "");
                        if (!TextUtils.isEmpty(combineDetectionView.getTicketPrice())) {
                            myOrderEntity.chejianamount = MathExtendUtils.add(combineDetectionView.getTicketPrice(), myOrderEntity.chejianamount);
                        }
                        if (!TextUtils.isEmpty(combineDetectionView.getPointPrice())) {
                            myOrderEntity.chejianamount = MathExtendUtils.add(combineDetectionView.getPointPrice(), myOrderEntity.chejianamount);
                        }
                        myOrderEntity.factoryName = combineDetectionView.getFactoryName();
                        myOrderEntity.factorytell = combineDetectionView.getFactorytell();
                        myOrderEntity.fuel = combineDetectionView.getFuel();
                        myOrderEntity.detectTypeStr = combineDetectionView.getDetectTypeStr();
                        myOrderEntity.latitude = combineDetectionView.getLatitude();
                        myOrderEntity.ongitude = combineDetectionView.getLongitude();
                        myOrderEntity.license = combineCarInfoView.getCarNum();
                        myOrderEntity.newServiceStartDate = combineGpsPayView.getmCarGpsServiceEntity().getNewServiceStartDate();
                        myOrderEntity.newServiceEndDate = combineGpsPayView.getmCarGpsServiceEntity().getNewServiceEndDate();
                        myOrderEntity.state = "1";
                        myOrderEntity.tell = combineCarInfoView.getPhoneNum();
                        myOrderEntity.agent = combineGpsPayView.getAgent();
                        myOrderEntity.agentTelNum = combineGpsPayView.getAgentTelNum();
                        myOrderEntity.mSelectorTicket = combineDetectionView.getTicketPrice();
                        myOrderEntity.mPointPrice = combineDetectionView.getPointPrice();
                        // The order screen gets isSuccess and isjump set to true together with the
                        // built entity.
                        Intent intent = new Intent(CombineSubmitOrderActivity.this, MyNewOrderActivity.class);
                        intent.putExtra("isSuccess", true);
                        intent.putExtra("isjump", true);
                        intent.putExtra("entity", myOrderEntity);
                        startActivity(intent);
                        // The generic event is always logged. The from-specific event is added
                        // only for from 1 or 2.
                        MobclickAgentUtil.sendToUMeng(CombineSubmitOrderActivity.this, "combine_submit_order");
                        if (from == 1) {
                            MobclickAgentUtil.sendToUMeng(CombineSubmitOrderActivity.this, "combine_submit_order_gps");

                        } else if (from == 2) {
                            MobclickAgentUtil.sendToUMeng(CombineSubmitOrderActivity.this, "combine_submit_order_detect");
                        }
                    } else {
                        String resMsg = jsonObject.optString("resMsg");
                        ToastUtils.showShort(resMsg);
                    }

                } catch (JSONException e) {
                    // A malformed response is only printed. onFinish still closes the loading
                    // dialog.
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
                LoadingFragment.dismiss();
            }
        });

    }
}
