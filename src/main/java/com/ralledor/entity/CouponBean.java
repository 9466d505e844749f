/*
 * A data holder for one coupon: cid, name, price, state, time, a server id and name, and a canuse
 * flag. Every field is a String.
 */
package com.ralledor.entity;

public class CouponBean {
    /**
     * canuse is a String, not a boolean, so callers test its text value.
     */
    private String canuse;
    private String cid;
    private String name;
    /**
     * price is text, so it needs parsing before any calculation.
     */
    private String price;
    private String server_id;
    private String server_name;
    private String state;
    private String time;

    public String getCanuse() {
        return canuse;
    }

    public void setCanuse(String canuse) {
        this.canuse = canuse;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getServer_id() {
        return server_id;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
