/*
 * Renders coupon rows from MoneyTicketEntity and lets the user share a coupon marked as shareable.
 * getItemView maps entity.state to a valid or an invalid look, sizes the type name and price to
 * priceBgWidth through AdjustTextView, and wires the share button to getSharData with the coupon
 * id. getSharData sends that id through HttpRequestUtils.doHttpCouponsendShare. When the reply's
 * resCode is "1", it fills a CustomShareBoard from the data object and shows it at the bottom of
 * the host Activity's window, which is why the constructors keep the Activity as well as the base
 * context.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.MoneyTicketEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.utils.SystemUtils;
import com.nordero.woniu.views.AdjustTextView;
import com.nordero.woniu.views.CustomShareBoard;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTicketAdapter extends MyBaseAdapter {

    private int priceBgWidth = 0;
    private int priceWidth = 0;
    private int screenWidth;
    private Typeface tf;
    private boolean mEnableCheck = false;
    private Activity activity;
    public MoneyTicketAdapter(Activity context) {
        super(context);
        this.activity = context;
        // The screen width is captured once, so the widths below and the label choice in
        // getItemView use the width at construction.
        screenWidth = SystemUtils.getScreenWidth(context);
        tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/impact.ttf");
        // Screen width minus 50dp in pixels, times a fixed fraction, truncated. For example, a
        // 1080 px screen where 50dp is 150 px gives (1080 - 150) * 0.37735847 = 350.94, stored as
        // 350.
        priceBgWidth = (int) ((screenWidth - SystemUtils.dip2px(this.context, 50)) * 0.37735847f);
        priceWidth = (int) ((screenWidth - SystemUtils.dip2px(this.context, 80)) * 0.37735847f);
    }

    /**
     * Same setup as the one-argument constructor, additionally storing enableCheck.
     */
    public MoneyTicketAdapter(Activity context, boolean enableCheck) {
        super(context);
        this.activity = context;
        mEnableCheck = enableCheck;
        screenWidth = SystemUtils.getScreenWidth(context);
        tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/impact.ttf");
        priceBgWidth = (int) ((screenWidth - SystemUtils.dip2px(this.context, 50)) * 0.37735847f);
        priceWidth = (int) ((screenWidth - SystemUtils.dip2px(this.context, 80)) * 0.37735847f);
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_my_money_ticket_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // The base class is untyped, so the element is cast to MoneyTicketEntity.
        MoneyTicketEntity entity = (MoneyTicketEntity) getDatas().get(position);
        ImageView bg = (ImageView) holder.getView(R.id.iv_value_bg);
        TextView code = (TextView) holder.getView(R.id.tv_code);
        TextView remarkTv = (TextView) holder.getView(R.id.tv_remark);
        TextView roundTagTv = (TextView) holder.getView(R.id.tv_platform_tag);
        AdjustTextView moneyTicketValue = (AdjustTextView) holder.getView(R.id.tv_money_ticket_price);
        TextView moneyTicketDateTv = (TextView) holder.getView(R.id.tv_money_ticket_validity_date);
        AdjustTextView moneyTicketTypeTv = (AdjustTextView) holder.getView(R.id.tv_money_ticket);
        TextView moneyUnitTv = (TextView) holder.getView(R.id.tv_price_unit);
        ImageView checkedOrState = (ImageView) holder.getView(R.id.iv_check);
        // Screens wider than 480 px get the longer "有效期至：" prefix; narrower ones get "截止：".
        if (screenWidth > 480) {
            moneyTicketDateTv.setText("有效期至：" + entity.expireTime);
        } else {
            moneyTicketDateTv.setText("截止：" + entity.expireTime);
        }
        ImageView no_left = (ImageView) holder.getView(R.id.iv_money_ticket_state);
        final TextView tv_money_ticket_share = (TextView) holder.getView(R.id.tv_money_ticket_share);

        // An empty code and the literal text "null" both hide the code line. Both branches set
        // visibility, because a recycled row may hold the other state.
        if (TextUtils.isEmpty(entity.code) || "null".equals(entity.code)) {
            code.setVisibility(View.GONE);
        } else {
            code.setText("编码：" + entity.code);
            code.setVisibility(View.VISIBLE);
        }
        // States 1 and 2 share the valid look; every other state gets the invalid look. The stamp
        // image is chosen only for 3 and 4, so any other state keeps the stamp drawable the view
        // already had.
        if (entity.state == 1 || entity.state == 2) {
            moneyTicketDateTv.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
            no_left.setVisibility(View.GONE);
            bg.setImageResource(R.drawable.ticket_valid);
            roundTagTv.setBackgroundResource(R.color.main_yellow);
            remarkTv.setTextColor(ContextCompat.getColor(context, R.color.gray));

            code.setTextColor(ContextCompat.getColor(context, R.color.text_gray));
        } else {
            if (entity.state == 3) {
                no_left.setImageResource(R.drawable.ticket_syz);
            } else if (entity.state == 4) {
                no_left.setImageResource(R.drawable.ticket_ygq);
            }
            bg.setImageResource(R.drawable.ticket_invalid);
            no_left.setVisibility(View.VISIBLE);
            moneyTicketDateTv.setTextColor(Color.parseColor("#e3e3e3"));
            roundTagTv.setBackgroundColor(Color.parseColor("#c2c2c2"));
            remarkTv.setTextColor(Color.parseColor("#e3e3e3"));
            code.setTextColor(Color.parseColor("#e3e3e3"));
        }

        // The unit label shows only when priceType is 0.
        if (entity.priceType == 0) {
            moneyUnitTv.setVisibility(View.VISIBLE);
        } else {
            moneyUnitTv.setVisibility(View.GONE);
        }
        // isShare is compared as the string "2"; any other value, null included, hides the share
        // button.
        if("2".equals(entity.isShare)){
            tv_money_ticket_share.setVisibility(View.VISIBLE);
        }else{
            tv_money_ticket_share.setVisibility(View.GONE);
        }
        remarkTv.setText(entity.remark);

        // Type name and price are both fitted to priceBgWidth.
        moneyTicketTypeTv.adjustTvTextSize(priceBgWidth, entity.typeName);
        moneyTicketValue.adjustTvTextSize(priceBgWidth, entity.price);

        // The id is copied into a final local for the listener. A new listener is set on every
        // bind, so a recycled button shares the coupon shown now, not an earlier one.
        final String id = String.valueOf(entity.id);
        tv_money_ticket_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSharData(id);
            }
        });
        // The check marker follows entity.isCheck and is set both ways for recycled rows.
        if (entity.isCheck) {
            checkedOrState.setVisibility(View.VISIBLE);
        } else {
            checkedOrState.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void getSharData(String couponsId) {
        // The handler's super calls run in each callback, so whatever
        // LodingAsyncHttpResponseHandler does there still happens.
        HttpRequestUtils.doHttpCouponsendShare(couponsId, new LodingAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // The body is decoded with the platform default charset. A JSONException is
                    // only printed, and no share board appears.
                    JSONObject object = new JSONObject(new String(responseBody));
                    // Only resCode "1" opens the share board; any other code shows nothing from
                    // here.
                    if ("1".equals(object.optString("resCode"))) {
                        CustomShareBoard cusShareBoard = new CustomShareBoard(activity);
                        String url1 = object.optJSONObject("data").optString("link");

                        // Image, title, description and link all come from the same data object;
                        // the last argument appends the link to a fixed share message.
                        cusShareBoard.setShareAttribute(object.optJSONObject("data").optString("images"), object.optJSONObject("data").optString("title"), object.optJSONObject("data").optString("desc"), url1, "送你蜗牛二手货车代金券，快来领吧！发放福利，领取有惊喜！" + url1);
                        cusShareBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                    }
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

    private void initTextSize() {
    }

}
