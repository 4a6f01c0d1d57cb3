// Part of the stand-in for the app's server: my voucher wallet (every voucher with its state: 1
// usable, 2 held by an unpaid order, 3 used, 4 run out) and the usable one about to run out.
package truckserver;

import static truckserver.FinanceRoutes.all;
import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TicketRoutes {
    private static final String API = "truck/api/v1/";
    /** A voucher running out within this many days is told of after an order. */
    private static final int SOON = 7;

    static void register(TruckServer s) {
        s.route(API + "couponsend/list", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> wallet = new ArrayList<>();
            for (JSONObject voucher : all(s.table("vouchers"), "userId", String.valueOf(r.userId))) {
                JSONObject row = BuyRoutes.copy(voucher);
                if (row.optInt("state") < 3 && row.optString("expireTime").compareTo(LocalDate.now().toString()) < 0) {
                    put(row, "state", 4);
                }
                wallet.add(row);
            }
            wallet.sort(Comparator.comparing((JSONObject v) -> v.optInt("state") > 2).thenComparing(v -> v.optString("expireTime")));
            return TruckServer.ok("", json("couponSendList", new JSONArray(wallet)));
        });
        s.route(API + "couponsend/newpay", r -> {
            JSONObject soonest = null;
            for (JSONObject voucher : ServiceRoutes.vouchers(s, r.userId)) {
                if (voucher.optString("expireTime").compareTo(LocalDate.now().plusDays(SOON).toString()) <= 0
                        && (soonest == null || voucher.optString("expireTime").compareTo(soonest.optString("expireTime")) < 0)) {
                    soonest = voucher;
                }
            }
            return TruckServer.ok("", soonest == null ? new JSONObject()
                    : json("price", soonest.optString("price"), "expireTime", soonest.optString("expireTime")));
        });
    }
}
