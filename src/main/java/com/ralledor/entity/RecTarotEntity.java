/*
 * Holds one recommended entry as eleven String fields, each read and written through a plain
 * getter and setter with no checks or conversions. No constructor sets anything, so every field is
 * null until its setter runs, and the setters can be called in any order.
 */
package com.ralledor.entity;

public class RecTarotEntity {
    private String avatar;
    private String label;
    private String nickname;
    /**
     * payed, price and score are Strings rather than numbers, so a caller that compares or sums
     * them has to parse them first and handle null or non-numeric text itself.
     */
    private String payed;
    private String price;
    private String score;
    private String service_title;
    private String service_type;
    private String sid;
    private String uid;
    private String unit;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPayed() {
        return payed;
    }

    public void setPayed(String payed) {
        this.payed = payed;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Underscores stay in the accessor names, so bean-style tools see these properties as
     * service_title and service_type.
     */
    public String getService_title() {
        return service_title;
    }

    public void setService_title(String service_title) {
        this.service_title = service_title;
    }

    public String getService_type() {
        return service_type;
    }

    public void setService_type(String service_type) {
        this.service_type = service_type;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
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
