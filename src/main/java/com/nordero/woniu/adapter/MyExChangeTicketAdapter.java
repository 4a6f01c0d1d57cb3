/*
 * Shows exchange coupons as list rows, styled by each entity's state from 1 to 5, with two buttons
 * per row for sharing and redeeming. Binding sets colours, backgrounds and the enabled flag of
 * both buttons, then attaches click listeners that capture that row's entity. A share tap stores
 * the row's backUp in shareUrl and opens a share board built from it. A redeem tap on state 1 asks
 * the server whether the coupon can be used, then shows a prompt dialog or opens
 * ExchangeCouponActivity. A tap on state 2 shows progress in ExchangeInfoDialog.
 */
package com.nordero.woniu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.MoneyTicketEntity;
import com.nordero.woniu.http.HttpRequestUtils;
import com.nordero.woniu.http.LodingAsyncHttpResponseHandler;
import com.nordero.woniu.mainmy.exchange.ExchangeCouponActivity;
import com.nordero.woniu.mainmy.exchange.ExchangeInfoDialog;
import com.nordero.woniu.mainmy.exchange.ExchangePromptDialog;
import com.nordero.woniu.views.CustomShareBoard;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的换购券adapter
 */

public class MyExChangeTicketAdapter extends MyBaseAdapter {
    /**
     * Kept as an Activity, not a plain context, because the share board is built from it and shown
     * over its window's decor view.
     */
    private Activity activity;
    /**
     * Created on the first usable-coupon response and then reused; its "id" extra is replaced
     * before each launch.
     */
    Intent intent;
    /**
     * Loaded from assets once per adapter in the constructor and applied to every price label, so
     * rows never reload the font file.
     */
    private Typeface tf;
    /**
     * Holds the backUp of the row bound most recently, since every getItemView call overwrites it.
     * Each share tap first sets it to the tapped row's backUp, then reads it.
     */
    private String shareUrl;
    /**
     * Created on the first share tap and reused for later ones.
     */
    private CustomShareBoard shareBoard;

    public MyExChangeTicketAdapter(Activity mContext) {
        super(mContext);
        activity = mContext;
        //        设置字体样式
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/impact.ttf");
    }

    @Override
    public int getItemResource() {
        return R.layout.change_ticket_item;
    }

    /**
     * Created on the first 8003 response and reused, so repeated taps show the same dialog
     * instance.
     */
    ExchangePromptDialog dialog1;

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        // The base adapter is raw here, so the data list must hold MoneyTicketEntity objects or
        // this cast throws ClassCastException.
        final MoneyTicketEntity entity = (MoneyTicketEntity) this.getDatas().get(position);
        TextView tv_price = (TextView) holder.getView(R.id.tv_change_ticket_price);
        // Concatenating with an empty string turns price into text before it is shown.
        tv_price.setText(entity.price + "");
        tv_price.setTypeface(tf);
        shareUrl = entity.backUp;
        //        状态
        TextView tv_state = (TextView) holder.getView(R.id.tv_change_ticket_state);
        //        剩余有效
        TextView tv_pass = (TextView) holder.getView(R.id.tv_change_ticket_validity_date);
        tv_pass.setText("有效期至" +
                entity.expireTime);
        ImageView im_money = (ImageView) holder.getView(R.id.iv_change_money);
        //        兑换图标
        TextView tv_dh = (TextView) holder.getView(R.id.tv_change_ticket_dh);
        //        分享
        TextView tv_share = (TextView) holder.getView(R.id.tv_change_ticket_share);
        //        编码
        TextView tv_code = (TextView) holder.getView(R.id.tv_change_ticket_num);
        tv_code.setText("编码:" + entity.code);
        //        背景图
        RelativeLayout rl_bg = (RelativeLayout) holder.getView(R.id.rl_gift_ticket_bg);
        //        1--待兑换;2--兑换中;3--已兑换;4--兑换失败;5--已过期
        switch (entity.state) {
            case 1:
                //白色字体
                setTextColor(tv_price, "#ffffff");
                setTextColor(tv_pass, "#333333");
                setTextColor(tv_code, "#ffffff");
                setTextColor(tv_state, "#ffffff");
                setTextColor(tv_dh, "#ff6700");
                setTextColor(tv_share, "#ff6700");
                tv_state.setText("待兑换");
                im_money.setBackgroundResource(R.drawable.change_ticket_money);
                rl_bg.setBackgroundResource(R.drawable.gift_ticket_bg_yellow);
                // States 1 and 2 enable both buttons, state 3 enables only share, and states 4 and
                // 5 disable both, so a disabled button never receives a tap.
                setBottomBtn(tv_dh, true, tv_share, true);
                break;
            case 2:
                //白色字体
                setTextColor(tv_price, "#ffffff");
                setTextColor(tv_pass, "#333333");
                setTextColor(tv_code, "#ffffff");
                setTextColor(tv_state, "#ffffff");
                setTextColor(tv_dh, "#ff6700");
                setTextColor(tv_share, "#ff6700");
                tv_state.setText("兑换中");
                im_money.setBackgroundResource(R.drawable.change_ticket_money);
                rl_bg.setBackgroundResource(R.drawable.gift_ticket_bg_yellow);
                setBottomBtn(tv_dh, true, tv_share, true);
                break;
            case 3:
                //灰色字体
                setTextColor(tv_price, "#f2f2f2");
                setTextColor(tv_pass, "#c1c1c1");
                setTextColor(tv_code, "#f2f2f2");
                setTextColor(tv_state, "#f2f2f2");
                setTextColor(tv_dh, "#c1c1c1");
                setTextColor(tv_share, "#ff6700");
                tv_state.setText("已兑换");
                im_money.setBackgroundResource(R.drawable.change_ticket_money_gray);
                rl_bg.setBackgroundResource(R.drawable.gift_ticket_bg_gray);
                setBottomBtn(tv_dh, false, tv_share, true);
                break;
            case 4:
                //灰色字体
                setTextColor(tv_price, "#f2f2f2");
                setTextColor(tv_pass, "#c1c1c1");
                setTextColor(tv_code, "#f2f2f2");
                setTextColor(tv_state, "#f2f2f2");
                setTextColor(tv_dh, "#c1c1c1");
                setTextColor(tv_share, "#c1c1c1");
                tv_state.setText("兑换失败");
                im_money.setBackgroundResource(R.drawable.change_ticket_money_gray);
                rl_bg.setBackgroundResource(R.drawable.gift_ticket_bg_gray);
                setBottomBtn(tv_dh, false, tv_share, false);
                break;
            case 5:
                //灰色字体
                setTextColor(tv_price, "#f2f2f2");
                setTextColor(tv_pass, "#c1c1c1");
                setTextColor(tv_code, "#f2f2f2");
                setTextColor(tv_state, "#f2f2f2");
                setTextColor(tv_dh, "#c1c1c1");
                setTextColor(tv_share, "#c1c1c1");
                tv_state.setText("已过期");
                im_money.setBackgroundResource(R.drawable.change_ticket_money_gray);
                rl_bg.setBackgroundResource(R.drawable.gift_ticket_bg_gray);
                setBottomBtn(tv_dh, false, tv_share, false);
                break;
        }

