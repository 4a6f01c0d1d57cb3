/*
 * Manages the GPS locator fee section of an order. setCarNum queries the service for a plate,
 * stores the result, fills in the contact fields and the service period, and shows the fee after
 * any deduction. When the host is CombineSubmitOrderActivity, the package price replaces the
 * normal price and is handed to that activity. verifyContent must pass before the getters are
 * relied on, because getAgent and getAgentTelNum read the stored entity directly.
 */
package com.nordero.woniu.mainhome.combine;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.entity.CarGpsServiceEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.JSONUtils;
import com.nordero.woniu.utils.NumberUtils;
import com.nordero.woniu.utils.TimeDataUtils;
import com.nordero.woniu.utils.ToastUtils;

import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中的北斗定位缴费部分：按车牌查询定位服务（服务期、费用、代理商），填写联系人与电话。
 * 组合套餐中按套餐价（mealPrice）计费并把费用交给 CombineSubmitOrderActivity
 */
public class CombineGpsPayView extends CombineTicketView {

    private CarGpsServiceEntity mCarGpsServiceEntity;
    private final TextView tvTitle;
    private final TextView tvService;
    private final TextView tvTotal;
    private final EditText etContact;
    private final EditText etPhone;

    public CombineGpsPayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDiscount(R.layout.view_combine_gps_pay);
        // The deduction rows start hidden, and setIsVisiTicket shows them.
        setDiscountVisible(false);
        tvTitle = (TextView) findViewById(R.id.tv_gps_title);
        tvService = (TextView) findViewById(R.id.tv_gps_service);
        tvTotal = (TextView) findViewById(R.id.tv_gps_total);
        etContact = (EditText) findViewById(R.id.gpsPay_contact_et);
        etPhone = (EditText) findViewById(R.id.gpsPay_phoneNum_et);
    }

    public void setCarNum(String carNum) {
        HttpRequestUtils.doHttpSearchGpsService(carNum, new LodingAsyncHttpResponseHandler(getContext()) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    JSONObject object = new JSONObject(new String(responseBody));
                    JSONObject data = object.optJSONObject("data");
                    // Any response other than resCode "1" with a data object shows the message
                    // text and leaves the previously stored entity, if any, in place.
                    if (!"1".equals(object.optString("resCode")) || data == null) {
                        tvService.setText(object.optString("resMsg"));
                        return;
                    }
                    mCarGpsServiceEntity = JSONUtils.parseObject(data, CarGpsServiceEntity.class);
                    // The original price is saved as text in beidouPrice before a package price
                    // may overwrite it.
                    mCarGpsServiceEntity.beidouPrice = mCarGpsServiceEntity.getPrice() + "";
                    // The price is replaced only inside the combined-order activity, and only when
                    // the service has a mealPrice.
                    if (getContext() instanceof CombineSubmitOrderActivity && mCarGpsServiceEntity.getMealPrice() != null) {
                        mCarGpsServiceEntity.setPrice(mCarGpsServiceEntity.getMealPrice());
                    }
                    etContact.setText(mCarGpsServiceEntity.getContactName());
                    etPhone.setText(mCarGpsServiceEntity.getContactMobile());
                    // The start and end dates are long values formatted as yyyy-MM-dd.
                    tvService.setText("服务期：" + TimeDataUtils.longToTime(mCarGpsServiceEntity.getNewServiceStartDate(), "yyyy-MM-dd")
                            + " 至 " + TimeDataUtils.longToTime(mCarGpsServiceEntity.getNewServiceEndDate(), "yyyy-MM-dd"));
                    // The activity receives the price after any mealPrice swap but before any
                    // deduction.
                    if (getContext() instanceof CombineSubmitOrderActivity) {
                        ((CombineSubmitOrderActivity) getContext()).setGpsPayPrice(mCarGpsServiceEntity.getPrice());
                    }
                    // Refreshes the fee text using the current voucher or points deduction.
                    updatePrice();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void updatePrice() {
        // Before a successful query, the fee text is left untouched.
        if (mCarGpsServiceEntity != null) {
            tvTotal.setText("服务费：" + discount(new BigDecimal(mCarGpsServiceEntity.getPrice() + "")) + "元");
        }
    }

    public boolean verifyContent() {
        if (mCarGpsServiceEntity == null) {
            ToastUtils.showShort("未查询到该车辆的定位服务");
            return false;
        }
        if (TextUtils.isEmpty(getContact())) {
            ToastUtils.showShort("请输入联系人");
            return false;
        }
        // Contact and phone are read trimmed from the edit fields, so values prefilled by the
        // query can be edited before checking.
        if (!NumberUtils.isMobileNO(getPhoneNum())) {
            ToastUtils.showShort("请输入有效的联系电话");
            return false;
        }
        return true;
    }

    public CarGpsServiceEntity getmCarGpsServiceEntity() {
        return mCarGpsServiceEntity;
    }

    public String getContact() {
        return etContact.getText().toString().trim();
    }

    public String getPhoneNum() {
        return etPhone.getText().toString().trim();
    }

    public String getAgent() {
        // Needs a successful query first, because mCarGpsServiceEntity is null until then;
        // verifyContent checks this.
        return mCarGpsServiceEntity.getAgentName();
    }

    public String getAgentTelNum() {
        return mCarGpsServiceEntity.getAgentTelNum();
    }

    public void setIsVisiTicket(boolean isVisible) {
        setDiscountVisible(isVisible);
    }

    public void setLeftimg() {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        Drawable drawable = getResources().getDrawable(R.drawable.red_lin);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvTitle.setCompoundDrawables(drawable, null, null, null);
    }
}
