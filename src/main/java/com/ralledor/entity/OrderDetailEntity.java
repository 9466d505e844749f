/*
 * Mutable holder for the details of one order as nineteen String values, each with a plain getter
 * and setter and no validation. Amounts, prices, states and times are all text here, unlike
 * OrderDetailInfoEntity, which holds several of the same names as int or long; copying between the
 * two needs explicit parsing or formatting. Every field starts as null, so a caller must check for
 * null before parsing.
 */
package com.ralledor.entity;

public class OrderDetailEntity {
    /**
     * amount, discount, price and sale are separate Strings; nothing here derives one from
     * another, so a price after discount must be computed and stored by the caller.
     */
    private String amount;
    /**
     * call_state, cancel_state and order_state are text codes compared by string equality, so "1"
     * and "01" do not match.
     */
    private String call_state;
    private String cancel_state;
    /**
     * confirm_time, consult_time, create_time and payment_time are Strings with no enforced
     * format; sorting them as text only matches time order if every value has the same fixed-width
     * layout.
     */
    private String confirm_time;
    private String consult_time;
    private String create_time;
    private String discount;
    /**
     * mask is stored and returned unchanged; this class neither applies nor checks it.
     */
    private String mask;
    private String name;
    private String order_sn;
    private String order_state;
    private String pay_sn;
    private String payment_time;
    private String price;
    private String sale;
    /**
     * target_uid is a String id, stored independently of user_avatar and user_nickname, which are
     * not checked to belong to it.
     */
    private String target_uid;
    private String unit;
    private String user_avatar;
    private String user_nickname;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCall_state() {
        return call_state;
    }

    public void setCall_state(String call_state) {
        this.call_state = call_state;
    }

    public String getCancel_state() {
        return cancel_state;
    }

    public void setCancel_state(String cancel_state) {
        this.cancel_state = cancel_state;
    }

    public String getConfirm_time() {
        return confirm_time;
    }

    public void setConfirm_time(String confirm_time) {
        this.confirm_time = confirm_time;
    }

    public String getConsult_time() {
        return consult_time;
    }

    public void setConsult_time(String consult_time) {
        this.consult_time = consult_time;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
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

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(String payment_time) {
        this.payment_time = payment_time;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getTarget_uid() {
        return target_uid;
    }

    public void setTarget_uid(String target_uid) {
        this.target_uid = target_uid;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
