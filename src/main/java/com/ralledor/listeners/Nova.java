/*
 * Groups callback interfaces as nested types: socket connect and disconnect events, message-change
 * notifications carrying a message, text or a count with last content, and list item clicks by
 * position.
 */
package com.ralledor.listeners;

import android.view.View;

import com.ralledor.entity.MessageInfo;

public class Nova {

    public interface  ISocketListener {
        void onSocketConnected();

        void onSocketDisconnect();
    }

    /**
     * 消息变更监听回调
     */
    public interface OnMessageChangedListener {
        void onSystemMsgChanged();

        void onNoticeMsgChanged();

        void onAnswerMsgChanged();

        void onPrivateMsgChanged(MessageInfo message);

        void onMsgCheck(String content);

        void onBuildMsgChanged(String count, String lastContent);
    }


    //item点击监听
    public interface MyItemClickListener {
        void onItemClick(View view, int postion);
    }
}
