/*
 * Binds SortModel items to tappable title rows and colours each row red or gray from its mCheck
 * flag. setClickEnable switches tapping on or off for every row; while tapping is on, a tap flips
 * mCheck, reports the new state and id to the registered listener, and redraws the list.
 */
package com.nordero.woniu.mainmy.addsubscribe.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseQuickAdapter;
import com.nordero.woniu.base.BaseViewHolder;

import sortlistview.SortModel;

public class MySubscribeAdapter extends BaseQuickAdapter<SortModel, BaseViewHolder> {

    //是否可点击
    private boolean mEnableSelected = false;
    private int colorRed;
    private int colorBlack;

    public MySubscribeAdapter(Context context) {
        super(R.layout.item_select_citys, null);
        // Colours are resolved once here so that convert does not look them up for every row.
        colorBlack = context.getResources().getColor(R.color.black);
        colorRed = context.getResources().getColor(R.color.red);
    }

    /**
     * 设置点击状态
     *
     * @param enable
     */
    public void setClickEnable(boolean enable) {
        mEnableSelected = enable;
        // Every row is rebound so that rows already on screen gain or lose their click listener.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, final SortModel item) {
        final TextView title = helper.getView(R.id.title);
        title.setText(item.getName());
        if (mEnableSelected) {
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.mCheck = !item.mCheck;
                    if (mListener != null) {
                        mListener.onTitleClick(item.mCheck, item.getId());
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // Row views are reused, so a listener set while tapping was enabled must be cleared
            // explicitly.
            title.setOnClickListener(null);
            title.setClickable(false);
        }
        // Runs whether or not tapping is enabled, so checked items still show red when selection
        // is off.
        if (item.mCheck) {
            title.setBackgroundResource(R.drawable.city_bg_red);
            title.setTextColor(colorRed);
        } else {
            title.setBackgroundResource(R.drawable.city_bg_gray);
            title.setTextColor(colorBlack);
        }
    }

    private OnTitleClickListener mListener;

    public void setOnTitleClickListener(OnTitleClickListener listener) {
        mListener = listener;
    }

    public interface OnTitleClickListener {
        /**
         * 点击条目
         */
        void onTitleClick(boolean status, int paramId);
    }
}
