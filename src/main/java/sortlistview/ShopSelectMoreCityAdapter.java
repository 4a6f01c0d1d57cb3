/*
 * Expandable-list adapter where each group is a letter header with exactly one child row, a nested
 * ListViewForScrollView bound to a ShopSelectCitysAdapter that shows every city of that group.
 * letters and gridlList are parallel: group i shows letters[i], and its row shows
 * gridlList.get(i). Taps go from the inner adapter to this adapter's CbClick, which forwards them
 * to the listener set with setPublishCbClick. setData swaps both arrays together and redraws.
 */
package sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.ShopSelectCitysAdapter;
import com.nordero.woniu.clicklistener.BtnPublishbClickLin;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.views.ListViewForScrollView;

import java.util.ArrayList;

public class ShopSelectMoreCityAdapter extends BaseExpandableListAdapter implements BtnPublishbClickLin {

    private ArrayList<ArrayList<SortModel>> gridlList = null;
    /**
     * A field rather than a local: it holds the holder of the child row most recently built or
     * bound.
     */
    ChildViewHolder childViewHolder;
    private Context mContext;
    private String[] letters;
    private BtnPublishbClickLin publishs = null;

    public ShopSelectMoreCityAdapter(Context mContext, String[] letters, ArrayList<ArrayList<SortModel>> gridlList) {
        this.mContext = mContext;
        this.letters = letters;
        this.gridlList = gridlList;
    }

    public void setPublishCbClick(BtnPublishbClickLin bcl) {
        publishs = bcl;
    }

    /**
     * Replace both arrays together so they keep the same length and order; the list is stored by
     * reference, so later changes the caller makes to it show up here.
     */
    public void setData(String[] letters, ArrayList<ArrayList<SortModel>> gridlList) {
        this.letters = letters;
        this.gridlList = gridlList;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return letters.length;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group: all of the group's cities sit in a single nested list, not
        // one row per city.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return letters[groupPosition];
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        LogUtil.d("groupPosition=" + groupPosition + "\n" + "childPosition=" + childPosition);
        // With one child per group, childPosition is 0 in list calls, so this returns the group's
        // first city; for an empty group it throws.
        return gridlList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflated rows keep their holder in the view tag, so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_more_city, null);
            holder.tvLetter = (TextView) convertView.findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (groupPosition < letters.length) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            String letter = this.letters[groupPosition];
            holder.tvLetter.setText(letter);
            holder.tvLetter.setTextColor(mContext.getResources()
                    .getColor(httploglib.lib.R.color.black));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_listview, null);
            childViewHolder.gridView = (ListViewForScrollView) convertView.findViewById(R.id.gv_sortview);
            // Each inflated child row gets its own inner adapter with this adapter as its click
            // listener, so city taps come back to CbClick below.
            childViewHolder.citysAdapter = new ShopSelectCitysAdapter(mContext);
            childViewHolder.citysAdapter.setPublishCbClick(this);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        if (groupPosition < letters.length) {
            convertView.setVisibility(View.VISIBLE);
            // On every bind, recycled rows included, the inner adapter is attached again and given
            // the current group's cities.
            childViewHolder.gridView.setAdapter(childViewHolder.citysAdapter);
            childViewHolder.citysAdapter.onBoundData(gridlList.get(groupPosition));
        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The expandable list does not treat the nested row as selectable; city taps go through
        // the inner adapter instead.
        return false;
    }

    final static class ViewHolder {
        TextView tvLetter;
    }

    final static class ChildViewHolder {
        ListViewForScrollView gridView;
        ShopSelectCitysAdapter citysAdapter;
    }

    @Override
    public void CbClick(boolean select, int position, ArrayList<SortModel> citys) {
        // The inner adapter's select flag is replaced by the tapped city's current mCheck, and
        // position is passed on as the index into citys. Nothing is forwarded when no listener is
        // set or when position is out of range; that exception is swallowed.
        try {
            if (publishs != null)
                publishs.CbClick(citys.get(position).mCheck, position, citys);
        } catch (IndexOutOfBoundsException e) {
        }
    }
}
