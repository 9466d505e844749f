// Stand-in for Hyphenate's EMChatManager: an in-memory store per logged-in user. A sent message is
// stored and reported sent; one sent to the current user reaches the registered listeners.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final Map<String, Map<String, EMConversation>> stores = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    private Map<String, EMConversation> store() {
        String user = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> store = stores.get(user);
        if (store == null) {
            store = new HashMap<>();
            stores.put(user, store);
        }
        return store;
    }

    public synchronized EMConversation getConversation(String id) {
        return store().get(id);
    }

    public synchronized EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        EMConversation c = store().get(id);
        if (c == null && createIfNotExists) {
            c = new EMConversation(id, type);
            store().put(id, c);
        }
        return c;
    }

    public synchronized EMMessage getMessage(String msgId) {
        for (EMConversation c : store().values()) {
            EMMessage m = c.find(msgId);
            if (m != null) {
                return m;
            }
        }
        return null;
    }

    public void fetchHistoryMessages(String id, EMConversation.EMConversationType type, int pageSize, String startMsgId) throws HyphenateException {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public synchronized void saveMessage(EMMessage message) {
        EMConversation.EMConversationType type = EMConversation.EMConversationType.values()[message.getChatType().ordinal()];
        getConversation(message.conversationId(), type, true).add(message);
    }

    public void sendMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (message.getFrom() == null) {
            message.setFrom(me);
        }
        boolean toMe = me != null && me.equals(message.getTo());
        if (toMe) {
            message.direct = EMMessage.Direct.RECEIVE;
            message.setUnread(true);
        }
        message.status = EMMessage.Status.SUCCESS;
        if (message.getType() != EMMessage.Type.CMD) {
            saveMessage(message);
        }
        if (message.callback != null) {
            message.callback.onSuccess();
        }
        if (toMe) {
            List<EMMessage> list = Collections.singletonList(message);
            for (EMMessageListener l : listeners) {
                if (message.getType() == EMMessage.Type.CMD) {
                    l.onCmdMessageReceived(list);
                } else {
                    l.onMessageReceived(list);
                }
            }
        }
    }
}
