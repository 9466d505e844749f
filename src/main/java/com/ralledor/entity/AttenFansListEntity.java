/*
 * A data holder for one row of a user list: uid, nickname, avatar and user_type, all kept as
 * Strings with a getter and setter each.
 */
package com.ralledor.entity;

public class AttenFansListEntity {
    private String uid;
    private String user_avatar;
    private String user_nickname;
    /**
     * user_type is a String, so it is compared as text, not as a number.
     */
    private String user_type;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_avatar() {
        return user_avatar;
    }

    public void setUser_avatar(String user_avatar) {
        this.user_avatar = user_avatar;
    }

    public String getUser_nickname() {
        return user_nickname;
    }

    public void setUser_nickname(String user_nickname) {
        this.user_nickname = user_nickname;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }
}
