/*
 * Callback contract for request outcomes: errors, success codes, objects, list refresh and paging
 * results, empty lists, and start, complete and finish events.
 */
package com.nordero.woniu.presenter.baes;

public interface BasePresenter {
    void onError(int code, String msg);
    void onSuccess(int code, String msg);
    void onSuccessObject(Object object);
    void onListSuccess(Object object);
    void onRefreshSuccess(Object object);
    void onMoreSuccess(Object object);
    void onListNull();
    void onStart();
    void onComplete();
    void onFinish();
}
