/*
 * Adapter backing the news ListView with two row layouts. getItemViewType picks item_news for rows
 * whose image type is "1" and news_head_view for every other row. Both layouts are bound through
 * the shared ViewHolder fields, so setViewHolder and setNewsListData serve either type. A recycled
 * row's holder is read back from its tag and bound again. setData replaces the list for a first
 * page and setLoadData extends it for later pages, and a row tap passes its bean to
 * OnItemClickListener.
 */
package com.nordero.woniu.news.newspager;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;
import com.nordero.woniu.news.entity.NewsList;
import com.nordero.woniu.utils.ImageLoaderUtils;
import com.nordero.woniu.utils.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SubNewsAdapter extends BaseAdapter {
    private static final String TAG = "SubNewsAdapter";
    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 条目点击事件监听接口
     */
    interface OnItemClickListener {
        void onItemClick(NewsList.DataBean newsBean);
    }

    /**
     * After setData this is the caller's own list, since it is assigned rather than copied, so
     * later setLoadData calls append into that list.
     */
    List<NewsList.DataBean> data = new ArrayList<>();

    /**
     * 构造函数，传进context
     */
    public SubNewsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null or empty list both give 0 rows.
        return data!= null && data.size() > 0 ? data.size() : 0;
    }

    @Override
    public NewsList.DataBean getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }
    //视图类型
    private static final int TWO = 1;
    private static final int ONE = 0;
    /**
     * This field is static, so every adapter instance shares the value; getItemViewType and
     * getView overwrite it on each call.
     */
    private static int VIEW_TYPE = ONE;//默认是0

    @Override
    public int getViewTypeCount() {
        // Must stay 2 to cover ONE (0) and TWO (1); ListView needs each type to be below this
        // count.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only "1" maps to ONE; any other value, including null, maps to TWO. With an empty list
        // the last stored type is returned unchanged.
        if (data != null && data.size() > 0) {
            if ("1".equals(data.get(position).getImageType())) {
                VIEW_TYPE = ONE;
            } else {
                VIEW_TYPE = TWO;
            }
        }
        return VIEW_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        ViewHolder_Two viewHolder_Two = null;
        ViewHolder_One viewHolder_One = null;
        VIEW_TYPE = getItemViewType(position);
        // A new row inflates the layout for its type and stores its holder as the tag. ListView
        // only hands back a convertView made for the same view type, so the tag's holder matches
        // that type.
        if (convertView == null) {
            if (VIEW_TYPE == TWO) {
                viewHolder_Two = new ViewHolder_Two();
                convertView = LayoutInflater.from(context).inflate(R.layout.news_head_view, parent, false);
                setViewHolder(convertView, viewHolder_Two);
                setNewsListData(viewHolder_Two, position);
            } else {
                viewHolder_One = new ViewHolder_One();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_news, parent, false);
                setViewHolder(convertView, viewHolder_One);
                setNewsListData(viewHolder_One, position);
            }

        } else {
            // These casts change nothing about binding, because both branches bind through the
            // base ViewHolder fields.
            holder = (ViewHolder)convertView.getTag();
            if (VIEW_TYPE == TWO) {
                holder = (ViewHolder_Two)convertView.getTag();
            } else {
                holder = (ViewHolder_One)convertView.getTag();
            }
            if (VIEW_TYPE == TWO) {
                setNewsListData(holder, position);
            } else {
                setNewsListData(holder, position);
            }

        }
        return convertView;
    }

    private void setViewHolder(View convertView, ViewHolder holder) {
        // Both layouts must contain all six ids. A missing id leaves a field null, and
        // setNewsListData then throws when it touches that view.
        holder.tv_tilte = convertView.findViewById(R.id.tv_tilte);
        holder.tv_flag = convertView.findViewById(R.id.tv_flag);
        holder.tv_time = convertView.findViewById(R.id.tv_time);
        holder.news_image = convertView.findViewById(R.id.news_image);
        holder.item_root_view = convertView.findViewById(R.id.item_root_view);
        holder.line = convertView.findViewById(R.id.line);
        convertView.setTag(holder);
    }

    private void setNewsListData(ViewHolder holder, int position) {
        // The divider is hidden only on the first row.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        final NewsList.DataBean newsBean = data.get(position);
        // For a null bean nothing is bound, so a recycled row keeps the previous item's content
        // and click target.
        if (newsBean != null) {
            String title = newsBean.getTitle();
            if (TextUtils.isEmpty(title)) {
                holder.tv_tilte.setText("蜗牛二手车新闻");
            } else {
                holder.tv_tilte.setText(title);
            }
            String tagName = newsBean.getTagName();
            String isTop = newsBean.getIsTop();
            // Pinning takes priority over the tag: an item with isTop "1" shows the pinned label
            // even if it has a tag name. The flag is hidden only when the item is neither pinned
            // nor tagged.
            if ("1".equals(isTop)) {
                holder.tv_flag.setVisibility(View.VISIBLE);
                holder.tv_flag.setText("置顶");
            } else {
                if (!TextUtils.isEmpty(tagName)) {
                    holder.tv_flag.setVisibility(View.VISIBLE);
                    holder.tv_flag.setText(tagName);
                } else {
                    holder.tv_flag.setVisibility(View.GONE);
                }
            }
            String createTime = newsBean.getCreateTime();
            if (TextUtils.isEmpty(createTime)) {
                // An empty time falls back to today's date in yyyy-MM-dd, computed each time the
                // row is bound.
                SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd");
                String date = sdf.format(new Date());
                holder.tv_time.setText(date);
            } else {
                holder.tv_time.setText(createTime);
            }
            String image = newsBean.getImage();
            // The else branch makes the image view visible again, which a recycled row may need
            // after showing an item without an image.
            if (TextUtils.isEmpty(image)) {
                holder.news_image.setVisibility(View.GONE);
            } else {
                holder.news_image.setVisibility(View.VISIBLE);
                //加载图片
                ImageLoaderUtils.setMyDisplayGlideOptions(holder.news_image, image, R.drawable.def_detail_icon);
            }
            // The listener is set again on each bind, so a recycled row reports the bean it
            // currently shows, captured here as final.
            holder.item_root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(newsBean);
                    }
                }
            });
        }

    }

    /**
     * 设置数据
     */
    public void setData(List<NewsList.DataBean> data) {
        // Null or empty input is ignored, and the old rows stay.
        if (data != null && data.size() > 0) {
            LogUtil.e(TAG, "setData(SubNewsAdapter.java:163)数据量：" + data.size());
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public void setLoadData(List<NewsList.DataBean> data) {
        // New items are added after the current rows; null or empty input changes nothing.
        if (data != null && data.size() > 0) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * viewholder，相当于viewholder的模板
     */
    class ViewHolder{
        TextView tv_tilte;//标题
        TextView tv_flag;//置顶或标签
        TextView tv_time;//时间
        ImageView news_image;//图片
        LinearLayout item_root_view;//根据需要进行点击事件设置
        View line;
    }

    /**
     * These empty subclasses only mark which layout a holder belongs to.
     */
    class ViewHolder_One extends ViewHolder{}
    class ViewHolder_Two extends ViewHolder{
    }
}
