/*
 * Wraps a single String, text, behind a plain getter and setter.
 */
package com.ralledor.entity;

public class PrivateContent {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
