/*
 * Holds one sign-in record as three text values named by the sample keys adddate, signtime and
 * integralnum, each with a plain getter and setter.
 */
package com.ralledor.entity;

public class SignListEntity {

    /**
     * adddate : 1498810000
     * signtime : 1
     * integralnum : 3
     */

    private String adddate;
    /**
     * The sample value "1" is text; parse it before counting or comparing.
     */
    private String signtime;
    private String integralnum;

    public String getAdddate() {
        return adddate;
    }

    public void setAdddate(String adddate) {
        this.adddate = adddate;
    }

    public String getSigntime() {
        return signtime;
    }

    public void setSigntime(String signtime) {
        this.signtime = signtime;
    }

    public String getIntegralnum() {
        return integralnum;
    }

    public void setIntegralnum(String integralnum) {
        this.integralnum = integralnum;
    }

}
