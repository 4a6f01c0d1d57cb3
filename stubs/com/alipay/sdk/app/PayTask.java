// Stand-in for the Alipay SDK's payment: answers resultStatus "6001" (user cancelled) unless a test has called setPaid(true) ("9000").
// A paid trade is first notified, as Alipay's server does, to the order's notify_url when that is on the app's server
// stand-in (woniu.base.url): a form POST of out_trade_no, total_amount and trade_status TRADE_SUCCESS.
package com.alipay.sdk.app;

import android.app.Activity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import truckserver.TruckServer;

public class PayTask {
    private static volatile boolean paid;
    private static volatile int answered;

    /** Tests only. */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /** Tests only: the trades answered so far. */
    public static int answered() {
        return answered;
    }

    /**
     * The activity is unused; no payment screen opens and payV2 answers at once.
     */
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (paid) {
            notifyServer(orderInfo);
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        // Stays empty even for 9000 here, while Alipay's SDK puts the signed trade response there.
        result.put("result", "");
        result.put("memo", paid ? "" : "用户取消");
        answered++;
        return result;
    }

    private static void notifyServer(String orderInfo) {
        Map<String, String> params = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        try {
            JSONObject trade = new JSONObject(params.get("biz_content"));
            TruckServer.notifyPaid(params.get("notify_url"), "out_trade_no=" + URLEncoder.encode(trade.optString("out_trade_no"), StandardCharsets.UTF_8)
                    + "&total_amount=" + URLEncoder.encode(trade.optString("total_amount"), StandardCharsets.UTF_8)
                    + "&trade_status=TRADE_SUCCESS");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
