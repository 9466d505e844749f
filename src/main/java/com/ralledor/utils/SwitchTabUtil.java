/*
 * Requests a tab change by broadcasting action "switch_tab" with the index in extra "tab_index";
 * only receivers registered for that action react.
 */
package com.ralledor.utils;

import android.content.Context;
import android.content.Intent;

public class SwitchTabUtil {

    public static void switchTab(Context context, int tabIndex){
        // 发送广播通知切换到指定tab
        Intent sendIntent = new Intent("switch_tab");
        sendIntent.putExtra("tab_index", tabIndex);
        context.sendBroadcast(sendIntent);


        L.e("post SwitchFragmentTabEvent");
    }
}
