package backend;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the backend holds, in memory, started from seed.json (what the staff would enter).
 * Users are maps keyed like the app's LoginInfo; keys starting with "_" never leave the server.
 */
public class Db {
    public static final String HOST = "http://app.service.example";
    public static final String DEFAULT_AVATAR = HOST + "/Public/Upload/User/default.jpg";

    public final Map<String, Object> seed;
    public final Map<String, Map<String, Object>> users = new LinkedHashMap<>();
    public final Map<String, String> tokens = new HashMap<>();
    public final Map<String, String> sms = new HashMap<>();
    public final Set<String> loginCodes = new HashSet<>();
    public final Map<String, byte[]> files = new HashMap<>();
    public final List<Map<String, Object>> behaviors = new ArrayList<>();
    /** uid → the uids that user follows (Personal/attenPeple), and → the uids that user blocked. */
    public final Map<String, Set<String>> follows = new HashMap<>();
    public final Map<String, Set<String>> blacklist = new HashMap<>();
    /** Index/userReport: {uid, report_uid, time}. */
    public final List<Map<String, Object>> reports = new ArrayList<>();
    /** Readers' services (NTarotServiceBean keys) and feedback on them, from the seed; see Consult.java. */
    public final List<Map<String, Object>> services;
    public final List<Map<String, Object>> feedbacks;
    /** Coupons {cid, uid, name, price, canuse, server_id, server_name, state 1 unused/2 used, time, _expire}. */
    public final List<Map<String, Object>> coupons = new ArrayList<>();
    /** Consultation orders by order_sn; the record's fields are listed in Consult.java. */
    public final Map<String, Map<String, Object>> orders = new LinkedHashMap<>();
    /** Points (user_integral) movements {uid, id, type, integralnum, content, othercon, time}: see addPoints. */
    public final List<Map<String, Object>> pointsLog = new ArrayList<>();
    /** Balance movements {uid, money, operate, state_name, time, withdraw_state} (Personal/accountDetails). */
    public final List<Map<String, Object>> accountLog = new ArrayList<>();
    /** Common/uploadimg: media_id → image URL. Personal/sysPullAway: {uid, pullStr, pullMediaId, phone, time}. */
    public final Map<String, String> media = new HashMap<>();
    public final List<Map<String, Object>> pullAways = new ArrayList<>();
    /** Socket chat (ChatSocket.java): frames each uid has not acknowledged, every private message, events already told (Notices.java). */
    public final Map<String, List<Map<String, Object>>> inbox = new HashMap<>();
    public final List<Map<String, Object>> chats = new ArrayList<>();
    public final Set<String> told = new HashSet<>();
    /** Home tab: article likes (arc_id → uids), comments and their reports (see Articles.java), banner clicks {uid, banner_id, idfa, time}. */
    public final Map<String, Set<String>> articleLikes = new HashMap<>();
    public final List<Map<String, Object>> comments = new ArrayList<>();
    public final List<Map<String, Object>> commentReports = new ArrayList<>();
    public final List<Map<String, Object>> bannerClicks = new ArrayList<>();
    /** Questions (问答) from the seed and asked through the app, each with its "_answers": see Questions.java. */
    public final List<Map<String, Object>> questions;
    /** Question payments {uid, question_id, answer_id, what ask|again|reward, type, amount, state paid|unpaid, pay_sn, time}. */
    public final List<Map<String, Object>> questionPays = new ArrayList<>();
    /** Extras.java: gift exchanges, coin recharge orders by iordersn, grade lines, liked slide ads ("uid:id"). */
    public final List<Map<String, Object>> exchanges = new ArrayList<>();
    public final Map<String, Map<String, Object>> coinOrders = new LinkedHashMap<>();
    public final List<Map<String, Object>> gradeLog = new ArrayList<>();
    public final Set<String> advLikes = new HashSet<>();
    final SecureRandom random = new SecureRandom();
    private long nextUid = 10001;

    @SuppressWarnings("unchecked")
    Db() {
        seed = (Map<String, Object>) Json.parse(readSeed());
        for (Object o : (List<Object>) seed.getOrDefault("users", new ArrayList<>())) {
            Map<String, Object> u = new LinkedHashMap<>((Map<String, Object>) o);
            for (Map.Entry<String, Object> e : u.entrySet()) {
                if (e.getValue() instanceof Number) e.setValue(e.getValue().toString());
            }
            String uid = (String) u.get("user_uid");
            users.put(uid, u);
            nextUid = Math.max(nextUid, Long.parseLong(uid) + 1);
        }
        services = (List<Map<String, Object>>) seed.getOrDefault("services", new ArrayList<>());
        feedbacks = (List<Map<String, Object>>) seed.getOrDefault("feedbacks", new ArrayList<>());
        questions = (List<Map<String, Object>>) seed.getOrDefault("questions", new ArrayList<>());
        for (Object o : (List<Object>) seed.getOrDefault("coupons", new ArrayList<>())) {
            Map<String, Object> c = (Map<String, Object>) o;
            addCoupon(c.get("uid").toString(), (String) c.get("name"), c.get("price").toString(), c.get("canuse").toString(),
                    c.get("server_id").toString(), (String) c.get("server_name"), ((Number) c.get("days")).intValue());
        }
    }

