/*
 * A data holder for a consultation entry: avatar, nickname, touid and type, all Strings with a
 * getter and setter each.
 */
package com.ralledor.entity;

public class ConsultEntity {
    private String avatar;
    private String nickname;
    private String touid;
    /**
     * type is a String, so it is compared as text.
     */
    private String type;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTouid() {
        return touid;
    }

    public void setTouid(String touid) {
        this.touid = touid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
