/*
 * Backend replacement (test class path only): /login/* — register on the SMS-code path, log in by
 * account, phone, WeChat or as a guest, token, logout, login and payment (gesture) passwords, splash
 * data (intoApp), the long-connection address (localMsg), version check, home pop-up, weekly weather.
 */
package com.eltalia.server.group;

import com.eltalia.server.Group;
import com.eltalia.server.ImHub;
import com.eltalia.server.Reply;
import com.eltalia.server.Request;
import com.eltalia.server.Row;
import com.eltalia.server.Values;

import java.util.Map;

public class LoginGroup extends Group {

    @Override
    protected boolean open(String path) {
        return !path.startsWith("/login/app/") && !path.equals("/login/localMsg.shtml")
                || path.equals("/login/app/checkVersion.shtml")
                || path.equals("/login/app/indexWindow.shtml") || path.equals("/login/app/getWeekWeather.shtml");
    }

    @Override
    protected Reply handle(String path, Request req) {
        switch (path) {
            case "/login/app_toRegester.shtml":
                return toRegister(req);
            case "/login/app_getRadnomNum.shtml":
                return randomNum(req);
            case "/login/app_regesterUser.shtml":
                return register(req);
            case "/login/app_resetPass.shtml":
                return resetPass(req);
            case "/login/app_login.shtml":
                return login(req);
            case "/login/repeatLogin.shtml":
                return repeatLogin(req);
            case "/login/intoApp.shtml":
                return intoApp();
            case "/login/localMsg.shtml":
                return localMsg(req);
            case "/login/app/logout.shtml":
                store.dropToken(req.token());
                return Reply.ok(null, "退出成功");
            case "/login/app/updatePass.shtml":
                return updatePass(req);
            case "/login/app/toGesturePass.shtml": {
                Row u = me(req);
                return u == null ? noUser() : Reply.ok(!u.s("gesturePass").isEmpty());
            }
            case "/login/app/setGesturePass.shtml":
                return setGesturePass(req);
            case "/login/app/updateGesturePass.shtml":
                return updateGesturePass(req);
            case "/login/app/verificationGesturePass.shtml":
                return verifyGesturePass(req);
            case "/login/app/checkVersion.shtml":
                return Reply.ok(data.map("version"));
            case "/login/app/indexWindow.shtml":
                return Reply.ok(data.map("indexWindow"));
            case "/login/app/getWeekWeather.shtml":
                return Reply.ok(data.map("weather.week"));
            case "/login/app/sumUserDjCount.shtml": {
                Row u = me(req);
                if (u == null) {
                    return noUser();
                }
                u.put("djCount", String.valueOf(u.n("djCount") + 1));
                return Reply.ok(map("count", u.s("djCount")));
            }
            default:
                return null;
        }
    }

    // ---- register / SMS code ----

    private Reply toRegister(Request req) {
        String mobile = req.s("mobile");
        if (!Accounts.isMobile(mobile)) {
            return Reply.fail("请填写正确的11位手机号码");
        }
        return Reply.ok(map("encryCode", data.s("encryCode")));
    }

    private Reply randomNum(Request req) {
        String mobile = req.s("mobile");
        String type = req.s("type");
        if (!Accounts.isMobile(mobile)) {
            return Reply.fail("请填写正确的11位手机号码");
        }
        if (!req.s("encryCode").equals(data.s("encryCode"))) {
            return Reply.fail("校验码不正确，请重新获取");
        }
        if ("3".equals(type)) { // 绑定/更换账号的手机号
            Row owner = store.users().first("mobile", mobile);
            Row self = store.userByAccount(req.s("username"));
            if (owner != null && (self == null || owner != self)) {
                return Reply.fail("-4", "该手机号已绑定其他账号");
            }
            if (owner != null) {
                return Reply.fail("-4", "新手机号与当前手机号相同");
            }
        }
        String code = Accounts.issueCode(store, mobile, type);
        return Reply.ok(map("randomNum", code, "mobile", mobile), "验证码已发送");
    }

