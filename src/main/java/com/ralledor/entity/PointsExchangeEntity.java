/*
 * Models a points page as a total, a task area and a list of conversion offers. TaskareaBean
 * groups TaskBean items into three lists named everyday, novice and advance; ConversionBean
 * describes one offer with its cost and coupon values plus a local exchanged flag. The nested
 * classes are static, so each can be created without an outer instance, and every list field stays
 * null until set.
 */
package com.ralledor.entity;

import java.util.List;

public class PointsExchangeEntity {

    /**
     * The total is an int; nothing in this class subtracts an offer's coat_cost_integral from it.
     */
    private int points;
    private TaskareaBean taskarea;
    /**
     * Null until set; callers must check it before iterating.
     */
    private List<ConversionBean> conversion;

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public TaskareaBean getTaskarea() {
        return taskarea;
    }

    public void setTaskarea(TaskareaBean taskarea) {
        this.taskarea = taskarea;
    }

    public List<ConversionBean> getConversion() {
        return conversion;
    }

    public void setConversion(List<ConversionBean> conversion) {
        this.conversion = conversion;
    }

    /**
     * The three lists are independent; any of them may be null if never set, so each needs its own
     * null check.
     */
    public static class TaskareaBean {
        private List<TaskBean> everyday;
        private List<TaskBean> novice;
        private List<TaskBean> advance;

        public List<TaskBean> getEveryday() {
            return everyday;
        }

        public void setEveryday(List<TaskBean> everyday) {
            this.everyday = everyday;
        }

        public List<TaskBean> getNovice() {
            return novice;
        }

        public void setNovice(List<TaskBean> novice) {
            this.novice = novice;
        }

        public List<TaskBean> getAdvance() {
            return advance;
        }

        public void setAdvance(List<TaskBean> advance) {
            this.advance = advance;
        }


    }

    /**
     * One task entry; all four fields default to 0 or null.
     */
    public static class TaskBean {

        private int task_id;//任务id字段
        private String name;
        private int award;
        /**
         * An int rather than a boolean, so the setter accepts any value, not just 0 and 1.
         */
        private int isYet;

        public int getTask_id() {
            return task_id;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAward() {
            return award;
        }

        public void setAward(int award) {
            this.award = award;
        }

        public int getIsYet() {
            return isYet;
        }

        public void setIsYet(int isYet) {
            this.isYet = isYet;
        }
    }

    /**
     * One exchange offer; the coupon price and minimum spending are ints here, while
     * NoviceCouponGiftEntity keeps its coupon price as a float.
     */
    public static class ConversionBean {

        private int coat_id;
        private String coat_img;
        private String coat_coupon_name;
        private int coat_coupon_price;
        private int coat_coupon_min_spending;
        /**
         * Integer cost of the offer; comparing it with points, for example 300 against 500, is
         * left to callers since this class has no such check.
         */
        private int coat_cost_integral;
        private int coat_coupon_days;

        /**
         * The only field with a preset value; it starts false and changes only through
         * setHasExchanged.
         */
        private boolean hasExchanged = false;//是否兑换

        public int getCoat_id() {
            return coat_id;
        }

        public void setCoat_id(int coat_id) {
            this.coat_id = coat_id;
        }

        public String getCoat_img() {
            return coat_img;
        }

        public void setCoat_img(String coat_img) {
            this.coat_img = coat_img;
        }

        public String getCoat_coupon_name() {
            return coat_coupon_name;
        }

        public void setCoat_coupon_name(String coat_coupon_name) {
            this.coat_coupon_name = coat_coupon_name;
        }

        public int getCoat_coupon_price() {
            return coat_coupon_price;
        }

        public void setCoat_coupon_price(int coat_coupon_price) {
            this.coat_coupon_price = coat_coupon_price;
        }

        public int getCoat_coupon_min_spending() {
            return coat_coupon_min_spending;
        }

        public void setCoat_coupon_min_spending(int coat_coupon_min_spending) {
            this.coat_coupon_min_spending = coat_coupon_min_spending;
        }

        public int getCoat_cost_integral() {
            return coat_cost_integral;
        }

        public void setCoat_cost_integral(int coat_cost_integral) {
            this.coat_cost_integral = coat_cost_integral;
        }

        /**
         * The getter uses the boolean "is" prefix, giving the property name hasExchanged.
         */
        public boolean isHasExchanged() {
            return hasExchanged;
        }

        public void setHasExchanged(boolean hasExchanged) {
            this.hasExchanged = hasExchanged;
        }

        public int getCoat_coupon_days() {
            return coat_coupon_days;
        }

        public void setCoat_coupon_days(int coat_coupon_days) {
            this.coat_coupon_days = coat_coupon_days;
        }
    }
}
