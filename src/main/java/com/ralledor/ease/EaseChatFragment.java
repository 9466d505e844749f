/*
 * Runs one Hyphenate conversation screen. onCreate reads the peer and chat type from the
 * arguments. onActivityCreated binds the title bar, input and MessageList, then calls setUpView,
 * which opens or creates the conversation, marks it read and loads its messages. While the
 * fragment is resumed it acts as the message listener: messages for this peer refresh the list,
 * and other messages go to the notifier. An optional EaseChatFragmentHelper gets avatar, bubble
 * and title clicks and can tag outgoing messages; each call to it is skipped when none is set.
 */
package com.ralledor.ease;

import android.app.Fragment;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.exceptions.HyphenateException;
import com.ralledor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen of one conversation: title bar, message list and text input. The "userId" argument
 * names the other side, "chatType" (1 single, 2 group, 3 chat room) defaults to 1.
 */
public class EaseChatFragment extends Fragment implements EMMessageListener {
    /**
     * 1 means single chat, 2 means group; any other value is sent as a chat room.
     */
    protected int chatType;
    /**
     * The peer or group id; incoming messages are matched against it by conversation id.
     */
    protected String toChatUsername;
    /**
     * Set by onCreateView; when true, setUpView fetches history from the server.
     */
    protected boolean isRoaming;
    protected EMConversation conversation;
    protected TitleBar titleBar;
    protected MessageList messageList;
    protected View inputMenu;
    protected ClipboardManager clipboard;
    /**
     * The last message whose bubble was long-pressed.
     */
    protected EMMessage contextMenuMessage;
    private EditText etInput;
    private EaseChatFragmentHelper chatFragmentHelper;

    /**
     * Host hooks. Set the helper before setUpView runs, because that is the only time it is asked
     * for the custom row provider.
     */
    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Arguments must be present; a missing chatType means single chat.
        toChatUsername = args.getString("userId");
        chatType = args.getInt("chatType", 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return onCreateView(inflater, container, savedInstanceState, false);
    }

    /**
     * The framework path always passes false; subclasses can call this overload with true to turn
     * on the history fetch.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, boolean roaming) {
        isRoaming = roaming;
        return inflater.inflate(R.layout.ease_fragment_chat, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // messageList must exist before setUpView runs, because setUpView calls its init.
        View view = getView();
        titleBar = new TitleBar(view);
        inputMenu = view.findViewById(R.id.input_menu);
        etInput = (EditText) view.findViewById(R.id.et_sendmessage);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        messageList = new MessageList((ListView) view.findViewById(R.id.message_list));
        setUpView();
    }

    protected void setUpView() {
        titleBar.setTitle(toChatUsername);
        titleBar.setLeftLayoutClickListener(v -> onBackPressed());
        titleBar.rightLayout.setOnClickListener(v -> {
            if (chatFragmentHelper != null) {
                chatFragmentHelper.onEnterToChatDetails();
            }
        });
        // The last argument creates the conversation when none exists, so MessageList always has
        // one to read.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        conversation.markAllMessagesAsRead();
        // The provider is requested only here, so a helper set later does not change the row
        // types.
        messageList.init(chatFragmentHelper == null ? null : chatFragmentHelper.onSetCustomChatRowProvider());
        getView().findViewById(R.id.btn_send).setOnClickListener(v -> {
            String content = etInput.getText().toString();
            // Whitespace-only input is ignored, but the untrimmed text is what gets sent.
            if (!TextUtils.isEmpty(content.trim())) {
                etInput.setText("");
                sendTextMessage(content);
            }
        });
        registerExtendMenuItem();
        if (isRoaming) {
            // The history fetch blocks, so it runs on a worker thread and asks for up to 20
            // messages.
            new Thread(() -> {
                try {
                    EMClient.getInstance().chatManager().fetchHistoryMessages(toChatUsername,
                            EaseCommonUtils.getConversationType(chatType), 20, "");
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
                // This runs even after a failed fetch. refreshSelectLast posts to the list view,
                // which is why this worker thread may call it.
                messageList.refreshSelectLast();
            }).start();
        }
    }

    /**
     * An empty hook for subclasses; it runs once per setUpView.
     */
    protected void registerExtendMenuItem() {
    }

    public void setChatFragmentHelper(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    private void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        // Type 1 keeps the type set when the message was created; 2 becomes a group chat, and any
        // other value becomes a chat room.
        if (chatType != 1) {
            message.setChatType(chatType == 2 ? EMMessage.ChatType.GroupChat : EMMessage.ChatType.ChatRoom);
        }
        if (chatFragmentHelper != null) {
            // Lets the helper add extension attributes before the message leaves.
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        messageList.refreshSelectLast();
    }

    protected void inputAtUsername(String username) {
        if (chatType == 1 || username.equals(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        EaseUser user = EaseUserUtils.getUserInfo(username);
        // Appends "@nickname " when a nickname is known, and "@username " otherwise.
        etInput.append("@" + (user != null && !TextUtils.isEmpty(user.getNickname()) ? user.getNickname() : username) + " ");
    }

    protected void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etInput.getWindowToken(), 0);
    }

    public void onBackPressed() {
        getActivity().finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the list to pick up messages that arrived while the screen was not resumed.
        messageList.refresh();
        EaseUI.getInstance().pushActivity(getActivity());
        // Added here and removed in onStop, so between those two calls incoming messages are
        // handled only by other listeners.
        EMClient.getInstance().chatManager().addMessageListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EMClient.getInstance().chatManager().removeMessageListener(this);
        EaseUI.getInstance().popActivity(getActivity());
    }

    public void handleMessage(List<EMMessage> messages) {
    }

    public void handleCmdMessage(List<EMMessage> messages) {
    }

    @Override
    public void onMessageReceived(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            // Messages from this peer are marked read at once and only play a tone; all others
            // raise a normal new-message notification.
            if (toChatUsername.equals(message.conversationId())) {
                conversation.markMessageAsRead(message.getMsgId());
                messageList.refreshSelectLast();
                EaseUI.getInstance().getNotifier().vibrateAndPlayTone(message);
            } else {
                EaseUI.getInstance().getNotifier().onNewMsg(message);
            }
        }
        // The subclass hook gets the whole batch, including messages for other conversations.
        handleMessage(messages);
    }

