/*
 * Carries one comment as six Strings (avatar, content, nickname, score, service_name and time),
 * each behind a plain accessor pair with no conversion.
 */
package com.ralledor.entity;

public class ServiceCommentEntity {
    private String avatar;
    private String content;
    private String nickname;
    /**
     * score is kept as text, so numeric display or averaging needs parsing by the caller, and
     * score is null when the setter was never called.
     */
    private String score;
    private String service_name;
    /**
     * time is a String, not a date type, and no format is checked here.
     */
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

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
