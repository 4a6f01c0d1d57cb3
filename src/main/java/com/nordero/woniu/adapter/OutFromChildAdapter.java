/*
 * Binds a list of check items, each row showing a letter derived from the item's numberLin before
 * its name, a group header on rows numbered "1", and a checkbox where checked marks the item as
 * not passing. Toggling the checkbox writes back to the entity's isCheck, and each bind reads
 * isCheck again, so the entity list holds the state across view recycling. The public isSave flag
 * disables every checkbox, but it is read only while binding, so changes appear as rows are next
 * bound.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.OutfromChildEntity;

public class OutFromChildAdapter extends MyBaseAdapter<OutfromChildEntity> {

    /**
     * When true, rows are bound with their checkbox disabled and unclickable; it has no effect on
     * rows already on screen until they are bound again.
     */
    public boolean isSave = false;

    public OutFromChildAdapter(Context context) {
        super(context);
    }


    @Override
    public View getItemView(int position, View convertView,
                            MyBaseAdapter<OutfromChildEntity>.ViewHolder holder) {
        OutfromChildEntity myEntity = getDatas().get(position);
        final TextView mTv = (TextView) holder.getView(R.id.tv);
        TextView title_tv = (TextView) holder.getView(R.id.title_tv);
        // For example, numberLin "3" and name "Brakes" show "c.Brakes".
        mTv.setText(getSrt(myEntity.numberLin) + "." + myEntity.name);
        LinearLayout title_lin = (LinearLayout) holder
                .getView(R.id.title_lin);
        // Only the row numbered "1" starts a group, so the header area shows there and is hidden
        // on every other row. The title text inside it shows only when non-empty.
        if ("1".equals(myEntity.numberLin)) {
            title_lin.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(myEntity.title)) {
                title_tv.setVisibility(View.VISIBLE);
                title_tv.setText(myEntity.title);
            } else {
                title_tv.setVisibility(View.GONE);
            }

        } else {
            title_lin.setVisibility(View.GONE);
            title_tv.setVisibility(View.GONE);
        }

        final CheckBox mCk = (CheckBox) holder.getView(R.id.cb);

        if (isSave) {
            mCk.setClickable(false);
            mCk.setEnabled(false);
        } else {
            mCk.setClickable(true);
            mCk.setEnabled(true);
        }

        // The listener is replaced before setChecked is called below. A recycled checkbox still
        // holds the previous row's listener, and calling setChecked first would write this row's
        // state into that other row's entity.
        mCk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked) {
                    mTv.setTextColor(OutFromChildAdapter.this.context.getResources().getColor(R.color.red));
                    mCk.setText("不通过");
                } else {
                    mTv.setTextColor(OutFromChildAdapter.this.context.getResources().getColor(R.color.black));
                    mCk.setText("通过");
                }
                // Stores the toggle on the entity so the row redraws correctly after it scrolls
                // away and back.
                myEntity.isCheck = isChecked;
            }
        });
        // Restores check state, text color and label from the entity. setChecked also fires the
        // new listener, which writes the same value back.
        if (myEntity.isCheck) {
            mCk.setChecked(true);
            mTv.setTextColor(context.getResources().getColor(R.color.red));
            mCk.setText("不通过");
        } else {
            mCk.setChecked(false);
            mTv.setTextColor(context.getResources().getColor(R.color.black));
            mCk.setText("通过");
        }
        return convertView;
    }

    /**
     * Maps a 1-based number string to a lowercase letter: "1" gives "a" and "26" gives "z". A
     * non-numeric string throws NumberFormatException, and a value outside 1 to 26 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getSrt(String numberLin) {
        String[] num = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k",
                "l", "m", "n", "o", "p", "q", "r", "s", "t", "u", "v", "w", "x",
                "y", "z"};
        return num[Integer.parseInt(numberLin) - 1];
    }

    @Override
    public int getItemResource() {
        return R.layout.tz_llist_item_layout;
    }


}
