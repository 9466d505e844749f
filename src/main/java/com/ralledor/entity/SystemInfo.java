/*
 * Holds six Strings for one system entry (H5url, noticetype, text, time, title and type), each
 * behind a plain getter and setter.
 */
package com.ralledor.entity;

public class SystemInfo {
    /**
     * The field starts with a capital H and its accessors are getH5url and setH5url, so bean-style
     * tools name the property h5url, while code that looks the field up by name must use H5url.
     */
    private String H5url;
    private String noticetype;
    private String text;
    private String time;
    private String title;
    private String type;

    public String getH5url() {
        return H5url;
    }

    public void setH5url(String H5url) {
        this.H5url = H5url;
    }

    public String getNoticetype() {
        return noticetype;
    }

    public void setNoticetype(String noticetype) {
        this.noticetype = noticetype;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
