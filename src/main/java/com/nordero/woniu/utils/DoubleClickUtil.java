/*
 * Throttles clicks with one static timestamp shared by every caller.
 */
package com.nordero.woniu.utils;

/**
 * 防止重复点击
 */
public class DoubleClickUtil {

    /**
     * Starts far in the past so the first click is accepted, and half of MIN_VALUE keeps now minus
     * it from overflowing. Only accepted clicks move it: with interval 500, a click at 1000 is
     * accepted, one at 1300 is rejected, and one at 1600 is accepted.
     */
    private static long lastClickTime = Long.MIN_VALUE / 2;

    /**
     * 距上次被接受的点击不足 interval 毫秒时返回 true（本次点击应忽略）
     */
    public static boolean isDoubleClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
