/*
 * Holds one entry of a tarot-reader list as plain String fields, each with a getter and setter
 * that store and return the value with no checks or conversion.
 */
package com.ralledor.entity;

/**
 * Counts and the score are Strings like everything else, so a caller needing numbers has to parse
 * them itself, and a field never set stays null. The accessors keep the underscores, as in
 * getTarot_name, so the JavaBean property names derived from them match the field names exactly.
 */
public class TarotListEntity {
    private String uid;
    private String desc;
    private String tarot_name;
    private String constellation;
    private String user_avatar;
    private String skill_type;
    private String skill_level;
    private String order_count;
    private String score;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTarot_name() {
        return tarot_name;
    }

    public void setTarot_name(String tarot_name) {
        this.tarot_name = tarot_name;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getSkill_type() {
        return skill_type;
    }

    public void setSkill_type(String skill_type) {
        this.skill_type = skill_type;
    }

    public String getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(String skill_level) {
        this.skill_level = skill_level;
    }

    public String getOrder_count() {
        return order_count;
    }

    public void setOrder_count(String order_count) {
        this.order_count = order_count;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
