package com.nordero.woniu.base;

/**
 * mvp结构  p 起到桥梁的作用
 * @param <V>
 */

public abstract interface MvpPresenter<V extends MvpView> {
    /**
     * Binds the presenter to its view.
     */
    void onAttach(V mvpView);

    /**
     * Releases the view.
     */
    void onDetach();

}
