// Part of the stand-in for the app's server: points (the user's total and its records), the daily
// sign-in in a 30-day cycle, the day's tasks, the invite code and the lottery's win records.
package truckserver;

import static truckserver.FinanceRoutes.all;
import static truckserver.FinanceRoutes.now;
import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class TaskRoutes {
    /** Some of these the app names with a double slash after this root; its HTTP client folds it. */
    private static final String API = "truck/api/";
    private static final int CYCLE = 30;

    static void register(TruckServer s) {
        s.route(API + "v1/customerTaskActive/userlist", r -> {
            JSONObject user = s.users.get(r.userId);
            JSONObject reply = user == null ? TruckServer.fail("请先登录") : TruckServer.ok("", null);
            put(reply, "integration", user == null ? "" : String.valueOf(user.optInt("integration")));
            return reply;
        });
        // The days of the cycle: those of the current run of daily sign-ins carry their record's id.
        s.route(API + "v1/signin/getsignindata", r -> {
            if (!s.users.containsKey(r.userId)) {
                return repBody(TruckServer.fail("请先登录"));
            }
            List<JSONObject> run = run(s, r.userId);
            int signed = run.isEmpty() ? 0 : (run.size() - 1) % CYCLE + 1; // days of the current cycle signed
            JSONArray days = new JSONArray();
            for (int day = 1; day <= CYCLE; day++) {
                days.put(json("count", String.valueOf(day), "score", String.valueOf(score(day)),
                        "id", day <= signed ? run.get(signed - day).optString("id") : ""));
            }
            boolean today = !run.isEmpty() && run.get(0).optString("date").equals(LocalDate.now().toString());
            return repBody(json("resCode", 1, "isSigned", today, "appSignins", days));
        });
        s.route(API + "v1/signin/signSuc", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null) {
                return repBody(TruckServer.fail("请先登录"));
            }
            List<JSONObject> run = run(s, r.userId);
            if (!run.isEmpty() && run.get(0).optString("date").equals(LocalDate.now().toString())) {
                return repBody(TruckServer.fail("今天已经签到过了"));
            }
            int score = score(run.size() % CYCLE + 1);
            s.insert("signins", json("userId", r.userId, "date", LocalDate.now().toString()));
            earn(s, user, "12", score);
            return repBody(TruckServer.ok("签到成功，获得" + score + "积分", null));
        });
        // Each task counted today (shares as stored, the others by the points they earned), at most its maxCount.
        s.route(API + "v1/customerTaskActive/mytask", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            JSONArray tasks = new JSONArray();
            int points = 0;
            for (JSONObject task : s.table("tasks")) {
                List<JSONObject> done = "13".equals(task.optString("operatetype")) ? all(mine(s, "shares", r.userId), "date", LocalDate.now().toString())
                        : today(all(mine(s, "integrationRecords", r.userId), "operatetype", task.optString("operatetype")));
                int count = Math.min(done.size(), task.optInt("maxCount"));
                points += count * task.optInt("score");
                tasks.put(json("name", task.optString("name"), "count", String.valueOf(count), "maxCount", task.optString("maxCount")));
            }
            JSONObject reply = TruckServer.ok("", null);
            put(reply, "dayintegration", String.valueOf(points));
            put(reply, "customerTaskActives", tasks);
            return reply;
        });
        s.route(API + "v1/integrationrecord/list", r -> s.users.containsKey(r.userId)
                ? TruckServer.ok("", page(mine(s, "integrationRecords", r.userId), r)) : TruckServer.fail("请先登录"));
        s.route(API + "v1/lottery/cjlist", r -> s.users.containsKey(r.userId)
                ? TruckServer.ok("", json("couponSendList", page(mine(s, "lotteryRecords", r.userId), r))) : TruckServer.fail("请先登录"));
        // The user's own code, made once from the user's id.
        s.route(API + "v1/customor/invitecode", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            if (user.optString("invitecode").isEmpty()) {
                put(user, "invitecode", String.format("WN%04d", 8000 + r.userId));
            }
            JSONObject reply = TruckServer.ok("", null);
            put(reply, "invitecode", user.optString("invitecode"));
            return reply;
        });
    }

    /** The app reads these answers from a repBody object. */
    private static JSONObject repBody(JSONObject body) {
        JSONObject reply = TruckServer.ok(body.optString("resMsg"), null);
        put(reply, "repBody", body);
        return reply;
    }

    /** A sign-in's points by its day of the cycle: 100 the last day, 50 the 15th, 20 each 7th, else 5. */
    private static int score(int day) {
        return day == CYCLE ? 100 : day == 15 ? 50 : day % 7 == 0 ? 20 : 5;
    }

    static void earn(TruckServer s, JSONObject user, String operatetype, int score) {
        put(user, "integration", user.optInt("integration") + score);
        s.insert("integrationRecords", json("userId", user.optInt("id"), "status", 0, "operatetype", operatetype,
                "createtime", now(), "score", score));
    }

    /** The user's sign-ins on consecutive days up to today or yesterday, newest first. */
    private static List<JSONObject> run(TruckServer s, int userId) {
        List<JSONObject> run = new ArrayList<>();
        List<JSONObject> signins = mine(s, "signins", userId);
        signins.sort((a, b) -> b.optString("date").compareTo(a.optString("date")));
        LocalDate day = LocalDate.now();
        for (JSONObject signin : signins) {
            LocalDate date = LocalDate.parse(signin.optString("date"));
            if (date.equals(day) || run.isEmpty() && date.equals(day.minusDays(1))) {
                run.add(signin);
                day = date.minusDays(1);
            }
        }
        return run;
    }

    /** The user's records of this kind, newest first. */
    private static List<JSONObject> mine(TruckServer s, String kind, int userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : all(s.table(kind), "userId", String.valueOf(userId))) {
            out.add(0, record);
        }
        return out;
    }

    private static List<JSONObject> today(List<JSONObject> records) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : records) {
            if (record.optString("createtime").startsWith(LocalDate.now().toString())) {
                out.add(record);
            }
        }
        return out;
    }

    private static JSONArray page(List<JSONObject> records, TruckServer.Request r) {
        return TruckServer.page(records, TruckServer.number(r.get("page"), 1), TruckServer.number(r.get("size"), 10));
    }
}
