/*
 * Holds one slide entry: a user id, a skill type, a skill level and a banner value, all as strings
 * with plain getters and setters.
 */
package com.ralledor.entity;

public class SlideEntity {
    private String uid;

    /**
     * No field has a default, so each getter returns null until its setter is called.
     */
    private String skill_type;
    private String skill_level;
    private String banner;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getSkill_type() {
        return skill_type;
    }

    public void setSkill_type(String skill_type) {
        this.skill_type = skill_type;
    }

    public String getSkill_level() {
        return skill_level;
    }

    public void setSkill_level(String skill_level) {
        this.skill_level = skill_level;
    }

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }
}
