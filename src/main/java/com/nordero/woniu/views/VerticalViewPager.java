/*
 * Turns the horizontal ViewPager into a vertical one by swapping each touch event's x and y,
 * scaled to the view's size, before the base class handles the event.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, new DefaultTransformer());
    }

    /**
     * 交换 x,y的坐标
     */
    private MotionEvent swapTouchEvent(MotionEvent ev){
        float width = getWidth();
        float height = getHeight();
        // Example: in a 1080×1920 view a touch at (108, 1440) becomes (810, 192). Applying the
        // swap twice restores the original point.
        float swapearX = ev.getY() / height * width;
        float swapearY = ev.getX() / width *height;
        ev.setLocation(swapearX, swapearY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercept = super.onInterceptTouchEvent(swapTouchEvent(ev));
        // The event is changed in place, so it is swapped back before it is passed on to child
        // views.
        swapTouchEvent(ev);
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapTouchEvent(ev));
    }

}
