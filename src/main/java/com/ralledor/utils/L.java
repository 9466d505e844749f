/*
 * Thin static front for the Logger library: each level method passes its message unchanged to the
 * matching Logger call, so output format comes from Logger itself.
 */
package com.ralledor.utils;

import com.orhanobut.logger.Logger;

import java.util.Collection;

public class L {

    private L() {
    }

    private static String generateTag() {
        StackTraceElement caller = Thread.currentThread().getStackTrace()[4];
        String tag = "%s.%s(L:%d)";
        String callerClazzName = caller.getClassName();
        callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
        tag = String.format(tag, callerClazzName, caller.getMethodName(), caller.getLineNumber());
        tag = "NOVA" + ":" + tag;
        return tag;
    }

    public static void d(String message) {
        Logger.d(message);
    }

    public static void e(String message) {
        Logger.e(message);
    }

    /**
     * Logger takes the throwable first, hence the swapped argument order.
     */
    public static void e(String message, Throwable t) {
        Logger.e(t, message);
    }

    public static void i(String message) {
        Logger.i(message);
    }

    public static void v(String message) {
        Logger.v(message);
    }

    public static void w(String message) {
        Logger.w(message);
    }

    public static void wtf(String message) {
        Logger.wtf(message);
    }

    public static void printJson(String message) {
        Logger.json(message);
    }

    public static void printXml(String message) {
        Logger.xml(message);
    }

    public static void printCollection(Collection collection) {
        Logger.d(collection);
    }

}
