/*
 * A data holder for one cash record: amount, operation text, state name, time and a numeric
 * withdraw_state.
 */
package com.ralledor.entity;

public class CashDetailBean {
    private String money;
    private String operate;
    private String state_name;
    private String time;
    /**
     * withdraw_state is an int kept beside the display text state_name. The class does not keep
     * the two consistent, so setting one leaves the other as it was.
     */
    private int withdraw_state;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getOperate() {
        return operate;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getWithdraw_state() {
        return withdraw_state;
    }

    public void setWithdraw_state(int withdraw_state) {
        this.withdraw_state = withdraw_state;
    }
}
