/*
 * Builds scale and rotation animations on a View through property-value holders: boxScale starts a
 * 300 ms grow from 80% to full size at once, while tada returns a one-second keyframed
 * pulse-and-wiggle that the caller must start itself.
 */
package com.nordero.woniu.utils;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

/**
 * 图标动画
 */
public class AnimatorUtils {

    /**
     * 图标由小放大到原尺寸
     */
    public static void boxScale(View view) {
        ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 0.8f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.8f, 1f)).setDuration(300).start();
    }

    /**
     * "tada"：先缩小再放大，同时左右摇摆（角度 3 × shakeFactor），返回未启动的动画
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {
        // Keyframes map animation fraction to scale: a dip to 0.9 by 10%, a rise to 1.1 held from
        // 30% to 90%, then back to 1. The same array drives both axes, so the view keeps its
        // proportions.
        Keyframe[] scale = {Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f)};
        float angle = 3f * shakeFactor;
        Keyframe[] rotate = {Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -angle), Keyframe.ofFloat(.3f, angle),
                Keyframe.ofFloat(.5f, -angle), Keyframe.ofFloat(.7f, angle), Keyframe.ofFloat(.9f, -angle),
                Keyframe.ofFloat(1f, 0f)};
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.SCALE_X, scale),
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, scale),
                PropertyValuesHolder.ofKeyframe(View.ROTATION, rotate)).setDuration(1000);
    }
}
