/*
 * Binds GiftDetailsActivity's annotated fields to views found under a root view and routes clicks
 * on the region selector and submit button to its onViewClicked. Binding must happen after the
 * layout is set, because each required lookup fails when its view is absent. unbind clears the
 * fields and listeners and may run only once.
 */
package com.nordero.woniu.mainmy;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordero.woniu.R;

public class GiftDetailsActivity_ViewBinding implements Unbinder {
    private GiftDetailsActivity target;

    /**
     * Kept so unbind can later detach the click listeners it set.
     */
    private View view7f0900bf;
    private View view7f0905fb;

    public GiftDetailsActivity_ViewBinding(GiftDetailsActivity target) {
        // Searches from the window's decor view, which contains the whole content layout.
        this(target, target.getWindow().getDecorView());
    }

    public GiftDetailsActivity_ViewBinding(final GiftDetailsActivity target, View source) {
        this.target = target;

        View view;
        target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
        target.etIdCard = Utils.findRequiredViewAsType(source, R.id.et_real_idcard, "field 'etIdCard'", EditText.class);
        target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_real_mobile, "field 'etMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_sel_address, "field 'tvSelAddress' and method 'onViewClicked'");
        target.tvSelAddress = Utils.castView(view, R.id.tv_sel_address, "field 'tvSelAddress'", TextView.class);
        view7f0905fb = view;
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap does not open the picker or submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.etRealAddress = Utils.findRequiredViewAsType(source, R.id.et_real_address, "field 'etRealAddress'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_start_assess, "field 'btnStartAssess' and method 'onViewClicked'");
        target.btnStartAssess = Utils.castView(view, R.id.btn_start_assess, "field 'btnStartAssess'", TextView.class);
        view7f0900bf = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        GiftDetailsActivity target = this.target;
        // target is nulled below, so a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etRealName = null;
        target.etIdCard = null;
        target.etMobile = null;
        target.tvSelAddress = null;
        target.etRealAddress = null;
        target.btnStartAssess = null;

        // Removing the listeners stops these views from holding a reference back to the activity.
        view7f0905fb.setOnClickListener(null);
        view7f0905fb = null;
        view7f0900bf.setOnClickListener(null);
        view7f0900bf = null;
    }
}
