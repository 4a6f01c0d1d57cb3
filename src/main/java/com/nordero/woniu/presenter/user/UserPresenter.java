/*
 * Adds integral-value and sign-state callbacks to the BasePresenter contract.
 */
package com.nordero.woniu.presenter.user;

import com.nordero.woniu.presenter.baes.BasePresenter;

public interface UserPresenter extends BasePresenter {
    void getIntegral(String integral);

    void isSign(boolean isSign);
}
