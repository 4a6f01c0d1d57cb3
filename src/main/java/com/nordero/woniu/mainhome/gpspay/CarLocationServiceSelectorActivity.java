/*
 * Landing screen for the positioning service. It offers two image buttons and a title button: one
 * opens the authenticated car list, one opens the positioning payment flow, and the title button
 * opens the order list. initData asks the server for promotion entries and keeps each entry's type
 * and description in a list.
 */
package com.nordero.woniu.mainhome.gpspay;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.PrivilegeResultEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.MyAuthCarListActivity;
import com.nordero.woniu.mainmy.myorders.MyNewOrderActivity;
import com.nordero.woniu.utils.MobclickAgentUtil;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 车辆定位服务选择页
 */

public class CarLocationServiceSelectorActivity extends BaseActivity implements View.OnClickListener {
    /**
     * ivLocation leads to MyAuthCarListActivity and ivGpsPay leads to PayServiceActivity.
     */
    private ImageView ivLocation, ivGpsPay;
    /**
     * Stays null until initData gets a resCode of 1. Each such response then replaces it with a
     * new list.
     */
    private ArrayList<PrivilegeResultEntity> entitys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gao_location_service_layout);
        initView();
    }


    /**
     * The annotation only tells lint that Honeycomb-level APIs are allowed here; it does not
     * change what runs on the device.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initView() {
        initTitle();
        ivLocation = (ImageView) findViewById(R.id.iv_location);
        ivGpsPay = (ImageView) findViewById(R.id.iv_gpsPay);
        ivLocation.setOnClickListener(this);
        ivGpsPay.setOnClickListener(this);
        goBack.setOnClickListener(this);
        titleTextV.setText("定位服务");
        titleRightBtn2.setText("我的订单");
        titleRightBtn2.setOnClickListener(this);
        setPageName();


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                // Back goes through onBackPressed, the same path as the system back key, rather
                // than calling finish directly.
                onBackPressed();
                break;
            case R.id.iv_location:
                startActivity(new Intent(CarLocationServiceSelectorActivity.this, MyAuthCarListActivity.class));
                break;
            case R.id.iv_gpsPay:
                // The analytics event is logged before the payment screen opens, so it counts taps
                // on this entry.
                MobclickAgentUtil.sendToUMeng(this, " into_gps_pay");
                startActivity(new Intent(CarLocationServiceSelectorActivity.this, PayServiceActivity.class));
                break;
            case R.id.title_right2:
                startActivity(new Intent(CarLocationServiceSelectorActivity.this, MyNewOrderActivity.class));
                break;
        }
    }

    /**
     * The handler it passes is built with this activity as its context. Results only fill entitys
     * and do not touch any view.
     */
    private void initData() {//获取定位首页的优惠活动信息
        HttpRequestUtils.requestHttpPromotionData(new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject jsonObject = new JSONObject(new String(responseBody));
                    // Here resCode is read as an int. Any value other than 1 leaves entitys as it
                    // was.
                    int resCode = jsonObject.optInt("resCode");
                    if (resCode == 1) {
                        entitys = new ArrayList<PrivilegeResultEntity>();
                        JSONArray array = jsonObject.optJSONArray("data");
                        for (int i = 0; i < array.length(); i++) {
                            PrivilegeResultEntity activityentity = new PrivilegeResultEntity();
                            // Each array element is cast to JSONObject. Only its type (int) and
                            // desc (string) are copied; missing keys give 0 and "".
                            JSONObject object = (JSONObject) array.get(i);
                            activityentity.type = object.optInt("type");
                            activityentity.desc = object.optString("desc");
                            entitys.add(activityentity);
                        }
                    }
                } catch (JSONException e) {
                    // Parse errors are printed and leave entitys holding whatever was added before
                    // the failing element.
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
                // onFinish runs after success or failure, so entitys may still be null here.
                if (entitys != null) {
                    if (entitys.size() >= 1) {

                    }
                }
            }
        });


    }
}
