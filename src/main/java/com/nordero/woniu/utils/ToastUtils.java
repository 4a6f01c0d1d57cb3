/*
 * Shows Toasts without the caller passing a context. The three message methods build them on
 * MyApplication.getInstance(), and only the centred one catches exceptions, printing them instead
 * of throwing. customToast instead uses the caller's context and a caller-built view, centred with
 * no offset, for whatever duration value it receives.
 */
package com.nordero.woniu.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.nordero.woniu.base.MyApplication;

/**
 * Toast统一管理类
 */
public class ToastUtils {

    public static void showShort(final String message) {
        Toast.makeText(MyApplication.getInstance(),message,Toast.LENGTH_SHORT).show();
    }

    public static void showLong(final String message) {
        Toast.makeText(MyApplication.getInstance(),message,Toast.LENGTH_LONG).show();
    }

    /**
     * 屏幕居中显示的Toast
     * @param message
     */
    public static void showCenter(final String message) {
        try {

            Toast toast = Toast.makeText(MyApplication.getInstance(),message,Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }
    /**
     * 自定义位置Toast
     * @param view
     * @param duration
     */
    public static void customToast(Context context, View view, int duration){
        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }



}
