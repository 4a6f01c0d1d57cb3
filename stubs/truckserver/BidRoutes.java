// Part of the stand-in for the app's server: my auction bids (the auctions I bid on, their state for
// me and my bids), my deposit account (balance, what auctions hold, what I paid in, its records and a
// refund) and the cashier of the deposit, membership and web orders (price, its MD5, WeChat's prepay,
// Alipay's paid notice).
package truckserver;

import static truckserver.FinanceRoutes.all;
import static truckserver.FinanceRoutes.money;
import static truckserver.FinanceRoutes.now;
import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONObject;

class BidRoutes {
    private static final String API = "truck/api/v1/";
    private static final int PAGE_SIZE = 10;
    /** Shared with EarnestMoneyPayActivity, which checks MD5(price + order id + salt) against secretStr. */
    private static final String SALT = "YOUR_SIGN_SALT";
    /** The deposit records of each tab: 1 all, 2 paid in, 3 held, refunded, taken for a truck or a breach. */
    private static final List<String> IN = Arrays.asList("3"), OUT = Arrays.asList("1", "2", "4", "5");

    static void register(TruckServer s) {
        // The auctions I bid on, my newest bid first; 1 on, then 2 won or 3 lost once over.
        s.route(API + "bidCarAuction/mybidPage", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> rows = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            List<JSONObject> bids = all(s.table("bids"), "userId", String.valueOf(r.userId));
            for (int i = bids.size() - 1; i >= 0; i--) {
                JSONObject auction = s.find("auctions", bids.get(i).optString("auctionId"));
                if (auction != null && !seen.contains(auction.optString("id"))) {
                    seen.add(auction.optString("id"));
                    JSONArray trucks = auction.optJSONArray("truck");
                    rows.add(json("auctionId", auction.optString("id"), "customeridStatus", status(s, auction, r.userId),
                            "title", auction.optString("title"), "truckNum", String.valueOf(trucks.length()),
                            "imgThumbnail", trucks.length() == 0 ? "" : trucks.optJSONObject(0).optString("showImg"), "endTime", auction.optString("endTime")));
                }
            }
            JSONObject reply = TruckServer.ok("", TruckServer.page(rows, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "totalNumber", rows.size());
            return reply;
        });
        s.route(API + "bidCarAuction/mybidDetails", r -> {
            JSONObject auction = s.find("auctions", r.get("auctionId"));
            List<JSONObject> mine = auction == null ? new ArrayList<>() : mine(s, auction, r.userId);
            if (mine.isEmpty()) {
                return TruckServer.fail("您未参与该竞拍");
            }
            JSONArray records = new JSONArray();
            BigDecimal last = BigDecimal.ZERO;
            for (int i = mine.size() - 1; i >= 0; i--) {
                records.put(json("bidPrice", mine.get(i).optString("price"), "bidTime", mine.get(i).optString("time")));
                last = last.max(money(mine.get(i).optString("price")));
            }
            long left = Duration.between(LocalDateTime.now(), time(auction.optString("endTime"))).toMillis();
            return TruckServer.ok("", json("customeridStatus", status(s, auction, r.userId), "lastPrice", last.toPlainString(),
                    "title", auction.optString("title"), "startPrice", auction.optString("startPrice"),
                    "startTime", auction.optString("startTime"), "endTime", auction.optString("endTime"),
                    "countDownTime", Math.max(left, 0), "marginPrice", auction.optString("deposit", "0"), "priceRecord", records));
        });

        s.route(API + "bidCarAuction/mybidAccount", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            return TruckServer.ok("", json("balance", user.optString("deposit", "0"), "isSignAgreement", user.optString("isSignAgreement"),
                    "frozenAmount", sum(s, r.userId, Arrays.asList("1")), "rechargeAmount", sum(s, r.userId, IN)));
        });
        // The whole balance is handed back: kept as a refund record.
        s.route(API + "bidCarAuction/backMybidAccount", r -> {
            JSONObject user = s.users.get(r.userId);
            BigDecimal balance = user == null ? BigDecimal.ZERO : money(user.optString("deposit", "0"));
            if (balance.signum() <= 0) {
                return TruckServer.fail(user == null ? "请先登录" : "暂无可退的保证金");
            }
            s.insert("depositRecords", json("userId", r.userId, "createTime", now(), "money", balance.toPlainString(),
                    "paymentMethod", "", "status", "2"));
            put(user, "deposit", 0);
            return TruckServer.ok("申请成功", null);
        });
        s.route(API + "bidCarAuction/mybidAccountRecord", r -> {
            if (!s.users.containsKey(r.userId)) {
                return TruckServer.fail("请先登录");
            }
            List<JSONObject> records = new ArrayList<>();
            for (JSONObject record : all(s.table("depositRecords"), "userId", String.valueOf(r.userId))) {
                String status = record.optString("status");
                if (r.get("tag").equals("1") || (r.get("tag").equals("2") ? IN : OUT).contains(status)) {
                    records.add(0, record);
                }
            }
            JSONObject reply = TruckServer.ok("", TruckServer.page(records, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "totalNumber", records.size());
            return reply;
        });

        // What the cashier is asked to take: an auction's deposit the caller still lacks, a
        // membership, or (no id) a deposit top-up of the largest deposit an auction not yet over
        // asks. Each ask is an order of its own.
        s.route(API + "shop/getPriceAndCallBackUrl", r -> {
            JSONObject user = s.users.get(r.userId), auction = s.find("auctions", r.get("id")), item = s.find("payItems", r.get("id"));
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            BigDecimal price = null;
            String name = "保证金充值";
            if (r.get("id").isEmpty()) {
                for (JSONObject open : s.table("auctions")) {
                    if (now().compareTo(open.optString("endTime")) < 0 && open.has("deposit")) {
                        price = money(open.optString("deposit")).max(price == null ? BigDecimal.ZERO : price);
                    }
                }
            } else if (auction != null) {
                price = money(auction.optString("deposit")).subtract(money(user.optString("deposit", "0")));
                name = "竞拍保证金";
            } else if (item != null) {
                price = money(item.optString("price"));
                name = item.optString("name");
            }
            if (price == null || price.signum() <= 0) {
                return TruckServer.fail(price == null ? "订单不存在" : "保证金已足够，无需缴纳");
            }
            JSONObject order = s.insert("payOrders", json("userId", r.userId, "itemId", r.get("id"), "name", name,
                    "price", price.toPlainString(), "state", "1"));
            String notify = s.baseUrl() + API + "shop/";
            return TruckServer.ok("", json("price", order.optString("price"), "orderId", order.optString("id"),
                    "alipayCallBackUrl", notify + "aliNotify", "tongLianUserId", "WN" + r.userId, "tongLianCallBackUrl", notify + "tongLianNotify",
                    "secretStr", MyServiceRoutes.md5(order.optString("price") + order.optString("id") + SALT).toLowerCase()));
        });
        s.route(API + "shop/wxPayUnifiedOrder", r -> {
            JSONObject order = s.find("payOrders", r.get("orderId"));
            return order == null || order.optInt("userId") != r.userId || !order.optString("state").equals("1")
                    ? TruckServer.fail("订单不可支付") : ServiceRoutes.prepay(order);
        });
        // Alipay's (or Allinpay's) notification of a payment: the order is paid and what it bought is given, a deposit
        // to the deposit account (with its record) or a membership of the item's grade for a year more.
        Function<TruckServer.Request, JSONObject> paid = r -> {
            JSONObject order = s.find("payOrders", ShopRoutes.tradeNo(r));
            JSONObject user = order == null ? null : s.users.get(order.optInt("userId"));
            if (user == null || !order.optString("state").equals("1") || !ShopRoutes.paidNotice(r, order.optString("price"))) {
                return TruckServer.fail("fail");
            }
            put(order, "state", "2");
            String item = order.optString("itemId");
            if (item.isEmpty() || s.find("auctions", item) != null) {
                put(user, "deposit", money(user.optString("deposit", "0")).add(money(order.optString("price"))).toPlainString());
                s.insert("depositRecords", json("userId", order.optInt("userId"), "createTime", now(), "money", order.optString("price"),
                        "paymentMethod", "2", "status", "3"));
                return TruckServer.ok("success", null);
            }
            List<JSONObject> members = all(s.table("memberships"), "userId", order.optString("userId"));
            JSONObject shop = AppRoutes.shopOf(s, order.optInt("userId")), member = members.isEmpty()
                    ? s.insert("memberships", json("userId", order.optInt("userId"), "shopName", shop == null ? "" : shop.optString("name")))
                    : members.get(0);
            LocalDate today = LocalDate.now(), until = LocalDate.parse(member.optString("expireTime", today.toString()));
            put(member, "grade", Integer.parseInt(item));
            put(member, "expireTime", (until.isAfter(today) ? until : today).plusYears(1).toString());
            return TruckServer.ok("success", null);
        };
        s.route(API + "shop/aliNotify", paid);
        s.route(API + "shop/tongLianNotify", paid);
    }

    /** The caller's bids on the auction, oldest first. */
    private static List<JSONObject> mine(TruckServer s, JSONObject auction, int userId) {
        return all(all(s.table("bids"), "auctionId", auction.optString("id")), "userId", String.valueOf(userId));
    }

    /** "1" while the auction is on; after its end "2" when the caller's bid is the highest, else "3". */
    private static String status(TruckServer s, JSONObject auction, int userId) {
        if (now().compareTo(auction.optString("endTime")) < 0) {
            return "1";
        }
        JSONObject top = null;
        for (JSONObject bid : all(s.table("bids"), "auctionId", auction.optString("id"))) {
            top = top == null || money(bid.optString("price")).compareTo(money(top.optString("price"))) > 0 ? bid : top;
        }
        return top != null && top.optInt("userId") == userId ? "2" : "3";
    }

    private static String sum(TruckServer s, int userId, List<String> statuses) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JSONObject record : all(s.table("depositRecords"), "userId", String.valueOf(userId))) {
            sum = statuses.contains(record.optString("status")) ? sum.add(money(record.optString("money"))) : sum;
        }
        return sum.toPlainString();
    }

    private static LocalDateTime time(String text) {
        return LocalDateTime.parse(text.replace(' ', 'T'));
    }
}
