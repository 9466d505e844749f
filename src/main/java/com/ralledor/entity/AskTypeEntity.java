/*
 * Plain holder for one question type: its type code, display name and icon, all stored as strings
 * and null until set.
 */
package com.ralledor.entity;

public class AskTypeEntity {

    private String ask_type;
    private String ask_name;
    private String ask_icon;

    public String getAsk_type() {
        return ask_type;
    }

    public void setAsk_type(String ask_type) {
        this.ask_type = ask_type;
    }

    public String getAsk_name() {
        return ask_name;
    }

    public void setAsk_name(String ask_name) {
        this.ask_name = ask_name;
    }

    public String getAsk_icon() {
        return ask_icon;
    }

    public void setAsk_icon(String ask_icon) {
        this.ask_icon = ask_icon;
    }
}
