/*
 * Holds an icon string, a type_id, a type_name and an array of question strings for one type.
 */
package com.ralledor.entity;

public class TypeQuestEntity {
    private String icon;
    /**
     * The array is stored and returned without copying, so edits made through either side show in
     * this entity; it is null, not empty, until set.
     */
    private String[] questions;
    private String type_id;
    private String type_name;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String[] getQuestions() {
        return questions;
    }

    public void setQuestions(String[] questions) {
        this.questions = questions;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
