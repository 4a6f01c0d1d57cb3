// Part of the stand-in for the app's server: the user's messages (status "1" pushed messages, "2"
// price drops) with their counts, reading and deleting; subscriptions (the preferences form and its
// summary, the older list of subscriptions) and the trucks on sale that match them; virtual-number
// call records.
package truckserver;

import static truckserver.FinanceRoutes.all;
import static truckserver.FinanceRoutes.now;
import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MessageRoutes {
    private static final String API = "truck/api/";
    private static final int PAGE_SIZE = 10;
    /** The subscription's criteria: its key, the table of the choices, the reply's keys in the form and in the summary. */
    private static final String[][] CHOICES = {{"brandIds", "brands", "allBrandKey", "subBrands"}, {"modelIds", "models", "modelKey", "subModels"},
            {"priceIds", "prices", "priceKey", "subPrices"}, {"mileageIds", "mileages", "mileageKey", "subMileages"},
            {"ages", "truckAges", "truckAgeKey", "subTruckAges"}};

    static void register(TruckServer s) {
        s.route(API + "v2/msg/getMsgCount", r -> s.users.containsKey(r.userId) ? TruckServer.ok("", json(
                "msgCount", unread(messages(s, r.userId, "1")), "cutPriceCount", unread(messages(s, r.userId, "2")),
                "subscribeCount", unread(subscribed(s, r.userId)))) : TruckServer.fail("请先登录"));
        // The messages of a status, newest first; the older list (no status) gets all of them in its own form.
        s.route(API + "v2/msg/list", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> messages = messages(s, r.userId, r.get("status"));
            JSONArray page = TruckServer.page(messages, TruckServer.number(r.get("page"), 1), PAGE_SIZE);
            if (!r.get("status").isEmpty()) {
                return TruckServer.ok("", json("msgsList", page, "totalNumber", messages.size()));
            }
            JSONArray older = new JSONArray();
            for (int i = 0; i < page.length(); i++) {
                JSONObject m = page.optJSONObject(i);
                older.put(json("id", m.opt("id"), "mesId", m.opt("id"), "msgTitle", m.opt("title"), "msg", m.opt("content"),
                        "createdate", m.opt("showDate"), "isread", m.opt("isRead"), "msgMode", m.opt("status"),
                        "msgModeStr", "1".equals(m.optString("status")) ? "推送消息" : "降价通知"));
            }
            JSONObject reply = TruckServer.ok("", older);
            put(reply, "totalNumber", messages.size());
            return reply;
        });
        // One message, now read, with the truck it is about.
        s.route(API + "v2/msg/detail", r -> {
            JSONObject message = s.find("messages", r.get("id"));
            if (message == null || message.optInt("userId") != r.userId) {
                return TruckServer.fail("消息不存在");
            }
            put(message, "isRead", "1");
            JSONObject truck = s.find("trucks", message.optString("truckId"));
            return TruckServer.ok("", json("msg", message, "truckInfo", truck == null ? new JSONObject() : json("id", truck.opt("id"),
                    "titleStr", truck.optString("title").replace("$$", ""), "title", truck.opt("title"), "price", truck.opt("price"), "imgThumbnail", truck.opt("imgThumbnail"))));
        });
        // All messages of a status read; or (type) the subscription trucks read ("0") or the read ones deleted ("1").
        s.route(API + "v2/msg/readAll", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            if (r.params.containsKey("type")) {
                for (JSONObject truck : subscribed(s, r.userId)) {
                    if ("0".equals(r.get("type")) || "1".equals(truck.optString("subRead"))) {
                        mark(s, r.userId, truck.optString("id"), "0".equals(r.get("type")) ? "1" : "0");
                    }
                }
            } else {
                for (JSONObject message : messages(s, r.userId, r.get("status"))) {
                    put(message, "isRead", "1");
                }
            }
            return TruckServer.ok("操作成功", null);
        });
        // type "0": the message of this id; "1": all messages of the status.
        s.route(API + "v2/msg/delmsg", r -> {
            List<JSONObject> gone = messages(s, r.userId, r.get("status"));
            gone.removeIf(m -> "0".equals(r.get("type")) && !m.optString("id").equals(r.get("id")));
            if (gone.isEmpty()) {
                return TruckServer.fail("消息不存在");
            }
            s.table("messages").removeAll(gone);
            return TruckServer.ok("删除成功", null);
        });

        s.route(API + "v2/subscribe/mySubInfo", r -> subscription(s, r, false));
        s.route(API + "v2/subscribe/editSubInfo", r -> subscription(s, r, true));
        // A new subscription: the preferences form (power 0-600, 600 = no upper limit) or the older form (series, first registration).
        s.route(API + "v2/subscribe/create", r -> {
            int min = TruckServer.number(r.get("minPower").isEmpty() ? "0" : r.get("minPower"), -1);
            int max = TruckServer.number(r.get("maxPower").isEmpty() ? "600" : r.get("maxPower"), -1);
            if (!s.users.containsKey(r.userId) || min < 0 || max > 600 || min > max) {
                return TruckServer.fail(s.users.containsKey(r.userId) ? "马力范围应在0-600匹之间" : "请先登录");
            }
            JSONObject sub = json("userId", r.userId, "seriesId", r.get("seriesId"), "minPower", min, "maxPower", max, "createtime", now());
            for (String[] choice : CHOICES) {
                put(sub, choice[0], r.get(choice[0]));
            }
            if (!r.get("regTime").isEmpty()) {
                put(sub, "ages", r.get("regTime"));
            }
            s.insert("subscriptions", sub);
            return TruckServer.ok("订阅成功", null);
        });
        s.route(API + "v1/subscribe/sublist", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject sub : all(s.table("subscriptions"), "userId", String.valueOf(r.userId))) {
                JSONObject brand = s.find("brands", sub.optString("brandIds").split(",")[0]), series = null;
                for (int i = 0; brand != null && i < brand.optJSONArray("seriesList").length(); i++) {
                    series = sub.optString("seriesId").equals(brand.optJSONArray("seriesList").optJSONObject(i).optString("id"))
                            ? brand.optJSONArray("seriesList").optJSONObject(i) : series;
                }
                list.put(json("id", sub.opt("id"), "bandInfoStr", names(s, sub, CHOICES[0], ""), "truckSeriesStr", series == null ? "" : series.optString("title"),
                        "truckModelStr", names(s, sub, CHOICES[1], ""), "priceTypeStr", names(s, sub, CHOICES[2], "万"),
                        "mileageTypeStr", names(s, sub, CHOICES[3], "万公里"), "newcardtime", names(s, sub, CHOICES[4], "年")));
            }
            JSONObject reply = s.users.containsKey(r.userId) ? TruckServer.ok("", list) : TruckServer.fail("请先登录");
            put(reply, "totalNumber", list.length());
            return reply;
        });
        s.route(API + "v1/subscribe/del", r -> {
            List<String> ids = Arrays.asList(r.get("ids").split(","));
            s.table("subscriptions").removeIf(sub -> sub.optInt("userId") == r.userId && ids.contains(sub.optString("id")));
            return TruckServer.ok("删除成功", null);
        });
        // The trucks on sale that match one subscription.
        s.route(API + "v1/subscribe/trucks", r -> {
            JSONObject sub = s.find("subscriptions", r.get("id"));
            if (sub == null || sub.optInt("userId") != r.userId) {
                return TruckServer.fail("订阅不存在");
            }
            List<JSONObject> trucks = new ArrayList<>();
            for (JSONObject truck : HomeRoutes.newest(s.table("trucks"))) {
                if (matches(s, sub, truck)) {
                    trucks.add(truck);
                }
            }
            JSONObject reply = TruckServer.ok("", TruckServer.page(trucks, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "totalNumber", trucks.size());
            return reply;
        });
        // The subscription feedback: the trucks matching any of the user's subscriptions, less those deleted.
        s.route(API + "v2/subscribe/truckList", r -> {
            List<JSONObject> trucks = subscribed(s, r.userId);
            JSONObject reply = s.users.containsKey(r.userId)
                    ? TruckServer.ok("", TruckServer.page(trucks, TruckServer.number(r.get("page"), 1), PAGE_SIZE)) : TruckServer.fail("请先登录");
            put(reply, "totalNumber", trucks.size());
            return reply;
        });
        // type "0": the truck taken off the user's feedback; "1": read.
        s.route(API + "v2/subscribe/delOrUpdateSubTruckRcord", r -> {
            if (s.find("trucks", r.get("id")) == null || !s.users.containsKey(r.userId)) {
                return TruckServer.fail("车辆不存在");
            }
            mark(s, r.userId, r.get("id"), "0".equals(r.get("type")) ? "0" : "1");
            return TruckServer.ok("0".equals(r.get("type")) ? "删除成功" : "", null);
        });

        s.route(API + "v1/callServiceHW/list", r -> {
            List<JSONObject> records = all(s.table("callRecords"), "userId", String.valueOf(r.userId));
            JSONArray page = TruckServer.page(records, TruckServer.number(r.get("page"), 1), PAGE_SIZE), results = new JSONArray();
            for (int i = 0; i < page.length(); i++) {
                JSONObject call = page.optJSONObject(i), truck = s.find("trucks", call.optString("truckId"));
                results.put(json("id", call.opt("id"), "passNo", call.opt("passNo"), "updateTimeStr", call.opt("updateTimeStr"),
                        "truckId", call.optString("truckId"), "truckTitle", truck == null ? "" : truck.optString("title").replace("$$", ""),
                        "showImage", truck == null ? "" : truck.opt("imgThumbnail")));
            }
            return s.users.containsKey(r.userId) ? TruckServer.ok("", json("callRecords", json("results", results,
                    "totalPage", (records.size() + PAGE_SIZE - 1) / PAGE_SIZE))) : TruckServer.fail("请先登录");
        });
        s.route(API + "v1/callServiceHW/detail", r -> {
            JSONObject call = s.find("callRecords", r.get("recordId"));
            return call == null || call.optInt("userId") != r.userId ? TruckServer.fail("通话记录不存在")
                    : TruckServer.ok("", json("callRecordDetails", call.optJSONArray("details")));
        });
        // Calling back goes through the record's virtual number.
        s.route(API + "v1/callServiceHW/contact", r -> {
            JSONObject call = s.find("callRecords", r.get("id"));
            return call == null || call.optInt("userId") != r.userId ? TruckServer.fail("通话记录不存在")
                    : TruckServer.ok("", call.optString("virtualNumber"));
        });
    }

    private static List<JSONObject> messages(TruckServer s, int userId, String status) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject m : all(s.table("messages"), "userId", String.valueOf(userId))) {
            if (status.isEmpty() || status.equals(m.optString("status"))) {
                out.add(0, m);
            }
        }
        return out;
    }

    private static int unread(List<JSONObject> records) {
        return all(records, "isRead", "0").size() + all(records, "subRead", "0").size();
    }

    /** The user's mark ("1" read, "0" deleted) on a truck of the subscription feedback, or null. */
    private static JSONObject mark(TruckServer s, int userId, String truckId, String state) {
        for (JSONObject mark : all(s.table("subTruckMarks"), "userId", String.valueOf(userId))) {
            if (mark.optString("truckId").equals(truckId)) {
                if (state != null && !"0".equals(mark.optString("state"))) {
                    put(mark, "state", state);
                }
                return mark;
            }
        }
        return state == null ? null : s.insert("subTruckMarks", json("userId", userId, "truckId", truckId, "state", state));
    }

    /** The trucks on sale matching any of the user's subscriptions (not deleted), with their read state, newest first. */
    private static List<JSONObject> subscribed(TruckServer s, int userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject truck : HomeRoutes.newest(s.table("trucks"))) {
            for (JSONObject sub : all(s.table("subscriptions"), "userId", String.valueOf(userId))) {
                JSONObject mark = mark(s, userId, truck.optString("id"), null);
                if (matches(s, sub, truck) && (mark == null || !"0".equals(mark.optString("state")))) {
                    out.add(json("id", truck.opt("id"), "titleStr", truck.optString("title").replace("$$", ""), "price", truck.opt("price"), "imgThumbnail",
                            truck.opt("imgThumbnail"), "createtime", truck.opt("updatetime"), "subId", sub.opt("id"), "subRead", mark == null ? "0" : "1"));
                    break;
                }
            }
        }
        return out;
    }

    /** Whether the truck is on sale and of the subscription's brands, series, types, price, mileage and age ranges and power (600: no limit). */
    private static boolean matches(TruckServer s, JSONObject sub, JSONObject truck) {
        double age = LocalDate.now().getYear() - TruckServer.number(truck.optString("cardtime").split("-")[0], 0);
        double[] values = {truck.optDouble("brandId"), truck.optDouble("modelId"), truck.optDouble("price"), truck.optDouble("mileage"), age};
        for (int c = 0; c < CHOICES.length; c++) {
            boolean any = sub.optString(CHOICES[c][0]).isEmpty();
            for (String id : sub.optString(CHOICES[c][0]).split(",")) {
                JSONObject choice = s.find(CHOICES[c][1], id);
                String[] range = choice == null ? new String[0] : (choice.optString("title") + " ").split("-");
                any |= c < 2 ? id.equals(String.valueOf((long) values[c])) : range.length == 2
                        && values[c] >= TruckServer.number(range[0].trim(), 0) && values[c] <= TruckServer.number(range[1].trim(), Integer.MAX_VALUE);
            }
            if (!any) {
                return false;
            }
        }
        int power = truck.optInt("power");
        return "1".equals(truck.optString("carstatus")) && (sub.optString("seriesId").isEmpty() || sub.optString("seriesId").equals(truck.optString("seriesId")))
                && power >= sub.optInt("minPower") && (sub.optInt("maxPower") >= 600 || power <= sub.optInt("maxPower"));
    }

    /** The form (all choices, the subscribed ones marked) or the summary (the subscribed choices) of the user's newest subscription. */
    private static JSONObject subscription(TruckServer s, TruckServer.Request r, boolean edit) {
        if (!s.users.containsKey(r.userId)) {
            return TruckServer.fail("请先登录");
        }
        List<JSONObject> subs = all(s.table("subscriptions"), "userId", String.valueOf(r.userId));
        JSONObject sub = subs.isEmpty() ? json("minPower", 0, "maxPower", 600) : subs.get(subs.size() - 1);
        boolean form = edit || subs.isEmpty();
        JSONObject data = json("minPower", sub.optInt("minPower"), "maxPower", sub.optInt("maxPower"));
        for (String[] choice : CHOICES) {
            List<String> chosen = Arrays.asList(sub.optString(choice[0]).split(","));
            JSONArray list = new JSONArray(), hot = new JSONArray();
            for (JSONObject record : s.table(choice[1])) {
                JSONObject item = json("id", record.opt("id"), "name", record.opt("name"), "title", record.opt("title"),
                        "subscribe", chosen.contains(record.optString("id")) ? "1" : "0");
                if (form || chosen.contains(record.optString("id"))) {
                    list.put(item);
                }
                if (record.optInt("hot") == 1) {
                    hot.put(item);
                }
            }
            put(data, form ? choice[2] : choice[3], list);
            if (form && choice == CHOICES[0]) {
                put(data, "showBrandKey", hot);
            }
        }
        JSONObject reply = TruckServer.ok("", data);
        put(reply, "skipType", form ? "1" : "0");
        return reply;
    }

    /** The names of the subscription's choices of one kind, as labels ("-5" 5万以下, "20-" 20万以上). */
    private static String names(TruckServer s, JSONObject sub, String[] choice, String unit) {
        List<String> names = new ArrayList<>();
        for (String id : sub.optString(choice[0]).split(",")) {
            JSONObject record = s.find(choice[1], id);
            String name = record == null ? "" : record.has("name") ? record.optString("name") : record.optString("title");
            names.add(name.startsWith("-") ? name.substring(1) + unit + "以下" : name.endsWith("-") && !name.isEmpty()
                    ? name.substring(0, name.length() - 1) + unit + "以上" : name.isEmpty() ? "" : name + unit);
        }
        return String.join(",", names).replaceAll("^,+|,+$", "");
    }
}
