/*
 * Mutable holder for one order list row as twelve String values, each with a plain getter and
 * setter that store and return the reference unchanged; all start as null.
 */
package com.ralledor.entity;

public class OrderListEntity {
    private String avatar;
    /**
     * create_time is text with no enforced format; sorting rows by it as strings only gives time
     * order when all values share one fixed-width layout.
     */
    private String create_time;
    private String mask;
    private String name;
    private String nickname;
    private String order_sn;
    /**
     * order_state and order_type are text codes compared by string equality, so differing
     * spellings of the same code do not match.
     */
    private String order_state;
    private String order_type;
    private String pay_sn;
    /**
     * sale and total are independent Strings; this class does not check that one is consistent
     * with the other.
     */
    private String sale;
    private String total;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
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

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
