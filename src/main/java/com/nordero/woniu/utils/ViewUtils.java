/*
 * Sets a view's height from the screen width, or from a given width, to keep a fixed aspect ratio,
 * and hides a bottom RadioGroup while the soft keyboard is up. Every height setter goes through
 * setHeight, so a view with no layout params still gets full-width params.
 */
package com.nordero.woniu.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

/**
 * 按屏幕宽度设置控件高度
 */
public class ViewUtils {

    private static void setHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view not yet added to a parent has no params; new ones use MATCH_PARENT width so only
        // the height is set here.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        view.setLayoutParams(lp);
    }

    /**
     * 车辆详情图片轮播：宽高比 4:3
     */
    public static void setViewHeight(View view, Context context) {
        // Multiplying before dividing keeps integer precision: a 1080 px screen gives 1080 * 3 / 4
        // = 810 px.
        setHeight(view, SystemUtils.getScreenWidth(context) * 3 / 4);
    }

    /**
     * 宽高比 16:9
     */
    public static void setViewHeight16x9(View view, Activity activity) {
        // 1080 * 9 = 9720, / 16 = 607 px after integer truncation.
        setHeight(view, SystemUtils.getScreenWidth(activity) * 9 / 16);
    }

    /**
     * 首页文章大图：宽高比 2:1
     */
    public static void setHomeViewHeight(View view, Context context) {
        // A 1080 px screen gives 540 px.
        setHeight(view, SystemUtils.getScreenWidth(context) / 2);
    }

    /**
     * 已知宽度 width，宽高比 2:1
     */
    public static void setViewHeightByWidth(View view, int width, Context context) {
        // width 750 gives 375; the context is not needed for this.
        setHeight(view, width / 2);
    }

    /**
     * 横幅：高 = 屏宽 × 0.4
     */
    public static void setViewHeightOwnSellCar(View view, Context context) {
        setViewHeightOwnSellCar(view, context, 0.4f);
    }

    /**
     * 横幅：高 = 屏宽 × scale（scale 为高宽比）
     */
    public static void setViewHeightOwnSellCar(View view, Context context, float scale) {
        // The float product is truncated: 1080 * 0.4 gives 432 px.
        setHeight(view, (int) (SystemUtils.getScreenWidth(context) * scale));
    }

    /**
     * 软键盘弹出时隐藏底部导航 group，收起时显示
     */
    public static void addOnGlobalLayoutListener(final View root, final Activity activity, final RadioGroup group) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // The gap between the root view's bottom and the visible frame's bottom is taken
                // as the keyboard height.
                int keyboardHeight = root.getRootView().getHeight() - rect.bottom;
                // A third of screen height filters out smaller gaps such as a navigation bar: on a
                // 2340 px screen the threshold is 780 px.
                boolean keyboardShown = keyboardHeight > SystemUtils.getScreenHeight(activity) / 3;
                // Runs on every layout pass, so visibility follows the keyboard each time it opens
                // or closes.
                if (group != null) group.setVisibility(keyboardShown ? View.GONE : View.VISIBLE);
            }
        });
    }
}
