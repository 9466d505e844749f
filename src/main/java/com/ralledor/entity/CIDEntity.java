/*
 * A data holder pairing a cid with a service's name, price and avatar image, all Strings with
 * plain getters and setters.
 */
package com.ralledor.entity;

public class CIDEntity {
    private String avatar;
    private String cid;
    private String service_name;
    /**
     * The price is text; arithmetic on it needs parsing first.
     */
    private String service_price;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getService_price() {
        return service_price;
    }

    public void setService_price(String service_price) {
        this.service_price = service_price;
    }
}
