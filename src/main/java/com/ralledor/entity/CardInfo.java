/*
 * Carries one asked question as a Serializable value: the question text and type, the drawn cards,
 * prices and coupon figures, the state, the answers and optional hand images. The nested types
 * Price, Answer, HandImages and Cards describe the list and object members. All of them are
 * non-static inner classes, so each instance keeps a hidden reference to its CardInfo. Serializing
 * any nested instance therefore also serializes that enclosing CardInfo. Fields are declared in no
 * particular order, which has no effect on behaviour.
 */
package com.ralledor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Every field must stay serializable for an instance to be written out. The lists placed in the
 * List fields must be serializable implementations such as ArrayList, or writing fails with
 * NotSerializableException.
 */
public class CardInfo implements Serializable {

    private String question_id;
    private String question;
    private String question_type;
    private String type_name; //问题类型
    private String type_icon; //type的图标
    private String attr_icon;//attr的图标
    private String attr_id;  //答案属性ID
    private String attr_name;//属性名称

    /**
     * Declared before its field. Returns the stored list itself, or null when no cards were set.
     */
    public List<Cards> getCards() {
        return cards;
    }

    /**
     * Holds the drawn cards in the order they were supplied. Each Cards entry holds a name, index,
     * image source and inversion flag, all as strings.
     */
    private List<Cards> cards;
    private String uid;
    private String coupon_id;
    private String time;
    private String price;
    /**
     * Null unless hand images were supplied, so check it before reading either image.
     */
    private HandImages hand_images;

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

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

    public String getAttr_icon() {
        return attr_icon;
    }

    public void setAttr_icon(String attr_icon) {
        this.attr_icon = attr_icon;
    }

    public void setCards(List<Cards> cards) {
        this.cards = cards;
    }

    /**
     * These prices are strings, so comparing or summing them needs parsing first. A null or
     * non-numeric value makes that parse fail.
     */
    private String again_price;
    private String old_price;

    /**
     * Each Price pairs a price string with an info text and an int max_answer count.
     */
    private List<Price> prices;
    /**
     * These four are ints, not strings. When never set they read as 0 rather than null, so 0
     * cannot be told apart from a missing value.
     */
    private int isopen;
    private int listen_integral;
    /**
     * expensive_coupon_id is an int while coupon_id above is a string, so the two coupon ids
     * cannot be compared without conversion.
     */
    private int expensive_coupon_id;
    private int expensive_coupon_price;

    private String default_price;
    private String free;



    /**
     * State is a string code; this class does not restrict its values.
     */
    private String state;
    /**
     * The answers to this question, each an Answer; null until set.
     */
    private List<Answer> answers;



