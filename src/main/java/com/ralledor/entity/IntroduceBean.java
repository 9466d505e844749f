/*
 * Holds three String properties with plain getters and setters; all start null and nothing is
 * validated.
 */
package com.ralledor.entity;

public class IntroduceBean {
    private String skill;
    private String skilltime;
    /**
     * The property is named introducte in the field, getter and setter alike, so name-based
     * mapping must use that exact key.
     */
    private String introducte;

    public String getSkill() {
        return skill;
    }

    public void setSkill(String skill) {
        this.skill = skill;
    }

    public String getSkilltime() {
        return skilltime;
    }

    public void setSkilltime(String skilltime) {
        this.skilltime = skilltime;
    }

    public String getIntroducte() {
        return introducte;
    }

    public void setIntroducte(String introducte) {
        this.introducte = introducte;
    }

}
