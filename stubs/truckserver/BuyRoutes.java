// Part of the stand-in for the app's server: the buy tab (the truck list and its filters, the day's
// count), truck details, favourites, browsing history, compare, price alerts, loans, purchase
// intentions, my published trucks and auction trucks.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BuyRoutes {
    private static final String API = "truck/api/";
    private static final String LOAN = "truck-finance-web/api/";
    private static final int PAGE_SIZE = 10;

    static void register(TruckServer s) {
        s.route(API + "v3/truck/truckList", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject truck : s.table("trucks")) {
                if ("1".equals(truck.optString("carstatus")) && matches(s, truck, r)) { // on sale
                    found.add(truck);
                }
            }
            found.sort(order(r.get("sortId")));
            if (!found.isEmpty()) { // a buyer who reaches the end of the list is offered the intention form
                JSONObject last = copy(found.get(found.size() - 1));
                put(last, "intentionType", "1");
                found.set(found.size() - 1, last);
            }
            int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            return TruckServer.ok("", json("totalRecords", found.size(), "totalPages", pages,
                    "commonList", TruckServer.page(found, TruckServer.number(r.get("page"), 1), PAGE_SIZE)));
        });
        s.route(API + "v1/truck/getRealTimeToDayTruckCount", r -> {
            int count = 0;
            for (JSONObject truck : s.table("trucks")) {
                count += truck.optString("updatetime").startsWith(LocalDate.now().toString()) ? 1 : 0;
            }
            return TruckServer.ok("", String.valueOf(count));
        });
        brands(s);
        details(s);
        favourites(s);
        requests(s);
        published(s);
        auctions(s);
        s.route(API + "v2/truck/getCoveredCitys", r -> {
            JSONArray covered = new JSONArray();
            for (JSONObject city : s.table("cities")) {
                if (city.optBoolean("covered")) {
                    covered.put(json("id", city.opt("id"), "name", city.opt("name")));
                }
            }
            return TruckServer.ok("", covered);
        });
        s.route(API + "v1/truck/districtsmap", r -> {
            JSONArray districts = new JSONArray();
            for (JSONObject district : s.table("districts")) {
                if (district.optString("cityId").equals(r.get("cityId"))) {
                    districts.put(district);
                }
            }
            return TruckServer.ok("", districts);
        });
    }

    private static void brands(TruckServer s) {
        // The brands making the type (all of them without a type; one with no types, the other
        // brand, goes with every type), and the hot ones among them.
        s.route(API + "v2/truck/getBrandByModel", r -> {
            JSONArray brands = new JSONArray();
            JSONArray hot = new JSONArray();
            for (JSONObject brand : s.table("brands")) {
                JSONArray types = brand.optJSONArray("carTypeIds");
                if (r.get("carTypeId").isEmpty() || types == null || types.toString().contains("\"" + r.get("carTypeId") + "\"")) {
                    JSONObject entry = json("id", brand.opt("id"), "name", brand.opt("name"), "sList", brand.opt("seriesList"));
                    brands.put(entry);
                    if (brand.optInt("hot") == 1) {
                        hot.put(entry);
                    }
                }
            }
            JSONObject reply = TruckServer.ok("", brands);
            put(reply, "backup", hot);
            return reply;
        });
    }

    private static void details(TruckServer s) {
        s.route(API + "v1/truck/details", r -> {
            JSONObject truck = s.find("trucks", r.get("id"));
            if (truck == null) {
                return TruckServer.fail("该车辆不存在");
            }
            JSONObject data = copy(truck);
            put(data, "store", mark(s, "favourites", r.userId, truck) == null ? "2" : "1");
            put(data, "isSetPriceRemind", mark(s, "priceAlerts", r.userId, truck) != null);
            double price = truck.optDouble("price"), down = truck.optDouble("downPayment");
            put(data, "monthPay", String.valueOf(Math.round((price - down) * 10000 / 36)));
            JSONObject reply = detail(data, json("repeatId", truck.opt("repeatId"), "repeatFlag", truck.opt("repeatFlag"),
                    "serviceCost", truck.opt("serviceCost"), "shopName", truck.opt("shopName"), "allImgList", truck.opt("imgList")));
            put(reply, "calllsLogin", false);
            return reply;
        });
        // A look at a truck: counted, and kept as the user's newest look at it.
        s.route(API + "v1/truck/viewrecord", r -> {
            JSONObject truck = s.find("trucks", r.get("id"));
            if (truck == null || s.users.get(r.userId) == null) {
                return TruckServer.fail(truck == null ? "该车辆不存在" : "请先登录");
            }
            put(truck, "viewcount", truck.optInt("viewcount") + 1);
            s.table("scans").remove(mark(s, "scans", r.userId, truck));
            s.insert("scans", json("userId", r.userId, "truckId", truck.optInt("id"), "time", LocalDateTime.now().toString()));
            return TruckServer.ok("", null);
        });
        // Up to four other trucks of the same type on sale, nearest in price first.
        s.route(API + "v1/truck/goodtruck", r -> {
            JSONObject truck = s.find("trucks", r.get("id"));
            List<JSONObject> like = new ArrayList<>();
            for (JSONObject other : s.table("trucks")) {
                if (truck != null && other != truck && other.optString("modelId").equals(truck.optString("modelId"))
                        && "1".equals(other.optString("carstatus"))) {
                    like.add(other);
                }
            }
            like.sort(Comparator.comparingDouble(t -> Math.abs(t.optDouble("price") - truck.optDouble("price"))));
            return TruckServer.ok("", TruckServer.page(like, 1, 4));
        });
        s.route(API + "v2/detect/getPdfImages", r -> {
            for (JSONObject truck : s.table("trucks")) {
                if (!r.get("repeatId").isEmpty() && r.get("repeatId").equals(truck.optString("repeatId"))) {
                    return TruckServer.ok("", truck.optJSONArray("reportImgs"));
                }
            }
            return TruckServer.fail("暂无检测报告");
        });
        s.route(API + "v2/truck/compareTrucks", r -> {
            JSONObject one = s.find("trucks", r.get("id1")), two = s.find("trucks", r.get("id2"));
            if (one == null || two == null) {
                return TruckServer.fail("该车辆不存在");
            }
            JSONArray groups = params(one), right = params(two);
            for (int g = 0; g < groups.length(); g++) {
                JSONArray rows = groups.optJSONObject(g).optJSONArray("data");
                for (int i = 0; i < rows.length(); i++) {
                    JSONObject row = rows.optJSONObject(i);
                    String other = right.optJSONObject(g).optJSONArray("data").optJSONObject(i).optString("value");
                    put(row, "value", new JSONArray().put(row.optString("value")).put(other));
                    put(row, "isEqual", row.optJSONArray("value").optString(0).equals(other));
                }
            }
            return TruckServer.ok("", json("truckOne", one, "truckTwo", two, "compareResult", groups));
        });
    }

    /** A truck's details reply: the truck, its other data and its parameters as rows. */
    private static JSONObject detail(JSONObject truck, JSONObject other) {
        JSONObject reply = TruckServer.ok("", truck);
        put(reply, "otherdata", other);
        put(reply, "basicArray", rows(truck));
        return reply;
    }

    /** The truck's parameters as one list of {key, value, unit} rows. */
    private static JSONArray rows(JSONObject truck) {
        JSONArray basic = new JSONArray();
        JSONArray groups = params(truck);
        for (int g = 0; g < groups.length(); g++) {
            JSONArray rows = groups.optJSONObject(g).optJSONArray("data");
            for (int i = 0; i < rows.length(); i++) {
                basic.put(json("key", rows.optJSONObject(i).opt("title"), "value", rows.optJSONObject(i).opt("value"), "unit", ""));
            }
        }
        return basic;
    }

    private static void auctions(TruckServer s) {
        // A truck of an auction, with the auction's times, state (4 to come, 5 on, 6 over) and
        // whether the caller follows it.
        s.route(API + "v1/bidCarAuction/details", r -> {
            for (JSONObject auction : s.table("auctions")) {
                JSONArray trucks = auction.optJSONArray("truck");
                for (int i = 0; trucks != null && i < trucks.length(); i++) {
                    if (trucks.optJSONObject(i).optString("id").equals(r.get("id"))) {
                        long now = System.currentTimeMillis(), start = time(auction, "startTime"), end = time(auction, "endTime");
                        JSONObject data = copy(trucks.optJSONObject(i));
                        put(data, "auction", json("id", auction.optString("id"), "startTime", auction.opt("startTime"), "endTime", auction.opt("endTime"),
                                "status", now < start ? 4 : now < end ? 5 : 6, "countDownTime", now < start ? start - now : Math.max(end - now, 0),
                                "attentionStatus", attention(s, r.userId, auction.optString("id")) == null ? 0 : 1));
                        JSONObject reply = TruckServer.ok("", data);
                        put(reply, "exArray", rows(data));
                        return reply;
                    }
                }
            }
            return TruckServer.fail("该竞拍车辆不存在");
        });
        // Whether the caller may bid now: real name, signed agreement and enough deposit, in that order.
        s.route(API + "v1/bidCarAuction/myBid", r -> {
            JSONObject user = s.users.get(r.userId), auction = s.find("auctions", r.get("id"));
            if (user == null || auction == null) {
                return TruckServer.fail(user == null ? "请先登录" : "该竞拍不存在");
            }
            double max = auction.optDouble("startPrice");
            for (JSONObject bid : s.table("bids")) {
                max = bid.optString("auctionId").equals(r.get("id")) ? Math.max(max, bid.optDouble("price")) : max;
            }
            boolean realName = !user.optString("realName").isEmpty(), signed = "1".equals(user.optString("isSignAgreement"));
            boolean enough = user.optDouble("deposit", 0) >= auction.optDouble("deposit");
            String msg = !realName ? "请先完成实名认证" : !signed ? "请先签署竞拍协议" : !enough ? "请先缴纳保证金" : "";
            JSONObject reply = TruckServer.ok(msg, json("currentMaxPrice", BigDecimal.valueOf(max).stripTrailingZeros().toPlainString(), "isRealName", realName, "isSignAgreement", signed,
                    "isEnoughMoney", enough, "isSuccess", msg.isEmpty(), "payStatus", enough ? "1" : "0",
                    "needMoney", auction.optString("deposit"), "orderId", ""));
            return reply;
        });
        s.route(API + "v1/bidCarAuction/attention", r -> {
            if (s.users.get(r.userId) == null || s.find("auctions", r.get("auctionId")) == null) {
                return TruckServer.fail(s.users.get(r.userId) == null ? "请先登录" : "该竞拍不存在");
            }
            if (attention(s, r.userId, r.get("auctionId")) == null) {
                s.insert("auctionAttentions", json("userId", r.userId, "auctionId", r.get("auctionId")));
            }
            return TruckServer.ok("关注成功，开拍前30分钟短信提醒", null);
        });
    }

    private static JSONObject attention(TruckServer s, int userId, String auctionId) {
        for (JSONObject attention : s.table("auctionAttentions")) {
            if (attention.optInt("userId") == userId && attention.optString("auctionId").equals(auctionId)) {
                return attention;
            }
        }
        return null;
    }

    /** The auction's time ("yyyy-MM-dd HH:mm:ss") in milliseconds. */
    private static long time(JSONObject auction, String key) {
        return LocalDateTime.parse(auction.optString(key).replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** The caller's own truck of this id, or null. */
    private static JSONObject mine(TruckServer s, TruckServer.Request r) {
        JSONObject truck = s.find("trucks", r.get("id"));
        return truck != null && s.users.containsKey(r.userId) && truck.optInt("userId") == r.userId ? truck : null;
    }

    private static void published(TruckServer s) {
        s.route(API + "v2/truck/myDetails", r -> {
            JSONObject truck = mine(s, r);
            if (truck == null) {
                return TruckServer.fail("没有找到您发布的这辆车");
            }
            JSONObject data = copy(truck);
            put(data, "priceFlag", !"3".equals(truck.optString("carstatus")));
            JSONObject user = s.users.get(r.userId);
            return detail(data, json("freeCount", user.optInt("freeCount"), "rechargeCount", user.optInt("rechargeCount"),
                    "shopName", truck.opt("shopName"), "allImgList", truck.opt("imgList"), "promoteExpireTime", 0, "refreshFlag", true));
        });
        // A new price (万): the change from the old one is kept in yuan (pricesmyb, "-" for a cut).
        s.route(API + "v1/duty/editp", r -> {
            JSONObject truck = mine(s, r);
            double price = r.get("price").isEmpty() ? 0 : Double.parseDouble(r.get("price"));
            if (truck == null || price <= 0) {
                return TruckServer.fail(truck == null ? "没有找到您发布的这辆车" : "请输入价格");
            }
            long change = Math.round((price - truck.optDouble("price")) * 10000);
            put(truck, "pricesmyb", change > 0 ? "+" + change : String.valueOf(change));
            put(truck, "price", r.get("price"));
            return TruckServer.ok("改价成功", null);
        });
        s.route(API + "v1/truck/sale", r -> {
            JSONObject truck = mine(s, r);
            if (truck == null) {
                return TruckServer.fail("没有找到您发布的这辆车");
            }
            put(truck, "carstatus", "3");
            put(truck, "soldPrice", r.get("price"));
            return TruckServer.ok("已标记为售出", null);
        });
    }

    static JSONObject copy(JSONObject record) {
        try {
            return new JSONObject(record.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The truck's parameters in groups of rows, as details and compare show them. */
    private static JSONArray params(JSONObject t) {
        String[][] groups = {
                {"基本信息", "品牌车系", t.optString("brandName") + t.optString("seriesName"), "车型", t.optString("modelName"),
                        "上牌时间", t.optString("cardtime"), "表显里程", t.optString("showmileage"), "所在地", t.optString("seecName") + t.optString("areaname")},
                {"发动机", "发动机品牌", t.optString("motorName"), "马力", t.optString("power") + "匹",
                        "排放标准", t.optString("emissionName"), "燃料类型", t.optString("fuelName")},
                {"底盘车身", "驱动形式", t.optString("driveName"), "货箱长度", t.optDouble("boxlen") > 0 ? t.optString("boxlen") + "米" : "-"}};
        JSONArray out = new JSONArray();
        for (String[] group : groups) {
            JSONArray rows = new JSONArray();
            for (int i = 1; i < group.length; i += 2) {
                rows.put(json("title", group[i], "value", group[i + 1]));
            }
            out.put(json("groupName", group[0], "data", rows));
        }
        return out;
    }

    /** The user's record of this kind (favourites, scans, priceAlerts) for the truck, or null. */
    private static JSONObject mark(TruckServer s, String kind, int userId, JSONObject truck) {
        for (JSONObject record : s.table(kind)) {
            if (record.optInt("userId") == userId && record.optInt("truckId") == truck.optInt("id")) {
                return record;
            }
        }
        return null;
    }

    /** The trucks of the user's records of this kind, newest record first. */
    private static List<JSONObject> marked(TruckServer s, String kind, int userId) {
        List<JSONObject> trucks = new ArrayList<>();
        for (JSONObject record : s.table(kind)) {
            JSONObject truck = s.find("trucks", record.opt("truckId"));
            if (record.optInt("userId") == userId && truck != null) {
                trucks.add(0, truck);
            }
        }
        return trucks;
    }

    private static void favourites(TruckServer s) {
        s.route(API + "v1/customor/storetruck", r -> {
            JSONObject truck = s.find("trucks", r.get("id"));
            if (s.users.get(r.userId) == null || truck == null) {
                return TruckServer.fail(truck == null ? "该车辆不存在" : "请先登录");
            }
            if (mark(s, "favourites", r.userId, truck) == null) {
                s.insert("favourites", json("userId", r.userId, "truckId", truck.optInt("id")));
            }
            return TruckServer.ok("收藏成功", null);
        });
        s.route(API + "v1/customor/deletetruck", r -> {
            if (s.users.get(r.userId) == null) {
                return TruckServer.fail("请先登录");
            }
            List<String> ids = Arrays.asList(r.get("ids").split(","));
            s.table("favourites").removeIf(f -> f.optInt("userId") == r.userId && ids.contains(f.optString("truckId")));
            return TruckServer.ok("已取消收藏", null);
        });
        s.route(API + "v1/customor/customortruck", r -> {
            if (s.users.get(r.userId) == null) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> trucks = marked(s, "favourites", r.userId);
            JSONObject reply = TruckServer.ok("", TruckServer.page(trucks, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "totalNumber", trucks.size());
            return reply;
        });
        // The trucks the user looked at, newest look first: the page as data, and again by the
        // day of the look (today, yesterday, the day before, earlier); with the unread messages count.
        s.route(API + "v1/customor/scan/get/list", r -> {
            if (s.users.get(r.userId) == null) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> trucks = marked(s, "scans", r.userId);
            // the home page (isIndex 1) shows six and is told of a seventh
            JSONArray page = TruckServer.page(trucks, TruckServer.number(r.get("page"), 1), "1".equals(r.get("isIndex")) ? 7 : PAGE_SIZE);
            JSONArray[] days = {new JSONArray(), new JSONArray(), new JSONArray(), new JSONArray()};
            for (int i = 0; i < page.length(); i++) {
                JSONObject scan = mark(s, "scans", r.userId, page.optJSONObject(i));
                long ago = LocalDate.now().toEpochDay() - LocalDateTime.parse(scan.optString("time")).toLocalDate().toEpochDay();
                days[(int) Math.min(ago, 3)].put(page.opt(i));
            }
            JSONObject reply = TruckServer.ok("", page);
            put(reply, "totalNumber", trucks.size());
            put(reply, "unReadCount", FinanceRoutes.all(FinanceRoutes.all(s.table("messages"), "userId", String.valueOf(r.userId)), "isRead", "0").size());
            // the home page is told once of the user's newest voucher not yet announced
            JSONObject coupon = null;
            for (JSONObject voucher : FinanceRoutes.all(s.table("vouchers"), "userId", String.valueOf(r.userId))) {
                coupon = "1".equals(r.get("isIndex")) && !voucher.optBoolean("announced") ? voucher : coupon;
            }
            if (coupon != null) {
                put(coupon, "announced", true);
                put(reply, "couponSend", coupon);
            }
            String[] names = {"today", "yesterday", "byesterday", "history"};
            for (int d = 0; d < 4; d++) {
                put(reply, names[d], days[d]);
            }
            return reply;
        });
        // A price-drop alert ("1", kept per user and truck) or its cancel ("0").
        s.route(API + "v1/truck/saveRemindPrice", r -> {
            JSONObject truck = null;
            for (JSONObject t : s.table("trucks")) {
                truck = t.optString("infoid").equals(r.get("infoId")) ? t : truck;
            }
            if (s.users.get(r.userId) == null || truck == null) {
                return TruckServer.fail(truck == null ? "该车辆不存在" : "请先登录");
            }
            s.table("priceAlerts").remove(mark(s, "priceAlerts", r.userId, truck));
            if (!"1".equals(r.get("type"))) {
                return TruckServer.ok("已取消降价提醒", null);
            }
            if (Double.parseDouble(r.get("price")) >= truck.optDouble("price")) {
                return TruckServer.fail("期望价格需低于当前价格");
            }
            s.insert("priceAlerts", json("userId", r.userId, "truckId", truck.optInt("id"), "price", r.get("price"), "phone", r.get("phone")));
            return TruckServer.ok("设置成功，降价后将短信通知您", null);
        });
    }

    private static void requests(TruckServer s) {
        // The number to confirm a help-to-certify request with: the caller's own.
        s.route(API + "v1/truck/getUserTelOnConfirm", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null || user.optString("tel").isEmpty()) {
                return TruckServer.fail("请填写联系电话");
            }
            JSONObject reply = TruckServer.ok("", null);
            put(reply, "contacttel", user.optString("tel"));
            return reply;
        });
        s.route(API + "v1/truck/submitConfirm", r -> {
            if (s.find("trucks", r.get("id")) == null) {
                return TruckServer.fail("该车辆不存在");
            }
            s.insert("helpRequests", json("userId", r.userId, "truckId", TruckServer.number(r.get("id"), 0), "tel", r.get("tel")));
            return TruckServer.ok("提交成功，我们会尽快与您联系", null);
        });
        s.route(API + "v1/intentTruckService/create", r -> {
            s.insert("intentions", json("userId", r.userId, "typeId", r.get("typeId"), "brandIds", r.get("brandIds"), "brands", r.get("brands"),
                    "budget", r.get("budget"), "contact", r.get("contact"), "contactTel", r.get("contactTel"), "other", r.get("other")));
            return TruckServer.ok("提交成功", null);
        });
        s.route(API + "v1/truck/cityRestrict", r -> TruckServer.ok("", new JSONArray(s.table("moveRules"))));
        s.route(LOAN + "v1/loanApplication/sendMsg", r -> {
            s.sendCode(r.get("mobile"));
            return TruckServer.ok("验证码已发送", null);
        });
        s.route(LOAN + "v1/loanApplication/saveLoanMessage", r -> {
            if (s.users.get(r.userId) == null) {
                return TruckServer.fail("请先登录");
            }
            if (!s.checkCode(r.get("mobile"), r.get("code"))) {
                return TruckServer.fail("验证码错误");
            }
            s.insert("loans", json("userId", r.userId, "name", r.get("name"), "mobile", r.get("mobile"),
                    "idCard", r.get("idCard"), "infoId", r.get("infoId")));
            return TruckServer.ok("提交成功", null);
        });
    }

    /** True when the truck passes every filter the list request names. */
    private static boolean matches(TruckServer s, JSONObject truck, TruckServer.Request r) {
        String city = r.get("city");
        if (!city.replace(",", "").isEmpty()) {
            // ",," after the ids marks province ids; no ids, the whole country
            String key = city.endsWith(",,") ? "provinceId" : "cityId";
            if (!Arrays.asList(city.split(",")).contains(truck.optString(key))) {
                return false;
            }
        }
        String keyword = r.get("keyword");
        return (r.get("cityName").isEmpty() || truck.optString("areaname").contains(r.get("cityName")))
                && (keyword.isEmpty() || truck.optString("title").contains(keyword) || truck.optString("brandName").contains(keyword))
                && ids(truck, r.get("brand"), "brandId", "seriesId") && ids(truck, r.get("series"), "seriesId")
                && ids(truck, r.get("model"), "modelId", "subModelId") && ids(truck, r.get("source"), "source")
                && ids(truck, r.get("driverform"), "driverform") && ids(truck, r.get("motor"), "motor")
                && ids(truck, r.get("fuel"), "fuel") && ids(truck, r.get("emission"), "emission")
                && (!"1".equals(r.get("noneDownPay")) || "1".equals(truck.optString("noneDownpay")))
                && (r.get("firsthand").isEmpty() || truck.optString("shopid").isEmpty() == "1".equals(r.get("firsthand")))
                && within(truck.optDouble("price"), range(s, "prices", r.get("price")))
                && within(truck.optDouble("mileage"), range(s, "mileages", r.get("mileage")))
                && within(truck.optDouble("power"), range(s, null, r.get("power")))
                && within(truck.optDouble("boxlen"), range(s, null, r.get("boxlen")))
                && within(age(truck), new double[][]{{0, 99}, {0, 1}, {1, 2}, {2, 3}, {3, 5}, {5, 99}}[TruckServer.number(r.get("caryear"), 0) % 6]);
    }

    /** "a" or "a,b": each given part equals the truck's field of the same place; a later part "0" is all (全系). */
    private static boolean ids(JSONObject truck, String value, String... keys) {
        String[] parts = value.isEmpty() ? new String[0] : value.split(",");
        for (int i = 0; i < parts.length && i < keys.length; i++) {
            if (!parts[i].equals(truck.optString(keys[i])) && !(i > 0 && parts[i].equals("0"))) {
                return false;
            }
        }
        return true;
    }

    /** A range "low-high" (either side may be empty), given as such or as the id of an option whose title is one. */
    private static double[] range(TruckServer s, String options, String value) {
        if (options != null && !value.contains("-") && !value.isEmpty()) {
            JSONObject option = s.find(options, value);
            value = option == null ? "" : option.optString("title");
        }
        String[] ends = (value + " ").split("-");
        return new double[]{ends.length < 2 || ends[0].isEmpty() ? 0 : Double.parseDouble(ends[0]),
                ends.length < 2 || ends[1].isBlank() ? Double.MAX_VALUE : Double.parseDouble(ends[1].trim())};
    }

    private static boolean within(double value, double[] range) {
        return value >= range[0] && value <= range[1];
    }

    /** Years since the truck was first registered (cardtime "yyyy-MM"). */
    private static double age(JSONObject truck) {
        LocalDate registered = LocalDate.parse(truck.optString("cardtime") + "-01");
        return (LocalDate.now().toEpochDay() - registered.toEpochDay()) / 365.0;
    }

    /** The list order of the sort ids: 1 price up, 4 price down, 3 newest registration, 2 least mileage, else newest update. */
    private static Comparator<JSONObject> order(String sortId) {
        switch (sortId) {
            case "1":
                return Comparator.comparingDouble(t -> t.optDouble("price"));
            case "4":
                return Comparator.comparingDouble(t -> -t.optDouble("price"));
            case "3":
                return Comparator.comparing((JSONObject t) -> t.optString("cardtime")).reversed();
            case "2":
                return Comparator.comparingDouble(t -> t.optDouble("mileage"));
            default:
                return Comparator.comparing((JSONObject t) -> t.optString("updatetime")).reversed();
        }
    }
}
