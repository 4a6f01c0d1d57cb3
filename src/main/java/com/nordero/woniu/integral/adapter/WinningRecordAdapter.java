/*
 * Binds winning records into item_winning_record rows. The record text gets a left icon chosen by
 * prize type, and the creation time is set beside it.
 */
package com.nordero.woniu.integral.adapter;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseQuickAdapter;
import com.nordero.woniu.base.BaseViewHolder;
import com.nordero.woniu.integral.entity.WinningRecordEntity;

import java.util.List;

public class WinningRecordAdapter extends BaseQuickAdapter<WinningRecordEntity.DataBean.ScoreLuckyRecordsBean, BaseViewHolder> {
    public WinningRecordAdapter(@Nullable List<WinningRecordEntity.DataBean.ScoreLuckyRecordsBean> data) {
        super(R.layout.item_winning_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WinningRecordEntity.DataBean.ScoreLuckyRecordsBean item) {
        TextView winning_details = helper.getView(R.id.winning_details);
        winning_details.setText(item.getRecordContent());
        // Starts as null, so prize type 1 and any type outside 0 to 3 show no icon. Types 0, 2 and
        // 3 use the shop, score_winning and volume drawables.
        Drawable drawable = null;
        switch (item.getPrizeType()) {
            case 0:
                drawable = ContextCompat.getDrawable(mContext,R.drawable.shop);
                break;
            case 1:
                drawable = null;
                break;
            case 2:
                drawable = ContextCompat.getDrawable(mContext,R.drawable.score_winning);
                break;
            case 3:
                drawable = ContextCompat.getDrawable(mContext,R.drawable.volume);
                break;
        }
        // The icon is set on every bind, including when it is null, so a recycled row never keeps
        // the previous record's icon. Intrinsic bounds size the icon from the drawable itself.
        winning_details.setCompoundDrawablesWithIntrinsicBounds(drawable,null,null,null);
        helper.setText(R.id.winning_time,item.getCreateTime());
    }
}
