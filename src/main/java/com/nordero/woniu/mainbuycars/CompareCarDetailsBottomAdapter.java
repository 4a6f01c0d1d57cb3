/*
 * Binds one comparison row: its title and the two trucks' values. Both value cells get a pink
 * background when the row differs and white when it is equal. Each value's text is green for "通过",
 * red for "不通过" and gray for anything else.
 */
package com.nordero.woniu.mainbuycars;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseQuickAdapter;
import com.nordero.woniu.base.BaseViewHolder;
import com.nordero.woniu.entity.CompareCaEntity;

import java.util.List;

public class CompareCarDetailsBottomAdapter  extends BaseQuickAdapter<CompareCaEntity,BaseViewHolder> {
    private int mPink,mWhite,mGray,mRed,mGreen;
    public CompareCarDetailsBottomAdapter( @Nullable List<CompareCaEntity> data) {
        super(R.layout.item_comparecar_bottom_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompareCaEntity item) {
        // The colors are read from resources again on every bind, not cached once.
        mPink=mContext.getResources().getColor(R.color.col_ffe8d9);
        mWhite=mContext.getResources().getColor(R.color.white);
        mGray=mContext.getResources().getColor(R.color.text_gray);
        mRed=mContext.getResources().getColor(R.color.red);
        mGreen=mContext.getResources().getColor(R.color.green);
        TextView tv_title=helper.getView(R.id.tv_title);
        TextView tv_title_left=helper.getView(R.id.tv_title_left);
        TextView tv_title_right=helper.getView(R.id.tv_title_right);
        tv_title.setText(item.getTitle());
        tv_title_left.setText(item.getLeftTitle());
        tv_title_right.setText(item.getRightTitle());
        // A single isEqual flag colors both cells, so the two sides always share a background.
        if (!item.isEqual()){
            tv_title_left.setBackgroundColor(mPink);
            tv_title_right.setBackgroundColor(mPink);
        }else {
            tv_title_left.setBackgroundColor(mWhite);
            tv_title_right.setBackgroundColor(mWhite);
        }
        // equals is called on the constant, so a null value falls through to gray instead of
        // throwing.
        if ("通过".equals(item.getLeftTitle())){
            tv_title_left.setTextColor(mGreen);
        }else  if ("不通过".equals(item.getLeftTitle())){
            tv_title_left.setTextColor(mRed);
        }else {
            tv_title_left.setTextColor(mGray);
        }
        // The right value is colored by the same rule, independently of the left one.
        if ("通过".equals(item.getRightTitle())){
            tv_title_right.setTextColor(mGreen);
        }else  if ("不通过".equals(item.getRightTitle())){
            tv_title_right.setTextColor(mRed);
        }else {
            tv_title_right.setTextColor(mGray);
        }
    }
}
