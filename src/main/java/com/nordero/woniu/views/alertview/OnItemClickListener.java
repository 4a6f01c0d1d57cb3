package com.nordero.woniu.views.alertview;

/**
 * 下拉列表点击监听器
 */
public interface OnItemClickListener {
    /**
     * 点击回调
     *
     * @param o      当前AlerView
     * @param position 点击位置
     */
    public void onItemClick(Object o, int position);
}
