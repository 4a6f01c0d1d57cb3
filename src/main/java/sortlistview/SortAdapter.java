/*
 * Backs a flat ListView of SortModel rows in which a row shows a section header only when it is
 * the first row with its sort letter. getSectionForPosition and getPositionForSection work as a
 * pair: a row's section is the character code of its sort letter, and the row is a header exactly
 * when the first index with that code is its own. Rows of one letter must be contiguous for each
 * letter to get a single header.
 */
package sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.nordero.woniu.R;

import java.util.List;

public class SortAdapter extends BaseAdapter implements SectionIndexer {
    private List<SortModel> list = null;
    private Context mContext;

    public SortAdapter(Context mContext, List<SortModel> list) {
        this.mContext = mContext;
        this.list = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     *
     * @param list
     */
    public void updateListView(List<SortModel> list) {
        // The given list reference is stored and the view redrawn.
        this.list = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.list.size();
    }

    public Object getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        ViewHolder viewHolder = null;
        final SortModel sortModel = list.get(position);
        // New rows inflate the layout once and keep their two TextViews in the tag; recycled rows
        // reuse them.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(
                    R.layout.item, null);
            viewHolder.tvTitle = (TextView) view
                    .findViewById(butterknife.R.id.title);
            viewHolder.tvLetter = (TextView) view
                    .findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        int section = getSectionForPosition(position);

        // For example, rows with letters A, A, B show a header at positions 0 and 2 and hide it at
        // position 1.
        if (position == getPositionForSection(section)) {
            viewHolder.tvLetter.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(sortModel.getSortLetters());
            // The section letter 常 is labelled 热门 and drawn in the highlight colour; all other
            // letters are drawn in black.
            if ("常".equals(sortModel.getSortLetters())) {
                viewHolder.tvLetter.setText("热门");
                viewHolder.tvLetter.setTextColor(mContext.getResources().getColor(R.color.main_yellow));
            } else {
                viewHolder.tvLetter.setTextColor(mContext.getResources().getColor(httploglib.lib.R.color.black));
            }
        } else {
            viewHolder.tvLetter.setVisibility(View.GONE);
        }
        viewHolder.tvTitle.setText(this.list.get(position).getName());
        return view;
    }

    final static class ViewHolder {
        TextView tvLetter;
        TextView tvTitle;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Requires a non-empty sort letter; the result is the character code of its first
        // character.
        String name = list.get(position).getSortLetters();
        return name.charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Returns the first row whose upper-cased sort letter starts with the given code, or -1 if
        // none does.
        for (int i = 0; i < getCount(); i++) {
            String s = list.get(i).getSortLetters();
            char firstChar = s.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No array of section objects is provided.
        return null;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     *
     * @param str
     * @return
     */
    private String getAlpha(String str) {
        // The trimmed first character is upper-cased; anything outside A to Z maps to #.
        String s = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (s.matches("[A-Z]")) {
            return s;
        } else {
            return "#";
        }
    }
}
