/*
 * Holds one service listing as a mutable bag of fields with no logic of its own: ids, names, state
 * and order numbers, a default price and unit, discount, score and ratio figures, plus two nested
 * lists of ServiceTagBean and ServiceTypeBean. Every accessor reads or writes its field directly,
 * so object fields stay null and numeric fields stay zero until a setter runs. The one field with
 * a preset value is the selected type index, which starts at 0 and sits beside the service_price
 * list without being tied to it by any code here.
 */
package com.ralledor.entity;

import java.util.List;

public class NTarotServiceBean {
    /**
     * Numeric identifiers are ints, while tag_id below is a String, so tag values are compared as
     * text rather than as numbers.
     */
    private int service_id;
    private int uid;
    private String service_name;
    private int classify_id;
    private String classify_name;
    private String tag_id;
    private int service_state;
    private int coupon_bear;
    private int listorder;
    /**
     * Timestamps are kept as raw Strings; no parsing or format check happens in this class.
     */
    private String create_time;
    private String update_time;
    /**
     * All default_* values are Strings, so a price such as "29.9" must be parsed, for example with
     * Float.parseFloat giving 29.9f, before any arithmetic; a null value makes that parse throw.
     */
    private String default_type_name;
    private String default_type_id;
    private String default_price;
    private String default_unit;
    private String default_old_price;
    /**
     * Unlike the default_* prices, discount is an int, so it can be used without parsing.
     */
    private int discount;
    /**
     * Both lists stay null until set, so callers must null-check them before iterating or calling
     * size().
     */
    private List<ServiceTagBean> classify_tag;
    private List<ServiceTypeBean> service_price;


    private String icon;
    /**
     * Score and ratio are floats and default to 0.0f when never set.
     */
    private float service_score;
    private float system_ratio;
    private int service_sale;
    /**
     * A plain int with no link to service_price in this class; index 0 names no element when that
     * list is null or empty, so a caller must check the list size before using it.
     */
    private int selectedServiceTypeIndex=0;//被选中的类型索引
    private int is_hot;


    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public int getService_sale() {
        return service_sale;
    }

    public void setService_sale(int service_sale) {
        this.service_sale = service_sale;
    }

    public int getService_state() {
        return service_state;
    }

    public void setService_state(int service_state) {
        this.service_state = service_state;
    }

    public int getCoupon_bear() {
        return coupon_bear;
    }

    public void setCoupon_bear(int coupon_bear) {
        this.coupon_bear = coupon_bear;
    }

    public int getListorder() {
        return listorder;
    }

    public void setListorder(int listorder) {
        this.listorder = listorder;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }

    public String getDefault_type_id() {
        return default_type_id;
    }

    public void setDefault_type_id(String default_type_id) {
        this.default_type_id = default_type_id;
    }

    public String getDefault_type_name() {
        return default_type_name;
    }

    public void setDefault_type_name(String default_type_name) {
        this.default_type_name = default_type_name;
    }

    public String getDefault_price() {
        return default_price;
    }

    public void setDefault_price(String default_price) {
        this.default_price = default_price;
    }

    public String getDefault_unit() {
        return default_unit;
    }

    public void setDefault_unit(String default_unit) {
        this.default_unit = default_unit;
    }

    public List<ServiceTagBean> getClassify_tag() {
        return classify_tag;
    }

    public void setClassify_tag(List<ServiceTagBean> classify_tag) {
        this.classify_tag = classify_tag;
    }

    /**
     * Returns the stored List reference itself, so adding or removing items through the result
     * changes this object's list.
     */
    public List<ServiceTypeBean> getService_price() {
        return service_price;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * up here too.
     */
    public void setService_price(List<ServiceTypeBean> service_price) {
        this.service_price = service_price;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public float getService_score() {
        return service_score;
    }

    public void setService_score(float service_score) {
        this.service_score = service_score;
    }

    public float getSystem_ratio() {
        return system_ratio;
    }

    public void setSystem_ratio(float system_ratio) {
        this.system_ratio = system_ratio;
    }
    public int getIs_hot() {
        return is_hot;
    }

    public void setIs_hot(int is_hot) {
        this.is_hot = is_hot;
    }

    public int getSelectedServiceTypeIndex() {
        return selectedServiceTypeIndex;
    }

    /**
     * Accepts any int, negative or past the end of service_price, because no range check is made
     * here.
     */
    public void setSelectedServiceTypeIndex(int selectedServiceTypeIndex) {
        this.selectedServiceTypeIndex = selectedServiceTypeIndex;
    }

    public String getDefault_old_price() {
        return default_old_price;
    }

    public void setDefault_old_price(String default_old_price) {
        this.default_old_price = default_old_price;
    }

    public int getDiscount() {
        return discount;
    }

    /**
     * Stores the value as given, with no clamping to any range.
     */
    public void setDiscount(int discount) {
        this.discount = discount;
    }
}
