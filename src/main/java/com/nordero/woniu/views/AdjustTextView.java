/*
 * A text view that can shrink its font so that a given string fits on one line within a given
 * pixel width. adjustTvTextSize measures the string with a copy of the view's paint, lowers the
 * size one pixel at a time until it fits, and then applies that size and the text.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class AdjustTextView extends AppCompatTextView {
    private int maxWidth;

    public AdjustTextView(Context context) {
        super(context);
    }

    public AdjustTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void adjustTvTextSize(int viewWidth, String text) {
        // A width of 0 leaves both the size and the text unchanged.
        if (viewWidth != 0) {
            //去除左右Padding以下判断才准确
            viewWidth = viewWidth - getPaddingLeft() - getPaddingRight();
            // Example: a width of 200 with 10 px of padding on each side leaves 200-10-10-10 = 170
            // px.
            viewWidth = viewWidth - 10;//预留10px空间
            if (viewWidth <= 0) {
                return;
            }
            // Trial sizes are set on a copy, so the view's own paint changes only once, through
            // setTextSize.
            TextPaint textPaintClone = new TextPaint(getPaint());
            float size = textPaintClone.getTextSize();// 原始尺寸
            while (textPaintClone.measureText(text) > viewWidth) {//大于
                size--;
                textPaintClone.setTextSize(size);
            }
            setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            setText(text);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        maxWidth = widthMeasureSpec;
    }
}
