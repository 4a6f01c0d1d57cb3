// Part of the stand-in for the app's server: the My tab (the user's counts, points, level), the
// profile (avatar, nickname, address), real-name verification, the auction agreement and bids, the
// bound phone, contact records, clearing the browsing history, sell appointments, complaints and
// feedback, and the user's own ask-to-buy posts.
package truckserver;

import static truckserver.FinanceRoutes.all;
import static truckserver.FinanceRoutes.now;
import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class MyRoutes {
    private static final String API = "truck/api/";
    private static final int PAGE_SIZE = 10;

    static void register(TruckServer s) {
        s.route(API + "v1/urecord/mycount", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            JSONObject shop = AppRoutes.shopOf(s, r.userId);
            String id = String.valueOf(r.userId);
            return TruckServer.ok("", json("mobile", user.optString("tel"), "nickName", user.optString("nickName"),
                    "photo", user.optString("photo"), "integration", user.optInt("integration"), "grade", MemberRoutes.membership(s, r.userId).opt("grade"),
                    "name", user.optString("realName"), "idCard", user.optString("idCard"),
                    "isRealName", user.optString("realName").isEmpty() ? "0" : "1", "agreementNo", user.optString("agreementNo"),
                    "isSignAgreement", user.optString("isSignAgreement"), "shopState", shop == null ? "" : shop.optString("state"),
                    "unReadCount", all(all(s.table("messages"), "userId", id), "isRead", "0").size(),
                    "fbc", all(s.table("trucks"), "userId", id).size(), "purchase", all(s.table("purchases"), "userId", id).size(),
                    "scc", all(s.table("favourites"), "userId", id).size(), "scan", all(s.table("scans"), "userId", id).size(),
                    "connect", all(s.table("contacts"), "userId", id).size()));
        });
        s.route(API + "v1/customor/selfInformation", r -> {
            JSONObject user = s.users.get(r.userId);
            return user == null ? TruckServer.fail("请先登录") : TruckServer.ok("", json("mobile", user.optString("tel"),
                    "nickName", user.optString("nickName"), "photo", user.optString("photo")));
        });
        s.route(API + "v1/customor/savePhoto", r -> change(s, r, "photo", "头像修改成功"));
        s.route(API + "v1/customor/saveNickName", r -> r.get("nickName").trim().isEmpty() ? TruckServer.fail("昵称不能为空")
                : change(s, r, "nickName", "昵称修改成功"));
        s.route(API + "v1/customor/showAddress", r -> {
            JSONObject user = s.users.get(r.userId);
            return user == null ? TruckServer.fail("请先登录") : TruckServer.ok("", user.has("address") ? user.opt("address") : new JSONObject());
        });
        s.route(API + "v1/customor/saveAddress", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null || r.get("name").isEmpty() || !r.get("telephone").matches("1\\d{10}")) {
                return TruckServer.fail(user == null ? "请先登录" : "请填写正确的收货人和手机号码");
            }
            JSONObject address = new JSONObject();
            for (String key : new String[]{"name", "telephone", "province", "city", "district", "address", "postCode"}) {
                put(address, key, r.get(key));
            }
            put(user, "address", address);
            return TruckServer.ok("地址保存成功", null);
        });

        s.route(API + "v1/bidCarAuction/idCardVerify", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null || !idCard(r.get("idCard")) || r.get("realName").isEmpty()) {
                return TruckServer.fail(user == null ? "请先登录" : "姓名与身份证号码不符");
            }
            put(user, "realName", r.get("realName"));
            put(user, "idCard", r.get("idCard"));
            if (user.optString("agreementNo").isEmpty()) {
                put(user, "agreementNo", String.format("WNJP%s%05d", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE), r.userId));
            }
            return TruckServer.ok("实名认证成功", json("agreementNo", user.optString("agreementNo")));
        });
        s.route(API + "v1/bidCarAuction/signAgreement", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null || user.optString("realName").isEmpty()) {
                return TruckServer.fail(user == null ? "请先登录" : "请先完成实名认证");
            }
            put(user, "isSignAgreement", "1");
            return TruckServer.ok("签署成功", json("isSignAgreement", "1", "balance", user.optString("deposit", "0")));
        });
        // A bid on a running auction by a user with the deposit, above the highest price so far
        // (the start price when nobody has bid); a refusal carries the highest price.
        s.route(API + "v1/bidCarAuction/bid", r -> {
            JSONObject user = s.users.get(r.userId), auction = s.find("auctions", r.get("id"));
            if (user == null || auction == null) {
                return TruckServer.fail(user == null ? "请先登录" : "该竞拍不存在");
            }
            BigDecimal max = new BigDecimal(auction.optString("startPrice", "0")), price = FinanceRoutes.money(r.get("price"));
            for (JSONObject bid : all(s.table("bids"), "auctionId", auction.optString("id"))) {
                max = max.max(new BigDecimal(bid.optString("price")));
            }
            String now = now(), msg = now.compareTo(auction.optString("startTime")) < 0 || now.compareTo(auction.optString("endTime")) >= 0
                    ? "该竞拍不在进行中" : user.optDouble("deposit", 0) < auction.optDouble("deposit", 0) ? "请先缴纳保证金"
                    : price.compareTo(max) <= 0 ? "出价须高于当前最高价" : "";
            if (!msg.isEmpty()) {
                JSONObject reply = TruckServer.fail(msg);
                put(reply, "data", json("currentMaxPrice", max.stripTrailingZeros().toPlainString()));
                return reply;
            }
            s.insert("bids", json("auctionId", auction.optString("id"), "userId", r.userId, "price", price.toPlainString(), "time", now));
            return TruckServer.ok("出价成功", json("currentMaxPrice", price.stripTrailingZeros().toPlainString()));
        });

        // The login phone changed to a new one with the code sent to it.
        s.route(API + "v1/userLogin/updateUserLoginname", r -> {
            JSONObject user = s.users.get(r.userId), other = s.userByTel(r.get("tel"));
            if (user == null || (other != null && other != user)) {
                return TruckServer.fail(user == null ? "请先登录" : "该手机号已注册");
            }
            if (!s.checkCode(r.get("tel"), r.get("code"))) {
                return TruckServer.fail("验证码错误");
            }
            put(user, "tel", r.get("tel"));
            return TruckServer.ok("手机号换绑成功", null);
        });

        // The trucks whose sellers the user contacted, newest first, by the day of the contact.
        s.route(API + "v1/customor/connect/get/list", r -> byDay(s, r, "contacts"));
        s.route(API + "v1/customor/connect/delete", r -> remove(s, r, "contacts", Arrays.asList(r.get("ids").split(","))));
        s.route(API + "v1/customor/scan/delete", r -> remove(s, r, "scans", null));

        s.route(API + "v1/activity/myPreList", r -> {
            List<JSONObject> mine = all(s.table("appointments"), "userId", String.valueOf(r.userId));
            Collections.reverse(mine);
            return s.users.containsKey(r.userId) ? TruckServer.ok("", new JSONArray(mine)) : TruckServer.fail("请先登录");
        });
        s.route(API + "v1/customor/feedback", r -> {
            if (r.get("content").trim().isEmpty()) {
                return TruckServer.fail("请您输入反馈内容");
            }
            s.insert("feedbacks", json("userId", r.userId, "content", r.get("content"), "phone", r.get("phone"), "time", now()));
            return TruckServer.ok("感谢您的反馈", null);
        });
        s.route(API + "v1/customor/createOrderComplain", r -> {
            JSONObject order = s.find("orders", r.get("orderId"));
            if (order == null || order.optInt("userId") != r.userId || r.get("content").trim().isEmpty()) {
                return TruckServer.fail(order == null || order.optInt("userId") != r.userId ? "订单不存在" : "请您输入投诉内容");
            }
            s.insert("orderComplaints", json("userId", r.userId, "orderId", r.get("orderId"), "content", r.get("content"),
                    "phone", r.get("phone"), "time", now()));
            return TruckServer.ok("投诉已提交，客服会尽快与您联系", null);
        });

        // The user's own ask-to-buy posts, newest first; deleted ones are kept apart ("deletedPurchases").
        s.route(API + "v1/purchase/userTrucks", r -> {
            List<JSONObject> mine = all(s.table("purchases"), "userId", String.valueOf(r.userId));
            Collections.reverse(mine);
            JSONObject reply = s.users.containsKey(r.userId) ? TruckServer.ok("", null) : TruckServer.fail("请先登录");
            put(reply, "purchaseTruckList", TruckServer.page(mine, TruckServer.number(r.get("page"), 1), PAGE_SIZE));
            put(reply, "totalNumber", mine.size());
            return reply;
        });
        s.route(API + "v1/purchase/delete", r -> deletePurchases(s, r, r.get("purchaseId")));
        s.route(API + "v1/purchase/delmore", r -> deletePurchases(s, r, r.get("purchaseIds")));
        // How many trucks on sale are of the type and a brand of a post the user deleted.
        s.route(API + "v1/purchase/getDeteledPurchaseTruck", r -> {
            int count = 0;
            for (JSONObject truck : s.table("trucks")) {
                for (JSONObject post : all(s.table("deletedPurchases"), "userId", String.valueOf(r.userId))) {
                    if ("1".equals(truck.optString("carstatus")) && truck.optString("modelId").equals(post.optString("model"))
                            && Arrays.asList(post.optString("brandids").split(",")).contains(truck.optString("brandId"))) {
                        count++;
                        break;
                    }
                }
            }
            return json("result", count == 0 ? TruckServer.fail("") : TruckServer.ok("您删除的求购有" + count + "辆匹配车源", null));
        });
    }

    private static JSONObject change(TruckServer s, TruckServer.Request r, String key, String msg) {
        JSONObject user = s.users.get(r.userId);
        if (user == null) {
            return TruckServer.fail("请先登录");
        }
        put(user, key, r.get(key));
        return TruckServer.ok(msg, null);
    }

    /** An 18-character ID number whose last character is its check digit (GB 11643). */
    static boolean idCard(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }

    /** One page of the trucks of the user's records (userId, truckId, time), newest first, and again by day. */
    private static JSONObject byDay(TruckServer s, TruckServer.Request r, String kind) {
        if (!s.users.containsKey(r.userId)) {
            return TruckServer.fail("请先登录");
        }
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject record : all(s.table(kind), "userId", String.valueOf(r.userId))) {
            if (s.find("trucks", record.optString("truckId")) != null) {
                records.add(record);
            }
        }
        records.sort((a, b) -> b.optString("time").compareTo(a.optString("time")));
        JSONArray page = TruckServer.page(records, TruckServer.number(r.get("page"), 1), PAGE_SIZE);
        JSONArray[] days = {new JSONArray(), new JSONArray(), new JSONArray(), new JSONArray()};
        for (int i = 0; i < page.length(); i++) {
            long ago = LocalDate.now().toEpochDay() - LocalDateTime.parse(page.optJSONObject(i).optString("time")).toLocalDate().toEpochDay();
            days[(int) Math.min(ago, 3)].put(s.find("trucks", page.optJSONObject(i).optString("truckId")));
        }
        return json("resCode", "1", "resMsg", "", "totalNumber", records.size(),
                "today", days[0], "yesterday", days[1], "byesterday", days[2], "history", days[3]);
    }

    /** Removes the user's records of the given trucks (all of them for null). */
    private static JSONObject remove(TruckServer s, TruckServer.Request r, String kind, List<String> truckIds) {
        if (!s.users.containsKey(r.userId)) {
            return TruckServer.fail("请先登录");
        }
        s.table(kind).removeIf(x -> x.optInt("userId") == r.userId && (truckIds == null || truckIds.contains(x.optString("truckId"))));
        return TruckServer.ok("删除成功", null);
    }

    private static JSONObject deletePurchases(TruckServer s, TruckServer.Request r, String ids) {
        List<JSONObject> posts = new ArrayList<>();
        for (String id : ids.split(",")) {
            JSONObject post = s.find("purchases", id);
            if (post == null || post.optInt("userId") != r.userId) {
                return TruckServer.fail("求购信息不存在");
            }
            posts.add(post);
        }
        s.table("purchases").removeAll(posts);
        s.table("deletedPurchases").addAll(posts);
        return TruckServer.ok("删除成功", null);
    }
}
