// Part of the stand-in for the app's server: what the shared screens ask for (the upload token, the
// call-service number of a truck or a hotline, a share for the daily tasks, a voucher's share card).
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;

class SharedRoutes {
    private static final String API = "truck/api/";
    /** The key the app decodes a seller's number with (CommonUtils.getCSH). */
    private static final String DES_KEY = "YOUR_KEY";

    static void register(TruckServer s) {
        s.route(API + "v1/truck/token", r -> {
            JSONObject reply = TruckServer.ok("", null);
            put(reply, "upToken", UUID.randomUUID().toString());
            return reply;
        });
        // scene "1": the seller of the truck whose id is in action, "2": the buyer of that ask-to-buy
        // (purchase), both handed DES-encoded; other scenes: their hotline.
        s.route(API + "v2/callService/truck/call", r -> {
            String kind = "1".equals(r.get("scene")) ? "trucks" : "2".equals(r.get("scene")) ? "purchases" : null;
            if (kind != null) {
                JSONObject record = s.find(kind, r.get("action"));
                return record == null ? TruckServer.fail("信息不存在") : number(des(record.optString("contacttel")), "1");
            }
            JSONObject hotline = s.find("hotlines", r.get("scene"));
            return hotline == null ? TruckServer.fail("暂无服务电话") : number(hotline.optString("tel"), "0");
        });
        // A share counts towards the user's daily tasks: kept as a "shares" record of the day.
        s.route(API + "v1/customerTaskActive/sharecar", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            s.insert("shares", json("userId", r.userId, "date", LocalDate.now().toString()));
            return TruckServer.ok("分享成功", null);
        });
        s.route(API + "v1/couponsend/share", r -> {
            JSONObject voucher = s.find("vouchers", r.get("couponId"));
            if (voucher == null) {
                return TruckServer.fail("代金券不存在");
            }
            return TruckServer.ok("", json("title", "送你" + voucher.optString("price") + "元" + voucher.optString("typeName"),
                    "desc", voucher.optString("remark"), "images", voucher.optString("images"),
                    "link", s.baseUrl() + "h5/coupon.html?id=" + voucher.optString("id") + "&customerId=" + r.userId));
        });
    }

    private static JSONObject number(String tel, String isDirectSeed) {
        JSONObject reply = TruckServer.ok("", tel);
        put(reply, "backup", json("isDirectSeed", isDirectSeed));
        return reply;
    }

    private static String des(String text) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                    .generateSecret(new DESKeySpec(DES_KEY.getBytes(StandardCharsets.UTF_8))));
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
