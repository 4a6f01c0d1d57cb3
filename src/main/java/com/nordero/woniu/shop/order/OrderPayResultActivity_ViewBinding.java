/*
 * Binds the payment-result screen's views to OrderPayResultActivity's fields and routes clicks on
 * its two buttons to the activity's single onViewClicked method, which tells them apart by view
 * id. The constructor looks up each required view under one root and keeps the two clickable
 * views. unbind clears the fields and then detaches those views' listeners. It works once per
 * instance; a second call throws IllegalStateException.
 */
package com.nordero.woniu.shop.order;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordero.woniu.R;

public class OrderPayResultActivity_ViewBinding implements Unbinder {
  private OrderPayResultActivity target;

  /**
   * Both button views are held only so unbind can remove their click listeners.
   */
  private View btGocardetailsView;

  private View btOpenOrderView;

  @UiThread
  public OrderPayResultActivity_ViewBinding(OrderPayResultActivity target) {
    // Searches from the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderPayResultActivity_ViewBinding(final OrderPayResultActivity target, View source) {
    this.target = target;

    target.tvOtherTitle = Utils.findRequiredViewAsType(source, R.id.tv_other_title, "field 'tvOtherTitle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.bt_gocardetails, "field 'btGocardetails' and method 'onViewClicked'");
    target.btGocardetails = Utils.castView(view, R.id.bt_gocardetails, "field 'btGocardetails'", Button.class);
    btGocardetailsView = view;
    // Each button gets its own debouncing listener that ignores clicks until the current one has
    // been handled, and both end in the same onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The local view is reused for the second button; its earlier value is already saved in
    // btGocardetailsView.
    view = Utils.findRequiredView(source, R.id.bt_openorder, "field 'btOpenOrder' and method 'onViewClicked'");
    target.btOpenOrder = Utils.castView(view, R.id.bt_openorder, "field 'btOpenOrder'", Button.class);
    btOpenOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llGener = Utils.findRequiredViewAsType(source, R.id.ll_gener, "field 'llGener'", LinearLayout.class);
    target.tvOrderCar = Utils.findRequiredViewAsType(source, R.id.tv_order_car, "field 'tvOrderCar'", TextView.class);
    target.tvOrderCity = Utils.findRequiredViewAsType(source, R.id.tv_order_city, "field 'tvOrderCity'", TextView.class);
    target.llOrderStatus = Utils.findRequiredViewAsType(source, R.id.ll_order_status, "field 'llOrderStatus'", LinearLayout.class);
    target.tvOrderTime = Utils.findRequiredViewAsType(source, R.id.tv_order_time, "field 'tvOrderTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    target.tvPayState = Utils.findRequiredViewAsType(source, R.id.tv_pay_state, "field 'tvPayState'", TextView.class);
    target.tvPayTime = Utils.findRequiredViewAsType(source, R.id.tv_pay_time, "field 'tvPayTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderPayResultActivity target = this.target;
    // target doubles as the bound flag: it is null only after an earlier unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOtherTitle = null;
    target.btGocardetails = null;
    target.btOpenOrder = null;
    target.llGener = null;
    target.tvOrderCar = null;
    target.tvOrderCity = null;
    target.llOrderStatus = null;
    target.tvOrderTime = null;
    target.tvMoney = null;
    target.tvPayState = null;
    target.tvPayTime = null;

    // Listeners are removed through the saved views, because the activity's button fields were
    // just nulled and no longer reach them.
    btGocardetailsView.setOnClickListener(null);
    btGocardetailsView = null;
    btOpenOrderView.setOnClickListener(null);
    btOpenOrderView = null;
  }
}