    @Override
    public void onCmdMessageReceived(List<EMMessage> messages) {
        handleCmdMessage(messages);
    }

    /**
     * Read, delivery, recall and change events all just reload the whole list.
     */
    @Override
    public void onMessageRead(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageDelivered(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageRecalled(List<EMMessage> messages) {
        messageList.refresh();
    }

    @Override
    public void onMessageChanged(EMMessage message, Object change) {
        messageList.refresh();
    }

    /**
     * Holds the title bar views; the fragment reads rightLayout directly to attach the
     * chat-details click.
     */
    public static class TitleBar {
        private final View leftLayout;
        private final View rightLayout;
        private final TextView tvTitle;
        private final Button actionButton;

        TitleBar(View view) {
            leftLayout = view.findViewById(R.id.left_layout);
            rightLayout = view.findViewById(R.id.right_layout);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            actionButton = (Button) view.findViewById(R.id.btn_action);
        }

        public Button getActionButton() {
            return actionButton;
        }

        public void setTitle(String title) {
            tvTitle.setText(title);
        }

        public void setLeftLayoutClickListener(View.OnClickListener listener) {
            leftLayout.setOnClickListener(listener);
        }

        public void setRightLayoutVisibility(int visibility) {
            rightLayout.setVisibility(visibility);
        }
    }

    /**
     * An inner adapter, so it uses the fragment's conversation, activity and helper directly.
     */
    public class MessageList extends BaseAdapter {
        private final ListView listView;
        private List<EMMessage> messages = new ArrayList<>();
        private EaseCustomChatRowProvider provider;

        MessageList(ListView listView) {
            this.listView = listView;
        }

        void init(EaseCustomChatRowProvider provider) {
            this.provider = provider;
            // Takes the conversation's message list; each refresh replaces it with a newly fetched
            // one.
            messages = conversation.getAllMessages();
            listView.setAdapter(this);
            // Scrolls to the newest message.
            listView.setSelection(getCount() - 1);
        }

        public void refresh() {
            // Posting runs the reload on the UI thread, whichever thread called refresh; the null
            // check covers calls made before setUpView.
            listView.post(() -> {
                if (conversation != null) {
                    messages = conversation.getAllMessages();
                    notifyDataSetChanged();
                }
            });
        }

        public void refreshSelectLast() {
            refresh();
            // This is posted after the reload's own post, so it runs once the count is updated.
            listView.post(() -> listView.setSelection(getCount() - 1));
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Type 0 is the built-in row and the provider's types follow it, hence its count plus
            // one.
            return provider == null ? 1 : provider.getCustomChatRowTypeCount() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            return provider == null ? 0 : provider.getCustomChatRowType(getItem(position));
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final EMMessage message = getItem(position);
            if (getItemViewType(position) > 0) {
                // The provider builds custom rows itself and is not given convertView.
                return provider.getCustomChatRow(message, position, this);
            }
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getActivity()).inflate(R.layout.ease_row_message, parent, false);
            boolean send = message.direct() == EMMessage.Direct.SEND;
            // Mirroring the layout puts a sent message's avatar and bubble on the opposite side
            // from a received one's.
            row.setLayoutDirection(send ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
            ImageView avatar = (ImageView) row.findViewById(R.id.iv_userhead);
            TextView content = (TextView) row.findViewById(R.id.tv_chatcontent);
            // Bodies that are not text show as an empty bubble.
            content.setText(message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "");
            content.setBackgroundColor(send ? 0xFFDCD0EE : Color.WHITE);
            EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
            if (user != null && !TextUtils.isEmpty(user.getAvatar())) {
                Glide.with(getActivity()).load(user.getAvatar()).into(avatar);
            } else {
                // Clearing stops a recycled row from keeping an earlier avatar or a pending load.
                Glide.clear(avatar);
                avatar.setImageDrawable(null);
            }
            // Listeners are set on every bind so they capture this row's current message.
            avatar.setOnClickListener(v -> {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarClick(message.getFrom());
                }
            });
            avatar.setOnLongClickListener(v -> {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onAvatarLongClick(message.getFrom());
                }
                return true;
            });
            content.setOnClickListener(v -> {
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleClick(message);
                }
            });
            content.setOnLongClickListener(v -> {
                // The message is remembered for a context menu, and returning true consumes the
                // long press.
                contextMenuMessage = message;
                if (chatFragmentHelper != null) {
                    chatFragmentHelper.onMessageBubbleLongClick(message);
                }
                return true;
            });
            return row;
        }
    }
}
