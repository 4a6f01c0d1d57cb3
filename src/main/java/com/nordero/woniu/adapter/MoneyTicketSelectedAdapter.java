/*
 * Renders selectable coupon rows from MoneyTicketEntity, drawing the price in an Impact typeface
 * loaded from assets. Here only state 1 gets the active look (dark colours, yellow background, top
 * padding), whereas MoneyTicketAdapter also counts state 2 as valid. Every other state gets the
 * grey look plus a stamp, chosen for 2 and 4. The share button is hidden in both branches, yet
 * still gets a listener that calls getSharData, which runs the same request-and-share-board flow
 * as MoneyTicketAdapter.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.MoneyTicketEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.views.CustomShareBoard;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MoneyTicketSelectedAdapter extends MyBaseAdapter {

    private Typeface tf;
    private Activity activity;
    public MoneyTicketSelectedAdapter(Activity context) {
        super(context);
        this.activity = context;
        // The typeface is loaded once per adapter instead of per row.
        tf = Typeface.createFromAsset(this.context.getAssets(), "fonts/impact.ttf");
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_my_money_ticket_sel_item;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        // The base class is untyped, so the element is cast to MoneyTicketEntity.
        MoneyTicketEntity entity = (MoneyTicketEntity) getDatas().get(position);
        TextView moneyTicketValue = (TextView) holder.getView(R.id.tv_money_ticket_price);
        // Concatenating with "" turns the price into text whatever its field type.
        moneyTicketValue.setText("" + entity.price);
        moneyTicketValue.setTypeface(tf);
        TextView moneyTicketValueUnit = (TextView) holder.getView(R.id.tv_money_ticket_unit);
        TextView moneyTicketDateTv = (TextView) holder.getView(R.id.tv_money_ticket_validity_date);
        TextView moneyTicketTypeTv = (TextView) holder.getView(R.id.tv_money_ticket);
        moneyTicketDateTv.setText("有效期至" + entity.expireTime);
        ImageView moneyTicketIv = (ImageView) holder.getView(R.id.iv_money);
        ImageView no_left = (ImageView) holder.getView(R.id.iv_money_ticket_state);

        ImageView iv_ischeck = (ImageView) holder.getView(R.id.ischeck_image);
        ImageView iv_money_ticket_dotted_line = (ImageView) holder.getView(R.id.iv_money_ticket_dotted_line);
        ImageView tv_money_ticket_share = (ImageView) holder.getView(R.id.iv_money_ticket_share);
        LinearLayout my_money_ticket = (LinearLayout) holder.getView(R.id.ll_my_money_ticket);
        LinearLayout ll_money_ticket = (LinearLayout) holder.getView(R.id.ll_money_ticket);

        // Set both ways because rows are recycled.
        if(entity.isCheck){
            iv_ischeck.setVisibility(View.VISIBLE);
        }else{
            iv_ischeck.setVisibility(View.GONE);
        }

        // Every property changed in this branch is also set in the else branch, so a recycled row
        // never keeps the other state's look.
        if (entity.state == 1) {
            moneyTicketValue.setTextColor(Color.parseColor("#56111d"));
            moneyTicketValueUnit.setTextColor(Color.parseColor("#56111d"));
            moneyTicketDateTv.setTextColor(Color.parseColor("#222021"));
            moneyTicketTypeTv.setTextColor(Color.parseColor("#222021"));
            iv_money_ticket_dotted_line.setBackgroundResource(R.drawable.dotted_line);


            no_left.setVisibility(View.GONE);
            moneyTicketIv.setBackgroundResource(R.drawable.money);
            my_money_ticket.setBackgroundResource(R.drawable.money_ticket_bg_yellow);
            tv_money_ticket_share.setVisibility(View.GONE);
            // setPadding takes pixels, so the 35 px top padding is not scaled by screen density.
            ll_money_ticket.setPadding(0,35,0,0);
        } else {
            // The stamp image is set only for states 2 and 4; any other non-1 state keeps the
            // drawable the view already had.
            if (entity.state == 2) {
                no_left.setImageResource(R.drawable.ticket_syz);
            } else if (entity.state == 4) {
                no_left.setImageResource(R.drawable.ticket_ygq);
            }

            no_left.setVisibility(View.VISIBLE);
            moneyTicketIv.setBackgroundResource(R.drawable.money_gray);
            iv_money_ticket_dotted_line.setBackgroundResource(R.drawable.dotted_line_gray);

            moneyTicketValue.setTextColor(Color.parseColor("#ad989c"));
            moneyTicketValueUnit.setTextColor(Color.parseColor("#ad989c"));
            moneyTicketDateTv.setTextColor(Color.parseColor("#9e9d9d"));
            moneyTicketTypeTv.setTextColor(Color.parseColor("#9e9d9d"));

            my_money_ticket.setBackgroundResource(R.drawable.money_ticket_bg_gray);
            tv_money_ticket_share.setVisibility(View.GONE);
            // Reset to zero because a recycled row may still carry the 35 px padding of an active
            // coupon.
            ll_money_ticket.setPadding(0,0,0,0);
        }
        // Fake bold is set on the views' Paint objects on every bind, whatever the state.
        moneyTicketValueUnit.getPaint().setFakeBoldText(true);
        moneyTicketTypeTv.getPaint().setFakeBoldText(true);
        // A new listener on each bind keeps the click tied to the coupon now shown.
        final String id = String.valueOf(entity.id);
        tv_money_ticket_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSharData(id);
            }
        });
        return convertView;
    }

    public void getSharData(String couponsId) {
        // Same request as MoneyTicketAdapter.getSharData: the coupon id is sent, and the reply
        // decides whether the share board opens.
        HttpRequestUtils.doHttpCouponsendShare(couponsId, new LodingAsyncHttpResponseHandler(context) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    // A JSONException while parsing is only printed, and no share board appears.
                    JSONObject object = new JSONObject(new String(responseBody));
                    // Only resCode "1" builds the board; it is anchored to the Activity's decor
                    // view at the bottom edge with no offset.
                    if ("1".equals(object.optString("resCode"))) {
                        CustomShareBoard cusShareBoard = new CustomShareBoard(activity);
                        String url1 = object.optJSONObject("data").optString("link");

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
}
