// Part of the stand-in for the app's server: the user's shop membership, the prizes they won and their
// claim (real-name data and address first), and the reward for referred trucks sold (20 yuan a truck)
// with its withdrawals.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MemberRoutes {
    private static final String API = "truck/api/v1/";
    private static final int REWARD_PER_TRUCK = 20;

    static void register(TruckServer s) {
        s.route(API + "shop/memberDetail", r -> {
            JSONObject member = membership(s, r.userId);
            if (member.length() == 0) {
                return TruckServer.fail(s.users.containsKey(r.userId) ? "您还不是门店会员" : "请先登录");
            }
            JSONObject tier = s.find("memberTiers", member.optString("grade"));
            return TruckServer.ok("", json("shopName", member.optString("shopName"), "grade", member.optInt("grade"),
                    "gradeName", tier == null ? "" : tier.optString("name"), "expireTime", member.optString("expireTime")));
        });

        s.route(API + "prize/list", r -> {
            List<JSONObject> prizes = mine(s, "prizes", r.userId);
            JSONObject reply = TruckServer.ok("", json("myPrizeList", TruckServer.page(prizes, TruckServer.number(r.get("page"), 1), 10)));
            put(reply, "backup", prizes.size());
            return reply;
        });
        s.route(API + "prize/realName", r -> {
            JSONObject realName = mine(s, "prizeRealNames", r.userId).stream().findFirst().orElse(null);
            return TruckServer.ok("", realName == null ? json("isRealName", 0) : json("isRealName", 1, "realMsg", realName));
        });
        s.route(API + "prize/saveRealName", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            if (!r.get("idCard").matches("\\d{17}[\\dXx]") || !r.get("mobile").matches("1\\d{10}")) {
                return TruckServer.fail(r.get("mobile").matches("1\\d{10}") ? "身份证号有误" : "请填写正确的手机号码");
            }
            s.table("prizeRealNames").removeAll(mine(s, "prizeRealNames", r.userId));
            JSONObject realName = json("userId", r.userId);
            for (String key : new String[]{"realName", "idCard", "mobile", "province", "city", "district", "address"}) {
                put(realName, key, r.get(key));
            }
            s.insert("prizeRealNames", realName);
            return TruckServer.ok("保存成功", null);
        });
        s.route(API + "prize/accept", r -> {
            JSONObject prize = s.find("prizes", r.get("id"));
            if (prize == null || prize.optInt("userId") != r.userId) {
                return TruckServer.fail("奖品不存在");
            }
            if (prize.optInt("isReceiveAward") != 0) {
                return TruckServer.fail(prize.optInt("isReceiveAward") == 1 ? "奖品已领取" : "奖品已过期");
            }
            if (mine(s, "prizeRealNames", r.userId).isEmpty()) {
                return TruckServer.fail("请先填写领奖信息");
            }
            put(prize, "isReceiveAward", 1);
            return TruckServer.ok("领取成功", null);
        });

        s.route(API + "activity/carList", r -> TruckServer.ok("", new JSONArray(unpaid(s, r.userId))));
        // type: 0 WeChat, 1 Alipay, 2 bank card; account is the WeChat id, Alipay account or card number.
        s.route(API + "activity/addRecord", r -> {
            List<JSONObject> trucks = unpaid(s, r.userId);
            if (trucks.isEmpty()) {
                return TruckServer.fail(s.users.containsKey(r.userId) ? "暂无可提现的车辆" : "请先登录");
            }
            if (r.get("name").isEmpty() || r.get("account").isEmpty() || r.get("mobile").isEmpty()
                    || r.get("type").equals("2") && r.get("idCard").isEmpty()) {
                return TruckServer.fail("请填写完整的提现信息");
            }
            for (JSONObject truck : trucks) {
                put(truck, "withdrawn", true);
            }
            s.insert("withdrawals", json("userId", r.userId, "realName", r.get("name"), "extractNo", r.get("account"),
                    "mobile", r.get("mobile"), "idCard", r.get("idCard"), "type", r.get("type"), "carNum", trucks.size(),
                    "price", trucks.size() * REWARD_PER_TRUCK, "status", "审核中", "carInfo", new JSONArray(trucks),
                    "createTime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"))));
            return TruckServer.ok("提交成功", null);
        });
        s.route(API + "activity/recordList", r -> {
            List<JSONObject> records = mine(s, "withdrawals", r.userId);
            records.sort((a, b) -> b.optInt("id") - a.optInt("id"));
            return TruckServer.ok("", new JSONArray(records));
        });
    }

    /** The user's membership (its grade), empty when the user has none. */
    static JSONObject membership(TruckServer s, int userId) {
        return mine(s, "memberships", userId).stream().findFirst().orElse(new JSONObject());
    }

    private static List<JSONObject> mine(TruckServer s, String kind, int userId) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : s.table(kind)) {
            if (record.optInt("userId") == userId && userId != 0) {
                found.add(record);
            }
        }
        return found;
    }

    /** The user's referred trucks sold whose reward has not been withdrawn yet. */
    private static List<JSONObject> unpaid(TruckServer s, int userId) {
        List<JSONObject> trucks = new ArrayList<>();
        for (JSONObject truck : mine(s, "referralTrucks", userId)) {
            if (!truck.optBoolean("withdrawn")) {
                trucks.add(truck);
            }
        }
        return trucks;
    }
}
