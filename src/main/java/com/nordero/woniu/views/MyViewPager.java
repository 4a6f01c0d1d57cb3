/*
 * A ViewPager that tells an optional listener when a finger goes down and when the gesture ends,
 * then pages as usual.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner pager that reports when a finger goes down and up, so auto-play can pause meanwhile.
 */
public class MyViewPager extends ViewPager {
    private OnViewPagerTouchEvent mListener;

    public interface OnViewPagerTouchEvent {
        void onTouchDown();

        void onTouchUp();
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewPagerTouchEventListener(OnViewPagerTouchEvent listener) {
        mListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // dispatchTouchEvent sees each event before child views and paging do.
        if (mListener != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mListener.onTouchDown();
                    break;
                case MotionEvent.ACTION_UP:
                // A cancel, such as when a parent takes over the gesture, also counts as an end. A
                // down is then still followed by an onTouchUp.
                case MotionEvent.ACTION_CANCEL:
                    mListener.onTouchUp();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
