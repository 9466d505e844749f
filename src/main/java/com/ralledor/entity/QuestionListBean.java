/*
 * Holds one entry of a question list seen in the review stage, as twenty-six text fields with a
 * plain getter and setter for each. Field names copy the snake_case keys in the sample block
 * above. Every value is kept as a String, counts, prices and times included, so callers parse
 * before any arithmetic or comparison. No field has a default and no setter checks its input, so
 * any getter returns null until its setter runs, and a setter may store null or an empty string.
 */
package com.ralledor.entity;

/**
 * 审题阶段查看个人提问问题列表
 *
 */

public class QuestionListBean {
    /**
     * adopted : 1
     * again_pay_time :
     * again_price :
     * again_time :
     * answer_again_count : 0
     * answer_count : 3
     * attr_name : 错题整理
     * coupon_price : 79.8
     * end_time : 1524129818
     * is_adopted : 0
     * is_coupon : 1
     * is_end : 0
     * is_free : 0
     * max_answer_count : 3
     * old_price : 86.0
     * price : 0.2
     * question : 圆因数质配，相交形称神耳，金银振具急，光状日内以，入沿坐兄弟石，岷山新进转，糓金投出职更，
     * question_id : 10000135
     * question_type : 2
     * reward : 0
     * state : 4
     * state_name : 抢单
     * time : 1524102166
     * type_name : 数学
     * uid : 100152
     */

    private String adopted;//审题阶段根据此状态设置按钮 1：可参与，2：不可参与，3：参与审题（优先），4：参与审题（抽空），5：抢单
    /**
     * Empty in the sample; since this is a String that may also be null, check both null and empty
     * before treating a follow-up as present.
     */
    private String again_pay_time;//追问支付时间，为空则没有追问
    private String again_price;//追问价格
    private String again_time;//追问结束时间
    private String answer_again_count;//追问回答数
    private String answer_count;//回答数
    /**
     * Not in the sample block, so it stays null when the data lacks this key; type_icon behaves
     * the same way.
     */
    private String attr_icon;//题目属性或方向地址
    private String attr_name;//题目方向或属性名
    private String coupon_price;//优惠券价格
    /**
     * Text, not a number: the sample's end_time 1524129818 minus time 1524102166 gives 27652 only
     * after both are parsed to long.
     */
    private String end_time;//离结束时间
    private String is_adopted;//追答采纳状态 2 答对, 4已采纳，0未答对, 0:答错或未作答
    private String is_coupon;//是否使用优惠券
    private String is_end;// 0继续 1结束
    private String is_free;//是否免费
    private String max_answer_count;//最大解答数
    private String old_price;//原价
    /**
     * Stored as text such as "0.2"; a float cannot hold every two-decimal amount exactly, such as
     * 0.1, so parse with care before doing any money arithmetic.
     */
    private String price;//价格， 优惠券使用后为销售价格
    private String question;//内容
    private String question_id;//．问题ID
    private String question_type;//问题类型，1：普，2：急，3：追
    /**
     * In fen per the note, so a value of "150" is 1.50 in yuan once parsed and divided by 100.
     */
    private String reward;//打赏金额 单位分
    /**
     * Codes arrive as strings, so compare against string literals such as "4" with equals, not
     * against the number 4.
     */
    private String state;//问题状态，1：申请退款，2：取消追问， 3：已结束，4：待受理，5：答题时，6：解答完成， 7：等待追问，8：追问时
    private String state_name;//状态名
    private String time;//开始时间
    private String type_icon;// 问题雷属性对应的颜色地址
    private String type_name;//问题雷属性名
    private String uid;//提问人UID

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

    public String getAttr_icon() {
        return attr_icon;
    }

    public void setAttr_icon(String attr_icon) {
        this.attr_icon = attr_icon;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPrice() {
        return price;
    }

    /**
     * No range check: negative or non-numeric text is stored as given.
     */
    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getQuestion_type() {
        return question_type;
    }

    public void setQuestion_type(String question_type) {
        this.question_type = question_type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * The sample has max_answer_count and answer_count both "3"; any comparison between them needs
     * both parsed to integers first.
     */
    public String getMax_answer_count() {
        return max_answer_count;
    }

    public void setMax_answer_count(String max_answer_count) {
        this.max_answer_count = max_answer_count;
    }

    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    public String getAnswer_again_count() {
        return answer_again_count;
    }

    public void setAnswer_again_count(String answer_again_count) {
        this.answer_again_count = answer_again_count;
    }

    public String getState_name() {
        return state_name;
    }

    public void setState_name(String state_name) {
        this.state_name = state_name;
    }

    public String getIs_adopted() {
        return is_adopted;
    }

    public void setIs_adopted(String is_adopted) {
        this.is_adopted = is_adopted;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getAgain_price() {
        return again_price;
    }

    public void setAgain_price(String again_price) {
        this.again_price = again_price;
    }

    public String getAgain_time() {
        return again_time;
    }

    public void setAgain_time(String again_time) {
        this.again_time = again_time;
    }

    /**
     * Returns the raw text, which may be null, empty or a time value.
     */
    public String getAgain_pay_time() {
        return again_pay_time;
    }

    public void setAgain_pay_time(String again_pay_time) {
        this.again_pay_time = again_pay_time;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    /**
     * Returns the review-stage button code, which is separate from is_adopted; the two use
     * different code tables and must not be swapped.
     */
    public String getAdopted() {
        return adopted;
    }

    public void setAdopted(String adopted) {
        this.adopted = adopted;
    }

    public String getIs_end() {
        return is_end;
    }

    /**
     * Only "0" and "1" are described; the setter accepts any other string unchanged.
     */
    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }

    public String getOld_price() {
        return old_price;
    }

    public void setOld_price(String old_price) {
        this.old_price = old_price;
    }
}
