/*
 * Base for dialog fragments. It removes the title bar and window background, inflates the
 * subclass's layout into rootView, then hands that view to setUp. The lifecycle sets the order:
 * onAttach stores the host Activity, onCreateView inflates, and setUp runs from onViewCreated.
 * Subclasses can therefore look up views in setUp but not earlier.
 */
package com.nordero.woniu.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.nordero.woniu.utils.ToastUtils;

/**
 * DialogFragment 基类：子类给出布局 setLayoutId()，在 setUp() 里初始化控件
 */
public abstract class BaseDialog extends DialogFragment {

    protected View rootView;
    protected Activity mActivity;

    protected abstract int setLayoutId();

    protected abstract void setUp(View view, Bundle savedInstanceState);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast assumes the host is an Activity.
        mActivity = (Activity) context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, which is why it is done here,
        // before the view exists.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (dialog.getWindow() != null) {
            // A transparent background lets only the layout's own drawing show around the content.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment adds the returned view to the dialog
        // itself.
        rootView = inflater.inflate(setLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUp(view, savedInstanceState);
    }

    public void HideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view's window token picks the window, so the view must be attached to the window
        // that holds the keyboard.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public void showMessage(String message) {
        ToastUtils.showShort(message);
    }

    public void dismissDialog() {
        dismiss();
    }
}
