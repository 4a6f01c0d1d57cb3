/*
 * Callbacks a presenter uses to set a tab's id, deliver news pages, or show emptiness.
 */
package com.nordero.woniu.news.newspager;

import com.nordero.woniu.base.MvpView;
import com.nordero.woniu.news.entity.NewsList;

import java.util.List;

public interface NewsPageView extends MvpView {
    void setNewsId(int tab_id);
    void setNetWorkData(List<NewsList.DataBean> list, int totalPage);

    void showEmpty();
}
