/*
 * Asks whether to pick from the album or take a photo and passes the choice to an optional
 * listener. The listener is a plain field and is not saved in the arguments. After the dialog is
 * recreated it is null, and taps do nothing until it is set again.
 */
package com.nordero.woniu.mainsellingcars.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * 选择照片来源：相册或拍照
 */
public class SelectImageDialog extends DialogFragment {

    private OnDialogClickListener mListener;

    public interface OnDialogClickListener {
        void onClickAlbum();

        void onClickCamera();
    }

    public static SelectImageDialog newInstance() {
        return new SelectImageDialog();
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setItems(new String[]{"从相册选择", "拍照"},
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener == null) {
                            return;
                        }
                        // Index 0 is the album item; any other index, which can only be 1 here,
                        // means camera.
                        if (which == 0) {
                            mListener.onClickAlbum();
                        } else {
                            mListener.onClickCamera();
                        }
                    }
                }).create();
    }
}
