/*
 * Draws the stock horizontal bar, then writes the current progress as "N%" centred over it;
 * setMax(100) makes that number a percentage.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.blankj.utilcode.util.SizeUtils;

/**
 * Horizontal bar (0-100) for how complete the sell form is, with the percentage written on it.
 */
public class MyProgressBar extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setMax(100);
        mPaint.setColor(Color.BLACK);
        mPaint.setTextSize(SizeUtils.sp2px(10));
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Centres the baseline vertically. Ascent is negative, so height 40, ascent -10 and
        // descent 3 give (40 + 10 - 3) / 2 = 23.5.
        canvas.drawText(getProgress() + "%", getWidth() / 2f,
                (getHeight() - mPaint.ascent() - mPaint.descent()) / 2f, mPaint);
    }
}
