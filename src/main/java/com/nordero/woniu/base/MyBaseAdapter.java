/*
 * Base adapter for ListView and GridView. It inflates the subclass's row layout only when no
 * recycled row is offered, stores a ViewHolder in the row's tag, and lets getItemView bind. The
 * list can be replaced by reference (onBoundData) or by copy (setList and replaceAll), appended to
 * or trimmed. Every change calls notifyDataSetChanged.
 */
package com.nordero.woniu.base;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView/GridView 适配器基类：子类给出条目布局 getItemResource() 和绑定 getItemView()，
 * 条目控件由 ViewHolder 缓存
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    /**
     * Public and swapped for a new list by several methods below, so do not keep a reference to it
     * across those calls.
     */
    public List<T> datas = new ArrayList<>();

    public MyBaseAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemResource();

    public abstract View getItemView(int position, View convertView, ViewHolder holder);

    public List<T> getDatas() {
        return datas;
    }

    /**
     * 绑定数据（直接持有传入的列表）并刷新
     */
    public void onBoundData(List<T> data) {
        // Keeps the caller's list, so the caller's later changes show after the next refresh.
        datas = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void replaceAll(List<? extends T> data) {
        setList(data);
    }

    /**
     * 复制一份传入的数据作为新列表
     */
    public void setList(List<? extends T> data) {
        // The copy keeps the caller's later changes out of the adapter.
        datas = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    public void addAll(List<? extends T> data) {
        // Appends to the current list, which after onBoundData is the caller's own list.
        if (data != null) datas.addAll(data);
        notifyDataSetChanged();
    }

    public void removeAll() {
        datas = new ArrayList<>();
        notifyDataSetChanged();
    }

    public void remove(int position) {
        // Out-of-range positions are ignored, but the view is still refreshed.
        if (position >= 0 && position < datas.size()) datas.remove(position);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first element that equals the item.
        datas.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public T getItem(int position) {
        // Unlike the remove methods, an out-of-range position throws here.
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an item's id changes when items before it are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with the parent for layout params but not attached; the tag carries the
            // holder for reuse.
            convertView = LayoutInflater.from(parent.getContext()).inflate(getItemResource(), parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        // A recycled row brings its holder back through its tag.
        return getItemView(position, convertView, (ViewHolder) convertView.getTag());
    }

    /**
     * A non-static inner class, so each holder also keeps a reference to its adapter.
     */
    public class ViewHolder {
        private final SparseArray<View> views = new SparseArray<>();
        private final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        @SuppressWarnings("unchecked")
        public <V extends View> V getView(int id) {
            // Caches one view per id; an id that finds nothing is looked up again on each call.
            View view = views.get(id);
            if (view == null) {
                view = itemView.findViewById(id);
                views.put(id, view);
            }
            return (V) view;
        }
    }
}
