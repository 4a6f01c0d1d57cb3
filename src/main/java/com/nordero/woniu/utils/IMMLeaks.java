/*
 * Before Android 10, clears InputMethodManager's view fields through reflection when they still
 * point at a View from a finishing Activity, so that Activity is no longer reachable through the
 * input service.
 */
package com.nordero.woniu.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * InputMethodManager 持有已关闭界面的 View 造成的内存泄漏（Android 10 之前）
 */
public class IMMLeaks {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    public static void fixFocusedViewLeak(Application application) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) return; // 系统已修复
        InputMethodManager imm = (InputMethodManager) application.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (String name : FIELDS) {
            try {
                // Each field is tried on its own, so a field that is missing or inaccessible on a
                // device skips just that field.
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(imm);
                if (value instanceof View && isFinishing(((View) value).getContext())) {
                    field.set(imm, null);
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static boolean isFinishing(Context context) {
        // Unwraps context wrappers until an Activity or a non-wrapper appears, so an application
        // context returns false.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity && ((Activity) context).isFinishing();
    }
}
