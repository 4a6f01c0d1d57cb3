/*
 * Shows a list of intended car brands. An entry with an empty id acts as an "add brand" slot, and
 * any other entry shows its title with a delete icon. Taps on either control go to the
 * OnItemChangeListener supplied at construction, along with the row position. mTag set to 2
 * disables the add slot unless that entry is checked.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.IntentBrandEntity;

public class IntentCarBrandAdapter extends MyBaseAdapter<IntentBrandEntity> {

    /**
     * This must not be null, because both click handlers call it without a check.
     */
    private OnItemChangeListener mOnItemChangeListener;
    /**
     * Only the value 2 changes behaviour, in the enable rule below.
     */
    private int mTag;

    public IntentCarBrandAdapter(Context context, int tag, OnItemChangeListener onItemChangeListener) {
        super(context);
        mTag = tag;
        mOnItemChangeListener = onItemChangeListener;
    }

    @Override
    public int getItemResource() {
        return R.layout.gao_item_intentcar_brand;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        IntentBrandEntity brand = getDatas().get(position);
        LinearLayout layout = holder.getView(R.id.ll_brand);
        ImageView delImage = holder.getView(R.id.iv_delbrand);
        TextView brandTitle = holder.getView(R.id.tv_brand);
        TextView addTitle = holder.getView(R.id.tv_addbrand);
        // Both null and "" make the row the add placeholder. The brand layout is hidden so only
        // the add text shows.
        if (TextUtils.isEmpty(brand.id)) {
            layout.setVisibility(View.GONE);
            addTitle.setVisibility(View.VISIBLE);
            addTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position of the placeholder row is passed so the caller knows which slot
                    // to fill.
                    mOnItemChangeListener.onAddItem(position);
                }
            });

        } else {
            layout.setVisibility(View.VISIBLE);
            addTitle.setVisibility(View.GONE);
            brandTitle.setText(brand.title);
            delImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemChangeListener.onDelItem(position);
                }
            });
        }
        // The enabled flag is set in both branches, so every bind sets it afresh. With tag 2, an
        // unchecked placeholder cannot be tapped.
        if (mTag == 2 && TextUtils.isEmpty(brand.id) && !brand.isCheck) {
            addTitle.setEnabled(false);
        } else {
            addTitle.setEnabled(true);
        }
        return convertView;
    }

    /**
     * Lets the owner change the data when the add slot or a delete icon is tapped.
     */
    public interface OnItemChangeListener {
        void onAddItem(int position);

        void onDelItem(int position);
    }
}
