/*
 * A header view that inflates a fixed layout into itself from either constructor and adds no other
 * behavior.
 */
package com.nordero.woniu.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.nordero.woniu.R;

public class AskbuyHeadview extends LinearLayout {
    private Context mCxt;

    public AskbuyHeadview(Context cxt, AttributeSet attrs) {
        super(cxt, attrs);
        this.mCxt = cxt;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's views as children of this view.
        inflate(mCxt, R.layout.jmn_askbuy_activity_head, this);
    }

    public AskbuyHeadview(Context cxt) {
        super(cxt);
        this.mCxt = cxt;
        initView();
    }
}
