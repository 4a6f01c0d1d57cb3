/*
 * Connects MyOrderActivity's ptrBaseList field to the list view with id ptr_base_list in the given
 * view tree. By default that tree is the activity window's decor view. unbind nulls the field and
 * can be called only once.
 */
package com.nordero.woniu.shop.order;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordero.woniu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class MyOrderActivity_ViewBinding implements Unbinder {
  private MyOrderActivity target;

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyOrderActivity_ViewBinding(MyOrderActivity target, View source) {
    this.target = target;

    target.ptrBaseList = Utils.findRequiredViewAsType(source, R.id.ptr_base_list, "field 'ptrBaseList'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyOrderActivity target = this.target;
    // A second unbind call fails here because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrBaseList = null;
  }
}
