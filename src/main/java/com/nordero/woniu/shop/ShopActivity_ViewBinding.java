/*
 * Connects ShopActivity's layout to its fields and its click handler. The constructor looks up
 * each view by id in the given root, casts it and stores it in the activity's field. It also
 * routes clicks on six views to onViewClicked through debouncing listeners. unbind reverses this
 * by setting the fields to null and detaching those listeners, and the six clickable views are
 * also kept here so that unbind can still reach them after the activity's fields are cleared.
 * unbind may run only once per binding; a second call throws.
 */
package com.nordero.woniu.shop;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * Binds the fields and the onViewClicked clicks of ShopActivity.
 */
public class ShopActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; it is also what makes a second unbind fail.
   */
  private ShopActivity target;

  /**
   * Kept only so that unbind can remove this view's listener; the same holds for the other view
   * fields below.
   */
  private View viewTvCity;

  private View viewEtAddress;

  private View viewBtCommit;

  private View viewBtNext;

  private View viewTvSugggestNum;

  private View viewTitleBack;

  @UiThread
  public ShopActivity_ViewBinding(ShopActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
    // missing or the view has the wrong type, so a layout change fails here rather than later.
    target.rlState = Utils.findRequiredViewAsType(source, R.id.rl_state, "field 'rlState'", RelativeLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", EditText.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etTell = Utils.findRequiredViewAsType(source, R.id.et_tell, "field 'etTell'", EditText.class);
    target.etQq = Utils.findRequiredViewAsType(source, R.id.et_qq, "field 'etQq'", EditText.class);
    // A view that is both a field and a click source is looked up once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'tvCity' and method 'onViewClicked'");
    target.tvCity = Utils.castView(view, R.id.tv_city, "field 'tvCity'", TextView.class);
    viewTvCity = view;
    // The debouncing listener ignores further clicks until the re-enable it posts has run, so a
    // fast double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six listeners call the same onViewClicked and pass the clicked view.
        target.onViewClicked(v);
      }
    });
    target.etWeixin = Utils.findRequiredViewAsType(source, R.id.et_weixin, "field 'etWeixin'", EditText.class);
    target.etRange = Utils.findRequiredViewAsType(source, R.id.et_range, "field 'etRange'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_address, "field 'etAddress' and method 'onViewClicked'");
    target.etAddress = Utils.castView(view, R.id.et_address, "field 'etAddress'", EditText.class);
    viewEtAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_commit, "field 'btCommit' and method 'onViewClicked'");
    target.btCommit = Utils.castView(view, R.id.bt_commit, "field 'btCommit'", Button.class);
    viewBtCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivState = Utils.findRequiredViewAsType(source, R.id.iv_state, "field 'ivState'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvStateTwo = Utils.findRequiredViewAsType(source, R.id.tv_state_two, "field 'tvStateTwo'", TextView.class);
    target.rlSellingcarsSeeCarPlace = Utils.findRequiredViewAsType(source, R.id.rl_sellingcars_see_car_place, "field 'rlSellingcarsSeeCarPlace'", LinearLayout.class);
    target.tvSellingcarsSeeCarPlaceTitle = Utils.findRequiredViewAsType(source, R.id.tv_sellingcars_see_car_place_title, "field 'tvSellingcarsSeeCarPlaceTitle'", TextView.class);
    target.titleRoot = Utils.findRequiredViewAsType(source, R.id.title_root, "field 'titleRoot'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_sugggest_num, "field 'tvSugggestNum' and method 'onViewClicked'");
    target.tvSugggestNum = Utils.castView(view, R.id.tv_sugggest_num, "field 'tvSugggestNum'", TextView.class);
    viewTvSugggestNum = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // title_back has no field in the activity; it is bound only for its click.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    viewTitleBack = view;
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
    ShopActivity target = this.target;
    // On a second call target is already null, so the call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so even if a later step fails, this binding is already
    // marked as unbound.
    this.target = null;

    target.rlState = null;
    target.tvName = null;
    target.etUserName = null;
    target.etTell = null;
    target.etQq = null;
    target.tvCity = null;
    target.etWeixin = null;
    target.etRange = null;
    target.etAddress = null;
    target.btCommit = null;
    target.btNext = null;
    target.ivState = null;
    target.tvState = null;
    target.tvStateTwo = null;
    target.rlSellingcarsSeeCarPlace = null;
    target.tvSellingcarsSeeCarPlaceTitle = null;
    target.titleRoot = null;
    target.tvSugggestNum = null;

    // The stored views are used here because the activity's fields were just set to null. Removing
    // the listeners drops their references to the activity.
    viewTvCity.setOnClickListener(null);
    viewTvCity = null;
    viewEtAddress.setOnClickListener(null);
    viewEtAddress = null;
    viewBtCommit.setOnClickListener(null);
    viewBtCommit = null;
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewTvSugggestNum.setOnClickListener(null);
    viewTvSugggestNum = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}
