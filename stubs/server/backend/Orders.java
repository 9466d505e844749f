package backend;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * My orders (the order records of Consult.java) as each side sees them: the list by tab, the detail, urge,
 * cancel, refund requests (reasons and rules from seed "refund"; kept as _refund_reason, _refund_images) and
 * evaluation. An evaluation is a Db.feedbacks entry (Readers.java's fields) with the order_sn, _at and _reply_at
 * (epoch s); feedback_state: 1 may evaluate, 2 evaluated, 3 the reader replied. refund_state: 1 may apply
 * (consulting or done, not refunded), 2 applied.
 */
class Orders {
    private static final String API = "/index.php/Api/";

    static void register() {
        Server.route(API + "Personal/orderList", r -> {
            Map<String, Object> u = r.needUser();
            String uid = (String) u.get("user_uid");
            boolean reader = "2".equals(u.get("user_type"));
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> o : Server.db.orders.values()) {
                if (!uid.equals(o.get(reader ? "tarot_uid" : "muggle_uid")) || !inTab(o, r.p("type"), reader)) continue;
                list.add(0, view(o, uid));
            }
            return Readers.page(list, r);
        });
        Server.route(API + "Personal/orderInfo", r -> {
            String uid = (String) r.needUser().get("user_uid");
            Map<String, Object> o = order(r);
            if (!uid.equals(o.get("muggle_uid")) && !uid.equals(o.get("tarot_uid"))) throw new Server.Fail("42001", "订单不存在");
            return view(o, uid);
        });
        Server.route(API + "Consult/urgeOrder", r -> {
            Map<String, Object> o = mine(r);
            if ((int) o.get("order_state") != 2 || (int) o.get("urge_state") != 1) throw new Server.Fail("42010", "已催单，请耐心等候");
            o.put("urge_state", 0);
            o.put("_urge_time", Consult.nowSeconds());
            return Users.map("state", "1");
        });
        Server.route(API + "Consult/cancelOrder", r -> {
            Map<String, Object> o = mine(r);
            if ((int) o.get("order_state") != 2 || (int) o.get("can_cancel") != 1) throw new Server.Fail("42002", "订单不可取消");
            cancel(o, 1);
            return Users.map("state", "1");
        });
        Server.route(API + "Personal/applyRefundInfo", r -> {
            r.needUser();
            return Server.db.seed.get("refund");
        });
        Server.route(API + "Personal/applyRefund", Orders::applyRefund);
        Server.route(API + "User/tarotStar", r -> {
            if (r.p("tarot_uid").isEmpty()) throw new Server.Fail("40018", "参数错误");
            Map<String, Object> u = Readers.reader(r.p("tarot_uid"));
            String uid = (String) u.get("user_uid");
            Map<String, Object> d = Users.map("star", Readers.average(Readers.feedbacks(uid, ""), "score"));
            d.put("order_count", Readers.sales(uid, ""));
            d.put("user_nickname", u.get("user_nickname"));
            d.put("user_avatar", u.get("user_avatar"));
            return d;
        });
        Server.route(API + "Personal/judgeConsult", Orders::judge);
        Server.route(API + "Personal/feedbackInfo", r -> {
            Map<String, Object> f = feedback(r.p("order_sn"));
            Map<String, Object> d = Readers.author(f);
            d.put("content", f.get("content"));
            d.put("time", String.valueOf(f.get("_at")));
            d.put("mask", Readers.str(f.get("score")));
            Object reply = new ArrayList<>();
            if (!Readers.str(f.get("reply")).isEmpty()) {
                Map<String, Object> t = Server.db.users.get(Readers.str(f.get("tarot_uid")));
                Map<String, Object> m = Users.map("avatar", t.get("user_avatar"));
                m.put("nickname", t.get("user_nickname"));
                m.put("content", f.get("reply"));
                m.put("time", String.valueOf(f.get("_reply_at")));
                reply = m;
            }
            d.put("tarot_feedback", reply);
            return d;
        });
        Server.route(API + "Personal/tarotFeedbackSave", r -> {
            Map<String, Object> f = feedback(r.p("order_sn"));
            if (r.p("content").trim().isEmpty()) throw new Server.Fail("40018", "请输入回复内容");
            if (!Readers.str(f.get("reply")).isEmpty()) throw new Server.Fail("42013", "已回复过该评价");
            f.put("reply", r.p("content").trim());
            f.put("_reply_at", Consult.nowSeconds());
            Server.db.orders.get(r.p("order_sn")).put("feedback_state", 3);
            return Users.map("state", "1");
        });
    }

    /** Tabs: 0 all; 1 unpaid (a reader: awaiting acceptance); 2 consulting; 3 done, not yet evaluated; 4 refunds. */
    private static boolean inTab(Map<String, Object> o, String type, boolean reader) {
        int st = (int) o.get("order_state");
        switch (type) {
            case "1":
                return st == (reader ? 2 : 1);
            case "2":
                return st == 3;
            case "3":
                return st == 5 && (int) o.get("feedback_state") == 1 && (long) o.get("refund_time") == 0;
            case "4":
                return st == 4 || (int) o.get("refund_state") == 2;
            default:
                return true;
        }
    }

    /** An order as OrderDetailInfoEntity, seen by uid: the other side's name, avatar and constellation. */
    private static Map<String, Object> view(Map<String, Object> o, String uid) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        Map<String, Object> other = Server.db.users.get(uid.equals(o.get("tarot_uid")) ? o.get("muggle_uid") : o.get("tarot_uid"));
        v.put("target_uid", other.get("user_uid"));
        v.put("user_nickname", other.get("user_nickname"));
        v.put("user_avatar", other.get("user_avatar"));
        v.put("user_constellation", Readers.constellation(Readers.str(other.get("user_birthdate"))));
        v.put("refund_state", refundState(o));
        return v;
    }

    private static int refundState(Map<String, Object> o) {
        int st = (int) o.get("order_state");
        if ((int) o.get("refund_state") != 0) return (int) o.get("refund_state");
        return (st == 3 || st == 5) && (long) o.get("refund_time") == 0 ? 1 : 0;
    }

    private static Map<String, Object> order(Req r) {
        if (r.p("order_sn").isEmpty()) throw new Server.Fail("40018", "参数错误");
        Map<String, Object> o = Server.db.orders.get(r.p("order_sn"));
        if (o == null) throw new Server.Fail("42001", "订单不存在");
        return o;
    }

    /** The signed-in buyer's order. */
    private static Map<String, Object> mine(Req r) {
        String uid = (String) r.needUser().get("user_uid");
        Map<String, Object> o = order(r);
        if (!uid.equals(o.get("muggle_uid"))) throw new Server.Fail("42001", "订单不存在");
        return o;
    }

    private static Map<String, Object> feedback(String sn) {
        for (Map<String, Object> f : Server.db.feedbacks) {
            if (sn.equals(f.get("order_sn"))) return f;
        }
        throw new Server.Fail("42011", "暂无评价");
    }

    @SuppressWarnings("unchecked")
    private static Object applyRefund(Req r) {
        Map<String, Object> o = mine(r);
        if (refundState(o) != 1) throw new Server.Fail("42009", "该订单不可申请退款");
        String reason = null;
        for (Object x : (List<Object>) ((Map<String, Object>) Server.db.seed.get("refund")).get("reason")) {
            Map<String, Object> m = (Map<String, Object>) x;
            if (Readers.str(m.get("index")).equals(r.p("refund_reason"))) reason = (String) m.get("content");
        }
        if (reason == null) throw new Server.Fail("40018", "请选择退款原因");
        List<String> images = new ArrayList<>();
        for (String id : r.all("refund_images")) {
            if (!Server.db.media.containsKey(id)) throw new Server.Fail("40018", "图片不存在");
            images.add(Server.db.media.get(id));
        }
        if (images.isEmpty()) throw new Server.Fail("40018", "请上传聊天截图");
        o.put("_refund_reason", reason);
        o.put("_refund_images", images);
        o.put("_refund_from", o.get("order_state"));
        o.put("order_state", 4);
        o.put("refund_state", 2);
        o.put("can_cancel", 0);
        o.put("refund_msg", "退款申请已提交，客服审核中");
        return Users.map("msg", "退款申请已提交，客服将在1-7个工作日内审核");
    }

    private static Object judge(Req r) {
        String uid = (String) r.needUser().get("user_uid");
        Map<String, Object> o = order(r);
        if (!uid.equals(o.get("muggle_uid")) || (int) o.get("order_state") != 5 || (int) o.get("feedback_state") != 1) {
            throw new Server.Fail("42012", "该订单不可评价");
        }
        if (r.p("feedback").trim().isEmpty()) throw new Server.Fail("40018", "请输入反馈内容");
        Map<String, Object> f = Users.map("tarot_uid", o.get("tarot_uid"));
        f.put("service_id", o.get("service_id"));
        f.put("uid", uid);
        f.put("score", Math.round(Float.parseFloat(r.p("total_score"))));
        f.put("quality", Math.round(Float.parseFloat(r.p("magic"))));
        f.put("attitude", Math.round(Float.parseFloat(r.p("attitude"))));
        f.put("response", Math.round(Float.parseFloat(r.p("praise"))));
        f.put("content", r.p("feedback").trim());
        f.put("time", LocalDate.now(ZoneOffset.ofHours(8)).toString());
        f.put("anonymous", "1".equals(r.p("judgeType")) ? "1" : "0");
        f.put("consult_type", r.p("consultType"));
        f.put("reply", "");
        f.put("order_sn", o.get("order_sn"));
        f.put("_at", Consult.nowSeconds());
        Server.db.feedbacks.add(f);
        o.put("feedback_state", 2);
        return Users.map("state", "1");
    }

    /** Cancels an order: a balance payment and the coupon go back to the user. */
    static void cancel(Map<String, Object> o, int cancelType) {
        if ("balance".equals(o.get("pay_code"))) {
            String uid = (String) o.get("muggle_uid");
            Server.db.setBalance(uid, Server.db.balance(uid).add(new BigDecimal((String) o.get("pay_amount"))));
        }
        Map<String, Object> c = Consult.coupon((String) o.get("coupon_id"));
        if (c != null) c.put("state", "1");
        o.put("order_state", 0);
        o.put("cancel_type", cancelType);
        o.put("can_cancel", 0);
        o.put("urge_state", 0);
        o.put("refund_time", Consult.nowSeconds());
    }
}
