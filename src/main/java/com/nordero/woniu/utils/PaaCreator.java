/*
 * Builds the Allinpay order JSON. Each field goes into the object and into a name=value& string in
 * a fixed order, the merchant key is appended last, and the upper-case MD5 of that string becomes
 * signMsg.
 */
package com.nordero.woniu.utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通联支付（Allinpay）下单参数：APPayAssistEx.startPay 所需的 JSON，signMsg 为各字段加商户密钥的 MD5
 */
public class PaaCreator {

    private static final String MERCHANT_ID = "YOUR_ALLINPAY_MERCHANT_ID";
    /**
     * Used only inside the signed string and never placed in the JSON.
     */
    private static final String MERCHANT_KEY = "YOUR_ALLINPAY_MERCHANT_KEY";

    /**
     * @param price     金额（元）
     * @param orderId   订单号
     * @param userId    通联用户 id
     * @param receiveUrl 支付结果通知地址
     * @param goodsName 商品名称
     */
    public static JSONObject randomPaa(String price, String orderId, String userId, String receiveUrl, String goodsName) {
        // Converts yuan to fen with half-up rounding: "12.345" becomes 1234.5, then "1235". A
        // non-numeric price throws NumberFormatException.
        String amount = new BigDecimal(price).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
        String ext1 = "<USER>" + userId + "</USER>";
        // The array order is the signing order, so reordering entries changes signMsg.
        String[][] fields = {
                {"inputCharset", "1"},
                {"receiveUrl", receiveUrl},
                {"version", "v1.0"},
                {"signType", "0"},
                {"merchantId", MERCHANT_ID},
                {"orderNo", orderId},
                {"orderAmount", amount},
                {"orderCurrency", "0"},
                {"orderDatetime", time},
                {"productName", goodsName},
                {"ext1", ext1},
                {"payType", "27"},
        };
        JSONObject paa = new JSONObject();
        StringBuilder src = new StringBuilder();
        try {
            for (String[] field : fields) {
                paa.put(field[0], field[1]);
                // Each pair ends with '&', so the key part follows directly, e.g.
                // "...&payType=27&key=" followed by the key.
                src.append(field[0]).append('=').append(field[1]).append('&');
            }
            src.append("key=").append(MERCHANT_KEY);
            paa.put("signMsg", MD5Util.MD5Encode(src.toString(), "UTF-8").toUpperCase(Locale.ROOT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paa;
    }
}
