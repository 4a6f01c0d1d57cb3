/*
 * Starts an Alipay app payment. getAliPay builds the order string on the calling thread and runs
 * the blocking PayTask.payV2 call on a new thread. It then posts back to the activity's UI thread
 * and maps resultStatus to one callback. The activity passed to the constructor is used both for
 * PayTask and for runOnUiThread, and it is held until the result is delivered.
 */
package com.nordero.woniu.pay.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.nordero.woniu.pay.PayResultCallback;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 支付宝 App 支付：拼好订单参数后在子线程调起支付，结果回到主线程：
 * 9000 成功、6001 取消、其余失败。app_id 为占位值，订单串未签名
 */
public class PayAllUtuils {

    private static final String APP_ID = "YOUR_ALIPAY_APP_ID";
    private final Activity mActivity;

    public PayAllUtuils(Activity activity) {
        mActivity = activity;
    }

    public void getAliPay(String orderId, String subject, String price, String body, String notifyUrl,
                          final PayResultCallback callback) {
        final String orderInfo = getOrderInfo(orderId, subject, price, body, notifyUrl);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the payment screen returns, which is why it runs off the main
                // thread; the callback is then invoked on the UI thread.
                final Map<String, String> result = new PayTask(mActivity).payV2(orderInfo, true);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing resultStatus gives null. Null matches neither code, so that
                        // case reaches onPayError.
                        String status = result.get("resultStatus");
                        if ("9000".equals(status)) {
                            callback.onPayCompleted();
                        } else if ("6001".equals(status)) {
                            callback.onPayCancel();
                        } else {
                            callback.onPayError();
                        }
                    }
                });
            }
        }).start();
    }

    private String getOrderInfo(String orderId, String subject, String price, String body, String notifyUrl) {
        StringBuilder orderInfo = new StringBuilder();
        try {
            // TreeMap keeps its keys in alphabetical order, so the string always starts with
            // app_id=…&biz_content=… and ends with version=1.0.
            Map<String, String> params = new TreeMap<>();
            params.put("app_id", APP_ID);
            params.put("method", "alipay.trade.app.pay");
            params.put("charset", "utf-8");
            params.put("sign_type", "RSA2");
            params.put("timestamp", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
            params.put("version", "1.0");
            params.put("notify_url", notifyUrl);
            params.put("biz_content", new JSONObject().put("out_trade_no", orderId).put("total_amount", price)
                    .put("subject", subject).put("body", body).put("product_code", "QUICK_MSECURITY_PAY").toString());
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (orderInfo.length() > 0) {
                    orderInfo.append('&');
                }
                // Each value is URL-encoded as UTF-8, so the timestamp's space becomes + and its
                // colons become %3A. String.valueOf turns a null notifyUrl into the text "null".
                orderInfo.append(entry.getKey()).append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        } catch (Exception e) {
            // If an exception is thrown, the pairs appended so far are kept, and the method still
            // returns that string, which may be empty.
            e.printStackTrace();
        }
        return orderInfo.toString();
    }
}
