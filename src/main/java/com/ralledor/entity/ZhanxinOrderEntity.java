/*
 * Holds one consultation order as String fields: identifiers, type, reader, hour, coupon result
 * and details, price, total and creation time. Each field has a plain getter and setter.
 */
package com.ralledor.entity;

public class ZhanxinOrderEntity {
    private String order_sn;// 服务订单编号
    private String consult_type;
    private String tarot;// 占星师
    private String consult_time;// 哪个小时
    /**
     * The coupon result is stored as text rather than a boolean, so the caller has to compare it
     * against whatever values it expects.
     */
    private String coupon_ok;// 是否使用优惠券成功
    private String coupon_info;
    /**
     * The price and the total are stored separately, and nothing here derives one from the other
     * or checks that they agree.
     */
    private String consult_price;
    private String consult_total;
    private String create_time;
    /**
     * pay_sn is a separate identifier from order_sn. Both are set and read independently.
     */
    private String pay_sn;

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getConsult_type() {
        return consult_type;
    }

    public void setConsult_type(String consult_type) {
        this.consult_type = consult_type;
    }

    public String getTarot() {
        return tarot;
    }

    public void setTarot(String tarot) {
        this.tarot = tarot;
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

    public String getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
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
}
