/*
 * Lets the user build a car subscription from five criteria (brand and series, model, price,
 * mileage and age) and submit it to the server. onCreate first fills four option lists from the
 * cached JSON. initView can then pre-fill fields by matching ids from the starting intent against
 * those lists. Brand and model come back from child activities through onActivityResult, while
 * price, mileage and age are picked in a bottom OptionsPopupWindow whose listener indexes the list
 * built when it opened. The add button checks every display name in a fixed order before sending
 * the chosen ids, and the title's reset box clears names, ids and text.
 */
package com.nordero.woniu.mainmy.addsubscribe;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPopupWindow;
import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.entity.CarCacheEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainbuycars.BrandSortCityListActivity;
import com.nordero.woniu.mainbuycars.SelectCarTypeActivity;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.utils.sharedUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddSubscribeActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout rlCarBrand, rlCarType, rlCarPrice, rlCarMileage, rlCarSpaiTime;
    private Button btnAddSubscribe;
    private TextView tvCarBrand, tvCarType, tvCarPrice, tvCarMileage, tvSpaiTime;
    /**
     * Stays 0 and is used only for the brand picker, so onActivityResult tells a brand result from
     * the model picker's request code 100 by comparing against it.
     */
    private int requestCode = 0;// 启动下级页面的请求码
    private String mCarPrice;
    /**
     * 0 both before a brand is chosen and after a reset; subData sends it as a decimal string.
     */
    private int mCarBrandId;
    private String mSeries;
    // 个性化定制车型
    private String mCarType;
    /**
     * One popup slot shared by the price, mileage and age pickers; each open replaces it, and
     * onKeyDown dismisses whichever one is showing.
     */
    private OptionsPopupWindow pwOptions;
    /**
     * Titles of the picker currently open for price or mileage; both pickers reuse this field, so
     * a listener reads the list built by its own open.
     */
    private ArrayList<String> listCarTypeStr;
    private ArrayList<String> listTimeStr;
    private String mCarMileageId = "";
    private String mCarMileage;
    private String mSPaiTime;
    private String mCarTypeId = "";
    private String mCarPriceId;
    private String mCarBrand;
    private String mSeriesid;
    /**
     * Filled by initCahce in the order of the cached JSON arrays; picker positions and intent ids
     * are resolved against these lists by index and id.
     */
    private ArrayList<CarCacheEntity>mileageOptions=new ArrayList<>();
    private ArrayList<CarCacheEntity>modelOptions=new ArrayList<>();
    private ArrayList<CarCacheEntity>priceOptions=new ArrayList<>();
    private ArrayList<CarCacheEntity>ageOptions=new ArrayList<>();
    private ArrayList<String> listCarType;
    /**
     * Age labels; a label's position plus one is the value sent as mSPaiTime, so "1-2年" at index 1
     * is sent as "2".
     */
    private String []time={"1年以下","1-2年","2-3年","3-5年","5年以上"};

    /**
     * Order matters: initView must run before initonclickListener, because it calls initTitle and
     * finds the views the listeners are set on.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jmn_activity_add_subscribe);
        // Must run before initView, which looks up the ids passed in the intent in modelOptions,
        // priceOptions and mileageOptions. With an empty cache those lists stay empty and nothing
        // is pre-filled.
        initCahce();
        initView();
        initonclickListener();
        setPageName();
    }

    /**
     * Finds the views and, unless the intent marks the page as opened from the list, pre-fills the
     * criteria from intent extras.
     */
    private void initView() {
        initTitle();
        titleTextV.setText("添加订阅");
        titleRightCheckBox.setVisibility(View.VISIBLE);
        titleRightCheckBox.setText("重置");
        rlCarBrand = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carBrand);
        rlCarType = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carType);
        rlCarPrice = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carPrice);
        rlCarMileage = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carMileage);
        rlCarSpaiTime = (RelativeLayout) findViewById(R.id.rl_add_subscribe_carSpai_time);
        btnAddSubscribe = (Button) findViewById(R.id.btn_add_subscribe);
        tvCarBrand = (TextView) findViewById(R.id.tv_add_subscribe_carBrand);
        tvCarType = (TextView) findViewById(R.id.tv_add_subscribe_carType);
        tvCarPrice = (TextView) findViewById(R.id.tv_add_subscribe_carPrice);
        tvCarMileage = (TextView) findViewById(R.id.tv_add_subscribe_carMileage);
        tvSpaiTime = (TextView) findViewById(R.id.tv_add_subscribe_sPaiTime);
        Intent intent = getIntent();
        // When "islist" is true no extra is read and every field starts blank.
        boolean booleanExtra = intent.getBooleanExtra("islist", false);
        if (booleanExtra != true) {
            String brand = intent.getStringExtra("brand");
            // The "brand" extra is "name,id" or "name,id,seriesId", the name holding the series
            // name too. With any other number of parts the brand is left unset.
            String[] split = brand.split(",");
            //判断是没有车系的品牌
            if (split.length > 2) {
                // For example "Name,15,208" gives the display name "Name", brand id 15 and series
                // id "208"; Integer.valueOf throws NumberFormatException if the id part is not
                // numeric.
                mCarBrand = split[0];
                tvCarBrand.setText(split[0]);
                mCarBrandId = Integer.valueOf(split[1]);
                mSeriesid = split[2];
                tvCarBrand.setTextColor(getResources().getColor(R.color.black));
            } else if (split.length == 2) {
                mCarBrand = split[0];
                tvCarBrand.setText(split[0]);
                mCarBrandId = Integer.valueOf(split[1]);
                mSeries = "";
                tvCarBrand.setTextColor(getResources().getColor(R.color.black));
            }
            // 跳转传递车辆id
                String cartype = intent.getStringExtra("cartype");
            if (!TextUtils.isEmpty(cartype)) {
                for (int i = 0; i < modelOptions.size(); i++) {
                    if (cartype.equals(modelOptions.get(i).id)){
                        mCarTypeId = modelOptions.get(i).id;
                        mCarType = modelOptions.get(i).title;
                        tvCarType.setText(mCarType);
                        tvCarType.setTextColor(getResources().getColor(R.color.black));
                        break;
                    }
                }
            }
            // 跳转传递车辆价格id
            String price = getIntent().getStringExtra("price");
            // Price is resolved the same way: the id must match a cached price entry, whose
            // formatted title is then displayed.
            if (!TextUtils.isEmpty(price)) {
                for (int i = 0; i < priceOptions.size(); i++) {
                    if (price.equals(priceOptions.get(i).id)){
                        mCarPriceId = priceOptions.get(i).id;
                        mCarPrice = priceOptions.get(i).title;
                        tvCarPrice.setText(priceOptions.get(i).title);
                        tvCarPrice.setTextColor(getResources().getColor(R.color.black));
                        break;
                    }
                }
            }
            // 跳转传递车辆行驶里程id
            String mileage = getIntent().getStringExtra("mileage");
            if (!TextUtils.isEmpty(mileage)) {
                for (int i = 0; i < mileageOptions.size(); i++) {
                    if (mileage.equals(mileageOptions.get(i).id)){
                        mCarMileage = mileageOptions.get(i).title;
                        mCarMileageId =mileageOptions.get(i).id;

                        tvCarMileage.setText(mCarMileage);
                        tvCarMileage.setTextColor(getResources().getColor(R.color.black));
                        break;
                    }
                }
            }
            // 跳转传递车辆寿命id
            int time = getIntent().getIntExtra("time", -1);
            if (time!=-1) {
                mSPaiTime=""+time;
                tvSpaiTime.setText(this.time[time - 1]);
                tvSpaiTime.setTextColor(getResources().getColor(R.color.black));
            }
        }

    }

    /**
     * One listener handles all clicks and dispatches on the view id in onClick.
     */
    private void initonclickListener() {
        titleRightCheckBox.setOnClickListener(this);
        rlCarBrand.setOnClickListener(this);
        rlCarType.setOnClickListener(this);
        rlCarPrice.setOnClickListener(this);
        rlCarMileage.setOnClickListener(this);
        rlCarSpaiTime.setOnClickListener(this);
        btnAddSubscribe.setOnClickListener(this);
        goBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titile_right_checkBox:
                clearTxtdata();
                break;
            //车系-搜索条件筛选
            case R.id.rl_add_subscribe_carBrand:
                // Its result returns with requestCode 0, which onActivityResult matches against
                // this.requestCode.
                Intent intent = new Intent(AddSubscribeActivity.this, BrandSortCityListActivity.class);
                startActivityForResult(intent, requestCode);
                break;
            case R.id.rl_add_subscribe_carType:
                // With an empty or model-less cache the model page is not opened; its result is
                // expected back under request code 100 with result code 400.
                if (modelOptions.size()<=0){
                    ToastUtils.showShort("车型暂无数据");
                    return;
                }
                Intent intent1 = new Intent(AddSubscribeActivity.this, SelectCarTypeActivity.class);
                intent1.putExtra("sellingcarsTag", 0);
                intent1.putExtra("position", 0);
                startActivityForResult(intent1, 100);
                break;
            case R.id.btn_add_subscribe:
                isOK();
                break;
            //里程-搜索条件筛选
            case R.id.rl_add_subscribe_carMileage:
                // listCarTypeStr is rebuilt on every open. The listener reads it when an option is
                // chosen, so the index matches mileageOptions as it was at that moment.
                listCarTypeStr = new ArrayList<>();
                for (int i = 0; i < mileageOptions.size(); i++) {
                    listCarTypeStr.add(mileageOptions.get(i).title);
                }
                // A new popup is created on each open; all three pickers use rlCarType only as the
                // anchor for showAtLocation, and Gravity.BOTTOM places them at the bottom of the
                // window.
                pwOptions = new OptionsPopupWindow(AddSubscribeActivity.this);
                pwOptions.setPicker(listCarTypeStr);
                // Preselects the first entry, so confirming without scrolling picks index 0.
                pwOptions.setSelectOptions(0, 0, 0);
                pwOptions.showAtLocation(rlCarType, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        mCarMileage = listCarTypeStr.get(options1);
                        // options1 indexes both the title list and mileageOptions, which are built in
                        // the same order, so the title and id stay paired.
                        mCarMileageId = mileageOptions.get(options1).id;
                        tvCarMileage.setText(mCarMileage);
                        tvCarMileage.setTextColor(getResources().getColor(R.color.black));
                    }
                });
                break;
            //价格-搜索条件筛选
            case R.id.rl_add_subscribe_carPrice:
                // Rebuilt from priceOptions in the same order, so options1 in the listener indexes
                // both the title list and priceOptions.
                listCarTypeStr = new ArrayList<>();
                for (int i = 0; i < priceOptions.size(); i++) {
                    listCarTypeStr.add(priceOptions.get(i).title);
                }
                pwOptions = new OptionsPopupWindow(AddSubscribeActivity.this);
                pwOptions.setPicker(listCarTypeStr);
                pwOptions.setSelectOptions(0, 0, 0);
                pwOptions.showAtLocation(rlCarType, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        if (listCarTypeStr != null) {
                            mCarPrice = listCarTypeStr.get(options1);
                            mCarPriceId =priceOptions.get(options1).id;
                            tvCarPrice.setText(mCarPrice);
                            tvCarPrice.setTextColor(getResources().getColor(R.color.black));
                        }
                    }
                });
                break;
            //车龄-搜索条件筛选
            case R.id.rl_add_subscribe_carSpai_time:
                // ageOptions is filled only when a cache exists, so with no cache this picker has
                // no entries.
                listTimeStr = new ArrayList<>();
                for (int i = 0; i < ageOptions.size(); i++) {
                    listTimeStr.add(ageOptions.get(i).title);
                }
                pwOptions = new OptionsPopupWindow(AddSubscribeActivity.this);
                pwOptions.setPicker(listTimeStr);
                pwOptions.setSelectOptions(0, 0, 0);
                pwOptions.showAtLocation(rlCarType, Gravity.BOTTOM, 0, 0);
                pwOptions.setOnoptionsSelectListener(new OptionsPopupWindow.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        tvSpaiTime.setText(listTimeStr.get(options1));
                        tvSpaiTime.setTextColor(getResources().getColor(R.color.black));
                        // Stored 1-based: options1 2 shows "2-3年" and stores "3".
                        mSPaiTime = "" + (options1 + 1);
                    }
                });
                break;
            case R.id.title_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /**
     * 获取启动下级页面的返回数据
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The brand branch checks only the request code and non-null data; the result code is
        // ignored and a null intent, such as after backing out, changes nothing.
        super.onActivityResult(requestCode, resultCode, data);
        //界面间的正确跳转
        if (this.requestCode == requestCode && data != null) {
            // A missing "tag" reads as 0, the brand-only case, which clears both series fields.
            int tag = data.getIntExtra("tag", 0);
            if (tag == 0) {
                mCarBrand = data.getStringExtra("brandName");
                mCarBrandId = data.getIntExtra("brandid", 0);
                mSeries = "";
                mSeriesid = "";
            } else if (tag == 1) {
                String stringCarBrand = data.getStringExtra("brand");
                // Here the order is "id,name,series,seriesId", which differs from the
                // "name,id,seriesId" order of the extra read in initView.
                String[] split = stringCarBrand.split(",");
                mCarBrandId = Integer.valueOf(split[0]);
                mCarBrand = split[1];
                mSeries = split[2];
                mSeriesid = split[3];
            }
            // In the tag 0 case mSeries is empty, so the text is the brand name followed by a
            // single space.
            tvCarBrand.setText(mCarBrand + " " + mSeries);
            tvCarBrand.setTextColor(getResources().getColor(R.color.black));
        } else if (requestCode == 100) {
            if (resultCode == 400) {
                if (data != null) {
                    mCarTypeId = data.getStringExtra("carTypeId");
                    mCarType = data.getStringExtra("carTypeName");
                    tvCarType.setText(mCarType);
                    tvCarType.setTextColor(getResources().getColor(R.color.black));
                }
            }
        }
    }

    /**
     * 判断数据后提交 *
     */
    private void isOK() {
        // Checks the display names, not the ids, in the order brand, model, price, mileage, age;
        // the first empty one shows its toast and stops. After a reset every name is "" and fails
        // here.
        if (TextUtils.isEmpty(mCarBrand)) {
            ToastUtils.showShort("请选择品牌车系");
        } else if (TextUtils.isEmpty(mCarType)) {
            ToastUtils.showShort("请选择车类型");
        } else if (TextUtils.isEmpty(mCarPrice)) {
            ToastUtils.showShort("请选择价格");
        } else if (TextUtils.isEmpty(mCarMileage)) {
            ToastUtils.showShort("请选择行驶里程");
        } else if (TextUtils.isEmpty(mSPaiTime)) {
            ToastUtils.showShort("请选择车龄");
        } else {
            subData();


        }
    }

    /**
     * Sends the ids as strings; mSeriesid is "" when a brand without series was picked in
     * onActivityResult, and mSPaiTime is the 1-based age position.
     */
    public void subData() {
        HttpRequestUtils.requestHttpSubAdd("" + mCarBrandId, mSeriesid, mCarTypeId, mSPaiTime
                , "" + mCarMileageId,"" + mCarPriceId, new LodingAsyncHttpResponseHandler(this, true) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        // The analytics event is sent for every HTTP success, before the body is
                        // parsed and whatever resCode it holds.
                        super.onSuccess(statusCode, headers, responseBody);MobclickAgent.onEvent(AddSubscribeActivity.this, " add_subscribe_success");
                        try {
                            JSONObject jsonObject = new JSONObject(new String(responseBody));
                            // resCode "1" closes the page, "-1" shows the server's resMsg, and any
                            // other code leaves the page open without a message; a body that is
                            // not JSON is only logged.
                            if ("1".equals(jsonObject.optString("resCode"))) {
                                ToastUtils.showShort("添加成功!");
                                AddSubscribeActivity.this.finish();
                            } else if ("-1".equals(jsonObject.optString("resCode"))) {
                                ToastUtils.showShort(jsonObject.optString("resMsg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        super.onFailure(statusCode, headers, responseBody, error);
                    }
                });
    }
    /**
     * 加载缓存
     */
    private void initCahce() {
        // The four lists are cleared first so a repeated call does not duplicate entries; with no
        // cache all four stay empty, ageOptions included.
        try {
            priceOptions.clear();
            modelOptions.clear();
            mileageOptions.clear();
            ageOptions.clear();
            String cache = sharedUtils.getCache();
            CarCacheEntity carCacheEntity = null;
            if (!TextUtils.isEmpty(cache)){
                JSONObject jsonObject=new JSONObject(cache);
                JSONArray pricekey = jsonObject.optJSONArray("pricekey");
                // Price titles are formatted by position, not content: for example "30-" as the
                // first entry becomes "30万元以上", "-5" as the last becomes "5万元以下", and "10-15" in
                // between becomes "10-15万元". A last entry that does not split into exactly two
                // parts gets no title here.
                for (int i = 0; i < pricekey.length(); i++) {
                    carCacheEntity = new CarCacheEntity();
                    if (i==0){
                        String[] split = pricekey.optJSONObject(i).optString("title").split("-");
                        carCacheEntity.title=split[0]+"万元以上";
                    }else if (i==pricekey.length()-1){
                        String[] split = pricekey.optJSONObject(i).optString("title").split("-");
                        if (split.length==2) {
                            carCacheEntity.title = split[1] + "万元以下";
                        }
                    }else {
                        carCacheEntity.title=pricekey.optJSONObject(i).optString("title")+"万元";
                    }
                    carCacheEntity.id = pricekey.optJSONObject(i).optString("id");
                    carCacheEntity.deltag=pricekey.optJSONObject(i).optString("deltag");
                    carCacheEntity.orderno=pricekey.optJSONObject(i).optString("orderno");
                    carCacheEntity.create_date=pricekey.optJSONObject(i).optString("create_date");
                    priceOptions.add(carCacheEntity);
                }
                JSONArray modelkey = jsonObject.optJSONArray("modelkey");
                for (int i = 0; i < modelkey.length(); i++) {
                    carCacheEntity = new CarCacheEntity();
                    carCacheEntity.title=modelkey.optJSONObject(i).optString("name");
                    carCacheEntity.id=modelkey.optJSONObject(i).optString("id");
                    carCacheEntity.deltag=modelkey.optJSONObject(i).optString("deltag");
                    carCacheEntity.orderno=modelkey.optJSONObject(i).optString("orderno");
                    carCacheEntity.create_date=modelkey.optJSONObject(i).optString("create_date");
                    modelOptions.add(carCacheEntity);
                }
                JSONArray mileagekey = jsonObject.optJSONArray("mileagekey");
                // Mileage titles are formatted by content: "-3" becomes "3万公里以下", "10-" becomes
                // "10万公里以上", and "3-6" becomes "3-6万公里".
                for (int i = 0; i < mileagekey.length(); i++) {
                    carCacheEntity = new CarCacheEntity();
                    String[] split = mileagekey.optJSONObject(i).optString("title").split("-");
                    String title = mileagekey.optJSONObject(i).optString("title");
                    if (title.startsWith("-")){
                        carCacheEntity.title=split[1]+"万公里以下";
                    }else if (title.endsWith("-")) {
                        carCacheEntity.title = split[0] + "万公里以上";
                    }else {
                        carCacheEntity.title = mileagekey.optJSONObject(i).optString("title")+ "万公里";
                    }
                    carCacheEntity.id = mileagekey.optJSONObject(i).optString("id");
                    carCacheEntity.deltag=mileagekey.optJSONObject(i).optString("deltag");
                    carCacheEntity.orderno=mileagekey.optJSONObject(i).optString("orderno");
                    carCacheEntity.create_date=mileagekey.optJSONObject(i).optString("create_date");
                    mileageOptions.add(carCacheEntity);
                }
                // Age entries come from the fixed time array and carry only a title, no id.
                for (int i = 0; i < time.length; i++) {
                    carCacheEntity = new CarCacheEntity();
                    carCacheEntity.title=time[i];
                    ageOptions.add(carCacheEntity);
                }

            }
        } catch (JSONException e) {
            // A JSON error keeps whatever entries were added before it, so some lists may be
            // filled and the rest empty.
            e.printStackTrace();
        }
    }
    /**
     * 返回事件监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open picker first and closes the page only when none is showing; true is
        // returned for every key code, marking each as handled here.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (pwOptions!=null&&pwOptions.isShowing()){
                    pwOptions.dismiss();
                }else {
                    finish();
                }
                break;
        }
        return true;
    }
    // 重置输入框数据
    private void clearTxtdata() {
        // Names are set to "" rather than null, so isOK rejects the form until each field is
        // chosen again; the option lists and text colors are left as they are.
        mCarBrandId=0;
        mSeriesid="";
        mCarTypeId="";
        mSPaiTime="";
        mCarMileageId="";
        mCarPriceId="";
        mCarBrand="";
        mCarType="";
        mCarPrice="";
        mCarMileage="";
        mSPaiTime="";
        tvCarBrand.setText("");
        tvCarType.setText("");
        tvCarPrice.setText("");
        tvCarMileage.setText("");
        tvSpaiTime.setText("");
    }
}
