/*
 * Mutable holder for one banner: an int id plus four String values, each with a plain getter and
 * setter and no validation.
 */
package com.ralledor.entity;

public class HomePageBannerEntity {
    /**
     * Being a primitive int, the id defaults to 0 rather than null, so an unset id cannot be told
     * apart from a real id of 0.
     */
    private int banner_id;
    private String banner_image;
    private String banner_target;
    private String banner_title;
    private String banner_type;

    public int getBanner_id() {
        return banner_id;
    }

    public void setBanner_id(int banner_id) {
        this.banner_id = banner_id;
    }

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getBanner_target() {
        return banner_target;
    }

    public void setBanner_target(String banner_target) {
        this.banner_target = banner_target;
    }

    public String getBanner_title() {
        return banner_title;
    }

    public void setBanner_title(String banner_title) {
        this.banner_title = banner_title;
    }

    public String getBanner_type() {
        return banner_type;
    }

    public void setBanner_type(String banner_type) {
        this.banner_type = banner_type;
    }
}
