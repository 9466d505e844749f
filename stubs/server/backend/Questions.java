/*
 * Serves the app's question-and-answer endpoints from in-memory data in Server.db and the seed's
 * "question" settings: asking, drawing three cards, paying, grabbing a question to answer,
 * uploading an audio answer, adopting, reporting, tipping, and paying points to overhear an
 * answer. Payments of types 3 and 4 only record an "unpaid" order and return client parameters,
 * and nothing in this class later marks such an order paid.
 */
package backend;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Questions and answers (问答). Staff data is seed.json's "question" (attrs, types, prices, listen_integral,
 * the tarot deck, the card page's address). A question in Db.questions: question_id, uid, attr_id, type_id,
 * question, isopen "1"/"0", hand_images, cards, price, max_answer, again_price, paid "1"/"0", time, end_time,
 * "again" "1" once more answers were bought, "_answers", "_grab" and "_grab_time" (the reader holding it, since
 * when, epoch s) and "_gaveup" [{uid, day}].
 * An answer: answer_id, tarot_uid, audio_time, audio_src, time, adopted, reward2_price, is_question_again,
 * "_listeners" (uids who paid points to hear it), "_reports" [{uid, message, time}].
 */
@SuppressWarnings("unchecked")
class Questions {
    private static final String API = "/index.php/Api/";
    private static final String PAGE = "<html><body><h3>请选择三张牌</h3><div id=d></div><script>var p=[];"
            + "for(var i=0;i<22;i++){var b=document.createElement('button');b.innerText=i+1;b.onclick=(function(i){return function(){"
            + "if(p.length<3&&p.indexOf(i)<0)p.push(i);};})(i);document.getElementById('d').appendChild(b);}"
            + "function getCards(){return p.length<3?0:p.join(',');}"
            + "function getCardsAndroid(){if(window.control)control.getCards(String(getCards()));}</script></body></html>";

