// Part of the stand-in for the app's server: what the five pages of the main screen ask for when
// they first show (banners, trucks on sale and their counts, the user's counts), in their plainest
// form; the buy list, the day's count and the browsing history are BuyRoutes', the ask-to-buy list
// AskBuyRoutes'. And the home page's articles, campaign, trade-in brands and hot searches.
package truckserver;

import static truckserver.TruckServer.json;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class HomeRoutes {
    private static final String API = "truck/api/";
    private static final int PAGE_SIZE = 10;

    static void register(TruckServer s) {
        s.route(API + "v1/banner/list", r -> TruckServer.ok("", AppRoutes.list(s.table("banners"))));
        // The newest trucks on sale in the city asked for (all cities when none is given).
        s.route(API + "v1/truck/index", r -> TruckServer.ok("", TruckServer.page(newest(byField(byField(s.table("trucks"), "carstatus", "1"),
                "areaname", r.get("city"))), 1, PAGE_SIZE)));
        // The grids, the top article and the three newest others.
        s.route(API + "v2/truck/indexlist", r -> {
            List<JSONObject> articles = byField(NewsRoutes.newest(s), "isTop", "0");
            JSONArray articlekey = new JSONArray();
            for (int i = 0; i < articles.size() && i < 3; i++) {
                articlekey.put(json("newId", articles.get(i).opt("id"), "title", articles.get(i).opt("title"), "url", articles.get(i).opt("image")));
            }
            List<JSONObject> top = byField(NewsRoutes.newest(s), "isTop", "1");
            return TruckServer.ok("", json("modelkey", AppRoutes.list(s.table("models")), "pricekey", AppRoutes.list(s.table("prices")),
                    "brandkey", AppRoutes.list(s.table("brands")), "articlekey", articlekey, "topArticlekey", top.isEmpty() ? null
                    : json("id", top.get(0).opt("id"), "title", top.get(0).opt("title"), "image", top.get(0).opt("image"))));
        });
        // The campaign running now (status 1), else one to come (status 0); activitymark 1 when none.
        s.route(API + "v1/activity/getActivity", r -> {
            JSONObject found = null;
            for (JSONObject a : s.table("activities")) {
                boolean running = a.optString("startTime").compareTo(FinanceRoutes.now()) <= 0 && FinanceRoutes.now().compareTo(a.optString("endTime")) <= 0;
                found = running || found == null && FinanceRoutes.now().compareTo(a.optString("startTime")) < 0 ? json("activitymark", "0",
                        "status", running ? "1" : "0", "activityTime", a.optString("startTime").substring(0, 10) + "至" + a.optString("endTime").substring(0, 10),
                        "title", a.opt("title"), "content", a.opt("content"), "image", a.opt("image"), "shareUrl", a.opt("shareUrl")) : found;
            }
            return TruckServer.ok("", found == null ? json("activitymark", "1") : found);
        });
        s.route(API + "v1/replacement/get/replacementBrandlist", r -> TruckServer.ok("", AppRoutes.list(s.table("replacementBrands"))));
        s.route(API + "v1/truck/hotSearch", r -> {
            List<JSONObject> hot = new ArrayList<>(s.table("hotSearches"));
            hot.sort((a, b) -> b.optInt("count") - a.optInt("count"));
            JSONArray words = new JSONArray();
            for (JSONObject h : hot) {
                words.put(h.optString("keyword"));
            }
            return TruckServer.ok("", words);
        });
        s.route(API + "v1/truck/getTotalTruckStats", r -> {
            List<Integer> owners = new ArrayList<>();
            for (JSONObject truck : s.table("trucks")) {
                if (!owners.contains(truck.optInt("userId"))) {
                    owners.add(truck.optInt("userId"));
                }
            }
            return TruckServer.ok("", json("truckCount", s.table("trucks").size(), "truckOwnerCount", owners.size()));
        });
        s.route(API + "v1/urecord/mycount", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            return TruckServer.ok("", json("mobile", user.optString("tel"), "nickName", user.optString("nickName"),
                    "photo", user.optString("photo"), "integration", user.optInt("integration"),
                    "shopState", AppRoutes.shopOf(s, r.userId) == null ? "" : AppRoutes.shopOf(s, r.userId).optString("state"),
                    "fbc", byField(s.table("trucks"), "userId", String.valueOf(r.userId)).size(),
                    "purchase", byField(s.table("purchases"), "userId", String.valueOf(r.userId)).size(),
                    "scan", byField(s.table("scans"), "userId", String.valueOf(r.userId)).size()));
        });
    }

    /** The records whose field has the value (compared as text); all of them for an empty value. */
    static List<JSONObject> byField(List<JSONObject> records, String field, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : records) {
            if (value.isEmpty() || value.equals(record.optString(field))) {
                out.add(record);
            }
        }
        return out;
    }

    static List<JSONObject> newest(List<JSONObject> trucks) {
        List<JSONObject> out = new ArrayList<>(trucks);
        out.sort((a, b) -> b.optString("updatetime").compareTo(a.optString("updatetime")));
        return out;
    }
}
