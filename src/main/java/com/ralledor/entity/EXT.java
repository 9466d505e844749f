/*
 * Holds two Strings, a question_id and a url, with a getter and setter each.
 */
package com.ralledor.entity;

public class EXT {
    private String question_id;
    private String url;

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
