// Part of the stand-in for the app's server: the points mall. The user's points (the user's
// "integration"), daily sign-ins in a 7-day round ("signIns", each day's points in "signDays"),
// gifts exchanged for points to the user's address ("gifts", "exchanges"), the points history
// ("scoreRecords") and the lucky-draw wins ("luckyRecords").
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class IntegralRoutes {
    private static final String API = "truck-activity-web/api/v1/";
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(TruckServer s) {
        s.route(API + "sign/home", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            int streak = streak(s, r.userId);
            JSONArray days = new JSONArray(), hot = new JSONArray(), all = new JSONArray();
            for (JSONObject day : s.table("signDays")) {
                days.put(json("day", day.optInt("day"), "score", day.optInt("score"), "isSign", day.optInt("day") <= streak % 7 || streak % 7 == 0 && streak > 0 ? 1 : 0));
            }
            for (JSONObject gift : s.table("gifts")) {
                JSONObject shown = json("id", gift.optInt("id"), "giftImage", gift.optString("giftImage"), "giftName", gift.optString("giftName"),
                        "giftScore", gift.optInt("giftScore"));
                all.put(shown);
                if (gift.optInt("hot") == 1 && hot.length() < 3) {
                    hot.put(shown);
                }
            }
            return TruckServer.ok("", json("signList", days, "hotGiftList", hot, "allGiftList", all,
                    "totalScore", user.optInt("integration"), "isTodaySign", signed(s, r.userId, LocalDate.now()) ? 1 : 0));
        });
        // The next day of the round brings its points; a second sign-in on one day is refused (2).
        s.route(API + "sign/daySign", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            } else if (signed(s, r.userId, LocalDate.now())) {
                return json("resCode", "2", "resMsg", "今天已签到", "data", null);
            }
            int day = streak(s, r.userId) % 7 + 1, score = 0;
            for (JSONObject points : s.table("signDays")) {
                score = points.optInt("day") == day ? points.optInt("score") : score;
            }
            s.insert("signIns", json("userId", r.userId, "date", LocalDate.now().toString()));
            earn(s, r.userId, "每日签到", score);
            return TruckServer.ok("签到成功", json("score", score, "backScore", 0, "back", 0));
        });
        s.route(API + "score/getGiftDetail", r -> {
            JSONObject gift = s.find("gifts", r.get("giftId"));
            return gift == null ? TruckServer.fail("商品不存在") : TruckServer.ok("", json("giftImage", gift.optString("giftImage"),
                    "giftName", gift.optString("giftName"), "giftScore", gift.optInt("giftScore"), "giftDescription", gift.optString("giftDescription")));
        });
        // Whether the caller may exchange the gift: 0 yes, 1 none left, 2 too few points, 3 no address.
        s.route(API + "exchange/avail", r -> {
            JSONObject gift = s.find("gifts", r.get("giftId")), user = s.users.get(r.userId);
            if (gift == null || user == null) {
                return TruckServer.fail(user == null ? "请先登录" : "商品不存在");
            }
            int type = refused(user, gift);
            return TruckServer.ok("", json("type", type, "tips", type == 2 ? "积分不足，还差" + (gift.optInt("giftScore") - user.optInt("integration")) + "积分" : ""));
        });
        s.route(API + "exchange/saveExchange", r -> {
            JSONObject gift = s.find("gifts", r.get("giftId")), user = s.users.get(r.userId);
            if (gift == null || user == null || refused(user, gift) != 0) {
                return TruckServer.fail(user == null ? "请先登录" : "无法兑换该商品");
            }
            put(gift, "stock", gift.optInt("stock") - 1);
            s.insert("exchanges", json("userId", r.userId, "giftId", gift.optInt("id"), "giftName", gift.optString("giftName"),
                    "image", gift.optString("giftImage"), "score", gift.optInt("giftScore"), "createTime", LocalDateTime.now().format(SECONDS),
                    "status", 0, "expressCompany", "", "expressOrderNo", "", "address", user.optJSONObject("address")));
            earn(s, r.userId, "兑换" + gift.optString("giftName"), -gift.optInt("giftScore"));
            return TruckServer.ok("兑换成功", null);
        });
        s.route(API + "exchange/exchangeList", r -> TruckServer.ok("", new JSONArray(newestFirst(s, "exchanges", r.userId))));
        s.route(API + "score/scoreList", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> records = newestFirst(s, "scoreRecords", r.userId);
            return TruckServer.ok("", json("recordList", TruckServer.page(records, TruckServer.number(r.get("page"), 1), PAGE_SIZE),
                    "total", records.size(), "totalScore", user.optInt("integration")));
        });
        s.route(API + "score/myLuckRecord", r -> TruckServer.ok("", json("scoreLuckyRecords", new JSONArray(newestFirst(s, "luckyRecords", r.userId)))));
    }

    private static int refused(JSONObject user, JSONObject gift) {
        return gift.optInt("stock") < 1 ? 1 : user.optInt("integration") < gift.optInt("giftScore") ? 2 : user.has("address") ? 0 : 3;
    }

    /** Points earned (or spent, below 0) are added to the user's and kept in the history. */
    private static void earn(TruckServer s, int userId, String source, int score) {
        JSONObject user = s.users.get(userId);
        put(user, "integration", user.optInt("integration") + score);
        s.insert("scoreRecords", json("userId", userId, "sourceName", source, "createTime", LocalDateTime.now().format(SECONDS), "score", score));
    }

    private static boolean signed(TruckServer s, int userId, LocalDate day) {
        for (JSONObject sign : s.table("signIns")) {
            if (sign.optInt("userId") == userId && sign.optString("date").equals(day.toString())) {
                return true;
            }
        }
        return false;
    }

    /** The days in a row the user signed in, up to today (or yesterday, before today's sign-in). */
    private static int streak(TruckServer s, int userId) {
        LocalDate day = LocalDate.now();
        if (!signed(s, userId, day)) {
            day = day.minusDays(1);
        }
        int streak = 0;
        for (; signed(s, userId, day); day = day.minusDays(1)) {
            streak++;
        }
        return streak;
    }

    private static List<JSONObject> newestFirst(TruckServer s, String kind, int userId) {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject record : s.table(kind)) {
            if (record.optInt("userId") == userId) {
                mine.add(record);
            }
        }
        Collections.reverse(mine);
        return mine;
    }
}
