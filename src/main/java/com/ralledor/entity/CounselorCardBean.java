/*
 * Plain holder for four text values: a banner, a sign, a good_for text and a self-introduction.
 * Each has a getter and setter and is null until set.
 */
package com.ralledor.entity;

/**
 * Deprecated, so the compiler warns at every use, yet the class still works as before.
 */
@Deprecated
public class CounselorCardBean {

    private String banner;
    private String sign;
    private String good_for;
    private String self_introduct;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getGood_for() {
        return good_for;
    }

    public void setGood_for(String good_for) {
        this.good_for = good_for;
    }

    public String getSelf_introduct() {
        return self_introduct;
    }

    public void setSelf_introduct(String self_introduct) {
        this.self_introduct = self_introduct;
    }
}
