/*
 * Describes one listed entry with String fields such as avatar, nickname, score and min_price,
 * plus a List of tag strings; RecommendedTarotPageEntity keeps these entries in its user_list.
 * Every accessor reads or writes one field, and no field has a default other than null.
 */
package com.ralledor.entity;

import java.util.List;

public class TarotEntity {
    private String avatar;
    private String constellation;
    private String desc;
    /**
     * min_price and month_order_count are Strings, unlike the int min_price in ServiceEntity, so
     * sorting by them needs parsing; compared as text, for example, "9" sorts after "10".
     */
    private String min_price;
    private String month_order_count;
    private String nickname;
    private String score;
    private String server_name;
    /**
     * tags holds the list reference passed to setTags, so editing the returned list edits this
     * entity; it is null, not empty, when never set.
     */
    private List<String> tags;
    private String uid;
    private String web_url;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getMin_price() {
        return min_price;
    }

    public void setMin_price(String min_price) {
        this.min_price = min_price;
    }

    public String getMonth_order_count() {
        return month_order_count;
    }

    public void setMonth_order_count(String month_order_count) {
        this.month_order_count = month_order_count;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getWeb_url() {
        return web_url;
    }

    public void setWeb_url(String web_url) {
        this.web_url = web_url;
    }
}
