/*
 * A list adapter over a string array with two modes fixed at construction. Plain rows show text
 * with the selected position in red. Search rows add an image whose tap reports the row position
 * to a BtLuckyClickLin listener. onBundData replaces the data and setSelect moves the highlight,
 * and both trigger a redraw.
 */
package com.nordero.woniu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.clicklistener.BtLuckyClickLin;

public class MyTextViewAdapter extends BaseAdapter
{

    private Context context;
    /**
     * Starts empty so getCount returns 0 before any data is bound.
     */
    private String[] strs      = new String[]{};
    /**
     * -1 matches no row, since positions start at 0, so nothing is red until setSelect is called.
     */
    private int      mPosition = -1;
    private boolean  isSearch  = false;
    private BtLuckyClickLin mClick = null;

    public MyTextViewAdapter(Context context, boolean isSearch)
    {
        super();
        this.context = context;
        this.isSearch = isSearch;
    }

    @Override
    public int getCount()
    {
        // Caps the list at five rows; an array of 8 strings shows only the first five.
        if(strs.length > 4)
        {
            return 5;
        }
        return strs.length;
    }

    @Override
    public Object getItem(int position)
    {
        return null;
    }


    @Override
    public long getItemId(int position)
    {
        return 0;
    }

    /**
     * 设置搜索点击监听
     * @param click
     */
    public void setOnimageClickListener(BtLuckyClickLin click)
    {
        mClick = click;
    }

    public void setSelect(int position)
    {
        mPosition = position;
        notifyDataSetChanged();
    }

    public void onBundData(String[] str)
    {
        // The array is stored as given; a null array makes getCount throw NullPointerException on
        // its length.
        strs = str;
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {

        if (!isSearch)
        {
            // A new view is inflated on every call and convertView is ignored, so rows are never
            // recycled and each row is styled from scratch.
            TextView textView = (TextView) View.inflate(context, R.layout.tz_tv_layout, null);
            textView.setText(strs[position]);
            if (mPosition == position)
            {
                textView.setTextColor(context.getResources().getColor(R.color.red));
            }
            else
            {
                textView.setTextColor(context.getResources().getColor(R.color.black));
            }
            return textView;
        }
        else
        {
            View mview = View.inflate(context, R.layout.tz_title_search_item_layout, null);
            TextView searchTextView = (TextView) mview.findViewById(R.id.serach_tv);
            ImageView image = (ImageView) mview.findViewById(R.id.search_image);
            image.setOnClickListener(new View.OnClickListener()
            {
                @Override public void onClick(View v)
                {
                    // The listener is read at tap time, so setting it after rows are drawn still
                    // reaches existing rows.
                    if(mClick != null){
                        mClick.BtLuckyClick(position);
                    }
                }
            });
            searchTextView.setText(strs[position]);
            return mview;
        }
    }
}
