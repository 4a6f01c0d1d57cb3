/*
 * Shows one inspection site built from the JSON string passed as "jsonO": address, contact,
 * remark, the fill-in notes and a priced list of inspection items. All parsing happens once in
 * initView, which also keeps the phone number, coordinates and name for the click handlers. The
 * title-bar image dials the site's phone, the location view opens a navigation dialog for the
 * site's coordinates, and the confirm button either returns the site to the caller or opens
 * CarDetectorFileInActivity.
 */
package com.nordero.woniu.mainhome.cardetection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.util.NativeDialogUtils;
import com.nordero.woniu.R;
import com.nordero.woniu.adapter.SensingItemAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.SensingItemEntity;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.views.ListViewForScrollView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测场详情
 */
public class SensingFieldDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView mAddress;//地址
    private TextView mTell;//联系方式
    private TextView mDetails;//详情
    private ArrayList<SensingItemEntity> entitys = new ArrayList<>();
    /**
     * Raw site JSON from the caller; parsed in initView and parsed again on confirm.
     */
    private String json;
    private TextView mExplain;
    private String mResMsg;//填写说明内容
    
    private boolean isBack;//如果为true 跳转回调方法
    private boolean isGroup;//判断点击预约按钮的fragment
    /**
     * Filled with optDouble, which gives NaN when the key is missing or not a number.
     */
    private double longitude;//检测场经度
    private double latitude;//检测场纬度
    private String connectTel;//检测场联系方式
    private String mJcName;//检测场名称
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tz_sensing_details_layout);
        json = getIntent().getStringExtra("jsonO");
        isBack = getIntent().getBooleanExtra("isback",false);
        isGroup = getIntent().getBooleanExtra("isGroup",false);
        // May be null when the caller sends no "resmsg"; the TextUtils.isEmpty check below covers
        // that.
        mResMsg = getIntent().getStringExtra("resmsg");
        initView();
    }


    private void initView() {
        initImageTitle();
        titleImage2.setImageResource(R.drawable.img_kefu);
        goBack.setOnClickListener(this);
        titleImage2.setOnClickListener(this);
        findViewById(R.id.location).setOnClickListener(this);//检测场地址导航
        mAddress = (TextView) findViewById(R.id.address);
        mTell = (TextView) findViewById(R.id.tell);
        mDetails = (TextView) findViewById(R.id.details);
        findViewById(R.id.affirm).setOnClickListener(this);
        mExplain = (TextView) findViewById(R.id.jc_explain);
        ListViewForScrollView mListView = (ListViewForScrollView) findViewById(R.id.sensing_item_listview);
        SensingItemAdapter mAdapter = new SensingItemAdapter(this);
        mListView.setAdapter(mAdapter);


        // Only the JSONObject constructor can throw here; the opt calls do not, so a bad string
        // leaves every view empty while a partial object just yields empty fields.
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
            JSONArray jsonArray = jsonObject.optJSONArray("appItems");
            mAddress.setText("检测场地址：" + jsonObject.optString("appAddress"));
            mJcName = jsonObject.optString("name");
            titleTextV.setText(mJcName);
            setPageName();
            connectTel = jsonObject.optString("connectTel");
            mTell.setText("联 系 方 式 ：" + jsonObject.optString("connectUser") + "\t" + jsonObject.optString("connectTel"));
            mDetails.setText(jsonObject.optString("remark"));
            longitude = jsonObject.optDouble("longitude");
            latitude = jsonObject.optDouble("latitude");
            if (!TextUtils.isEmpty(mResMsg))
                mExplain.setText(mResMsg.replace("|", "\n\t\t"));
            // A missing appItems array gives an empty item list, not an error.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                SensingItemEntity entity = new SensingItemEntity();
                entity.type = jsonArray.optJSONObject(i).optString("type");
                entity.typeName = jsonArray.optJSONObject(i).optString("typeName");
                entity.carName = jsonArray.optJSONObject(i).optString("itemName");
                // For a combination package the meal price is stored in singlePrice, so the
                // adapter shows it without knowing which price it got.
                if(isGroup){//是否是组合套餐的检测年检项目
                	entity.singlePrice = jsonArray.optJSONObject(i).optString("mealPrice");
                }else {
                	entity.singlePrice = jsonArray.optJSONObject(i).optString("singlePrice");
				}
                entity.marketPrice = jsonArray.optJSONObject(i).optString("marketPrice");
                entitys.add(entity);
            }
            mAdapter.onBoundData(entitys);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back://返回
                onBackPressed();
                break;
            case R.id.title_right2_image://客服
            	// Uses the site's connectTel kept from the parsed JSON.
            	SystemUtils.phoneNumberAlert(this, connectTel);
                break;
            case R.id.location://检测场地址导航
                // The dialog takes latitude before longitude; NaN coordinates pass through as they
                // are.
                NativeDialogUtils mNative = new NativeDialogUtils(this, latitude, longitude, mJcName);
                mNative.show();
                break;
            case R.id.affirm://预约此检测场

                try {
                    if(isBack) {//返回选中的检测场
                        // Re-parsed only to read the name; the raw string is returned as "jsonO",
                        // matching the extras the site list returns on a row click.
                        JSONObject json = new JSONObject(this.json);
                        Intent intent = new Intent ();
                        intent.putExtra("sensing",json.optString("name"));
                        intent.putExtra("jsonO",this.json);
                        setResult(Activity.RESULT_OK,intent);
                        finish();
                    }else {//进入年检信息填写页
                        Intent intent = new Intent(this, CarDetectorFileInActivity.class);
                        // Here json is the string field, since the parsed local exists only inside
                        // the if branch.
                        intent.putExtra("jsonO", json);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
