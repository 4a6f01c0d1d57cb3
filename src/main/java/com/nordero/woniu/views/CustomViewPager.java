/*
 * One flag gates both touch hooks. When it is false they return false before ViewPager sees the
 * event, so swipes never change the page, touches still reach children, and setCurrentItem keeps
 * working.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be switched off (the main tabs change only through the tab bar).
 */
public class CustomViewPager extends ViewPager {
    /**
     * True by default, so the pager swipes like a normal ViewPager.
     */
    private boolean isScrollble = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        isScrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return isScrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollble && super.onTouchEvent(ev);
    }
}
