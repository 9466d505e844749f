/*
 * Holds one item of a feedback list as eight String fields, each with a plain getter and setter
 * and no validation, so unset fields read as null. Underscored names such as back_feedback carry
 * over into the accessor names.
 */
package com.ralledor.activity.consult;

public class FeedbackListBean {
    private String avatar;
    private String back_feedback;
    private String content;
    /**
     * judgetype is kept as a free String rather than a number or enum, so any value set is
     * returned unchanged.
     */
    private String judgetype;
    private String mask;
    private String nickname;
    private String server;
    private String time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBack_feedback() {
        return back_feedback;
    }

    public void setBack_feedback(String back_feedback) {
        this.back_feedback = back_feedback;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getJudgetype() {
        return judgetype;
    }

    public void setJudgetype(String judgetype) {
        this.judgetype = judgetype;
    }

    public String getMask() {
        return mask;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
