/*
 * Renders message-center rows from MessageEntity and keeps a per-message selection for batch
 * actions. Three things shape each row: visibityImage shows the icon, the public isChecked field
 * shows the checkbox column, and each entity's isRead value picks grey or highlighted colours.
 * Check state lives on the entities, not on the views: the checkbox listener writes entity.mCheck,
 * and isSelectAll rewrites every entity before asking the list to rebind.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.entity.MessageEntity;
import com.nordero.woniu.utils.ImageLoaderUtils;

public class MessageCenterAdapter extends MyBaseAdapter<MessageEntity> {

    public MessageCenterAdapter(Context context) {
        super(context);
        // Colours are resolved once here, so rows don't look up Resources on every bind.
        Resources resources = context.getResources();
        colorBlack = resources.getColor(R.color.black);
        colorRed = resources.getColor(R.color.red);
        colorTextGray = resources.getColor(R.color.text_gray);
        colorGray = resources.getColor(R.color.gray);

    }

    /**
     * 控制ListView头像显示;
     */
    private boolean visibityImage = false;
    private int colorBlack;
    private int colorRed;
    private int colorTextGray;
    private int colorGray;
    /**
     * Read on each bind; after changing it, the caller must call notifyDataSetChanged for visible
     * rows to show or hide their checkbox.
     */
    public boolean isChecked;


    @Override
    public int getItemResource() {
        return R.layout.jmn_item_message_center;
    }

    @Override
    public View getItemView(int position, View convertView, ViewHolder holder) {
        final MessageEntity entity = getDatas().get(position);
        //消息标题
        TextView messageTag = (TextView) holder.getView(R.id.tv_mymessage_tag);
        //消息时间
        TextView messageDate = (TextView) holder.getView(R.id.tv_mymessage_date);
        //消息是否选中
        final CheckBox messageIsCheck = (CheckBox) holder.getView(R.id.checkBox_mymessage_delete);
        //消息内容
        TextView messageContent = (TextView) holder.getView(R.id.tv_mymessage_content);
        //未读标记
        ImageView dot = (ImageView) holder.getView(R.id.iv_mymessage_dot);
        //消息icon
        ImageView messageIcon = (ImageView) holder.getView(R.id.iv_mymessage_icon);
        // Icon mode also hides the date in both read branches below.
        if (visibityImage) {
            messageIcon.setVisibility(View.VISIBLE);
            ImageLoaderUtils.setMyDisplayGlideOptions(messageIcon, entity.icon, R.drawable.def_list_icon);
        } else {
            messageIcon.setVisibility(View.GONE);

        }
        // An empty title and the literal text "null" both get the fixed fallback caption.
        if (TextUtils.isEmpty(entity.getMessageTitle()) || "null".equals(entity.getMessageTitle())) {
            messageTag.setText("提示消息");

        } else {
            messageTag.setText(entity.getMessageTitle());
        }
        messageDate.setText(entity.getMessageDate());
        messageContent.setText(entity.getMessageContent());

        // "1" greys all three texts and hides the dot. "0" shows the dot and a black title, with
        // red content only in icon mode. Any other value changes none of these, so the row keeps
        // what its previous binding set.
        if ("1".equals(entity.getIsRead())) {
            dot.setVisibility(View.GONE);
            messageTag.setTextColor(colorTextGray);
            messageDate.setTextColor(colorTextGray);
            messageContent.setTextColor(colorTextGray);
            if (visibityImage) {

                messageDate.setVisibility(View.GONE);
            }
        } else if ("0".equals(entity.getIsRead())) {
            dot.setVisibility(View.VISIBLE);
            messageTag.setTextColor(colorBlack);
            if (visibityImage) {
                messageContent.setTextColor(colorRed);
                messageDate.setVisibility(View.GONE);
            } else {
                messageContent.setTextColor(colorTextGray);
            }
            messageDate.setTextColor(colorGray);
        }
        if (isChecked) {
            messageIsCheck.setVisibility(View.VISIBLE);
        } else {
            messageIsCheck.setVisibility(View.GONE);
        }
        // The listener is replaced before setChecked because a recycled row's old listener still
        // points at the previous entity; setChecked would fire it and copy this row's state into
        // that entity.
        messageIsCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                entity.mCheck = b;
            }
        });
        // With the new listener in place, this call writes the same value back into entity.mCheck,
        // so nothing changes.
        messageIsCheck.setChecked(entity.ismCheck());
        return convertView;
    }

    /**
     * 全选/取消全选
     *
     * @param isCheck
     */
    public void isSelectAll(Boolean isCheck) {
        for (int i = 0; i < getDatas().size(); i++) {
            // Only the entities are updated; notifyDataSetChanged then rebinds the rows, and
            // setChecked picks up the new values.
            getDatas().get(i).setmCheck(isCheck);
        }

        notifyDataSetChanged();

    }

    /**
     * 显示消息头像
     */
    public void isVisibitityImage() {
        // One-way switch: nothing here sets visibityImage back to false.
        visibityImage = true;
        notifyDataSetChanged();
    }

}
