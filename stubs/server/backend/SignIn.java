package backend;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Daily sign-in, its red packet and the new user's gift pack. A user's sign-in days (yyyy-MM-dd) are
 * kept in "_signs"; a run of days goes in weeks of 7, day 5 of each week being the red packet day,
 * and "_red_packet" holds the first day of the week whose red packet was taken; "_gift" marks the
 * gift pack as given. seed.json "home": sign_in_points (7 days), red_packets (by user_grade 1, 2, ...:
 * {type 1, name, price, canuse, days, coupon_img} or {type 2, integral}), novice_gift
 * {coat_coupon_name, coupon_img, coupon_type, coupon_price, canuse, days}.
 */
class SignIn {
    private static final String API = "/index.php/Api/";

    static void register() {
        Server.route(API + "Integral/signIn", r -> {
            Map<String, Object> u = r.needUser();
            String today = today().toString();
            if (!signs(u).contains(today)) {
                signs(u).add(today);
                int points = ((Number) points().get(day(u) - 1)).intValue();
                Server.db.addPoints((String) u.get("user_uid"), points, "每日签到", 0);
            }
            int day = day(u);
            List<Object> days = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                Map<String, Object> d = Users.map("day_click", i < day ? 1 : 0);
                d.put("stage_day", String.valueOf(points().get(i)));
                days.add(d);
            }
            Map<String, Object> e = Users.map("run_day", run(u));
            e.put("points", Integer.parseInt((String) u.getOrDefault("user_integral", "0")));
            e.put("grade", taken(u) ? -1 : grade(u));
            e.put("remain_day", day <= 5 ? 5 - day : 12 - day);
            e.put("day_list", days);
            return e;
        });
        Server.route(API + "Integral/getRedPacket", SignIn::redPacket);
        Server.route(API + "Personal/checkSign", r -> {
            Map<String, Object> u = r.needUser();
            Map<String, Object> d = Users.map("signstatus", signs(u).contains(today().toString()) ? 1 : 0);
            d.put("integralnum", u.getOrDefault("user_integral", "0"));
            return d;
        });
        Server.route(API + "Integral/newPersonGiftBag", r -> {
            Map<String, Object> u = r.user();
            List<Object> given = new ArrayList<>();
            if (u == null || !"1".equals(u.get("user_type")) || u.containsKey("_gift")) return given;
            u.put("_gift", "1");
            for (Map<String, Object> g : HomeFeed.list(HomeFeed.home(), "novice_gift")) {
                Server.db.addCoupon((String) u.get("user_uid"), (String) g.get("coat_coupon_name"), Readers.str(g.get("coupon_price")),
                        Readers.str(g.get("canuse")), "0", "咨询通用", ((Number) g.get("days")).intValue());
                given.add(g);
            }
            return given;
        });
    }

    private static Object redPacket(Req r) {
        Map<String, Object> u = r.needUser();
        if (!signs(u).contains(today().toString()) || day(u) != 5) throw new Server.Fail("47001", "今天还不能领红包哦");
        if (taken(u)) throw new Server.Fail("47002", "你已经领取过红包了哦");
        u.put("_red_packet", weekStart(u));
        List<Map<String, Object>> packets = HomeFeed.list(HomeFeed.home(), "red_packets");
        Map<String, Object> p = packets.get(Math.min(grade(u), packets.size()) - 1);
        String uid = (String) u.get("user_uid");
        Map<String, Object> info;
        if ("1".equals(Readers.str(p.get("type")))) {
            Server.db.addCoupon(uid, (String) p.get("name"), Readers.str(p.get("price")), Readers.str(p.get("canuse")), "0", "咨询通用",
                    ((Number) p.get("days")).intValue());
            info = Users.map("coupon_type", p.get("price"));
            info.put("coupon_img", p.get("coupon_img"));
        } else {
            Server.db.addPoints(uid, ((Number) p.get("integral")).intValue(), "签到红包", 0);
            info = Users.map("integral", p.get("integral"));
        }
        Map<String, Object> d = Users.map("type", p.get("type"));
        d.put("info", info);
        return d;
    }

    static LocalDate today() {
        return LocalDate.now();
    }

    @SuppressWarnings("unchecked")
    private static List<String> signs(Map<String, Object> u) {
        return (List<String>) u.computeIfAbsent("_signs", k -> new ArrayList<String>());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> points() {
        return (List<Object>) HomeFeed.home().get("sign_in_points");
    }

    /** Days signed in a row up to today (or up to yesterday, before today's sign-in). */
    private static int run(Map<String, Object> u) {
        LocalDate d = today();
        if (!signs(u).contains(d.toString())) d = d.minusDays(1);
        int n = 0;
        while (signs(u).contains(d.minusDays(n).toString())) n++;
        return n;
    }

    /** Today's (or the last signed) day of the week of 7, 1 to 7. */
    private static int day(Map<String, Object> u) {
        return (Math.max(1, run(u)) - 1) % 7 + 1;
    }

    private static String weekStart(Map<String, Object> u) {
        return today().minusDays(day(u) - 1).toString();
    }

    private static boolean taken(Map<String, Object> u) {
        return weekStart(u).equals(u.get("_red_packet"));
    }

    private static int grade(Map<String, Object> u) {
        String g = Readers.str(u.get("user_grade"));
        return g.matches("\\d+") ? Math.max(1, Integer.parseInt(g)) : 1;
    }
}
