/*
 * Binds ServiceCostEntity rows with a thumbnail, title, service fee, creation time and vehicle
 * price, and suffixes both amounts with "元". A watermark overlay is shown or hidden based on
 * substrings of the thumbnail URL.
 */
package com.nordero.woniu.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.ServiceCostEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

public class MyServiceCostCarsAdapter extends MyBaseAdapter<ServiceCostEntity>
{
    public  int                        pageTag;
    private boolean                    callPhoneOne = false;
    private boolean                    callPhoneTwo = false;
    private FragmentActivity           mActivity;

    public MyServiceCostCarsAdapter(FragmentActivity activity)
    {
        super(activity);
        mActivity = activity;
    }

    @Override public View getItemView(final int position, View convertView, ViewHolder holder)
    {
        final ServiceCostEntity entity = getDatas().get(position);

        ImageView car_icon = (ImageView) holder.getView(R.id.car_icon);
        ImageView iv_shuiyin = (ImageView) holder.getView(R.id.iv_shuiyin);
        TextView title = (TextView) holder.getView(R.id.car_title);
        TextView money = (TextView) holder.getView(R.id.tv_service_price);
        TextView time = (TextView) holder.getView(R.id.tv_create_time);
        TextView price = (TextView) holder.getView(R.id.tv_car_price);

        ImageLoaderUtils.displayChatList(entity.imgThumbnail, car_icon);
        //水印处理
        if (entity.imgThumbnail.contains("NWM"))
        {
            iv_shuiyin.setVisibility(View.VISIBLE);
        }
        else
        {
            if (entity.imgThumbnail.contains("az") || entity.imgThumbnail.contains("ios"))
            {
                iv_shuiyin.setVisibility(View.GONE);
            }
            else
            {
                iv_shuiyin.setVisibility(View.VISIBLE);
            }
        }
        title.setText(entity.title);
        // String concatenation turns a null fee into the text "null元".
        money.setText(entity.servicePrice + "元");
        time.setText(entity.createTime);
        price.setText(entity.truckPrice + "元");

        return convertView;
    }

    @Override public int getItemResource()
    {
        return R.layout.gao_item_myservice_cost;
    }

}
