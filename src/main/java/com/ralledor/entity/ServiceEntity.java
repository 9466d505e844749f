/*
 * Bundles the fields of one service record: mostly Strings, plus two int price bounds, a nested
 * Coupon and a PreTimeEntity default_time. Because the class is Serializable, a whole record can
 * be written out in one object graph together with its coupon and default_time. Every accessor
 * just reads or writes its own field, so values stay null or 0 until set and no field depends on
 * another.
 */
package com.ralledor.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it, and an instance serialized before such a change then fails to
 * deserialize.
 */
public class ServiceEntity implements Serializable {
    private String access;
    private String amount;
    private String avatar;
    /**
     * Serialization also writes coupon and default_time, so when either is non-null its class must
     * be Serializable too, or writeObject throws NotSerializableException; Coupon below implements
     * it.
     */
    private Coupon coupon;
    private String create_time;
    private PreTimeEntity default_time;
    /**
     * max_price and min_price are ints that default to 0 when unset, while price, amount and sale
     * are Strings, so comparing price against these bounds means parsing it first; nothing here
     * checks that min_price is at most max_price.
     */
    private int max_price;
    private int min_price;
    private String name;
    private String nickname;
    private String nowcounsult;
    private String order_sn;
    private String precounsult;
    private String price;
    private String reason;
    private String rule;
    private String sale;
    private String score;
    private String server;
    private String server_id;
    private String sid;
    /**
     * state is free text: the class accepts any value and defines no allowed states.
     */
    private String state;
    private String tid;
    private String title;
    private String unit;

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * Returns the stored Coupon itself, so changing it through this reference changes the record;
     * null means no coupon was set.
     */
    public Coupon getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public PreTimeEntity getDefault_time() {
        return default_time;
    }

    public void setDefault_time(PreTimeEntity default_time) {
        this.default_time = default_time;
    }

    public int getMax_price() {
        return max_price;
    }

    public void setMax_price(int max_price) {
        this.max_price = max_price;
    }

    public int getMin_price() {
        return min_price;
    }

    public void setMin_price(int min_price) {
        this.min_price = min_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNowcounsult() {
        return nowcounsult;
    }

    public void setNowcounsult(String nowcounsult) {
        this.nowcounsult = nowcounsult;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPrecounsult() {
        return precounsult;
    }

    public void setPrecounsult(String precounsult) {
        this.precounsult = precounsult;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * Coupon pairs a co_id with a price, both Strings; because it is static, it can be created and
     * serialized without an enclosing ServiceEntity.
     */
    public static class Coupon implements Serializable {
        private String co_id;
        private String price;

        public String getCo_id() {
            return co_id;
        }

        public void setCo_id(String co_id) {
            this.co_id = co_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
