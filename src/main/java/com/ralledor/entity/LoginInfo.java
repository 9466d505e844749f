/*
 * Carries one user's session and profile data as thirty-four String properties with getters and
 * setters and no logic. The first twenty-six fields have no initializer and read null until set,
 * while the last eight start as the empty string, so a freshly built instance returns "" from
 * those getters but null from the rest. Setters store whatever they receive, null included, and
 * getters return it unchanged; nothing here converts, trims or checks values, so any parsing is up
 * to the caller.
 */
package com.ralledor.entity;

public class LoginInfo {
    /**
     * Stored alongside the user fields with the same plain accessors; nothing in this class links
     * it to user_uid or checks its form.
     */
    private String token;
    private String user_uid;
    private String user_thirdpartyuid;
    private String user_nickname;
    private String user_truename;
    private String user_avatar;
    /**
     * Kept as a free-form String, as are user_login_state and user_state; the class defines no
     * allowed values, so any comparison against codes happens in callers.
     */
    private String user_type;
    private String user_phone;
    private String user_phone_bind;
    private String user_rec;
    private String user_report;
    private String user_login_state;
    private String user_login_num;
    private String user_create;
    private String user_old_login_time;
    /**
     * Like user_passwd, a plain String field with ordinary accessors; whatever the caller sets is
     * returned as-is by the getter.
     */
    private String user_salt;
    private String user_email;
    private String user_login_time;
    private String user_login_ip;
    private String user_email_bind;
    private String user_old_login_ip;
    private String user_birthdate;
    private String user_rec_ext;
    private String user_state;
    private String user_passwd;
    private String user_sex;
    /**
     * From here on each field defaults to the empty string, so these getters never return null for
     * an instance whose setter has not been called; that holds only until a setter is passed null.
     */
    private String user_wechat_check="";
    private String user_today_click="";
    private String user_banner="";
    private String click_today_date="";
    private String user_path="";
    private String user_path_change="";
    private String user_follow="";
    private String user_click="";


    /**
     * Returns null until setToken runs, since token has no initializer.
     */
    public String getToken() {
        return token;
    }

    /**
     * Overwrites any earlier token with no check, null included.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_uid() {
        return user_uid;
    }

    public void setUser_uid(String user_uid) {
        this.user_uid = user_uid;
    }

    public String getUser_thirdpartyuid() {
        return user_thirdpartyuid;
    }

    public void setUser_thirdpartyuid(String user_thirdpartyuid) {
        this.user_thirdpartyuid = user_thirdpartyuid;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_truename() {
        return user_truename;
    }

    public void setUser_truename(String user_truename) {
        this.user_truename = user_truename;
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

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_phone_bind() {
        return user_phone_bind;
    }

    public void setUser_phone_bind(String user_phone_bind) {
        this.user_phone_bind = user_phone_bind;
    }

    public String getUser_rec() {
        return user_rec;
    }

    public void setUser_rec(String user_rec) {
        this.user_rec = user_rec;
    }

    public String getUser_report() {
        return user_report;
    }

    public void setUser_report(String user_report) {
        this.user_report = user_report;
    }

    public String getUser_login_state() {
        return user_login_state;
    }

    public void setUser_login_state(String user_login_state) {
        this.user_login_state = user_login_state;
    }

    /**
     * Returns the String as stored; no numeric form is offered, so a caller needing a number must
     * parse it and handle null or non-digit text.
     */
    public String getUser_login_num() {
        return user_login_num;
    }

    public void setUser_login_num(String user_login_num) {
        this.user_login_num = user_login_num;
    }

    public String getUser_create() {
        return user_create;
    }

    public void setUser_create(String user_create) {
        this.user_create = user_create;
    }

    public String getUser_old_login_time() {
        return user_old_login_time;
    }

    public void setUser_old_login_time(String user_old_login_time) {
        this.user_old_login_time = user_old_login_time;
    }

    public String getUser_salt() {
        return user_salt;
    }

    public void setUser_salt(String user_salt) {
        this.user_salt = user_salt;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_login_time() {
        return user_login_time;
    }

    public void setUser_login_time(String user_login_time) {
        this.user_login_time = user_login_time;
    }

    public String getUser_login_ip() {
        return user_login_ip;
    }

    public void setUser_login_ip(String user_login_ip) {
        this.user_login_ip = user_login_ip;
    }

    public String getUser_email_bind() {
        return user_email_bind;
    }

    public void setUser_email_bind(String user_email_bind) {
        this.user_email_bind = user_email_bind;
    }

    public String getUser_old_login_ip() {
        return user_old_login_ip;
    }

    public void setUser_old_login_ip(String user_old_login_ip) {
        this.user_old_login_ip = user_old_login_ip;
    }

    /**
     * Kept as text in whatever format the setter received; no date parsing or format check happens
     * here.
     */
    public String getUser_birthdate() {
        return user_birthdate;
    }

    public void setUser_birthdate(String user_birthdate) {
        this.user_birthdate = user_birthdate;
    }

    public String getUser_rec_ext() {
        return user_rec_ext;
    }

    public void setUser_rec_ext(String user_rec_ext) {
        this.user_rec_ext = user_rec_ext;
    }

    public String getUser_state() {
        return user_state;
    }

    public void setUser_state(String user_state) {
        this.user_state = user_state;
    }

    public String getUser_passwd() {
        return user_passwd;
    }

    public void setUser_passwd(String user_passwd) {
        this.user_passwd = user_passwd;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_wechat_check() {
        return user_wechat_check;
    }

    /**
     * Accepts null and replaces the empty-string default with it, after which getUser_wechat_check
     * returns null.
     */
    public void setUser_wechat_check(String user_wechat_check) {
        this.user_wechat_check = user_wechat_check;
    }

    /**
     * user_today_click and click_today_date are independent fields; setting one leaves the other
     * unchanged, so any link between them must be kept by callers.
     */
    public String getUser_today_click() {
        return user_today_click;
    }

    public void setUser_today_click(String user_today_click) {
        this.user_today_click = user_today_click;
    }

    public String getUser_banner() {
        return user_banner;
    }

    public void setUser_banner(String user_banner) {
        this.user_banner = user_banner;
    }

    public String getClick_today_date() {
        return click_today_date;
    }

    public void setClick_today_date(String click_today_date) {
        this.click_today_date = click_today_date;
    }

    public String getUser_path() {
        return user_path;
    }

    public void setUser_path(String user_path) {
        this.user_path = user_path;
    }

    public String getUser_path_change() {
        return user_path_change;
    }

    public void setUser_path_change(String user_path_change) {
        this.user_path_change = user_path_change;
    }

    public String getUser_follow() {
        return user_follow;
    }

    public void setUser_follow(String user_follow) {
        this.user_follow = user_follow;
    }

    /**
     * Returns "" on a fresh instance, so a caller testing for null alone will not detect an unset
     * value.
     */
    public String getUser_click() {
        return user_click;
    }

    public void setUser_click(String user_click) {
        this.user_click = user_click;
    }
}
