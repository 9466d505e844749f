/*
 * Holds one tag as a String tag_id and tag_name, with a selected flag that starts false and
 * changes only through setSelected; any single-choice rule across tags is left to callers.
 */
package com.ralledor.entity;

public class ServiceTagBean {
    private String tag_id;
    private String tag_name;
    private boolean selected;

    public String getTag_id() {
        return tag_id;
    }

    public void setTag_id(String tag_id) {
        this.tag_id = tag_id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
