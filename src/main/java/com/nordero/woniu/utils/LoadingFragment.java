/*
 * Shows one full-width loading dialog with an animated image and a fixed "加载中..." label, and
 * dismisses it again. The dialog and its animation live in static fields shared by
 * showLodingDialog and dismiss. Each show replaces any dialog still showing, and dismiss stops the
 * animation and closes whichever dialog was shown last.
 */
package com.nordero.woniu.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordero.woniu.R;

public class LoadingFragment {
    private String content;
    private static Dialog loadingDialog; //加载对话框

    private static AnimationDrawable animationDrawable;


    /**
     * Defaults to leaving the back key able to cancel the dialog.
     */
    public static Dialog showLodingDialog(Context context) {
        return showLodingDialog(context, false);
    }

    public static Dialog showLodingDialog(Context context, boolean isObtainBack) {
        if (context == null) {
            return null;
        }

        LayoutInflater inflater = LayoutInflater.from(context);

        @SuppressLint("InflateParams") View dialogLayout = inflater.inflate(R.layout.loading_dialog_layout, null);

        // 加载布局中的ImageView
        ImageView iv_loading =  dialogLayout.findViewById(R.id.iv_loading);
        TextView tvcount =  dialogLayout.findViewById(R.id.loadingTxt);


        //将ImageView放到AnimationDrawable动画框中
        animationDrawable = (AnimationDrawable) iv_loading.getDrawable();
        //启动动画
        animationDrawable.start();

        tvcount.setText("加载中...");

        // A dialog from an earlier call that is still showing is closed first, so only one is on
        // screen before the static field is overwritten.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
        loadingDialog = new Dialog(context,R.style.loadDialog);
        loadingDialog.setCancelable(true); //可监听物理按键返回键
        loadingDialog.setCanceledOnTouchOutside(false); //禁止外部触摸
        loadingDialog.setContentView(dialogLayout, new LinearLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        //屏蔽返回键
        if (isObtainBack) {
            loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // 返回true即拦截返回键，对话框不会被关闭
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
                }
            });
        }



        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值

        lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度

        dialogWindow.setGravity(Gravity.CENTER);    //将属性设置给窗体
        dialogWindow.setAttributes(lp);

        // For an activity that is finishing, the dialog is not shown, but it is still built and
        // returned.
        if (!((Activity) context).isFinishing()) {
            loadingDialog.show();//显示对话框
        }

        return loadingDialog;
    }

    /** 关闭dialog */
    public static void dismiss() {

        // Each field is cleared only when its object was running or showing, so a dialog that was
        // built but never shown stays referenced.
        if(animationDrawable != null && animationDrawable.isRunning()) {
            animationDrawable.stop();
            animationDrawable = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

}
