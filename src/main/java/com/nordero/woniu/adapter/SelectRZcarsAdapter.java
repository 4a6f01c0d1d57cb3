/*
 * Shows authenticated vehicles by license number with a status label chosen by the business tag
 * passed at construction. The label is made visible on every bind, and each tag branch then either
 * hides it or sets its text. Any tag outside 1 to 4 leaves the label visible with the text it
 * already had. Non-clickable items are only grayed with the hint color; the adapter does not block
 * clicks itself.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.AuthCarInfoEntity;

/**
 * 选中认证车辆的适配器
 */
public class SelectRZcarsAdapter extends MyBaseAdapter<AuthCarInfoEntity> {

    /**
     * Kept for color lookups during binding.
     */
    private Context mContext;
    /**
     * 标志位，用于区分业务类型（1-4）
     */
    private int tag;

    public SelectRZcarsAdapter(Context context, int tag) {
        super(context);
        mContext = context;
        this.tag = tag;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        TextView tv_select_rzcars_carNum = (TextView) holder.getView(R.id.tv_select_rzcars_carNum);
        TextView tv_select_isRW = (TextView) holder.getView(R.id.tv_select_isRW);
        AuthCarInfoEntity item = getDatas().get(position);
        tv_select_rzcars_carNum.setText(item.getLicense());
        // Reset on every bind because the branches below may have hidden the label on a recycled
        // row.
        tv_select_isRW.setVisibility(View.VISIBLE);

        boolean carGpsStatus = item.isCarGpsStatus();
        boolean detectSatus = item.isDetectSatus();
        boolean lbsStatus = item.isLbsStatus();
        boolean combinationStatus = item.isCombinationStatus();
        // Tag 1 checks in order: combined status hides the label, then missing GPS status shows
        // "不可缴费", then missing detect status shows "已预约". With GPS and detect both true but
        // combined false, the label is hidden.
        if (tag == 1) {
            if (combinationStatus) {
                // INVISIBLE hides the text but keeps its space in the layout, unlike GONE.
                tv_select_isRW.setVisibility(View.INVISIBLE);
            } else {
                if (!carGpsStatus) {
                    tv_select_isRW.setText("不可缴费");
                } else {
                    if (!detectSatus) {
                        tv_select_isRW.setText("已预约");
                    } else {
                        tv_select_isRW.setVisibility(View.INVISIBLE);
                    }
                }
            }
        } else if (tag == 2) {
            // Tag 2 looks only at GPS status.
            if (carGpsStatus) {
                tv_select_isRW.setVisibility(View.INVISIBLE);
            } else {
                tv_select_isRW.setText("不可缴费");
            }
        } else if (tag == 3) {
            // Tag 3 looks only at detect status.
            if (detectSatus) {
                tv_select_isRW.setVisibility(View.INVISIBLE);
            } else {
                tv_select_isRW.setText("已预约");
            }
        } else if (tag == 4) {
            // Tag 4 is the only case that reads lbsStatus.
            if (lbsStatus) {
                tv_select_isRW.setVisibility(View.INVISIBLE);
            } else {
                tv_select_isRW.setText("未入网");
            }
        }

        // Clickability changes only the text color of both views.
        if (item.isClickable()) {
            tv_select_rzcars_carNum.setTextColor(mContext.getResources().getColor(R.color.black));
            tv_select_isRW.setTextColor(mContext.getResources().getColor(R.color.black));
        } else {
            tv_select_rzcars_carNum.setTextColor(mContext.getResources().getColor(R.color.hint_txt_color));
            tv_select_isRW.setTextColor(mContext.getResources().getColor(R.color.hint_txt_color));
        }

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.jmn_item_select_rzcars;
    }
}
