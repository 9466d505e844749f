/*
 * Builds text messages tagged with a message_type attribute and writes them into the local chat
 * store through the chat manager's saveMessage. One is built as an outgoing row addressed to a
 * given user; the other is built as an incoming row whose sender is copied from a command message.
 */
package com.ralledor.ease;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * Local "consultation finished" rows, stored in the conversation without being sent.
 */
public class EaseMessageUtils {

    public static void saveTarotFinishConsultMessage(String toUid) {
        // toUid decides which conversation the outgoing row is filed under.
        EMMessage message = EMMessage.createTxtSendMessage("您已结束本次咨询", toUid);
        // The message_type value lets chat rows tell this outgoing notice apart from the incoming
        // one below.
        message.setAttribute("message_type", "finish_consult_tarot");
        EMClient.getInstance().chatManager().saveMessage(message);
    }

    public static void saveMuggleFinishConsultMessage(EMMessage cmdMessage) {
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        // Copying the command's sender files the saved row under that peer's conversation.
        message.setFrom(cmdMessage.getFrom());
        message.addBody(new EMTextMessageBody("塔罗师已结束本次咨询，快去评价吧"));
        message.setAttribute("message_type", "finish_consult_muggle");
        // If the command message has no order_sn, the row stores an empty string rather than null.
        message.setAttribute("order_sn", cmdMessage.getStringAttribute("order_sn", ""));
        EMClient.getInstance().chatManager().saveMessage(message);
    }
}
