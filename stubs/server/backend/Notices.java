package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The older message centre. A watcher tells users over the socket (ChatSocket) what happened to what the
 * server holds: orders (system frames and chat builds), coupons, new fans, answers to their questions; staff
 * notices come from the seed ("notices"). Endpoints of the screens those messages open: a reader's order
 * detail with reject, call and finish (Personal/newOrderInfo and Consult/*Order, by order_sn), the reader
 * application (index/tarotVerify, kept as the user's "_verify"), services taken down by staff (seed
 * "service_out") and their edit, the older unsigned forms of Consult/orderPay (pay_sn) and confirmOrder, and
 * the customer service's name and avatar (seed "customer_service", uid 999999998) for User/avatarName.
 */
class Notices {
    private static final String API = "/index.php/Api/";
    private static long nextBuild;

    static void register() {
        ChatSocket.register();
        Server.route(API + "Personal/newOrderInfo", r -> {
            Map<String, Object> o = order(r);
            String uid = (String) r.needUser().get("user_uid");
            if (!uid.equals(o.get("muggle_uid")) && !uid.equals(o.get("tarot_uid"))) throw new Server.Fail("42001", "订单不存在");
            return detail(o, uid);
        });
        Server.route(API + "Consult/rejectOrder", r -> {
            Map<String, Object> o = order(r);
            int st = (int) o.get("order_state");
            if (st != 2 && st != 3 || "2".equals(o.get("_call"))) return Users.map("state", "0");
            Orders.cancel(o, 2);
            return Users.map("state", "1");
        });
        Server.route(API + "Consult/callUser", r -> {
            Map<String, Object> o = order(r);
            int st = (int) o.get("order_state");
            if (st != 2 && st != 3) return Users.map("state", "0");
            if (!"1".equals(Server.db.users.get(o.get("tarot_uid")).get("user_phone_bind"))) return Users.map("state", "40037");
            if (st == 2) {
                o.put("order_state", 3);
                o.put("confirm_time", Consult.nowSeconds());
                o.put("can_cancel", 0);
                o.put("urge_state", 0);
            }
            o.put("_call", "2");
            return Users.map("state", "1");
        });
        Server.route(API + "Consult/finishOrder", r -> {
            Map<String, Object> o = order(r);
            if ((int) o.get("order_state") != 3) return Users.map("state", "0");
            o.put("order_state", 5);
            o.put("consult_time", Consult.nowSeconds());
            o.put("feedback_state", 1);
            String tarot = (String) o.get("tarot_uid");
            Server.db.setBalance(tarot, Server.db.balance(tarot).add(new BigDecimal((String) o.get("pay_amount"))));
            return Users.map("state", "1");
        });
        Server.route(API + "index/tarotVerify", r -> {
            Map<String, Object> u = Server.db.users.get(r.p("uid"));
            if (u == null) throw new Server.Fail("40010", "accesstoken失效");
            String state = u.containsKey("_verify") ? "2" : "1";
            Map<String, Object> v = Users.map("state", "1");
            for (String k : new String[]{"name", "phone", "birthday", "sex", "work", "skill", "tarot_time", "study_way", "referee", "area"}) {
                v.put(k, r.p(k));
            }
            v.put("time", Consult.now());
            u.put("_verify", v);
            return Users.map("state", state);
        });
        Server.route(API + "Consult/serviceOut", r -> {
            String uid = (String) r.needUser().get("user_uid");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> out : seedList("service_out")) {
                Map<String, Object> s = Readers.service(Readers.str(out.get("service_id")));
                if (s == null || !uid.equals(Readers.str(s.get("uid"))) || s.containsKey("_kept")) continue;
                Map<String, Object> t = Readers.types(s).get(0);
                Map<String, Object> e = Users.map("sid", Readers.str(s.get("service_id")));
                e.put("server_id", Readers.str(s.get("classify_id")));
                e.put("name", s.get("classify_name"));
                e.put("title", s.get("service_name"));
                e.put("price", Readers.price(t));
                e.put("unit", t.get("unit_name"));
                e.put("rule", s.get("rule"));
                e.put("reason", out.get("reason"));
                e.put("create_time", out.get("time"));
                e.put("min_price", 0);
                e.put("max_price", 0);
                list.add(e);
            }
            return list;
        });
        Server.route(API + "Consult/keepService", r -> {
            String uid = (String) r.needUser().get("user_uid");
            Map<String, Object> s = Readers.service(r.p("sid"));
            if (s == null || !uid.equals(Readers.str(s.get("uid")))) throw new Server.Fail("42004", "服务不存在");
            if (!r.p("price").matches("[1-9]\\d*")) throw new Server.Fail("40018", "价格只能为整数");
            Map<String, Object> t = Readers.types(s).get(0);
            s.put("service_name", r.p("title"));
            s.put("rule", r.p("rule"));
            t.put("price", Long.parseLong(r.p("price")));
            t.put("unit_name", r.p("unit"));
            s.put("service_state", 1);
            s.put("_kept", Consult.now());
            return Users.map("state", "1");
        });
        Server.Route avatar = Server.ROUTES.get(Req.keyOf(API + "User/avatarName"));
        Server.route(API + "User/avatarName", r -> "999999998".equals(r.p("uid")) ? Server.db.seed.get("customer_service") : avatar.call(r));
        asOwner("Consult/orderPay", "pay_sn", "muggle_uid");
        asOwner("Consult/confirmOrder", "order_sn", "tarot_uid");
        Thread t = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(100);
                    synchronized (Server.class) {
                        tell(Server.db);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, "backend-notices");
        t.setDaemon(true);
        t.start();
    }

    /** The older app's form of a signed route: no token, the order named by key; it acts as the order's owner. */
    private static void asOwner(String path, String key, String owner) {
        Server.Route route = Server.ROUTES.get(Req.keyOf(API + path));
        Server.route(API + path, r -> {
            Map<String, Object> o = Server.db.orders.get(r.p(key));
            if (o != null && r.token().isEmpty()) {
                String uid = (String) o.get(owner);
                r.params.put("order_sn", List.of(r.p(key)));
                r.params.put("uid", List.of(uid));
                for (Map.Entry<String, String> e : Server.db.tokens.entrySet()) {
                    if (uid.equals(e.getValue())) r.params.put("token", List.of(e.getKey()));
                }
            }
            return route.call(r);
        });
    }

    private static Map<String, Object> order(Req r) {
        Map<String, Object> o = Server.db.orders.get(r.p("order_sn"));
        if (o == null) throw new Server.Fail("42001", "订单不存在");
        return o;
    }

    /** An order as the older detail screen reads it (OrderDetailEntity), seen by uid. */
    private static Map<String, Object> detail(Map<String, Object> o, String uid) {
        int st = (int) o.get("order_state");
        Map<String, Object> other = Server.db.users.get(uid.equals(o.get("tarot_uid")) ? o.get("muggle_uid") : o.get("tarot_uid"));
        Map<String, Object> d = Users.map("order_sn", o.get("order_sn"));
        d.put("pay_sn", o.get("order_sn"));
        String fb = Readers.str(o.get("feedback_state"));
        d.put("order_state", st == 0 || st == 4 ? "1" : st == 1 ? "2" : st != 5 ? "3" : "2".equals(fb) ? "5" : "3".equals(fb) ? "6" : "4");
        d.put("call_state", o.getOrDefault("_call", "1"));
        d.put("cancel_state", st == 4 || !"0".equals(Readers.str(o.get("refund_state"))) ? "1" : "2".equals(Readers.str(o.get("cancel_type"))) ? "2" : "0");
        d.put("target_uid", other.get("user_uid"));
        d.put("user_nickname", other.get("user_nickname"));
        d.put("user_avatar", other.get("user_avatar"));
        d.put("name", o.get("name"));
        d.put("price", o.get("amount"));
        d.put("unit", o.get("unit"));
        d.put("amount", o.get("pay_amount"));
        d.put("discount", String.valueOf(o.get("discount")));
        d.put("sale", String.valueOf(Readers.sales((String) o.get("tarot_uid"), "")));
        d.put("mask", "0");
        for (String k : new String[]{"create_time", "payment_time", "confirm_time", "consult_time"}) {
            d.put(k, (long) o.get(k) == 0 ? "" : String.valueOf(o.get(k)));
        }
        return d;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> seedList(String key) {
        return (List<Map<String, Object>>) Server.db.seed.getOrDefault(key, new ArrayList<>());
    }

    /** Turns what changed since the last look into messages; Db.told remembers what was told. */
    private static void tell(Db db) {
        for (Map<String, Object> o : db.orders.values()) {
            if (db.told.add("order:" + o.get("order_sn") + ":" + o.get("order_state"))) order(db, o);
        }
        for (Map<String, Object> c : db.coupons) {
            if (!db.told.add("coupon:" + c.get("cid"))) continue;
            String canuse = "0".equals(c.get("canuse")) ? "无门槛" : "满" + c.get("canuse") + "元";
            notice((String) c.get("uid"), "1", "1", "优惠券到账", "您获得一张" + c.get("name") + "，" + canuse + "减" + c.get("price") + "元", null);
        }
        for (Map.Entry<String, Set<String>> e : db.follows.entrySet()) {
            for (String followed : e.getValue()) {
                Map<String, Object> fan = db.users.get(e.getKey());
                if (fan != null && db.told.add("follow:" + e.getKey() + ">" + followed)) {
                    notice(followed, "3", "1", "新增粉丝", fan.get("user_nickname") + "关注了你", null);
                }
            }
        }
        for (Map<String, Object> q : db.questions) {
            Map<String, Object> id = Users.map("question_id", Readers.str(q.get("question_id")));
            for (Map<String, Object> a : Questions.answers(q)) {
                String reader = Readers.str(a.get("tarot_uid"));
                Map<String, Object> tarot = db.users.get(reader);
                if (tarot == null) continue;
                if (db.told.add("answer:" + a.get("answer_id"))) {
                    notice(Readers.str(q.get("uid")), "4", "2", "您的问题有新回答", tarot.get("user_nickname") + "回答了您的问题：" + q.get("question"), id);
                }
                if ("1".equals(a.get("adopted")) && db.told.add("adopt:" + a.get("answer_id"))) {
                    notice(reader, "4", "2", "回答被采纳", "您对问题「" + q.get("question") + "」的回答被采纳了", id);
                }
                String tip = Readers.str(a.get("reward2_price"));
                if (tip.matches("[0-9.]+") && new BigDecimal(tip).signum() > 0 && db.told.add("tip:" + a.get("answer_id") + ":" + tip)) {
                    notice(reader, "4", "1", "收到打赏", "您的回答获得打赏，累计¥" + tip + "，已存入余额", null);
                }
            }
        }
    }

    private static void order(Db db, Map<String, Object> o) {
        String sn = (String) o.get("order_sn");
        String muggle = (String) o.get("muggle_uid");
        String tarot = (String) o.get("tarot_uid");
        Map<String, Object> m = db.users.get(muggle);
        Map<String, Object> t = db.users.get(tarot);
        String name = "「" + o.get("name") + "」";
        switch ((int) o.get("order_state")) {
            case 1:
                Map<String, Object> pay = ext(sn, null, t);
                pay.put("tid", tarot);
                pay.put("pay_sn", sn);
                pay.put("nickname", t.get("user_nickname"));
                pay.put("amount", o.get("pay_amount"));
                pay.put("name", o.get("name"));
                pay.put("order_create_time", String.valueOf(o.get("create_time")));
                system(muggle, "2", "您的订单" + name + "还未付款，请尽快完成付款", pay);
                break;
            case 2:
                if (String.valueOf(o.get("unit")).contains("语音")) {
                    Map<String, Object> call = ext(sn, null, m);
                    call.put("uid", muggle);
                    system(tarot, "4", m.get("user_nickname") + "购买了您的语音咨询" + name + "，请尽快呼叫用户", call);
                } else {
                    Map<String, Object> confirm = ext(sn, "您有新的订单", m);
                    confirm.put("service_name", o.get("name"));
                    confirm.put("service_price", o.get("amount"));
                    system(tarot, "11", m.get("user_nickname") + "购买了您的服务" + name + "，请尽快确认接单", confirm);
                }
                break;
            case 3:
                system(muggle, "10", "咨询师" + t.get("user_nickname") + "已接单，快去和TA聊聊吧", ext(sn, "咨询师已接单", t));
                build(muggle, t, "1");
                build(tarot, m, "1");
                break;
            case 4:
                system(tarot, "3", m.get("user_nickname") + "申请了退款" + name, ext(sn, "用户申请退款", m));
                break;
            case 5:
                system(muggle, "10", "您的咨询" + name + "已完成，快去评价吧", ext(sn, "咨询已完成", t));
                system(tarot, "3", "咨询" + name + "已完成，收入¥" + o.get("pay_amount") + "已到账", ext(sn, "咨询已完成", m));
                build(muggle, t, "2");
                build(tarot, m, "2");
                break;
            default:
                if ((long) o.get("payment_time") == 0) break;
                system(muggle, "10", "订单" + name + "已取消，款项已退回", ext(sn, "订单已取消", t));
                system(tarot, "3", "订单" + name + "已取消", ext(sn, "订单已取消", m));
                break;
        }
    }

    private static Map<String, Object> ext(String sn, String title, Map<String, Object> avatarOf) {
        Map<String, Object> e = Users.map("order_sn", sn);
        if (title != null) e.put("title", title);
        e.put("avatar", avatarOf.get("user_avatar"));
        return e;
    }

    private static void system(String uid, String type, String text, Map<String, Object> ext) {
        Map<String, Object> c = Users.map("text", text);
        c.put("type", type);
        c.put("ext", ext);
        ChatSocket.push(uid, "system", c, null);
    }

    private static void notice(String uid, String noticetype, String type, String title, String text, Map<String, Object> ext) {
        Map<String, Object> c = Users.map("title", title);
        c.put("text", text);
        c.put("type", type);
        c.put("ext", ext == null ? new ArrayList<>() : ext);
        ChatSocket.push(uid, "notice", c, noticetype);
    }

    /** A chat opened ("1") or closed ("2") with peer, for the chat list. */
    private static void build(String uid, Map<String, Object> peer, String type) {
        Map<String, Object> d = Users.map("cmd", "build");
        d.put("buildkey", "b" + (++nextBuild));
        d.put("type", type);
        d.put("touid", peer.get("user_uid"));
        d.put("nickname", peer.get("user_nickname"));
        d.put("avatar", peer.get("user_avatar"));
        ChatSocket.push(uid, d);
    }
}
