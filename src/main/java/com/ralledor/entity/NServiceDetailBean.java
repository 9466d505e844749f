/*
 * Holds a service detail record as twenty-two String properties with getters and setters. One of
 * them, server_detail, carries JSON text that getServiceBean parses into a TarotServiceBean using
 * fastjson. The parsed object is kept in mServiceBean but rebuilt from server_detail on every
 * getServiceBean call, so setServer_detail must run before the first call and later changes show
 * up on the next one.
 */
package com.ralledor.entity;

import com.alibaba.fastjson.JSON;

public class NServiceDetailBean {
    private String banner;
    private String uid;
    private String nickname;
    private String avatar;
    private String user_type;
    private String sign;
    private String introducte;
    private String attend_state;
    private String black_state;
    private String nowcounsult;
    private String precounsult;
    private String star;
    private String sex;
    private String area;
    private String beatten;
    private String click;
    private String sales;
    private String old_logintime;
    private String score;
    private String feedback_count;
    /**
     * Raw JSON text for getServiceBean; the bean stores it unparsed, so its content is checked
     * only when getServiceBean runs.
     */
    private String server_detail;
    private String service_count;

    /**
     * Parses the current server_detail with JSON.parseObject into a TarotServiceBean, stores it in
     * mServiceBean and returns it. Each call parses again and yields a fresh instance, so edits to
     * a returned bean are not seen by later calls, and malformed JSON makes fastjson throw here.
     * Because the name follows the getter pattern, getter-based serializers such as fastjson treat
     * it as a serviceBean property and run this parse when the outer bean is serialized.
     */
    public TarotServiceBean getServiceBean(){
        mServiceBean = new TarotServiceBean();
        mServiceBean = JSON.parseObject(getServer_detail(),TarotServiceBean.class);
        return mServiceBean;
    }
    /**
     * Holds the result of the latest getServiceBean call; it has no accessor of its own and is
     * assigned only inside getServiceBean.
     */
    private TarotServiceBean mServiceBean;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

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

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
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

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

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

    public String getSales() {
        return sales;
    }

    public void setSales(String sales) {
        this.sales = sales;
    }

    public String getOld_logintime() {
        return old_logintime;
    }

    public void setOld_logintime(String old_logintime) {
        this.old_logintime = old_logintime;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getFeedback_count() {
        return feedback_count;
    }

    public void setFeedback_count(String feedback_count) {
        this.feedback_count = feedback_count;
    }

    public String getServer_detail() {
        return server_detail;
    }

    /**
     * Changing server_detail leaves mServiceBean as it was; the new text is parsed only on the
     * next getServiceBean call.
     */
    public void setServer_detail(String server_detail) {
        this.server_detail = server_detail;
    }

    public String getService_count() {
        return service_count;
    }

    public void setService_count(String service_count) {
        this.service_count = service_count;
    }

}
