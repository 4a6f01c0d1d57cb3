/*
 * Binds ShopListActivity's title-bar and search views to its fields by view id and clears them
 * again on unbind. The one-argument constructor uses the window's decor view as the lookup root,
 * so it only works after setContentView. Each lookup is required, so a layout without one of the
 * five ids fails during binding rather than leaving a field null.
 */
package com.nordero.woniu.shop;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordero.woniu.R;

public class ShopListActivity_ViewBinding implements Unbinder {
  private ShopListActivity target;

  @UiThread
  public ShopListActivity_ViewBinding(ShopListActivity target) {
    // Delegates with the whole window as the search root for the view ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopListActivity_ViewBinding(ShopListActivity target, View source) {
    this.target = target;

    // ButterKnife's required lookups throw if the id is absent or the view has another type; the
    // string names the field in that error.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.etShop = Utils.findRequiredViewAsType(source, R.id.et_shop, "field 'etShop'", EditText.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.mTitleRoot = Utils.findRequiredView(source, R.id.title_root, "field 'mTitleRoot'");
    target.ivOpenShop = Utils.findRequiredViewAsType(source, R.id.iv_open_shop, "field 'ivOpenShop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopListActivity target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etShop = null;
    target.tvCity = null;
    target.mTitleRoot = null;
    target.ivOpenShop = null;
  }
}
