/*
 * Carries one user-list entry as String fields with matching accessors. The fields are public, so
 * code can read or write them directly or through the getters and setters with the same effect.
 */
package com.ralledor.entity;

import java.io.Serializable;

@Deprecated
public class UserList implements Serializable {
    public String uid;
    public String nickname;
    public String avatar;
    public String score;
    public String desc;
    public String constellation;
    public String server_name;
    public String server_unit;
    /**
     * min_price and server_unit are separate raw strings, and nothing here joins or formats them.
     * The score and the monthly count are likewise unparsed text, so numeric use needs parsing by
     * the caller.
     */
    public String min_price;
    public String tags;
    /**
     * The monthly service count is a String like the other counts, so it is not checked or
     * converted here.
     */
    public String month_order_count;// 本月服务次数

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getServer_unit() {
        return server_unit;
    }

    public void setServer_unit(String server_unit) {
        this.server_unit = server_unit;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getMonth_order_count() {
        return month_order_count;
    }

    public void setMonth_order_count(String month_order_count) {
        this.month_order_count = month_order_count;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
