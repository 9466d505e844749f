/*
 * Chat row that shows a text message in its own layout and does nothing else. The base row
 * inflates the layout, onFindViewById looks up the single text view, and onSetUpView copies the
 * message text into it.
 */
package com.ralledor.ease.widget;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.ralledor.R;

public class EaseChatRowTarotFinishConsult extends EaseChatRow {
    private TextView contentView;

    public EaseChatRowTarotFinishConsult(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_message_row_tarot_finish_consult, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.text_content);
    }



    @Override
    protected void onSetUpView() {
        // Works only for messages with a text body; any other body type makes this cast throw
        // ClassCastException.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        contentView.setText(txtBody.getMessage());
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onBubbleClick() {

    }
}
