/*
 * Holds one tarot feedback entry as four String fields (avatar, content, nickname and time), each
 * with a plain getter and setter. No field is defaulted, so each reads null until it is set.
 */
package com.ralledor.activity.consult;

public class TarotFeedbackDetailBean {
    private String avatar;
    private String content;
    private String nickname;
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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
