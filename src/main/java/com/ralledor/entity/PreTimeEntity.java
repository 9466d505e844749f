/*
 * Serializable holder for three String values, pretime, scid and state, each with a plain getter
 * and setter; all start as null, and default Java serialization writes them as they are.
 */
package com.ralledor.entity;

import java.io.Serializable;

public class PreTimeEntity implements Serializable {
    private String pretime;
    private String scid;
    private String state;

    public String getPretime() {
        return pretime;
    }

    public void setPretime(String pretime) {
        this.pretime = pretime;
    }

    public String getScid() {
        return scid;
    }

    public void setScid(String scid) {
        this.scid = scid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
