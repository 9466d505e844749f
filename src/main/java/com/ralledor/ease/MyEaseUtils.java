/*
 * Tells whether a chat user name is one of four fixed accounts in NovaConstant: three notification
 * channels or customer service.
 */
package com.ralledor.ease;

import com.ralledor.common.NovaConstant;

public class MyEaseUtils {

    public static boolean isNotificationOrCS(String username) {
        // Each comparison starts from the constant, so a null username returns false instead of
        // throwing.
        return NovaConstant.EASE_UID_NOTIFICATION_SYSTEM.equals(username)
                || NovaConstant.EASE_UID_NOTIFICATION_ORDER.equals(username)
                || NovaConstant.EASE_UID_NOTIFICATION_QUESTION.equals(username)
                || NovaConstant.EASE_UID_CUSTOMER_SERVICE.equals(username);
    }
}
