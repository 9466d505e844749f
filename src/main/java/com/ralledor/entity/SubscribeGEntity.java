/*
 * Pairs a date string with list, which is typed as a single String rather than a collection.
 */
package com.ralledor.entity;

public class SubscribeGEntity {
    private String date;
    private String list;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getList() {
        return list;
    }

    public void setList(String list) {
        this.list = list;
    }
}
