// Part of the stand-in for the app's server: the user's trade-in applications, trade-in vouchers
// redeemed to a bank card, Shaanxi Auto coupons, authenticated trucks, service-fee orders and their
// half-price coupons.
package truckserver;

import static truckserver.FinanceRoutes.all;
import static truckserver.FinanceRoutes.by;
import static truckserver.FinanceRoutes.money;
import static truckserver.FinanceRoutes.now;
import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

class MyServiceRoutes {
    private static final String API = "truck/api/";
    /** The salt ServiceSelectorPayActivity checks the price with. */
    private static final String SALT = "YOUR_MD5_SALT";

    static void register(TruckServer s) {
        s.route(API + "v1/applytruck/list", r -> s.users.containsKey(r.userId)
                ? TruckServer.ok("", new JSONArray(mine(s, "exchangeApplies", r))) : TruckServer.fail("请先登录"));
        s.route(API + "v1/applytruck/detail", r -> {
            for (JSONObject apply : mine(s, "exchangeApplies", r)) {
                if (apply.optString("truckid").equals(r.get("truckId")) && apply.optString("platform").equals(r.get("platform"))) {
                    return TruckServer.ok("", apply);
                }
            }
            return TruckServer.fail("置换申请不存在");
        });

        s.route(API + "v1/displacementCouponService/getMyList", r -> s.users.containsKey(r.userId)
                ? TruckServer.ok("", new JSONArray(mine(s, "exchangeTickets", r))) : TruckServer.fail("请先登录"));
        s.route(API + "v1/displacementCouponService/checkOfflineState", r -> {
            JSONObject ticket = ticket(s, r);
            if (ticket == null) {
                return TruckServer.fail("礼券不可兑换");
            }
            return "1".equals(ticket.optString("offline")) ? TruckServer.ok("", null)
                    : json("resCode", 8003, "resMsg", "请先到经销商处完成置换");
        });
        s.route(API + "v1/displacementCouponService/saveBankCardInfo", r -> {
            JSONObject ticket = ticket(s, r);
            if (ticket == null || !r.get("bankCard").matches("\\d{15,19}")) {
                return TruckServer.fail(ticket == null ? "礼券不可兑换" : "银行卡号有误");
            }
            JSONObject card = json("name", r.get("name"), "bankCard", r.get("bankCard"), "idCard", r.get("idCard"),
                    "mobile", r.get("mobile"), "bankName", "", "bankLogo", "", "cardType", "借记卡");
            for (JSONObject bank : s.table("banks")) {
                if (r.get("bankCard").startsWith(bank.optString("bin"))) {
                    put(card, "bankName", bank.optString("val"));
                }
            }
            put(ticket, "savedCard", card);
            return TruckServer.ok("", card);
        });
        s.route(API + "v1/displacementCouponService/confirmBankCardInfo", r -> {
            JSONObject ticket = ticket(s, r);
            JSONObject card = ticket == null ? null : ticket.optJSONObject("savedCard");
            if (card == null) {
                return TruckServer.fail("礼券不可兑换");
            }
            for (String key : new String[]{"name", "bankCard", "idCard", "mobile"}) {
                if (!card.optString(key).equals(r.get(key))) {
                    return TruckServer.fail("银行卡信息与提交的不一致");
                }
            }
            put(ticket, "state", 2);
            put(ticket, "bankCardInfo", card);
            put(ticket, "paymentInfo", json("amount", ticket.optString("amount"), "createTime", now(), "transNo", ""));
            return TruckServer.ok("提交成功", null);
        });

        s.route("truck-shanqi-web/api/v1/coupon/woniuManager", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            int count = 0;
            BigDecimal price = BigDecimal.ZERO;
            for (JSONObject coupon : mine(s, "sqCoupons", r)) {
                if (!coupon.optBoolean("shown")) {
                    count++;
                    price = price.add(money(coupon.optString("price")));
                    put(coupon, "shown", true);
                }
            }
            JSONObject activity = s.table("sqActivities").get(0);
            return TruckServer.ok("", json("forwardUrl", activity.optString("forwardUrl"), "desc", activity.optString("desc"),
                    "isShow", count > 0 ? 1 : 0, "count", count, "price", price.intValue()));
        });
        s.route("truck-shanqi-web/api/v1/coupon/woniuList", r -> s.users.containsKey(r.userId)
                ? TruckServer.ok("", json("expireTime", s.table("sqActivities").get(0).optString("expireTime"),
                        "couponList", new JSONArray(mine(s, "sqCoupons", r))))
                : TruckServer.fail("请先登录"));

