/*
 * Lists the contact records of one entry. Each row shows the contact's sequence number as 第N次沟通：,
 * its formatted creation time and the virtual number used.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.ContactDetailEntity;

public class ContactDetailAdapter extends MyBaseAdapter<ContactDetailEntity> {
    public boolean isChecked;

    public ContactDetailAdapter(Context context) {
        super(context);
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        ContactDetailEntity entity = getDatas().get(position);

        TextView tvNumber = holder.getView(R.id.tv_number);
        TextView tvTime = holder.getView(R.id.tv_time);
        TextView tvTell = holder.getView(R.id.tv_tell);

        // The number comes from the entity, not the row position, so record 3 reads 第3次沟通：
        // wherever it sits in the list.
        tvNumber.setText("第" + entity.getNo() + "次沟通：");
        tvTime.setText(entity.getCreateTimeStr());

        tvTell.setText(entity.getVirtualNumber());
        return convertView;
    }


    @Override
    public int getItemResource() {
        return R.layout.item_contact_detail;
    }
}
