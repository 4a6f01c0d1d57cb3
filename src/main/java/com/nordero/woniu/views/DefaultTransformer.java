/*
 * Moves ViewPager pages vertically, and shrinks and fades them as they move away from the center.
 */
package com.nordero.woniu.views;

import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

public class DefaultTransformer implements ViewPager.PageTransformer {
    final float SCALE_MAX = 0.80f;//缩放值
    final float ALPHA_MAX = 0.5f;//半透明值

    @Override
    public void transformPage(View page, float position) {
        // Both factors fall linearly with distance from the center. At position 0.5, scale is 1 -
        // 0.5*0.2 = 0.9 and alpha is 1 - 0.5*0.5 = 0.75; at ±1 they reach 0.8 and 0.5.
        float scaleFactor =
                (position < 0) ? 1 + position * (1 - SCALE_MAX) : 1 - position * (1 - SCALE_MAX);
        float alphaFactor =
                (position < 0) ? 1 + position * (1 - ALPHA_MAX) : 1 - position * (1 - ALPHA_MAX);

        page.setTranslationX(-position * page.getWidth());
        page.setTranslationY(position * page.getHeight());

        ViewCompat.setPivotX(page, 0);
        ViewCompat.setPivotY(page, page.getHeight() / 2);

        // Width stays full while |position| < 0.75 and drops to 0.85 beyond that.
        if (scaleFactor > 0.85) {
            ViewCompat.setScaleX(page, 1);
        } else {
            ViewCompat.setScaleX(page, 0.85f);
        }

        ViewCompat.setScaleY(page, scaleFactor);

        ViewCompat.setAlpha(page, (Math.abs(alphaFactor)));
    }
}