    private Reply register(Request req) {
        String mobile = req.s("mobile", "userName");
        String userName = req.s("userName", "mobile");
        String pass = req.s("passWord");
        if (!Accounts.isMobile(mobile)) {
            return Reply.fail("请填写正确的11位手机号码");
        }
        if (!Accounts.codeSent(store, mobile)) {
            return Reply.fail("请先获取验证码");
        }
        if (pass.isEmpty()) {
            return Reply.fail("请填写密码");
        }
        if (store.userByAccount(mobile) != null || store.userByAccount(userName) != null) {
            return Reply.fail("该手机号已注册");
        }
        String invite = req.s("invitecode");
        Row inviter = Accounts.inviter(store, invite);
        if (!invite.isEmpty() && inviter == null) {
            return Reply.fail("邀请码不存在");
        }
        Row u = store.addUser(userName, mobile, pass, req.s("nickName"));
        u.put("invitedBy", inviter == null ? "" : inviter.s("userid"));
        if (inviter != null) {
            addPoints(inviter, "jf", 10, "邀请好友注册");
        }
        return Reply.ok(map("userid", u.s("userid")), "注册成功");
    }

    private Reply resetPass(Request req) {
        String mobile = req.s("mobile");
        Row u = store.users().first("mobile", mobile);
        if (u == null) {
            return Reply.fail("该手机号未注册");
        }
        if (!Accounts.codeSent(store, mobile)) {
            return Reply.fail("请先获取验证码");
        }
        if (req.s("passWord").isEmpty()) {
            return Reply.fail("请填写密码");
        }
        u.put("passWord", req.s("passWord"));
        return Reply.ok(null, "密码重置成功");
    }

    // ---- login ----

    private Reply login(Request req) {
        String type = req.s("type");
        String sbbh = req.s("sbbh");
        Row u;
        switch (type) {
            case "2": { // 微信登录
                String code = req.s("code");
                if (code.isEmpty()) {
                    return Reply.fail("微信授权失败");
                }
                Row wx = Accounts.wechat(data, code);
                u = store.users().first("wxbindid", wx.s("openid"));
                if (u == null) {
                    u = store.addUser("", "", "", wx.s("nickname"));
                    u.put("wxbindid", wx.s("openid"));
                    u.put("isWxUsername", "1");
                    u.put("registFrom", "weixin");
                    u.put("hdpurl", wx.s("headimgurl"));
                }
                break;
            }
            case "3": { // 手机号+验证码登录
                String mobile = req.s("userName", "username");
                if (!Accounts.isMobile(mobile)) {
                    return Reply.fail("请填写正确的11位手机号码");
                }
                if (!Accounts.codeSent(store, mobile)) {
                    return Reply.fail("请先获取验证码");
                }
                u = store.users().first("mobile", mobile);
                if (u == null) {
                    u = store.addUser(mobile, mobile, "", mobile.substring(0, 3) + "****" + mobile.substring(7));
                    u.put("registFrom", "3");
                }
                break;
            }
            case "4": { // 游客登录
                u = store.users().first(r -> "4".equals(r.s("userType")) && r.s("sbbh").equals(sbbh));
                if (u == null) {
                    u = store.addUser("", "", "", "游客");
                    u.put("userType", "4");
                    u.put("registFrom", "4");
                }
                break;
            }
            default: { // 1 账户登录 (and the app's silent re-login: username/password)
                String name = req.s("userName", "username");
                String pass = req.s("passWord", "password");
                if (name.isEmpty()) {
                    return Reply.fail("请输入账号");
                }
                u = store.userByAccount(name);
                // the splash's silent login of a phone/WeChat account (no password) holds a valid token
                boolean byToken = u != null && pass.isEmpty() && u.s("userid").equals(req.tokenUser);
                if (u == null || !byToken && (pass.isEmpty() || u.s("passWord").isEmpty()
                        || !u.s("passWord").equalsIgnoreCase(pass))) {
                    return Reply.fail("账号或密码错误");
                }
            }
        }
        if (!sbbh.isEmpty()) {
            u.put("sbbh", sbbh);
            ImHub im = server.im();
            if (im != null && !"4".equals(type)) {
                im.kick(u.s("userid"), sbbh);
            }
        }
        u.put("lastLogin", Values.now());
        String token = store.newToken(u.s("userid"));
        Map<String, Object> obj = Accounts.userMap(store, u);
        if (!"2".equals(type)) {
            obj.put("sfxyh", "0");
        }
        return Reply.ok(obj, "登录成功").withToken(token);
    }

