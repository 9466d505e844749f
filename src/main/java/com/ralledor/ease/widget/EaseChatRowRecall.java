/*
 * An EaseChatRow subclass that inflates its own recall layout and fills one TextView. The text is
 * one of two fixed strings, chosen by the message direction.
 */
package com.ralledor.ease.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.ralledor.R;

/**
 * Chat row standing for a recalled message.
 */
public class EaseChatRowRecall extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowRecall(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_row_recall_message, this);
    }

    @Override
    protected void onFindViewById() {
        // tv_recall is found only after onInflateView has put the layout into this row.
        contentView = (TextView) findViewById(R.id.tv_recall);
    }

    @Override
    protected void onSetUpView() {
        // Sent messages get the "you recalled a message" text; received ones get the text saying
        // the other side recalled it.
        contentView.setText(message.direct() == EMMessage.Direct.SEND ? "你撤回了一条消息" : "对方撤回了一条消息");
    }

    /**
     * Nothing is refreshed later, because the row shows no status or progress.
     */
    @Override
    protected void onUpdateView() {
    }

    /**
     * Taps on this row do nothing.
     */
    @Override
    protected void onBubbleClick() {
    }
}
