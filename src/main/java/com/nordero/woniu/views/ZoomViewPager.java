/*
 * Pages through a list of ZoomItem views and, while the user drags, shrinks or grows the two
 * visible pages by changing their margins. The list supplied through initList feeds both the
 * adapter, which adds and removes each item's root view, and the page-change delegate, which
 * resizes each item's animation view. The delegate registered through
 * setOnPageChangeListenerDelegate and the adapter from getAdapterDefault both read the pager's
 * list field, so replacing the list affects both.
 */
package com.nordero.woniu.views;

import android.animation.TypeEvaluator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nordero.woniu.entity.ZoomItem;
import com.nordero.woniu.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ZoomViewPager extends ViewPager {
    public Context mContext;
    /**
     * Stays -1 until initList runs, then holds the list size minus two.
     */
    public int realSize = -1;
    public List<ZoomItem> list = new ArrayList<>();

    private static final String LOG_TAG = ZoomViewPager.class.getSimpleName();
    private static final int CHANGE_PX = 10;
    private static final int START_COLOR = Color.parseColor("#FFFFFF");
    private static final int END_COLOR = Color.parseColor("#F2F2F2");
    private CustomPagerAdapter mAdapterDefault = null;
    public ZoomViewPager(Context context) {
        super(context);
        mContext = context;
    }
    public ZoomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void initList(List<ZoomItem> list) {
        this.list = list;
        // Example: a five-item list gives realSize 3, and a list of fewer than two items makes it
        // negative.
        realSize = list.size() - 2;
    }

    public class OnPageChangeListenerDelegate implements ViewPager.OnPageChangeListener {

        private FloatEvaluator floatEvaluator = new FloatEvaluator();

        private View ciew;

        public OnPageChangeListenerDelegate(View ciew){
            this.ciew = ciew;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            RelativeLayout leftExtendCardView = null;
            // The last position has no following page, so only the current page is resized there.
            if(position != list.size() - 1) {
                leftExtendCardView =  list.get(position + 1).getAnimationView();
            }
            RelativeLayout rightExtendCardView = list.get(position).getAnimationView();

            // Example with getChangePx() returning 30: at positionOffset 0.5, change1 is -15 and
            // change2 is 15, so both pages get 15-pixel side margins. At offset 0, the next page
            // gets 30 and the current page gets 0.
            float change1 = floatEvaluator.evaluate(positionOffset, -getChangePx(), 0);
            float change2 = floatEvaluator.evaluate(positionOffset, 0, getChangePx());

            if(position != list.size() - 1) {

                // The magnitude of change1 shrinks from the full amount to zero as the next page
                // slides in, while change2 grows from zero on the outgoing page.
                executeAnimator(leftExtendCardView, Math.abs(change1));
            }

            executeAnimator(rightExtendCardView, change2);
        }

        @Override
        @TargetApi(11)
        public void onPageScrollStateChanged(int state) {
            // Any scroll state change, including the return to idle, switches ciew to a hardware
            // layer; only a page selection switches it back to none.
            ciew.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        @TargetApi(11)
        public void onPageSelected(int position) {
            ciew.setLayerType(View.LAYER_TYPE_NONE, null);
        }

        public int getChangePx() {
            // Converts the fixed 10 dp into pixels for the current display on every call.
            return SystemUtils.dip2px(mContext, CHANGE_PX);
        }
    }

    public static class FloatEvaluator implements TypeEvaluator<Number> {

        @Override
        public Float evaluate(float fraction, Number startValue, Number endValue) {
            float startFloat = startValue.floatValue();
            // Linear interpolation: fraction 0 gives the start value and 1 gives the end value,
            // e.g. 0.25 between 0 and 40 gives 10.
            return startFloat + fraction * (endValue.floatValue() - startFloat);
        }
    }

    public CustomPagerAdapter getAdapterDefault() {
        // Created lazily on the first call and reused, so every call returns the same adapter.
        if (null == mAdapterDefault) {
            mAdapterDefault = new CustomPagerAdapter();
        }
        return mAdapterDefault;
    }

    protected class CustomPagerAdapter extends PagerAdapter {
        public CustomPagerAdapter(){
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With no items, nothing is added to the container and null is returned as the page
            // key.
            if (list != null && list.size() != 0) {
                View view = list.get(position).getRootView();
                container.addView(view);
                // The view itself is the page key, which is why isViewFromObject compares by
                // identity.
                return view;
            } else {
                return null;

            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (list != null && list.size() != 0) {
                container.removeView(list.get(position).getRootView());
            } else {
                return;
            }
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    public void setOnPageChangeListenerDelegate(OnPageChangeListenerDelegate onPageChangeListenerDelegate){
       // Installs the delegate through the single-listener setter, so it replaces any listener set
       // the same way.
       super.setOnPageChangeListener(onPageChangeListenerDelegate);
    }

    private void executeAnimator(RelativeLayout view, float value) {
        LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Vertical margins are three times the horizontal ones, e.g. 15 gives 15 left and right
        // and 45 top and bottom, with fractions truncated.
        parames.setMargins((int)value, (int)(value*3), (int)value,(int)(value*3));
        view.setLayoutParams(parames);
        view.requestLayout();
    }

}
