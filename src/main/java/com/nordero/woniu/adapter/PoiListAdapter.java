/*
 * Renders point-of-interest search results, each row numbered from 1, with name, address, distance
 * from the location given at construction, a navigation button and a call button. The navigation
 * and call buttons keep the row's PoiInfo or first phone number in their view tag, and the click
 * handlers read that tag at click time instead of captured row data, so a recycled row acts on
 * whatever was bound to it last.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.util.BaiduMapUtils;
import com.baidu.mapapi.util.NativeDialogUtils;
import com.baidu.mapapi.utils.DistanceUtil;
import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.utils.MobclickAgentUtil;
import com.nordero.woniu.utils.SystemUtils;

public class PoiListAdapter extends MyBaseAdapter<PoiInfo> {

    /**
     * Reference point for every row's distance, fixed at construction.
     */
    private LatLng mCurrentLatLng;

    public PoiListAdapter(Context context, LatLng mCurrentLatLng) {
        super(context);
        this.mCurrentLatLng = mCurrentLatLng;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {

        PoiInfo poiInfo = getDatas().get(position);
        TextView tv_poi_num = (TextView) holder.getView(R.id.tv_poi_num);
        TextView tv_poi_name = (TextView) holder.getView(R.id.tv_poi_name);
        TextView tv_poi_detail = (TextView) holder.getView(R.id.tv_poi_detail);
        TextView tv_poi_distance = (TextView) holder.getView(R.id.tv_poi_distance);
        TextView tv_poi_tel = (TextView) holder.getView(R.id.tv_poi_tel);
        ImageView img_poi_call = (ImageView) holder.getView(R.id.img_poi_call);
        LinearLayout layout_poi_call = (LinearLayout) holder.getView(R.id.layout_poi_call);
        LinearLayout layout_poi_navigation = (LinearLayout) holder.getView(R.id.layout_poi_navigation);

        if (poiInfo != null) {
            // Position is zero-based, so the first row shows "1".
            tv_poi_num.setText((position+1)+"");
            tv_poi_name.setText(poiInfo.name);
            tv_poi_detail.setText(poiInfo.address);

            double distance = DistanceUtil.getDistance(mCurrentLatLng, poiInfo.location);
            // At 999.5 m and above the distance is formatted in kilometres by BaiduMapUtils. Below
            // that the int cast truncates metres, so 850.7 shows "850m".
            if (distance >= 999.5) {
                tv_poi_distance.setText("距您 "+ BaiduMapUtils.getDistanceByKM(distance) + "km");
            } else {
                tv_poi_distance.setText("距您 "+((int)distance) + "m");
            }

            // The navigation click handler reads this tag, so the dialog opens for the POI
            // currently bound to the row.
            layout_poi_navigation.setTag(poiInfo);
            layout_poi_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getTag()!=null) {
                        PoiInfo poiInfo = (PoiInfo) v.getTag();
                        new NativeDialogUtils(context, mCurrentLatLng, poiInfo).show();
                    }
                }
            });

            // With no phone number the call button has no listener and a null tag, so tapping it
            // does nothing.
            if (TextUtils.isEmpty(poiInfo.phoneNum)) {
                tv_poi_tel.setText("(暂无商家电话)");
                img_poi_call.setImageResource(R.drawable.gao_poi_tel_no);
                layout_poi_call.setOnClickListener(null);
                layout_poi_call.setTag(null);
            } else {
                // phoneNum can hold several comma-separated numbers; only the first is shown and
                // dialed, so "A,B" shows and dials "A".
                String mPhoneNums[] = poiInfo.phoneNum.split(",");
                tv_poi_tel.setText(mPhoneNums[0]);

                img_poi_call.setImageResource(R.drawable.gao_poi_tel);
                layout_poi_call.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the number from the tag at click time, dials it, and records the
                        // call under the "周边服务" label.
                        if (!TextUtils.isEmpty(v.getTag().toString())) {
                            SystemUtils.dialPhoneNumber(context, v.getTag().toString());
                            MobclickAgentUtil.clickCallphoneInfo(context,"周边服务", v.getTag().toString()); //点击拨打电话
                        }
                    }
                });
                // The tag is set after the listener because the handler only reads it when tapped.
                layout_poi_call.setTag(mPhoneNums[0]);
            }
        }
        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_activity_poi_list_item;
    }


}
