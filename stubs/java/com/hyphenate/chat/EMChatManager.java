// Stand-in for Hyphenate's EMChatManager: an in-memory store per user, kept for the life of the
// process. A sent message is stored and reported sent, and lands in its recipient's store as
// received and unread; one that reaches the current user also reaches the registered listeners.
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
        return store(EMClient.getInstance().getCurrentUser());
    }

    private Map<String, EMConversation> store(String user) {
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
        return createIfNotExists ? conversation(store(), id, type) : store().get(id);
    }

    private static EMConversation conversation(Map<String, EMConversation> store, String id, EMConversation.EMConversationType type) {
        return store.computeIfAbsent(id, key -> new EMConversation(key, type));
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
        save(store(), message);
    }

    private synchronized void save(Map<String, EMConversation> store, EMMessage message) {
        conversation(store, message.conversationId(), EMConversation.EMConversationType.values()[message.getChatType().ordinal()]).add(message);
    }

    /**
     * The sender keeps a message sent from this device and its recipient gets a received copy; one
     * from another account (a test's stand-in for the chat service's push) is the received one.
     */
    public void sendMessage(EMMessage message) {
        String me = EMClient.getInstance().getCurrentUser();
        if (message.getFrom() == null) {
            message.setFrom(me);
        }
        EMMessage received = message;
        if (me != null && me.equals(message.getFrom())) {
            message.status = EMMessage.Status.SUCCESS;
            if (message.getType() != EMMessage.Type.CMD) {
                saveMessage(message);
            }
            received = message.receivedCopy();
        }
        received.direct = EMMessage.Direct.RECEIVE;
        received.setUnread(true);
        received.status = EMMessage.Status.SUCCESS;
        if (received.getType() != EMMessage.Type.CMD) {
            save(store(received.getTo()), received);
        }
        if (message.callback != null) {
            message.callback.onSuccess();
        }
        if (me != null && me.equals(received.getTo())) {
            List<EMMessage> list = Collections.singletonList(received);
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
