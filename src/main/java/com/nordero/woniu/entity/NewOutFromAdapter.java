/*
 * Binds each DetailsOutfromsEntity to one list row. getItemView fills the row's title, picks an
 * icon from keywords in the section name, and sets up to two count badges. The counts are strings:
 * the first badge shows what MathExtendUtils.subtract returns for mPass and mPass_no, and the
 * second shows mPass_no as is.
 */
package com.nordero.woniu.entity;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.utils.MathExtendUtils;

public class NewOutFromAdapter extends MyBaseAdapter<DetailsOutfromsEntity> {

    public NewOutFromAdapter(Context ctx) {
        super(ctx);
    }

    @Override
    public int getItemResource() {
        return R.layout.tz_outfroms_newitem_layout;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        DetailsOutfromsEntity data = getDatas().get(position);
        TextView mTitle = (TextView)holder.getView(R.id.title) ;
        TextView mPass = (TextView)holder.getView(R.id.pass) ;
        ImageView mIcon = (ImageView)holder.getView(R.id.iv_icon);
        // The first badge is hidden when mPass is empty or string-equal to mPass_no. So "5" and
        // "5" hide it, but "5" and "5.0" do not. Otherwise the badge shows the subtract result
        // followed by 项.
        if (!TextUtils.isEmpty(data.mPass) && !data.mPass.equals(data.mPass_no)) {
            mPass.setVisibility(View.VISIBLE);
            String mNo = MathExtendUtils.subtract(data.mPass, data.mPass_no);
            mPass.setText(mNo + "项");
        } else {
            mPass.setVisibility(View.GONE);
        }

        TextView mPassNum= (TextView) holder.getView(R.id.pass_no) ;
        // The second badge is hidden only when mPass_no is empty or exactly "0". A value such as
        // "0.0" is still shown, as "0.0项".
        if (!TextUtils.isEmpty(data.mPass_no) && !"0".equals(data.mPass_no)) {
            mPassNum.setVisibility(View.VISIBLE);
            mPassNum.setText(data.mPass_no + "项");
        } else {
            mPassNum.setVisibility(View.GONE);
        }
        // The first keyword matched in this order picks the icon, so a name containing both 驾驶室
        // and 发动机 gets the second icon. A name matching no keyword gets the fifth. data.name must
        // be non-null, or contains throws.
        if (data.name.contains("骨架") || data.name.contains("车辆检测")){
            mIcon.setImageResource(R.drawable.cardetails_report1);
        }else if (data.name.contains("驾驶室")){
            mIcon.setImageResource(R.drawable.cardetails_report2);
        } else if (data.name.contains("发动机")){
            mIcon.setImageResource(R.drawable.cardetails_report3);
        }else if (data.name.contains("底盘")){
            mIcon.setImageResource(R.drawable.cardetails_report4);
        }else {
            mIcon.setImageResource(R.drawable.cardetails_report5);
        }
        mTitle.setText(data.name);
        // Returns the convertView it was given; the row's views were updated in place through the
        // holder.
        return convertView;
    }
}
