/*
 * Displays and edits a user's vehicle subscription filters: brand, model, price, mileage, vehicle
 * age and horsepower. The same screen runs in two modes chosen by the "isEdit" extra. In edit
 * mode, clickable grids and a two-thumb horsepower bar are filled from the edit endpoint, and the
 * right title button submits the checked ids. In view mode, the grids are filled from the
 * my-subscription endpoint and the button opens an edit copy of this screen for a result.
 * Selection state lives in the mCheck flags of the SortModel lists, which are shared with the
 * adapters and read back when submitting.
 */
package com.nordero.woniu.mainmy.addsubscribe;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseActivity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.HttpUrls;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.addsubscribe.adapter.MySubscribeAdapter;
import com.nordero.woniu.utils.ToastUtils;
import com.nordero.woniu.views.CustomDoubleDragSeekbar;
import com.nordero.woniu.views.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sortlistview.SelectMoreBrandListActivity;
import sortlistview.SortModel;

public class MySubscribeActivity extends BaseActivity implements View.OnClickListener {

    //我的订阅：标题右上角显示编辑
    //点击编辑：以编辑模式启动当前类，显示订阅关注，标题右边出现完成
    //点击完成：提交订阅，提示结果
    private LinearLayout mLlBrand, mLlModel, mLlPrice, mLlMileage, mLlCarage, mLlPower;
    /**
     * Each grid shows one filter dimension; all six use a three-column layout and one shared
     * spacing decoration.
     */
    private RecyclerView mRcBrand, mRcModel, mRcPrice, mRcMileage, mRcCarage, mRcPower;
    private MySubscribeAdapter mBrandAdapter, mModleAdapter, mPriceAdapter, mMileageAdapter, mCarAgeAdapter, mPowerAdapter;
    /**
     * Raw JSON text of the full brand array, forwarded to the brand picker screen; it is filled
     * only when the response is in skip type "1".
     */
    private String allBrandKey;
    /**
     * Full brand list used for submission; it is a separate parse from showBrandEntitys, so check
     * states must be mirrored into it explicitly.
     */
    private List<SortModel> allBrandEntitys = new ArrayList<>();
    private List<SortModel> showBrandEntitys = new ArrayList<>();
    private List<SortModel> mileageEntitys = new ArrayList<>();
    private List<SortModel> priceEntitys = new ArrayList<>();
    private List<SortModel> modelEntitys = new ArrayList<>();
    private List<SortModel> truckAgeEntitys = new ArrayList<>();
    /**
     * Comma-joined id strings built by getSelectorId just before submitting or opening the brand
     * picker.
     */
    private String mBrandIds = "";
    private String mMileageIds = "";
    private String mPriceIds = "";
    private String mModelIds = "";
    private String mTruckAgeds = "";
    private int page = 1;
    private TextView tvBrandMore;
    /**
     * Request code for the brand picker screen.
     */
    private final int REQUESTCODE = 100;
    /**
     * Request code for the edit-mode copy of this screen; a RESULT_OK reply triggers a reload of
     * the view data.
     */
    private final int REQUESTCODETWO = 200;
    private CustomDoubleDragSeekbar mSeekBar;
    /**
     * Tick labels for the horsepower bar; the bar values themselves run from 0 to 600, where 600
     * means no upper limit.
     */
    private String[] mSeekHorse = {"0", "150", "300", "450", "不限"};
    /**
     * Current horsepower bounds as strings, sent with the submission; "600" as the right bound
     * means unlimited.
     */
    private String mleftPosition = "0", mRightPosition = "600";
    private TextView tvPower;
    private boolean isEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
        // Mode must be read before initView, because initView picks the endpoint from it.
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
        onclickListener();
        setPageName();
    }

    /**
     * Binds views, configures the horsepower bar and the six grids, then starts loading data; the
     * adapters must exist before initData, since the response handler writes into them.
     */
    private void initView() {
        initTitle();
        mRcBrand = findViewById(R.id.rc_brand);
        mLlBrand = findViewById(R.id.ll_brand);
        mLlModel = findViewById(R.id.ll_model);
        mRcModel = findViewById(R.id.rc_model);
        mLlPrice = findViewById(R.id.ll_price);
        mRcPrice = findViewById(R.id.rc_price);
        mLlMileage = findViewById(R.id.ll_mileage);
        mRcMileage = findViewById(R.id.rc_mileage);
        mLlCarage = findViewById(R.id.ll_carage);
        mRcCarage = findViewById(R.id.rc_carage);
        mLlPower = findViewById(R.id.ll_power);
        mRcPower = findViewById(R.id.rc_power);
        tvPower = findViewById(R.id.tv_power_more);
        tvBrandMore = findViewById(R.id.tv_brand_more);
        tvBrandMore.setOnClickListener(this);
        mSeekBar = findViewById(R.id.doubleseek_box);
        mSeekBar.setData(Arrays.asList(mSeekHorse), (left, right, isLeft) -> {
            // The gap is measured as right minus left, so a gap below 50 pushes one thumb away:
            // dragging left with left 100 and right 120 gives left 70; dragging right gives right
            // 120 + 30 = 150 and left 100.
            int diff = right - left;
            // keep the two thumbs at least 50 apart
            if (Math.abs(diff) < 50) {
                if (isLeft) {
                    left = right - 50;
                } else {
                    right = right + (50 - diff);
                    left = right - 50;
                }
                // Clamp the corrected pair into 0..600 while keeping the 50 gap where possible:
                // left at most 550, right at least 50, and any right of 599 or more becomes 600.
                if (left > (600 - 50)) {
                    left = 600 - 50;
                }
                if (right > 600 - 1) {
                    right = 600;
                }
                if (left < 0) {
                    left = 0;
                }

                if (right < 50 - 1) {
                    right = 50;
                }

                // Writes the corrected values back so the drawn thumbs match the enforced gap.
                mSeekBar.setSelectorData(left + "", right + "");
            }
            // The label treats right 600 as unlimited and left 0 as no lower bound, so 0/600 reads
            // "不限", 150/600 reads "150匹以上", 0/300 reads "300匹以下" and 150/300 reads "150-300匹".
            if (left < 0) {
                left = 0;
            }
            if (right > 600 - 1) {
                if (left == 0) {
                    tvPower.setText("不限");
                } else {
                    tvPower.setText(left + "匹以上");
                }
            } else if (left == 0 && right < 600) {
                tvPower.setText(right + "匹以下");
            } else if (left != 0 && right > 600 - 1) {
                tvPower.setText(left + "匹以上");
            } else {
                tvPower.setText(left + "-" + right + "匹");
            }
            // The stored bounds are what submitData sends, and what the size listener reapplies.
            mleftPosition = left + "";
            mRightPosition = right + "";
        });

        // After the bar is resized, the saved bounds are re-applied, so the thumbs reflect values
        // set before layout, such as the ones loaded in edit mode.
        mSeekBar.setOnSizeChangeListener(new CustomDoubleDragSeekbar.onSizeChange() {
            @Override
            public void onSizeChangeFinshListener() {
                if (TextUtils.isEmpty(mleftPosition)) {
                    return;
                }
                mSeekBar.setSelectorData(mleftPosition + "", mRightPosition + "");
            }
        });

        GridLayoutManager mtodayLayoutmanager = new GridLayoutManager(MySubscribeActivity.this, 3, GridLayoutManager.VERTICAL, false);
        GridSpacingItemDecoration spacingDecoration = new GridSpacingItemDecoration(3, getResources().getDimensionPixelSize(R.dimen.d_5), true);
        mBrandAdapter = new MySubscribeAdapter(this);
        mRcBrand.setLayoutManager(mtodayLayoutmanager);
        mRcBrand.addItemDecoration(spacingDecoration);
        mRcBrand.setNestedScrollingEnabled(false);
        mRcBrand.setAdapter(mBrandAdapter);
        // The brand grid reports a toggle with an id; the matching entry in allBrandEntitys gets
        // the same check state, because submission and the brand picker read brand ids from that
        // list, not from the displayed one.
        mBrandAdapter.setOnTitleClickListener(new MySubscribeAdapter.OnTitleClickListener() {
            @Override
            public void onTitleClick(boolean isClicked, int position) {
                for (int i = 0; i < allBrandEntitys.size(); i++) {
                    if (allBrandEntitys.get(i).getId() == position) {
                        allBrandEntitys.get(i).mCheck = isClicked;
                        break;
                    }
                }
            }
        });
        GridLayoutManager modelLayoutManager = new GridLayoutManager(MySubscribeActivity.this, 3, GridLayoutManager.VERTICAL, false);
        mModleAdapter = new MySubscribeAdapter(this);
        mRcModel.setLayoutManager(modelLayoutManager);
        mRcModel.addItemDecoration(spacingDecoration);
        mRcModel.setNestedScrollingEnabled(false);
        mRcModel.setAdapter(mModleAdapter);
        GridLayoutManager priceLayoutmanager = new GridLayoutManager(MySubscribeActivity.this, 3, GridLayoutManager.VERTICAL, false);
        mPriceAdapter = new MySubscribeAdapter(this);
        mRcPrice.setLayoutManager(priceLayoutmanager);
        mRcPrice.addItemDecoration(spacingDecoration);
        mRcPrice.setNestedScrollingEnabled(false);
        mRcPrice.setAdapter(mPriceAdapter);
        GridLayoutManager powerLayoutmanager = new GridLayoutManager(MySubscribeActivity.this, 3, GridLayoutManager.VERTICAL, false);
        mPowerAdapter = new MySubscribeAdapter(this);
        mRcPower.setLayoutManager(powerLayoutmanager);
        mRcPower.addItemDecoration(spacingDecoration);
        mRcPower.setNestedScrollingEnabled(false);
        mRcPower.setAdapter(mPowerAdapter);

        GridLayoutManager mileageLayoutmanager = new GridLayoutManager(MySubscribeActivity.this, 3, GridLayoutManager.VERTICAL, false);
        mMileageAdapter = new MySubscribeAdapter(this);
        mRcMileage.setLayoutManager(mileageLayoutmanager);
        mRcMileage.addItemDecoration(spacingDecoration);
        mRcMileage.setNestedScrollingEnabled(false);
        mRcMileage.setAdapter(mMileageAdapter);
        GridLayoutManager carageLayoutmanager = new GridLayoutManager(MySubscribeActivity.this, 3, GridLayoutManager.VERTICAL, false);
        mCarAgeAdapter = new MySubscribeAdapter(this);
        mRcCarage.setLayoutManager(carageLayoutmanager);
        mRcCarage.addItemDecoration(spacingDecoration);
        mRcCarage.setNestedScrollingEnabled(false);
        mRcCarage.setAdapter(mCarAgeAdapter);
        // Edit mode loads editable options; view mode loads the current subscription.
        if (isEdit) {
            initData(HttpUrls.SUBSCRIBEEDITSUBINFO);
        } else {
            initData(HttpUrls.SUBSCRIBEMYSUBINFO);
        }

    }

    private void onclickListener() {
        goBack.setOnClickListener(this);
        titleRightBtn2.setOnClickListener(this);
    }

    /**
     * Loads the filter data from the given endpoint and fills every grid. A resCode of "1" means
     * success; any other code only shows the server message. The response's skipType picks both
     * the title mode and which JSON keys hold the arrays.
     */
    private void initData(String skipType) {
        HttpRequestUtils.requestHttpSubList(skipType, new LodingAsyncHttpResponseHandler(true, this) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject json = new JSONObject(new String(responseBody));
                    if ("1".equals(json.optString("resCode"))) {
                        // Edit mode forces skip type "1", so it always reads the option arrays;
                        // view mode takes the type the server returns.
                        String mySkipType = "1";
                        if (isEdit) {
                            MySubscribeActivity.this.initTitle("1");
                        } else {
                            mySkipType = json.optString("skipType");
                            MySubscribeActivity.this.initTitle(mySkipType);
                        }
                        JSONObject dataAll = json.optJSONObject("data");
                        int minPower = dataAll.optInt("minPower", 0);
                        int maxPower = dataAll.optInt("maxPower", 0);
                        // In edit mode, the saved horsepower range becomes the bar's bounds and
                        // the label text. The label follows the same rules as the drag listener,
                        // for example min 0 and max 600 show "不限".
                        if (isEdit) {//设置马力 minPower 0(最小值)  maxPower 600（最大值）
                            mleftPosition = minPower + "";
                            mRightPosition = maxPower + "";
                            if (maxPower > 600 - 1) {
                                if (minPower == 0) {
                                    tvPower.setText("不限");
                                } else {
                                    tvPower.setText(minPower + "匹以上");
                                }
                            } else if (minPower == 0 && maxPower < 600) {
                                tvPower.setText(maxPower + "匹以下");
                            } else if (minPower != 0 && maxPower > 600 - 1) {
                                tvPower.setText(minPower + "匹以上");
                            } else {
                                tvPower.setText(minPower + "-" + maxPower + "匹");
                            }
                        } else {//设置我的订阅  minPower 0(最小值)  maxPower 600（最大值）
                            // In view mode, horsepower appears as a single read-only grid cell
                            // whose text follows the same range rules, for example min 150 and max
                            // 450 gives "150-450匹".
                            List<SortModel> mPowerEntitys = new ArrayList<>();
                            SortModel sortPower = new SortModel();
                            if (maxPower > 600 - 1) {
                                if (minPower == 0) {
                                    sortPower.setName("不限");
                                } else {
                                    sortPower.setName("" + minPower + "匹以上");
                                }
                            } else if (minPower == 0 && (maxPower < 600)) {
                                sortPower.setName(maxPower + "匹以下");
                            } else if (minPower != 0 && maxPower > 600 - 1) {
                                sortPower.setName(minPower + "匹以上");
                            } else {
                                sortPower.setName(minPower + "-" + maxPower + "匹");
                            }
                            // The text label is set only when the server's skip type is "0".
                            if ("0".equals(mySkipType)) {
                                tvPower.setText(sortPower.getName());
                            }
                            mPowerEntitys.add(sortPower);
                            mPowerAdapter.setNewData(mPowerEntitys);
                        }

                        // Skip type "1" reads the full option arrays ("...Key"), and any other
                        // type reads the subscribed-only arrays ("sub..."). A missing array throws
                        // JSONException before any list is replaced, so the previous data stays
                        // shown.
                        JSONArray showBrandEntitys = dataAll.getJSONArray("1".equals(mySkipType) ? "showBrandKey" : "subBrands");
                        JSONArray showMileageEntitys = dataAll.getJSONArray("1".equals(mySkipType) ? "mileageKey" : "subMileages");
                        JSONArray showPriceEntitys = dataAll.getJSONArray("1".equals(mySkipType) ? "priceKey" : "subPrices");
                        JSONArray showModelEntitys = dataAll.getJSONArray("1".equals(mySkipType) ? "modelKey" : "subModels");
                        JSONArray showTruckAgeEntitys = dataAll.getJSONArray("1".equals(mySkipType) ? "truckAgeKey" : "subTruckAges");
                        // Only the option response carries the full brand list, and only it
                        // refreshes allBrandEntitys and allBrandKey.
                        if ("1".equals(mySkipType)) {
                            JSONArray allBrandArray = dataAll.getJSONArray("allBrandKey");
                            allBrandEntitys = parseTruckData(allBrandArray);
                            allBrandKey = dataAll.getJSONArray("allBrandKey").toString();
                        }

                        // These list objects are handed to the adapters as they are, and
                        // submission later reads their mCheck flags.
                        MySubscribeActivity.this.showBrandEntitys = parseTruckData(showBrandEntitys);
                        MySubscribeActivity.this.mileageEntitys = parseTruckData(showMileageEntitys);
                        MySubscribeActivity.this.priceEntitys = parseTruckData(showPriceEntitys);
                        MySubscribeActivity.this.modelEntitys = parseTruckData(showModelEntitys);
                        MySubscribeActivity.this.truckAgeEntitys = parseTruckData(showTruckAgeEntitys);
                        mBrandAdapter.setNewData(MySubscribeActivity.this.showBrandEntitys);
                        mModleAdapter.setNewData(MySubscribeActivity.this.modelEntitys);
                        mPriceAdapter.setNewData(MySubscribeActivity.this.priceEntitys);
                        mMileageAdapter.setNewData(MySubscribeActivity.this.mileageEntitys);
                        mCarAgeAdapter.setNewData(MySubscribeActivity.this.truckAgeEntitys);
                    } else {
                        ToastUtils.showShort(json.optString("resMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                super.onFailure(statusCode, headers, responseBody, error);
            }

            @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Switches the screen chrome by skip type. "1" is the editable mode, with the bar, clickable
     * grids, a "完成" button and the brand "more" link. Any other value is the read-only mode, with
     * the power grid, the power label and an "编辑" button. onClick relies on that button text to
     * tell the modes apart.
     */
    private void initTitle(String mySkipType) {
        if ("1".equals(mySkipType)) {
            titleTextV.setText("订阅关注");

            mSeekBar.setVisibility(View.VISIBLE);
            mBrandAdapter.setClickEnable(true);
            mModleAdapter.setClickEnable(true);
            mPriceAdapter.setClickEnable(true);
            mMileageAdapter.setClickEnable(true);
            mCarAgeAdapter.setClickEnable(true);
            titleRightBtn2.setText("完成");
            titleRightBtn2.setVisibility(View.VISIBLE);
            tvBrandMore.setVisibility(View.VISIBLE);
        } else {
            titleTextV.setText("我的订阅");

            mRcPower.setVisibility(View.VISIBLE);
            titleRightBtn2.setText("编辑");
            titleRightBtn2.setVisibility(View.VISIBLE);
            tvPower.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Converts a JSON array of {id, subscribe, name or title} objects into SortModels. A null
     * array gives an empty list, and subscribe "1" marks the entry checked.
     */
    private ArrayList<SortModel> parseTruckData(JSONArray str) {
        ArrayList<SortModel> datas = new ArrayList<>();
        if (str == null) {
            return datas;
        }
        for (int i = 0; i < str.length(); i++) {
            SortModel model = new SortModel();
            JSONObject json = str.optJSONObject(i);
            model.setId(json.optInt("id"));
            String subscribe = json.optString("subscribe");
            if ("1".equals(subscribe)) {
                //选中了
                model.mCheck = true;
            }
            if (json.has("name")) {
                String name = json.optString("name");
                // A leading dash means an upper bound and a trailing dash a lower bound: "-10"
                // becomes "10以下" and "10-" becomes "10以上". A middle dash such as "5-10" is left
                // unchanged, and replace removes every dash in the matched cases.
                if (name.startsWith("-")) {
                    name = name.replace("-", "") + "以下";
                } else if (name.endsWith("-")) {
                    name = name.replace("-", "") + "以上";
                }
                model.setName(name);
            }
            // When both keys are present, "title" overwrites the name set from "name".
            if (json.has("title")) {
                String name = json.optString("title");
                if (name.startsWith("-")) {
                    name = name.replace("-", "") + "以下";
                } else if (name.endsWith("-")) {
                    name = name.replace("-", "") + "以上";
                }
                model.setName(name);
            }
            datas.add(model);
        }
        return datas;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.title_right2://完成 或编辑
                // The button text set by initTitle decides the action: "完成" collects the checked
                // ids from each list and submits them; anything else opens an edit-mode instance
                // of this screen.
                if ("完成".equals(titleRightBtn2.getText().toString())) {//网络请求完成
                    mBrandIds = getSelectorId(allBrandEntitys);
                    mModelIds = getSelectorId(modelEntitys);
                    mPriceIds = getSelectorId(priceEntitys);
                    mMileageIds = getSelectorId(mileageEntitys);
                    mTruckAgeds = getSelectorId(truckAgeEntitys);
                    submitData();
                } else {//启动编辑
                    Intent intent = new Intent(this, MySubscribeActivity.class);
                    intent.putExtra("isEdit", true);
                    startActivityForResult(intent, REQUESTCODETWO);
                }

                break;
            case R.id.tv_brand_more:
                //品牌更多
                mBrandIds = getSelectorId(allBrandEntitys);
                Intent intent = new Intent(MySubscribeActivity.this, SelectMoreBrandListActivity.class);
                intent.putExtra("allBrandKey", allBrandKey);
                intent.putExtra("mBrandIds", mBrandIds);
                startActivityForResult(intent, REQUESTCODE);
                break;
        }
    }

    /**
     * Sends the selected ids and horsepower bounds. On resCode "1", an edit-mode instance reports
     * RESULT_OK to its caller and closes. The server message is shown whether or not the save
     * succeeded.
     */
    private void submitData() {
        HttpRequestUtils.requestHttpCubmitSub(mBrandIds, mModelIds,
                mPriceIds, mMileageIds, mTruckAgeds, mleftPosition, mRightPosition,
                new LodingAsyncHttpResponseHandler(this) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject json = new JSONObject(new String(responseBody));
                            if ("1".equals(json.optString("resCode"))) {
                                if (isEdit) {
                                    setResult(RESULT_OK);
                                }
                                finish();
                            }
                            ToastUtils.showShort(json.optString("resMsg"));
                        } catch (JSONException e) {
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

    /**
     * Joins the ids of checked entries with commas, for example checked ids 3, 7 and 12 give
     * "3,7,12". It drops the trailing comma, and gives "" when nothing is checked or the list is
     * empty.
     */
    public String getSelectorId(List<SortModel> datas) {
        String result = "";
        for (int i = 0; i < datas.size(); i++) {
            SortModel model = datas.get(i);
            if (model.mCheck) {
                result += model.getId() + ",";
            }
        }
        if (result.endsWith(",")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE:
                    String tempBrandIds = data.getStringExtra("ids");
                    // The picker's id string is expected to end with a comma, for example "3,7,"
                    // becomes ["3","7"]. A string without a trailing comma, such as "", changes
                    // nothing.
                    if (tempBrandIds.endsWith(",")) {
                        String[] array = tempBrandIds.substring(0, tempBrandIds.length() - 1).split(",");
                        // Both brand lists are cleared first, so brands that were deselected in
                        // the picker end up unchecked.
                        for (int i = 0; i < showBrandEntitys.size(); i++) {
                            showBrandEntitys.get(i).mCheck = false;
                        }
                        for (int i = 0; i < allBrandEntitys.size(); i++) {
                            allBrandEntitys.get(i).mCheck = false;
                        }
                        ArrayList<String> mArray = new ArrayList<>(Arrays.asList(array));
                        // Each returned id is matched against both lists, because the displayed
                        // list and the submission list hold separate objects for the same brand.
                        for (int j = 0; j < mArray.size(); j++) {
                            for (int i = 0; i < showBrandEntitys.size(); i++) {
                                String id = showBrandEntitys.get(i).getId() + "";
                                if (mArray.get(j).equals(id)) {
                                    showBrandEntitys.get(i).mCheck = true;
                                }
                            }
                            for (int i = 0; i < allBrandEntitys.size(); i++) {
                                String id = allBrandEntitys.get(i).getId() + "";
                                if (mArray.get(j).equals(id)) {
                                    allBrandEntitys.get(i).mCheck = true;
                                }
                            }
                        }
                        // Only the brand grid is refreshed, since only brand check states change
                        // here.
                        mBrandAdapter.notifyDataSetChanged();
                    }
                    break;
                case REQUESTCODETWO:
                    // The edit screen saved successfully, so this view reloads the current
                    // subscription from the server.
                    initData(HttpUrls.SUBSCRIBEMYSUBINFO);
                    break;
            }
        }
    }

}
