package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Me tab: profile and labels, phone binding, follows and fans, coupon codes, points, balance and
 * withdrawals to Alipay, feedback, H5 pages, and the reader's homepage card.
 */
class Personal {
    private static final String API = "/index.php/Api/";
    private static final Map<String, String> FIELDS = Map.of("nickname", "user_nickname", "signature", "user_signal",
            "birthdate", "user_birthdate", "sex", "user_sex", "location", "user_location", "introduction", "user_intro",
            "workyear", "work_year");

    static void register() {
        Server.route(API + "Personal/getPersonalInfo", r -> info(r.needUser()));
        Server.route(API + "Personal/setPersonalInfo", Personal::setInfo);
        Server.route(API + "Personal/setPersonalheadimg", r -> {
            String url = Server.db.media.get(r.p("media_id"));
            if (url == null) throw new Server.Fail("40018", "图片不存在");
            r.needUser().put("user_avatar", url);
            return state();
        });
        Server.route(API + "Common/uploadimg", Personal::upload);
        Server.route(API + "HomePage/getTarotLabel", r -> {
            List<String> l = labels(Server.db.users.get(r.p("tarotuid")));
            return Users.map("labels", l.isEmpty() ? "" : l);
        });
        Server.route(API + "HomePage/getSystemLabel", r -> Users.map("system_label", Server.db.seed.get("system_labels")));
        Server.route(API + "Personal/addLabel", Personal::addLabel);
        Server.route(API + "User/bandPhone", Personal::bindPhone);
        Server.route(API + "Personal/attenMeList", Personal::follows);
        Server.route(API + "HomePage/magaHome", Personal::magaHome);
        Server.route(API + "Consult/getCouponFromCoupcode", Personal::redeem);
        Server.route(API + "Integral/IntegralConversion", Personal::pointsShop);
        Server.route(API + "Integral/conversion", Personal::exchange);
        Server.route(API + "Integral/IntegralList", Personal::pointsList);
        Server.route(API + "Personal/isBindAlipay", r -> {
            Object account = r.needUser().get("_alipay_account");
            Map<String, Object> d = Users.map("state", account == null ? "0" : "1");
            d.put("account", account == null ? "" : account);
            return d;
        });
        Server.route(API + "Personal/bindAlipay", r -> {
            if (r.p("name").isBlank() || r.p("account").isBlank()) throw new Server.Fail("40018", "参数为空");
            Map<String, Object> u = r.needUser();
            u.put("_alipay_name", r.p("name"));
            u.put("_alipay_account", r.p("account"));
            return state();
        });
        Server.route(API + "Personal/unBindAlipay", r -> {
            Map<String, Object> u = r.needUser();
            u.remove("_alipay_name");
            u.remove("_alipay_account");
            return state();
        });
        Server.route(API + "Personal/withdrawText", r -> seed("withdraw"));
        Server.route(API + "Personal/withdraw", Personal::withdraw);
        Server.route(API + "Personal/accountDetails", r -> {
            String uid = (String) r.needUser().get("user_uid");
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> a : Server.db.accountLog) {
                if (uid.equals(a.get("uid"))) mine.add(0, a);
            }
            return page(mine, r.p("page"), r.p("limit"));
        });
        Server.route(API + "Personal/sysPullAway", r -> {
            if (r.p("pullStr").isBlank()) throw new Server.Fail("40018", "参数为空");
            Map<String, Object> f = Users.map("uid", r.needUser().get("user_uid"));
            f.put("pullStr", r.p("pullStr"));
            List<String> media = new ArrayList<>(r.all("pullMediaId"));
            media.remove("");
            f.put("pullMediaId", media);
            f.put("phone", r.p("phone"));
            f.put("time", now());
            Server.db.pullAways.add(f);
            return state();
        });
        Server.route(API + "Index/getUrl", r -> seed("urls"));
        for (String page : new String[]{"index/couponIntro", "Share/integraldescrition", "Share/mugglefunc",
                "Share/tarotfunc", "index/examination", "index/rule", "index/brand", "index/brandRule", "index/invitation"}) {
            Server.route(API + page, r -> {
                String html = "<html><body>" + ((Map<?, ?>) Server.db.seed.get("pages")).get(page) + "</body></html>";
                return new Server.Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            });
        }
        Server.route(API + "Personal/personalCard", r -> card(r.needUser()));
        Server.route(API + "Personal/personalCardSave", Personal::saveCard);
        Server.route("/v4/tarot/service", r -> "GET".equals(r.method) ? editInfo(r)
                : "DELETE".equals(r.method) ? Users.map("state", Server.db.services.remove(own(r))) : saveService(r));
        Server.route("/v4/tarot/service_state", r -> {
            Map<String, Object> s = own(r);
            s.put("service_state", "1".equals(Readers.str(s.get("service_state"))) ? 2 : 1);
            return Users.map("now_state", s.get("service_state"));
        });
        Server.route("/v4/tarot/now_consult_state", r -> {
            Map<String, Object> u = Readers.reader((String) r.needUser().get("user_uid"));
            u.put("_now_consult", "1".equals(u.get("_now_consult")) ? "0" : "1");
            return Users.map("now_state", Integer.parseInt((String) u.get("_now_consult")));
        });
    }

    static Map<String, Object> state() {
        return Users.map("state", "1");
    }

    static String now() {
        return LocalDateTime.now().withNano(0).toString().replace('T', ' ');
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> seed(String key) {
        return (Map<String, Object>) Server.db.seed.get(key);
    }

    static String s(Map<String, Object> u, String key) {
        Object v = u.get(key);
        return v == null ? "" : v.toString();
    }

    /** A user's labels: the good_for list of the reader's card (Readers.card). */
    @SuppressWarnings("unchecked")
    static List<String> labels(Map<String, Object> u) {
        return u == null ? new ArrayList<>() : (List<String>) Readers.card(u).computeIfAbsent("good_for", k -> new ArrayList<String>());
    }

    /** uids that follow uid. */
    static List<String> fans(String uid) {
        List<String> l = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : Server.db.follows.entrySet()) {
            if (e.getValue().contains(uid)) l.add(e.getKey());
        }
        return l;
    }

    static int following(String uid) {
        Set<String> s = Server.db.follows.get(uid);
        return s == null ? 0 : s.size();
    }

    private static Map<String, Object> info(Map<String, Object> u) {
        String uid = (String) u.get("user_uid");
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("user_uid", uid);
        for (String k : new String[]{"user_nickname", "user_signal", "user_birthdate", "user_sex", "user_location",
                "user_intro", "work_year", "user_phone"}) {
            d.put(k, s(u, k));
        }
        d.put("user_headimg", s(u, "user_avatar"));
        d.put("user_integral", u.getOrDefault("user_integral", "0"));
        d.put("user_balance", Server.db.balance(uid).setScale(2).toPlainString());
        d.put("follownum", String.valueOf(fans(uid).size()));
        d.put("attennum", String.valueOf(following(uid)));
        d.put("label", String.join(",", labels(u)));
        boolean reader = "2".equals(u.get("user_type"));
        int unpaid = 0, consulting = 0, evaluate = 0;
        for (Map<String, Object> o : Server.db.orders.values()) {
            if (!uid.equals(Readers.str(o.get(reader ? "tarot_uid" : "muggle_uid")))) continue;
            String st = Readers.str(o.get("order_state"));
            if (st.equals(reader ? "2" : "1")) unpaid++;
            if (st.equals("3")) consulting++;
            if (st.equals("5") && "1".equals(Readers.str(o.get("feedback_state")))) evaluate++;
        }
        d.put("unpaynum", String.valueOf(unpaid));
        d.put("unconsultnum", String.valueOf(consulting));
        d.put("unfeedbacknum", String.valueOf(evaluate));
        return d;
    }

    private static Object setInfo(Req r) {
        Map<String, Object> u = r.needUser();
        String key = FIELDS.get(r.p("setType"));
        String data = "location".equals(r.p("setType")) ? r.p("data").replace("|", "") : r.p("data");
        if (key == null || data.trim().isEmpty()) throw new Server.Fail("40018", "参数为空");
        if (data.equals(s(u, key))) throw new Server.Fail("40014", "修改内容无变化");
        u.put(key, data);
        return state();
    }

    private static Object upload(Req r) {
        r.needUser();
        byte[] img = r.files.get("img");
        if (img == null || img.length == 0) throw new Server.Fail("40018", "参数为空");
        String id = Server.db.hex(8);
        String path = "/Public/Upload/Img/" + id + ".jpg";
        Server.db.files.put(Req.keyOf(path), img);
        Server.db.media.put(id, Db.HOST + path);
        Map<String, Object> d = Users.map("media_id", id);
        d.put("imgurl", Db.HOST + path);
        return d;
    }

    private static Object addLabel(Req r) {
        Map<String, Object> u = r.needUser();
        boolean list = r.params.containsKey("labels");
        List<String> l = new ArrayList<>();
        for (String t : (list ? r.p("labels") : r.p("label")).split(list ? ", " : ",")) {
            if (!t.trim().isEmpty() && !l.contains(t.trim())) l.add(t.trim());
        }
        if (l.size() > 5) throw new Server.Fail("40018", "最多只能选择5个标签^_^");
        labels(u).clear();
        labels(u).addAll(l);
        return state();
    }

    private static Object bindPhone(Req r) {
        Map<String, Object> u = r.needUser();
        String phone = r.p("phonenum");
        if (!phone.matches("1\\d{10}")) throw new Server.Fail("40007", "非法手机号码");
        if (!r.p("verifycode").equals(Server.db.sms.get(phone))) throw new Server.Fail("40019", "请输入正确的验证码噢^_^");
        Map<String, Object> other = Server.db.userByPhone(phone);
        if (other != null && other != u) throw new Server.Fail("40020", "该手机号已被绑定");
        Server.db.sms.remove(phone);
        u.put("user_phone", phone);
        u.put("user_phone_bind", "1");
        return state();
    }

    private static Object follows(Req r) {
        String uid = (String) r.needUser().get("user_uid");
        List<String> uids = "attenMe".equals(r.p("attentype")) ? fans(uid)
                : new ArrayList<>(Server.db.follows.getOrDefault(uid, Set.of()));
        List<Object> maga = new ArrayList<>();
        List<Object> tarot = new ArrayList<>();
        for (String id : uids) {
            Map<String, Object> o = Server.db.users.get(id);
            if (o == null) continue;
            Map<String, Object> e = Users.map("uid", id);
            e.put("user_avatar", o.get("user_avatar"));
            e.put("user_nickname", o.get("user_nickname"));
            e.put("user_type", o.get("user_type"));
            ("2".equals(o.get("user_type")) ? tarot : maga).add(e);
        }
        Map<String, Object> d = Users.map("maganum", String.valueOf(maga.size()));
        d.put("tarotnum", String.valueOf(tarot.size()));
        d.put("maga", maga);
        d.put("tarot", tarot);
        return d;
    }

    private static Object magaHome(Req r) {
        Map<String, Object> u = Server.db.users.get(r.p("magauid"));
        if (u == null) throw new Server.Fail("40018", "用户不存在");
        String uid = r.p("magauid");
        Map<String, Object> d = new LinkedHashMap<>();
        for (String k : new String[]{"user_nickname", "user_avatar", "user_sex", "user_birthdate", "user_type"}) {
            d.put(k, s(u, k));
        }
        d.put("user_sign", s(u, "user_signal"));
        d.put("user_provinceid", s(u, "user_location"));
        d.put("user_introducte", s(u, "user_intro"));
        d.put("user_beatten", String.valueOf(fans(uid).size()));
        d.put("user_atten", String.valueOf(following(uid)));
        d.put("attenStatus", Server.db.follows.getOrDefault(r.p("uid"), Set.of()).contains(uid) ? "1" : "0");
        d.put("plusblackstatus", Server.db.blacklist.getOrDefault(r.p("uid"), Set.of()).contains(uid) ? "1" : "0");
        return d;
    }

    @SuppressWarnings("unchecked")
    private static Object redeem(Req r) {
        String uid = (String) r.needUser().get("user_uid");
        String code = r.p("coup_code").trim();
        Map<String, Object> c = (Map<String, Object>) ((Map<String, Object>) Server.db.seed.get("coupon_codes")).get(code);
        if (c == null) throw new Server.Fail("40024", "优惠码无效");
        for (Map<String, Object> x : Server.db.coupons) {
            if (uid.equals(x.get("uid")) && code.equals(x.get("_code"))) throw new Server.Fail("40025", "该优惠码已兑换");
        }
        Server.db.addCoupon(uid, (String) c.get("name"), c.get("price").toString(), c.get("canuse").toString(),
                c.get("server_id").toString(), (String) c.get("server_name"), ((Number) c.get("days")).intValue()).put("_code", code);
        return state();
    }

    @SuppressWarnings("unchecked")
    private static Object pointsShop(Req r) {
        Map<String, Object> u = r.needUser();
        String uid = (String) u.get("user_uid");
        Map<String, Object> shop = seed("points_shop");
        Map<String, Object> area = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : ((Map<String, Object>) shop.get("tasks")).entrySet()) {
            List<Object> tasks = new ArrayList<>();
            for (Object o : (List<Object>) e.getValue()) {
                Map<String, Object> t = new LinkedHashMap<>((Map<String, Object>) o);
                boolean daily = "everyday".equals(e.getKey());
                t.put("isYet", 0);
                for (Map<String, Object> p : Server.db.pointsLog) {
                    if (uid.equals(p.get("uid")) && t.get("task_id").toString().equals(p.get("type").toString())
                            && (!daily || p.get("time").toString().startsWith(LocalDate.now().toString()))) {
                        t.put("isYet", 1);
                    }
                }
                tasks.add(t);
            }
            area.put(e.getKey(), tasks);
        }
        List<Object> conversion = new ArrayList<>();
        for (Object o : (List<Object>) shop.get("conversion")) {
            Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
            boolean held = false;
            for (Map<String, Object> x : Server.db.coupons) {
                held |= uid.equals(x.get("uid")) && "1".equals(x.get("state")) && c.get("coat_id").equals(x.get("_coat"));
            }
            c.put("hasExchanged", held);
            conversion.add(c);
        }
        Map<String, Object> d = Users.map("points", Integer.parseInt((String) u.getOrDefault("user_integral", "0")));
        d.put("taskarea", area);
        d.put("conversion", conversion);
        return d;
    }

    @SuppressWarnings("unchecked")
    private static Object exchange(Req r) {
        Map<String, Object> u = r.needUser();
        String uid = (String) u.get("user_uid");
        for (Object o : (List<Object>) seed("points_shop").get("conversion")) {
            Map<String, Object> c = (Map<String, Object>) o;
            if (!c.get("coat_id").toString().equals(r.p("coat_id"))) continue;
            int cost = ((Number) c.get("coat_cost_integral")).intValue();
            if (Integer.parseInt((String) u.getOrDefault("user_integral", "0")) < cost) {
                throw new Server.Fail("40030", "哦哦，麻豆不够了，快去做任务");
            }
            Server.db.addPoints(uid, -cost, "兑换" + c.get("coat_coupon_name"), 0);
            Server.db.addCoupon(uid, (String) c.get("coat_coupon_name"), c.get("coat_coupon_price").toString(),
                    c.get("coat_coupon_min_spending").toString(), "0", "咨询",
                    ((Number) c.get("coat_coupon_days")).intValue()).put("_coat", c.get("coat_id"));
            return state();
        }
        throw new Server.Fail("40018", "兑换项不存在");
    }

    private static Object pointsList(Req r) {
        String uid = (String) r.needUser().get("user_uid");
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> p : Server.db.pointsLog) {
            if (uid.equals(p.get("uid"))) mine.add(0, p);
        }
        int page = Math.max(1, r.p("page").matches("\\d+") ? Integer.parseInt(r.p("page")) : 1);
        Map<String, Object> d = Users.map("page", page);
        d.put("page_count", Math.max(1, (mine.size() + 9) / 10));
        d.put("list", page(mine, String.valueOf(page), "10"));
        return d;
    }

    static List<Map<String, Object>> page(List<Map<String, Object>> all, String page, String limit) {
        int n = limit.matches("\\d+") ? Integer.parseInt(limit) : 10;
        int from = (Math.max(1, page.matches("\\d+") ? Integer.parseInt(page) : 1) - 1) * n;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    private static Object withdraw(Req r) {
        Map<String, Object> u = r.needUser();
        String uid = (String) u.get("user_uid");
        BigDecimal money;
        try {
            money = new BigDecimal(r.p("money")).setScale(2, java.math.RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            throw new Server.Fail("40018", "参数为空");
        }
        if (s(u, "user_phone").isEmpty()) throw new Server.Fail("40037", "提现前必须先绑定手机号码");
        if (u.get("_alipay_account") == null) throw new Server.Fail("40032", "请先绑定支付宝");
        if (money.compareTo(new BigDecimal(seed("withdraw").get("limit").toString())) < 0) {
            throw new Server.Fail("40033", "提现金额单笔不得小于" + seed("withdraw").get("limit") + "元");
        }
        if (money.compareTo(Server.db.balance(uid)) > 0) throw new Server.Fail("40031", "转出金额超限");
        Server.db.setBalance(uid, Server.db.balance(uid).subtract(money));
        Map<String, Object> a = Users.map("uid", uid);
        a.put("money", "-" + money.toPlainString());
        a.put("operate", "提现到支付宝 " + u.get("_alipay_account"));
        a.put("state_name", "审核中");
        a.put("time", now());
        a.put("withdraw_state", 0);
        Server.db.accountLog.add(a);
        return state();
    }

    /** The signed-in reader's service named by service_id. */
    private static Map<String, Object> own(Req r) {
        Map<String, Object> s = Readers.service(r.p("service_id"));
        if (s == null || !Readers.str(s.get("uid")).equals(r.needUser().get("user_uid"))) throw new Server.Fail("40018", "服务不存在");
        return s;
    }

    /** The service form: the seed's classifies with their tags and the price types, marked as the service has them. */
    @SuppressWarnings("unchecked")
    private static Object editInfo(Req r) {
        Map<String, Object> s = r.p("service_id").matches("0?") ? new LinkedHashMap<>() : own(r);
        List<Object> classify = new ArrayList<>();
        for (Object o : (List<Object>) seed("service_catalog").get("classify")) {
            Map<String, Object> c = new LinkedHashMap<>((Map<String, Object>) o);
            boolean mine = c.get("classify_id").toString().equals(Readers.str(s.get("classify_id")));
            List<Object> tags = new ArrayList<>();
            for (Object t : (List<Object>) c.get("service_tag")) {
                Map<String, Object> tag = new LinkedHashMap<>((Map<String, Object>) t);
                boolean has = false;
                for (Object x : mine ? (List<Object>) s.get("classify_tag") : new ArrayList<>()) {
                    has |= tag.get("tag_id").equals(Readers.str(((Map<String, Object>) x).get("tag_id")));
                }
                tag.put("selected", has);
                tags.add(tag);
            }
            c.put("service_tag", tags);
            c.put("selected", mine);
            classify.add(c);
        }
        List<Object> types = new ArrayList<>();
        for (Object o : (List<Object>) seed("service_catalog").get("types")) {
            Map<String, Object> t = new LinkedHashMap<>((Map<String, Object>) o);
            Map<String, Object> had = null;
            for (Map<String, Object> x : s.isEmpty() ? new ArrayList<Map<String, Object>>() : Readers.types(s)) {
                if (Readers.str(x.get("type_id")).equals(t.get("type_id"))) had = x;
            }
            List<Object> units = new ArrayList<>();
            for (Object n : (List<Object>) t.get("unit_data")) {
                Map<String, Object> unit = Users.map("unit_name", n);
                unit.put("selected", had != null && n.equals(had.get("unit_name")));
                units.add(unit);
            }
            t.put("unit_data", units);
            t.put("price", had == null ? 0 : had.get("price"));
            t.put("selected", had != null);
            types.add(t);
        }
        Map<String, Object> d = Users.map("service_name", Readers.str(s.get("service_name")));
        d.put("service_classify", classify);
        d.put("service_type", types);
        return d;
    }

    /** Adds (no service_id) or changes a service after the form's checks; a new one starts open. */
    @SuppressWarnings("unchecked")
    private static Object saveService(Req r) {
        String uid = (String) Readers.reader((String) r.needUser().get("user_uid")).get("user_uid");
        Map<String, Object> s = r.p("service_id").isEmpty() ? null : own(r);
        if (r.p("service_name").trim().isEmpty()) throw new Server.Fail("40018", "服务名称不能为空");
        Map<String, Object> classify = null;
        for (Object o : (List<Object>) seed("service_catalog").get("classify")) {
            if (((Map<String, Object>) o).get("classify_id").toString().equals(r.p("classify_id"))) classify = (Map<String, Object>) o;
        }
        if (classify == null) throw new Server.Fail("40018", "请选择服务分类");
        List<Object> tags = new ArrayList<>();
        List<Object> ids = (List<Object>) Json.parse(r.p("tag_id").isEmpty() ? "[]" : r.p("tag_id"));
        for (Object t : (List<Object>) classify.get("service_tag")) {
            if (ids.contains(((Map<String, Object>) t).get("tag_id"))) tags.add(new LinkedHashMap<>((Map<String, Object>) t));
        }
        if (tags.isEmpty()) throw new Server.Fail("40018", "请至少选择一个标签");
        List<Object> prices = new ArrayList<>();
        for (Object o : (List<Object>) Json.parse(r.p("service_price").isEmpty() ? "[]" : r.p("service_price"))) {
            Map<String, Object> p = (Map<String, Object>) o;
            for (Object c : (List<Object>) seed("service_catalog").get("types")) {
                Map<String, Object> t = (Map<String, Object>) c;
                if (!t.get("type_id").equals(Readers.str(p.get("type_id")))) continue;
                double price = ((Number) p.get("price")).doubleValue();
                if (price < ((Number) t.get("min_price")).doubleValue() || price > ((Number) t.get("max_price")).doubleValue()) {
                    throw new Server.Fail("40018", String.format("您在%s服务的定价区间为%s-%s", t.get("type_name"), t.get("min_price"), t.get("max_price")));
                }
                List<Object> units = (List<Object>) t.get("unit_data");
                Map<String, Object> e = Users.map("type_id", t.get("type_id"));
                e.put("type_name", t.get("type_name"));
                e.put("price", price);
                e.put("unit_name", units.contains(p.get("unit")) ? p.get("unit") : units.get(0));
                prices.add(e);
            }
        }
        if (prices.isEmpty()) throw new Server.Fail("40018", "请选择咨询方式");
        if (s == null) {
            int count = 0;
            long next = 1;
            for (Map<String, Object> x : Server.db.services) {
                if (uid.equals(Readers.str(x.get("uid")))) count++;
                next = Math.max(next, Long.parseLong(Readers.str(x.get("service_id"))) + 1);
            }
            if (count >= 5) throw new Server.Fail("40018", "最多只能添加5项服务");
            s = Users.map("service_id", next);
            s.put("uid", uid);
            s.put("service_state", 1);
            s.put("is_hot", 0);
            s.put("rule", "");
            s.put("create_time", now());
            Server.db.services.add(s);
        }
        s.put("service_name", r.p("service_name").trim());
        s.put("classify_id", classify.get("classify_id"));
        s.put("classify_name", classify.get("classify_name"));
        s.put("classify_tag", tags);
        s.put("icon", classify.get("icon2x"));
        s.put("service_price", prices);
        s.put("update_time", now());
        return state();
    }

    /** The reader's homepage card (Readers.card): sign, self introduction, banner images, good_for labels. */
    private static Object card(Map<String, Object> u) {
        Map<String, Object> c = Readers.card(u);
        Map<String, Object> d = Users.map("sign", s(c, "sign"));
        d.put("service_description", s(c, "service_description"));
        Map<String, Object> intro = Users.map("skill", s(Readers.intro(u), "skill"));
        intro.put("skilltime", s(Readers.intro(u), "skilltime"));
        intro.put("introducte", s(Readers.intro(u), "introducte"));
        d.put("self_introduct", intro);
        d.put("banner", c.getOrDefault("banner", new ArrayList<>()));
        d.put("good_for", labels(u));
        return d;
    }

    private static Object saveCard(Req r) {
        Map<String, Object> c = Readers.card(r.needUser());
        List<String> banner = r.all("banner");
        Object parsed = banner.size() == 1 && banner.get(0).startsWith("[") ? Json.parse(banner.get(0)) : new ArrayList<>(banner);
        Object intro = Json.parse(r.p("self_introduct").isEmpty() ? "{}" : r.p("self_introduct"));
        if (!(intro instanceof Map)) throw new Server.Fail("40018", "参数为空");
        c.put("banner", parsed);
        c.put("sign", r.p("sign"));
        c.put("self_introduct", intro);
        return state();
    }
}
