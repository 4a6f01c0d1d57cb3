/*
 * Shows a permission-request dialog whose confirm button opens this app's system details settings
 * page.
 */
package com.nordero.woniu.utils;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.PermissionUtils;
import com.kongzue.dialog.v3.MessageDialog;

public class MessageDialogUtils {

    // 跳转应用详情页设置权限
    public static void ShowToAppDetailsSettings(AppCompatActivity activity, String text) {
        // The text argument becomes the message under a fixed title. Only the confirm button is
        // given a listener.
        MessageDialog.show(activity, "权限申请", text, "确定", "取消").setOnOkButtonClickListener((baseDialog, v) -> {
            PermissionUtils.launchAppDetailsSettings();
            return false;
        });
    }
}
