package backend;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Readers' pages: homepage, services, feedback, service detail; follow, block, report; name and avatar by uid.
 * A reader's card is the seed user's "_card" {sign, bg_img, self_introduct {skill, skilltime, introducte},
 * banner, good_for, service_description}. A service is stored as in seed.json (service_id, uid, service_name,
 * classify_id, classify_name, classify_tag, service_state 1 open / 2 paused, is_hot, rule, icon,
 * service_price [{type_id, type_name, price, unit_name}]); the rest of NTarotServiceBean is worked out here.
 * A feedback is {tarot_uid, service_id, uid or nickname+avatar, score, quality, attitude, response, content,
 * time, anonymous "1", reply}.
 */
class Readers {
    private static final String API = "/index.php/Api/";

    static void register() {
        Server.route("/v4/tarot/home", Readers::home);
        Server.route("/v4/tarot/service_list", r -> {
            Map<String, Object> u = reader(r.p("tarot_uid"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> s : Server.db.services) {
                if (str(s.get("uid")).equals(u.get("user_uid")) && ("2".equals(r.p("type")) || "1".equals(str(s.get("service_state"))))) {
                    list.add(serviceView(s));
                }
            }
            Map<String, Object> d = Users.map("service_list", list);
            d.put("nowconsult_state", Integer.parseInt(str(u.getOrDefault("_now_consult", "0"))));
            d.put("max_service_count", 5);
            return d;
        });
        Server.route("/v4/tarot/consult_feedback", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> f : feedbacks(r.p("tarot_uid"), "")) {
                Map<String, Object> e = author(f);
                e.put("content", f.get("content"));
                e.put("score", str(f.get("score")));
                e.put("time", f.get("time"));
                Map<String, Object> s = service(str(f.get("service_id")));
                e.put("service_name", s == null ? "" : s.get("service_name"));
                e.put("type_name", s == null ? "" : types(s).get(0).get("type_name"));
                list.add(e);
            }
            return page(list, r);
        });
        Server.route(API + "HomePage/newServiceInfo", Readers::serviceInfo);
        Server.route(API + "HomePage/tarotFeedbackList", Readers::feedbackList);
        Server.route(API + "Personal/attenPeple", r -> {
            String me = (String) r.needUser().get("user_uid");
            String other = r.p("attenpeple");
            if (!Server.db.users.containsKey(other)) throw new Server.Fail("40018", "用户不存在");
            if (other.equals(me)) throw new Server.Fail("40018", "不能关注自己哟^_^");
            Set<String> mine = Server.db.follows.computeIfAbsent(me, k -> new HashSet<>());
            boolean now = mine.add(other) || !mine.remove(other);
            return Users.map("state", now ? 1 : 0);
        });
        Server.route(API + "Index/plusBlacklist", r -> black(r, true));
        Server.route(API + "Index/delBlacklist", r -> black(r, false));
        Server.route(API + "Index/userReport", r -> {
            Map<String, Object> rep = Users.map("uid", r.needUser().get("user_uid"));
            rep.put("report_uid", r.p("report_uid"));
            rep.put("time", Consult.now());
            Server.db.reports.add(rep);
            return Users.map("state", "1");
        });
        Server.route(API + "User/avatarName", r -> {
            Map<String, Object> u = Server.db.users.get(r.p("uid"));
            if (u == null) throw new Server.Fail("40018", "用户不存在");
            Map<String, Object> d = Users.map("user_avatar", u.get("user_avatar"));
            d.put("user_nickname", u.get("user_nickname"));
            return d;
        });
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static Map<String, Object> reader(String uid) {
        Map<String, Object> u = Server.db.users.get(uid);
        if (u == null || !"2".equals(u.get("user_type"))) throw new Server.Fail("40018", "塔罗师不存在");
        return u;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> card(Map<String, Object> u) {
        return (Map<String, Object>) u.computeIfAbsent("_card", k -> new LinkedHashMap<>());
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> intro(Map<String, Object> u) {
        return (Map<String, Object>) card(u).computeIfAbsent("self_introduct", k -> new LinkedHashMap<>());
    }

    static Map<String, Object> service(String id) {
        for (Map<String, Object> s : Server.db.services) {
            if (str(s.get("service_id")).equals(id)) return s;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> types(Map<String, Object> s) {
        return (List<Map<String, Object>>) s.get("service_price");
    }

    /** The price type of a service by id, else its first one. */
    static Map<String, Object> type(Map<String, Object> s, String typeId) {
        for (Map<String, Object> t : types(s)) {
            if (str(t.get("type_id")).equals(typeId)) return t;
        }
        return types(s).get(0);
    }

    static boolean follows(String uid, String other) {
        return uid != null && Server.db.follows.getOrDefault(uid, new HashSet<>()).contains(other);
    }

    static int fans(String uid) {
        int n = 0;
        for (Set<String> s : Server.db.follows.values()) if (s.contains(uid)) n++;
        return n;
    }

    /** Orders paid to a reader (optionally for one service). */
    static int sales(String tarotUid, String serviceId) {
        int n = 0;
        for (Map<String, Object> o : Server.db.orders.values()) {
            if (str(o.get("tarot_uid")).equals(tarotUid) && (serviceId.isEmpty() || str(o.get("service_id")).equals(serviceId))
                    && (int) o.get("order_state") >= 2) n++;
        }
        return n;
    }

    /** A reader's feedback (optionally for one service), newest first. */
    static List<Map<String, Object>> feedbacks(String tarotUid, String serviceId) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> f : Server.db.feedbacks) {
            if (str(f.get("tarot_uid")).equals(tarotUid) && (serviceId.isEmpty() || str(f.get("service_id")).equals(serviceId))) l.add(f);
        }
        l.sort((a, b) -> str(b.get("time")).compareTo(str(a.get("time"))));
        return l;
    }

    static float average(List<Map<String, Object>> l, String key) {
        float sum = 0;
        for (Map<String, Object> f : l) sum += Float.parseFloat(str(f.get(key)));
        return l.isEmpty() ? 0 : Math.round(sum * 10 / l.size()) / 10f;
    }

    /** avatar and nickname of a feedback's author ("匿名用户" when anonymous). */
    static Map<String, Object> author(Map<String, Object> f) {
        Map<String, Object> u = Server.db.users.get(str(f.get("uid")));
        boolean anonymous = "1".equals(str(f.get("anonymous")));
        Map<String, Object> e = Users.map("avatar", anonymous ? Db.DEFAULT_AVATAR : u != null ? u.get("user_avatar") : f.get("avatar"));
        e.put("nickname", anonymous ? "匿名用户" : u != null ? u.get("user_nickname") : f.get("nickname"));
        return e;
    }

    static List<Object> page(List<Object> all, Req r) {
        int page = r.p("page").matches("\\d+") ? Math.max(1, Integer.parseInt(r.p("page"))) : 1;
        int limit = r.p("limit").matches("\\d+") ? Integer.parseInt(r.p("limit")) : 10;
        return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * limit), Math.min(all.size(), page * limit)));
    }

    /** A stored service as NTarotServiceBean. */
    static Map<String, Object> serviceView(Map<String, Object> s) {
        Map<String, Object> v = new LinkedHashMap<>(s);
        Map<String, Object> t = types(s).get(0);
        String id = str(s.get("service_id"));
        v.put("default_type_id", str(t.get("type_id")));
        v.put("default_type_name", t.get("type_name"));
        v.put("default_price", price(t));
        v.put("default_unit", t.get("unit_name"));
        v.put("default_old_price", price(t));
        v.put("discount", 10);
        v.put("coupon_bear", 1);
        v.put("system_ratio", 0);
        v.put("service_sale", sales(str(s.get("uid")), id));
        v.put("service_score", average(feedbacks(str(s.get("uid")), id), "score"));
        return v;
    }

    static String price(Map<String, Object> t) {
        return new java.math.BigDecimal(str(t.get("price"))).stripTrailingZeros().toPlainString();
    }

    private static Object home(Req r) {
        if (r.p("tarot_uid").isEmpty()) throw new Server.Fail("40018", "参数错误");
        Map<String, Object> u = reader(r.p("tarot_uid"));
        String uid = (String) u.get("user_uid");
        Map<String, Object> viewer = r.user();
        u.put("_click", Integer.parseInt(str(u.getOrDefault("_click", "0"))) + 1);
        List<Map<String, Object>> fb = feedbacks(uid, "");
        int good = 0;
        for (Map<String, Object> f : fb) if (Float.parseFloat(str(f.get("score"))) >= 4) good++;
        Map<String, Object> c = card(u);
        Map<String, Object> d = Users.map("nickname", u.get("user_nickname"));
        d.put("avatar", u.get("user_avatar"));
        d.put("order_count", sales(uid, ""));
        d.put("login_time", str(u.get("user_old_login_time")).isEmpty() ? "" : Consult.time(Long.parseLong(str(u.get("user_old_login_time")))));
        d.put("follow_state", viewer != null && follows((String) viewer.get("user_uid"), uid) ? 1 : 0);
        d.put("feedback_rate", fb.isEmpty() ? "100%" : good * 100 / fb.size() + "%");
        d.put("skills", str(intro(u).get("skill")));
        d.put("experience", str(intro(u).get("skilltime")));
        d.put("introducte", str(intro(u).get("introducte")));
        d.put("sign", str(c.get("sign")));
        d.put("bg_id", 0);
        d.put("bg_img", str(c.get("bg_img")));
        d.put("click_count", u.get("_click"));
        d.put("score", average(fb, "score"));
        d.put("feedback_count", fb.size());
        d.put("banner_img", c.getOrDefault("banner", new ArrayList<>()));
        d.put("user_tag", c.getOrDefault("good_for", new ArrayList<>()));
        List<Object> kinds = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        String today = LocalDate.now(ZoneOffset.ofHours(8)).toString();
        float income = 0;
        int todayOrders = 0;
        for (Map<String, Object> s : Server.db.services) {
            if (!str(s.get("uid")).equals(uid) || !"1".equals(str(s.get("service_state")))) continue;
            for (Map<String, Object> t : types(s)) if (seen.add(str(t.get("type_id")))) kinds.add(t);
        }
        for (Map<String, Object> o : Server.db.orders.values()) {
            if (str(o.get("tarot_uid")).equals(uid) && (int) o.get("order_state") >= 2
                    && Consult.time((long) o.get("payment_time")).startsWith(today)) {
                todayOrders++;
                income += Float.parseFloat(str(o.get("pay_amount")));
            }
        }
        d.put("service_type", kinds);
        d.put("today_order_count", todayOrders);
        d.put("today_income", income);
        return d;
    }

    private static Object serviceInfo(Req r) {
        Map<String, Object> s = service(r.p("sid"));
        if (s == null) throw new Server.Fail("40018", "服务不存在");
        Map<String, Object> u = reader(str(s.get("uid")));
        String uid = (String) u.get("user_uid");
        String viewer = r.p("uid");
        Map<String, Object> t = types(s).get(0);
        Map<String, Object> detail = Users.map("sid", str(s.get("service_id")));
        detail.put("uid", uid);
        detail.put("server_id", str(s.get("classify_id")));
        detail.put("server_name", s.get("classify_name"));
        detail.put("service_name", t.get("type_name"));
        detail.put("title", s.get("service_name"));
        detail.put("name", s.get("classify_name") + "-" + s.get("service_name"));
        detail.put("nickname", u.get("user_nickname"));
        detail.put("avatar", u.get("user_avatar"));
        detail.put("price", price(t));
        detail.put("unit", t.get("unit_name"));
        detail.put("rule", str(s.get("rule")));
        detail.put("sale", String.valueOf(sales(uid, r.p("sid"))));
        detail.put("score", String.valueOf(average(feedbacks(uid, r.p("sid")), "score")));
        detail.put("quan", "1");
        Map<String, Object> c = card(u);
        Map<String, Object> d = Users.map("banner", c.getOrDefault("banner", new ArrayList<>()));
        d.put("uid", uid);
        d.put("nickname", u.get("user_nickname"));
        d.put("avatar", u.get("user_avatar"));
        d.put("user_type", u.get("user_type"));
        d.put("sign", str(c.get("sign")));
        d.put("introducte", str(intro(u).get("introducte")));
        d.put("attend_state", follows(viewer, uid) ? "1" : "0");
        d.put("black_state", Server.db.blacklist.getOrDefault(viewer, new HashSet<>()).contains(uid) ? "1" : "0");
        d.put("nowcounsult", str(u.getOrDefault("_now_consult", "0")));
        d.put("precounsult", "0");
        d.put("star", constellation(str(u.get("user_birthdate"))));
        d.put("sex", "1".equals(u.get("user_sex")) ? "男" : "2".equals(u.get("user_sex")) ? "女" : "");
        d.put("area", str(u.get("user_location")));
        d.put("beatten", String.valueOf(fans(uid)));
        d.put("click", str(u.getOrDefault("_click", "0")));
        d.put("sales", String.valueOf(sales(uid, "")));
        d.put("old_logintime", str(u.get("user_old_login_time")).isEmpty() ? "" : Consult.time(Long.parseLong(str(u.get("user_old_login_time")))));
        d.put("score", String.valueOf(average(feedbacks(uid, ""), "score")));
        d.put("feedback_count", String.valueOf(feedbacks(uid, "").size()));
        int count = 0;
        for (Map<String, Object> x : Server.db.services) if (str(x.get("uid")).equals(uid)) count++;
        d.put("service_count", String.valueOf(count));
        d.put("server_detail", detail);
        return d;
    }

    private static Object feedbackList(Req r) {
        List<Map<String, Object>> all = feedbacks(r.p("tid"), r.p("sid"));
        Map<String, Object> stars = new LinkedHashMap<>();
        for (int i = 1; i <= 5; i++) stars.put("star_" + i, "0");
        List<Object> shown = new ArrayList<>();
        for (Map<String, Object> f : all) {
            String star = String.valueOf(Math.round(Float.parseFloat(str(f.get("score")))));
            stars.computeIfPresent("star_" + star, (k, v) -> String.valueOf(Integer.parseInt((String) v) + 1));
            if (!r.p("star").isEmpty() && !r.p("star").equals(star)) continue;
            Map<String, Object> e = author(f);
            e.put("content", f.get("content"));
            e.put("time", f.get("time"));
            e.put("mask", star);
            e.put("judgetype", "1".equals(str(f.get("anonymous"))) ? "1" : "0");
            Map<String, Object> s = service(str(f.get("service_id")));
            e.put("server", s == null ? "" : s.get("service_name"));
            e.put("back_feedback", str(f.get("reply")));
            shown.add(e);
        }
        Map<String, Object> score = Users.map("quality", String.valueOf(average(all, "quality")));
        score.put("attitud", String.valueOf(average(all, "attitude")));
        score.put("response", String.valueOf(average(all, "response")));
        Map<String, Object> d = Users.map("count", String.valueOf(all.size()));
        d.put("star_count", stars);
        d.put("score", score);
        d.put("feedback", page(shown, r));
        return d;
    }

    private static Object black(Req r, boolean add) {
        String me = (String) r.needUser().get("user_uid");
        Set<String> mine = Server.db.blacklist.computeIfAbsent(me, k -> new HashSet<>());
        if (add) mine.add(r.p("black_uid"));
        else mine.remove(r.p("black_uid"));
        return Users.map("state", "1");
    }

    static String constellation(String birthdate) {
        if (!birthdate.matches("\\d{4}-\\d{2}-\\d{2}")) return "";
        int md = Integer.parseInt(birthdate.substring(5, 7) + birthdate.substring(8, 10));
        int[] starts = {120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222};
        String[] names = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座"};
        int i = 0;
        while (i < starts.length && md >= starts[i]) i++;
        return names[i];
    }
}
