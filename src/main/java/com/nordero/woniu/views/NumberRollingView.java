/*
 * A text view that animates from the number it shows to a new one over one second. Each step
 * passes through StringUtils.addnumber.
 */
package com.nordero.woniu.views;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.nordero.woniu.utils.StringUtils;

/**
 * TextView that rolls the shown six-digit count up (or down) to a new number.
 */
public class NumberRollingView extends AppCompatTextView {

    public NumberRollingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Text that is not a whole number is shown as it is, without rolling.
     */
    public void setContent(String content) {
        int from, to;
        try {
            to = Integer.parseInt(content);
            // The start value is read back from the current text. If that text or content is not
            // an int, content is shown at once with no animation.
            from = Integer.parseInt(getText().toString());
        } catch (NumberFormatException e) {
            setText(StringUtils.addnumber(content));
            return;
        }
        // Example: showing "10" and given "15", the text steps from 10 up to 15.
        ValueAnimator animator = ValueAnimator.ofInt(from, to);
        animator.setDuration(1000);
        animator.addUpdateListener(a -> setText(StringUtils.addnumber(String.valueOf(a.getAnimatedValue()))));
        animator.start();
    }
}
