/*
 * Shows one Hyphenate chat conversation as a read-only notification list; the "userId" extra
 * selects the conversation and also picks the title. onCreate runs initView and then setUpView,
 * which opens the conversation, preloads up to pagesize messages, hands them to
 * NotificationListView, and wires up pull-to-refresh and load-more. Between onResume and onStop, a
 * message listener refreshes the list when messages arrive or change. isRoaming chooses between
 * paging older messages from the local database and fetching server history on a single-thread
 * executor before reading the local store. haveMoreData stops paging once a page comes back short.
 */
package com.ralledor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.hyphenate.exceptions.HyphenateException;
import com.ralledor.R;
import com.ralledor.ease.BaseEMMessageListener;
import com.ralledor.ease.LoadMoreListView;
import com.ralledor.ease.NotificationListView;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NotificationActivity extends AppCompatActivity {

    protected ImageView mIvBack;
    protected TextView mTvTitle;

    protected static final String TAG = "NotificationActivity";

    /**
     * Size of the initial preload and of each load-more page.
     */
    protected int pagesize = 10;

    /**
     * Cleared once a page returns fewer than pagesize messages; nothing in this class sets it back
     * to true.
     */
    protected boolean haveMoreData = true;
    /**
     * initView reads this to decide whether to create fetchQueue, and onConversationInit and
     * load-more read it again, so it must hold its final value before initView runs.
     */
    protected boolean isRoaming = false;
    protected Handler handler = new Handler();
    protected LoadMoreListView listView;
    protected NotificationListView notificationListView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected EMConversation conversation;
    protected String toChatUsername;
    /**
     * Turned into a conversation type by EaseCommonUtils.getConversationType for every
     * conversation lookup and history fetch.
     */
    protected int chatType = 1;
    
    /**
     * Set only after the list view has its data, so refreshes triggered earlier are skipped.
     */
    private boolean isMessageListInited;
    /**
     * A single thread runs server history fetches one at a time, in the order they were submitted.
     */
    private ExecutorService fetchQueue;

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState ) {
        super.onCreate ( savedInstanceState );
        setContentView ( R.layout.activity_notification );
        // userId是频道标识
        toChatUsername = getIntent ().getStringExtra ( "userId" );
        initView ();
        setUpView ();
    }

    protected void initView() {
        mIvBack = (ImageView) findViewById ( R.id.img_top_back );
        mTvTitle = (TextView) findViewById ( R.id.tv_top_title );
        notificationListView = (NotificationListView)findViewById ( R.id.notification_list );
        // The list and the refresh layout belong to NotificationListView; the activity keeps
        // handles to them only to attach listeners.
        listView = notificationListView.getListView ();
        swipeRefreshLayout = notificationListView.getSwipeRefreshLayout ();
        swipeRefreshLayout.setColorSchemeResources ( R.color.bg_color_purple );
        // Keeps the soft keyboard hidden, because this screen has no text input.
        getWindow ().setSoftInputMode ( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );
        if (isRoaming) {
            fetchQueue = Executors.newSingleThreadExecutor();
        }
    }
    
    protected void setUpView() {
        setUpTitle ();
        mIvBack.setOnClickListener (new View.OnClickListener () {
            @Override
            @Instrumented
            public void onClick ( View v ) {
                VdsAgent.onClick ( this, v );
                finish ();
            }
        });
        onConversationInit();
        onMessageListInit();
        setRefreshLayoutListener();
    }

    private void setUpTitle() {
        String title = "";
        // Any id other than these three leaves the title empty.
        switch ( toChatUsername ) {
            case "question":
                title = "问答通知";
                break;
            case "order":
                title = "订单通知";
                break;
            case "system":
                title = "系统通知";
                break;
        }
        mTvTitle.setText ( title );
    }

    /**
     * Registered in onResume and removed in onStop, so it only reacts while the screen is visible.
     */
    private EMMessageListener mMessageListener = new BaseEMMessageListener() {

        @Override
        public void onMessageReceived ( List<EMMessage> messages ) {
            super.onMessageReceived ( messages );
            for ( EMMessage message : messages ) {
                // 如果是当前会话的消息，刷新聊天页面
                if ( message.getFrom ().equals ( toChatUsername ) || message.getTo ().equals ( toChatUsername )
                        || message.conversationId ().equals ( toChatUsername ) ) {
                    notificationListView.refreshSelectLast ();
                    // 声音提示新消息
                    EaseUI.getInstance ().getNotifier ().vibrateAndPlayTone ( message );
                    conversation.markMessageAsRead ( message.getMsgId () );
                }
                else {
                    // 其他消息提示消息
                    EaseUI.getInstance ().getNotifier ().onNewMsg ( message );
                }
            }
        }

        @Override
        public void onCmdMessageReceived ( List<EMMessage> messages ) {
            super.onCmdMessageReceived ( messages );
        }

        @Override
        public void onMessageRead ( List<EMMessage> messages ) {
            super.onMessageRead ( messages );
            // Refresh only after onMessageListInit has given the list its conversation.
            if ( isMessageListInited ) {
                notificationListView.refresh ();
            }
        }

        @Override
        public void onMessageDelivered ( List<EMMessage> message ) {
            super.onMessageDelivered ( message );
            if ( isMessageListInited ) {
                notificationListView.refresh ();
            }
        }

        @Override
        public void onMessageRecalled ( List<EMMessage> messages ) {
            super.onMessageRecalled ( messages );
            if ( isMessageListInited ) {
                notificationListView.refresh ();
            }
        }

        @Override
        public void onMessageChanged ( EMMessage message, Object change ) {
            super.onMessageChanged ( message, change );
            if ( isMessageListInited ) {
                notificationListView.refresh ();
            }
        }
    };

    protected void onConversationInit () {
        // The final true asks the SDK to create the conversation if none exists yet, so later
        // calls have a conversation to work on.
        conversation = EMClient.getInstance ().chatManager ().getConversation ( toChatUsername,
                EaseCommonUtils.getConversationType ( chatType ), true );
        conversation.markAllMessagesAsRead();
        if(!isRoaming){
            final List<EMMessage> msgs = conversation.getAllMessages();
            int msgCount = msgs != null ? msgs.size() : 0;
            // Tops up memory to one page: with 3 messages in memory, 20 stored and pagesize 10,
            // this loads the 7 messages older than the first one in memory; with none in memory,
            // msgId stays null.
            if(msgCount < conversation.getAllMsgCount() && msgCount < pagesize){
                String msgId = null;
                if(msgs != null && msgs.size() > 0){
                    msgId = msgs.get(0).getMsgId();
                }
                conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
            }
        }else{
            fetchQueue.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Fetches one page of server history starting from an empty cursor, off
                        // the main thread, and then applies the same local top-up as the
                        // non-roaming branch.
                        EMClient.getInstance().chatManager().fetchHistoryMessages(toChatUsername, EaseCommonUtils.getConversationType(chatType), pagesize, "");
                        final List<EMMessage> msgs = conversation.getAllMessages();
                        int msgCount = msgs != null ? msgs.size() : 0;
                        if(msgCount < conversation.getAllMsgCount() && msgCount < pagesize){
                            String msgId = null;
                            if(msgs != null && msgs.size() > 0){
                                msgId = msgs.get(0).getMsgId();
                            }
                            conversation.loadMoreMsgFromDB(msgId, pagesize - msgCount);
                        }
                        notificationListView.refreshSelectLast();
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    protected void onMessageListInit () {
        // Runs after onConversationInit, so the list sees the preloaded messages.
        notificationListView.initData (toChatUsername, chatType);
        isMessageListInited = true;
    }

    protected void setRefreshLayoutListener () {
        swipeRefreshLayout.setOnRefreshListener (new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh () {
                notificationListView.refresh ();
                // The refresh spinner is hidden after 600 ms whatever the refresh did.
                new Handler ().postDelayed (new Runnable () {
                    public void run () {
                        swipeRefreshLayout.setRefreshing ( false );
                    }
                }, 600);
            }
        });

        listView.setOnLoadMoreListener (new LoadMoreListView.OnLoadMoreListener () {
            @Override
            public void onloadMore () {
                if (!isRoaming) {
                    loadMoreLocalMessage ();
                }
                else {
                    loadMoreRoamingMessages ();
                }
            }
        });
    }

    private void loadMoreLocalMessage () {
        if ( haveMoreData ) {
            List<EMMessage> messages = null;
            try {
                // 加载更多消息
                messages = conversation.loadMoreMsgFromDB ( conversation.getAllMessages ().size () == 0 ? "" : conversation.getAllMessages ().get (0).getMsgId (), pagesize );
            } catch ( Exception e1 ) {
                // On any failure the spinner is stopped and haveMoreData is left unchanged, so the
                // user can try again.
                listView.setLoadCompleted ();
                return;
            }
            if ( messages.size () > 0 ) {
                notificationListView.refresh ();
                // With pagesize 10, a page of 4 means the start of the history was reached; a full
                // page of 10 leaves paging enabled.
                if ( messages.size () != pagesize ) {
                    haveMoreData = false;
                }
            }
            else {
                haveMoreData = false;
            }
        }
        // Runs even when haveMoreData is already false, so the load-more indicator always ends.
        listView.setLoadCompleted ();
    }

    /**
     * 加载漫游消息回调函数
     */
    private void loadMoreRoamingMessages () {
        // Once the history is exhausted, the user gets a toast and no fetch is started.
        if ( !haveMoreData ) {
            Toast toast = Toast.makeText ( this, getResources ().getString ( R.string.no_more_messages ), Toast.LENGTH_SHORT );
            VdsAgent.showToast ( toast );
            swipeRefreshLayout.setRefreshing ( false );
            return;
        }
        // fetchQueue exists only when isRoaming was true during initView; without it nothing is
        // fetched.
        if ( fetchQueue != null ) {
            fetchQueue.execute ( new Runnable () {
                @Override
                public void run () {
                    try {
                        List<EMMessage> messages = conversation.getAllMessages ();
                        EMClient.getInstance ().chatManager ().fetchHistoryMessages ( toChatUsername,
                                EaseCommonUtils.getConversationType ( chatType ), pagesize,
                                messages != null && messages.size () > 0 ? messages.get (0).getMsgId () : "" );
                    } catch ( HyphenateException e ) {
                        e.printStackTrace ();
                    }finally {
                        // The finally block runs even when the fetch fails, and then
                        // loadMoreLocalMessage reads whatever reached the local store and ends the
                        // load-more state on the UI thread.
                        if(NotificationActivity.this != null) {
                            NotificationActivity.this.runOnUiThread ( new Runnable() {
                                @Override
                                public void run() {
                                    loadMoreLocalMessage();
                                }
                            });
                        }
                    }

                }
            });
        }
    }


    @Override
    public void onResume () {
        super.onResume ();
        // Picks up changes made while another screen was in front.
        if ( isMessageListInited ) {
            notificationListView.refresh ();
        }
        // Both registrations are undone in onStop, so each resume/stop pair adds and removes
        // exactly one listener.
        EaseUI.getInstance ().pushActivity ( this );
        EMClient.getInstance ().chatManager ().addMessageListener ( mMessageListener );
    }

    @Override
    public void onStop () {
        super.onStop ();
        EMClient.getInstance ().chatManager ().removeMessageListener ( mMessageListener );
        EaseUI.getInstance ().popActivity ( this );
    }
}
