/*
 * Holds fifteen String properties for one user's homepage view, each with a getter and setter and
 * no logic. Field declarations are scattered among the accessors, which has no effect: every field
 * belongs to the whole object wherever it is declared, and since none has an initializer, all read
 * null until set.
 */
package com.ralledor.entity;

public class MagaHomapageEntity {
    private String user_nickname;
    private String user_avatar;
    private String user_sex;
    private String user_grade;

    /**
     * Reads attenStatus, declared further down; a method body may use any field of its class
     * regardless of declaration order.
     */
    public String getAttenStatus() {
        return attenStatus;
    }

    public void setAttenStatus(String attenStatus) {
        this.attenStatus = attenStatus;
    }

    public String getPlusblackstatus() {
        return plusblackstatus;
    }

    public void setPlusblackstatus(String plusblackstatus) {
        this.plusblackstatus = plusblackstatus;
    }

    /**
     * These two and my_talk are the only properties without the user_ prefix, so name-based
     * mapping must use attenStatus, plusblackstatus and my_talk exactly as spelled.
     */
    private String attenStatus;
    private String plusblackstatus;




    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }


    /**
     * user_beatten and user_atten are separate fields with no shared logic; each setter changes
     * only its own value.
     */
    public String getUser_beatten() {
        return user_beatten;
    }

    public void setUser_beatten(String user_beatten) {
        this.user_beatten = user_beatten;
    }

    private String user_beatten;

    public String getUser_atten() {
        return user_atten;
    }

    public void setUser_atten(String user_atten) {
        this.user_atten = user_atten;
    }

    private String user_atten;

    public String getUser_birthdate() {
        return user_birthdate;
    }

    public void setUser_birthdate(String user_birthdate) {
        this.user_birthdate = user_birthdate;
    }

    private String user_birthdate;

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }



    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    private String user_type;

    /**
     * City and province ids are independent Strings; setting one never changes the other, and
     * nothing checks that the two agree.
     */
    public String getUser_cityid() {
        return user_cityid;
    }

    public void setUser_cityid(String user_cityid) {
        this.user_cityid = user_cityid;
    }

    public String getUser_provinceid() {
        return user_provinceid;
    }

    public void setUser_provinceid(String user_provinceid) {
        this.user_provinceid = user_provinceid;
    }

    private String user_cityid;
    private String user_provinceid;

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    private String user_sign;

    public String getUser_introducte() {
        return user_introducte;
    }

    public void setUser_introducte(String user_introducte) {
        this.user_introducte = user_introducte;
    }

    private String user_introducte;

    public String getUser_grade() {
        return user_grade;
    }

    public void setUser_grade(String user_grade) {
        this.user_grade = user_grade;
    }

    public String getMy_talk() {
        return my_talk;
    }

    public void setMy_talk(String my_talk) {
        this.my_talk = my_talk;
    }

    private String my_talk;
}
