/*
 * Holds four Strings for one entry (avatar, muggle, pretime and uid), each with a plain accessor
 * pair and no checks.
 */
package com.ralledor.entity;

public class SubscribeChildEntity {
    private String avatar;
    private String muggle;
    /**
     * pretime is stored as plain text, so no time format is enforced or parsed here.
     */
    private String pretime;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMuggle() {
        return muggle;
    }

    public void setMuggle(String muggle) {
        this.muggle = muggle;
    }

    public String getPretime() {
        return pretime;
    }

    public void setPretime(String pretime) {
        this.pretime = pretime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
