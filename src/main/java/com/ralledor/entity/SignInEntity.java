/*
 * Holds a sign-in summary made of four int counters plus day_list, a list of per-day entries of
 * the nested SignInDateBean type. In the sample, run_day 1 plus remain_day 6 equals the seven
 * day_list entries, and only the first entry has day_click 1, though nothing here enforces that
 * link.
 */
package com.ralledor.entity;

import java.util.List;

/**
 * sign in.
 */

public class SignInEntity {
    /**
     * run_day : 1
     * points : 5
     * grade : 1
     * remain_day : 6
     * day_list : [{"day_click":1,"stage_day":"5"},{"day_click":0,"stage_day":"5"},{"day_click":0,"stage_day":"2"},{"day_click":0,"stage_day":"5"},{"day_click":0,"stage_day":"5"},{"day_click":0,"stage_day":"5"},{"day_click":0,"stage_day":"2"}]
     */

    private int run_day;
    private int points;
    private int grade;
    private int remain_day;
    /**
     * day_click : 1
     * stage_day : 5
     */

    private List<SignInDateBean> day_list;

    public int getRun_day() {
        return run_day;
    }

    public void setRun_day(int run_day) {
        this.run_day = run_day;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public int getRemain_day() {
        return remain_day;
    }

    public void setRemain_day(int remain_day) {
        this.remain_day = remain_day;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object;
     * it is null until setDay_list runs.
     */
    public List<SignInDateBean> getDay_list() {
        return day_list;
    }

    public void setDay_list(List<SignInDateBean> day_list) {
        this.day_list = day_list;
    }

    /**
     * Static nested, so it can be built without an enclosing SignInEntity instance.
     */
    public static class SignInDateBean {
        private int day_click;
        /**
         * Kept as a String because the sample sends it quoted, as "5", while day_click is an
         * unquoted int.
         */
        private String stage_day;

        public int getDay_click() {
            return day_click;
        }

        public void setDay_click(int day_click) {
            this.day_click = day_click;
        }

        public String getStage_day() {
            return stage_day;
        }

        public void setStage_day(String stage_day) {
            this.stage_day = stage_day;
        }
    }
}
