/*
 * Plain mutable holder for three String values, icon, state and url, each with an unchecked getter
 * and setter; all are null until a setter runs.
 */
package com.ralledor.entity;

public class H5ToolEntity {
    private String icon;
    private String state;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
