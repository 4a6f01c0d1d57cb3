/*
 * Builds list rows for entity items, where a tap on the text or the image is forwarded to an
 * optional ImageClickLin set through setOnImageClick. The text tap sends the item's name, and the
 * image tap sends the whole item.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseAdapter;
import com.nordero.woniu.clicklistener.ImageClickLin;
import com.nordero.woniu.entity.entity;

public class Myadapter  extends MyBaseAdapter<entity>{
    ImageClickLin  imagecli;

    public Myadapter(Context context) {
        super(context);
    }

    public void setOnImageClick(ImageClickLin imagecli){
        this.imagecli=imagecli;
    }

    @Override
    public View getItemView(final int position, View convertView, ViewHolder holder) {
        // No content is bound to these views here; the method only installs the two listeners.
        ImageView imageview= (ImageView) holder.getView(R.id.imageview);
        TextView textview= (TextView) holder.getView(R.id.textview);
        textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imagecli!=null){
                    // The item is looked up at tap time from getDatas() with the captured
                    // position, so it reflects the data list as it is when tapped.
                    imagecli.textClick(getDatas().get(position).name);
                }
            }
        });

        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(imagecli!=null){
                    imagecli.imageClick(getDatas().get(position));
                }
            }
        });

        return convertView;
    }

    @Override
    public int getItemResource() {
        return R.layout.tz_list_item;
    }
}
