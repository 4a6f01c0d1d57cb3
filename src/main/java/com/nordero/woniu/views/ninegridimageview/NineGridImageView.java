/*
 * Lays out up to nine cells in three square columns with a 4dp gap. Each cell holds an image view
 * that the adapter fills and a text label, and a tap on a cell goes to the adapter with its index.
 * onMeasure and onLayout derive the same cell size from the width.
 */
package com.nordero.woniu.views.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

/**
 * Up to nine pictures in rows of three square cells, each with its word; the adapter loads each
 * picture and handles taps on its cell.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int COLUMNS = 3;
    private final int mGap = SizeUtils.dp2px(4);
    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mImagesData;

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setImagesData(List<T> list) {
        // Old cells are removed first, so each call replaces the grid, and null leaves it empty.
        removeAllViews();
        mImagesData = list;
        if (list == null) {
            return;
        }
        // setAdapter must be called before this, because the adapter is used here without a null
        // check. Items after the ninth are not shown, but the click callback still receives the
        // whole list.
        for (int i = 0; i < Math.min(list.size(), 9); i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // a cell: the picture, with its word over it, opens the preview
            FrameLayout cell = new FrameLayout(getContext());
            cell.addView(imageView);
            TextView word = new TextView(getContext());
            word.setText("图片");
            cell.addView(word, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            // mImagesData is read when the cell is tapped.
            cell.setOnClickListener(v -> mAdapter.onItemImageClick(getContext(), index, mImagesData));
            addView(cell);
            mAdapter.onDisplayImage(getContext(), imageView, list.get(i));
        }
    }

    private int cellSize(int width) {
        // Example: at 1000px wide with no padding and a 12px gap, (1000 - 24) / 3 = 325px per
        // cell.
        return (width - getPaddingLeft() - getPaddingRight() - mGap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int rows = (getChildCount() + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // The height spec is ignored. No cells give zero height, and four cells give two rows.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Cell i sits in column i % 3 and row i / 3.
            int left = getPaddingLeft() + i % COLUMNS * (cell + mGap);
            int top = getPaddingTop() + i / COLUMNS * (cell + mGap);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}
