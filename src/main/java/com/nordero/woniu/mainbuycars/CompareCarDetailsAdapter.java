/*
 * Binds each group entry to a top-list item that shows the group's name. The item is red when its
 * adapter position equals the selected position and gray otherwise.
 */
package com.nordero.woniu.mainbuycars;

import android.widget.TextView;

import androidx.annotation.Nullable;

import com.nordero.woniu.R;
import com.nordero.woniu.base.BaseQuickAdapter;
import com.nordero.woniu.base.BaseViewHolder;
import com.nordero.woniu.entity.CompareCaEntity;

import java.util.List;

public class CompareCarDetailsAdapter  extends BaseQuickAdapter<CompareCaEntity,BaseViewHolder> {

    /**
     * -1 means no item is highlighted until setSelectPosition is called.
     */
    private int mSelectorPostion=-1;
    public CompareCarDetailsAdapter( @Nullable List<CompareCaEntity> data) {
        super(R.layout.item_comparecar_top_layout,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompareCaEntity item) {
        TextView textView=helper.getView(R.id.tv_title);
        textView.setText(item.getName());
        //代表选中
        if (mSelectorPostion!=-1 && mSelectorPostion==helper.getAdapterPosition()){
            textView.setTextColor(mContext.getResources().getColor(R.color.red));
        }else {
            textView.setTextColor(mContext.getResources().getColor(R.color.text_gray));
        }
    }
    public void setSelectPosition(int selectPosition){
        this.mSelectorPostion=selectPosition;
        // Rebinds every item so the previously highlighted one turns gray again.
        notifyDataSetChanged();
    }
}
