// Part of the stand-in for the app's server: accounts (SMS codes, register, logins, password and its
// recovery, sharing switch, account deletion).
package truckserver;

import static truckserver.TruckServer.json;
import static truckserver.TruckServer.put;

import org.json.JSONObject;

class AccountRoutes {
    private static final String API = "truck/api/";

    static void register(TruckServer s) {
        s.route(API + "v1/userLogin/sendregistmsg", r -> {
            if (s.userByTel(r.get("phone")) != null) {
                return TruckServer.fail("该手机号已注册");
            }
            s.sendCode(r.get("phone"));
            return TruckServer.ok("验证码已发送", null);
        });
        s.route(API + "v1/userLogin/register", r -> {
            String phone = r.get("phone");
            if (s.userByTel(phone) != null) {
                return TruckServer.fail("该手机号已注册");
            }
            if (!s.checkCode(phone, r.get("code"))) {
                return TruckServer.fail("验证码错误");
            }
            JSONObject user = s.addUser(json("tel", phone, "pwd", r.get("pwd"), "city", r.get("city"), "allow", "1"));
            return TruckServer.ok("注册成功", json("id", user.optInt("id"), "tel", phone));
        });
        s.route(API + "v1/userLogin/sendMsg", r -> {
            s.sendCode(r.get("phone"));
            return TruckServer.ok("验证码已发送", json("isnew", s.userByTel(r.get("phone")) == null ? "1" : "0"));
        });
        // Logs in with the code sent; a phone without an account gets one.
        s.route(API + "v1/userLogin/loginNoAccount", r -> {
            String phone = r.get("phone");
            if (!s.checkCode(phone, r.get("code"))) {
                return TruckServer.fail("验证码错误");
            }
            JSONObject user = s.userByTel(phone);
            if (user == null) {
                user = s.addUser(json("tel", phone, "nickName", phone.substring(0, 3) + "****" + phone.substring(7),
                        "allow", "1", "inviteCode", r.get("inviteCode")));
            }
            return TruckServer.ok("登录成功", profile(s, user));
        });
        s.route(API + "v1/userLogin/newLogin", r -> {
            JSONObject user = s.userByTel(r.get("tel"));
            if (user == null || !user.optString("pwd").equals(r.get("pwd"))) {
                return TruckServer.fail("手机号或密码错误");
            }
            return TruckServer.ok("登录成功", profile(s, user));
        });
        s.route(API + "v1/userLogin/changePwd", r -> {
            JSONObject user = s.userByTel(r.get("tel"));
            if (user == null || !user.optString("pwd").equals(r.get("oldPwd"))) {
                return TruckServer.fail("原密码错误");
            }
            put(user, "pwd", r.get("newPwd"));
            return TruckServer.ok("密码修改成功", null);
        });
        s.route(API + "v1/userLogin/recoverPwd", r -> {
            JSONObject user = s.userByTel(r.get("phone"));
            if (user == null) {
                return TruckServer.fail("该手机号未注册");
            }
            if (!s.checkCode(r.get("phone"), r.get("code"))) {
                return TruckServer.fail("验证码错误");
            }
            put(user, "pwd", r.get("newPwd"));
            return TruckServer.ok("密码已重置", null);
        });
        s.route(API + "v1/customor/allow", r -> {
            JSONObject user = s.users.get(r.userId);
            if (user == null) {
                return TruckServer.fail("请先登录");
            }
            put(user, "allow", r.get("allowState"));
            return TruckServer.ok("设置成功", null);
        });
        s.route(API + "v1/customor/cancelCustomor", r -> s.users.remove(r.userId) == null
                ? TruckServer.fail("请先登录") : TruckServer.ok("注销成功", null));
    }

    /** What a login answers: the user's profile and shop. */
    static JSONObject profile(TruckServer s, JSONObject user) {
        JSONObject shop = AppRoutes.shopOf(s, user.optInt("id"));
        return json("id", user.optInt("id"), "tel", user.optString("tel"), "loginName", user.optString("tel"),
                "name", user.optString("name"), "nickName", user.optString("nickName"), "photo", user.optString("photo"),
                "allow", user.optString("allow"), "shopId", shop == null ? "" : shop.optString("id"),
                "shopState", shop == null ? "" : shop.optString("state"));
    }
}
