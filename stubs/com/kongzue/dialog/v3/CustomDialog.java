// Stand-in for the Kongzue DialogV3 library's CustomDialog: a dialog showing a given layout.
package com.kongzue.dialog.v3;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

public class CustomDialog {

    public interface OnBindView {
        void onBind(CustomDialog dialog, View v);
    }

    private final Dialog mDialog;

    private CustomDialog(Activity activity, int layoutResId, OnBindView onBindView) {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(activity, layoutResId, null);
        mDialog.setContentView(view);
        onBindView.onBind(this, view);
        mDialog.show();
    }

    /**
     * Takes any Activity in this stub, unlike DialogV3, whose show needs an AppCompatActivity.
     */
    public static CustomDialog show(Activity activity, int layoutResId, OnBindView onBindView) {
        return new CustomDialog(activity, layoutResId, onBindView);
    }

    public void doDismiss() {
        mDialog.dismiss();
    }
}
