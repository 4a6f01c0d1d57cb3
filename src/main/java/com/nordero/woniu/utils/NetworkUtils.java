/*
 * Delegates the network availability check to SystemUtils without adding logic.
 */
package com.nordero.woniu.utils;

import android.content.Context;

/**
 * 网络是否可用
 */
public class NetworkUtils {

    public static boolean isAvailable(Context context) {
        return SystemUtils.isNetworkAvailable(context);
    }
}
