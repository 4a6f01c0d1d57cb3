// Part of the stand-in for the app's server: ask-to-buy posts (list by city, posting, the trucks
// matched to a post), the cities with shops, a promotion slot's cities, appraisers and complaints.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class AskBuyRoutes {
    private static final String API = "truck/api/";
    private static final int PAGE_SIZE = 10;

    static void register(TruckServer s) {
        // The posts of the city (its id; all cities when none is given), newest first.
        s.route(API + "v1/purchase/list", r -> {
            List<JSONObject> posts = HomeRoutes.byField(s.table("purchases"), "seecityid", r.get("city"));
            posts.sort(Comparator.comparing((JSONObject p) -> p.optString("createtime")).thenComparing(p -> p.optInt("id")).reversed());
            JSONObject reply = TruckServer.ok("", TruckServer.page(posts, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "totalNumber", posts.size());
            return reply;
        });
        // A new post (the form as JSON in data); a contact phone other than the user's own needs its SMS code.
        s.route(API + "v1/purchase/create", r -> {
            JSONObject user = s.users.get(r.userId);
            JSONObject post;
            try {
                post = new JSONObject(r.get("data"));
            } catch (JSONException e) {
                return TruckServer.fail("数据格式错误");
            }
            String tel = post.optString("contacttel");
            if (user == null) {
                return TruckServer.fail("请先登录");
            } else if (post.optString("brandids").isEmpty() || tel.isEmpty()) {
                return TruckServer.fail(tel.isEmpty() ? "请填写联系电话" : "请选择品牌");
            } else if (!tel.equals(user.optString("tel")) && !s.checkCode(tel, post.optString("code"))) {
                return TruckServer.fail("验证码错误");
            }
            String title = "";
            for (String id : post.optString("brandids").split(",")) {
                JSONObject brand = s.find("brands", id);
                title += (title.isEmpty() ? "" : "/") + (brand == null ? "" : brand.optString("name"));
            }
            JSONObject model = s.find("models", post.optString("model"));
            put(post, "purTitle", "求购" + title + (model == null ? "" : model.optString("name")));
            put(post, "userId", r.userId);
            put(post, "createtime", LocalDate.now().toString());
            post.remove("code");
            JSONObject reply = TruckServer.ok("发布成功", null);
            put(reply, "purchaseid", s.insert("purchases", post).optString("id"));
            return reply;
        });
        // The trucks on sale of the post's type: those also of its brands and province first (data),
        // the others after them (data2); with no such first ones, the others alone (showType 2).
        s.route(API + "v2/matched/macthedlist", r -> {
            JSONObject post = s.find("purchases", r.get("purchaseId"));
            if (post == null) {
                JSONObject reply = TruckServer.fail("该求购信息不存在");
                put(reply, "resDesc", "该求购信息不存在");
                return reply;
            }
            List<String> brands = Arrays.asList(post.optString("brandids").split(","));
            JSONArray matched = new JSONArray(), others = new JSONArray();
            for (JSONObject truck : HomeRoutes.newest(s.table("trucks"))) {
                if (truck.optString("modelId").equals(post.optString("model")) && !"3".equals(truck.optString("carstatus"))) {
                    boolean near = post.optInt("seeprovince") == 0 || truck.optInt("provinceId") == post.optInt("seeprovince");
                    (near && brands.contains(truck.optString("brandId")) ? matched : others).put(truck);
                }
            }
            JSONObject province = s.find("provinces", post.optString("seeprovince")), city = s.find("cities", post.optString("seecityid"));
            JSONObject district = s.find("districts", post.optString("seedistrict"));
            JSONObject reply = TruckServer.ok("", matched.length() > 0 ? matched : others);
            put(reply, "data2", others);
            put(reply, "showType", matched.length() == 0 ? "2" : others.length() == 0 ? "0" : "1");
            put(reply, "purchaseInfo", json("purTitle", post.opt("purTitle"), "power", post.opt("power"), "carCount", post.optInt("carcount"),
                    "startyear", post.opt("startyear"), "endyear", post.opt("endyear"), "address", post.opt("address"),
                    "provinceName", province == null ? "" : province.optString("name"), "cityName", city == null ? "" : city.optString("name"),
                    "districtName", district == null ? "" : district.optString("name")));
            return reply;
        });
        s.route(API + "v1/shop/shopCities", r -> TruckServer.ok("", cities(s, s.table("shopCities"))));
        // The slot's cities ("status" 1: no place left there); while one is full the slot cannot go
        // nationwide (backup 1).
        s.route(API + "v1/promote/getCities", r -> {
            List<JSONObject> slot = HomeRoutes.byField(s.table("promoteCities"), "slotId", r.get("location"));
            JSONObject reply = TruckServer.ok("", cities(s, slot));
            put(reply, "backup", HomeRoutes.byField(slot, "status", "1").isEmpty() || r.get("location").isEmpty() ? "0" : "1");
            return reply;
        });
        s.route(API + "v1/surveyor/surveyorlist", r -> {
            JSONObject reply = TruckServer.ok("", TruckServer.page(s.table("appraisers"), TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "totalNumber", s.table("appraisers").size());
            return reply;
        });
        s.route(API + "v1/customor/createcomplain", r -> {
            if (s.users.get(r.userId) == null || s.find("trucks", r.get("truckId")) == null) {
                return TruckServer.fail(s.users.get(r.userId) == null ? "请先登录" : "该车辆不存在");
            } else if (r.get("types").isEmpty() || r.get("content").trim().isEmpty()) {
                return TruckServer.fail(r.get("types").isEmpty() ? "请选择投诉原因" : "请填写投诉说明");
            }
            s.insert("complaints", json("userId", r.userId, "truckId", r.get("truckId"), "types", r.get("types"),
                    "content", r.get("content"), "phone", r.get("phone"), "createtime", LocalDate.now().toString()));
            return TruckServer.ok("投诉已提交，我们会尽快处理", null);
        });
    }

    /** The cities the records name (cityId), with their names and first letters, and the record's status. */
    private static JSONArray cities(TruckServer s, List<JSONObject> records) {
        JSONArray out = new JSONArray();
        for (JSONObject record : records) {
            JSONObject city = s.find("cities", record.optString("cityId"));
            if (city != null) {
                out.put(json("id", city.opt("id"), "name", city.opt("name"), "firstLetter", city.opt("firstLetter"),
                        "status", record.optString("status", "0")));
            }
        }
        return out;
    }
}
