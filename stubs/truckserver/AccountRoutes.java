// Part of the stand-in for the app's server: accounts (SMS codes, register, password and its recovery,
// sharing switch, account deletion).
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
        s.route(API + "v1/userLogin/changePwd", r -> {
            JSONObject user = s.userByTel(r.get("tel"));
            if (user == null || !user.optString("pwd").equals(r.get("oldPwd"))) {
                return TruckServer.fail("原密码错误");
            }
            put(user, "pwd", r.get("newPwd"));
            return TruckServer.ok("密码修改成功", null);
        });
        s.route(API + "v1/userLogin/sendMsg", r -> {
            s.sendCode(r.get("phone"));
            return TruckServer.ok("验证码已发送", json("isnew", s.userByTel(r.get("phone")) == null ? "1" : "0"));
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
}
