/*
 * Collects a vehicle's model, brand and series, registration year-month, location and newness
 * grade, then submits them for a valuation. On creation it fetches the list of models from the
 * server into two index-aligned lists. Row clicks open picker popups or start child screens with
 * request codes 1, 2 and 3, and onActivityResult stores the returned ids and labels. isOK enables
 * the start button only when all five labels are filled. A sell-car broadcast, registered in
 * onCreate and unregistered in onDestroy, closes the screen.
 */
package com.nordero.woniu.mainhome.mainevaluation;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.bigkoo.pickerview.TimePopupWindow;
import com.bigkoo.pickerview.lib.WheelTime;
import com.nordero.woniu.R;
import com.nordero.woniu.adapter.EvaluationOtherAdapter;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.EvaluationEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.EvaluationBrandSortCityListActivity;
import com.nordero.woniu.utils.BroadcastUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.nordero.woniu.views.ListViewForScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SortCityListActivity;

/**
 * 评估车
 */

public class MainNewEvaluationActivity extends BaseActivity implements View.OnClickListener,BroadcastUtils.IReceiver {

    private RelativeLayout rlCarType;
    private TextView tvCarType;
    private TextView tvCarYear;
    private TextView tvCarCity;
    private TextView tvCarRate;
    private LinearLayout rlCarYear;
    private LinearLayout rlCarRate;
    private LinearLayout rlCarCity;
    private TimePopupWindow timePopupWindow;
    /**
     * Set only after a picked date passes the not-in-the-future check.
     */
    private String mDate;
    private String mseeCarcityId;
    /**
     * Holds the "position" string returned by the newness screen, not the displayed name.
     */
    private String mRateId;
    /**
     * Holds the chosen model's text from mCarModels rather than a numeric id, and is passed both
     * to the brand screen and to the submission.
     */
    private String mCarTypeId;
    private TextView tvCarBrand;
    private ListViewForScrollView mListView;
    private EvaluationOtherAdapter mAdapter;
    private String mseeCarprovinceId;
    private String mseeCarcountryId;
    private Button btnStartAssess;
    private String mBrand;
    private String mSeries;
    private RelativeLayout rlCarBrand;
    /**
     * Index-aligned with mCarModels, since getDatas appends one entry to each per server item; the
     * brand row reads the brands string of the entry at mCarId.
     */
    private ArrayList<EvaluationEntity> mEntitys=new ArrayList<>();
    /**
     * These spec values come from the brand screen's details JSON and are sent unchanged by
     * subData; power and price are parsed but price is never shown.
     */
    private String driveName;
    private String emissionName;
    private String oilTypeName;
    private String power;
    private String boxLen;
    private String volume;
    private String price;
    /**
     * Rows shown in the spec list below the form; cleared whenever the model changes or a new
     * brand result arrives, then rebound to the adapter.
     */
    private List<EvaluationEntity> entitys=new ArrayList<>();

    private ArrayList<String> mCarModels=new ArrayList<String>();
    /**
     * Index of the chosen model in both lists; stays 0 until a model is picked.
     */
    private int mCarId;//车型选择

