/*
 * Wraps one String, content, which stays null until setContent is called.
 */
package com.ralledor.entity;

public class RecommendQuestionEntity {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
