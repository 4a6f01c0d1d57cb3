/*
 * Connects SelectorGeneralizeLocationActivity's list and confirm button to their layout views and
 * routes confirm clicks to onViewClicked. It keeps the button in a field so that unbind can detach
 * its listener. The one-argument constructor looks views up from the window's decor view, and
 * unbind clears every reference and may run only once.
 */
package com.nordero.woniu.shop;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordero.woniu.R;

public class SelectorGeneralizeLocationActivity_ViewBinding implements Unbinder {
  private SelectorGeneralizeLocationActivity target;

  private View view2131296389;

  @UiThread
  public SelectorGeneralizeLocationActivity_ViewBinding(SelectorGeneralizeLocationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectorGeneralizeLocationActivity_ViewBinding(final SelectorGeneralizeLocationActivity target,
      View source) {
    this.target = target;

    View view;
    target.lvSelector = Utils.findRequiredViewAsType(source, R.id.lv_selector, "field 'lvSelector'", ListView.class);
    // findRequiredView fails with the given description if the id is not in the layout.
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    view2131296389 = view;
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap does not post twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectorGeneralizeLocationActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvSelector = null;
    target.btConfirm = null;

    view2131296389.setOnClickListener(null);
    view2131296389 = null;
  }
}
