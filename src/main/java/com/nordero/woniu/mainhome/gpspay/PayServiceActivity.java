/*
 * Shows the payment entry screen where the user picks or enters a car licence and moves on to
 * ConfirmCarinfoActivity. During onCreate, initView reads a stored "license,tel" pair from
 * sharedUtils and, if the pair is well formed, opens the confirm screen at once. Only after that
 * read is the stored value cleared, and only when the screen was not opened with isFromList.
 * getAuthCarInfoList then loads the user's cars, and its onFinish picks between the pay form and
 * the no-data view by counting cars with state 3 and GPS status. Picking a car goes through
 * SelectRZcarsActivity with tag 2, and the choice comes back through onActivityResult into
 * authCarInfoEntity.
 */
package com.nordero.woniu.mainhome.gpspay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.authcar.AddAuthCarActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 缴费服务
 */
public class PayServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * llAllViews holds the pay form: it is hidden when the car list comes back empty and made
     * visible as soon as a state-3 car with GPS status is found.
     */
    private LinearLayout llSelectCar, llAllViews;
    private TextView mEdCarNum;
    private Button mBtnCommit;

    private ListNoDataView mNoDataView;

    /**
     * The car handed to ConfirmCarinfoActivity. It is filled from the stored pair, from a
     * selection result, or built from the shown licence text on commit.
     */
    AuthCarInfoEntity authCarInfoEntity;

    /**
     * Filled only by getAuthCarInfoList and passed whole to the selection screen, which does its
     * own filtering.
     */
    private ArrayList<AuthCarInfoEntity> authCarInfoEntities = new ArrayList<>();

    // 获取车辆列表时是否网络失败
    private boolean isNetwork;
    /**
     * Set once a car comes back from the selection screen; together with the null check on commit,
     * it keeps the selected entity from being replaced by a licence-only one.
     */
    private boolean isSelectCarNum = false;

    /**
     * NO_CARS is shown when no car has state 3; NO_GPS_PAY is shown when state-3 cars exist but
     * none has GPS status.
     */
    private static final String NO_CARS = "您还没有添加车辆，无法进行缴费";
    private static final String NO_GPS_PAY = "很遗憾，您没有可缴费的北斗定位车辆";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_pay_service);

        initView();
        setPageName();

        // initView has already read and used the stored pair, so clearing it here only affects
        // later openings of this screen.
        if (!getIntent().getBooleanExtra("isFromList", false)) {
            sharedUtils.setCarNumDetect("");
        }
        // Listeners are attached after initView because the views they use are looked up there.
        setListener();
        getAuthCarInfoList();
    }

    private void initView() {
        initTitle();
        initImageTitle();
        titleTextV.setText("示例公司北斗定位缴费服务");
        titleImage2.setImageResource(R.drawable.img_kefu);
        goBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                PayServiceActivity.this.finish();
            }
        });

        mNoDataView = findViewById(R.id.view_nodata);
        llSelectCar = findViewById(R.id.ll_select_car);
        llAllViews = findViewById(R.id.ll_pay_service);

        mEdCarNum = findViewById(R.id.ed_carnum);
        mBtnCommit = findViewById(R.id.btn_commit_carnum);
        // The stored value must split into exactly two comma parts, license then tel. For example,
        // "A1,55" gives license A1 and tel 55. Any other shape, such as no comma or an extra
        // comma, leaves the screen to load normally.
        if (!TextUtils.isEmpty(sharedUtils.getCarNumDetect())) {
            String[] carNum = sharedUtils.getCarNumDetect().split(",");
            if (carNum.length == 2) {
                authCarInfoEntity = new AuthCarInfoEntity();
                authCarInfoEntity.setTel(carNum[1]);
                authCarInfoEntity.setLicense(carNum[0]);
                mEdCarNum.setText(carNum[0]);

                MobclickAgentUtil.sendToUMeng(this, "otherstart_beidou");

                // Launching here does not finish this screen, so coming back from the confirm
                // screen lands on this form with the licence already filled in.
                Intent intent = new Intent(this, ConfirmCarinfoActivity.class);
                intent.putExtra("PscarInfo", authCarInfoEntity);
                startActivity(intent);
            }
        }

    }

    private void setListener() {
        llSelectCar.setOnClickListener(this);
        titleImage2.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Shared by the cases that launch another screen.
        Intent intent;
        switch (v.getId()) {
            // Both phone cases open the same call dialog through SystemUtils.
            case R.id.title_right2_image://呼叫
                SystemUtils.phoneNumberAlertBD(PayServiceActivity.this, getSupportFragmentManager());
                break;
            case R.id.dialog_rightbtn://呼叫
                SystemUtils.phoneNumberAlertBD(PayServiceActivity.this, getSupportFragmentManager());
                break;
            case R.id.ll_select_car://选择车辆
                // Tag 2 tells the selection screen to keep only state-3 cars and to make only
                // those with GPS status selectable. Request code 100 is sent, but the result is
                // matched on its result code.
                intent = new Intent(this, SelectRZcarsActivity.class);
                intent.putExtra("authCarInfoEntities", authCarInfoEntities);
                intent.putExtra("tag", 2);
                startActivityForResult(intent, 100);
                break;
            case R.id.btn_commit_carnum://车牌号，提交
                // Commit needs some licence text, whether it came from a selection, the stored
                // pair or the single-car prefill.
                if (!TextUtils.isEmpty(mEdCarNum.getText().toString())) {
                    MobclickAgentUtil.sendToUMeng(PayServiceActivity.this, "paycar_commit");
                    intent = new Intent(this, ConfirmCarinfoActivity.class);
                    // With no selected or preloaded car, the entity carries only the licence and
                    // no tel. This is the path taken after the single-car prefill in onFinish,
                    // since that prefill leaves authCarInfoEntity null.
                    if (!isSelectCarNum && authCarInfoEntity == null) {
                        authCarInfoEntity = new AuthCarInfoEntity();
                        authCarInfoEntity.setLicense(mEdCarNum.getText().toString());
                    }
                    intent.putExtra("PscarInfo", authCarInfoEntity);
                    startActivity(intent);
                } else {
                    ToastUtils.showShort("请选择车辆");
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the result code SelectRZcarsActivity sets when a selectable car is tapped, so any
        // other result leaves the current choice unchanged.
        if (resultCode == 100) {
            isSelectCarNum = true;
            authCarInfoEntity = (AuthCarInfoEntity) data.getSerializableExtra("authCarInfoEntity");
            mEdCarNum.setText(authCarInfoEntity.getLicense().toString());
        }
    }

    /**
     * 获取已认证车辆列表
     */

    private void getAuthCarInfoList() {
        // Clearing first keeps a reload from ClickBtn or the retry button from adding the same
        // cars twice.
        authCarInfoEntities.clear();
        HttpRequestUtils.getAuthCarInfoList(String.valueOf(sharedUtils.getUserId()),
                new LodingAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject object = new JSONObject(new String(responseBody));
                            // A resCode of "1" marks success, and every entry of "data" is then
                            // copied field by field. A missing or empty array leaves the list
                            // empty, which onFinish turns into the no-car view.
                            if ("1".equals(object.optString("resCode"))) {
                                JSONArray array = object.optJSONArray("data");
                                if (array != null && array.length() != 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        AuthCarInfoEntity authCarInfo = new AuthCarInfoEntity();
                                        JSONObject obj = array.getJSONObject(i);
                                        authCarInfo.setColor(obj.optString("color"));
                                        authCarInfo.setCarGpsStatus(obj.optBoolean("carGpsStatus"));
                                        authCarInfo.setCombinationStatus(obj.optBoolean("combinationStatus"));
                                        authCarInfo.setDetectSatus(obj.optBoolean("detectSatus"));
                                        authCarInfo.setId(obj.optString("id"));
                                        authCarInfo.setIsLbs(obj.optString("isLbs"));
                                        authCarInfo.setLbsStatus(obj.optBoolean("lbsStatus"));
                                        authCarInfo.setLicense(obj.optString("license"));
                                        authCarInfo.setState(obj.optInt("state"));
                                        authCarInfo.setTel(obj.optString("tel"));
                                        authCarInfoEntities.add(authCarInfo);
                                    }
                                }

                            } else {
                                // On a non-success code, the server's resMsg is shown and the list
                                // stays empty.
                                ToastUtils.showShort(object.optString("resMsg"));
                            }
                        } catch (
                                JSONException e) {
                            e.printStackTrace();
                        }
                        // The failure flag is reset even when parsing threw, so a malformed body
                        // is treated as "no cars" rather than as a network error.
                        isNetwork = false;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                        // The flag makes showView render its network-failure form when onFinish
                        // finds the list empty.
                        isNetwork = true;
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after either callback, so every screen-state decision is
                        // made here from the list and flag the callbacks left behind.
                        if (authCarInfoEntities.size() == 0) {
                            llAllViews.setVisibility(View.GONE);
                            mNoDataView.setVisibility(View.VISIBLE);
                            mNoDataView.showView(isNetwork, authCarInfoEntities, NO_CARS, R.drawable.no_car,
                                    "添加车辆", null, new ClickBtn());
                        } else {
                            if (authCarInfoEntities.size() == 0) {
                                mNoDataView.setVisibility(View.VISIBLE);
                                mNoDataView.showView(!SystemUtils.isNetworkAvailable(PayServiceActivity.this),
                                        new ArrayList<AuthCarInfoEntity>(), NO_CARS, R.drawable.no_car,
                                        "添加车辆", null, new ClickBtn());
                            } else {
                                // count tallies the state-3 cars with GPS status, licence keeps
                                // the last such car's licence, and pending records whether any
                                // state-3 car exists at all.
                                int count = 0;
                                String licence = "";
                                boolean pending = false;

                                for (int i = 0; i < authCarInfoEntities.size(); i++) {
                                    AuthCarInfoEntity authCarInfo = authCarInfoEntities.get(i);
                                    if (authCarInfo.isCarGpsStatus() && authCarInfo.getState() == 3) {
                                        // 成功认证且申请过北斗定位的车辆
                                        llAllViews.setVisibility(View.VISIBLE);
                                        count++;
                                        licence = authCarInfo.getLicense();
                                    }

                                    if (authCarInfo.getState() == 3) {
                                        pending = true;
                                    }

                                }

                                // For example, two state-3 cars without GPS status give count 0
                                // and pending true. That case shows NO_GPS_PAY with an add-car
                                // button and an extra button that opens MyNewOrderActivity.
                                if (count == 0 && pending) {
                                    // 有认证车辆但没有可缴费的北斗定位车辆
                                    mNoDataView.setVisibility(View.VISIBLE);
                                    mNoDataView.showView(!SystemUtils.isNetworkAvailable(PayServiceActivity.this),
                                            new ArrayList<AuthCarInfoEntity>(), NO_GPS_PAY, R.drawable.no_car,
                                            "添加车辆", null, new ClickBtn());
                                    // Called after showView with the same arguments plus the extra
                                    // order button; its own listener re-runs the load on reload
                                    // and opens AddAuthCarActivity on go.
                                    mNoDataView.showOtherBtnView(!SystemUtils.isNetworkAvailable(PayServiceActivity.this),
                                            new ArrayList<AuthCarInfoEntity>(), NO_GPS_PAY, R.drawable.no_car,
                                            "添加车辆", null, new ListNoDataView.OnBtnClickListener() {
                                                @Override
                                                public void onReloadBtnData() {
                                                    getAuthCarInfoList();
                                                }

                                                @Override
                                                public void onGoClick() {
                                                    startActivity(new Intent(PayServiceActivity.this, AddAuthCarActivity.class));
                                                }
                                            }, "查看订单", new ListNoDataView.OnBtnOtherClickListener() {
                                                @Override
                                                public void onBtnOtherClick() {
                                                    Intent intent = new Intent(PayServiceActivity.this, MyNewOrderActivity.class);
                                                    startActivity(intent);
                                                }
                                            });
                                } else if (count == 1) {
                                    if (!TextUtils.isEmpty(licence)) {
                                        mEdCarNum.setText(licence);
                                    }

                                } else if (count == 0 && !pending) {
                                    mNoDataView.setVisibility(View.VISIBLE);
                                    mNoDataView.showView(!SystemUtils.isNetworkAvailable(PayServiceActivity.this),
                                            new ArrayList<AuthCarInfoEntity>(), NO_CARS, R.drawable.no_car,
                                            "添加车辆", null, new ClickBtn());
                                }
                            }
                        }
                    }
                }

        );
    }

    /**
     * Used by the no-car views: reload repeats the whole list request, and go opens
     * AddAuthCarActivity to add a car.
     */
    class ClickBtn implements ListNoDataView.OnBtnClickListener {
        @Override
        public void onReloadBtnData() {
            getAuthCarInfoList();
        }

        @Override
        public void onGoClick() {
            Intent intent = new Intent(PayServiceActivity.this,
                    AddAuthCarActivity.class);
            startActivity(intent);

        }
    }

}
