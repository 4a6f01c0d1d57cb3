/*
 * The constructor builds and shows a dialog with one text field. Confirm passes the trimmed text
 * to the listener, and cancel only closes the dialog.
 */
package com.nordero.woniu.views;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import com.nordero.woniu.clicklistener.BtBrandSeriesClickLin;

/**
 * Asks for the name of a brand that is not in the list; shown as soon as it is made, and the
 * typed name goes to the confirm listener.
 */
public class OtherBrandDialog {
    private BtBrandSeriesClickLin mListener;

    public OtherBrandDialog(Context context) {
        EditText editText = new EditText(context);
        editText.setHint("请输入品牌名称");
        new AlertDialog.Builder(context)
                .setTitle("其他品牌")
                .setView(editText)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    if (mListener != null) {
                        mListener.BtClick(editText.getText().toString().trim());
                    }
                })
                .show();
    }

    public void setonBtConfirmClick(BtBrandSeriesClickLin listener) {
        mListener = listener;
    }
}
