/*
 * Holds five String values with plain getters and setters; all start null and nothing is parsed or
 * checked.
 */
package com.ralledor.entity;

import java.io.Serializable;

/**
 * Implements Serializable, and since every field is a String, instances can be written and read
 * with standard Java object serialization without any custom hooks.
 */
public class IncomeEntity implements Serializable {
    private String nottakenum;
    private String takenum;
    private String timeamount;
    private String timecount;
    private String orderlist;

    public String getNottakenum() {
        return nottakenum;
    }

    public void setNottakenum(String nottakenum) {
        this.nottakenum = nottakenum;
    }

    public String getTakenum() {
        return takenum;
    }

    public void setTakenum(String takenum) {
        this.takenum = takenum;
    }

    public String getTimeamount() {
        return timeamount;
    }

    public void setTimeamount(String timeamount) {
        this.timeamount = timeamount;
    }

    public String getTimecount() {
        return timecount;
    }

    public void setTimecount(String timecount) {
        this.timecount = timecount;
    }

    public String getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(String orderlist) {
        this.orderlist = orderlist;
    }
}
