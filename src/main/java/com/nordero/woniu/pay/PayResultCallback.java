/*
 * The three outcomes a payment flow reports back to its caller.
 */
package com.nordero.woniu.pay;

/**
 * 支付结果回调（支付宝/微信/通联）
 */
public interface PayResultCallback {
    void onPayCompleted();

    void onPayError();

    void onPayCancel();
}
