/*
 * Callbacks the presenter uses to fill the points home page and show its sign dialog, offline page
 * and empty page.
 */
package com.nordero.woniu.integral;

import com.nordero.woniu.base.MvpView;
import com.nordero.woniu.integral.entity.IntegralShopEntity;

import java.util.List;

public interface IntegralView extends MvpView {
    void setSignData(List<IntegralShopEntity.DataBean.SignListBean> signList);
    void setHotShopData(List<IntegralShopEntity.DataBean.HotGiftListBean> mHotShopList);
    void setAllShopData(List<IntegralShopEntity.DataBean.AllGiftListBean> allGiftList);
    void setUserTotalScore(int score);
    void isTodaySign(int isTodaySign);
    /**
     * The presenter always passes zero for one of the two arguments.
     */
    void showSignDialog(int score,int backScore);
    void showNetWorkPage();
    void showEmpty();
}
