/*
 * Pairs two Strings, data and time, each null until set; time is not parsed or checked as a date.
 */
package com.ralledor.entity;

public class TopicParentEntity {
    private String data;
    private String time;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
