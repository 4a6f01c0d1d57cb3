/*
 * Writes login state (a boolean flag, plus the user id and mobile number as strings) into its own
 * private preferences file, apart from the main config file. Each save opens its own editor and
 * applies it in the background.
 */
package com.nordero.woniu.utils.cp;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordero.woniu.base.MyApplication;

/**
 * 保存登录状态（"sp_login"），供同一开发者的其他应用共享登录信息
 */
public class SpLoginUtils {

    private static SharedPreferences sp() {
        return MyApplication.getContext().getSharedPreferences("sp_login", Context.MODE_PRIVATE);
    }

    public static void saveLoginStatus(boolean isLogin) {
        sp().edit().putBoolean("isLogin", isLogin).apply();
    }

    public static void saveUserId(String userId) {
        sp().edit().putString("userId", userId).apply();
    }

    public static void saveUserMobile(String mobile) {
        sp().edit().putString("userMobile", mobile).apply();
    }
}
