/*
 * Lists the user's cars that can be located and opens a track screen for the one chosen. On start
 * it builds the title bar and the list adapter, then asks the server for the user's cars. The
 * success handler stores every car in authCarInfoEntities and copies those with state 3 and
 * lbsStatus true into mLbsAuthCarEntities, which backs the list. onFinish then shows either that
 * list or an empty view. A row's button stores its index and queries the car's position. Only when
 * usable coordinates come back does it start CarcorderActivity with the located-car list and that
 * index.
 */
package com.nordero.woniu.mainmy.location.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyAuthLbsCarListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.AuthCarInfoEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.gpspay.SelectRZcarsActivity;
import com.nordero.woniu.mainmy.MyAuthCarListActivity;
import com.nordero.woniu.mainmy.authcar.AddAuthCarActivity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListNoDataView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆GPS定位信息主界面
 */
public class GpsIndexActivity extends BaseActivity implements View.OnClickListener{

    private Button nextBtn;
    private TextView mTvMsg;
    /**
     * Passed as-is to the empty view's showView and showOtherBtnView calls in onFinish, alongside
     * the no-network flag.
     */
    private List list = new ArrayList();//无网络时的页面数据
    private static final String NO_CONFORM = "很遗憾,您没有符合优惠套餐条件的车辆";
    private static final String NO_CAR = "您还没有添加车辆,无法购买优惠套餐";
    private static final String NO_DETECTION = "很遗憾,您的车辆已预约过年检，无法购买优惠套餐";
    private static final String NO_GPS_PAY = "很遗憾,您没有可缴费的北斗定位车辆";
    /**
     * Set by the car-list request's success or failure handler before its onFinish reads it to
     * pick the empty-view mode.
     */
    private boolean mIsNoNet;
    private ListNoDataView listNoDataView;
    private LinearLayout mListLayout;
    private ListView mLv;
    private MyAuthLbsCarListAdapter mAdapter;
    /**
     * Request code for CarcorderActivity; onActivityResult returns early when that screen finishes
     * with RESULT_OK.
     */
    private static final int REQUEST_GPS = 0x3E9;

    /**
     * Every car returned by the list request, whatever its state; its size decides between the
     * empty view and the list.
     */
    private ArrayList<AuthCarInfoEntity> authCarInfoEntities = new ArrayList<>();
    private int tag = 1;

