/*
 * Holds a workroom's profile: a sign, a service description, a nested self-introduction with three
 * strings, and two string lists for banners and suitable topics. The getters return the stored
 * references and the setters keep whatever object they are given, so the lists are shared with the
 * caller.
 */
package com.ralledor.entity;

import java.util.List;

public class WorkRoomInfoBean {

    private String sign;
    private String service_description;
    private SelfIntroductBean self_introduct;
    /**
     * A caller that changes a list after passing it to setBanner or setGood_for also changes what
     * this bean returns. Both lists are null until set.
     */
    private List<String> banner;
    private List<String> good_for;

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getService_description() {
        return service_description;
    }

    public void setService_description(String service_description) {
        this.service_description = service_description;
    }

    public SelfIntroductBean getSelf_introduct() {
        return self_introduct;
    }

    public void setSelf_introduct(SelfIntroductBean self_introduct) {
        this.self_introduct = self_introduct;
    }

    public List<String> getBanner() {
        return banner;
    }

    public void setBanner(List<String> banner) {
        this.banner = banner;
    }

    public List<String> getGood_for() {
        return good_for;
    }

    public void setGood_for(List<String> good_for) {
        this.good_for = good_for;
    }

    /**
     * The nested type is static, so it can be created without an outer instance. Its three String
     * fields have plain accessors.
     */
    public static class SelfIntroductBean {

        private String skill;
        private String skilltime;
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
}
