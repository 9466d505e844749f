/*
 * Holds six String properties with getters and setters and no validation; fields are declared
 * between the accessors, which changes nothing since none has an initializer and all start null.
 */
package com.ralledor.entity;

public class MyConsultEntity {
    private String unit;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    private String price;

    public String getEffective_pre() {
        return effective_pre;
    }

    public void setEffective_pre(String effective_pre) {
        this.effective_pre = effective_pre;
    }

    private String effective_pre;

    /**
     * The only camelCase property here; its bean name is switchState, whereas effective_pre and
     * invalid_pre keep underscores, so name-based mapping must match each exactly.
     */
    public String getSwitchState() {
        return switchState;
    }

    public void setSwitchState(String switchState) {
        this.switchState = switchState;
    }

    private String switchState;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }




    public String getInvalid_pre() {
        return invalid_pre;
    }

    public void setInvalid_pre(String invalid_pre) {
        this.invalid_pre = invalid_pre;
    }

    private String invalid_pre;

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    private String rule;
}
