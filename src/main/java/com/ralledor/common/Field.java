/*
 * Holds the string codes for sex, account type and tarot reader verification state, plus int codes
 * for consultation mode; MyCommonUtils.IAmTarot compares the stored user type against TYPE_TAROT.
 */
package com.ralledor.common;

public class Field {

    // 男性
    public static final String SEX_MAN = "1";
    // 女性
    public static final String SEX_WUMAN = "2";
    public static final String TYPE_MUGGLE = "1";
    public static final String TYPE_TAROT = "2";
    public static final String TAROT_VSTATE_NOTHIND = "0";
    public static final String TAROT_VSTATE_WAITING = "1";
    public static final String TAROT_VSTATE_PASS = "2";
    public static final String TAROT_VSTATE_REJECT = "3";

    // 立即问卜
    public static final int CONSULT_IMMIDIATELY = 1;
    // 预约
    public static final int CONSULT_PRE = 2;
}
