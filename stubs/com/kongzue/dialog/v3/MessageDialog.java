// Stand-in for the Kongzue DialogV3 library's MessageDialog: a title, a message and OK (and cancel) buttons.
package com.kongzue.dialog.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

public class MessageDialog {

    public interface OnDialogButtonClickListener {
        /** Return true to keep the dialog open. */
        boolean onClick(MessageDialog baseDialog, View v);
    }

    private final AlertDialog mDialog;
    private OnDialogButtonClickListener mOkListener;

    private MessageDialog(Context context, String title, String message, String ok, String cancel) {
        mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(ok, null).setNegativeButton(cancel, null).show();
        mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            if (mOkListener == null || !mOkListener.onClick(this, v)) mDialog.dismiss();
        });
    }

    /**
     * Both show overloads take any Context in this stub, unlike DialogV3, whose show methods need
     * an AppCompatActivity.
     */
    public static MessageDialog show(Context context, String title, String message, String ok) {
        return new MessageDialog(context, title, message, ok, null);
    }

    public static MessageDialog show(Context context, String title, String message, String ok, String cancel) {
        return new MessageDialog(context, title, message, ok, cancel);
    }

    public MessageDialog setOnOkButtonClickListener(OnDialogButtonClickListener listener) {
        mOkListener = listener;
        return this;
    }
}
