/*
 * Binds one of the user's published cars per list row, reading CarListEntity fields and setting
 * text, visibility and click listeners on views fetched through the base adapter's ViewHolder. Two
 * public fields, not assigned in this class, steer the layout at bind time: pageTag decides
 * whether the bottom action bar shows, and mark decides which time row shows. They take effect
 * only for rows bound after they change. Status codes "3" and "5" in carstatus dim the refresh,
 * promote and sold buttons and make their handlers return early. Refresh and sold go through the
 * MyReleaseUtils singleton, and promote opens CarGeneralizeActivity or a RefreshCountDialog.
 */
package com.nordero.woniu.adapter;

import alertview.AlertView;
import alertview.OnAlertItemClickListener;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.CarListEntity;
import com.nordero.woniu.mainmy.myreleasecar.MyReleaseUtils;
import com.nordero.woniu.shop.CarGeneralizeActivity;
import com.nordero.woniu.shop.RefreshCountDialog;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.NumberUtils;

public class MyReleaseCarsAdapter extends MyBaseAdapter
{
    /**
     * 1 shows the release time and hides the check time, and 0 hides both; any other value leaves
     * both rows as the recycled view had them.
     */
    public int mark;
    /**
     * Only the value 1 shows the bottom action bar; every other value hides it.
     */
    public int pageTag;
    private boolean callPhoneOne = false;
    private boolean callPhoneTwo = false;
    private FragmentActivity mActivity;

    public MyReleaseCarsAdapter(FragmentActivity activity)
    {
        super(activity);
        mActivity = activity;
    }

