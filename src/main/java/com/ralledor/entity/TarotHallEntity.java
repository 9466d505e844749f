/*
 * Holds one card in the tarot hall listing: identity, display text, price and unit, several 0/1
 * recommendation and online flags, and ranking values. Every field is a String with a plain getter
 * and setter, matching the sample keys above. Flags are therefore compared as text such as "1",
 * and numbers such as price "65.00" or grade "4.96" must be parsed first. No field has a default;
 * nickname and avatar do not appear in the sample, so they stay null when the data lacks them.
 */
package com.ralledor.entity;

/**
 * 塔罗大厅entity
 *
 */

public class TarotHallEntity {
    /**
     * uid : 1002008
     * hui : 密+光+晖
     * weight : 300
     * sort : 1
     * quan : 0
     * payed : 1
     * data : 0
     * introduce : 请开始你的命运之旅。
     * label : 愿：愿你的爱情一生。
     * new_rec : 0
     * today_rec : 0
     * create : 1520323050
     * week_rec : 0
     * open_state : 1
     * unit : 次/分钟
     * pre_state : 0
     * price : 65.00
     * now_state : 0
     * store_open_time : 1520849698
     * hot : 33
     * grade : 4.96
     * store_master : 4
     */

    private String uid;//用户id
    /**
     * The maximum of 10 is not checked; any text is stored.
     */
    private String hui;//灰度值 最大值10
    /**
     * The sample is "300"; like sort, it is text, so "300" orders before "5" unless both are
     * parsed to numbers first.
     */
    private String weight;
    private String sort;
    private String quan;
    private String nickname;
    private String payed;
    private String data;
    private String introduce;
    private String label;
    private String new_rec;//0、表示为0 1.表示为新入驻
    private String today_rec;//0、表示为0 1.表示为今日推荐
    private String avatar;//头像URL
    private String create;
    private String week_rec;//0、表示为0 1.表示为本周推荐
    /**
     * Compare with "1" using equals; a null value means the field was never set and matches
     * neither state.
     */
    private String open_state;//0不在线,1在线
    private String unit;//咨询单位
    private String pre_state;//  0、表示为0 1.表示为推荐
    /**
     * Read together with unit; the class keeps the two apart and does no conversion between them.
     */
    private String price;//咨询价格
    private String now_state;//0、表示为0 1.表示为推荐
    /**
     * For sorting, parse to long first, since string order matches numeric order only when both
     * values have the same length.
     */
    private String store_open_time;//塔罗师开通时间 (用于占卜排序)
    private String hot;//0、表示为0 1.表示为热门
    private String grade;//综合评分分
    /**
     * The 1 to 5 range is not enforced here.
     */
    private String store_master;//专业耐心好评（1-5级） 表示好评 的类型（不一定）

    public String getUid() {
        return uid;
    }

    /**
     * Stores the id as given, with no format or emptiness check.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getHui() {
        return hui;
    }

    public void setHui(String hui) {
        this.hui = hui;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getQuan() {
        return quan;
    }

    public void setQuan(String quan) {
        this.quan = quan;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getPayed() {
        return payed;
    }

    public void setPayed(String payed) {
        this.payed = payed;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getNew_rec() {
        return new_rec;
    }

    public void setNew_rec(String new_rec) {
        this.new_rec = new_rec;
    }

    public String getToday_rec() {
        return today_rec;
    }

    public void setToday_rec(String today_rec) {
        this.today_rec = today_rec;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreate() {
        return create;
    }

    public void setCreate(String create) {
        this.create = create;
    }

    public String getWeek_rec() {
        return week_rec;
    }

    public void setWeek_rec(String week_rec) {
        this.week_rec = week_rec;
    }

    public String getOpen_state() {
        return open_state;
    }

    public void setOpen_state(String open_state) {
        this.open_state = open_state;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPre_state() {
        return pre_state;
    }

    public void setPre_state(String pre_state) {
        this.pre_state = pre_state;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNow_state() {
        return now_state;
    }

    public void setNow_state(String now_state) {
        this.now_state = now_state;
    }

    public String getStore_open_time() {
        return store_open_time;
    }

    public void setStore_open_time(String store_open_time) {
        this.store_open_time = store_open_time;
    }

    /**
     * May hold values other than "0" and "1", as the sample's "33" shows, so code reading it
     * should not assume only those two.
     */
    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getStore_master() {
        return store_master;
    }

    public void setStore_master(String store_master) {
        this.store_master = store_master;
    }
}
