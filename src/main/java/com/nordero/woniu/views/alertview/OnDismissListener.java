/*
 * Callback run when a popup is dismissed, given an untyped Object argument.
 */
package com.nordero.woniu.views.alertview;

/**
 * 弹窗消失监听器
 */
public interface OnDismissListener {
    public void onDismiss(Object o);
}
