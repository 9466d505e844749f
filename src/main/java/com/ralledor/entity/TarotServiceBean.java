/*
 * Holds one service listing as fifteen String fields, among them price, sale, score, quan and
 * rule, each read and written through its own accessor pair. Unlike ServiceEntity, it has no
 * nested coupon and no int price bounds, and it does not implement Serializable, so writing it
 * with an ObjectOutputStream throws NotSerializableException.
 */
package com.ralledor.entity;

public class TarotServiceBean {
    private String avatar;
    private String name;
    private String nickname;
    /**
     * price, sale and score are text, so a caller doing arithmetic must parse them and handle null
     * or non-numeric values; nothing here converts or checks them.
     */
    private String price;
    private String quan;
    private String rule;
    private String sale;
    private String score;
    /**
     * server_id, server_name and service_name are separate fields with separate setters, so
     * setting one never fills in another.
     */
    private String server_id;
    private String server_name;
    private String service_name;
    /**
     * sid and uid are independent Strings as well, and the class does not check that either is set
     * before use.
     */
    private String sid;
    private String title;
    private String uid;
    private String unit;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuan() {
        return quan;
    }

    public void setQuan(String quan) {
        this.quan = quan;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getSale() {
        return sale;
    }

    public void setSale(String sale) {
        this.sale = sale;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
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

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
