/*
 * Both ...WithAnimation methods call the plain expandGroup and collapseGroup and return their
 * result. The nested adapter makes getChildView and getChildrenCount final and routes them to the
 * abstract getReal... methods, so subclasses supply rows only through those.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * ExpandableListView of the sell-car FAQ; groups open and close through
 * expandGroupWithAnimation / collapseGroupWithAnimation.
 */
public class CustomExpandableListView extends ExpandableListView {

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean expandGroupWithAnimation(int groupPos) {
        return expandGroup(groupPos);
    }

    public boolean collapseGroupWithAnimation(int groupPos) {
        return collapseGroup(groupPos);
    }

    /**
     * Adapter whose child rows come from getRealChildView / getRealChildrenCount.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        /**
         * Final, so a subclass that overrides getChildView will not compile; it must implement
         * getRealChildView instead.
         */
        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            // The list asks this for the row count, so it must agree with the child positions that
            // getRealChildView accepts.
            return getRealChildrenCount(groupPosition);
        }
    }
}
