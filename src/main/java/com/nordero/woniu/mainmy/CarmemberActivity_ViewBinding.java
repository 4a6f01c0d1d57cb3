/*
 * Connects CarmemberActivity's @BindView fields to views in a layout and disconnects them later.
 * The two-argument constructor looks up each id in source, checks its type and assigns it to the
 * activity's field, and it throws if a required view is missing. The one-argument form uses the
 * activity window's decor view as the source. unbind sets the same fields to null and can succeed
 * only once.
 */
package com.nordero.woniu.mainmy;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nordero.woniu.R;

public class CarmemberActivity_ViewBinding implements Unbinder {
  private CarmemberActivity target;

  public CarmemberActivity_ViewBinding(CarmemberActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CarmemberActivity_ViewBinding(CarmemberActivity target, View source) {
    this.target = target;

    // The quoted field name is the description used in the error message when the view is missing
    // or has the wrong type.
    target.shopName = Utils.findRequiredViewAsType(source, R.id.shopName, "field 'shopName'", TextView.class);
    target.btVip = Utils.findRequiredViewAsType(source, R.id.bt_vip, "field 'btVip'", TextView.class);
    target.gradeName = Utils.findRequiredViewAsType(source, R.id.gradeName, "field 'gradeName'", TextView.class);
    target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
    target.expireTime = Utils.findRequiredViewAsType(source, R.id.expireTime, "field 'expireTime'", TextView.class);
    target.tvVipmsg = Utils.findRequiredViewAsType(source, R.id.tv_vipmsg, "field 'tvVipmsg'", TextView.class);
    target.bt_text = Utils.findRequiredViewAsType(source, R.id.bt_text, "field 'bt_text'", TextView.class);
    target.tq_sex = Utils.findRequiredViewAsType(source, R.id.tq_sex, "field 'tq_sex'", ImageView.class);
    target.tq_seven = Utils.findRequiredViewAsType(source, R.id.tq_seven, "field 'tq_seven'", ImageView.class);
    target.tq_eight = Utils.findRequiredViewAsType(source, R.id.tq_eight, "field 'tq_eight'", ImageView.class);
  }

  @Override
  public void unbind() {
    CarmemberActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.shopName = null;
    target.btVip = null;
    target.gradeName = null;
    target.imgVip = null;
    target.expireTime = null;
    target.tvVipmsg = null;
    target.bt_text = null;
    target.tq_sex = null;
    target.tq_seven = null;
    target.tq_eight = null;
  }
}
