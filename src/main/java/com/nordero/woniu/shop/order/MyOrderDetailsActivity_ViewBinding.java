/*
 * Binds the order-details screen's views to fields of MyOrderDetailsActivity, sends clicks on the
 * pay view to its onViewClicked method, and undoes both in unbind. The constructor looks up every
 * view under one root view, checks each against the expected widget class and writes it into the
 * activity's package-visible fields. unbind clears those fields and the pay view's listener. The
 * binding must be built after the activity's layout is set, and unbind works only once per
 * instance: a second call throws.
 */
package com.nordero.woniu.shop.order;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordero.woniu.R;

public class MyOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that is how a repeated unbind is detected.
   */
  private MyOrderDetailsActivity target;

  /**
   * Kept only so unbind can detach the click listener from the pay view; no other view here gets a
   * listener that needs removing.
   */
  private View tvPayView;

  @UiThread
  public MyOrderDetailsActivity_ViewBinding(MyOrderDetailsActivity target) {
    // Searches from the window's decor view, so any id in the activity's content layout can be
    // found, as long as the layout is already set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderDetailsActivity_ViewBinding(final MyOrderDetailsActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view is not the given
    // class; the quoted text names the field in that error message.
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvStatusContent = Utils.findRequiredViewAsType(source, R.id.tv_status_content, "field 'tvStatusContent'", TextView.class);
    target.tvOrderCode = Utils.findRequiredViewAsType(source, R.id.tv_order_code, "field 'tvOrderCode'", TextView.class);
    target.tvOrderStatus = Utils.findRequiredViewAsType(source, R.id.tv_order_status, "field 'tvOrderStatus'", TextView.class);
    target.llOrderStatus = Utils.findRequiredViewAsType(source, R.id.ll_order_status, "field 'llOrderStatus'", LinearLayout.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvOrderPay = Utils.findRequiredViewAsType(source, R.id.tv_order_pay, "field 'tvOrderPay'", TextView.class);
    target.llOrderPay = Utils.findRequiredViewAsType(source, R.id.ll_order_pay, "field 'llOrderPay'", LinearLayout.class);
    target.tvOrderPaytime = Utils.findRequiredViewAsType(source, R.id.tv_order_paytime, "field 'tvOrderPaytime'", TextView.class);
    target.llOrderPaytime = Utils.findRequiredViewAsType(source, R.id.ll_order_paytime, "field 'llOrderPaytime'", LinearLayout.class);
    target.tvOrderName = Utils.findRequiredViewAsType(source, R.id.tv_order_name, "field 'tvOrderName'", TextView.class);
    target.tvOrderPrice = Utils.findRequiredViewAsType(source, R.id.tv_order_price, "field 'tvOrderPrice'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    // The pay view is fetched once as a plain View because it is both a field and a click source;
    // the cast to TextView happens separately on the next line.
    View view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    tvPayView = view;
    // The debouncing listener ignores further clicks until the current one has been handled and
    // clicks are re-enabled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llBottomPay = Utils.findRequiredViewAsType(source, R.id.ll_bottom_pay, "field 'llBottomPay'", LinearLayout.class);
    target.llOrderTop = Utils.findRequiredViewAsType(source, R.id.ll_order_top, "field 'llOrderTop'", LinearLayout.class);
    target.titleBack = Utils.findRequiredViewAsType(source, R.id.title_back, "field 'titleBack'", ImageButton.class);
    target.titleLable = Utils.findRequiredViewAsType(source, R.id.title_lable, "field 'titleLable'", TextView.class);
    target.titleRight = Utils.findRequiredViewAsType(source, R.id.title_right, "field 'titleRight'", Button.class);
    target.titleRight2 = Utils.findRequiredViewAsType(source, R.id.title_right2, "field 'titleRight2'", Button.class);
    target.titleRight2Image = Utils.findRequiredViewAsType(source, R.id.title_right2_image, "field 'titleRight2Image'", ImageView.class);
    target.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", ImageView.class);
    target.titileRightCheckBox = Utils.findRequiredViewAsType(source, R.id.titile_right_checkBox, "field 'titileRightCheckBox'", CheckBox.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderDetailsActivity target = this.target;
    // Because target is cleared right below, a second unbind finds it null and fails with
    // IllegalStateException instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field stops the activity from keeping views of its old layout reachable after
    // unbinding.
    target.tvStatus = null;
    target.tvStatusContent = null;
    target.tvOrderCode = null;
    target.tvOrderStatus = null;
    target.llOrderStatus = null;
    target.tvOrderTime = null;
    target.tvOrderPay = null;
    target.llOrderPay = null;
    target.tvOrderPaytime = null;
    target.llOrderPaytime = null;
    target.tvOrderName = null;
    target.tvOrderPrice = null;
    target.tvMoney = null;
    target.tvPay = null;
    target.llBottomPay = null;
    target.llOrderTop = null;
    target.titleBack = null;
    target.titleLable = null;
    target.titleRight = null;
    target.titleRight2 = null;
    target.titleRight2Image = null;
    target.ivStatus = null;
    target.titileRightCheckBox = null;
    target.titleRoot = null;

    // Removing the listener breaks the reference from the pay view back to this binding and its
    // former target.
    tvPayView.setOnClickListener(null);
    tvPayView = null;
  }
}
