/*
 * Holds the data for a diviner's page: profile text, typed counters and scores, and three lists
 * for services, banner images and user tags. Unlike the all-text beans nearby, counts are int and
 * income and score are float. Values that carry units or symbols stay String, such as
 * feedback_rate "77.7%" and login_time given as relative text. Primitive fields read 0 when unset,
 * reference fields and lists read null, and every list getter returns the stored list itself, not
 * a copy.
 */
package com.ralledor.entity;

import java.util.List;

/**
 * 占卜师算卦界面实体类
 */

public class TarotHomePageInfoBean {
    /**
     * order_count : 2835
     * login_time : 20分钟以前
     * follow_state : 0
     * feedback_rate : 77.7%
     * skills : 塔罗、占星、星盘水晶
     * experience : 5年以上占卜经验
     * today_income : 115.00
     * today_order_count : 14
     * sign : 婚恋 | 前途 | 学业 | 事业
     * bg_id : 1
     * user_tag : ["美"]
     * click_count : 124396
     * introducte : 算卦占卜~~占卜
     * service_type : [{"num":1,"name":"网络语音","is_open":1,"extra":{"fixed_order":0,"description":"包月"}}]
     * score : 5
     * feedback_count : 35
     */

    private String nickname;
    /**
     * Not in the sample block, like bg_img and banner_img, so each stays null if the data lacks
     * it.
     */
    private String avatar;
    private int order_count;
    private String login_time;
    /**
     * Primitive int: a 0 from the sample and a 0 from an unset field look the same.
     */
    private int follow_state;
    /**
     * Kept as text because the value carries a percent sign; strip the sign before parsing.
     */
    private String feedback_rate;
    private String skills;
    private String experience;
    /**
     * A float holds the sample 115.00 exactly, but not every two-decimal amount, such as 0.10, so
     * convert with care for money display.
     */
    private float today_income;
    private int today_order_count;
    private String sign;
    private int bg_id;
    private String bg_img;
    private int click_count;
    private String introducte;
    /**
     * The sample 5 becomes 5.0 as a float.
     */
    private float score;
    private int feedback_count;
    /**
     * ServiceTypeBean is defined outside this class; each sample entry carries num, name, is_open
     * and an extra object.
     */
    private List<ServiceTypeBean> service_type;
    private List<String> banner_img;
    private List<String> user_tag;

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

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public String getLogin_time() {
        return login_time;
    }

    public void setLogin_time(String login_time) {
        this.login_time = login_time;
    }

    public int getFollow_state() {
        return follow_state;
    }

    public void setFollow_state(int follow_state) {
        this.follow_state = follow_state;
    }

    public String getFeedback_rate() {
        return feedback_rate;
    }

    public void setFeedback_rate(String feedback_rate) {
        this.feedback_rate = feedback_rate;
    }

    public int getToday_order_count() {
        return today_order_count;
    }

    public void setToday_order_count(int today_order_count) {
        this.today_order_count = today_order_count;
    }

    public float getToday_income() {
        return today_income;
    }

    public void setToday_income(float today_income) {
        this.today_income = today_income;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public int getBg_id() {
        return bg_id;
    }

    public void setBg_id(int bg_id) {
        this.bg_id = bg_id;
    }

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    public String getExperience() {
        return experience;
    }

    public void setExperience(String experience) {
        this.experience = experience;
    }

    public String getBg_img() {
        return bg_img;
    }

    public void setBg_img(String bg_img) {
        this.bg_img = bg_img;
    }

    /**
     * Returns the live list; adding or removing items through it changes this bean.
     */
    public List<ServiceTypeBean> getService_type() {
        return service_type;
    }

    public void setService_type(List<ServiceTypeBean> service_type) {
        this.service_type = service_type;
    }

    public List<String> getBanner_img() {
        return banner_img;
    }

    public void setBanner_img(List<String> banner_img) {
        this.banner_img = banner_img;
    }

    /**
     * Null until setUser_tag runs; the sample holds a single tag.
     */
    public List<String> getUser_tag() {
        return user_tag;
    }

    public void setUser_tag(List<String> user_tag) {
        this.user_tag = user_tag;
    }

    public int getClick_count() {
        return click_count;
    }

    public void setClick_count(int click_count) {
        this.click_count = click_count;
    }

    public String getIntroducte() {
        return introducte;
    }

    public void setIntroducte(String introducte) {
        this.introducte = introducte;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getFeedback_count() {
        return feedback_count;
    }

    public void setFeedback_count(int feedback_count) {
        this.feedback_count = feedback_count;
    }
}
