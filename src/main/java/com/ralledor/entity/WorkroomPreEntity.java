/*
 * Describes one bookable time slot: a time string plus five independent boolean state flags, each
 * with its own getter and setter.
 */
package com.ralledor.entity;

public class WorkroomPreEntity {
    /***
     * isTimeCanSelected:可选
     * isTimeWillSelected:将要选择的
     * isTimeUnSelected:不可选
     * isTimeSelected:已选择
     * isTimeAppointed:已预约
     * */
    private String time;
    /**
     * All five flags start false. Each setter changes only its own flag, so this class does not
     * stop several states from being true at once, or all of them from being false. A caller that
     * wants a single state has to clear the others itself.
     */
    private boolean timeCanSelected = false;
    private boolean timeWillSelected = false;
    private boolean timeUnSelected = false;
    private boolean timeSelected = false;
    private boolean timeAppointed = false;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isTimeCanSelected() {
        return timeCanSelected;
    }

    public void setTimeCanSelected(boolean timeCanSelected) {
        this.timeCanSelected = timeCanSelected;
    }

    public boolean isTimeWillSelected() {
        return timeWillSelected;
    }

    public void setTimeWillSelected(boolean timeWillSelected) {
        this.timeWillSelected = timeWillSelected;
    }

    public boolean isTimeUnSelected() {
        return timeUnSelected;
    }

    public void setTimeUnSelected(boolean timeUnSelected) {
        this.timeUnSelected = timeUnSelected;
    }

    public boolean isTimeSelected() {
        return timeSelected;
    }

    public void setTimeSelected(boolean timeSelected) {
        this.timeSelected = timeSelected;
    }

    public boolean isTimeAppointed() {
        return timeAppointed;
    }

    public void setTimeAppointed(boolean timeAppointed) {
        this.timeAppointed = timeAppointed;
    }
}
