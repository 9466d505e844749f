/*
 * A mutable pair of a type label and a boolean status, both supplied by the only constructor and
 * changeable through setters.
 */
package com.ralledor.entity;

public class CoinRechargeInfo {
    private String type;
    private boolean status;

    /**
     * There is no no-argument constructor, so every instance starts with both fields supplied.
     */
    public CoinRechargeInfo(String type, boolean status) {
        this.type = type;
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
