package com.nordero.woniu.base;

/**
 * mvp结构 v 主要的功能 显示加载 显示错误信息 显示信息
 */

public abstract interface MvpView {
    /**
     * Screen operations a presenter drives: loading, errors and plain messages.
     */
    void showLoading();
    void hideLoading();
    void onError(String message);
    void showMessage(String message);
}