    /**
     * initView must run before onclickListener because the listeners are attached to the views it
     * looks up; the model fetch is asynchronous, so the model picker can open before its list is
     * filled.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_main_evaluation_fragment);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initView();
        onclickListener();

        BroadcastUtils.registerReceiver(this, this,BroadcastUtils.BROADCAST_SELLCAR);
        getDatas();
    }

    public void initView() {
        // Called before any title view is touched, since titleTextV and titleRightBtn2 are used
        // right after.
        initTitle();

        titleTextV.setText("蜗估车");
        setPageName();
        titleRightBtn2.setText("历史评估");

        rlCarType = (RelativeLayout) findViewById(R.id.rl_main_evaluation_cartype);
        rlCarBrand = (RelativeLayout) findViewById(R.id.rl_main_evaluation_brand);
        tvCarType = (TextView) findViewById(R.id.tv_main_evaluation_carStatus);
        tvCarYear = (TextView) findViewById(R.id.tv_main_evaluation_carYear);
        tvCarCity = (TextView) findViewById(R.id.tv_main_evaluation_carcity);
        tvCarRate = (TextView) findViewById(R.id.tv_main_evaluation_carrate);
        tvCarBrand = (TextView) findViewById(R.id.tv_main_evaluation_carbrand);
        mListView = (ListViewForScrollView) findViewById(R.id.lv_others);

        rlCarYear = (LinearLayout) findViewById(R.id.rl_main_evaluation_carYear);
        rlCarRate = (LinearLayout) findViewById(R.id.rl_main_evaluation_carrate);
        rlCarCity = (LinearLayout) findViewById(R.id.rl_main_evaluation_carcity);
        btnStartAssess = (Button) findViewById(R.id.btn_start_assess);

        // The adapter starts with no rows; rows appear only after a brand result is bound through
        // onBoundData.
        mAdapter=new EvaluationOtherAdapter(this);
        mListView.setAdapter(mAdapter);
    }

    public void onclickListener() {
        goBack.setOnClickListener(this);
        rlCarType.setOnClickListener(this);
        rlCarBrand.setOnClickListener(this);
        rlCarYear.setOnClickListener(this);
        rlCarCity.setOnClickListener(this);
        rlCarRate.setOnClickListener(this);
        titleRightBtn2.setOnClickListener(this);
        btnStartAssess.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_start_assess://开始蜗估
                // The analytics event is sent on every press, before the request is made and
                // whatever its outcome.
                HashMap<String,String> map=new HashMap<>();
                map.put("userId",sharedUtils.getUserId() + "");
                map.put("city", sharedUtils.getLocation());
                MobclickAgent.onEvent(MainNewEvaluationActivity.this,"start_evaluaction",map);
                subData();
                break;
            case R.id.title_back://返回
                MainNewEvaluationActivity.this.finish();
                break;
            case R.id.title_right2://历史评估
                Intent intent1 = new Intent(MainNewEvaluationActivity.this, EvaluationHistoryActivity.class);
                startActivity(intent1);
                break;

            case R.id.rl_main_evaluation_cartype://车型选择
                // A new popup is built on each click; if the model list has not arrived yet, it
                // shows an empty picker.
                final OptionsPopupWindow typeWindow=new OptionsPopupWindow(MainNewEvaluationActivity.this);
                typeWindow.setPicker(mCarModels);
                // The wheel is reset to the first model every time, not to the previous choice.
                typeWindow.setSelectOptions(0, 0, 0);
                typeWindow.showAtLocation(tvCarBrand, Gravity.BOTTOM, 0, 0);
                typeWindow.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        // Stored so the brand row can look up the brands string for this model.
                        mCarId=options1;
                        tvCarType.setText(mCarModels.get(options1));
                        mCarTypeId=mCarModels.get(options1);
                        //选择车型的时候，就清空车品牌及车品牌展示
                        rlCarBrand.setVisibility(View.VISIBLE);
                        tvCarBrand.setText("");
                        mBrand=null;
                        mSeries=null;
                        entitys.clear();
                        mAdapter.onBoundData(entitys);
                        isOK();
                    }
                });
                break;

            case R.id.rl_main_evaluation_brand://车品牌
                // The result comes back under request code 3 and is handled in onActivityResult.
                Intent intent = new Intent(MainNewEvaluationActivity.this, EvaluationBrandSortCityListActivity.class);
                intent.putExtra("carTypeId",mCarTypeId);
                intent.putExtra("brands",mEntitys.get(mCarId).brands);
                startActivityForResult(intent, 3);
                break;

            case R.id.rl_main_evaluation_carYear://上牌时间
                //限制当前时间
                final String[] currentDates = TimeDataUtils.getYearMonth(new Date()).split("-");
                final int currentYear = Integer.valueOf(currentDates[0]);
                final int currentMonth = Integer.valueOf(currentDates[1]);

                //设置上牌时间控制
                WheelTime.setSTART_YEAR(currentYear - 10);
                WheelTime.setEND_YEAR(currentYear);
                timePopupWindow = new TimePopupWindow(MainNewEvaluationActivity.this, TimePopupWindow.Type.YEAR_MONTH);
                timePopupWindow.showAtLocation(rlCarYear,Gravity.BOTTOM,0,0);
                timePopupWindow.dismissTag = 1;
                timePopupWindow.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        // Once accepted, mDate keeps the "year-month" text from TimeDataUtils and
                        // is what the submission sends as the registration date.
                        String pickedDate = TimeDataUtils.getYearMonth(date);

                        String[] yearMonths = pickedDate.split("-");
                        //上牌的年、月
                        int currentYm = Integer.valueOf(yearMonths[0]);
                        int currentYd = Integer.valueOf(yearMonths[1]);

                        // Only a future month in the current year can pass the wheel's range, so
                        // this is the sole check. With current year Y and month 5, picking Y,
                        // month 6 is rejected, while Y, month 5 or any earlier year is accepted.
                        if (currentYm == currentYear && currentYd > currentMonth) {
                            ToastUtils.showShort("请选择有效的时间");
                        } else {
                            mDate = pickedDate;
                            tvCarYear.setText(yearMonths[0] + "年" + yearMonths[1] + "月");
                            // On a rejected pick the popup stays open because dismiss is only
                            // reached here.
                            timePopupWindow.dismiss();
                            isOK();
                        }
                    }
                });
                // Recomputes the button state right after the popup opens, before any date is
                // chosen.
                isOK();
                break;

            case R.id.rl_main_evaluation_carcity://车所在地
                // The result comes back under request code 1.
                Intent intent2 = new Intent(MainNewEvaluationActivity.this, SortCityListActivity.class);
                startActivityForResult(intent2, 1);
                break;

            case R.id.rl_main_evaluation_carrate://车新旧程度
                // The result comes back under request code 2.
                Intent intent3 = new Intent(MainNewEvaluationActivity.this, CarnewnessRateActivity.class);
                startActivityForResult(intent3, 2);
                break;
        }
    }

    /**
     * 判断“开始蜗估”是否可以点击
     */
    private void isOK() {
        // The check reads the visible labels, not the stored ids, so clearing a label is enough to
        // disable submission.
        if (TextUtils.isEmpty(tvCarType.getText().toString()) || TextUtils.isEmpty(tvCarYear.getText().toString())
                || TextUtils.isEmpty(tvCarCity.getText().toString()) || TextUtils.isEmpty(tvCarRate.getText().toString())
                || TextUtils.isEmpty(tvCarBrand.getText().toString())) {
            btnStartAssess.setEnabled(false);
            btnStartAssess.setBackgroundResource(R.drawable.btn_gray_bottom_corner);
        } else {
            btnStartAssess.setEnabled(true);
            btnStartAssess.setBackgroundResource(R.drawable.btn_bottom_corner);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press closes an open date popup; otherwise the screen finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (timePopupWindow != null && timePopupWindow.isShowing()) {
                timePopupWindow.dismiss();
            } else {
                finish();
            }
        }
        // Returns false for every key, so this method never marks a key event as consumed.
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent is ignored entirely, and isOK is not rerun in that case.
        if (data != null) {
            if (requestCode == 3 && resultCode == RESULT_OK) {//车品牌
                // Old spec rows are dropped before the new brand's rows are built.
                entitys.clear();
                String details=data.getStringExtra("details");
                mBrand=data.getStringExtra("brand");
                mSeries=data.getStringExtra("series");

                // Brand and series are joined with no separator for display; both are also sent
                // separately by subData.
                tvCarBrand.setText(mBrand+mSeries);
                try {
                    // details is a JSON object string; optString returns an empty string for a
                    // missing key, so the first four rows are always added, possibly with empty
                    // values.
                    JSONObject object=new JSONObject(details);
                    driveName=object.optString("driveName");
                    price=object.optString("price");
                    entitys.add(new EvaluationEntity("驱动形式",driveName));
                    emissionName=object.optString("emissionName");
                    entitys.add(new EvaluationEntity("排放标准",emissionName));
                    oilTypeName=object.optString("oilTypeName");
                    entitys.add(new EvaluationEntity("燃料类型",oilTypeName));
                    power=object.optString("power");
                    entitys.add(new EvaluationEntity("马力",power));
                    /**
                     * 当箱体长度默认值为空的时候，将不展示“箱体长度”
                     */
                    boxLen = object.optString("boxLen");
                    // optString gives the text "null" for a JSON null value, so the row is skipped
                    // both when the value is empty and when it is "null". The same rule applies to
                    // volume.
                    if(!TextUtils.isEmpty(boxLen) && !"null".equals(boxLen)){
                        entitys.add(new EvaluationEntity("箱体长度",boxLen));
                    }
                    /**
                     * 当罐体容积默认值为empty的时候，将不展示“罐体容积”
                     */
                    volume = object.optString("volume");
                    if(!TextUtils.isEmpty(volume) && !"null".equals(volume)){
                        entitys.add(new EvaluationEntity("罐体容积",volume));
                    }
                    mAdapter.onBoundData(entitys);
                } catch (JSONException e) {
                    // A parse failure is only logged, and the adapter is not rebound, so it keeps
                    // showing the cleared list's previous binding.
                    e.printStackTrace();
                }
            } else if (requestCode == 1 && resultCode == RESULT_OK) {//车所在地
                String mProvinceCity = data.getStringExtra("provinceCity");
                // A missing extra defaults to 0, so the id is sent as the string "0".
                mseeCarprovinceId = data.getIntExtra("provinceId", 0) + "";
                mseeCarcityId = data.getIntExtra("cityId", 0) + "";
                mseeCarcountryId = data.getIntExtra("countryId", 0) + "";
                tvCarCity.setText(mProvinceCity);
            } else if (requestCode == 2 && resultCode == RESULT_OK) {//车新旧程度
                String mName = data.getStringExtra("name");
                mRateId = data.getStringExtra("position");
                tvCarRate.setText(mName);
            }
            // Runs after any returned result, whichever request it answered and even if resultCode
            // was not RESULT_OK.
            isOK();
        }
	}

