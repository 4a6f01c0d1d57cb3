/*
 * Looks up ShopMapActivity's search box and map view by id in the given root and stores them in
 * the activity's fields. unbind clears both and throws if it is called a second time.
 */
package com.nordero.woniu.shop;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.nordero.woniu.R;

/**
 * Binds the fields of ShopMapActivity.
 */
public class ShopMapActivity_ViewBinding implements Unbinder {
  private ShopMapActivity target;

  @UiThread
  public ShopMapActivity_ViewBinding(ShopMapActivity target) {
    // The decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopMapActivity_ViewBinding(ShopMapActivity target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etSearch = null;
    target.mMapView = null;
  }
}
