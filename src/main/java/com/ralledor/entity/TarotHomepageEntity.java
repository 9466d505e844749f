/*
 * Holds a user's home-page profile: identity, province and city ids, status flags, introduction
 * text, rating values, income totals, a feedback list as JSON text, and a custom-order price and
 * rules. All thirty fields are Strings with no default, so each getter returns null until its
 * setter runs, and setters store what they get without checks. Numeric and flag values need
 * parsing or string comparison by the caller.
 */
package com.ralledor.entity;

public class TarotHomepageEntity {
    private String user_nickname;
    private String user_avatar;
    /**
     * Only "1" and "2" are described; the value is stored as text and not checked.
     */
    private String user_type;//用户类型：1塔罗店主，2占卜师
    /**
     * Province and city are kept as separate text ids; nothing here resolves them to names.
     */
    private String user_provinceid;
    private String user_cityid;
    private String user_sex;
    /**
     * Stored as raw text, with no date parsing or format check.
     */
    private String user_birthdate;
    /**
     * These two names are camelCase, unlike the snake_case user_ fields, so any key mapping by
     * field name must match this spelling exactly.
     */
    private String nowConsultStatus;//正在咨询状态   1 正在咨询  0灰色
    private String nowPresultStatus;//正在定制状态   1正在定制  0灰色
    private String user_sign;//个人签名
    private String user_introducte;//占卜介绍
    private String user_magic;//法力值
    private String user_attitude;//态度
    private String user_praise;//推荐值
    private String user_atten;//粉丝数
    private String user_beatten;//被关注数
    private String user_mcountIncome;//月收入次数
    /**
     * The amount is kept as text; a float cannot hold every cent exactly, so take care when
     * parsing values for summing.
     */
    private String user_msumIncome;//月收入金额
    private String user_allcountIncome;//总收入次数
    private String user_allsumIncome;//总收入金额
    /**
     * Holds JSON as a single string that must be parsed separately; null or empty text cannot be
     * parsed as a list, so check it first.
     */
    private String user_feedbacklist;//评论列表json字段
    private String plusblackstatus;//拉黑状态:1拉黑其他，0正常
    private String attenStatus;//关注状态：1已关注，0未关注
    /**
     * The class sets no default, so the value can be null as well as empty; check both before
     * deciding to show it.
     */
    private String sc_price;//默认定制报价,塔罗店主定制governPriceActivity此页报价单位改为塔罗店主默认定制报价，此项为空时不显示《customMadePriceActivity》
    private String sc_rule;//定制规则说明，塔罗店主定制governPriceActivity此页说明 《customMadePriceActivity》
    private String label;//标签
    private String work_year;//从业年限
    private String user_feedbacksum;//用户评价总数
    private String my_talk;//我想说
    /**
     * Test for "-1" with equals before parsing; once parsed, -1 would otherwise pass as a score.
     */
    private String user_grade;////用户评分，-1为没有评分|相当于我 我们的建议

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

    public String getUser_provinceid() {
        return user_provinceid;
    }

    public void setUser_provinceid(String user_provinceid) {
        this.user_provinceid = user_provinceid;
    }

    public String getUser_cityid() {
        return user_cityid;
    }

