/*
 * Consultation orders, coupons and balances live only in memory in Db, and here only the balance
 * branch of pay moves an order to awaiting acceptance. The Alipay and WeChat branches hand back
 * made-up signing fields, and no gateway callback ever confirms those orders. A real gateway would
 * confirm a payment before the order advanced.
 */
package backend;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Buying a consultation and running it: pay (balance, Alipay, WeChat), coupons, balance, accept, finish, chat state.
 * An order in Db.orders: order_sn, muggle_uid, tarot_uid, service_id, type_id, name ("classify-service"),
 * unit (the price type's name), amount (price), discount (coupon yuan, int), pay_amount, coupon_id, pay_code,
 * order_state (int: 0 cancelled, 1 unpaid, 2 awaiting acceptance, 3 consulting, 4 refunding, 5 done),
 * create_time, payment_time, confirm_time, consult_time, refund_time (epoch s, 0 = not yet), cancel_type,
 * can_cancel, urge_state, feedback_state (1 may evaluate once done), refund_state, refund_msg.
 * target_uid, user_nickname, user_avatar and user_constellation depend on who looks: worked out per answer.
 * Paying spends the balance and the coupon; finishing credits pay_amount to the reader's balance.
 */
class Consult {
    private static final String API = "/index.php/Api/";
    private static final String CANCEL_TIP = "咨询师接单前可随时取消订单，款项原路退回";

    static void register() {
        Server.route(API + "Consult/consultPay", Consult::consultPay);
        Server.route(API + "Consult/orderPay", r -> {
            Map<String, Object> o = Server.db.orders.get(r.p("order_sn"));
            if (o == null || !o.get("muggle_uid").equals(r.needUser().get("user_uid"))) throw new Server.Fail("42001", "订单不存在");
            if ((int) o.get("order_state") != 1) throw new Server.Fail("42002", "订单已支付或已取消");
            Map<String, Object> c = coupon((String) o.get("coupon_id"));
            if (c != null && !"1".equals(c.get("state"))) {
                o.put("discount", 0);
                o.put("pay_amount", o.get("amount"));
            }
            return pay(o, r.p("pay_code"));
        });
        Server.route(API + "Consult/maxCoupon", r -> {
            String uid = (String) r.needUser().get("user_uid");
            Map<String, Object> s = Readers.service(r.p("service_id"));
            Map<String, Object> best = null;
            if (s != null) {
                BigDecimal price = new BigDecimal(Readers.price(Readers.type(s, r.p("type_id"))));
                for (Map<String, Object> c : Server.db.coupons) {
                    if (usable(c, uid, r.p("service_id"), price)
                            && (best == null || new BigDecimal((String) c.get("price")).compareTo(new BigDecimal((String) best.get("price"))) > 0)) best = c;
                }
            }
            Map<String, Object> d = Users.map("coupon_id", best == null ? "0" : best.get("cid"));
            d.put("coupon_price", best == null ? "0" : best.get("price"));
            return d;
        });
        Server.route(API + "Consult/coupon", r -> {
            String uid = (String) r.needUser().get("user_uid");
            String server = r.p("server_id");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : Server.db.coupons) {
                if (!uid.equals(c.get("uid")) || !r.p("state").equals(state(c))) continue;
                if (server.isEmpty() || c.get("server_id").equals(server) || "0".equals(c.get("server_id")) && !"10".equals(server)) list.add(c);
            }
            return list;
        });
        Server.route(API + "Personal/getBalance", r -> {
            BigDecimal b = Server.db.balance((String) r.needUser().get("user_uid"));
            Map<String, Object> d = Users.map("balance", b);
            d.put("max_withdraw_balance", b);
            return d;
        });
        Server.route(API + "Consult/confirmOrder", r -> {
            Map<String, Object> o = Server.db.orders.get(r.p("order_sn"));
            if (o == null || !o.get("tarot_uid").equals(r.needUser().get("user_uid"))) throw new Server.Fail("42001", "订单不存在");
            if ((int) o.get("order_state") != 2) return Users.map("state", "0");
            if (nowSeconds() - (long) o.get("payment_time") > 86400) throw new Server.Fail("42008", "订单超时");
            o.put("order_state", 3);
            o.put("confirm_time", nowSeconds());
            o.put("can_cancel", 0);
            o.put("urge_state", 0);
            return Users.map("state", "1");
        });
        Server.route(API + "Consult/closeConsult", r -> {
            Map<String, Object> o = between(r.uid(), r.p("muggleuid"));
            if (o == null || (int) o.get("order_state") != 3 || !o.get("tarot_uid").equals(r.uid())) {
                throw new Server.Fail("42003", "没有进行中的咨询");
            }
            o.put("order_state", 5);
            o.put("consult_time", nowSeconds());
            o.put("feedback_state", 1);
            String tarot = (String) o.get("tarot_uid");
            Server.db.setBalance(tarot, Server.db.balance(tarot).add(new BigDecimal((String) o.get("pay_amount"))));
            return Users.map("state", "1");
        });
        Server.route(API + "Consult/checkChatStatus", r -> {
            Map<String, Object> o = between(r.p("uid"), r.p("otheruid"));
            int state = o == null ? 0 : (int) o.get("order_state");
            Map<String, Object> d = Users.map("chatstatus", state == 2 ? "2" : state == 3 ? "1" : "0");
            d.put("order_sn", o == null ? "" : o.get("order_sn"));
            return d;
        });
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    static String now() {
        return time(nowSeconds());
    }

    static String time(long epochSeconds) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(Instant.ofEpochSecond(epochSeconds).atOffset(ZoneOffset.ofHours(8)));
    }

    /** The newest order between two users, either way round. */
    static Map<String, Object> between(String a, String b) {
        Map<String, Object> found = null;
        for (Map<String, Object> o : Server.db.orders.values()) {
            if (o.get("muggle_uid").equals(a) && o.get("tarot_uid").equals(b) || o.get("muggle_uid").equals(b) && o.get("tarot_uid").equals(a)) found = o;
        }
        return found;
    }

    static Map<String, Object> coupon(String cid) {
        for (Map<String, Object> c : Server.db.coupons) if (c.get("cid").equals(cid)) return c;
        return null;
    }

    /** "1" unused, "2" used, "-1" expired. */
    static String state(Map<String, Object> c) {
        return "1".equals(c.get("state")) && (long) c.get("_expire") < nowSeconds() ? "-1" : (String) c.get("state");
    }

    static boolean usable(Map<String, Object> c, String uid, String serviceId, BigDecimal price) {
        return uid.equals(c.get("uid")) && "1".equals(state(c)) && ("0".equals(c.get("server_id")) || serviceId.equals(c.get("server_id")))
                && new BigDecimal((String) c.get("canuse")).compareTo(price) <= 0;
    }

    private static Object consultPay(Req r) {
        Db db = Server.db;
        Map<String, Object> u = db.users.get(r.p("uid"));
        if (u == null) throw new Server.Fail("40010", "accesstoken失效");
        String uid = (String) u.get("user_uid");
        Map<String, Object> s = Readers.service(r.p("service_id"));
        if (s == null || !"1".equals(Readers.str(s.get("service_state")))) throw new Server.Fail("42004", "Sorry，此服务已下架^_^");
        String tarot = Readers.str(s.get("uid"));
        for (Map<String, Object> o : db.orders.values()) {
            int st = (int) o.get("order_state");
            if (o.get("muggle_uid").equals(uid) && o.get("tarot_uid").equals(tarot) && (st == 2 || st == 3)) {
                throw new Server.Fail("42208", "有未完成订单");
            }
        }
        Map<String, Object> t = Readers.type(s, r.p("server_id"));
        BigDecimal price = new BigDecimal(Readers.price(t));
        BigDecimal discount = BigDecimal.ZERO;
        String cid = r.p("coupon_id");
        if (!cid.isEmpty() && !"0".equals(cid)) {
            Map<String, Object> c = coupon(cid);
            if (c == null || !usable(c, uid, Readers.str(s.get("service_id")), price)) throw new Server.Fail("42005", "优惠券不可用");
            discount = new BigDecimal((String) c.get("price")).min(price);
        } else {
            cid = "0";
        }
        BigDecimal amount = price.subtract(discount);
        if ("balance".equals(r.p("pay_code")) && db.balance(uid).compareTo(amount) < 0) throw new Server.Fail("42006", "余额不足");
        Map<String, Object> o = new LinkedHashMap<>();
        String sn = DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(Instant.now().atOffset(ZoneOffset.ofHours(8)))
                + String.format("%04d", db.orders.size() + 1);
        o.put("order_sn", sn);
        o.put("muggle_uid", uid);
        o.put("tarot_uid", tarot);
        o.put("service_id", Readers.str(s.get("service_id")));
        o.put("type_id", Readers.str(t.get("type_id")));
        o.put("name", s.get("classify_name") + "-" + s.get("service_name"));
        o.put("unit", t.get("type_name"));
        o.put("amount", price.toPlainString());
        o.put("discount", discount.intValue());
        o.put("pay_amount", amount.toPlainString());
        o.put("coupon_id", cid);
        o.put("pay_code", "");
        o.put("order_state", 1);
        o.put("create_time", nowSeconds());
        for (String k : new String[]{"payment_time", "confirm_time", "consult_time", "refund_time"}) o.put(k, 0L);
        for (String k : new String[]{"cancel_type", "can_cancel", "urge_state", "feedback_state", "refund_state"}) o.put(k, 0);
        o.put("refund_msg", "");
        db.orders.put(sn, o);
        return pay(o, r.p("pay_code"));
    }

    /** Pays an unpaid order: the balance at once; Alipay and WeChat get what their SDKs need (their stand-ins answer unpaid). */
    private static Object pay(Map<String, Object> o, String code) {
        Db db = Server.db;
        String uid = (String) o.get("muggle_uid");
        BigDecimal amount = new BigDecimal((String) o.get("pay_amount"));
        String sn = (String) o.get("order_sn");
        Map<String, Object> d = Users.map("order_sn", sn);
        d.put("cancel_tip", CANCEL_TIP);
        if ("balance".equals(code)) {
            if (db.balance(uid).compareTo(amount) < 0) throw new Server.Fail("42006", "余额不足");
            db.setBalance(uid, db.balance(uid).subtract(amount));
            Map<String, Object> c = coupon((String) o.get("coupon_id"));
            if (c != null) c.put("state", "2");
            o.put("pay_code", code);
            o.put("order_state", 2);
            o.put("payment_time", nowSeconds());
            o.put("can_cancel", 1);
            o.put("urge_state", 1);
            d.put("state", "1");
        } else if ("alipay".equals(code)) {
            // The sign is random hex rather than the merchant-key RSA signature over the order
            // string that Alipay requires, so the Alipay SDK would reject this order string.
            d.put("mySign", "out_trade_no=\"" + sn + "\"&subject=\"" + o.get("name") + "\"&total_fee=\"" + amount.toPlainString()
                    + "\"&sign=\"" + db.hex(16) + "\"");
        } else if ("wechat".equals(code)) {
            // The appid and partnerid are fixed placeholders, and the prepayid is built from the
            // order number. With real WeChat Pay, the prepay_id is issued by WeChat's unified
            // order API for a registered merchant.
            d.put("appid", "wx0000000000000000");
            d.put("partnerid", "1000000001");
            d.put("prepayid", "wx" + sn);
            d.put("noncestr", db.hex(8));
            d.put("timestamp", String.valueOf(nowSeconds()));
            d.put("package", "Sign=WXPay");
            // The sign is random hex. WeChat Pay expects a signature computed over the other
            // request fields with the merchant key, so the WeChat SDK would refuse this request.
            d.put("sign", db.hex(16));
        } else {
            throw new Server.Fail("40018", "支付方式错误");
        }
        return d;
    }
}
