/*
 * Registers account routes on Server that read and write the shared in-memory Server.db: User/code
 * issues a one-use login code that User/login consumes, and User/verifyCode stores a four-digit
 * SMS code per phone that phone login and User/checkverify consume. checkverify marks the user
 * with _reset so that a single User/resetpwd can change the password. Both login routes finish in
 * signedIn, which returns a token with the user map.
 */
package backend;

import java.util.LinkedHashMap;
import java.util.Map;

/** Account endpoints: SMS code, login nonce, login (SMS sign-up, password, third party), password reset, channel and behaviour reports. */
class Users {
    private static final String API = "/index.php/Api/";

    static void register() {
        Server.route(API + "User/verifyCode", Users::verifyCode);
        Server.route(API + "User/code", r -> {
            String code = Server.db.hex(8);
            Server.db.loginCodes.add(code);
            return map("code", code);
        });
        Server.route(API + "User/login", Users::login);
        Server.route(API + "User/thirdPartyLogin", Users::thirdPartyLogin);
        Server.route(API + "User/checkverify", Users::checkVerify);
        Server.route(API + "User/resetpwd", r -> {
            Map<String, Object> u = Server.db.users.get(r.p("uid"));
            if (r.p("passwd").isEmpty()) throw new Server.Fail("40021", "忘记密码密码为空");
            if (u == null || u.remove("_reset") == null) throw new Server.Fail("40022", "忘记密码uid失效");
            u.put("_password", r.p("passwd"));
            return map("state", "1");
        });
        Server.route(API + "User/userSource", r -> {
            Map<String, Object> u = r.user();
            if (u != null) {
                u.put("_source", r.p("source"));
                u.put("_idfa", r.p("idfa"));
            }
            return map("state", "1");
        });
        Server.route(API + "User/userBehavior", r -> {
            Map<String, Object> b = map("uid", r.uid());
            b.put("behavior", r.p("behavior"));
            b.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            Server.db.behaviors.add(b);
            return map("state", "1");
        });
    }

    static Map<String, Object> map(String k, Object v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k, v);
        return m;
    }

    private static Object verifyCode(Req r) {
        String phone = r.p("account");
        if (!phone.matches("1\\d{10}")) throw new Server.Fail("40007", "非法手机号码");
        if ("reset".equals(r.p("type")) && Server.db.userByPhone(phone) == null) {
            throw new Server.Fail("40003", "账号没有注册");
        }
        String code = String.format("%04d", Server.db.random.nextInt(10000));
        Server.db.sms.put(phone, code);
        System.out.println("[backend] SMS to " + phone + ": " + code);
        return map("state", "1");
    }

    /** The SMS code of a password reset: right code → the account's uid, allowed one User/resetpwd. */
    private static Object checkVerify(Req r) {
        String phone = r.p("account");
        Map<String, Object> u = Server.db.userByPhone(phone);
        if (u == null) throw new Server.Fail("40003", "账号没有注册");
        String code = Server.db.sms.get(phone);
        if (code == null || !code.equals(r.p("vfcode"))) throw new Server.Fail("40019", "请输入正确的验证码噢^_^");
        Server.db.sms.remove(phone);
        u.put("_reset", "1");
        return map("uid", u.get("user_uid"));
    }

    private static Object login(Req r) {
        Db db = Server.db;
        if (!db.loginCodes.remove(r.p("code"))) throw new Server.Fail("40005", "code失效");
        String account = r.p("account");
        if (account.isEmpty()) throw new Server.Fail("40004", "用户账户密码为空");
        Map<String, Object> u = db.userByPhone(account);
        if ("phone_code".equals(r.p("login_type"))) {
            String code = db.sms.get(account);
            if (code == null || !code.equals(r.p("phone_code"))) {
                throw new Server.Fail("40019", "请输入正确的验证码噢^_^");
            }
            db.sms.remove(account);
            if (u == null) u = db.newUser(account, "", "");
        } else if (u == null || !r.p("password").equals(u.get("_password")) || r.p("password").isEmpty()) {
            throw new Server.Fail("40001", "账号或密码错误！");
        }
        return signedIn(u);
    }

    private static Object thirdPartyLogin(Req r) {
        String id = r.p("thirdpartyuid");
        if (id.isEmpty()) throw new Server.Fail("40018", "参数为空");
        Map<String, Object> u = null;
        for (Map<String, Object> x : Server.db.users.values()) {
            if (id.equals(x.get("user_thirdpartyuid"))) u = x;
        }
        if (u == null) {
            u = Server.db.newUser("", r.p("nickname"), r.p("avartarimgurl"));
            u.put("user_thirdpartyuid", id);
            u.put("_unionid", r.p("unionid"));
        }
        return signedIn(u);
    }

    private static Object signedIn(Map<String, Object> u) {
        Map<String, Object> d = map("token", Server.db.signIn(u));
        d.put("im_password", u.get("_im_password"));
        d.put("im_reg", 1);
        d.put("user_info", u);
        return d;
    }
}
