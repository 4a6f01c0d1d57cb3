/*
 * Adapts letter headers and per-letter brand lists to an ExpandableListView in which each group
 * has a single child row holding a grid. Each child row gets its own SelectCitysAdapter fed with
 * the group's SortModels, and that grid adapter reports checkbox taps back to CbClick here.
 * CbClick flips the model's mCheck, forwards the new state to the registered listener and
 * refreshes. letters and gridlList are index-aligned: group i shows letters[i] above the grid of
 * gridlList.get(i).
 */
package sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.adapter.SelectCitysAdapter;
import com.nordero.woniu.clicklistener.BtnPublishbClickLin;
import com.nordero.woniu.utils.LogUtil;
import com.nordero.woniu.views.GridViewForScrollView;

import java.util.ArrayList;

public class SelectMoreCityAdapter extends BaseExpandableListAdapter implements BtnPublishbClickLin {
    /**
     * The holder most recently created or recycled in getChildView; CbClick rebinds its grid with
     * the tapped list.
     */
    ChildViewHolder childViewHolder;
    private String[] letters;
    private ArrayList<ArrayList<SortModel>> gridlList = null;
    private Context mContext;
    /**
     * Receives each toggle after mCheck is flipped. It is null until setPublishCbClick is called,
     * and until then toggles only refresh.
     */
    private BtnPublishbClickLin publishs = null;

    public SelectMoreCityAdapter(Context context, String[] strings, ArrayList<ArrayList<SortModel>> list) {
        mContext = context;
        letters = strings;
        gridlList = list;
    }

    public void setPublishCbClick(BtnPublishbClickLin publishs) {
        this.publishs = publishs;
    }

    /**
     * Both must have the same length, since the group count comes from strings while getChildView
     * reads list at each group position.
     */
    public void setData(String[] strings, ArrayList<ArrayList<SortModel>> list) {
        this.letters = strings;
        this.gridlList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getGroupCount() {
        return letters.length;
    }

    /**
     * 获取一级标签内容
     */
    @Override
    public Object getGroup(int groupPosition) {
        return letters[groupPosition];
    }

    /**
     * 获取二级标签内容
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        LogUtil.d("groupPosition=" + groupPosition + "\n" + "childPosition=" + childPosition);
        // With one child per group, childPosition is 0 here, which gives the group's first model.
        return gridlList.get(groupPosition).get(childPosition);
    }

    /**
     * 一级目录id
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 二级目录id
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_select_more_city, null);
            holder.tvLetter = convertView
                    .findViewById(R.id.catalog);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Rows past the end of the header array are hidden rather than bound.
        if (groupPosition < letters.length) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(letters[groupPosition]);
            holder.tvLetter.setTextColor(mContext.getResources().getColor(httploglib.lib.R.color.black));
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.layout_gridview, null);
            childViewHolder.gridView = convertView
                    .findViewById(R.id.gv_sortview);
            // Created once per inflated row and kept in the tag, so recycled rows reuse their grid
            // adapter, with this adapter as its click receiver.
            childViewHolder.citysAdapter = new SelectCitysAdapter(mContext);
            childViewHolder.citysAdapter.setPublishCbClick(this);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        if (groupPosition < letters.length) {
            convertView.setVisibility(View.VISIBLE);
            // Re-attaches the grid adapter and rebinds it with the group's models each time the
            // row is shown.
            childViewHolder.gridView.setAdapter(childViewHolder.citysAdapter);
            childViewHolder.citysAdapter.onBoundData(gridlList.get(groupPosition));
        } else {
            convertView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Rows are not selectable; selection happens through the grid's checkboxes.
        return false;
    }

    @Override
    public void CbClick(boolean axis, int groupHead, ArrayList<SortModel> models) {
        if (models.get(groupHead).mCheck) {
            models.get(groupHead).mCheck = false;
        } else {
            models.get(groupHead).mCheck = true;
        }
        // An IndexOutOfBoundsException raised by the listener is ignored, so the refresh below
        // still runs.
        try {
            if (publishs != null) {
                publishs.CbClick(models.get(groupHead).mCheck, groupHead, models);
            }
        } catch (IndexOutOfBoundsException e) {

        }
        notifyDataSetChanged();
        childViewHolder.citysAdapter.onBoundData(models);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group has exactly one child, which holds the whole letter's grid.
        return 1;
    }

    final static class ViewHolder {
        TextView tvLetter;
    }

    final static class ChildViewHolder {
        GridViewForScrollView gridView;
        SelectCitysAdapter citysAdapter;
    }
}
