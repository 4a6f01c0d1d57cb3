// Stand-in for the Allinpay payment plug-in: answers "not paid" (cancelled) to the activity's onActivityResult
// (request 1356) on the main looper, unless a test has called setPaid(true). A paid order is first notified, as
// Allinpay's server does, to the order's receiveUrl when that is on the app's server stand-in (woniu.base.url): a
// form POST of orderNo, payAmount (in fen) and payResult 1.
package com.allinpay.appayassistex;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import truckserver.TruckServer;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class APPayAssistEx {
    private static boolean paid;

    /** Tests only. */
    public static void setPaid(boolean paid) {
        APPayAssistEx.paid = paid;
    }

    /**
     * mode is ignored here, while the plug-in uses it to pick its test or production environment.
     */
    public static void startPay(final Activity activity, final String paaJson, String mode) {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                JSONObject paa = new JSONObject(paaJson);
                if (paid) {
                    notifyServer(paa);
                }
                JSONObject result = new JSONObject().put("allinpay_pay_res", paid ? "allinpay_pay_success" : "allinpay_pay_cancel")
                        .put("payAmount", paa.optString("orderAmount")).put("payOrderId", paa.optString("orderNo"))
                        .put("payTime", paid ? String.valueOf(System.currentTimeMillis()) : "");
                Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, 1356, Activity.RESULT_OK, new Intent().putExtra("result", result.toString()));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    private static void notifyServer(JSONObject paa) throws Exception {
        TruckServer.notifyPaid(paa.optString("receiveUrl"), "orderNo=" + URLEncoder.encode(paa.optString("orderNo"), StandardCharsets.UTF_8)
                + "&payAmount=" + URLEncoder.encode(paa.optString("orderAmount"), StandardCharsets.UTF_8) + "&payResult=1");
    }
}
