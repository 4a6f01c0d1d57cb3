/*
 * Backs a list of spinner rows, one text item per row, and gives the selected index a black
 * background while the other rows get the default row background. refreshData swaps in the list
 * and clamps the selection. getView reuses rows through a ViewHolder stored as each view's tag.
 */
package com.nordero.woniu.views.poi.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    private Context mContext;
    private List<T> mObjects = new ArrayList<>();
    private LayoutInflater mInflater;
    private int mSelectItem = 0;

    public static class ViewHolder {
        public LinearLayout mLayoutPopItem;
        public TextView mTextView;
    }

    public AbstractSpinerAdapter(Context context) {
        init(context);
    }

    /**
     * Keeps the given list by reference, so objects must not be null, since size() is called on
     * it. selIndex is clamped into range: with 5 items, -3 becomes 0 and 8 becomes 4. With an
     * empty list the second check turns 0 into -1, so no row matches and none is highlighted.
     */
    public void refreshData(List<T> objects, int selIndex) {
        mObjects = objects;
        if (selIndex < 0) {
            selIndex = 0;
        }
        if (selIndex >= mObjects.size()) {
            selIndex = mObjects.size() - 1;
        }
        mSelectItem = selIndex;
    }

    private void init(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public Object getItem(int pos) {
        return mObjects.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        ViewHolder mViewHolder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.gao_spiner_item_layout, null);
            mViewHolder = new ViewHolder();
            mViewHolder.mTextView = (TextView) convertView
                    .findViewById(R.id.textView);
            mViewHolder.mLayoutPopItem = (LinearLayout)convertView.findViewById(R.id.layout_pop_item);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }

        // Both branches set a background, so a recycled row never keeps the highlight from its
        // previous position.
        if (pos == mSelectItem){
            mViewHolder.mLayoutPopItem.setBackgroundResource(R.color.black);
        }
        else {
            mViewHolder.mLayoutPopItem.setBackgroundResource(R.color.poi_sp_item_default_bg);
        }

        String value = (String)getItem(pos);
        mViewHolder.mTextView.setText(value);
        return convertView;
    }

    /**
     * Receives the position of a tapped row; SpinerPopWindow calls it after dismissing itself.
     */
    public interface IOnItemSelectListener {
        public void onItemClick(int pos);
    }


}