    private Reply repeatLogin(Request req) {
        Row u = store.user(req.s("userid"));
        if (u == null) {
            return noUser();
        }
        String sbbh = req.s("sbbh");
        u.put("sbbh", sbbh);
        ImHub im = server.im();
        if (im != null) {
            im.kick(u.s("userid"), sbbh);
        }
        return Reply.ok(null, "登录成功");
    }

    private Reply localMsg(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        ImHub im = server.im();
        if (im == null) {
            return Reply.fail("长连接服务未开启");
        }
        String code = u.s("authcode"); // one code a user: a screen asking again does not void a connection being opened
        if (code.isEmpty()) {
            code = store.digits(8);
            u.put("authcode", code);
        }
        return Reply.ok(map("code", code, "host", server.host(), "port", String.valueOf(im.port())));
    }

    private Reply intoApp() {
        Map<String, Object> o = map("advertisingJRList", data.list("ads.intoApp"));
        Map<String, Object> today = data.map("weather.today");
        o.put("weatherData", today.isEmpty() ? list() : java.util.List.of(today));
        o.putAll(today);
        Map<String, Object> oil = data.map("oil");
        o.put("newOilPrice", oil.containsKey("newOilPrice") ? oil.get("newOilPrice") : list());
        oil.remove("newOilPrice");
        o.putAll(oil);
        return Reply.ok(o);
    }

    // ---- passwords ----

    private Reply updatePass(Request req) {
        Row u = store.userByAccount(req.s("username", "userName"));
        if (u == null) {
            u = me(req);
        }
        if (u == null) {
            return noUser();
        }
        if (!u.s("passWord").equalsIgnoreCase(req.s("passWord"))) {
            return Reply.fail("原密码错误");
        }
        String np = req.s("newPassWord");
        if (np.isEmpty()) {
            return Reply.fail("请填写新密码");
        }
        u.put("passWord", np);
        return Reply.ok(map("pwd", np), "密码修改成功");
    }

    private Reply setGesturePass(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if (!u.s("gesturePass").isEmpty()) {
            return Reply.fail("支付密码已设置");
        }
        if (req.s("passWord").length() < 4) {
            return Reply.fail("请至少连接4个点");
        }
        u.put("gesturePass", req.s("passWord"));
        u.put("gesturePassOk", String.valueOf(System.currentTimeMillis()));
        return Reply.ok(null, "支付密码设置成功");
    }

    private Reply updateGesturePass(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if (u.s("gesturePass").isEmpty()) {
            return Reply.fail("尚未设置支付密码");
        }
        if (!u.s("gesturePass").equals(req.s("passWord"))) {
            return Reply.fail("原支付密码错误");
        }
        if (req.s("newPassWord").length() < 4) {
            return Reply.fail("请至少连接4个点");
        }
        u.put("gesturePass", req.s("newPassWord"));
        return Reply.ok(null, "支付密码修改成功");
    }

    private Reply verifyGesturePass(Request req) {
        Row u = me(req);
        if (u == null) {
            return noUser();
        }
        if (u.s("gesturePass").isEmpty()) {
            return Reply.fail("尚未设置支付密码");
        }
        if (!u.s("gesturePass").equals(req.s("passWord"))) {
            return Reply.fail("支付密码错误");
        }
        u.put("gesturePassOk", String.valueOf(System.currentTimeMillis()));
        return Reply.ok(null, "验证成功");
    }
}
