/*
 * Shows one shop's details and the vehicles it sells. onCreate picks the shop id and sets up the
 * title bar and the list. It then fires two independent requests: one fills the header text views
 * and the other fills the vehicle list, each when its answer arrives, in either order. mShopId is
 * shared by both requests, while mPhone is filled only by the detail response and read when the
 * phone row is tapped. Tapping a vehicle opens its detail screen by id. The edit button, shown
 * only for isPass, opens ShopActivity in edit mode.
 */
package com.nordero.woniu.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.MyCarListAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.CarDetailsActivity;
import com.nordero.woniu.utils.ParseTruckData;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.utils.sharedUtils;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺详情：店铺信息与在售车辆。extra id 为他人店铺，isPass=true 为自己审核通过的店铺（可编辑）
 */
public class ShopDetailsActivity extends BaseActivity implements View.OnClickListener {

    private String mShopId;
    private String mPhone;
    private MyCarListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        boolean isPass = getIntent().getBooleanExtra("isPass", false);
        // With isPass the id comes from sharedUtils.getShopId() and any id extra is ignored;
        // otherwise a missing extra leaves mShopId null.
        mShopId = isPass ? sharedUtils.getShopId() : getIntent().getStringExtra("id");
        initTitle();
        titleTextV.setText("店铺详情");
        setPageName();
        goBack.setOnClickListener(this);
        if (isPass) {
            // The edit button gets a listener only here, so the title_right2 case in onClick is
            // reached only when isPass is true.
            titleRightBtn2.setVisibility(View.VISIBLE);
            titleRightBtn2.setText("编辑");
            titleRightBtn2.setOnClickListener(this);
        }
        findViewById(R.id.tv_shop_tel).setOnClickListener(this);
        mAdapter = new MyCarListAdapter(this);
        ListView listView = (ListView) findViewById(R.id.lv_shop_trucks);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ShopDetailsActivity.this, CarDetailsActivity.class);
                // The vehicle is found by its position in the adapter's data, and its id is passed
                // as the "id" extra.
                intent.putExtra("id", mAdapter.getDatas().get(position).id);
                startActivity(intent);
            }
        });
        // Both requests start together, and nothing orders their responses.
        initShopData();
        initTruckData();
    }

    private void initShopData() {
        HttpRequestUtils.requestHttpOpenShopDetails(mShopId, new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    // optString turns a numeric 1 into "1", so the check matches whether the code
                    // arrives as text or as a number. Any other code leaves the views unchanged.
                    if ("1".equals(object.optString("resCode"))) {
                        JSONObject data = object.optJSONObject("data");
                        // mPhone stays null until this branch runs. The address line shows
                        // detailAddress followed directly by address, with no separator.
                        mPhone = data.optString("phone");
                        ((TextView) findViewById(R.id.tv_shop_name)).setText(data.optString("shopName"));
                        ((TextView) findViewById(R.id.tv_shop_contact)).setText("联系人：" + data.optString("contractName"));
                        ((TextView) findViewById(R.id.tv_shop_tel)).setText("联系电话：" + mPhone);
                        ((TextView) findViewById(R.id.tv_shop_address)).setText("地址：" + data.optString("detailAddress") + data.optString("address"));
                        ((TextView) findViewById(R.id.tv_shop_range)).setText("经营范围：" + data.optString("businessScope"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the screen keeps its initial text.
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTruckData() {
        HttpRequestUtils.requestHttpShopTruckList(mShopId, "1", new LodingAsyncHttpResponseHandler(this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    JSONArray array = object.optJSONArray("data");
                    // The list is rebuilt only when the code is "1" and data is an array;
                    // otherwise the adapter keeps its earlier rows.
                    if ("1".equals(object.optString("resCode")) && array != null) {
                        ArrayList<CarListEntity> entities = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            CarListEntity entity = new CarListEntity();
                            // Each element fills a fresh CarListEntity, so entries never share an
                            // object.
                            ParseTruckData.parseTruck(array.optJSONObject(i), entity);
                            entities.add(entity);
                        }
                        mAdapter.onBoundData(entities);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right2:
                startActivity(new Intent(this, ShopActivity.class).putExtra("isEdit", true));
                break;
            case R.id.tv_shop_tel:
                // mPhone is still null if the detail request has not succeeded yet.
                SystemUtils.phoneNumberAlert(this, mPhone);
                break;
        }
    }
}
