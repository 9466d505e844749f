/*
 * Chat row that renders a text message inside its own layout. It also adds a button that opens the
 * order manager filtered to orders waiting for evaluation. The base row drives it: the layout is
 * inflated first, then the two views are looked up in it, and then onSetUpView fills the text and
 * wires the button.
 */
package com.ralledor.ease.widget;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.ralledor.R;
import com.ralledor.activity.personal.OrderManagerActivity;

public class EaseChatRowMuggleFinishConsult  extends EaseChatRow{
    private Button btnComment;
    private TextView contentView;
    private View.OnClickListener onCommentClickListener;

    public EaseChatRowMuggleFinishConsult(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(R.layout.em_message_row_muggle_finish_consult, this);
    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        // Runs after onInflateView. Both ids must exist in the inflated layout; otherwise the
        // fields stay null and onSetUpView fails with a NullPointerException.
        btnComment = (Button) findViewById(R.id.btn_comment);
    }



    @Override
    public void onSetUpView() {
        // The message must carry a text body, because any other body type makes this cast throw
        // ClassCastException.
        EMTextMessageBody txtBody = (EMTextMessageBody) message.getBody();
        contentView.setText(txtBody.getMessage());

        final String orderSn = message.getStringAttribute("order_sn", "");
        // A new listener replaces any earlier one each time the row is set up. The tap is handed
        // to the VdsAgent hook before the order screen is opened.
        btnComment.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                OrderManagerActivity.actionStart(context, OrderManagerActivity.ORDER_TYPE_WAIT_EVALUATE);
            }
        });
    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onBubbleClick() {

    }
}
