/*
 * Declares the user operations that UserInteractor implements; each reports its results
 * asynchronously to the given UserPresenterImpl instead of returning a value.
 */
package com.nordero.woniu.interator;

import android.content.Context;

import com.nordero.woniu.presenter.user.UserPresenterImpl;

public interface UserInterface {

    void login(Context context, String account, String paw, UserPresenterImpl listener);


    /**
     * The implementation compares flag against "0" and pageNumber against "1" when choosing
     * callbacks; pageSize is the item count expected per page.
     */
    void getIntegerList(String flag, String pageNumber, int pageSize, Context context, UserPresenterImpl listener);

    void getUserSign(UserPresenterImpl listener);

    void getUserDaySign(UserPresenterImpl listener);

    void getUserDayTask(Context context, UserPresenterImpl listener);

    void getRewardHistoryList(String falg, String pageNumber, int pageSize, Context context, UserPresenterImpl listener);

    void ShareCar(UserPresenterImpl listener);

    void customerTaskActive(Context context, UserPresenterImpl listener);
}
