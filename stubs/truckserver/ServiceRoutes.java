// Part of the stand-in for the app's server: vehicle services. The BeiDou GPS fee by plate, inspection
// stations, the user's authenticated trucks with what each may order, vouchers and points, service
// orders (GPS fee, inspection, both as a combo), their refunds, and the cashier's price, its MD5, WeChat's prepay
// and Alipay's paid notice.
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

class ServiceRoutes {
    private static final String API = "truck/api/v1/";
    /** Shared with the app's cashier, which checks MD5(price + order id + salt) against secretStr. */
    private static final String SALT = "SECRET_SALT_PLACEHOLDER";
    /** Points pay 1 yuan per 300, at most 30 yuan an order. */
    private static final int POINTS_PER_YUAN = 300, MAX_POINT_YUAN = 30;

    static void register(TruckServer s) {
        s.route(API + "productService/promotion/get/list", r -> TruckServer.ok("", new JSONArray(s.table("promotions"))));
        s.route(API + "truckLbsAuth/getTruckLbsAuthInfos", r -> {
            JSONArray cars = new JSONArray();
            for (JSONObject car : mine(s, "authCars", r.userId)) {
                boolean gps = gps(s, car.optString("license")) != null, detect = !booked(s, car.optString("license"));
                cars.put(json("id", car.opt("id"), "license", car.opt("license"), "tel", car.opt("tel"), "color", car.opt("color"),
                        "state", car.opt("state"), "isLbs", car.optBoolean("lbsStatus") ? "1" : "0", "lbsStatus", car.optBoolean("lbsStatus"),
                        "carGpsStatus", gps, "detectSatus", detect, "combinationStatus", gps && detect));
            }
            return s.users.containsKey(r.userId) ? TruckServer.ok("", cars) : TruckServer.fail("请先登录");
        });
        s.route("truck/api/v2/carGpsService/search", r -> {
            JSONObject gps = gps(s, r.get("plateNum"));
            return gps == null ? TruckServer.fail("未查询到该车辆的定位服务") : TruckServer.ok("", renewal(gps, copy(gps)));
        });
        s.route(API + "detect/fieldList", r -> {
            List<JSONObject> stations = new ArrayList<>(s.table("stations"));
            JSONObject place = r.userData.optJSONObject("userAddress");
            String city = place == null ? "" : place.optString("city");
            stations.sort((a, b) -> Boolean.compare(!city.equals(a.optString("city")), !city.equals(b.optString("city"))));
            return TruckServer.ok("请选择检测项目并按预约时间到场|到场请携带行驶证原件|付款后的验证码为到场凭证", json("content", new JSONArray(stations)));
        });
        s.route(API + "couponsend/uselist", r -> s.users.containsKey(r.userId)
                ? TruckServer.ok("", json("couponSendList", new JSONArray(vouchers(s, r.userId)))) : TruckServer.fail("请先登录"));
        s.route(API + "order/create", r -> create(s, r));
        s.route(API + "order", r -> {
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject order : mine(s, "orders", r.userId)) {
                if ((r.get("type").isEmpty() || r.get("type").equals(order.optString("type")))
                        && (r.get("status").isEmpty() || r.get("status").equals(order.optString("state")))) {
                    orders.add(0, order);
                }
            }
            return s.users.containsKey(r.userId) ? TruckServer.ok("", new JSONArray(orders)) : TruckServer.fail("请先登录");
        });
        s.route(API + "order/cancelOrder", r -> {
            JSONObject order = unpaid(s, r, r.get("orderId"));
            if (order == null) {
                return TruckServer.fail("订单不可取消");
            }
            put(order, "state", "4");
            JSONObject voucher = s.find("vouchers", order.optString("couponSendId"));
            if (voucher != null) {
                put(voucher, "state", 1);
            }
            JSONObject user = s.users.get(r.userId);
            put(user, "integration", user.optInt("integration") + order.optInt("pointsPrice") * POINTS_PER_YUAN);
            return TruckServer.ok("订单已取消", null);
        });
        // A paid order's refund waits for review (state "5") until cancelled, which makes it paid again.
        s.route(API + "order/refund", r -> {
            JSONObject order = s.find("orders", r.get("orderId"));
            if (order == null || order.optInt("userId") != r.userId || !Arrays.asList("2", "9").contains(order.optString("state"))
                    || order.optString("type").equals("1")) {
                return TruckServer.fail("该订单不可退款");
            }
            if (r.get("reason").trim().isEmpty() || r.get("reason").length() > 200) {
                return TruckServer.fail("请填写200字以内的退款原因");
            }
            put(order, "paidState", order.optString("state"));
            put(order, "state", "5");
            put(order, "refundReason", r.get("reason"));
            return TruckServer.ok("退款申请已提交", null);
        });
        s.route(API + "order/unrefund", r -> {
            JSONObject order = s.find("orders", r.get("orderId"));
            if (order == null || order.optInt("userId") != r.userId || !order.optString("state").equals("5")) {
                return TruckServer.fail("该退款不可取消");
            }
            put(order, "state", order.optString("paidState", "2"));
            return TruckServer.ok("已取消退款", null);
        });
        s.route(API + "orderPay/getOrderPrice", r -> {
            JSONObject order = unpaid(s, r, r.get("orderId"));
            if (order == null) {
                return TruckServer.fail("订单不可支付");
            }
            String price = order.optString("amount"), notify = s.baseUrl() + API + "orderPay/";
            JSONObject answer = TruckServer.ok("", price);
            put(answer, "backup", notify + "aliNotify");
            put(answer, "tongLianUserId", "WN" + r.userId);
            put(answer, "tongLianCallBackUrl", notify + "tongLianNotify");
            put(answer, "secretStr", MyServiceRoutes.md5(price + order.optString("id") + SALT).toLowerCase(Locale.ROOT));
            return answer;
        });
        s.route(API + "orderPay/wxPayUnifiedOrder", r -> {
            JSONObject order = unpaid(s, r, r.get("orderId"));
            if (order == null || !r.get("userId").equals(String.valueOf(r.userId))) {
                return TruckServer.fail("订单不可支付");
            }
            return prepay(order);
        });
        // Alipay's (or Allinpay's) notification of a payment: the order is paid ("2"), an inspection with its code to show on site.
        Function<TruckServer.Request, JSONObject> paid = r -> {
            JSONObject order = s.find("orders", ShopRoutes.tradeNo(r));
            if (order == null || !order.optString("state").equals("1") || !ShopRoutes.paidNotice(r, order.optString("amount"))) {
                return TruckServer.fail("fail");
            }
            put(order, "state", "2");
            put(order, "payTime", System.currentTimeMillis());
            if (!order.optString("type").equals("1")) {
                put(order, "authNum", String.format(Locale.ROOT, "%06d", new SecureRandom().nextInt(1000000)));
            }
            return TruckServer.ok("success", null);
        };
        s.route(API + "orderPay/aliNotify", paid);
        s.route(API + "orderPay/tongLianNotify", paid);
    }

    /** WeChat's prepay for the order (kept on it), signed as the app hands it to WeChat. */
    static JSONObject prepay(JSONObject order) {
        // The prepay id is made up here from the clock and the order id, with the nonce cut from
        // its MD5, and no request goes out, whereas WeChat Pay's real unified order gets its
        // prepay id back from WeChat's own servers; so this prepay id is one that WeChat itself
        // never issued.
        String prepay = "wx" + System.currentTimeMillis() + order.optString("id"), nonce = MyServiceRoutes.md5(prepay).substring(0, 16);
        String time = String.valueOf(System.currentTimeMillis() / 1000), partner = "1900000109";
        put(order, "prepayId", prepay);
        return TruckServer.ok("", json("partnerid", partner, "prepayid", prepay, "noncestr", nonce, "timestamp", time,
                "sign", MyServiceRoutes.md5("noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + partner + "&prepayid=" + prepay + "&timestamp=" + time)));
    }

    /** Checks what is ordered, prices it from the records and takes the voucher or points given. */
    private static JSONObject create(TruckServer s, TruckServer.Request r) {
        JSONObject user = s.users.get(r.userId);
        String type = r.get("type");
        if (user == null) {
            return TruckServer.fail("请先登录");
        }
        if (!r.get("tel").matches("1\\d{10}")) {
            return TruckServer.fail("请输入有效的联系方式");
        }
        JSONObject order = json("userId", r.userId, "type", type, "state", "1", "license", r.get("license"), "authTel", r.get("tel"),
                "createTime", System.currentTimeMillis(), "authNum", "", "payTime", 0);
        BigDecimal amount = BigDecimal.ZERO;
        if (type.equals("1") || type.equals("3")) {
            JSONObject gps = gps(s, r.get("license"));
            if (gps == null || !gps.optString("id").equals(r.get("gpsServiceId"))) {
                return TruckServer.fail("未查询到该车辆的定位服务");
            }
            String price = gps.optString(type.equals("1") ? "price" : "mealPrice");
            amount = amount.add(new BigDecimal(price));
            renewal(gps, order);
            put(order, "gpsServiceAmount", price);
            put(order, "agentName", gps.opt("agentName"));
            put(order, "agentTel", gps.opt("agentTelNum"));
        }
        if (type.equals("2") || type.equals("3")) {
            JSONObject station = s.find("stations", r.get("jcId")), item = null;
            for (int i = 0; station != null && i < station.optJSONArray("appItems").length(); i++) {
                if (station.optJSONArray("appItems").optJSONObject(i).optString("id").equals(r.get("carTypeId"))) {
                    item = station.optJSONArray("appItems").optJSONObject(i);
                }
            }
            if (item == null) {
                return TruckServer.fail(station == null ? "请选择检测场" : "请选择检测项目");
            }
            if (booked(s, r.get("license"))) {
                return TruckServer.fail("该车辆已预约过年检");
            }
            String price = item.optString(type.equals("2") ? "singlePrice" : "mealPrice");
            amount = amount.add(new BigDecimal(price));
            for (String key : new String[]{"jcId:id", "factoryName:name", "factoryTel:connectTel", "latitude:latitude", "longitude:longitude"}) {
                put(order, key.split(":")[0], station.opt(key.split(":")[1]));
            }
            for (String key : new String[]{"carType:itemName", "fuel:fuelName", "detectTypeStr:typeName"}) {
                put(order, key.split(":")[0], item.opt(key.split(":")[1]));
            }
            put(order, "detectAmount", price);
        }
        if (amount.signum() == 0) {
            return TruckServer.fail("请选择服务");
        }
        if (!r.get("ticketId").isEmpty()) {
            JSONObject voucher = null;
            for (JSONObject v : vouchers(s, r.userId)) {
                voucher = v.optString("id").equals(r.get("ticketId")) ? v : voucher;
            }
            if (voucher == null) {
                return TruckServer.fail("代金券不可用");
            }
            amount = amount.subtract(new BigDecimal(voucher.optString("price")));
            put(voucher, "state", 2);
            put(order, "couponSendId", voucher.opt("id"));
            put(order, "couponSendPrice", voucher.opt("price"));
        } else if (!r.get("pointPrice").isEmpty()) {
            int yuan = TruckServer.number(r.get("pointPrice"), 0);
            if (yuan < 1 || yuan > MAX_POINT_YUAN || yuan * POINTS_PER_YUAN > user.optInt("integration")) {
                return TruckServer.fail("积分不足");
            }
            amount = amount.subtract(BigDecimal.valueOf(yuan));
            put(user, "integration", user.optInt("integration") - yuan * POINTS_PER_YUAN);
            put(order, "pointsPrice", String.valueOf(yuan));
        }
        put(order, "amount", amount.max(BigDecimal.ZERO).stripTrailingZeros().toPlainString());
        s.insert("orders", order);
        return TruckServer.ok("下单成功", json("orderId", order.optString("id"), "createTime", order.optLong("createTime")));
    }

    /** The next year of service after the current one (or from today, when it has run out), set on the record. */
    private static JSONObject renewal(JSONObject gps, JSONObject into) {
        Calendar date = Calendar.getInstance();
        try {
            date.setTimeInMillis(Math.max(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(gps.optString("serviceEndDate")).getTime(),
                    System.currentTimeMillis()));
        } catch (ParseException e) {
            date.setTimeInMillis(System.currentTimeMillis());
        }
        put(into, "newServiceStartDate", date.getTimeInMillis());
        date.add(Calendar.YEAR, 1);
        put(into, "newServiceEndDate", date.getTimeInMillis());
        return into;
    }

    private static JSONObject gps(TruckServer s, String plate) {
        for (JSONObject gps : s.table("gpsServices")) {
            if (gps.optString("plateNum").equals(plate)) {
                return gps;
            }
        }
        return null;
    }

    /** True when the truck has an inspection (alone or in a combo) ordered and not cancelled. */
    private static boolean booked(TruckServer s, String plate) {
        for (JSONObject order : s.table("orders")) {
            if (order.optString("license").equals(plate) && !order.optString("type").equals("1") && !order.optString("state").equals("4")) {
                return true;
            }
        }
        return false;
    }

    /** The user's vouchers that can be used now. */
    static List<JSONObject> vouchers(TruckServer s, int userId) {
        List<JSONObject> usable = mine(s, "vouchers", userId);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(System.currentTimeMillis());
        for (Iterator<JSONObject> i = usable.iterator(); i.hasNext(); ) {
            JSONObject v = i.next();
            if (v.optInt("state") != 1 || v.optString("expireTime").compareTo(today) < 0) {
                i.remove();
            }
        }
        return usable;
    }

    /** The caller's order of this id while it waits for payment. */
    private static JSONObject unpaid(TruckServer s, TruckServer.Request r, String id) {
        JSONObject order = s.find("orders", id);
        return order != null && order.optInt("userId") == r.userId && order.optString("state").equals("1") ? order : null;
    }

    private static List<JSONObject> mine(TruckServer s, String kind, int userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject record : s.table(kind)) {
            if (userId != 0 && record.optInt("userId") == userId) {
                out.add(record);
            }
        }
        return out;
    }

    private static JSONObject copy(JSONObject o) {
        JSONObject out = new JSONObject();
        for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
            String key = keys.next();
            put(out, key, o.opt(key));
        }
        return out;
    }

}
