/*
 * Serializable holder for one question record: seventeen String values and one int, each with a
 * plain getter and setter and no validation. Prices, counts, flags and time are all text, so any
 * arithmetic or comparison needs the caller to parse them, and a null means the field was never
 * set. Default Java serialization writes every field; with no serialVersionUID declared, changing
 * fields or public methods changes the computed version, and older serialized copies then fail to
 * load.
 */
package com.ralledor.entity;

import java.io.Serializable;

public class QuestionEntity implements Serializable {
    /**
     * again_price, oldprice and price are three separate Strings; nothing here computes one from
     * another, so the difference between oldprice and price, if needed, must be parsed and
     * computed by the caller: for "30" and "20" that gives 10.
     */
    private String again_price;
    private String answer_again_count;
    private String answer_count;
    private String answer_id;
    private String attr_icon;
    private String attr_name;
    /**
     * coupopn_id keeps this spelling in its getter and setter, getCoupopn_id and setCoupopn_id.
     */
    private String coupopn_id;
    /**
     * is_question_again and is_reward are String flags, not booleans, so callers must compare them
     * as text.
     */
    private String is_question_again;
    private String is_reward;
    /**
     * isopen is the only int field, so it alone defaults to 0 instead of null when never set.
     */
    private int isopen;
    private String oldprice;
    private String price;
    private String question;
    private String question_id;
    private String state_name;
    private String time;
    private String type_icon;
    private String type_name;

    public String getAgain_price() {
        return again_price;
    }

    public void setAgain_price(String again_price) {
        this.again_price = again_price;
    }

    public String getAnswer_again_count() {
        return answer_again_count;
    }

    public void setAnswer_again_count(String answer_again_count) {
        this.answer_again_count = answer_again_count;
    }

    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    public String getAnswer_id() {
        return answer_id;
    }

    public void setAnswer_id(String answer_id) {
        this.answer_id = answer_id;
    }

    public String getAttr_icon() {
        return attr_icon;
    }

    public void setAttr_icon(String attr_icon) {
        this.attr_icon = attr_icon;
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getCoupopn_id() {
        return coupopn_id;
    }

    public void setCoupopn_id(String coupopn_id) {
        this.coupopn_id = coupopn_id;
    }

    public String getIs_question_again() {
        return is_question_again;
    }

    public void setIs_question_again(String is_question_again) {
        this.is_question_again = is_question_again;
    }

    public String getIs_reward() {
        return is_reward;
    }

    public void setIs_reward(String is_reward) {
        this.is_reward = is_reward;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public String getOldprice() {
        return oldprice;
    }

    public void setOldprice(String oldprice) {
        this.oldprice = oldprice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }
}