        // Built once per bind and captured by the redeem listener, so each tap sends the id of the
        // row it was bound to.
        final String id = String.valueOf(entity.id);
        //        分享
        tv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset here because later binds overwrite shareUrl with the backUp of whichever
                // row was bound last.
                shareUrl = entity.backUp;
                getSharData();
            }
        });
        //        兑换
        tv_dh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                调用接口，获取该券是否可用
                switch (entity.state) {
                    case 1:
//                        兑换列表
                        getTicketState(id);

                        break;
                    case 2:
//                        查看进度
                        new ExchangeInfoDialog(context, id,entity.bankInfoEntity, 2).show();
                        break;
                }
            }
        });
        // Returns the convertView it was given; all changes were made to the holder's child views.
        return convertView;
    }

    //    分享数据
    public void getSharData() {
        if (shareBoard == null) {
            shareBoard = new CustomShareBoard(activity);
        }
        // A fixed query string is appended to shareUrl, so the link shared is always the tapped
        // row's backUp plus these parameters.
        String url = shareUrl + "?platform=8&goApp=garouter://goApp?data= ";
        // The image, title and description are fixed strings; only the link and the trailing text,
        // which ends with the same url, depend on the row.
        shareBoard.setShareAttribute("http://www.shop.example/app/subActivity/images/acBanner.jpg", "中国重汽以旧换新，只要参与就送2000元", "我在蜗牛货车APP参与重汽以旧换新活动，参与活动真的送了2000元，小伙伴好事给您分享下，快来参与吧！！", url, "我在蜗牛二手货车看到一款不错的二手车 买靠谱二手货车，就上蜗牛货车！去看看吧 " + url);
        // Anchored to the decor view with Gravity.BOTTOM and zero offsets, so the board opens at
        // the bottom of the window.
        shareBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    //    设置字体颜色
    private void setTextColor(TextView tv, String color) {
        // Color.parseColor takes "#rrggbb" strings such as "#ff6700"; a badly formed string throws
        // IllegalArgumentException.
        tv.setTextColor(Color.parseColor(color));
    }

    //    设置底部按钮状态
    private void setBottomBtn(TextView tv_dh, Boolean dh, TextView tv_share, Boolean share) {
        //        兑换---true:可用;false:不可用
        if (dh) {
            // The Boolean arguments are unboxed in the if tests, so a null would throw
            // NullPointerException; every call here passes a literal.
            tv_dh.setBackgroundResource(R.drawable.check_ticket_btn_bg);
            tv_dh.setEnabled(true);
        } else {
            tv_dh.setBackgroundResource(R.drawable.check_ticket_btn_bg_gray);
            tv_dh.setEnabled(false);

        }
        //        分享--true:可用;false:不可用
        if (share) {
            tv_share.setBackgroundResource(R.drawable.check_ticket_btn_bg);
            tv_share.setEnabled(true);
        } else {
            tv_share.setBackgroundResource(R.drawable.check_ticket_btn_bg_gray);
            tv_share.setEnabled(false);
        }
    }

    //    调用接口，获取该券是否可用
    private void getTicketState(final String id) {
        // Runs asynchronously; the callbacks below fire after the server answers, not inside the
        // click handler.
        HttpRequestUtils.doHttpExchangeTicketState(id, new LodingAsyncHttpResponseHandler(context) {

            @Override
            public void onSuccess(int arg0, Header[] headers, byte[] json) {
                try {
                    // The body is decoded with the platform default charset; if it is not valid
                    // JSON, the catch below only prints the stack trace, and neither the dialog
                    // nor the activity opens.
                    JSONObject jsonObj = new JSONObject(new String(json));
                    int resCode = jsonObj.optInt("resCode");
                    // optInt returns 0 when resCode is absent, so a response without it takes the
                    // else branch and opens the coupon activity.
                    if (resCode == 8003) {
//                        不可用,弹出兑换提示说明
                        if (dialog1 == null) {
                            dialog1 = new ExchangePromptDialog(context);
                        }
                        dialog1.show();
                    } else {
//                        可用，跳转到兑换
                        if (intent ==null ){
                            intent = new Intent(context, ExchangeCouponActivity.class);
                        }
                        intent.putExtra("id", id);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
            }

        });
    }

}
