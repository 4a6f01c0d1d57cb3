/*
 * Renders the inspection part of a combined order: a station row, one checkbox per inspection item
 * of that station, and a running total. initData parses the station JSON and rebuilds the
 * checkboxes. Each toggle enforces the selection rule and recomputes the total, and updatePrice
 * copies the checked items' ids and names into the fields the order page reads through isOk and
 * the getters. The GPS fee pushed in by setGpsPayPrice and any voucher or points deduction from
 * CombineTicketView feed the same total.
 */
package com.nordero.woniu.mainhome.combine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.mainhome.cardetection.SelectorSensingFieldActivity;
import com.nordero.woniu.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中的车辆检测部分：检测场（点击重选，请求 200）、检测项目（同一车型可多选，套餐用 mealPrice）、
 * 抵扣与合计。totalPrice 为项目合计加定位服务费再减抵扣
 */
public class CombineDetectionView extends CombineTicketView {

    /**
     * These public fields are read by the order page: mJcId is the station id, CarTypeId is the id
     * of the last checked item (null when none is checked), and RanLiaoID is that item's fuelId.
     */
    public String mJcId;
    public String CarTypeId;
    public String RanLiaoID;
    public String totalPrice = "0";
    /**
     * Decides whether mealPrice or singlePrice is read. It is first set from the host activity's
     * type and then overwritten by initData.
     */
    private boolean isGroup;
    private String factoryName;
    private String factorytell;
    private String carType;
    private String fuel;
    private String detectTypeStr;
    private float latitude;
    private float longitude;
    private double gpsPayPrice;
    private JSONArray mItems = new JSONArray();
    private final List<CheckBox> mChecks = new ArrayList<>();
    private TextView tvField;
    private TextView tvTotal;
    private LinearLayout llItems;

    public CombineDetectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDiscount(R.layout.view_combine_detection);
        // At construction, only a CombineSubmitOrderActivity host counts as a package order.
        isGroup = context instanceof CombineSubmitOrderActivity;
        tvField = (TextView) findViewById(R.id.tv_detection_field);
        tvTotal = (TextView) findViewById(R.id.tv_detection_total);
        llItems = (LinearLayout) findViewById(R.id.ll_detection_items);
        // Opens the station picker with request code 200. Nothing in this view reads the result,
        // so the hosting activity has to deliver the chosen station back.
        tvField.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).startActivityForResult(new Intent(getContext(), SelectorSensingFieldActivity.class)
                        .putExtra("isback", true).putExtra("isGroup", isGroup), 200);
            }
        });
        // Shows the starting total (GPS fee 0, no items) before any station is loaded.
        updatePrice();
    }

    /**
     * 检测场数据：id、name、connectTel、latitude、longitude、appItems[{id, type, typeName, itemName,
     * singlePrice, mealPrice, fuelId, fuelName}]
     */
    public void initData(String json, boolean isGroup) {
        this.isGroup = isGroup;
        // Old checkboxes and their list are cleared first, so each index in mChecks keeps matching
        // the same position in mItems.
        llItems.removeAllViews();
        mChecks.clear();
        try {
            JSONObject object = new JSONObject(json);
            mJcId = object.optString("id");
            factoryName = object.optString("name");
            factorytell = object.optString("connectTel");
            // optDouble returns NaN for a missing key, so absent coordinates become Float.NaN.
            latitude = (float) object.optDouble("latitude");
            longitude = (float) object.optDouble("longitude");
            tvField.setText("检测场：" + factoryName);
            JSONArray items = object.optJSONArray("appItems");
            mItems = items != null ? items : new JSONArray();
            for (int i = 0; i < mItems.length(); i++) {
                JSONObject item = mItems.optJSONObject(i);
                CheckBox checkBox = new CheckBox(getContext());
                checkBox.setText(item.optString("itemName") + " " + item.optString("typeName") + "  " + price(item) + "元");
                // The tag stores the item index, which uncheckOthers uses to find the matching
                // JSON.
                checkBox.setTag(i);
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            // Unchecking other boxes fires their listeners, and each of those
                            // calls updatePrice; the call below then runs on the settled state.
                            uncheckOthers((Integer) buttonView.getTag());
                        }
                        updatePrice();
                    }
                });
                llItems.addView(checkBox);
                mChecks.add(checkBox);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        updatePrice();
    }

    private String price(JSONObject item) {
        // A missing price key yields "0", so that item adds nothing to the total.
        return item.optString(isGroup ? "mealPrice" : "singlePrice", "0");
    }

    /**
     * 勾选的项目须同一车型，每种检测类型只选一项
     */
    private void uncheckOthers(int index) {
        JSONObject checked = mItems.optJSONObject(index);
        for (int i = 0; i < mChecks.size(); i++) {
            JSONObject item = mItems.optJSONObject(i);
            // An item is cleared when its itemName differs from the one just checked, or when its
            // type is the same. Example: checking {A, type 1} clears {B, 1}, {B, 2} and {A, 1} but
            // keeps {A, 2}.
            if (i != index && (!checked.optString("itemName").equals(item.optString("itemName"))
                    || checked.optString("type").equals(item.optString("type")))) {
                mChecks.get(i).setChecked(false);
            }
        }
    }

    @Override
    protected void updatePrice() {
        // Building the BigDecimal from the fee's string form keeps the double's binary
        // representation error out of the sum; 0.1 becomes exactly 0.1.
        BigDecimal sum = new BigDecimal(gpsPayPrice + "");
        StringBuilder types = new StringBuilder();
        // Reset before the loop, so that unchecking every box leaves CarTypeId null and isOk
        // rejects the order.
        CarTypeId = null;
        for (int i = 0; i < mChecks.size(); i++) {
            if (mChecks.get(i).isChecked()) {
                JSONObject item = mItems.optJSONObject(i);
                sum = sum.add(new BigDecimal(price(item)));
                types.append(types.length() > 0 ? "，" : "").append(item.optString("typeName"));
                // When several boxes are checked, these fields end up with the last checked item's
                // values; the selection rule keeps all checked items on one itemName.
                CarTypeId = item.optString("id");
                carType = item.optString("itemName");
                RanLiaoID = item.optString("fuelId");
                fuel = item.optString("fuelName");
            }
        }
        detectTypeStr = types.toString();
        // Example: a GPS fee of 30, checked items of 100 and 50, and a 20 voucher give 30 + 100 +
        // 50 - 20 = 160.
        totalPrice = discount(sum);
        tvTotal.setText("合计：" + totalPrice + "元");
    }

    public boolean isOk() {
        // mJcId stays empty until initData runs, and optString also turns a missing id into empty
        // text.
        if (TextUtils.isEmpty(mJcId)) {
            ToastUtils.showShort("请选择检测场");
            return false;
        }
        if (TextUtils.isEmpty(CarTypeId)) {
            ToastUtils.showShort("请选择检测项目");
            return false;
        }
        return true;
    }

    public String getCarType() {
        return carType;
    }

    public String getFactoryName() {
        return factoryName;
    }

    public String getFactorytell() {
        return factorytell;
    }

    public String getFuel() {
        return fuel;
    }

    public String getDetectTypeStr() {
        return detectTypeStr;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public double getGpsPayPrice() {
        return gpsPayPrice;
    }

    public void setGpsPayPrice(double gpsPayPrice) {
        this.gpsPayPrice = gpsPayPrice;
        updatePrice();
    }
}
