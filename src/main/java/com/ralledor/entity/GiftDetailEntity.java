/*
 * A data holder for one gift's details: title, description, explanation, an image string and three
 * payment fields, all Strings.
 */
package com.ralledor.entity;

public class GiftDetailEntity {
    /**
     * allow_pay, has_pay and pay are separate Strings. Nothing here ties them together, so any
     * rule between them is left to the caller.
     */
    private String allow_pay;
    private String desc;
    private String explain;
    private String has_pay;
    private String imgs;
    private String pay;
    private String title;

    public String getAllow_pay() {
        return allow_pay;
    }

    public void setAllow_pay(String allow_pay) {
        this.allow_pay = allow_pay;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getHas_pay() {
        return has_pay;
    }

    public void setHas_pay(String has_pay) {
        this.has_pay = has_pay;
    }

    public String getImgs() {
        return imgs;
    }

    public void setImgs(String imgs) {
        this.imgs = imgs;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