    /**
     * Subset of authCarInfoEntities with state 3 and lbsStatus true, in server order; adapter
     * positions index into this list.
     */
    private ArrayList<AuthCarInfoEntity> mLbsAuthCarEntities = new ArrayList<>();// lbs车辆信息列表
    /**
     * Written on each row click before the position query, then sent to CarcorderActivity so it
     * can open on the same car.
     */
    private int mIndex = 0;// 点击位置索引

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_activity_gpsindex);

        initView();

        // Runs after initView because the response handlers use mAdapter, mListLayout and
        // listNoDataView.
        getAuthCarInfoList();

    }

    /**
     * 初始化界面
     */
    private void initView() {
        initImageTitle();

        titleTextV.setText("定位服务");
        setPageName();
        titleImage2.setVisibility(View.VISIBLE);
        titleImage2.setImageResource(R.drawable.img_kefu);
        titleImage2.setOnClickListener(this);

        mTvMsg = (TextView)findViewById(R.id.tv_authcar_msg);
        listNoDataView = (ListNoDataView) findViewById(R.id.combine_noDataView);
        nextBtn = (Button) findViewById(R.id.combine_next_btn);
        mListLayout = (LinearLayout)findViewById(R.id.ll_list);
        nextBtn.setOnClickListener(this);
        goBack.setOnClickListener(this);

        mTvMsg.setVisibility(View.VISIBLE);
        nextBtn.setText("添加车辆");

        mLv = (ListView)findViewById(R.id.lv);
        // The adapter is bound to mLbsAuthCarEntities, so the position given here indexes that
        // list, not authCarInfoEntities.
        mAdapter = new MyAuthLbsCarListAdapter(this, new MyAuthLbsCarListAdapter.OnItemBtnClickListener() {
            @Override
            public void onLbsClick(final int position) {// 轨迹
                mIndex = position;
                // A car with an empty license is not queried; a toast asks the user to choose a
                // car instead.
                if(!TextUtils.isEmpty(mLbsAuthCarEntities.get(position).getLicense())){
                    searchPosition(false, mLbsAuthCarEntities.get(position).getColor(), mLbsAuthCarEntities.get(position).getLicense());
                } else {
                    ToastUtils.showShort("请选择车辆");
                }
            }

            @Override
            public void onDelItem(final int position) {

            }
        });

        mLv.setAdapter(mAdapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the add-car button each time the screen returns to the front; the position
        // query's onFinish does the same.
        nextBtn.setEnabled(true);
    }

    /**
     * 点击事件的处理
     *
     * @param v
     */

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.title_right2_image:
                SystemUtils.phoneNumberAlertBD(GpsIndexActivity.this, getSupportFragmentManager());
                break;
            case R.id.combine_next_btn:
                intent = new Intent(this, AddAuthCarActivity.class);
                startActivityForResult(intent, 101);
                break;
            // Sends the full car list with tag 4 and request code 100; onActivityResult takes no
            // action for code 100.
            case R.id.combine_carNum_tv:
                intent = new Intent(GpsIndexActivity.this, SelectRZcarsActivity.class);
                intent.putExtra("authCarInfoEntities", authCarInfoEntities);
                intent.putExtra("tag", 4);
                startActivityForResult(intent, 100);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_GPS && resultCode == Activity.RESULT_OK){
            return;//轨迹界面返回
        }

        // After a car is added, this screen does not reload its list; it opens the authenticated
        // car list and closes itself.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {// 添加认证车辆返回刷新数据
            Intent intent = new Intent(this, MyAuthCarListActivity.class);
            startActivity(intent);
            this.finish();
        }
    }

    /**
     * 查询认证车辆列表
     */
    private void getAuthCarInfoList() {
        // Both lists are cleared first so a reload from the empty view's button does not append
        // duplicates.
        authCarInfoEntities.clear();
        mLbsAuthCarEntities.clear();

        HttpRequestUtils.authCarList(sharedUtils.getUserId() + "", new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                // 得到车辆信息列表
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // A resCode of "1" means success; any other value only shows the server's
                    // resMsg, so both lists stay empty.
                    if ("1".equals(jsonObject.optString("resCode"))) {
                        JSONArray jsonArray = jsonObject.optJSONArray("data");

                        // If "data" is missing or not an array, the adapter is not rebound and
                        // onFinish sees an empty list.
                        if (jsonArray != null) {
                            AuthCarInfoEntity authCarInfoEntity;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                authCarInfoEntity = new AuthCarInfoEntity();
                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                authCarInfoEntity.setColor(jsonObject1.optString("color"));
                                authCarInfoEntity.setCarGpsStatus(jsonObject1.optBoolean("carGpsStatus"));
                                authCarInfoEntity.setCombinationStatus(jsonObject1.optBoolean("combinationStatus"));
                                authCarInfoEntity.setDetectSatus(jsonObject1.optBoolean("detectSatus"));
                                authCarInfoEntity.setId(jsonObject1.optString("id"));
                                authCarInfoEntity.setIsLbs(jsonObject1.optString("isLbs"));
                                authCarInfoEntity.setLbsStatus(jsonObject1.optBoolean("lbsStatus"));
                                authCarInfoEntity.setLicense(jsonObject1.optString("license"));
                                authCarInfoEntity.setState(jsonObject1.optInt("state"));
                                authCarInfoEntity.setTel(jsonObject1.optString("tel"));
                                authCarInfoEntity.setVinCode(jsonObject1.optString("vinCode"));

                                authCarInfoEntities.add(authCarInfoEntity);

                                // Only cars with state 3 and lbsStatus true go into the list shown
                                // to the user; others are kept only for the count checks.
                                if (authCarInfoEntity.getState() == 3  && authCarInfoEntity.isLbsStatus()) {
                                    mLbsAuthCarEntities.add(authCarInfoEntity);
                                }
                            }

                            // The adapter is rebound once, after the loop, with the filtered list.
                            mAdapter.onBoundData(mLbsAuthCarEntities);
                        }
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Cleared even when resCode is not "1", because the server was reached.
                mIsNoNet = false;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                mIsNoNet = true;
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after either success or failure. With no cars, the empty view
                // shows a no-network or no-car state, based on mIsNoNet, with an add-car button.
                if (authCarInfoEntities.size() == 0) {
                    mListLayout.setVisibility(View.GONE);
                    listNoDataView.showView(mIsNoNet, list, "您没有可查询轨迹的车辆", R.drawable.no_car,"添加车辆",null,new ClickBtn());
                } else if (authCarInfoEntities.size() > 0) {// 判断是否是lbs车辆列表
                    boolean lbsStatus = false;
                    int count = 0;
                    // Repeats the rule used for mLbsAuthCarEntities. For example, with three cars
                    // of which one has state 3 and lbsStatus true, count is 1 and the list is
                    // shown.
                    for (AuthCarInfoEntity authCarInfoEntity : authCarInfoEntities) {
                        if (authCarInfoEntity.getState() == 3 && authCarInfoEntity.isLbsStatus()) {
                            lbsStatus = true;
                            count++;
                        }
                    }
                    if (!lbsStatus) {// 如果不是lbs车辆，显示没有可查询的车辆
                        mListLayout.setVisibility(View.GONE);
                        // Cars exist but none can be located, so the empty view gets a second
                        // button that opens the authenticated car list.
                        listNoDataView.showOtherBtnView(mIsNoNet, list, "您没有可查询轨迹的车辆", R.drawable.no_car,"添加车辆",null,new ClickBtn(),"认证车辆",new ClickOtherBtn());
                    } else if (count > 0) {// 如果有lbs车辆，则显示数据
                        mListLayout.setVisibility(View.VISIBLE);
                        listNoDataView.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * 查询定位位置
     *
     * @param color
     * @param carNum
     */
    private void searchPosition(boolean isClick, String color, String carNum) {
        // Logs an analytics event for each position query.
        MobclickAgent.onEvent(this, "click_location_info");
        HttpRequestUtils.doHttpSerachPosition(String.valueOf(sharedUtils.getUserId()), color, carNum, new LodingAsyncHttpResponseHandler(GpsIndexActivity.this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                String gpsreusltStr;
                try {
                    gpsreusltStr = new String(responseBody);
                    JSONObject jsonObject = new JSONObject(gpsreusltStr);
                    // The reply nests a JSON string under "result" that holds resCode and resMsg.
                    // The coordinates are a separate JSON string under the top-level
                    // "locationMessage".
                    String locationMessage = jsonObject.optString("result");
                    // If "result" is absent, optString yields an empty string. Parsing that throws
                    // JSONException, which is caught and only printed, so no toast appears.
                    JSONObject jsonObjectRes = new JSONObject(locationMessage);
                    if ("1".equals(jsonObjectRes.optString("resCode"))) {

                        String locationMessage1 = jsonObject.optString("locationMessage");
                        if(locationMessage1 != null && !TextUtils.isEmpty(locationMessage1.trim())){
                            JSONObject jsonObject1 = new JSONObject(locationMessage1);
                            double latitude = jsonObject1.optDouble("latitude");
                            double longitude = jsonObject1.optDouble("longitude");
                            // optDouble returns NaN for a missing or non-numeric field, so such a
                            // reply falls to the "no GPS data" toast, as does a latitude of 0.
                            if (!Double.isNaN(latitude) && !Double.isNaN(longitude) && latitude != 0 && latitude != 0){
                                Intent intent = new Intent();
                                intent.setClass(GpsIndexActivity.this, CarcorderActivity.class);
                                intent.putExtra("index", mIndex);
                                // Passes the whole located-car list plus mIndex rather than just
                                // the chosen car.
                                intent.putExtra("authcars", mLbsAuthCarEntities);
                                startActivityForResult(intent, REQUEST_GPS);
                            } else {
                                ToastUtils.showShort("未查询到此车辆GPS数据信息");
                            }
                        } else {
                            ToastUtils.showShort("未查询到此车辆GPS数据信息");
                        }
                    } else {
                        ToastUtils.showShort(jsonObjectRes.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
                ToastUtils.showShort("获取定位信息失败");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                nextBtn.setEnabled(true);
            }
        });

    }

    /**
     * Second empty-view button, shown only when cars exist but none can be located; it opens the
     * car list without closing this screen.
     */
    class ClickOtherBtn implements ListNoDataView.OnBtnOtherClickListener {

        @Override
        public void onBtnOtherClick() {
            Intent intent = new Intent(GpsIndexActivity.this, MyAuthCarListActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Handles the empty view's main actions: reload reruns the list request, and go opens the
     * add-car screen with code 101, like the bottom button.
     */
    class ClickBtn implements ListNoDataView.OnBtnClickListener {

        @Override
        public void onReloadBtnData() {
            getAuthCarInfoList();
        }

        @Override
        public void onGoClick() {
            Intent intent = new Intent(GpsIndexActivity.this, AddAuthCarActivity.class);
            startActivityForResult(intent, 101);
        }
    }
}
