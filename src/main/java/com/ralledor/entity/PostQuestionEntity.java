/*
 * Serializable holder for a question entry: nine String and int values, a nested HandImages object
 * and a list of Price options, each behind a plain getter and setter. Both nested classes also
 * implement Serializable, which default Java serialization needs because it writes the hand_images
 * object and each Price in prices along with the outer object. Nothing here picks a price from the
 * list or relates default_price to it.
 */
package com.ralledor.entity;

import java.io.Serializable;
import java.util.List;

public class PostQuestionEntity implements Serializable {
    private String attr_icon;
    private String attr_name;
    private String default_price;
    private int expensive_coupon_id;
    /**
     * expensive_coupon_id and expensive_coupon_price are ints defaulting to 0, so an unset coupon
     * reads the same as one sent with 0.
     */
    private int expensive_coupon_price;
    private HandImages hand_images;
    /**
     * The list is stored and returned as the same reference, so changes a caller makes to it show
     * through this object; serializing succeeds only if the List implementation itself is
     * Serializable, as ArrayList is, and a null list is written as null.
     */
    private List<Price> prices;
    private String question;
    private String question_id;
    private String type_icon;
    private String type_name;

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

    public String getDefault_price() {
        return default_price;
    }

    public void setDefault_price(String default_price) {
        this.default_price = default_price;
    }

    public int getExpensive_coupon_id() {
        return expensive_coupon_id;
    }

    public void setExpensive_coupon_id(int expensive_coupon_id) {
        this.expensive_coupon_id = expensive_coupon_id;
    }

    public int getExpensive_coupon_price() {
        return expensive_coupon_price;
    }

    public void setExpensive_coupon_price(int expensive_coupon_price) {
        this.expensive_coupon_price = expensive_coupon_price;
    }

    public HandImages getHand_images() {
        return hand_images;
    }

    public void setHand_images(HandImages hand_images) {
        this.hand_images = hand_images;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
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

    /**
     * One price option: a price String, an info String and an int max_answer.
     */
    public static class Price implements Serializable {
        private String price;
        private String info;
        private int max_answer;

        public Price() {
        }

        /**
         * Sets all three fields at once; the no-arg constructor leaves both Strings null and
         * max_answer at 0.
         */
        public Price(String price, String info, int max_answer) {
            this.price = price;
            this.info = info;
            this.max_answer = max_answer;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public int getMax_answer() {
            return max_answer;
        }

        public void setMax_answer(int max_answer) {
            this.max_answer = max_answer;
        }
    }

    /**
     * Holds two image Strings; either may be null, and nothing here requires both to be set.
     */
    public static class HandImages implements Serializable {
        private String hand_image1;
        private String hand_image2;

        public String getHand_image1() {
            return hand_image1;
        }

        public void setHand_image1(String hand_image1) {
            this.hand_image1 = hand_image1;
        }

        public String getHand_image2() {
            return hand_image2;
        }

        public void setHand_image2(String hand_image2) {
            this.hand_image2 = hand_image2;
        }
    }
}
