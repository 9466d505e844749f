/*
 * Holds one record as eight String properties with plain getters and setters and no logic; each
 * getter returns exactly what its setter stored, and since no field has an initializer, a fresh
 * instance reads null from every getter until it is filled in.
 */
package com.ralledor.entity;

public class GradeListEntity {
    private String g_id;
    private String g_uid;
    private String g_type;
    private String g_gradenum;
    private String g_content;
    private String g_othercontent;
    private String g_adddate;

    public String getG_id() {
        return g_id;
    }

    public void setG_id(String g_id) {
        this.g_id = g_id;
    }

    public String getG_uid() {
        return g_uid;
    }

    public void setG_uid(String g_uid) {
        this.g_uid = g_uid;
    }

    public String getG_type() {
        return g_type;
    }

    public void setG_type(String g_type) {
        this.g_type = g_type;
    }

    public String getG_gradenum() {
        return g_gradenum;
    }

    public void setG_gradenum(String g_gradenum) {
        this.g_gradenum = g_gradenum;
    }

    public String getG_content() {
        return g_content;
    }

    public void setG_content(String g_content) {
        this.g_content = g_content;
    }

    public String getG_othercontent() {
        return g_othercontent;
    }

    public void setG_othercontent(String g_othercontent) {
        this.g_othercontent = g_othercontent;
    }

    public String getG_adddate() {
        return g_adddate;
    }

    public void setG_adddate(String g_adddate) {
        this.g_adddate = g_adddate;
    }

    /**
     * Declared after the other accessors but behaves like any other field: it exists for the whole
     * object wherever it is declared, and like the rest it starts as null.
     */
    private String g_time;

    public String getG_time() {
        return g_time;
    }

    public void setG_time(String g_time) {
        this.g_time = g_time;
    }
}
