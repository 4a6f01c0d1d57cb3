/*
 * Single shared helper that inflates the refresh-count or promotion dialog layout and builds a
 * MyBaseDialog at 0.8 width. Its cancel button closes the dialog. Its update button calls the
 * caller's confirm listener if one was passed and otherwise closes the dialog. Each showDialog
 * call replaces the stored listener and dialog.
 */
package com.nordero.woniu.shop;

import android.content.Context;
import android.view.View;

import com.nordero.woniu.R;
import com.nordero.woniu.base.MyBaseDialog;

public class RefreshCountDialog implements View.OnClickListener {

    /**
     * Because one instance is shared, only the dialog from the latest showDialog call can be
     * dismissed from here.
     */
    private static RefreshCountDialog instance;

    private MyBaseDialog myBaseDialog;

    private RefreshCountDialog() {
    }

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized RefreshCountDialog getInstance() {
        if (instance == null) {
            instance = new RefreshCountDialog();
        }
        return instance;
    }

    private MyDialogOnClickLinstener myDialogOnClickLinstener;

    /**
     * Both layouts must contain iv_cancel and btn_update, because initView attaches click
     * listeners to those IDs without null checks.
     */
    public MyBaseDialog showDialog(final Context context, DialogEnum dialogEnum, MyDialogOnClickLinstener myDialogOnClickLinstener) {
        this.myDialogOnClickLinstener = myDialogOnClickLinstener;
        View inflate = null;
        switch (dialogEnum) {
            case REFRESH:
                inflate = View.inflate(context, R.layout.dialog_refresh_count_layout, null);
                break;
            case GENERALIZE:
                inflate = View.inflate(context, R.layout.dialog_generalize_layout, null);
                break;
        }

        initView(inflate);

        myBaseDialog = new MyBaseDialog.BaseDialogBuilder().setContext(context)
                .setLayout(inflate).setWidth(0.8f).build();
        return myBaseDialog;

    }

    private void initView(View inflate) {

        inflate.findViewById(R.id.iv_cancel).setOnClickListener(this);
        inflate.findViewById(R.id.btn_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //去升级
            case R.id.btn_update:
                // With a listener, confirm calls it and leaves the dialog open. Without one,
                // confirm only closes the dialog.
                if (myDialogOnClickLinstener != null) {
                    myDialogOnClickLinstener.onClickConfirmLinstener();
                } else {
                    myBaseDialog.dismiss();
                }
                break;
            case R.id.iv_cancel:
                myBaseDialog.dismiss();
                break;
        }
    }


    public enum DialogEnum {
        REFRESH, GENERALIZE
    }

    public interface MyDialogOnClickLinstener {
        void onClickConfirmLinstener();
    }
}
