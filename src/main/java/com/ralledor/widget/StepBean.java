/*
 * Holds one step of the order step bar: a name fixed at construction and an int state that starts
 * at 0.
 */
package com.ralledor.widget;

/**
 * 订单步骤条的一步：名称和状态（0 未完成，1 已完成）
 */
public class StepBean {
    private String name;
    private int state;

    public StepBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