    public void setUser_cityid(String user_cityid) {
        this.user_cityid = user_cityid;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_birthdate() {
        return user_birthdate;
    }

    public void setUser_birthdate(String user_birthdate) {
        this.user_birthdate = user_birthdate;
    }

    public String getNowConsultStatus() {
        return nowConsultStatus;
    }

    /**
     * Stores any text; only "1" and "0" are described for this flag.
     */
    public void setNowConsultStatus(String nowConsultStatus) {
        this.nowConsultStatus = nowConsultStatus;
    }

    public String getNowPresultStatus() {
        return nowPresultStatus;
    }

    public void setNowPresultStatus(String nowPresultStatus) {
        this.nowPresultStatus = nowPresultStatus;
    }

    public String getUser_sign() {
        return user_sign;
    }

    public void setUser_sign(String user_sign) {
        this.user_sign = user_sign;
    }

    public String getUser_introducte() {
        return user_introducte;
    }

    public void setUser_introducte(String user_introducte) {
        this.user_introducte = user_introducte;
    }

    public String getUser_magic() {
        return user_magic;
    }

    public void setUser_magic(String user_magic) {
        this.user_magic = user_magic;
    }

    public String getUser_attitude() {
        return user_attitude;
    }

    public void setUser_attitude(String user_attitude) {
        this.user_attitude = user_attitude;
    }

    public String getUser_praise() {
        return user_praise;
    }

    public void setUser_praise(String user_praise) {
        this.user_praise = user_praise;
    }

    public String getUser_atten() {
        return user_atten;
    }

    public void setUser_atten(String user_atten) {
        this.user_atten = user_atten;
    }

    public String getUser_beatten() {
        return user_beatten;
    }

    public void setUser_beatten(String user_beatten) {
        this.user_beatten = user_beatten;
    }

    public String getUser_mcountIncome() {
        return user_mcountIncome;
    }

    public void setUser_mcountIncome(String user_mcountIncome) {
        this.user_mcountIncome = user_mcountIncome;
    }

    public String getUser_msumIncome() {
        return user_msumIncome;
    }

    public void setUser_msumIncome(String user_msumIncome) {
        this.user_msumIncome = user_msumIncome;
    }

    public String getUser_allcountIncome() {
        return user_allcountIncome;
    }

    public void setUser_allcountIncome(String user_allcountIncome) {
        this.user_allcountIncome = user_allcountIncome;
    }

    public String getUser_allsumIncome() {
        return user_allsumIncome;
    }

    public void setUser_allsumIncome(String user_allsumIncome) {
        this.user_allsumIncome = user_allsumIncome;
    }

    public String getUser_feedbacklist() {
        return user_feedbacklist;
    }

    public void setUser_feedbacklist(String user_feedbacklist) {
        this.user_feedbacklist = user_feedbacklist;
    }

    /**
     * Compare with "1"; a null from an unset field means neither blocked nor normal here.
     */
    public String getPlusblackstatus() {
        return plusblackstatus;
    }

    public void setPlusblackstatus(String plusblackstatus) {
        this.plusblackstatus = plusblackstatus;
    }

    /**
     * Returns raw text; a null from an unset field matches neither "1" nor "0".
     */
    public String getAttenStatus() {
        return attenStatus;
    }

    public void setAttenStatus(String attenStatus) {
        this.attenStatus = attenStatus;
    }

    public String getSc_price() {
        return sc_price;
    }

    public void setSc_price(String sc_price) {
        this.sc_price = sc_price;
    }

    public String getSc_rule() {
        return sc_rule;
    }

    public void setSc_rule(String sc_rule) {
        this.sc_rule = sc_rule;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * Years as text; parse before comparing, since "10" orders before "9" as strings.
     */
    public String getWork_year() {
        return work_year;
    }

    public void setWork_year(String work_year) {
        this.work_year = work_year;
    }

    /**
     * A total count as text, separate from user_feedbacklist; nothing ties it to the number of
     * entries in that JSON.
     */
    public String getUser_feedbacksum() {
        return user_feedbacksum;
    }

    public void setUser_feedbacksum(String user_feedbacksum) {
        this.user_feedbacksum = user_feedbacksum;
    }

    public String getMy_talk() {
        return my_talk;
    }

    public void setMy_talk(String my_talk) {
        this.my_talk = my_talk;
    }

    /**
     * May return "-1", null or a numeric string, so callers handle all three.
     */
    public String getUser_grade() {
        return user_grade;
    }

    public void setUser_grade(String user_grade) {
        this.user_grade = user_grade;
    }
}
