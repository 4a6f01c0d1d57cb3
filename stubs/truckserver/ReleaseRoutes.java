// Part of the stand-in for the app's server: my listed trucks by state (all, awaiting review, given
// to a shop to sell), their refresh credits (free ones first, then bought ones) and a refresh, and
// the trucks I bought or sold (the trades).
package truckserver;

import static truckserver.FinanceRoutes.all;
import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ReleaseRoutes {
    private static final String API = "truck/api/";
    private static final int PAGE_SIZE = 10;

    static void register(TruckServer s) {
        // status "2" all, "1" awaiting review (carstatus "0"); tag "1" the ones a shop sells for me.
        s.route(API + "v2/truck/myrecord", r -> {
            if (!s.users.containsKey(r.userId) || !r.get("userId").equals(String.valueOf(r.userId))) {
                return json("resCode", "-2", "resMsg", "登录已过期，请重新登录");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject truck : all(s.table("trucks"), "userId", r.get("userId"))) {
                if ((!r.get("status").equals("1") || truck.optString("carstatus").equals("0"))
                        && (!r.get("tag").equals("1") || truck.optString("proxysell").equals("1"))) {
                    found.add(0, truck);
                }
            }
            JSONObject reply = TruckServer.ok("", TruckServer.page(found, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "totalPages", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            return reply;
        });
        // A refresh brings the listing on sale to the top (its update time now) for one credit.
        s.route(API + "v1/refresh/operator", r -> {
            JSONObject user = s.users.get(r.userId), truck = s.find("trucks", r.get("truckId"));
            if (user == null || truck == null || truck.optInt("userId") != r.userId || !truck.optString("carstatus").equals("1")) {
                return TruckServer.fail(user == null ? "请先登录" : "该车辆不在售，无法刷新");
            }
            String credit = user.optInt("freeCount") > 0 ? "freeCount" : "rechargeCount";
            if (user.optInt(credit) < 1) {
                return TruckServer.fail("刷新次数不足");
            }
            put(user, credit, user.optInt(credit) - 1);
            put(truck, "updatetime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
            return TruckServer.ok("刷新成功", null);
        });
        // type "1" bought, "2" sold: the trucks of the user's trades, newest first.
        s.route(API + "v1/customor/gettradelist", r -> {
            JSONObject user = s.userByTel(r.get("loginName"));
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> trucks = new ArrayList<>();
            for (JSONObject trade : all(s.table("trades"), r.get("type").equals("1") ? "buyerId" : "sellerId", user.optString("id"))) {
                JSONObject truck = s.find("trucks", trade.opt("truckId"));
                if (truck != null) {
                    JSONObject row = BuyRoutes.copy(truck);
                    put(row, "tradeTime", trade.optString("tradeTime"));
                    trucks.add(0, row);
                }
            }
            JSONObject reply = TruckServer.ok("", TruckServer.page(trucks, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "totalNumber", trucks.size());
            return reply;
        });
    }
}
