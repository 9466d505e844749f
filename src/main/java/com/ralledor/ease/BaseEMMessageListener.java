/*
 * Handles Hyphenate chat events. Each ordinary incoming message is logged, and its sender is saved
 * as a contact unless MyEaseUtils classes the sender as a notification or customer-service
 * account. Command messages with the "endConsult" action are passed to EaseMessageUtils to store a
 * finished-consult message. Read, delivered and recalled events are ignored, and changes are only
 * logged.
 */
package com.ralledor.ease;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.ralledor.utils.L;

import java.util.List;

public class BaseEMMessageListener implements EMMessageListener {
    private static final String TAG = "BaseEMMessageListener";

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // The "action" attribute is read with the string "null" as a fallback, only for
            // logging.
            L.e("onMessageReceived " + message.toString() + "  action : " + message.getStringAttribute("action", "null"));
            if (!MyEaseUtils.isNotificationOrCS(message.getFrom())) {
                EaseHelper.getInstance().saveContact(message);
            }
        }
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Command callbacks carry EMCmdMessageBody, so the body is cast to read its action
            // name.
            EMCmdMessageBody cmd_body = (EMCmdMessageBody) message.getBody();
            String action = cmd_body.action();
            L.e("messages size = " + messages.size() + " onMessageReceived " + message.toString() + " , action : " + action);
            // Only "endConsult" is acted on; any other command action is just logged.
            if (action.equals("endConsult")) {
                EaseMessageUtils.saveMuggleFinishConsultMessage(message);
            }
        }
    }

    @Override
    public void onMessageRead(List<EMMessage> messages) {
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        EMLog.d(TAG, "change:");
        EMLog.d(TAG, "change:" + change);
    }
}
