/*
 * Draws everything in one onDraw pass. A top band of twice the text size holds the x labels, and a
 * right column five text sizes wide holds the y labels. The rest is split into equal columns and
 * rows, and each point sits at the centre of its column and of its slot's row. The setters only
 * replace state and request a redraw.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import java.util.HashMap;

/**
 * Average-price trend: x labels (years) along the top, one horizontal grid line per y slot with
 * its label at the right, and a line through the points; setData maps an x index to the y slot
 * (counted down from the top) of its point.
 */
public class AveragePriceChart extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] mXItem = {};
    private String[] mYItem = {};
    private HashMap<Integer, Integer> mData = new HashMap<>();

    public AveragePriceChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(SizeUtils.sp2px(11));
    }

    public void setXItem(String[] xItem) {
        mXItem = xItem;
        invalidate();
    }

    public void setYItem(String[] yItem) {
        mYItem = yItem;
        invalidate();
    }

    public void setData(HashMap<Integer, Integer> data) {
        mData = data;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textHeight = mPaint.getTextSize() * 2;
        float labelWidth = mPaint.getTextSize() * 5;
        float chartWidth = getWidth() - labelWidth;
        // Math.max keeps an empty label array from dividing by zero. Example: height 400 px with
        // 33 px text gives textHeight 66, and four y labels give rowHeight (400 - 66) / 4 = 83.5.
        float rowHeight = (getHeight() - textHeight) / Math.max(mYItem.length, 1);
        float columnWidth = chartWidth / Math.max(mXItem.length, 1);

        mPaint.setColor(Color.GRAY);
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < mXItem.length; i++) {
            canvas.drawText(mXItem[i], columnWidth * (i + 0.5f), mPaint.getTextSize(), mPaint);
        }
        mPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < mYItem.length; i++) {
            float y = textHeight + rowHeight * (i + 0.5f);
            mPaint.setColor(Color.LTGRAY);
            canvas.drawLine(0, y, chartWidth, y, mPaint);
            mPaint.setColor(Color.GRAY);
            canvas.drawText(mYItem[i], chartWidth + mPaint.getTextSize() / 2, y + mPaint.getTextSize() / 3, mPaint);
        }

        mPaint.setColor(Color.parseColor("#FF6A00"));
        mPaint.setStrokeWidth(SizeUtils.dp2px(2));
        // Every point has an x of at least half a column, so lastX > 0 only skips the connector
        // before the first point; an x index missing from the map is skipped, and the line joins
        // across the gap.
        float lastX = 0, lastY = 0;
        for (int i = 0; i < mXItem.length; i++) {
            Integer slot = mData.get(i);
            if (slot == null) {
                continue;
            }
            float x = columnWidth * (i + 0.5f);
            // With the numbers above, slot 2 lands at 66 + 83.5 * 2.5 = 274.75; slots outside the
            // y labels are not clamped.
            float y = textHeight + rowHeight * (slot + 0.5f);
            if (lastX > 0) {
                canvas.drawLine(lastX, lastY, x, y, mPaint);
            }
            canvas.drawCircle(x, y, SizeUtils.dp2px(4), mPaint);
            lastX = x;
            lastY = y;
        }
        // Reset so the next pass draws the grid lines as hairlines rather than at the 2 dp line
        // width.
        mPaint.setStrokeWidth(0);
    }
}
