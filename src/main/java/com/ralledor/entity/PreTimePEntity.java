/*
 * Plain holder for two String values, cont and tit, each with an unchecked getter and setter.
 */
package com.ralledor.entity;

public class PreTimePEntity {
    private String cont;
    private String tit;

    public String getCont() {
        return cont;
    }

    public void setCont(String cont) {
        this.cont = cont;
    }

    public String getTit() {
        return tit;
    }

    public void setTit(String tit) {
        this.tit = tit;
    }
}