    /**
     * 立即评估，提交数据
     */
    private void subData() {
        // Sends the stored ids and spec values. The button gate guarantees the labels are filled,
        // but the spec strings are only as complete as the details JSON was.
        HttpRequestUtils.doHttpEvaluation(mCarTypeId, mDate, mseeCarprovinceId, mseeCarcityId, mseeCarcountryId, mBrand, mSeries,
                mRateId, power, price, driveName, emissionName, oilTypeName ,volume,boxLen,new LodingAsyncHttpResponseHandler(this) {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(new String(responseBody));
                    // resCode "1" means success, and the whole raw response is forwarded to the
                    // result screen as the "data" extra; any other code shows resMsg as a toast.
                    if ("1".equals(jsonObject.optString("resCode"))){
                        Intent intent=new Intent(MainNewEvaluationActivity.this,EvaluactionResultActivity.class);
                        intent.putExtra("data",new String(responseBody));
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(jsonObject.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    // Invalid JSON in the response is only logged; no screen opens and no message
                    // is shown.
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
    public void onReceive(Context context, Intent intent) {
        // Another screen signals a finished sell-car flow through this broadcast, and this screen
        // closes in response.
        if (intent.getAction().equals(BroadcastUtils.BROADCAST_SELLCAR)) {
            this.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver no longer points at this
        // destroyed screen.
        BroadcastUtils.unRegisterReceiver(this);
    }


    //获取车型数据
    private void getDatas() {
        // Runs once from onCreate. The lists are appended to, never cleared, so a second call
        // would duplicate every model.
        HttpRequestUtils.doHttpgetEvalInfoCondition(new LodingAsyncHttpResponseHandler(this){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                JSONObject jsonObject;
                try {
                    jsonObject=new JSONObject(new String(responseBody));
                    // With any other resCode, or on network failure (whose handler is empty), both
                    // lists stay empty and the model picker shows nothing.
                    if ("1".equals(jsonObject.optString("resCode"))){
                        JSONArray jsonArray=jsonObject.optJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object=jsonArray.optJSONObject(i);
                            EvaluationEntity entity=new EvaluationEntity();
                            // The model text serves both as the entity title and as the picker
                            // entry, while brands is kept as the raw string handed to the brand
                            // screen.
                            entity.title=object.optString("model");
                            entity.brands=object.optString("brands");

                            mCarModels.add(object.optString("model"));
                            mEntitys.add(entity);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {

            }
        });
    }

}
