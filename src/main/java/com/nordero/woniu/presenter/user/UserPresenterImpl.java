/*
 * Implements UserPresenter directly rather than extending BasePresenterImpl, so it spells out
 * every base callback plus getIntegral and isSign, all with empty bodies; invoking any of them has
 * no effect.
 */
package com.nordero.woniu.presenter.user;

public class UserPresenterImpl implements UserPresenter {

    @Override
    public void getIntegral(String integral) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onSuccess(int code, String msg) {

    }

    @Override
    public void onSuccessObject(Object object) {

    }

    @Override
    public void onListSuccess(Object object) {

    }

    @Override
    public void onRefreshSuccess(Object object) {

    }

    @Override
    public void onMoreSuccess(Object object) {

    }

    @Override
    public void onListNull() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onFinish() {

    }

    @Override
    public void isSign(boolean isSign) {

    }
}