    @Override public View getItemView(final int position, View convertView, ViewHolder holder)
    {
        // The class extends MyBaseAdapter without a type argument, so each data item needs a cast;
        // an item that is not a CarListEntity throws ClassCastException here.
        final CarListEntity entity = (CarListEntity) getDatas().get(position);

        View tv_zd = holder.getView(R.id.tv_zd);
        ImageView car_icon = (ImageView) holder.getView(R.id.car_icon_myRelease);
        TextView car_title = (TextView) holder.getView(R.id.car_title_myRelease);
        ImageView iv_kucun = (ImageView) holder.getView(R.id.iv_myRelease_kucuncar);
        TextView car_titletwo = (TextView) holder.getView(R.id.car_titletwo_myRelease);
        TextView car_release_time = (TextView) holder.getView(R.id.car_release_time_myRelease);
        TextView car_check_time = (TextView) holder.getView(R.id.car_check_time_myRelease);
        ImageView iv_icon_yishou = (ImageView) holder.getView(R.id.iv_icon_yishou_myRelease);
        TextView car_money = (TextView) holder.getView(R.id.car_money_myRelease);
        TextView car_misc = (TextView) holder.getView(R.id.car_misc_myRelease);
        TextView tv_lowerPrice = (TextView) holder.getView(R.id.tv_myRelease_car_lowerPrice);
        TextView tv_myRelease_car_NewPrice = (TextView) holder.getView(R.id.tv_myRelease_car_NewPrice);
        TextView tv_myRelease_car_shoufu = (TextView) holder.getView(R.id.tv_myRelease_car_shoufu);
        ImageView tv_myRelease_tag = (ImageView) holder.getView(R.id.iv_myRelease_tag);
        ImageView iv_myRelease_clue = (ImageView) holder.getView(R.id.iv_myRelease_clue);

        TextView tv_refresh = (TextView) holder.getView(R.id.tv_refresh);
        TextView tv_gener = (TextView) holder.getView(R.id.tv_gener);
        TextView tv_sold = (TextView) holder.getView(R.id.tv_sold);
        View ll_bottom = holder.getView(R.id.ll_bottom);

        if(pageTag == 1)
        {
            ll_bottom.setVisibility(View.VISIBLE);
            // The label set here is compared again in the promote click handler to choose the
            // action, so the two strings must stay identical.
            if("1".equals(entity.promote))
            {
                tv_gener.setText("推广中");
            }
            else
            {
                tv_gener.setText("推广");
            }
        }
        else
        {
            ll_bottom.setVisibility(View.GONE);
        }

        // Both branches set alpha so that a recycled row from a sold car does not keep the dimmed
        // look on an active car.
        if("3".equals(entity.carstatus) || "5".equals(entity.carstatus))//已售或下架车辆置灰处理
        {
            tv_refresh.setAlpha(0.4f);
            tv_gener.setAlpha(0.4f);
            tv_sold.setAlpha(0.4f);
        }
        else
        {
            tv_refresh.setAlpha(1.0f);
            tv_gener.setAlpha(1.0f);
            tv_sold.setAlpha(1.0f);
        }

        tv_refresh.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                //已售或下架车辆无法点击
                if("3".equals(entity.carstatus) || "5".equals(entity.carstatus))
                {
                    return;
                }

                // The entity is stored on the shared singleton before the refresh-count call,
                // which is given no entity itself; a tap on another row replaces it.
                MyReleaseUtils instance = MyReleaseUtils.getInstance();
                instance.setCarEntity(entity);
                instance.getUserRefreshCount(context, null);
            }
        });

        tv_gener.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                //已售或下架车辆无法点击
                if("3".equals(entity.carstatus) || "5".equals(entity.carstatus))
                {
                    return;
                }

                // The action is chosen from the label text rather than from entity.promote; when
                // pageTag is not 1 this method does not set the label.
                if("推广".equals(tv_gener.getText().toString()))
                {
                    CarGeneralizeActivity.startNewActivity(context, entity);
                }
                else
                {
                    RefreshCountDialog.getInstance().showDialog(context, RefreshCountDialog.DialogEnum.GENERALIZE, null);
                }
            }
        });

        tv_sold.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                //已售或下架车辆无法点击
                if("3".equals(entity.carstatus) || "5".equals(entity.carstatus))
                {
                    return;
                }

                // The id is joined with an empty string to pass it as a String.
                MyReleaseUtils.getInstance().clickSold(context, entity.id + "");
            }
        });

        ImageLoaderUtils.setMyDisplayGlideOptions(car_icon, entity.icon, R.drawable.def_list_icon);

        if (entity.isEmpty)
        {
            tv_zd.setVisibility(View.VISIBLE);
        }
        else
        {
            tv_zd.setVisibility(View.GONE);
        }

        // Starts empty so the visibility test below sees length 0 when the title has no "$$".
        String[] split = new String[0];
        if (entity.title.contains("$$"))
        {
            // The dollar signs are escaped because split takes a regex; "宝马$$2018款 " gives ["宝马",
            // "2018款 "], while "宝马$$" gives ["宝马"] because split drops trailing empty strings.
            split = entity.title.split("\\$\\$");
            if (split.length != 0)
            {
                car_title.setText(split[0]);
            }

            // Only exactly two parts fill the second line; three or more parts leave car_titletwo
            // with its previous text.
            if (split.length == 2)
            {
                car_titletwo.setText(split[1].trim());
            }
        }
        else
        {
            // Without a separator the whole title fills both lines.
            car_title.setText(entity.title);
            car_titletwo.setText(entity.title);
        }

        // && binds tighter than ||, so the second line is hidden for a blank title, a single part,
        // or two parts whose second is blank; the province then shows without the " / " prefix.
        if (entity.title.trim().length() == 0 || split.length == 1 || split.length == 2 && split[1].trim().length() == 0)
        {
            car_titletwo.setVisibility(View.GONE);
            car_misc.setVisibility(View.VISIBLE);
            car_misc.setText(entity.provinceName);
        }
        else
        {
            car_titletwo.setVisibility(View.VISIBLE);
            // The literal text "null" is treated like an empty province and hides the misc label.
            if (TextUtils.isEmpty(entity.provinceName.trim()) || "null".equals(entity.provinceName.trim()))
            {
                car_misc.setVisibility(View.GONE);
            }
            else
            {
                car_misc.setVisibility(View.VISIBLE);
                car_misc.setText(" / " + entity.provinceName);
            }
        }

        if (mark == 1)
        {
            car_check_time.setVisibility(View.GONE);
            car_release_time.setVisibility(View.VISIBLE);
            // An empty releaseTime leaves the text the recycled view already had.
            if (!TextUtils.isEmpty(entity.releaseTime))
            {
                car_release_time.setText("发布时间:" + entity.releaseTime);
            }
        }
        else if (mark == 0)
        {
            car_check_time.setVisibility(View.GONE);
            car_release_time.setVisibility(View.GONE);
        }

        // "0" shows the stock icon and hides both tag views, "1" lets setTsTag choose them, and
        // any other value changes none of the three.
        if ("0".equals(entity.firsthand))
        {
            iv_kucun.setVisibility(View.VISIBLE);
            tv_myRelease_car_shoufu.setVisibility(View.GONE);
            tv_myRelease_tag.setVisibility(View.GONE);
        }
        else if ("1".equals(entity.firsthand))
        {
            iv_kucun.setVisibility(View.GONE);
            setTsTag(entity.tags, entity.tagName, tv_myRelease_car_shoufu, tv_myRelease_tag);
        }

        // The full price is written first and replaced when a down payment exists; price "12.5"
        // with downPayment "3" shows "首付3万" and, on the second label, "车主报价12.5万".
        car_money.setText(entity.price + "万");
        if (!TextUtils.isEmpty(entity.downPayment))
        {
            car_money.setText("首付" + entity.downPayment + "万");
            tv_myRelease_car_NewPrice.setVisibility(View.VISIBLE);
            tv_myRelease_car_NewPrice.setText("车主报价" + entity.price + "万");
        }
        else
        {
            tv_myRelease_car_NewPrice.setVisibility(View.GONE);
        }

        // Both icons are reset before the status chain so a recycled row does not keep an earlier
        // row's badge; only statuses 3 and 5 show the sold badge.
        iv_myRelease_clue.setVisibility(View.GONE);
        iv_icon_yishou.setVisibility(View.GONE);
        // deltag "1" comes first, so the check label reads not detected whatever carstatus holds.
        if ("1".equals(entity.deltag))
        {
            car_check_time.setText("检测:未检测");
        }
        else if ("1".equals(entity.carstatus) || "0".equals(entity.carstatus))
        {
            iv_icon_yishou.setVisibility(View.GONE);
            setLable(car_check_time, entity);
        }
        else if ("2".equals(entity.carstatus))
        {
            iv_icon_yishou.setVisibility(View.GONE);
            setLable(car_check_time, entity);
        }
        else if ("3".equals(entity.carstatus))
        {
            iv_icon_yishou.setVisibility(View.VISIBLE);
            iv_icon_yishou.setBackgroundResource(R.drawable.yishou);//已售
            setLable(car_check_time, entity);
        }
        else if ("5".equals(entity.carstatus))
        {
            iv_icon_yishou.setVisibility(View.VISIBLE);
            iv_icon_yishou.setBackgroundResource(R.drawable.xiajia);//下架
            setLable(car_check_time, entity);
        }
        else if ("6".equals(entity.carstatus))
        {
            iv_myRelease_clue.setVisibility(View.GONE);
        }
        //线索车
        iv_myRelease_clue.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // A single-button alert with an empty item handler, so tapping the clue icon only
                // shows the message.
                AlertView alertView = new AlertView("提交成功", "转线索车辆因质量较高已转到蜗收车平台显示。", "我知道了", null, null, context,
                        AlertView.Style.Alert, new OnAlertItemClickListener()
                {
                    @Override public void onAlertItemClick(Object o, int position)
                    {

                    }
                });
                alertView.show();
            }
        });

        tv_myRelease_car_NewPrice.getPaint().setAntiAlias(true);//抗锯齿
        ImageView iv_new_top = (ImageView) holder.getView(R.id.iv_new_top);
        // A grounding of "1" shows the new-top icon and hides the price-change label.
        if ("1".equals(entity.grounding))
        {
            iv_new_top.setVisibility(View.VISIBLE);
            tv_lowerPrice.setVisibility(View.GONE);
        }
        else
        {
            iv_new_top.setVisibility(View.GONE);
            // pricesmyb carries a sign prefix: "", "null" or "0" hide the label, "+" sets the rise
            // text but leaves the label hidden, and "-" shows the drop.
            if ("".equals(entity.pricesmyb) || "null".equals(entity.pricesmyb) || "0".equals(entity.pricesmyb))
            {
                tv_lowerPrice.setVisibility(View.GONE);
            }
            else if (entity.pricesmyb.substring(0, 1).equals("+"))
            {
                tv_lowerPrice.setVisibility(View.GONE);
                tv_lowerPrice.setText("已涨" + entity.pricesmyb.substring(1, entity.pricesmyb.length()) + "元");
            }
            else if (entity.pricesmyb.substring(0, 1).equals("-"))
            {
                //降价
                tv_lowerPrice.setVisibility(View.VISIBLE);
                // "-15000" gives 15000, which reaches the 万 branch through NumberUtils.division,
                // while "-800" shows "已降800元"; a non-integer such as "-1.5" throws
                // NumberFormatException.
                int price = Integer.valueOf(entity.pricesmyb.substring(1, entity.pricesmyb.length()));
                if (price >= 10000)
                {
                    tv_lowerPrice.setText("已降" + NumberUtils.division(price, 10000) + "万");
                }
                else
                {
                    tv_lowerPrice.setText("已降" + price + "元");
                }
            }
        }
        return convertView;
    }

    /**
     * detect "1" shows waiting, "2" shows checkTime, and "" shows not detected; any other value
     * leaves the label's previous text.
     */
    private void setLable(TextView tv, CarListEntity entity)
    {
        if ("1".equals(entity.detect))//等待检测
        {
            tv.setText("检测:等待检测");
        }
        else if ("2".equals(entity.detect))//已经检测
        {
            tv.setText("检测:" + entity.checkTime);
        }
        else if ("".equals(entity.detect))//未检测
        {
            tv.setText("检测:未检测");
        }
    }

    /**
     * The row layout whose views getItemView looks up by id.
     */
    @Override public int getItemResource()
    {
        return R.layout.jmn_myrelease_carlist_item_layout;
    }

    //车辆特征标签设置
    private void setTsTag(String tags, String tagName, TextView tv_shoufu, ImageView iv_shoufu)
    {

        // Switching on a String throws NullPointerException when tags is null. Codes "1" to "4"
        // hide the text view and show a matching drawable, "null" and "" hide both views, and any
        // other code leaves both as recycled.
        switch (tags)
        {
            case "3":
                //急售
                tv_shoufu.setVisibility(View.GONE);
                iv_shoufu.setVisibility(View.VISIBLE);
                iv_shoufu.setImageResource(R.drawable.jishou);
                break;

            case "4":
                //可议价
                tv_shoufu.setVisibility(View.GONE);
                iv_shoufu.setVisibility(View.VISIBLE);
                iv_shoufu.setImageResource(R.drawable.keyijia);
                break;

            case "2":
                //个人车
                tv_shoufu.setVisibility(View.GONE);
                iv_shoufu.setVisibility(View.VISIBLE);
                iv_shoufu.setImageResource(R.drawable.gerenche);
                break;

            case "1":
                //可过户
                tv_shoufu.setVisibility(View.GONE);
                iv_shoufu.setVisibility(View.VISIBLE);
                iv_shoufu.setImageResource(R.drawable.keguohu);
                break;

            case "null":
            case "":
                tv_shoufu.setVisibility(View.GONE);
                iv_shoufu.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

}
