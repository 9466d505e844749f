/*
 * A data holder for one feedback entry: its text, score and time, the nickname and avatar of the
 * user who left it, and a service name repeated on each entry.
 */
package com.ralledor.entity;

public class AskQuestionFeedBackEntity {
    private String content;
    /**
     * score is a String, so comparisons or averages require parsing first, and a non-numeric value
     * is kept as is.
     */
    private String score;
    private String server_name;
    /**
     * time is kept as text and never parsed here.
     */
    private String time;
    private String user_avator;
    private String user_nickname;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getServer_name() {
        return server_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUser_avator() {
        return user_avator;
    }

    public void setUser_avator(String user_avator) {
        this.user_avator = user_avator;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }
}
