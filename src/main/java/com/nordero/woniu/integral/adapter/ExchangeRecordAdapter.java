/*
 * Binds exchange records into item_exchange_record rows through BaseQuickAdapter, which calls
 * convert for each visible row with that row's DataBean.
 */
package com.nordero.woniu.integral.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseQuickAdapter;
import com.nordero.woniu.base.BaseViewHolder;
import com.nordero.woniu.integral.entity.ExchangeRecordEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

import java.util.List;

public class ExchangeRecordAdapter extends BaseQuickAdapter<ExchangeRecordEntity.DataBean, BaseViewHolder> {
    public ExchangeRecordAdapter(@Nullable List<ExchangeRecordEntity.DataBean> data) {
        super(R.layout.item_exchange_record, data);
    }

    /**
     * Fills the row from the record: the gift name, the creation time, the score formatted through
     * the integral string resource, and the image loaded by ImageLoaderUtils into shop_image.
     */
    @Override
    protected void convert(BaseViewHolder helper, ExchangeRecordEntity.DataBean item) {
        helper.setText(R.id.tv_shop_name, item.getGiftName());
        helper.setText(R.id.tv_time, item.getCreateTime());
        helper.setText(R.id.tv_integral, mContext.getString(R.string.integral, item.getScore()));
        ImageLoaderUtils.displayDefault(item.getImage(), helper.<ImageView>getView(R.id.shop_image));
    }
}
