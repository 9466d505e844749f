/*
 * Holds eight String properties with plain getters and setters and no logic, all null until set.
 * The fields pair up by suffix with GradeListEntity's (id, uid, type, content, adddate, time and
 * the rest), but the i_ versus g_ prefixes make every property name differ, so name-based copying
 * between the two matches no property.
 */
package com.ralledor.entity;

public class IntegralListEntity {

    private String i_time;
    private String i_adddate;
    private String i_id;
    /**
     * Held as text like every field here; a caller needing a number must parse it and handle null
     * or non-digit text itself.
     */
    private String i_integralnum;
    private String i_uid;
    private String i_content;
    private String i_othercon;
    private String i_type;

    public String getI_time() {
        return i_time;
    }

    public void setI_time(String i_time) {
        this.i_time = i_time;
    }

    public String getI_adddate() {
        return i_adddate;
    }

    public void setI_adddate(String i_adddate) {
        this.i_adddate = i_adddate;
    }

    public String getI_id() {
        return i_id;
    }

    public void setI_id(String i_id) {
        this.i_id = i_id;
    }

    public String getI_integralnum() {
        return i_integralnum;
    }

    public void setI_integralnum(String i_integralnum) {
        this.i_integralnum = i_integralnum;
    }

    public String getI_uid() {
        return i_uid;
    }

    public void setI_uid(String i_uid) {
        this.i_uid = i_uid;
    }

    public String getI_content() {
        return i_content;
    }

    public void setI_content(String i_content) {
        this.i_content = i_content;
    }

    public String getI_othercon() {
        return i_othercon;
    }

    public void setI_othercon(String i_othercon) {
        this.i_othercon = i_othercon;
    }

    public String getI_type() {
        return i_type;
    }

    public void setI_type(String i_type) {
        this.i_type = i_type;
    }
}
