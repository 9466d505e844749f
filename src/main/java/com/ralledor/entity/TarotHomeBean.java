/*
 * Holds the profile shown on a tarot shop owner's home page: images, names, text, follow and block
 * states, counts and service flags. Each of its twenty-three fields starts as an empty string, so
 * a fresh instance returns "" rather than null from every getter. Setters copy any value in, null
 * included, and that replaces the default, so null checks are still needed after a setter runs.
 * All values stay text, counts and flags included.
 */
package com.ralledor.entity;

/**
 * 塔罗店主首页bean
 *
 */

public class TarotHomeBean {
    /**
     * 背景图
     */
    private String banner = "";
    /**
     * 用户昵称
     */
    private String nickname = "";
    /**
     * 头像
     */
    private String avatar = "";
    /**
     * 个性签名
     */
    private String sign = "";
    /**
     * 占卜服务介绍
     */
    private String introducte = "";
    /**
     * 当前用户是否已关注 1已关注，0未关注
     */
    private String attend_state = "";
    /**
     * 当前用户是否已拉黑用户 1已拉黑，0未拉黑
     */
    private String black_state = "";
    /**
     * 当前咨询状态 1正在咨询，0空闲
     */
    private String nowcounsult = "";
    /**
     * 定制 1占卜中，0空闲
     */
    private String precounsult = "";
    /**
     * 综合评分
     */
    private String star = "";
    /**
     * 性别，1男，2女，其他不显示
     */
    private String sex = "";
    /**
     * 城市
     */
    private String area = "";
    /**
     * 被关注数
     */
    private String beatten = "";
    /**
     * 被点击数
     */
    private String click = "";
    /**
     * 销量数
     */
    private String sales = "";
    /**
     * 上次登录时间,超过2年未登陆不显示
     */
    private String old_logintime = "";
    /**
     * 塔罗店主拥有的服务列表，大于0，为有，0为无，(是否配置，能否使用)
     */
    private String my_server = "";
    /**
     * 擅长
     */
    private String good_for = "";
    /**
     * 成长值
     */
    private String score = "";
    /**
     * 最近评价
     */
    private String feedback_new = "";
    /**
     * 评估数
     */
    private String feedback_count = "";
    /**
     * 占卜服务类型
     */
    private String skill = "";
    /**
     * 当前塔罗店主是否开通 手机占卜
     */
    private String skilltime = "";

    public String getBanner() {
        return banner;
    }

    /**
     * Replaces the "" default outright, null included.
     */
    public void setBanner(String banner) {
        this.banner = banner;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getIntroducte() {
        return introducte;
    }

    public void setIntroducte(String introducte) {
        this.introducte = introducte;
    }

    /**
     * Compare with "1"; the default "" matches neither "1" nor "0", so unset data reads as neither
     * followed nor unfollowed.
     */
    public String getAttend_state() {
        return attend_state;
    }

    public void setAttend_state(String attend_state) {
        this.attend_state = attend_state;
    }

    public String getBlack_state() {
        return black_state;
    }

    public void setBlack_state(String black_state) {
        this.black_state = black_state;
    }

    public String getNowcounsult() {
        return nowcounsult;
    }

    public void setNowcounsult(String nowcounsult) {
        this.nowcounsult = nowcounsult;
    }

    public String getPrecounsult() {
        return precounsult;
    }

    public void setPrecounsult(String precounsult) {
        this.precounsult = precounsult;
    }

    /**
     * Returned as text, with no rounding or range check.
     */
    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    /**
     * Values other than "1" and "2", including the default "", fall into the not-displayed case of
     * the field note.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBeatten() {
        return beatten;
    }

    public void setBeatten(String beatten) {
        this.beatten = beatten;
    }

    public String getClick() {
        return click;
    }

    public void setClick(String click) {
        this.click = click;
    }

    /**
     * The sales count as text; "" when no value was set.
     */
    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    /**
     * The two-year rule is not applied here; the raw text is returned.
     */
    public String getOld_logintime() {
        return old_logintime;
    }

    public void setOld_logintime(String old_logintime) {
        this.old_logintime = old_logintime;
    }

    /**
     * To test for greater than 0, parse first; Integer.parseInt on the default "" throws
     * NumberFormatException, so guard the empty case.
     */
    public String getMy_server() {
        return my_server;
    }

    public void setMy_server(String my_server) {
        this.my_server = my_server;
    }

    public String getGood_for() {
        return good_for;
    }

    public void setGood_for(String good_for) {
        this.good_for = good_for;
    }

    /**
     * Text; the default "" is not a valid number for parsing.
     */
    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getFeedback_new() {
        return feedback_new;
    }

    public void setFeedback_new(String feedback_new) {
        this.feedback_new = feedback_new;
    }

    /**
     * Kept as text; parse to int before adding or comparing counts.
     */
    public String getFeedback_count() {
        return feedback_count;
    }

    public void setFeedback_count(String feedback_count) {
        this.feedback_count = feedback_count;
    }

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    /**
     * Returns "" until set, so an unset bean cannot be told apart from an empty reply.
     */
    public String getSkilltime() {
        return skilltime;
    }

    public void setSkilltime(String skilltime) {
        this.skilltime = skilltime;
    }
}
