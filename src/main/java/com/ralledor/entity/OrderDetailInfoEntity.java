/*
 * Serializable holder for one order's detail, mixing String, int and long fields, each with a
 * plain getter and setter. The five times are long and the state, flag and discount values are
 * int, so unset ones read as 0 rather than null, while the ten String fields start as null.
 * Default Java serialization writes every field; because no serialVersionUID is declared, changing
 * the fields or public methods changes the computed version, and data written before the change
 * then fails to deserialize.
 */
package com.ralledor.entity;

import java.io.Serializable;

public class OrderDetailInfoEntity implements Serializable {
    /**
     * amount and pay_amount are separate Strings; nothing here computes one from the other or from
     * discount.
     */
    private String amount;
    /**
     * can_cancel is an int, not a boolean; any zero-versus-nonzero meaning is the caller's
     * convention, and an unset value reads as 0.
     */
    private int can_cancel;
    private int cancel_type;
    /**
     * The five time fields are long and default to 0; their unit is not fixed by this class, so
     * callers must agree on it before converting.
     */
    private long confirm_time;
    private long consult_time;
    private long create_time;
    /**
     * discount is an int here but a String in OrderDetailEntity, so values moving between the two
     * need Integer.parseInt or String.valueOf.
     */
    private int discount;
    private int feedback_state;
    private String name;
    private String order_sn;
    /**
     * order_state and the other int state fields default to 0, so a 0 read back may mean either a
     * sent 0 or a field that was never set.
     */
    private int order_state;
    private String pay_amount;
    private long payment_time;
    private String refund_msg;
    private int refund_state;
    private long refund_time;
    private String target_uid;
    private String unit;
    private int urge_state;
    private String user_avatar;
    /**
     * user_constellation is a plain String with no check against any fixed set of values.
     */
    private String user_constellation;
    private String user_nickname;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public int getCan_cancel() {
        return can_cancel;
    }

    public void setCan_cancel(int can_cancel) {
        this.can_cancel = can_cancel;
    }

    public int getCancel_type() {
        return cancel_type;
    }

    public void setCancel_type(int cancel_type) {
        this.cancel_type = cancel_type;
    }

    public long getConfirm_time() {
        return confirm_time;
    }

    public void setConfirm_time(long confirm_time) {
        this.confirm_time = confirm_time;
    }

    public long getConsult_time() {
        return consult_time;
    }

    public void setConsult_time(long consult_time) {
        this.consult_time = consult_time;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getFeedback_state() {
        return feedback_state;
    }

    public void setFeedback_state(int feedback_state) {
        this.feedback_state = feedback_state;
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

    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public long getPayment_time() {
        return payment_time;
    }

    public void setPayment_time(long payment_time) {
        this.payment_time = payment_time;
    }

    public String getRefund_msg() {
        return refund_msg;
    }

    public void setRefund_msg(String refund_msg) {
        this.refund_msg = refund_msg;
    }

    public int getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(int refund_state) {
        this.refund_state = refund_state;
    }

    public long getRefund_time() {
        return refund_time;
    }

    public void setRefund_time(long refund_time) {
        this.refund_time = refund_time;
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

    public int getUrge_state() {
        return urge_state;
    }

    public void setUrge_state(int urge_state) {
        this.urge_state = urge_state;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_constellation() {
        return user_constellation;
    }

    public void setUser_constellation(String user_constellation) {
        this.user_constellation = user_constellation;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
