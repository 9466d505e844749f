/*
 * Carries one recommended question: its id, its text, direction and type names, an answer count
 * and an image address, each behind a plain getter and setter.
 */
package com.ralledor.entity;

public class RecommendedQuestionEntity {
    private int q_id;
    private String q_question;
    private String attr_name;
    private String type_name;
    /**
     * Primitive int, so a missing value reads as 0, the same as a real zero; q_id behaves the same
     * way.
     */
    private int q_answer;

    public String getAttr_img() {
        return attr_img;
    }

    public void setAttr_img(String attr_img) {
        this.attr_img = attr_img;
    }

    /**
     * Declared below its accessors; placement does not change how they work.
     */
    private String attr_img;

    public int getQ_id() {
        return q_id;
    }

    public void setQ_id(int q_id) {
        this.q_id = q_id;
    }

    public String getQ_question() {
        return q_question;
    }

    public void setQ_question(String q_question) {
        this.q_question = q_question;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public int getQ_answer() {
        return q_answer;
    }

    public void setQ_answer(int q_answer) {
        this.q_answer = q_answer;
    }
}