        s.route(API + "v2/truckLbsAuth/saveTruckLbsInfo", r -> saveAuthCar(s, r));
        s.route(API + "v1/truckLbsAuth/saveTruckLbsInfo", r -> saveAuthCar(s, r));
        s.route(API + "v2/trucklbsList/getAuthLbsListByuser", r -> s.users.containsKey(r.userId)
                ? TruckServer.ok("", new JSONArray(mine(s, "authCars", r))) : TruckServer.fail("请先登录"));
        s.route(API + "v1/truckLbsAuth/getLbsTruckDetail", r -> {
            JSONObject car = s.find("authCars", r.get("id"));
            return car == null || car.optInt("userId") != r.userId ? TruckServer.fail("车辆不存在") : TruckServer.ok("", car);
        });
        s.route(API + "v1/truckLbsAuth/delete", r -> {
            JSONObject car = s.find("authCars", r.get("id"));
            if (car == null || car.optInt("userId") != r.userId) {
                return TruckServer.fail("车辆不存在");
            }
            s.table("authCars").remove(car);
            return TruckServer.ok("删除成功", null);
        });

        s.route(API + "v1/servicefee/list", r -> {
            List<JSONObject> orders = new ArrayList<>();
            for (JSONObject order : mine(s, "serviceFees", r)) {
                if (order.optString("orderState").equals(r.get("status"))) {
                    orders.add(order);
                }
            }
            JSONObject reply = TruckServer.ok("", json("ServiceFeeList",
                    TruckServer.page(orders, TruckServer.number(r.get("page"), 1), 10)));
            put(reply, "totalPages", (orders.size() + 9) / 10);
            return reply;
        });
        s.route(API + "v1/servicefee/detail", r -> {
            JSONObject order = s.find("serviceFees", r.get("orderId"));
            if (order == null || order.optInt("userId") != r.userId) {
                return TruckServer.fail("订单不存在");
            }
            put(order, "availableNum", usableCoupons(s, r.userId).size());
            return TruckServer.ok("", order);
        });
        s.route(API + "v1/couponsend/halfPriceList", r -> TruckServer.ok("", json("couponSendList",
                new JSONArray(usableCoupons(s, TruckServer.number(r.get("userId"), 0))))));
        s.route(API + "v1/servicefee/calcPrice", r -> {
            JSONObject order = s.find("serviceFees", r.get("orderId"));
            BigDecimal discount = order == null ? null : discount(s, order, r.get("couponId"));
            return discount == null ? TruckServer.fail("礼券不可用") : TruckServer.ok("", json("discount",
                    discount.toPlainString(), "payMoney", money(order.optString("servicePrice")).subtract(discount).toPlainString()));
        });
        s.route(API + "v1/servicefee/payOrder", r -> {
            JSONObject order = s.find("serviceFees", r.get("orderId"));
            if (order == null || order.optInt("userId") != r.userId || !"1".equals(order.optString("orderState"))) {
                return TruckServer.fail("订单不可支付");
            }
            BigDecimal discount = r.get("couponId").isEmpty() ? BigDecimal.ZERO : discount(s, order, r.get("couponId"));
            if (discount == null) {
                return TruckServer.fail("礼券不可用");
            }
            put(order, "couponId", r.get("couponId"));
            put(order, "discount", discount.toPlainString());
            put(order, "payMoney", money(order.optString("servicePrice")).subtract(discount).toPlainString());
            return TruckServer.ok("", json("orderNo", order.optString("orderNo"), "payMoney", order.optString("payMoney")));
        });
        s.route(API + "v1/serviceFeePay/getServiceFeePriceAndCallback", r -> {
            JSONObject order = by(mine(s, "serviceFees", r), "orderNo", r.get("orderNo"));
            if (order == null) {
                return TruckServer.fail("订单不存在");
            }
            String price = order.optString("payMoney"), notify = s.baseUrl() + API + "v1/serviceFeePay/";
            return TruckServer.ok("", json("price", price, "alipayCallBackUrl", notify + "aliNotify", "tongLianUserId", "WN" + r.userId,
                    "tongLianCallBackUrl", notify + "tongLianNotify", "secretStr", md5(price + order.optString("orderNo") + SALT)));
        });
        s.route(API + "v1/serviceFeePay/wxPayUnifiedOrder", r -> {
            JSONObject order = by(mine(s, "serviceFees", r), "orderNo", r.get("orderNo"));
            return order == null || !"1".equals(order.optString("orderState")) ? TruckServer.fail("订单不可支付") : ServiceRoutes.prepay(order);
        });
        // Alipay's (or Allinpay's) notification of a payment: the fee is paid ("2").
        Function<TruckServer.Request, JSONObject> paid = r -> {
            JSONObject order = by(s.table("serviceFees"), "orderNo", ShopRoutes.tradeNo(r));
            if (order == null || !"1".equals(order.optString("orderState")) || !ShopRoutes.paidNotice(r, order.optString("payMoney"))) {
                return TruckServer.fail("fail");
            }
            put(order, "orderState", "2");
            put(order, "payTime", now());
            return TruckServer.ok("success", null);
        };
        s.route(API + "v1/serviceFeePay/aliNotify", paid);
        s.route(API + "v1/serviceFeePay/tongLianNotify", paid);
    }

    /** The records of this kind that belong to the caller. */
    private static List<JSONObject> mine(TruckServer s, String kind, TruckServer.Request r) {
        return r.userId == 0 ? new ArrayList<>() : all(s.table(kind), "userId", String.valueOf(r.userId));
    }

    /** The caller's trade-in voucher of the id sent, while it waits to be redeemed. */
    private static JSONObject ticket(TruckServer s, TruckServer.Request r) {
        JSONObject ticket = s.find("exchangeTickets", r.get("id"));
        return ticket != null && ticket.optInt("userId") == r.userId && ticket.optInt("state") == 1 ? ticket : null;
    }

    private static JSONObject saveAuthCar(TruckServer s, TruckServer.Request r) {
        if (!s.users.containsKey(r.userId) || !r.get("userId").equals(String.valueOf(r.userId))) {
            return TruckServer.fail("请先登录");
        }
        if (by(mine(s, "authCars", r), "license", r.get("license")) != null) {
            return TruckServer.fail("该车辆已添加");
        }
        s.insert("authCars", json("userId", r.userId, "ownerName", r.get("name"), "ownerTel", r.get("phone"),
                "tel", r.get("phone"), "license", r.get("license"), "color", r.get("color"), "vin", r.get("vin"),
                "images", r.get("images"), "images1", r.get("images1"), "state", 1));
        return TruckServer.ok("提交成功，请等待审核", null);
    }

    private static List<JSONObject> usableCoupons(TruckServer s, int userId) {
        List<JSONObject> usable = new ArrayList<>();
        for (JSONObject coupon : all(s.table("halfCoupons"), "userId", String.valueOf(userId))) {
            if (coupon.optInt("state") == 1) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** Half the order's service fee, with a usable half-price coupon of the order's user; else null. */
    private static BigDecimal discount(TruckServer s, JSONObject order, String couponId) {
        JSONObject coupon = by(usableCoupons(s, order.optInt("userId")), "id", couponId);
        return coupon == null ? null : money(order.optString("servicePrice")).divide(BigDecimal.valueOf(2), 2, RoundingMode.DOWN);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
