/*
 * Holds a payment order as ten String fields and can be serialized with Java serialization. It has
 * the same fields as PreOrderEntity plus coupon_info, but the two classes are unrelated types, so
 * moving data from one to the other means copying each field. No value is parsed or checked here.
 */
package com.ralledor.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding, removing
 * or retyping a field changes it and makes previously serialized instances fail to deserialize.
 */
public class PayOrderEntity implements Serializable {
    private String order_sn;
    private String pay_sn;
    private String tarot;
    private String consult_type;
    private String consult_time;
    /**
     * Stored as text, so any true/false test needs a string comparison.
     */
    private String coupon_ok;
    /**
     * Price and total are Strings; for example, "12.50" must be parsed before any total or
     * discount arithmetic.
     */
    private String consult_price;
    private String consult_total;
    private String create_time;
    /**
     * This is the only field absent from PreOrderEntity.
     */
    private String coupon_info;


    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getTarot() {
        return tarot;
    }

    public void setTarot(String tarot) {
        this.tarot = tarot;
    }

    public String getConsult_type() {
        return consult_type;
    }

    public void setConsult_type(String consult_type) {
        this.consult_type = consult_type;
    }

    public String getConsult_time() {
        return consult_time;
    }

    public void setConsult_time(String consult_time) {
        this.consult_time = consult_time;
    }

    public String getCoupon_ok() {
        return coupon_ok;
    }

    public void setCoupon_ok(String coupon_ok) {
        this.coupon_ok = coupon_ok;
    }

    public String getConsult_price() {
        return consult_price;
    }

    public void setConsult_price(String consult_price) {
        this.consult_price = consult_price;
    }

    public String getConsult_total() {
        return consult_total;
    }

    public void setConsult_total(String consult_total) {
        this.consult_total = consult_total;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
    }
}
