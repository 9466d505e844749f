// Stand-in for the Alipay SDK's PayTask: pay answers unpaid (6001, cancelled) unless a test's
// setNextResult gives the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String CANCELLED = "resultStatus={6001};memo={};result={}";
    private static volatile String nextResult;

    public PayTask(Activity activity) {
    }

    public static void setNextResult(String result) {
        nextResult = result;
    }

    public String pay(String orderInfo, boolean showLoading) {
        String result = nextResult;
        nextResult = null;
        return result != null ? result : CANCELLED;
    }
}
