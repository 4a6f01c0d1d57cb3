/*
 * Creates PopupWindows for different anchors and sizes and dims or restores the host activity's
 * window. Most variants pass through init, which makes the window focusable and dismissable by
 * outside taps. For dimming, callers pair changeActivity(activity) before showing with
 * changeActivity(popupWindow, activity), so that dismissal sets the alpha back to 1. showPouY only
 * builds the window, leaving showAtLocation or similar to the caller.
 */
package com.nordero.woniu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;

import com.nordero.woniu.views.Solve7PopupWindow;

/**
 * 弹窗（PopupWindow）与界面变暗
 */
public class PopuUtils {

    private static final int MATCH = ViewGroup.LayoutParams.MATCH_PARENT;
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * Generic, so a subclass such as Solve7PopupWindow goes through the same setup and comes back
     * typed as itself.
     */
    private static <P extends PopupWindow> P init(P popupWindow) {
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that outside touches and the back key can dismiss the
        // window; a transparent one leaves the content's own look unchanged.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return popupWindow;
    }

    /**
     * 在 anchor 下方显示铺满下方区域的弹窗
     */
    public static PopupWindow showPou(View anchor, View content, Activity activity) {
        PopupWindow popupWindow = init(new PopupWindow(content, MATCH, MATCH));
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * 创建铺满的弹窗，由调用者决定显示位置
     */
    public static PopupWindow showPouY(View parent, View content, Activity activity) {
        return init(new PopupWindow(content, MATCH, MATCH));
    }

    public static PopupWindow showPouCity(View anchor, View content, Context context) {
        PopupWindow popupWindow = init(new PopupWindow(content, WRAP, WRAP));
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    public static Solve7PopupWindow showPouChat(View anchor, View content, Context context) {
        Solve7PopupWindow popupWindow = init(new Solve7PopupWindow(content, MATCH, MATCH));
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    /**
     * 不抢焦点的提示条
     */
    public static PopupWindow showPouWindow(View anchor, View content) {
        // This window skips init, so it stays non-focusable: it neither takes key input from the
        // activity nor closes on outside taps.
        PopupWindow popupWindow = new PopupWindow(content, MATCH, WRAP);
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    public static PopupWindow showPopMore(View anchor, View content) {
        PopupWindow popupWindow = init(new PopupWindow(content, MATCH, MATCH));
        popupWindow.showAsDropDown(anchor);
        return popupWindow;
    }

    private static void setAlpha(Activity activity, float alpha) {
        // Window alpha applies to the whole activity window, so 0.5 dims everything behind the
        // popup at once.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * 界面变暗
     */
    public static void changeActivity(Activity activity) {
        setAlpha(activity, 0.5f);
    }

    /**
     * 弹窗关闭时恢复界面亮度
     */
    public static void changeActivity(PopupWindow popupWindow, final Activity activity) {
        // setOnDismissListener replaces any listener set before, so calling this more than once on
        // the same popup keeps only the last one.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                changeActivitys(activity);
            }
        });
    }

    /**
     * 恢复界面亮度
     */
    public static void changeActivitys(Activity activity) {
        setAlpha(activity, 1f);
    }

    /**
     * 收起软键盘
     */
    public static void hintKbTwo(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is no window token to pass, so nothing is done.
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
