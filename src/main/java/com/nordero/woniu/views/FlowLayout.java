/*
 * Each setFlowLayout call removes every tag and builds new TextViews whose click reports the given
 * key. onMeasure and onLayout walk the children with the same wrapping rule, so change them
 * together or the positions will not match the measured height. Map tags follow the map's
 * insertion order.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.nordero.woniu.entity.CarCacheEntity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tags laid out left to right, wrapping to new lines. A tap reports the tag's key: the map key
 * for filter tags (shown by their title), the text itself for plain word tags.
 */
public class FlowLayout extends ViewGroup {
    /**
     * Gap between tags and between lines, also used for the tag padding and corner radius.
     */
    private final int mSpace = SizeUtils.dp2px(8);
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(String s);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnitemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setFlowLayout(LinkedHashMap<String, CarCacheEntity> map) {
        removeAllViews();
        for (Map.Entry<String, CarCacheEntity> entry : map.entrySet()) {
            addTag(entry.getValue().title, entry.getKey());
        }
    }

    public void setFlowLayout(List<String> list) {
        removeAllViews();
        for (String s : list) {
            addTag(s, s);
        }
    }

    private void addTag(String text, final String key) {
        TextView tag = new TextView(getContext());
        tag.setText(text);
        tag.setTextSize(13);
        tag.setTextColor(Color.DKGRAY);
        tag.setPadding(mSpace, mSpace / 2, mSpace, mSpace / 2);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F2F2F2"));
        background.setCornerRadius(mSpace * 2);
        tag.setBackground(background);
        tag.setOnClickListener(v -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(key);
            }
        });
        addView(tag);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // AT_MOST caps a tag at the full content width, so an over-long tag fills its own line
            // instead of overflowing.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
            // x > 0 means a tag that starts a line is always placed there, even if it alone is too
            // wide. Example: width 300, gap 8, tags 120, 120, 100: x reaches 128, then 256, and
            // 256 + 100 > 300 sends the third tag to a second line.
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            // A trailing gap is added after every tag but left out of the wrap test, so a tag may
            // end flush with the right edge.
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // Height is the last line's top plus its tallest tag plus padding; with no tags it is just
        // the padding.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), y + lineHeight + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Takes the width from the given bounds rather than a measure spec; it matches what
        // onMeasure used when the parent gives the measured width.
        int width = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > width) {
                x = 0;
                y += lineHeight + mSpace;
                lineHeight = 0;
            }
            int left = getPaddingLeft() + x, top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpace;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
