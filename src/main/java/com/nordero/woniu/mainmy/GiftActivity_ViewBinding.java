/*
 * Assigns GiftActivity's ptrBaseList from the ptr_base_list view of the given source, which is the
 * window's decor view by default, and throws if that view is missing or is not a
 * PullToRefreshListView. unbind clears the field and throws if it is called twice.
 */
package com.nordero.woniu.mainmy;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordero.woniu.R;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

public class GiftActivity_ViewBinding implements Unbinder {
  private GiftActivity target;

  public GiftActivity_ViewBinding(GiftActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GiftActivity_ViewBinding(GiftActivity target, View source) {
    this.target = target;

    target.ptrBaseList = Utils.findRequiredViewAsType(source, R.id.ptr_base_list, "field 'ptrBaseList'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    GiftActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ptrBaseList = null;
  }
}
