/*
 * Holds one feedback entry as six String fields (avatar, content, mask, nickname, tarot_feedback
 * and time), each with a plain getter and setter. Nothing is validated or defaulted, so every
 * getter returns null until its setter has run. Property names keep their underscores in the
 * accessors, for example getTarot_feedback, so renaming a field also renames its accessors.
 */
package com.ralledor.activity.consult;

public class FeedbackDetailBean {
    private String avatar;
    private String content;
    private String mask;
    private String nickname;
    private String tarot_feedback;
    private String time;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getTarot_feedback() {
        return tarot_feedback;
    }

    public void setTarot_feedback(String tarot_feedback) {
        this.tarot_feedback = tarot_feedback;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
