/*
 * Holds one block of question data: a string permission flag, a list of questions, a set of
 * counters in Numbers and a list of reward types in RewardTypeInfo. Every value is a string or a
 * list, so counts and percentages must be parsed before any arithmetic. Getters return the stored
 * objects directly and give null for anything never set.
 */
package com.ralledor.entity;

import java.util.List;

public class AskDivinationDatasEntity {

    /**
     * Kept as a string rather than a boolean, so any test of it is a text comparison.
     */
    private String has_answer_auth;
    private List<QuestionEntity> lists;
    private Numbers numbers;
    private List<RewardTypeInfo> question_attr;


    public String getHas_answer_auth() {
        return has_answer_auth;
    }

    public void setHas_answer_auth(String has_answer_auth) {
        this.has_answer_auth = has_answer_auth;
    }

    /**
     * Returns the list object itself, so changes made through it change this entity. It is null
     * until set.
     */
    public List<QuestionEntity> getLists() {
        return lists;
    }

    public void setLists(List<QuestionEntity> lists) {
        this.lists = lists;
    }

    public Numbers getNumbers() {
        return numbers;
    }

    public void setNumbers(Numbers numbers) {
        this.numbers = numbers;
    }

    public List<RewardTypeInfo> getQuestion_attr() {
        return question_attr;
    }

    public void setQuestion_attr(List<RewardTypeInfo> question_attr) {
        this.question_attr = question_attr;
    }

    /**
     * Non-static inner class, so creating one with new needs an enclosing instance, as in
     * outer.new Numbers(). All three counters are text; for example, a percent value must be
     * parsed before use.
     */
    public class Numbers {

        private String answered_question_count;
        private String percent;
        private String last_reward;

        public String getAnswered_question_count() {
            return answered_question_count;
        }

        public void setAnswered_question_count(String answered_question_count) {
            this.answered_question_count = answered_question_count;
        }

        public String getPercent() {
            return percent;
        }

        public void setPercent(String percent) {
            this.percent = percent;
        }

        public String getLast_reward() {
            return last_reward;
        }

        public void setLast_reward(String last_reward) {
            this.last_reward = last_reward;
        }
    }

    /**
     * Also a non-static inner class, so the same enclosing-instance rule applies. Each entry holds
     * one reward type's id, names, description, icon, button values and answer count, all as
     * strings.
     */
    public class RewardTypeInfo {
        private String attr_id;
        private String attr_name;
        private String attr_short_name;
        private String attr_description;
        private String attr_icon;
        private String attr_Button;
        private String answer_count;
        private String attr_button_title;

        public String getAttr_id() {
            return attr_id;
        }

        public void setAttr_id(String attr_id) {
            this.attr_id = attr_id;
        }

        public String getAttr_name() {
            return attr_name;
        }

        public void setAttr_name(String attr_name) {
            this.attr_name = attr_name;
        }

        public String getAttr_short_name() {
            return attr_short_name;
        }

        public void setAttr_short_name(String attr_short_name) {
            this.attr_short_name = attr_short_name;
        }

        public String getAttr_description() {
            return attr_description;
        }

        public void setAttr_description(String attr_description) {
            this.attr_description = attr_description;
        }

        public String getAttr_icon() {
            return attr_icon;
        }

        public void setAttr_icon(String attr_icon) {
            this.attr_icon = attr_icon;
        }

        public String getAttr_Button() {
            return attr_Button;
        }

        public void setAttr_Button(String attr_Button) {
            this.attr_Button = attr_Button;
        }

        public String getAnswer_count() {
            return answer_count;
        }

        public void setAnswer_count(String answer_count) {
            this.answer_count = answer_count;
        }

        public String getAttr_button_title() {
            return attr_button_title;
        }

        public void setAttr_button_title(String attr_button_title) {
            this.attr_button_title = attr_button_title;
        }
    }
}
