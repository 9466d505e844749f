/*
 * Holds four String values, loginstatus, token, uid and user_info, each with a plain getter and
 * setter; none is checked or parsed here.
 */
package com.ralledor.entity;

public class LoginByThirdBean {
    private String loginstatus;
    private String token;
    private String uid;
    /**
     * user_info is a single String; any structure inside it must be parsed by the caller.
     */
    private String user_info;

    public String getLoginstatus() {
        return loginstatus;
    }

    public void setLoginstatus(String loginstatus) {
        this.loginstatus = loginstatus;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_info() {
        return user_info;
    }

    public void setUser_info(String user_info) {
        this.user_info = user_info;
    }
}
