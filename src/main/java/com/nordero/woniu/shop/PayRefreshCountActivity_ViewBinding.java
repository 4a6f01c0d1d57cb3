/*
 * Binds PayRefreshCountActivity's annotated view fields from the layout and sends clicks on the
 * pay button and the upgrade link to onViewClicked. unbind reverses this by clearing the fields
 * and removing both click listeners. After unbind it can no longer be used.
 */
package com.nordero.woniu.shop;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordero.woniu.R;
import com.nordero.woniu.views.ListViewForScrollView;

public class PayRefreshCountActivity_ViewBinding implements Unbinder {
  private PayRefreshCountActivity target;

  private View tvUpdataVipView;
  private View btPayView;

  @UiThread
  public PayRefreshCountActivity_ViewBinding(PayRefreshCountActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayRefreshCountActivity_ViewBinding(final PayRefreshCountActivity target, View source) {
    this.target = target;

    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", RelativeLayout.class);
    View view;
    // The required-view lookup throws with this description if the layout lacks the ID, so a
    // missing view fails at bind time instead of later.
    view = Utils.findRequiredView(source, R.id.tv_updata_vip, "field 'tvUpdataVip' and method 'onViewClicked'");
    target.tvUpdataVip = Utils.castView(view, R.id.tv_updata_vip, "field 'tvUpdataVip'", TextView.class);
    // The view is kept only so unbind can remove its listener.
    tvUpdataVipView = view;
    // The debouncing listener ignores a click that arrives too soon after the previous one, which
    // prevents duplicate pay or upgrade actions from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.lvSelector = Utils.findRequiredViewAsType(source, R.id.lv_selector, "field 'lvSelector'", ListViewForScrollView.class);
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
    target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'rbAlipay'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.bt_pay, "field 'btPay' and method 'onViewClicked'");
    target.btPay = Utils.castView(view, R.id.bt_pay, "field 'btPay'", Button.class);
    btPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayRefreshCountActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleRoot = null;
    target.tvUpdataVip = null;
    target.tvCount = null;
    target.lvSelector = null;
    target.rbWx = null;
    target.rbAlipay = null;
    target.btPay = null;

    // Removing the listeners drops their references to the activity.
    tvUpdataVipView.setOnClickListener(null);
    tvUpdataVipView = null;
    btPayView.setOnClickListener(null);
    btPayView = null;
  }
}
