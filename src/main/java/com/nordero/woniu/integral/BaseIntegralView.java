package com.nordero.woniu.integral;

import com.nordero.woniu.base.MvpView;

/**
 * Extends MvpView with two callbacks, showEmpty and showNotNetWorke, that integral screens
 * implement.
 */
public interface BaseIntegralView extends MvpView {
    void showEmpty();

    void showNotNetWorke();
}
