/*
 * Coin recharge orders are created with state "0", and nothing in this file marks them paid.
 * integralPay only returns Alipay or WeChat fields filled with random hex, so no money moves and
 * no coins are credited through that path. Coins come only from the daily red packet and other
 * addPoints callers, and they are spent in the gift shop.
 */
package backend;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The screens that nothing starts. Coins 心币 are the points (user_integral, Db.addPoints):
 * the gift shop (Shop/*, exchanges in Db.exchanges), recharge orders that stay unpaid (Db.coinOrders),
 * the daily red packet (a sign-in day in SignIn's "_signs", 20 coins and 5 grade points in Db.gradeLog),
 * and the lucky shop, topics, reservations, the ask-and-match skills and questions from seed.json "extras".
 */
class Extras {
    private static final String API = "/index.php/Api/";
    private static final int RED_PACKET_COINS = 20;
    private static final int RED_PACKET_GRADE = 5;

    static void register() {
        Server.route(API + "GradeIntegal/integral", Extras::integral);
        Server.route(API + "UseIntegral/payIntegral", Extras::payIntegral);
        Server.route(API + "UseIntegral/integralPay", Extras::integralPay);
        Server.route(API + "Shop/list", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> g : list("shop")) {
                Map<String, Object> v = Users.map("id", Readers.str(g.get("id")));
                for (String k : new String[]{"title", "img", "pay"}) v.put(k, Readers.str(g.get(k)));
                l.add(v);
            }
            return page(l, r.p("page"), r.p("limit"));
        });
        Server.route(API + "Shop/view", Extras::gift);
        Server.route(API + "Shop/pay", Extras::exchange);
        Server.route(API + "Shop/exchangeList", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> e : Server.db.exchanges) {
                if (!e.get("uid").equals(r.uid())) continue;
                Map<String, Object> v = Users.map("name", e.get("name"));
                for (String k : new String[]{"img", "state", "time"}) v.put(k, e.get(k));
                l.add(0, v);
            }
            return page(l, r.p("page"), r.p("limit"));
        });
        Server.route("/v4/shop/goods_list", r -> page(new ArrayList<>(list("goods")), r.p("page"), r.p("page_size")));
        Server.route(API + "GradeIntegal/grade", Extras::grade);
        Server.route(API + "Personal/getSignList", r -> {
            List<Object> l = new ArrayList<>();
            String month = SignIn.today().toString().substring(0, 7);
            for (String day : signs(r.needUser())) {
                if (!day.startsWith(month)) continue;
                Map<String, Object> s = Users.map("adddate", day);
                s.put("signtime", String.valueOf(LocalDateTime.parse(day + "T12:00").atZone(ZoneId.systemDefault()).toEpochSecond()));
                l.add(s);
            }
            return Users.map("list", l);
        });
        Server.route(API + "Personal/signLogin", Extras::redPacket);
        Server.route(API + "Personal/myTalk", r -> {
            String uid = (String) r.needUser().get("user_uid");
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> t : list("topics")) {
                if (Readers.str(t.get("uid")).equals(uid)) l.add(t);
            }
            return l;
        });
        Server.route(API + "Consult/myPretime", Extras::reservations);
        Server.route(API + "Consult/getSkillType", Extras::skills);
        Server.route(API + "Consult/editMatchQuestion", r -> {
            r.needUser();
            Object l = ((Map<?, ?>) extras().get("match_questions")).get(r.p("label_id"));
            return l == null ? new ArrayList<>() : l;
        });
        Server.route(API + "Consult/matchTarot", Extras::match);
        Server.route(API + "Index/advLike", r -> {
            if (!Server.db.users.containsKey(r.uid())) throw new Server.Fail("40010", "accesstoken失效");
            String like = r.uid() + ":" + r.p("id");
            if (!Server.db.advLikes.remove(like)) Server.db.advLikes.add(like);
            return Personal.state();
        });
        Server.route(API + "Question/tarotCardH5", r -> Server.Reply.json(Users.map("url", Questions.conf().get("card_page"))));
        for (String page : new String[]{"index/shareToRegister", "cms/fortune", "Crystalball/play"}) {
            Server.route(API + page, r -> {
                String html = "<html><body>" + ((Map<?, ?>) extras().get("pages")).get(page) + "</body></html>";
                return new Server.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            });
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> extras() {
        return (Map<String, Object>) Server.db.seed.get("extras");
    }

    static List<Map<String, Object>> list(String key) {
        return HomeFeed.list(extras(), key);
    }

    @SuppressWarnings("unchecked")
    private static List<String> signs(Map<String, Object> u) {
        return (List<String>) u.computeIfAbsent("_signs", k -> new ArrayList<String>());
    }

    private static List<Object> page(List<Object> all, String page, String limit) {
        int p = page.matches("\\d+") ? Math.max(1, Integer.parseInt(page)) : 1;
        int n = limit.matches("\\d+") ? Math.max(1, Integer.parseInt(limit)) : 10;
        return new ArrayList<>(all.subList(Math.min(all.size(), (p - 1) * n), Math.min(all.size(), p * n)));
    }

    private static int coins(Map<String, Object> u) {
        return Integer.parseInt((String) u.getOrDefault("user_integral", "0"));
    }

    private static String seconds(Object time) {
        String t = Readers.str(time);
        return t.matches("\\d+") ? t : String.valueOf(LocalDateTime.parse(t.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toEpochSecond());
    }

    private static Object integral(Req r) {
        Map<String, Object> u = r.needUser();
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> p : Server.db.pointsLog) {
            if (!p.get("uid").equals(u.get("user_uid"))) continue;
            int n = Integer.parseInt(Readers.str(p.get("integralnum")));
            Map<String, Object> i = Users.map("i_id", Readers.str(p.get("id")));
            i.put("i_uid", p.get("uid"));
            i.put("i_type", Readers.str(p.get("type")));
            i.put("i_integralnum", n > 0 ? "+" + n : String.valueOf(n));
            i.put("i_content", p.get("content"));
            i.put("i_othercon", p.get("othercon"));
            i.put("i_adddate", Readers.str(p.get("time")).substring(0, 10));
            i.put("i_time", seconds(p.get("time")));
            l.add(0, i);
        }
        Map<String, Object> d = Users.map("sumIntegal", String.valueOf(coins(u)));
        d.put("integrallist", l);
        return d;
    }

    /** A recharge order: amount (yuan) must buy integral coins by seed.json "extras" coin_packages. */
    private static Object payIntegral(Req r) {
        Map<String, Object> u = r.needUser();
        Object coins = ((Map<?, ?>) extras().get("coin_packages")).get(r.p("amount"));
        if (coins == null || !Readers.str(coins).equals(r.p("integral"))) throw new Server.Fail("-1", "充值金额有误");
        Map<String, Object> o = Users.map("iordersn", "I" + System.currentTimeMillis() + Server.db.hex(2));
        o.put("ipaysn", Server.db.hex(10));
        o.put("uid", u.get("user_uid"));
        o.put("amount", r.p("amount"));
        o.put("integral", r.p("integral"));
        o.put("pay_code", "");
        o.put("state", "0");
        Server.db.coinOrders.put((String) o.get("iordersn"), o);
        Map<String, Object> d = Users.map("iordersn", o.get("iordersn"));
        d.put("ipaysn", o.get("ipaysn"));
        return d;
    }

    /** Starts paying an unpaid recharge order: the Alipay order string or the WeChat Pay request fields. */
    private static Object integralPay(Req r) {
        Map<String, Object> u = r.needUser();
        Map<String, Object> o = Server.db.coinOrders.get(r.p("iordersn"));
        if (o == null || !o.get("uid").equals(u.get("user_uid")) || !o.get("ipaysn").equals(r.p("ipaysn")) || !"0".equals(o.get("state"))) {
            throw new Server.Fail("-1", "订单不存在");
        }
        o.put("pay_code", r.p("pay_code"));
        if ("alipay".equals(r.p("pay_code"))) {
            // The sign is random hex, not the RSA signature over the order string that Alipay
            // checks, so a real Alipay SDK would reject it.
            return Users.map("mySign", "out_trade_no=\"" + o.get("iordersn") + "\"&subject=\"心币充值\"&total_fee=\"" + o.get("amount")
                    + "\"&sign=\"" + Server.db.hex(16) + "\"");
        }
        // The appid is fresh random hex on every call. A real WeChat appid is the app's fixed
        // identifier registered with WeChat, and the prepayid would come from WeChat's unified
        // order API rather than from ipaysn.
        Map<String, Object> d = Users.map("appid", "wx" + Server.db.hex(8));
        d.put("partnerid", "1000000001");
        d.put("prepayid", "wx" + o.get("ipaysn"));
        d.put("noncestr", Server.db.hex(8));
        d.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        d.put("package", "Sign=WXPay");
        // This signature is random rather than computed over the request fields with the merchant
        // key, as WeChat Pay requires.
        d.put("sign", Server.db.hex(16));
        return d;
    }

    private static Map<String, Object> shopGift(String id) {
        for (Map<String, Object> g : list("shop")) {
            if (Readers.str(g.get("id")).equals(id)) return g;
        }
        throw new Server.Fail("-1", "礼品不存在");
    }

    private static int exchanged(String id, String uid) {
        int n = 0;
        for (Map<String, Object> e : Server.db.exchanges) {
            if (e.get("_gift").equals(id) && (uid == null || e.get("uid").equals(uid))) n++;
        }
        return n;
    }

    /** allow_pay: 1 may exchange, 0 too few coins, 2 out of stock, 3 exchanged before. */
    private static Object gift(Req r) {
        Map<String, Object> g = shopGift(r.p("id"));
        Map<String, Object> u = Server.db.users.get(r.uid());
        int pay = ((Number) g.get("pay")).intValue();
        Map<String, Object> d = Users.map("title", g.get("title"));
        d.put("desc", g.get("desc"));
        d.put("explain", g.get("explain"));
        d.put("imgs", Json.write(g.get("imgs")));
        d.put("pay", String.valueOf(pay));
        d.put("has_pay", String.valueOf(exchanged(r.p("id"), null)));
        d.put("allow_pay", u != null && exchanged(r.p("id"), r.uid()) > 0 ? "3"
                : exchanged(r.p("id"), null) >= ((Number) g.get("stock")).intValue() ? "2" : u == null || coins(u) < pay ? "0" : "1");
        return d;
    }

    /** Shop/pay: state 1 exchanged (coins taken, the exchange kept with its address), 2 out of stock. */
    private static Object exchange(Req r) {
        Map<String, Object> u = r.needUser();
        String uid = (String) u.get("user_uid");
        Map<String, Object> g = shopGift(r.p("id"));
        int pay = ((Number) g.get("pay")).intValue();
        if (r.p("name").isEmpty() || r.p("phone").isEmpty() || r.p("address").isEmpty()) throw new Server.Fail("-1", "请填写收货信息");
        if (exchanged(r.p("id"), uid) > 0) throw new Server.Fail("-1", "已兑换过");
        if (exchanged(r.p("id"), null) >= ((Number) g.get("stock")).intValue()) return Users.map("state", "2");
        if (coins(u) < pay) throw new Server.Fail("-1", "心币不足");
        Server.db.addPoints(uid, -pay, "兑换礼品：" + g.get("title"), 0);
        Map<String, Object> e = Users.map("uid", uid);
        e.put("_gift", Readers.str(g.get("id")));
        e.put("name", g.get("title"));
        e.put("img", g.get("img"));
        e.put("state", "待发货");
        e.put("time", Personal.now());
        e.put("_consignee", r.p("name") + " " + r.p("phone") + " " + r.p("address"));
        Server.db.exchanges.add(e);
        return Personal.state();
    }

    /** sumGrade = level + 1, a level per 100 grade points; sumdaygrade = today's points. */
    private static Object grade(Req r) {
        Map<String, Object> u = r.needUser();
        int sum = 0;
        int today = 0;
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> g : Server.db.gradeLog) {
            if (!g.get("g_uid").equals(u.get("user_uid"))) continue;
            int n = Integer.parseInt((String) g.get("g_gradenum"));
            sum += n;
            if (g.get("g_adddate").equals(SignIn.today().toString())) today += n;
            l.add(0, g);
        }
        Map<String, Object> d = Users.map("sumGrade", String.valueOf(1 + sum / 100));
        d.put("sumdaygrade", String.valueOf(today));
        d.put("gradelist", l);
        return d;
    }

    /** Personal/signLogin: today's sign-in by the daily red packet, once a day. */
    private static Object redPacket(Req r) {
        Map<String, Object> u = r.needUser();
        String uid = (String) u.get("user_uid");
        String today = SignIn.today().toString();
        if (signs(u).contains(today)) throw new Server.Fail("-1", "今天已经签到过了");
        signs(u).add(today);
        Server.db.addPoints(uid, RED_PACKET_COINS, "每日红包", 0);
        Map<String, Object> g = Users.map("g_id", String.valueOf(Server.db.gradeLog.size() + 1));
        g.put("g_uid", uid);
        g.put("g_type", "每日红包");
        g.put("g_gradenum", String.valueOf(RED_PACKET_GRADE));
        g.put("g_content", "签到领取每日红包");
        g.put("g_othercontent", "");
        g.put("g_adddate", today);
        g.put("g_time", String.valueOf(System.currentTimeMillis() / 1000));
        Server.db.gradeLog.add(g);
        return Personal.state();
    }

    /** A reader's reservations (seed.json "extras" reservations: days from today, time, muggle uid) by date. */
    private static Object reservations(Req r) {
        String uid = (String) r.needUser().get("user_uid");
        Map<String, List<Object>> byDate = new java.util.TreeMap<>();
        for (Map<String, Object> p : list("reservations")) {
            Map<String, Object> m = Server.db.users.get(Readers.str(p.get("muggle_uid")));
            if (!Readers.str(p.get("tarot_uid")).equals(uid) || m == null) continue;
            String date = SignIn.today().plusDays(((Number) p.get("days")).intValue()).toString();
            Map<String, Object> c = Users.map("uid", m.get("user_uid"));
            c.put("avatar", m.get("user_avatar"));
            c.put("muggle", m.get("user_nickname"));
            c.put("pretime", p.get("time"));
            byDate.computeIfAbsent(date, k -> new ArrayList<>()).add(c);
        }
        List<Object> l = new ArrayList<>();
        for (Map.Entry<String, List<Object>> e : byDate.entrySet()) {
            Map<String, Object> g = Users.map("date", e.getKey());
            g.put("list", Json.write(e.getValue()));
            l.add(g);
        }
        return l;
    }

    /** The ask flow's skills (seed.json "extras" ask_skills), each with the feedback on services of its classify. */
    private static Object skills(Req r) {
        r.needUser();
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> k : list("ask_skills")) {
            Map<String, Object> s = new java.util.LinkedHashMap<>(k);
            List<Object> feedback = new ArrayList<>();
            for (Map<String, Object> f : Server.db.feedbacks) {
                Map<String, Object> service = Readers.service(Readers.str(f.get("service_id")));
                if (service == null || !Readers.str(service.get("classify_id")).equals(k.get("server_id"))) continue;
                Map<String, Object> a = Readers.author(f);
                Map<String, Object> e = Users.map("user_nickname", a.get("nickname"));
                e.put("user_avator", a.get("avatar"));
                e.put("content", f.get("content"));
                e.put("score", Readers.str(f.get("score")));
                e.put("time", f.get("time"));
                e.put("server_name", service.get("service_name"));
                feedback.add(e);
            }
            s.put("feedback", feedback);
            l.add(s);
        }
        return l;
    }

    /** Readers with an open service of the skill (classify_id = server_id) tagged with label_id, 10 a page. */
    private static Object match(Req r) {
        r.needUser();
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> u : HomeFeed.readers(null)) {
            for (Map<String, Object> s : Server.db.services) {
                if (Readers.str(s.get("uid")).equals(u.get("user_uid")) && "1".equals(Readers.str(s.get("service_state")))
                        && Readers.str(s.get("classify_id")).equals(r.p("server_id"))
                        && tagged(s, r.p("label_id"))) {
                    l.add(HomeFeed.card(u, true));
                    break;
                }
            }
        }
        return page(l, r.p("page"), "10");
    }

    private static boolean tagged(Map<String, Object> s, String tag) {
        for (Object t : (List<?>) s.getOrDefault("classify_tag", new ArrayList<>())) {
            if (Readers.str(((Map<?, ?>) t).get("tag_id")).equals(tag)) return true;
        }
        return false;
    }
}