    static void register() {
        Server.route(API + "Question/questionLists", Questions::lists);
        Server.route(API + "Question/questionType", r -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> t : list(conf().get("types"))) if (t.get("attr_id").equals(r.p("attr_id"))) l.add(t);
            return l;
        });
        Server.route(API + "Question/postQuestion", Questions::post);
        Server.route(API + "Question/checkCardUrl", r -> Server.Reply.json(Users.map("url", conf().get("card_page"))));
        Server.route(API + "Question/cardPage", r -> new Server.Reply(200, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8)));
        Server.route(API + "Question/selectCard", Questions::selectCard);
        Server.route(API + "Question/orderPay", Questions::orderPay);
        Server.route(API + "Question/questionInfo", r -> info(question(r.p("question_id")), r.uid()));
        Server.route(API + "Question/myQuestion", r -> mine(r, false));
        Server.route(API + "Question/myAnswer", r -> mine(r, true));
        Server.route(API + "Question/getAQuestion", Questions::grab);
        Server.route(API + "Question/publishAudio", Questions::publishAudio);
        Server.route(API + "Question/giveupQuestion", r -> {
            String uid = uid(r.needUser());
            Map<String, Object> q = question(r.p("question_id"));
            if (uid.equals(q.get("_grab"))) {
                q.remove("_grab");
                Map<String, Object> g = Users.map("uid", uid);
                g.put("day", LocalDate.now().toString());
                ((List<Object>) q.computeIfAbsent("_gaveup", k -> new ArrayList<>())).add(g);
            }
            return Users.map("state", "1");
        });
        Server.route(API + "Question/adopt", r -> {
            Map<String, Object> a = answer(r.p("answer_id"));
            Map<String, Object> q = question(a.get("question_id"));
            if (!q.get("uid").equals(uid(r.needUser()))) throw new Server.Fail("42001", "只有提问者可以采纳");
            if (adopted(q)) throw new Server.Fail("46007", "该问题已经有被采纳的答案了");
            a.put("adopted", "1");
            return Users.map("state", "1");
        });
        Server.route(API + "Question/report", r -> {
            String uid = uid(r.needUser());
            if (r.p("message").trim().isEmpty()) throw new Server.Fail("46020", "举报内容不能为空");
            List<Map<String, Object>> reports = (List<Map<String, Object>>) answer(r.p("answer_id")).computeIfAbsent("_reports", k -> new ArrayList<>());
            for (Map<String, Object> x : reports) if (x.get("uid").equals(uid)) throw new Server.Fail("46008", "您已经举报过该答案");
            Map<String, Object> x = Users.map("uid", uid);
            x.put("message", r.p("message"));
            x.put("time", now());
            reports.add(x);
            return Users.map("state", "1");
        });
        Server.route(API + "Question/listenAnswer", Questions::listen);
        Server.route(API + "Personal/getUserIntegral", r -> Users.map("integral", points(uid(r.needUser()))));
    }

    static Map<String, Object> conf() {
        return (Map<String, Object>) Server.db.seed.get("question");
    }

    static List<Map<String, Object>> list(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    static String str(Object o) {
        return o == null ? "" : o.toString();
    }

    static String uid(Map<String, Object> u) {
        return (String) u.get("user_uid");
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    static int points(String uid) {
        return Integer.parseInt(str(Server.db.users.get(uid).getOrDefault("user_integral", "0")));
    }

    static Map<String, Object> question(Object id) {
        for (Map<String, Object> q : Server.db.questions) if (q.get("question_id").equals(str(id))) return q;
        throw new Server.Fail("46004", "问题不存在");
    }

    static Map<String, Object> answer(String id) {
        for (Map<String, Object> q : Server.db.questions) {
            for (Map<String, Object> a : answers(q)) {
                if (a.get("answer_id").equals(id)) {
                    a.put("question_id", q.get("question_id"));
                    return a;
                }
            }
        }
        throw new Server.Fail("46004", "回答不存在");
    }

    static List<Map<String, Object>> answers(Map<String, Object> q) {
        return (List<Map<String, Object>>) q.computeIfAbsent("_answers", k -> new ArrayList<>());
    }

    static boolean adopted(Map<String, Object> q) {
        for (Map<String, Object> a : answers(q)) if ("1".equals(a.get("adopted"))) return true;
        return false;
    }

    static boolean answeredBy(Map<String, Object> q, String uid) {
        for (Map<String, Object> a : answers(q)) if (a.get("tarot_uid").equals(uid)) return true;
        return false;
    }

    static boolean full(Map<String, Object> q) {
        return answers(q).size() >= Integer.parseInt(str(q.get("max_answer")));
    }

    static Map<String, Object> attr(Object attrId) {
        for (Map<String, Object> a : list(conf().get("attrs"))) if (a.get("attr_id").equals(attrId)) return a;
        throw new Server.Fail("40018", "参数为空");
    }

    static Map<String, Object> type(Map<String, Object> q) {
        for (Map<String, Object> t : list(conf().get("types"))) if (t.get("type_id").equals(q.get("type_id"))) return t;
        return list(conf().get("types")).get(0);
    }

    static Map<String, Object> price(String price) {
        for (Map<String, Object> p : list(conf().get("prices"))) if (p.get("price").equals(price)) return p;
        throw new Server.Fail("42012", "价格为空");
    }

    static String stateName(Map<String, Object> q) {
        if (!"1".equals(q.get("paid"))) return "等待支付";
        if (adopted(q) || full(q)) return "解答完成";
        return answers(q).isEmpty() ? "等待解答" : "正在解答";
    }

    static int count(Map<String, Object> q, boolean again) {
        int n = 0;
        for (Map<String, Object> a : answers(q)) if ("1".equals(a.get("is_question_again")) == again) n++;
        return n;
    }

    /** The fields that the list rows, PostQuestionEntity and CardInfo share. */
    static Map<String, Object> head(Map<String, Object> q) {
        Map<String, Object> a = attr(q.get("attr_id"));
        Map<String, Object> t = type(q);
        Map<String, Object> d = Users.map("question_id", q.get("question_id"));
        d.put("question", q.get("question"));
        d.put("attr_id", q.get("attr_id"));
        d.put("attr_name", a.get("attr_name"));
        d.put("attr_icon", a.get("attr_icon"));
        d.put("question_type", t.get("type_id"));
        d.put("type_name", t.get("type_name"));
        d.put("type_icon", t.get("icon"));
        d.put("price", q.get("price"));
        d.put("again_price", q.get("again_price"));
        d.put("answer_count", String.valueOf(count(q, false)));
        d.put("answer_again_count", String.valueOf(count(q, true)));
        d.put("state_name", stateName(q));
        d.put("time", q.get("time"));
        d.put("isopen", Integer.parseInt(str(q.get("isopen"))));
        d.put("uid", q.get("uid"));
        return d;
    }

    /** CardInfo as the user viewer sees it (the asker may adopt, report, tip and ask again). */
    static Map<String, Object> info(Map<String, Object> q, String viewer) {
        boolean asker = q.get("uid").equals(viewer);
        Map<String, Object> d = head(q);
        d.put("cards", q.getOrDefault("cards", new ArrayList<>()));
        d.put("hand_images", q.getOrDefault("hand_images", new LinkedHashMap<>()));
        d.put("prices", conf().get("prices"));
        d.put("default_price", conf().get("default_price"));
        d.put("old_price", "0");
        d.put("coupon_id", "0");
        d.put("expensive_coupon_id", 0);
        d.put("expensive_coupon_price", 0);
        d.put("free", "0");
        d.put("listen_integral", conf().get("listen_integral"));
        d.put("state", adopted(q) ? "1" : "0");
        d.put("can_listen", asker ? "1" : "0");
        d.put("can_question_again", asker && "1".equals(q.get("paid")) && !adopted(q) ? "1" : "0");
        d.put("is_answering", q.containsKey("_grab") ? "1" : "0");
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> a : answers(q)) {
            Map<String, Object> reader = Server.db.users.get(a.get("tarot_uid"));
            List<Object> heard = (List<Object>) a.getOrDefault("_listeners", new ArrayList<>());
            Map<String, Object> x = new LinkedHashMap<>(a);
            x.put("question_id", q.get("question_id"));
            x.put("reward_price", "0");
            x.put("can_reward", asker ? "1" : "0");
            x.put("listened_count", heard.size());
            x.put("have_listened", heard.contains(viewer) ? 1 : 0);
            x.put("is_listen", asker || a.get("tarot_uid").equals(viewer) || heard.contains(viewer) ? "1" : "0");
            x.put("tarot_nickname", reader.get("user_nickname"));
            x.put("tarot_headimg", reader.get("user_avatar"));
            x.put("user_type", Integer.parseInt(str(reader.get("user_type"))));
            l.add(x);
        }
        d.put("answers", l);
        return d;
    }

    private static Object lists(Req r) {
        String attrId = r.p("attr_id");
        int limit = Integer.parseInt(r.p("limit").isEmpty() ? "10" : r.p("limit"));
        int page = Integer.parseInt(r.p("page").isEmpty() ? "1" : r.p("page"));
        List<Map<String, Object>> all = new ArrayList<>();
        int answered = 0;
        for (int i = Server.db.questions.size() - 1; i >= 0; i--) {
            Map<String, Object> q = Server.db.questions.get(i);
            if (!"1".equals(q.get("paid")) || !"0".equals(attrId) && !q.get("attr_id").equals(attrId)) continue;
            all.add(q);
            if (!answers(q).isEmpty()) answered++;
        }
        List<Object> lists = new ArrayList<>();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) lists.add(head(all.get(i)));
        List<Object> attrs = new ArrayList<>();
        for (Map<String, Object> a : list(conf().get("attrs"))) {
            Map<String, Object> x = new LinkedHashMap<>(a);
            int n = 0;
            for (Map<String, Object> q : Server.db.questions) if (q.get("attr_id").equals(a.get("attr_id")) && !answers(q).isEmpty()) n++;
            x.put("answer_count", String.valueOf(n));
            attrs.add(x);
        }
        Map<String, Object> u = Server.db.users.get(r.p("uid"));
        Map<String, Object> d = Users.map("has_answer_auth", u != null && "2".equals(u.get("user_type")) ? "1" : "0");
        d.put("lists", lists);
        Map<String, Object> numbers = Users.map("answered_question_count", String.valueOf(answered));
        numbers.put("percent", all.isEmpty() ? "0%" : answered * 100 / all.size() + "%");
        numbers.put("last_reward", "0");
        d.put("numbers", numbers);
        d.put("question_attr", attrs);
        return d;
    }

    private static Object post(Req r) {
        String uid = uid(r.needUser());
        String attrId = r.p("attr_id");
        attr(attrId);
        if (r.p("question").trim().isEmpty()) throw new Server.Fail("41002", "内容不能为空");
        Map<String, Object> hands = Users.map("hand_image1", r.p("hand_image1"));
        hands.put("hand_image2", r.p("hand_image2"));
        if ("2".equals(attrId) && (r.p("hand_image1").isEmpty() || r.p("hand_image2").isEmpty())
                || "4".equals(attrId) && r.p("hand_image1").isEmpty()) throw new Server.Fail("40020", "上传图片不合法");
        int id = 1;
        for (Map<String, Object> q : Server.db.questions) id = Math.max(id, Integer.parseInt(str(q.get("question_id"))) + 1);
        Map<String, Object> q = Users.map("question_id", String.valueOf(id));
        q.put("uid", uid);
        q.put("attr_id", attrId);
        q.put("type_id", r.p("type_id"));
        q.put("question", r.p("question"));
        q.put("isopen", "1".equals(r.p("isopen")) ? "1" : "0");
        q.put("hand_images", hands);
        q.put("price", conf().get("default_price"));
        q.put("max_answer", "0");
        q.put("again_price", "0");
        q.put("paid", "0");
        q.put("time", now());
        Server.db.questions.add(q);
        Map<String, Object> d = head(q);
        d.put("hand_images", hands);
        d.put("prices", conf().get("prices"));
        d.put("default_price", conf().get("default_price"));
        d.put("expensive_coupon_id", 0);
        d.put("expensive_coupon_price", 0);
        return d;
    }

    private static Object selectCard(Req r) {
        String uid = uid(r.needUser());
        Map<String, Object> q = question(r.p("question_id"));
        if (!q.get("uid").equals(uid) || !"1".equals(q.get("attr_id"))) throw new Server.Fail("41001", "传参错误");
        List<Object> deck = (List<Object>) conf().get("cards");
        List<Object> cards = new ArrayList<>();
        for (String k : new String[]{"card_1", "card_2", "card_3"}) {
            String n = r.p(k).replaceAll("\\D", "");
            if (n.isEmpty() || Integer.parseInt(n) >= deck.size()) throw new Server.Fail("41001", "请先抽牌");
            Map<String, Object> c = Users.map("index", n);
            c.put("card_name", deck.get(Integer.parseInt(n)));
            c.put("card_src", Db.HOST + "/Public/App/cards/" + n + ".png");
            c.put("is_inversion", String.valueOf(Server.db.random.nextInt(2)));
            cards.add(c);
        }
        q.put("cards", cards);
        return info(q, uid);
    }

    /** Pays for asking (price from the seed's list), for more answers (is_question_again) or a tip (is_reward). */
    private static Object orderPay(Req r) {
        Db db = Server.db;
        String uid = uid(r.needUser());
        String type = r.p("type");
        boolean reward = "1".equals(r.p("is_reward"));
        Map<String, Object> a = reward ? answer(r.p("answer_id")) : null;
        Map<String, Object> q = question(reward ? a.get("question_id") : r.p("question_id"));
        String what = reward ? "reward" : "1".equals(r.p("is_question_again")) ? "again" : "ask";
        if (!reward && !q.get("uid").equals(uid) || "ask".equals(what) == "1".equals(q.get("paid"))) {
            throw new Server.Fail("42006", "订单有误或不存在");
        }
        BigDecimal price = new BigDecimal(r.p("price").isEmpty() ? "0" : r.p("price"));
        Map<String, Object> p = reward ? null : price("1".equals(type) ? str(list(conf().get("prices")).get(0).get("price")) : r.p("price"));
        if (reward && (price.signum() <= 0 || price.scale() > 0)) throw new Server.Fail("41001", "打赏金额只能为整数");
        Map<String, Object> coupon = null;
        BigDecimal amount = price;
        if (!r.p("coupon_id").isEmpty() && !"0".equals(r.p("coupon_id")) && !reward) {
            for (Map<String, Object> c : db.coupons) if (c.get("cid").equals(r.p("coupon_id"))) coupon = c;
            if (coupon == null || !uid.equals(coupon.get("uid")) || !"1".equals(coupon.get("state")) || !"10".equals(coupon.get("server_id"))
                    || price.compareTo(new BigDecimal(str(coupon.get("canuse")).isEmpty() ? "0" : str(coupon.get("canuse")))) < 0
                    || ((Number) coupon.get("_expire")).longValue() < System.currentTimeMillis() / 1000) {
                throw new Server.Fail("44001", "优惠券不存在");
            }
            BigDecimal off = new BigDecimal(str(coupon.get("price")));
            amount = off.signum() == 0 ? BigDecimal.ZERO : price.subtract(off).max(BigDecimal.ZERO);
        }
        if (("1".equals(type) || "5".equals(type)) && (coupon == null || amount.signum() != 0)) throw new Server.Fail("44001", "优惠券不存在");
        if ("2".equals(type) && db.balance(uid).compareTo(amount) < 0) throw new Server.Fail("46014", "余额不足");
        if (!type.matches("[12345]")) throw new Server.Fail("42014", "支付方式错误");
        Map<String, Object> pay = Users.map("uid", uid);
        pay.put("question_id", q.get("question_id"));
        pay.put("answer_id", reward ? a.get("answer_id") : "");
        pay.put("what", what);
        pay.put("type", type);
        pay.put("amount", amount.toPlainString());
        pay.put("pay_sn", db.hex(8));
        pay.put("time", now());
        pay.put("state", "unpaid");
        db.questionPays.add(pay);
        if ("3".equals(type)) {
            // The order string holds only app_id, out_trade_no and total_amount, with no sign
            // field. A real Alipay app payment string also carries fields such as method and
            // biz_content, plus sign_type and a sign that the server computes with its private
            // key.
            return Users.map("mySign", "app_id=question&out_trade_no=" + pay.get("pay_sn") + "&total_amount=" + amount.toPlainString());
        } else if ("4".equals(type)) {
            // These fields follow WeChat Pay's app-payment layout, but appid and partnerid are
            // fixed values, and prepayid, noncestr and sign are random hex. No prepay order is
            // created with WeChat, and sign is not computed from the other fields with a merchant
            // key, which real WeChat Pay requires.
            Map<String, Object> w = Users.map("appid", "wxquestion");
            w.put("partnerid", "1000000001");
            w.put("prepayid", "wx" + pay.get("pay_sn"));
            w.put("noncestr", db.hex(8));
            w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            w.put("package", "Sign=WXPay");
            w.put("sign", db.hex(16));
            return w;
        } else if ("2".equals(type)) {
            db.setBalance(uid, db.balance(uid).subtract(amount));
            book(uid, amount.negate(), reward ? "打赏回答" : "提问支付");
        }
        pay.put("state", "paid");
        if (coupon != null) coupon.put("state", "2");
        int max = reward || "1".equals(type) ? 1 : ((Number) p.get("max_answer")).intValue();
        if (reward) {
            a.put("reward2_price", new BigDecimal(str(a.get("reward2_price"))).add(price).toPlainString());
            String reader = (String) a.get("tarot_uid");
            db.setBalance(reader, db.balance(reader).add(price));
            book(reader, price, "回答获得打赏");
        } else if ("again".equals(what)) {
            q.put("again_price", new BigDecimal(str(q.get("again_price"))).add(price).toPlainString());
            q.put("max_answer", String.valueOf(Integer.parseInt(str(q.get("max_answer"))) + max));
            q.put("again", "1");
        } else {
            q.put("price", "1".equals(type) ? "0" : price.toPlainString());
            q.put("max_answer", String.valueOf(max));
            q.put("paid", "1");
            q.put("time", now());
            q.put("end_time", LocalDateTime.now().plusDays(2).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")));
        }
        return Users.map("question_id", q.get("question_id"));
    }

    private static void book(String uid, BigDecimal money, String operate) {
        Map<String, Object> b = Users.map("uid", uid);
        b.put("money", (money.signum() > 0 ? "+" : "") + money.toPlainString());
        b.put("operate", operate);
        b.put("state_name", "已完成");
        b.put("time", now());
        b.put("withdraw_state", 1);
        Server.db.accountLog.add(b);
    }

    /** My questions (paid), or the questions I answered, as QuestionListBean rows, newest first. */
    private static Object mine(Req r, boolean answered) {
        String uid = uid(r.needUser());
        int limit = Integer.parseInt(r.p("limit").isEmpty() ? "10" : r.p("limit"));
        int page = Integer.parseInt(r.p("page").isEmpty() ? "1" : r.p("page"));
        List<Object> l = new ArrayList<>();
        int n = 0;
        for (int i = Server.db.questions.size() - 1; i >= 0; i--) {
            Map<String, Object> q = Server.db.questions.get(i);
            if (!(answered ? answeredBy(q, uid) : q.get("uid").equals(uid) && "1".equals(q.get("paid")))) continue;
            if (n++ < (page - 1) * limit || l.size() >= limit) continue;
            Map<String, Object> d = head(q);
            d.put("old_price", q.get("price"));
            d.put("coupon_price", "0");
            d.put("is_coupon", "0");
            d.put("is_free", "0".equals(q.get("price")) ? "1" : "0");
            d.put("adopted", adopted(q) ? "1" : "0");
            d.put("is_adopted", d.get("adopted"));
            d.put("reward", "0");
            d.put("state", adopted(q) || full(q) ? "6" : "4");
            d.put("is_end", adopted(q) ? "1" : "0");
            d.put("end_time", q.get("end_time"));
            d.put("max_answer_count", q.get("max_answer"));
            l.add(d);
        }
        return l;
    }

    private static Object grab(Req r) {
        Map<String, Object> u = r.needUser();
        String uid = uid(u);
        if (!"2".equals(u.get("user_type"))) throw new Server.Fail("46016", "您没有抢答资格");
        String today = LocalDate.now().toString();
        int gave = 0;
        for (Map<String, Object> q : Server.db.questions) {
            for (Map<String, Object> g : list(q.get("_gaveup"))) if (uid.equals(g.get("uid")) && today.equals(g.get("day"))) gave++;
        }
        if (gave >= 3) throw new Server.Fail("46009", "今天已经没有抢答的机会");
        long now = System.currentTimeMillis() / 1000;
        for (Map<String, Object> q : Server.db.questions) {
            boolean gaveUp = false;
            for (Map<String, Object> g : list(q.get("_gaveup"))) gaveUp |= uid.equals(g.get("uid"));
            boolean taken = q.containsKey("_grab") && !uid.equals(q.get("_grab")) && now - (long) q.get("_grab_time") < 1800;
            if (!"1".equals(q.get("paid")) || !q.get("attr_id").equals(r.p("attr_id")) || q.get("uid").equals(uid) || adopted(q)
                    || full(q) || answeredBy(q, uid) || gaveUp || taken) continue;
            q.put("_grab", uid);
            q.put("_grab_time", now);
            Map<String, Object> d = info(q, uid);
            d.put("gaveup_count", String.valueOf(gave));
            return d;
        }
        throw new Server.Fail("46002", "没有可供回答的题目了");
    }

    private static Object publishAudio(Req r) {
        String uid = uid(r.needUser());
        Map<String, Object> q = question(r.p("question_id"));
        if (adopted(q)) throw new Server.Fail("46007", "该问题已被采纳");
        if (answeredBy(q, uid)) throw new Server.Fail("46011", "您已回答过该问题");
        if (full(q)) throw new Server.Fail("46012", "该问题已达到最大回答数");
        if (!uid.equals(q.get("_grab"))) throw new Server.Fail("46015", "回答超时");
        byte[] audio;
        try {
            audio = Base64.getDecoder().decode(r.p("audio_data"));
        } catch (IllegalArgumentException e) {
            audio = new byte[0];
        }
        if (audio.length == 0) throw new Server.Fail("46010", "音频上传失败");
        int id = 1;
        for (Map<String, Object> x : Server.db.questions) for (Map<String, Object> a : answers(x)) id = Math.max(id, Integer.parseInt(str(a.get("answer_id"))) + 1);
        String path = "/Public/Upload/Audio/" + id + ".amr";
        Server.db.files.put(Req.keyOf(path), audio);
        Map<String, Object> a = Users.map("answer_id", String.valueOf(id));
        a.put("tarot_uid", uid);
        a.put("audio_time", String.valueOf((int) Float.parseFloat(r.p("audio_time").isEmpty() ? "0" : r.p("audio_time"))));
        a.put("audio_src", Db.HOST + path);
        a.put("time", now());
        a.put("adopted", "0");
        a.put("reward2_price", "0");
        a.put("is_question_again", "1".equals(q.get("again")) ? "1" : "0");
        answers(q).add(a);
        q.remove("_grab");
        return Users.map("answer_id", a.get("answer_id"));
    }

    /** Overhearing an open question's answer for the seed's listen_integral points (麻豆). */
    private static Object listen(Req r) {
        Map<String, Object> u = r.needUser();
        String uid = uid(u);
        Map<String, Object> a = answer(r.p("answer_id"));
        Map<String, Object> q = question(a.get("question_id"));
        List<Object> heard = (List<Object>) a.computeIfAbsent("_listeners", k -> new ArrayList<>());
        if (q.get("uid").equals(uid) || a.get("tarot_uid").equals(uid) || heard.contains(uid)) return Users.map("state", "1");
        if ("2".equals(u.get("user_type"))) throw new Server.Fail("42001", "只有提问者和回答者才能收听");
        if (!"1".equals(q.get("isopen"))) throw new Server.Fail("41001", "该问题未公开，不可偷听");
        int cost = ((Number) conf().get("listen_integral")).intValue();
        if (points(uid) < cost) throw new Server.Fail("46014", "麻豆不足");
        Server.db.addPoints(uid, -cost, "偷听回答", 0);
        heard.add(uid);
        return Users.map("state", "1");
    }
}