    /**
     * These four flags and counts are strings, so even gaveup_count must be parsed before it is
     * used as a number.
     */
    private String can_listen;
    private String can_question_again;
    private String gaveup_count;
    private String is_answering;

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    /**
     * Time is stored as text with no format enforced.
     */
    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getFree() {
        return free;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public String getDefault_price() {
        return default_price;
    }

    public void setDefault_price(String default_price) {
        this.default_price = default_price;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public void setPrices(List<Price> prices) {
        this.prices = prices;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public int getIsopen() {
        return isopen;
    }

    public void setIsopen(int isopen) {
        this.isopen = isopen;
    }

    public int getListen_integral() {
        return listen_integral;
    }

    public void setListen_integral(int listen_integral) {
        this.listen_integral = listen_integral;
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getAgain_price() {
        return again_price;
    }

    public void setAgain_price(String again_price) {
        this.again_price = again_price;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }

    public String getCan_listen() {
        return can_listen;
    }

    public void setCan_listen(String can_listen) {
        this.can_listen = can_listen;
    }

    public String getCan_question_again() {
        return can_question_again;
    }

    public void setCan_question_again(String can_question_again) {
        this.can_question_again = can_question_again;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public List<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<Answer> answers) {
        this.answers = answers;
    }

    public String getGaveup_count() {
        return gaveup_count;
    }

    public void setGaveup_count(String gaveup_count) {
        this.gaveup_count = gaveup_count;
    }

    public String getIs_answering() {
        return is_answering;
    }

    public void setIs_answering(String is_answering) {
        this.is_answering = is_answering;
    }


    /**
     * A non-static inner class that is also Serializable, so a Price serialized on its own brings
     * its enclosing CardInfo with it.
     */
    public class Price implements Serializable {

        private String price;
        private String info;
        /**
         * Unlike price and info, this is an int and defaults to 0 when unset.
         */
        private int max_answer;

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
     * One answer: its audio source and length, listen and adoption flags, two reward prices, and
     * the tarot_uid, nickname and head image, plus counters. Flags are strings, while
     * listened_count, have_listened and user_type are ints that default to 0.
     */
    public class Answer implements Serializable {

        private String audio_time;
        private String audio_src;
        /**
         * is_listen is a string flag while have_listened below is an int. They are separate
         * fields, and setting one does not change the other.
         */
        private String is_listen;
        private String question_id;
        private String time;
        private String adopted;
        private String reward_price;
        private String reward2_price;
        private String answer_id;
        private String is_question_again;
        private String can_reward;
        private int listened_count;
        private int have_listened;

        public String getTarot_uid() {
            return tarot_uid;
        }

        public void setTarot_uid(String tarot_uid) {
            this.tarot_uid = tarot_uid;
        }

        public String getTarot_nickname() {
            return tarot_nickname;
        }

        public void setTarot_nickname(String tarot_nickname) {
            this.tarot_nickname = tarot_nickname;
        }

        public String getTarot_headimg() {
            return tarot_headimg;
        }

        public void setTarot_headimg(String tarot_headimg) {
            this.tarot_headimg = tarot_headimg;
        }

        /**
         * Declared after their accessors, which Java allows; they start as null.
         */
        private String tarot_uid;
        private String tarot_nickname;
        private String tarot_headimg;

        public String getAudio_time() {
            return audio_time;
        }

        public void setAudio_time(String audio_time) {
            this.audio_time = audio_time;
        }

        public String getAudio_src() {
            return audio_src;
        }

        public void setAudio_src(String audio_src) {
            this.audio_src = audio_src;
        }

        public String getIs_listen() {
            return is_listen;
        }

        public void setIs_listen(String is_listen) {
            this.is_listen = is_listen;
        }

        public String getQuestion_id() {
            return question_id;
        }

        public void setQuestion_id(String question_id) {
            this.question_id = question_id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getAdopted() {
            return adopted;
        }

        public void setAdopted(String adopted) {
            this.adopted = adopted;
        }

        public String getReward_price() {
            return reward_price;
        }

        public void setReward_price(String reward_price) {
            this.reward_price = reward_price;
        }

        public String getReward2_price() {
            return reward2_price;
        }

        public void setReward2_price(String reward2_price) {
            this.reward2_price = reward2_price;
        }

        public String getAnswer_id() {
            return answer_id;
        }

        public void setAnswer_id(String answer_id) {
            this.answer_id = answer_id;
        }

        public String getIs_question_again() {
            return is_question_again;
        }

        public void setIs_question_again(String is_question_again) {
            this.is_question_again = is_question_again;
        }

        public String getCan_reward() {
            return can_reward;
        }

        public void setCan_reward(String can_reward) {
            this.can_reward = can_reward;
        }

        public int getListened_count() {
            return listened_count;
        }

        public void setListened_count(int listened_count) {
            this.listened_count = listened_count;
        }

        public int getHave_listened() {
            return have_listened;
        }

        public void setHave_listened(int have_listened) {
            this.have_listened = have_listened;
        }
        /**
         * An int here, whereas FeedbackEntity keeps its user_type as a string.
         */
        private int user_type;

        public int getUser_type() {
            return user_type;
        }

        public void setUser_type(int user_type) {
            this.user_type = user_type;
        }
    }

    /**
     * Adds no members, so an Answers has exactly the fields and methods of Answer. As an inner
     * class it too needs an enclosing CardInfo to be created.
     */
    public class Answers extends Answer {}

    /**
     * Two optional image sources, each null until set.
     */
    public class HandImages implements Serializable {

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

    /**
     * Fields are public and also have getters and setters, so code may read or write them either
     * way with the same effect.
     */
    public class Cards implements Serializable{

        public String getCard_name() {
            return card_name;
        }

        public void setCard_name(String card_name) {
            this.card_name = card_name;
        }
        public String card_name;

        public String getIndex() {
            return index;
        }

        public void setIndex(String index) {
            this.index = index;
        }

        public String getCard_src() {
            return card_src;
        }

        public void setCard_src(String card_src) {
            this.card_src = card_src;
        }

        public String getIs_inversion() {
            return is_inversion;
        }

        public void setIs_inversion(String is_inversion) {
            this.is_inversion = is_inversion;
        }

        public String index;
        public String card_src;
        /**
         * Inversion is a string flag rather than a boolean, so testing it means comparing text.
         */
        public String is_inversion;
    }
}
