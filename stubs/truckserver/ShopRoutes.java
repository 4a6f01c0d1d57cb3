// Part of the stand-in for the app's server: truck shops (opened and edited by their users, reviewed
// state "0" waiting, "1" passed, "2" refused; listed by city and text with their trucks on sale), the
// promotion of a listed truck (slots, cities, days), refresh packages, and the shop orders they make,
// paid through Alipay's notification to alipayNotify.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ShopRoutes {
    private static final String API = "truck/api/";
    private static final int PAGE_SIZE = 5, SHOPS_PAGE = 2;
    private static final DateTimeFormatter SECONDS = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** How long an order waits for its payment before it closes. */
    private static final Duration PAY_WITHIN = Duration.ofMinutes(30);
    /** The salts the app checks a price's MD5 with (promotion, refresh packages). */
    private static final String PROMOTE_SALT = "YOUR_MD5_KEY", REFRESH_SALT = "SIGN_SALT_PLACEHOLDER";

    static void register(TruckServer s) {
        s.route(API + "v1/shop/openShop", r -> {
            JSONObject form = SellRoutes.form(r);
            if (AppRoutes.shopOf(s, r.userId) != null) {
                return TruckServer.fail("您已开通店铺");
            }
            String refused = refused(s, r, form);
            if (refused != null) {
                return TruckServer.fail(refused);
            }
            JSONObject shop = s.insert("shops", json("userId", r.userId));
            fill(s, shop, form);
            return TruckServer.ok("提交成功，请等待审核", shop.optString("id"));
        });
        s.route(API + "v1/shop/editShop", r -> {
            JSONObject form = SellRoutes.form(r), shop = AppRoutes.shopOf(s, r.userId);
            String refused = shop == null || !shop.optString("id").equals(form.optString("shopId")) ? "店铺不存在" : refused(s, r, form);
            if (refused != null) {
                return TruckServer.fail(refused);
            }
            fill(s, shop, form);
            return TruckServer.ok("提交成功，请等待审核", shop.optString("id"));
        });
        // A shop that passed review, or the caller's own in any state.
        s.route(API + "v1/shop/detail", r -> {
            JSONObject shop = s.find("shops", r.get("shopId"));
            if (shop == null || !"1".equals(shop.optString("state")) && shop.optInt("userId") != r.userId) {
                return TruckServer.fail("店铺不存在");
            }
            return TruckServer.ok("", json("shopName", shop.opt("name"), "state", shop.opt("state"), "contractName", shop.opt("contractName"),
                    "phone", shop.opt("phone"), "qqAccount", shop.opt("qqAccount"), "wxAccount", shop.opt("wxAccount"),
                    "businessScope", shop.opt("businessScope"), "provinceName", shop.opt("provinceName"), "cityName", shop.opt("cityName"),
                    "districtName", shop.opt("districtName"), "detailAddress", shop.optString("provinceName") + shop.optString("cityName")
                            + shop.optString("districtName"), "address", shop.opt("address"), "longitude", shop.opt("longitude"),
                    "latitude", shop.opt("latitude"), "imageList", shop.optJSONArray("imageList") == null ? new JSONArray() : shop.opt("imageList")));
        });
        s.route(API + "v1/shop/truckList", r -> {
            List<JSONObject> trucks = new ArrayList<>();
            for (JSONObject truck : s.table("trucks")) {
                if (truck.optString("shopid").equals(r.get("shopId")) && "1".equals(truck.optString("carstatus"))) {
                    trucks.add(truck);
                }
            }
            return TruckServer.ok("", TruckServer.page(trucks, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
        });
        // Shops that passed review in the city (-100: all cities) whose name or business holds the text.
        s.route(API + "v1/shop/shopListByContent", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject shop : s.table("shops")) {
                boolean city = r.get("cityId").isEmpty() || r.get("cityId").equals("-100") || r.get("cityId").equals(shop.optString("cityId"));
                String text = r.get("content").trim();
                if ("1".equals(shop.optString("state")) && city && (shop.optString("name").contains(text) || shop.optString("businessScope").contains(text))) {
                    found.add(json("id", shop.opt("id"), "shopName", shop.opt("name"), "coverImage", shop.optString("coverImage"),
                            "otherTitle", shop.optString("cityName") + shop.optString("districtName"), "businessScope", shop.optString("businessScope")));
                }
            }
            JSONArray page = TruckServer.page(found, TruckServer.number(r.get("page"), 1), SHOPS_PAGE);
            return TruckServer.ok("", json("totalPages", (found.size() + SHOPS_PAGE - 1) / SHOPS_PAGE, "content", page));
        });
        promotion(s);
        orders(s);
    }

    private static String refused(TruckServer s, TruckServer.Request r, JSONObject form) {
        if (!s.users.containsKey(r.userId) || form.optInt("customerId") != r.userId) {
            return "请先登录";
        } else if (form.optString("shopName").trim().isEmpty() || form.optString("contractName").trim().isEmpty()) {
            return form.optString("shopName").trim().isEmpty() ? "请输入商户名称" : "请输入联系人姓名";
        } else if (!form.optString("phone").matches("1[3-9]\\d{9}")) {
            return "请输入正确的联系人电话";
        }
        return form.optString("address").trim().isEmpty() ? "请输入详细地址" : null;
    }

    /** The shop's fields from the form; a shop opened or changed waits for review again. */
    private static void fill(TruckServer s, JSONObject shop, JSONObject form) {
        for (String key : new String[]{"contractName", "phone", "qqAccount", "wxAccount", "businessScope", "provinceName", "cityName",
                "districtName", "address", "longitude", "latitude"}) {
            put(shop, key, form.optString(key));
        }
        put(shop, "name", form.optString("shopName"));
        JSONArray images = new JSONArray();
        try {
            JSONArray sent = new JSONArray(form.optString("imgList", "[]"));
            for (int i = 0; i < sent.length(); i++) {
                if (!sent.getJSONObject(i).optString("url").isEmpty()) {
                    images.put(json("type", sent.getJSONObject(i).optInt("type"), "url", sent.getJSONObject(i).optString("url")));
                    put(shop, "coverImage", sent.getJSONObject(i).optString("url")); // the shop photo comes last
                }
            }
        } catch (JSONException e) {
            images = new JSONArray();
        }
        put(shop, "imageList", images);
        for (JSONObject city : s.table("cities")) {
            if (form.optString("cityName").startsWith(city.optString("name"))) {
                put(shop, "cityId", city.optInt("id"));
            }
        }
        put(shop, "state", "0");
    }

    private static void promotion(TruckServer s) {
        s.route(API + "v1/promote/destination", r -> TruckServer.ok("", AppRoutes.list(s.table("promoteSlots"))));
        // The price of the slot for the cities and days (a day 1, two days 0.9, more 0.8 of the
        // slot's daily price a city; nationwide counts as three cities), ordered for the caller's
        // truck on sale.
        s.route(API + "v1/promote/getPriceAndCallBackUrl", r -> {
            JSONObject slot = s.find("promoteSlots", r.get("slotId")), truck = s.find("trucks", r.get("truckId"));
            int days = TruckServer.number(r.get("days"), 0);
            boolean nationwide = r.get("cityIds").equals("0"); // 全国
            List<String> names = new ArrayList<>();
            for (JSONObject city : s.table("promoteCities")) {
                boolean chosen = city.optString("slotId").equals(r.get("slotId"))
                        && (nationwide || Arrays.asList(r.get("cityIds").split(",")).contains(city.optString("cityId")));
                if (chosen && "1".equals(city.optString("status"))) {
                    return TruckServer.fail("所选城市的推广位已满");
                }
                names.add(chosen ? s.find("cities", city.opt("cityId")).optString("name") : null);
            }
            names.removeIf(name -> name == null);
            if (!s.users.containsKey(r.userId) || truck == null || truck.optInt("userId") != r.userId || !"1".equals(truck.optString("carstatus"))) {
                return TruckServer.fail(s.users.containsKey(r.userId) ? "只能推广您在售的车辆" : "请先登录");
            } else if (slot == null || days < 1 || !nationwide && names.size() != r.get("cityIds").split(",").length) {
                return TruckServer.fail("请完善推广信息");
            }
            BigDecimal rate = new BigDecimal(days == 1 ? "1" : days == 2 ? "0.9" : "0.8");
            BigDecimal price = rate.multiply(BigDecimal.valueOf(nationwide ? 3 : names.size())).multiply(new BigDecimal(slot.optString("price")))
                    .multiply(BigDecimal.valueOf(days)).stripTrailingZeros();
            JSONObject order = order(s, r.userId, 3, "车辆推广-" + slot.optString("title"), price.toPlainString());
            put(order, "truckId", truck.optInt("id"));
            put(order, "result", json("days", String.valueOf(days), "protomeArea", nationwide ? "全国" : String.join("、", names),
                    "truckTitle", truck.optString("title").replace("$$", "")));
            return TruckServer.ok("", pay(s, order, PROMOTE_SALT));
        });
        s.route(API + "v1/refresh/remainCount", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            return TruckServer.ok("", json("total", String.valueOf(user.optInt("freeCount") + user.optInt("rechargeCount")),
                    "freeCount", user.optInt("freeCount"), "rechargeCount", user.optInt("rechargeCount"),
                    "grade", MemberRoutes.membership(s, r.userId).optString("grade"), "priceList", AppRoutes.list(s.table("refreshPackages"))));
        });
        s.route(API + "v1/refresh/getPriceAndCallBackUrl", r -> {
            JSONObject pack = s.find("refreshPackages", r.get("priceId"));
            if (!s.users.containsKey(r.userId) || pack == null) {
                return TruckServer.fail(pack == null ? "请选择刷新套餐" : "请先登录");
            }
            JSONObject order = order(s, r.userId, 2, "购买刷新次数（" + pack.optString("times") + "次）", pack.optString("price"));
            put(order, "times", pack.optInt("times"));
            return TruckServer.ok("", pay(s, order, REFRESH_SALT));
        });
    }

    /** A new unpaid order of the caller. */
    private static JSONObject order(TruckServer s, int userId, int type, String title, String amount) {
        return s.insert("shopOrders", json("userId", userId, "orderType", type, "orderState", 0, "title", title,
                "createdTime", LocalDateTime.now().format(SECONDS), "amount", amount));
    }

    /** What the app pays an order with: its price, where Alipay tells the payment, and the price's MD5. */
    private static JSONObject pay(TruckServer s, JSONObject order, String salt) {
        return json("price", order.optString("amount"), "orderId", order.optString("id"), "alipayCallBackUrl", notifyUrl(s),
                "secretStr", MyServiceRoutes.md5(order.optString("amount") + order.optString("id") + salt));
    }

    /** Whether Alipay's notice (or Allinpay's: payResult 1, its amount in fen) tells of a paid trade of this amount. */
    static boolean paidNotice(TruckServer.Request r, String amount) {
        return "TRADE_SUCCESS".equals(r.get("trade_status")) && FinanceRoutes.money(amount).compareTo(FinanceRoutes.money(r.get("total_amount"))) == 0
                || "1".equals(r.get("payResult")) && FinanceRoutes.money(amount).movePointRight(2).compareTo(FinanceRoutes.money(r.get("payAmount"))) == 0;
    }

    /** The order a paid notice names: Alipay's out_trade_no or Allinpay's orderNo. */
    static String tradeNo(TruckServer.Request r) {
        return r.params.containsKey("orderNo") ? r.get("orderNo") : r.get("out_trade_no");
    }

    private static String notifyUrl(TruckServer s) {
        return s.baseUrl() + API + "v1/pay/alipayNotify";
    }

    /** The order with its state now: an unpaid one past its time is closed. */
    private static JSONObject current(JSONObject order) {
        if (order.optInt("orderState") == 0 && remaining(order).isNegative()) {
            put(order, "orderState", 2);
        }
        return order;
    }

    private static Duration remaining(JSONObject order) {
        return Duration.between(LocalDateTime.now(), LocalDateTime.parse(order.optString("createdTime"), SECONDS).plus(PAY_WITHIN));
    }

    private static void orders(TruckServer s) {
        s.route(API + "v2/order/getOrderList", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject order : s.table("shopOrders")) {
                if (order.optInt("userId") == r.userId) {
                    current(order);
                    mine.add(json("orderId", order.optString("id"), "orderType", order.opt("orderType"), "orderState", order.opt("orderState"),
                            "title", order.opt("title"), "createdTime", order.opt("createdTime"), "amount", order.opt("amount")));
                }
            }
            Collections.reverse(mine);
            JSONObject reply = TruckServer.ok("", TruckServer.page(mine, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "backup", mine.size());
            return reply;
        });
        s.route(API + "v2/order/getDetailOrder", r -> {
            JSONObject order = s.find("shopOrders", r.get("orderId"));
            if (order == null || order.optInt("userId") != r.userId) {
                return TruckServer.fail("订单不存在");
            }
            JSONObject data = BuyRoutes.copy(current(order));
            put(data, "orderId", order.optString("id"));
            put(data, "remainMillisecond", order.optInt("orderState") == 0 ? remaining(order).toMillis() : 0);
            JSONObject reply = TruckServer.ok("", data);
            put(reply, "alipayCallBackUrl", notifyUrl(s));
            return reply;
        });
        // Alipay's notification of a payment: the order is paid and what it bought is given.
        s.route(API + "v1/pay/alipayNotify", r -> {
            JSONObject order = s.find("shopOrders", r.get("out_trade_no"));
            if (order == null || current(order).optInt("orderState") != 0 || !paidNotice(r, order.optString("amount"))) {
                return TruckServer.fail("fail");
            }
            put(order, "orderState", 1);
            put(order, "payChannel", "2");
            put(order, "paymentTime", LocalDateTime.now().format(SECONDS));
            JSONObject user = s.users.get(order.optInt("userId")), truck = s.find("trucks", order.opt("truckId"));
            if (order.optInt("orderType") == 2 && user != null) {
                put(user, "rechargeCount", user.optInt("rechargeCount") + order.optInt("times"));
            } else if (truck != null) {
                String until = LocalDateTime.now().plusDays(TruckServer.number(order.optJSONObject("result").optString("days"), 0)).format(SECONDS);
                put(truck, "promote", "1");
                put(truck, "promoteUntil", until);
                put(order, "strExpireDate", until);
            }
            return TruckServer.ok("success", null);
        });
    }
}
