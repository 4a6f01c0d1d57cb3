/*
 * Wraps the Logger library behind a DEBUG switch, and every method does nothing until DEBUG is set
 * true. Tagged methods join tag and message into one string. Untagged ones take any object, print
 * "obj == null" for null and prefix the calling class name found on the stack.
 */
package com.nordero.woniu.utils;

import com.orhanobut.logger.Logger;

/**
 * 基于 Logger 的日志工具类，不带 TAG 的方法以调用者类名作前缀
 *
 */
public class LogUtil {
    // 是否需要打印日志，可以在application的onCreate函数里面初始化
    public static boolean DEBUG;

    private LogUtil() {
        // Throwing here stops instantiation even if the private constructor is reached by
        // reflection.
        throw new Error("Do not need instantiate!");
    }

    public static void d(String tag, String msg) {
        if (DEBUG)
            Logger.d(tag + msg);
    }

    public static void e(String tag, String msg) {
        if (DEBUG)
            Logger.e(tag + msg);
    }

    public static void i(String tag, String msg) {
        if (DEBUG)
            Logger.i(tag + msg);
    }

    public static void v(String tag, String msg) {
        if (DEBUG)
            Logger.v(tag + msg);
    }

    public static void v(String tag, String msg, Throwable thr) {
        if (DEBUG)
            Logger.v(msg, thr);
    }

    public static void w(String tag, String msg) {
        if (DEBUG)
            Logger.w(tag + msg);
    }

    public static void v(Object obj) {
        if (DEBUG)
            Logger.v(getClassName() + (obj != null ? obj.toString() : "obj == null"));
    }

    public static void d(Object obj) {
        if (DEBUG)
            Logger.d(getClassName() + (obj != null ? obj.toString() : "obj == null"));
    }

    public static void i(Object obj) {
        if (DEBUG)
            Logger.i(getClassName() + (obj != null ? obj.toString() : "obj == null"));
    }

    public static void w(Object obj) {
        if (DEBUG)
            Logger.w(getClassName() + (obj != null ? obj.toString() : "obj == null"));
    }

    public static void e(Object obj) {
        if (DEBUG)
            Logger.e(getClassName() + (obj != null ? obj.toString() : "obj == null"));
    }

    private static String getClassName() {
        // Frame 0 is this method and frame 1 the LogUtil method that called it, so frame 2 is the
        // caller's class. Calling this from any other depth names the wrong class.
        return new Exception().getStackTrace()[2].getClassName();
    }

}
