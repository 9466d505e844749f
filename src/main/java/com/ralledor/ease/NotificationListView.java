/*
 * Shows one conversation's messages in a LoadMoreListView wrapped in a SwipeRefreshLayout, both
 * built in code. initData must be called first: it opens the conversation, attaches the adapter
 * and scrolls to the last row. refresh re-reads conversation.getAllMessages into the adapter on
 * the UI thread. Callers wire pull-to-refresh and load-more through the two getters.
 */
package com.ralledor.ease;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.ralledor.R;
import com.ralledor.common.NovaConstant;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The messages of one notification channel (title, content, time), oldest first, in a
 * SwipeRefreshLayout. refresh and refreshSelectLast may be called from any thread.
 */
public class NotificationListView extends FrameLayout {
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final LoadMoreListView listView;
    /**
     * There is one adapter per view; it is attached to the list only in initData.
     */
    private final NotificationAdapter adapter = new NotificationAdapter();
    /**
     * This stays null until initData runs, so any refresh before then does nothing.
     */
    private EMConversation conversation;

    public NotificationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        swipeRefreshLayout = new SwipeRefreshLayout(context);
        listView = new LoadMoreListView(context);
        // With a null divider, rows sit directly against each other, and the row layout alone
        // controls spacing.
        listView.setDivider(null);
        swipeRefreshLayout.addView(listView);
        addView(swipeRefreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void initData(String toChatUsername, int chatType) {
        // The third argument asks the SDK to create the conversation if none exists, so later
        // refreshes find one.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername,
                EaseCommonUtils.getConversationType(chatType), true);
        listView.setAdapter(adapter);
        refreshSelectLast();
    }

    public void refresh() {
        // Posting keeps adapter changes on the UI thread, which ListView requires, and lets
        // callers refresh from background callbacks.
        post(() -> {
            if (conversation != null) {
                // The adapter takes whatever getAllMessages returns at that moment. Loading older
                // messages into the conversation and then calling refresh again makes them appear.
                adapter.messages = conversation.getAllMessages();
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void refreshSelectLast() {
        refresh();
        // This is posted after refresh's own post, so it runs after the adapter is filled and sees
        // the new count. For example, with 5 messages it selects row 4; with none, the argument is
        // -1.
        post(() -> listView.setSelection(adapter.getCount() - 1));
    }

    public LoadMoreListView getListView() {
        return listView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    private static class NotificationAdapter extends BaseAdapter {
        /**
         * One formatter serves the whole adapter. It prints minute precision on a 24-hour clock,
         * and getView uses it from the UI thread only.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        /**
         * The list starts empty, so getCount is 0 before the first refresh.
         */
        private List<EMMessage> messages = new ArrayList<>();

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
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is reused when the list offers one; the three TextViews are looked up
            // again on every call rather than cached.
            View row = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.ease_row_notification, parent, false);
            EMMessage message = getItem(position);
            // A non-text body gives an empty string. This text is used only as the fallback
            // content when the content attribute is absent; the title falls back to empty.
            String text = message.getBody() instanceof EMTextMessageBody ? ((EMTextMessageBody) message.getBody()).getMessage() : "";
            ((TextView) row.findViewById(R.id.tv_time)).setText(format.format(new Date(message.getMsgTime())));
            ((TextView) row.findViewById(R.id.tv_title)).setText(message.getStringAttribute(NovaConstant.EASE_NOTIFICATION_ATTR_TITLE, ""));
            ((TextView) row.findViewById(R.id.tv_content)).setText(message.getStringAttribute(NovaConstant.EASE_NOTIFICATION_ATTR_CONTENT, text));
            return row;
        }
    }
}
