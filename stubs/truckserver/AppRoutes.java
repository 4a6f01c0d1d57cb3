// Part of the stand-in for the app's server: what the app asks for at start-up (the condition data
// of the filters, the newest version and its package, the launch image, the sell description) and
// the caller's shop state; and the app's usage records.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AppRoutes {
    private static final String API = "truck/api/";

    static void register(TruckServer s) {
        s.route(API + "v1/truck/condition", r -> {
            JSONArray provinceKey = new JSONArray();
            for (JSONObject province : s.table("provinces")) {
                JSONArray cities = new JSONArray();
                for (JSONObject city : s.table("cities")) {
                    if (city.optInt("provinceId") == province.optInt("id")) {
                        cities.put(city);
                    }
                }
                provinceKey.put(json("id", province.opt("id"), "name", province.opt("name"), "shtCityList", cities));
            }
            JSONArray hot = new JSONArray();
            for (JSONObject brand : s.table("brands")) {
                if (brand.optInt("hot") == 1) {
                    hot.put(brand);
                }
            }
            return TruckServer.ok("", json("cityKey", list(s.table("cities")), "purchasecitykey", list(s.table("cities")),
                    "tProvinces", list(s.table("provinces")), "provinceKey", provinceKey,
                    "brandkey", list(s.table("brands")), "hotkey", hot, "modelkey", list(s.table("models")),
                    "pricekey", list(s.table("prices")), "mileagekey", list(s.table("mileages")),
                    "sourcekey", list(s.table("sources")), "motorKey", list(s.table("motors")),
                    "emissions", list(s.table("emissions")), "trailers", list(s.table("trailers")),
                    "cargos", list(s.table("cargos")), "colors", list(s.table("colors"))));
        });
        // The newest version of the platform; the app compares its versioncode with its own.
        s.route(API + "v1/appversion/ulastVersion", r -> {
            JSONObject newest = null;
            for (JSONObject version : s.table("versions")) {
                if (version.optString("platform").equals(r.get("platform"))
                        && (newest == null || version.optInt("versioncode") > newest.optInt("versioncode"))) {
                    newest = version;
                }
            }
            if (newest == null) {
                return TruckServer.fail("已是最新版本");
            }
            return json("resCode", "1", "resMsg", "", "repBody", json("versioncode", newest.optInt("versioncode"),
                    "name", newest.optString("name"), "updateflag", newest.optString("updateflag"),
                    "description", newest.optString("description"), "url", s.baseUrl() + newest.optString("file")));
        });
        // The launch image for the screen size code the app sends (5, 6 or 7).
        s.route(API + "v1/banner/welcome", r -> {
            for (JSONObject welcome : s.table("welcomes")) {
                if (welcome.optString("code").equals(r.get("code"))) {
                    return json("resCode", "1", "resMsg", "", "repBody", json("url", s.baseUrl() + welcome.optString("url"),
                            "jumpUrl", welcome.optString("jumpUrl"), "jumptype", welcome.optString("jumptype"),
                            "andriodUrl", welcome.optString("andriodUrl"), "title", welcome.optString("title")));
                }
            }
            return TruckServer.fail("暂无启动图");
        });
        // The app keeps the whole reply and reads the questions of plan 1 and 2 from its top level.
        s.route(API + "v1/truck/getSellTruckContent", r -> {
            JSONObject reply = TruckServer.ok("", null);
            for (String plan : new String[]{"1", "2"}) {
                JSONArray questions = new JSONArray();
                for (JSONObject desc : s.table("sellDescs")) {
                    if (plan.equals(desc.optString("plan"))) {
                        questions.put(json("title", desc.optString("title"), "desc", desc.optString("desc")));
                    }
                }
                put(reply, "plan" + plan, questions);
            }
            return reply;
        });
        // The app's usage records (pages, taps, failed requests), kept as sent.
        s.route("gacl-collect/analysisdata/receive", r -> {
            try {
                JSONArray records = new JSONArray(r.get("data"));
                for (int i = 0; i < records.length(); i++) {
                    s.table("usage").add(records.getJSONObject(i));
                }
                return TruckServer.ok("", null);
            } catch (JSONException e) {
                return TruckServer.fail("数据格式错误");
            }
        });
        s.route(API + "v1/shop/shopState", r -> {
            if (s.users.get(r.userId) == null) {
                return TruckServer.fail("请先登录");
            }
            JSONObject shop = shopOf(s, r.userId);
            return TruckServer.ok("", shop == null ? json("shopId", "", "state", "")
                    : json("shopId", shop.optString("id"), "state", shop.optString("state")));
        });
    }

    /** The user's shop, or null. */
    static JSONObject shopOf(TruckServer s, int userId) {
        for (JSONObject shop : s.table("shops")) {
            if (shop.optInt("userId") == userId) {
                return shop;
            }
        }
        return null;
    }

    static JSONArray list(List<JSONObject> records) {
        return new JSONArray(records);
    }
}
