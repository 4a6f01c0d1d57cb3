// Part of the stand-in for the app's server: truck valuation (models with their brand/series/config
// tree, the valuation computed from the evalRules records, past valuations) and the auction list.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

class ValuationRoutes {
    private static final String API = "truck/api/v1/";
    private static final String[] GROUPS = {"Merchant", "Person", "OldTruck"};
    /** Merchants sell above, private sellers at, dealers buy below the value. */
    private static final double[] GROUP_FACTORS = {1.06, 1.0, 0.9};

    static void register(TruckServer s) {
        s.route(API + "evaluation/getEvalInfoCondition", r -> TruckServer.ok("", new JSONArray(s.table("evalModels"))));
        s.route(API + "evaluation/evalInfo", r -> {
            JSONObject lists = json("useList", new JSONArray(), "conditionList", new JSONArray());
            for (JSONObject rule : s.table("evalRules")) {
                JSONArray list = lists.optJSONArray(rule.optString("kind") + "List");
                if (list != null) {
                    list.put(rule.optString("name"));
                }
            }
            return TruckServer.ok("", lists);
        });
        s.route(API + "evaluation/newEvalPrice", r -> {
            JSONObject valuation = json("userId", r.userId, "createTime", System.currentTimeMillis());
            for (String field : new String[]{"typeId", "regDate", "provinceId", "cityId", "brand", "series", "rateId",
                    "power", "driveName", "emissionName", "oilTypeName", "volume", "boxLen"}) {
                put(valuation, field, r.get(field));
            }
            JSONObject answer = evaluate(s, valuation);
            if (answer.optString("resCode").equals("1")) {
                s.insert("valuations", valuation);
            }
            return answer;
        });
        s.route(API + "evaluation/evalInfoList", r -> {
            if (r.userId == 0) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject valuation : s.table("valuations")) {
                if (valuation.optInt("userId") == r.userId) {
                    mine.add(valuation);
                }
            }
            mine.sort((a, b) -> Long.compare(b.optLong("createTime"), a.optLong("createTime")));
            JSONArray rows = new JSONArray();
            JSONArray page = TruckServer.page(mine, TruckServer.number(r.get("page"), 1), 10);
            for (int i = 0; i < page.length(); i++) {
                JSONObject data = evaluate(s, page.optJSONObject(i)).optJSONObject("data");
                rows.put(json("id", page.optJSONObject(i).optInt("id"), "title", data.optString("title"),
                        "datepro", data.optString("datepro"), "price", data.optString("price")));
            }
            JSONObject answer = TruckServer.ok("", rows);
            put(answer, "total", mine.size());
            return answer;
        });
        s.route(API + "evaluation/getEvalInfoDetail", r -> {
            JSONObject valuation = s.find("valuations", r.get("id"));
            return valuation == null || valuation.optInt("userId") != r.userId ? TruckServer.fail("估价记录不存在") : evaluate(s, valuation);
        });
        s.route(API + "bidCarAuction/auctionList", r -> {
            List<JSONObject> rows = new ArrayList<>();
            long now = System.currentTimeMillis();
            for (JSONObject auction : s.table("auctions")) {
                long start = time(auction.optString("startTime")), end = time(auction.optString("endTime"));
                int status = now < start ? 4 : now < end ? 5 : 6;
                if (String.valueOf(status).equals(r.get("tag"))) {
                    rows.add(json("id", auction.opt("id"), "title", auction.opt("title"), "startPrice", auction.opt("startPrice"),
                            "dealPrice", status == 6 ? auction.opt("dealPrice") : null, "numOfPartake", auction.opt("numOfPartake"),
                            "truck", auction.opt("truck"), "truckNum", auction.optJSONArray("truck").length(), "status", status,
                            "countDownTime", status == 4 ? start - now : status == 5 ? end - now : 0, "endTime", auction.opt("endTime")));
                }
            }
            // the soonest to start or end first; ended ones latest first
            rows.sort(Comparator.comparingLong(a -> a.optInt("status") == 6 ? -time(a.optString("endTime")) : a.optLong("countDownTime")));
            return TruckServer.ok("", new JSONArray(rows));
        });
    }

    /** The answer of a valuation: prices as of its createTime, the matching trucks and the truck to sell. */
    private static JSONObject evaluate(TruckServer s, JSONObject v) {
        JSONObject model = null, config = null;
        for (JSONObject m : s.table("evalModels")) {
            if (m.optString("model").equals(v.optString("typeId"))) {
                model = m;
            }
        }
        if (model == null) {
            return TruckServer.fail("请选择车型");
        }
        for (JSONObject brand : list(model.optJSONArray("brands"))) {
            for (JSONObject series : list(brand.optJSONArray("seriesList"))) {
                for (JSONObject c : list(series.optJSONArray("details"))) {
                    if (brand.optString("name").equals(v.optString("brand")) && series.optString("name").equals(v.optString("series"))
                            && c.optString("power").equals(v.optString("power")) && c.optString("driveName").equals(v.optString("driveName"))
                            && c.optString("emissionName").equals(v.optString("emissionName"))) {
                        config = c;
                    }
                }
            }
        }
        if (config == null) {
            return TruckServer.fail("请选择品牌车型");
        }
        Calendar reg = Calendar.getInstance();
        try {
            reg.setTime(new SimpleDateFormat("yyyy-MM", Locale.CHINA).parse(v.optString("regDate")));
        } catch (ParseException e) {
            return TruckServer.fail("请选择上牌时间");
        }
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(v.optLong("createTime"));
        double years = ((at.get(Calendar.YEAR) - reg.get(Calendar.YEAR)) * 12 + at.get(Calendar.MONTH) - reg.get(Calendar.MONTH)) / 12.0;
        if (years < 0) {
            return TruckServer.fail("请选择有效的时间");
        }
        JSONObject newness = rule(s, "newness", v.optString("rateId")), city = rule(s, "city", v.optString("cityId"));
        JSONObject place = s.find("cities", v.optString("cityId"));
        if (newness == null || v.optString("cityId").isEmpty()) {
            return TruckServer.fail(newness == null ? "请选择车辆成新率" : "请选择车辆所在地");
        }
        double newPrice = config.optDouble("price");
        double yearFactor = rule(s, "year", "").optDouble("factor");
        double base = newPrice * newness.optDouble("factor") * (city == null ? 1 : city.optDouble("factor"));
        String title = v.optString("brand") + v.optString("series") + " " + v.optString("typeId") + " " + v.optString("power") + "匹 "
                + v.optString("emissionName") + " " + v.optString("driveName") + " " + v.optString("oilTypeName");
        String[] ym = v.optString("regDate").split("-");
        JSONObject data = json("title", title, "price", newPrice,
                "datepro", ym[0] + "年" + ym[1] + "月上牌" + (place == null ? "" : " | " + place.optString("name")),
                "lastYear", (at.get(Calendar.YEAR) - 1) + "年", "thisYear", at.get(Calendar.YEAR) + "年",
                "nextYear", (at.get(Calendar.YEAR) + 1) + "年");
        for (int g = 0; g < GROUPS.length; g++) {
            double value = base * GROUP_FACTORS[g] * Math.pow(yearFactor, years);
            double last = Math.min(base * GROUP_FACTORS[g] * Math.pow(yearFactor, Math.max(years - 1, 0)), newPrice);
            double next = value * yearFactor;
            String n = GROUPS[g], key = g == 2 ? "oldTruck" : n.toLowerCase(Locale.ROOT);
            put(data, key, json("fine" + n + "Price", band(value, 1.03, 1.07), "mid" + n + "Price", band(value, 0.98, 1.02),
                    "bad" + n + "Price", band(value, 0.9, 0.97), "avlLastYear" + n + "Price", round(last),
                    "avlThisYear" + n + "Price", round(value), "avlNextYear" + n + "Price", round(next),
                    "del" + n + "Price", round(newPrice - value), "delNextYear" + n + "Price", round(value - next),
                    g == 2 ? "oldTrucks" : key + "Trucks", trucks(s, v, g)));
        }
        JSONObject answer = TruckServer.ok("估价成功!", data);
        put(answer, "backup", json("modelName", v.optString("typeId"), "modelkey", model.optString("modelkey"),
                "brandName", v.optString("brand"), "seriesName", v.optString("series"), "driveformStr", v.optString("driveName"),
                "fuelName", v.optString("oilTypeName"), "emissionStr", v.optString("emissionName"), "power", v.optString("power"),
                "cardtime", v.optString("regDate"), "tankVolume", v.optString("volume"), "bodySize", v.optString("boxLen")).toString());
        return answer;
    }

    /** Trucks of the model, brand and series on sale: by shops (group 0), by private sellers (1), or all (2). */
    private static JSONArray trucks(TruckServer s, JSONObject v, int group) {
        JSONArray out = new JSONArray();
        for (JSONObject truck : s.table("trucks")) {
            if (truck.optString("modelName").equals(v.optString("typeId")) && truck.optString("brandName").equals(v.optString("brand"))
                    && truck.optString("seriesName").equals(v.optString("series")) && truck.optString("carstatus").equals("1")
                    && (group == 2 || truck.optString("shopid").isEmpty() == (group == 1))) {
                out.put(truck);
            }
        }
        return out;
    }

    private static JSONObject rule(TruckServer s, String kind, String key) {
        for (JSONObject rule : s.table("evalRules")) {
            if (rule.optString("kind").equals(kind) && rule.optString("key").equals(key)) {
                return rule;
            }
        }
        return null;
    }

    private static String band(double value, double low, double high) {
        return round(value * low) + "万--" + round(value * high) + "万";
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static List<JSONObject> list(JSONArray array) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            out.add(array.optJSONObject(i));
        }
        return out;
    }

    private static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
