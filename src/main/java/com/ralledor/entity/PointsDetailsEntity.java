/*
 * Holds one entry of a points history: an id, a type code, an integralnum amount, two text fields
 * and a time string. All values pass through the accessors unchanged.
 */
package com.ralledor.entity;

public class PointsDetailsEntity {

    private int id;
    private int type; //积分类型
    /**
     * An int with no sign or range check, so the setter accepts any value, including negatives.
     */
    private int integralnum;
    private String content;
    private String othercon;
    /**
     * Time is kept as a String; ordering entries by it compares characters, not time values.
     */
    private String time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIntegralnum() {
        return integralnum;
    }

    public void setIntegralnum(int integralnum) {
        this.integralnum = integralnum;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getOthercon() {
        return othercon;
    }

    public void setOthercon(String othercon) {
        this.othercon = othercon;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
