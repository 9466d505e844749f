/*
 * Holds six String values as a mutable bean: each setter stores its argument unchanged and each
 * getter returns it, with no parsing, trimming or checking, so null or empty input passes straight
 * through.
 */
package com.ralledor.entity;

public class IncomeListEntity {
    private String order_consult_type;
    private String muggle_uid;
    /**
     * Kept as a String like the rest, so any arithmetic on it needs the caller to parse it first;
     * a malformed value fails only at that point, not when it is set here.
     */
    private String pay_amount;
    private String order_state;
    private String consult_time;
    private String mnickname;

    public String getOrder_consult_type() {
        return order_consult_type;
    }

    public void setOrder_consult_type(String order_consult_type) {
        this.order_consult_type = order_consult_type;
    }

    public String getMuggle_uid() {
        return muggle_uid;
    }

    public void setMuggle_uid(String muggle_uid) {
        this.muggle_uid = muggle_uid;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getConsult_time() {
        return consult_time;
    }

    public void setConsult_time(String consult_time) {
        this.consult_time = consult_time;
    }

    public String getMnickname() {
        return mnickname;
    }

    public void setMnickname(String mnickname) {
        this.mnickname = mnickname;
    }
}