    /** A user's balance: user_balance (yuan as text, none = 0). */
    public BigDecimal balance(String uid) {
        Map<String, Object> u = users.get(uid);
        Object b = u == null ? null : u.get("user_balance");
        return b == null || b.toString().isEmpty() ? BigDecimal.ZERO : new BigDecimal(b.toString());
    }

    public void setBalance(String uid, BigDecimal b) {
        users.get(uid).put("user_balance", b.setScale(2, RoundingMode.HALF_UP).toPlainString());
    }

    /** Adds (or, negative, takes) points: user_integral and a pointsLog line; task = PointsTask id or 0. */
    public void addPoints(String uid, int n, String content, int task) {
        Map<String, Object> u = users.get(uid);
        u.put("user_integral", String.valueOf(Integer.parseInt((String) u.getOrDefault("user_integral", "0")) + n));
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("uid", uid);
        p.put("id", pointsLog.size() + 1);
        p.put("type", task);
        p.put("integralnum", n);
        p.put("content", content);
        p.put("othercon", "");
        p.put("time", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        pointsLog.add(p);
    }

    /** Gives a user an unused coupon valid for days; server_id "0" = any consultation, "10" = questions. */
    public Map<String, Object> addCoupon(String uid, String name, String price, String canuse, String serverId, String serverName, int days) {
        Map<String, Object> c = new LinkedHashMap<>();
        LocalDate end = LocalDate.now().plusDays(days);
        c.put("cid", String.valueOf(coupons.size() + 1));
        c.put("uid", uid);
        c.put("name", name);
        c.put("price", price);
        c.put("canuse", canuse);
        c.put("server_id", serverId);
        c.put("server_name", serverName);
        c.put("state", "1");
        c.put("time", end.toString());
        c.put("_expire", end.atStartOfDay().toEpochSecond(ZoneOffset.ofHours(8)) + 86400);
        coupons.add(c);
        return c;
    }

    private static String readSeed() {
        try {
            String path = System.getProperty("backend.seed", "stubs/server/backend/seed.json");
            File f = new File(path);
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            try (InputStream in = Db.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json not found at " + f.getAbsolutePath());
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public Map<String, Object> userByPhone(String phone) {
        for (Map<String, Object> u : users.values()) {
            if (phone.equals(u.get("user_phone"))) return u;
        }
        return null;
    }

    public Map<String, Object> userByToken(String uid, String token) {
        String owner = tokens.get(token);
        return owner != null && owner.equals(uid) ? users.get(uid) : null;
    }

    /** A new muggle account with the fields the app's LoginInfo reads. */
    public Map<String, Object> newUser(String phone, String nickname, String avatar) {
        String uid = String.valueOf(nextUid++);
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_uid", uid);
        u.put("user_thirdpartyuid", "");
        u.put("user_nickname", nickname.isEmpty() ? "星语" + uid : nickname);
        u.put("user_truename", "");
        u.put("user_avatar", avatar.isEmpty() ? DEFAULT_AVATAR : avatar);
        u.put("user_type", "1");
        u.put("user_phone", phone);
        u.put("user_phone_bind", phone.isEmpty() ? "0" : "1");
        u.put("user_sex", "0");
        u.put("user_birthdate", "");
        u.put("user_state", "1");
        u.put("user_create", String.valueOf(System.currentTimeMillis() / 1000));
        u.put("user_login_num", "0");
        users.put(uid, u);
        return u;
    }

    /** A fresh token for the user (the previous one stops working). */
    public String signIn(Map<String, Object> u) {
        String uid = (String) u.get("user_uid");
        tokens.values().removeIf(uid::equals);
        String token = hex(16);
        tokens.put(token, uid);
        u.put("user_old_login_time", u.getOrDefault("user_login_time", ""));
        u.put("user_login_time", String.valueOf(System.currentTimeMillis() / 1000));
        u.put("user_login_num", String.valueOf(Integer.parseInt((String) u.getOrDefault("user_login_num", "0")) + 1));
        if (!u.containsKey("_im_password")) u.put("_im_password", hex(8));
        return token;
    }

    public String hex(int bytes) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < bytes; i++) b.append(String.format("%02x", random.nextInt(256)));
        return b.toString();
    }
}
