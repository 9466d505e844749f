/*
 * Describes one classify entry by an int id, a name and an icon2x string, together with its list
 * of ServiceTagBean tags and a selected flag.
 */
package com.ralledor.entity;

import java.util.List;

public class ServiceClassifyBean {
    private int classify_id;
    private String classify_name;
    private String icon2x;
    private List<ServiceTagBean> service_tag;
    /**
     * selected starts false and changes only through setSelected; the class does not clear other
     * entries or its tags, so keeping at most one entry selected is left to callers.
     */
    private boolean selected;

    public int getClassify_id() {
        return classify_id;
    }

    public void setClassify_id(int classify_id) {
        this.classify_id = classify_id;
    }

    public String getClassify_name() {
        return classify_name;
    }

    public void setClassify_name(String classify_name) {
        this.classify_name = classify_name;
    }

    public String getIcon2x() {
        return icon2x;
    }

    public void setIcon2x(String icon2x) {
        this.icon2x = icon2x;
    }

    public List<ServiceTagBean> getService_tag() {
        return service_tag;
    }

    public void setService_tag(List<ServiceTagBean> service_tag) {
        this.service_tag = service_tag;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
