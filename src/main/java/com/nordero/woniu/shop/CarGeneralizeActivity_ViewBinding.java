/*
 * Binds CarGeneralizeActivity's annotated fields to views in its layout and routes clicks on
 * tv_select, tv_pay and title_right2 to onViewClicked. ButterKnife.bind(this) in the activity's
 * onCreate constructs it with the activity, and that constructor uses the window's decor view as
 * the search root. unbind reverses the work: it nulls the fields, detaches the click listeners and
 * may run only once.
 */
package com.nordero.woniu.shop;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nordero.woniu.R;
import com.nordero.woniu.views.AddAndSubtractView;

public class CarGeneralizeActivity_ViewBinding implements Unbinder {
  private CarGeneralizeActivity target;

  /**
   * The clicked views are kept so unbind can detach the listeners set on them.
   */
  private View viewTvSelect;

  private View viewTvPay;

  private View viewTitleRight2;

  @UiThread
  public CarGeneralizeActivity_ViewBinding(CarGeneralizeActivity target) {
    // Searches the whole window, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarGeneralizeActivity_ViewBinding(final CarGeneralizeActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the id is absent or the view
    // has another type, so a layout change that drops or retypes a view fails at bind time rather
    // than later.
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTitletwo = Utils.findRequiredViewAsType(source, R.id.tv_titletwo, "field 'tvTitletwo'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select, "field 'tvSelect' and method 'onViewClicked'");
    target.tvSelect = Utils.castView(view, R.id.tv_select, "field 'tvSelect'", TextView.class);
    viewTvSelect = view;
    // The debouncing listener ignores further clicks until a reset posted to the main thread runs,
    // so a quick double tap on pay starts one order request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlCitys = Utils.findRequiredViewAsType(source, R.id.rl_citys, "field 'rlCitys'", RecyclerView.class);
    target.viewAddSub = Utils.findRequiredViewAsType(source, R.id.view_add_sub, "field 'viewAddSub'", AddAndSubtractView.class);
    target.rbWx = Utils.findRequiredViewAsType(source, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
    target.rbAlipay = Utils.findRequiredViewAsType(source, R.id.rb_alipay, "field 'rbAlipay'", RadioButton.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = Utils.castView(view, R.id.tv_pay, "field 'tvPay'", TextView.class);
    viewTvPay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // title_right2 has no field, only a click binding, so the description mentions just the
    // method.
    view = Utils.findRequiredView(source, R.id.title_right2, "method 'onViewClicked'");
    viewTitleRight2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarGeneralizeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views; touching them in the activity after unbind gives a
    // NullPointerException.
    target.titleRoot = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.tvTitletwo = null;
    target.tvAddress = null;
    target.tvPrice = null;
    target.tvSelect = null;
    target.rlCitys = null;
    target.viewAddSub = null;
    target.rbWx = null;
    target.rbAlipay = null;
    target.tvMoney = null;
    target.tvPay = null;

    viewTvSelect.setOnClickListener(null);
    viewTvSelect = null;
    viewTvPay.setOnClickListener(null);
    viewTvPay = null;
    viewTitleRight2.setOnClickListener(null);
    viewTitleRight2 = null;
  }
}
