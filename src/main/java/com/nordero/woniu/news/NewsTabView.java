package com.nordero.woniu.news;

import com.nordero.woniu.base.MvpView;
import com.nordero.woniu.news.entity.NewsTab;

/**
 * Tab bar view fed by NewsPresenter.initNewsTab.
 */
public interface NewsTabView extends MvpView {
    void setNetworkData(NewsTab newsTab);
    /**
     * Shown for a failed, empty or non-1 tab reply.
     */
    void showEmpty();
}
