/*
 * Thin pass-throughs to SystemUtils for dp-to-pixel conversion and screen height, adding no logic
 * of their own.
 */
package com.nordero.woniu.utils;

import android.content.Context;

/**
 * 尺寸换算与屏幕高度
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dp) {
        return SystemUtils.dip2px(context, dp);
    }

    public static int getScreenHeight(Context context) {
        return SystemUtils.getScreenHeight(context);
    }
}
