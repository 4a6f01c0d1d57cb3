/*
 * Base view for order sections that offer a voucher or points deduction. Subclasses call
 * initDiscount with a layout that contains tv_discount_ticket, tv_discount_points and ll_discount,
 * then in updatePrice compute their amount and pass it through discount. Choosing one deduction
 * clears the other, so discount subtracts at most one of them. Each setter ends by calling
 * updatePrice to refresh the subclass total.
 */
package com.nordero.woniu.mainhome.combine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainhome.cardetection.OrderPointActivity;
import com.nordero.woniu.mainhome.cardetection.SelectorMoneyTicketActivity;
import com.nordero.woniu.utils.sharedUtils;

import java.math.BigDecimal;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单中的代金券、积分抵扣两行（只用其一）：点击打开 SelectorMoneyTicketActivity（300）或
 * OrderPointActivity（400），所在页面把结果交回 setmSelectorTicket / setSelectorPoints
 */
public abstract class CombineTicketView extends LinearLayout {

    /**
     * An empty string means no deduction, because discount tests for emptiness rather than zero.
     */
    private String mTicketPrice = "";
    private String mTicketId = "";
    private String mPointPrice = "";
    private TextView tvTicket;
    private TextView tvPoints;

    public CombineTicketView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    protected void initDiscount(int layoutId) {
        // Inflates the subclass layout into this view. It must run before the setters, since
        // tvTicket and tvPoints stay null until then.
        inflate(getContext(), layoutId, this);
        tvTicket = (TextView) findViewById(R.id.tv_discount_ticket);
        tvPoints = (TextView) findViewById(R.id.tv_discount_points);
        // Passes the current ticket id as isCheck; the result for request code 300 arrives in the
        // host activity, not here.
        tvTicket.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) getContext()).startActivityForResult(new Intent(getContext(), SelectorMoneyTicketActivity.class)
                        .putExtra("isCheck", mTicketId), 300);
            }
        });
        tvPoints.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fetches the user's point balance first and passes it as points to the picker; a
                // response without data passes 0.
                HttpRequestUtils.requestHttpMyCount(sharedUtils.getUserId(), new LodingAsyncHttpResponseHandler(getContext()) {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            JSONObject data = new JSONObject(new String(responseBody)).optJSONObject("data");
                            ((Activity) getContext()).startActivityForResult(new Intent(getContext(), OrderPointActivity.class)
                                    .putExtra("points", data == null ? 0 : data.optInt("integration")), 400);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    public void setmSelectorTicket(String price, String id) {
        mTicketPrice = price;
        mTicketId = id;
        // Picking a voucher drops any points deduction, which keeps the two mutually exclusive.
        mPointPrice = "";
        tvTicket.setText(TextUtils.isEmpty(price) ? "代金券：未使用" : "代金券：抵扣" + price + "元");
        tvPoints.setText("积分抵扣：未使用");
        updatePrice();
    }

    public void setSelectorPoints(String money) {
        // A null or empty amount clears the points deduction.
        mPointPrice = TextUtils.isEmpty(money) ? "" : money;
        mTicketPrice = "";
        mTicketId = "";
        tvPoints.setText(mPointPrice.isEmpty() ? "积分抵扣：未使用" : "积分抵扣：抵扣" + mPointPrice + "元");
        tvTicket.setText("代金券：未使用");
        updatePrice();
    }

    public String getTicketPrice() {
        return mTicketPrice;
    }

    public String getTicketPriceId() {
        return mTicketId;
    }

    public String getPointPrice() {
        return mPointPrice;
    }

    protected void setDiscountVisible(boolean visible) {
        findViewById(R.id.ll_discount).setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 减去代金券或积分抵扣后的金额，不低于 0
     */
    protected String discount(BigDecimal amount) {
        if (!mTicketPrice.isEmpty()) {
            amount = amount.subtract(new BigDecimal(mTicketPrice));
        }
        if (!mPointPrice.isEmpty()) {
            amount = amount.subtract(new BigDecimal(mPointPrice));
        }
        // A negative result is clamped to 0 and trailing zeros are dropped: 30.00 minus a 50
        // voucher gives "0", and 120.50 minus 20 gives "100.5".
        return amount.max(BigDecimal.ZERO).stripTrailingZeros().toPlainString();
    }

    /**
     * Called after every deduction change, so subclasses recompute and redisplay their totals
     * here.
     */
    protected abstract void updatePrice();
}
