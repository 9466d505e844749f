/*
 * Runs a one-to-one chat screen: the conversation between the signed-in user and the contact named
 * in the launch intent is read from the local database and shown through MyMessageAdapter2.
 * onCreate registers a ContentObserver on CONTENT_URI that reloads the list on every change, and
 * initParams reads the intent, wires the input panel callbacks and asks the server for the
 * contact's avatar and nickname. Sending a text stores a row locally, marked sending or failed,
 * then hands a command built by ChatManager to ChatService. loadDatas and the observer both rely
 * on mAdapter, which initParams creates.
 */
package com.ralledor.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.MyMessageAdapter2;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.MessageInfo;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.manager.ChatManager;
import com.ralledor.request.RequestUtil;
import com.ralledor.service.ChatService;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.AudioRecordButton;
import com.ralledor.widget.FaceRelativeLayout;
import com.ralledor.widget.HeadNavigation;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 问答消息
 */
@ContentView(R.layout.frag_news_answer_item)
public class ChatActivity1 extends BaseActivity implements FaceRelativeLayout.MsgSendListenern, FaceRelativeLayout.PictureTakeListenern, FaceRelativeLayout.AlbulmTakeListenern, FaceRelativeLayout.ChooseTarotCardListenern, FaceRelativeLayout.EditTextTouchListenter, FaceRelativeLayout.ChooseServiceListenern {
    /**
     * Reassigned by every refreshData call; an adapter rebuilt in the avatar callback takes
     * whichever list is current at that moment.
     */
    private List<MessageInfo> mDatas = new ArrayList<>();
    @ViewInject(R.id.news_answer_listview)
    private ListView mlistview;
    @ViewInject(R.id.custom_facelayout)
    private FaceRelativeLayout faceRelativeLayout;
    @ViewInject(R.id.et_sendmessage)
    private EditText et_sendmessage;
    @ViewInject(R.id.navi_head)
    private HeadNavigation headNavigation;
    private FrameLayout navi_back;
    @ViewInject(R.id.recordButton)
    private AudioRecordButton button;
    @ViewInject(R.id.rl_bottom)
    private LinearLayout rl_bottom;

    /**
     * Reused for every outgoing message and cleared at the start of send, so no column from an
     * earlier message carries over.
     */
    private ContentValues values = new ContentValues();
    /**
     * msgtimekey holds the key of the most recent message sent, derived in send from its timestamp
     * and the socket id.
     */
    private String tag, msgtimekey;
    /**
     * These belong to this instance, so each open chat keeps its own contact.
     */
    private String toname, touid, toavatar;
    private String uid;
    private ChatManager manager;
    private ServiceEntity entity;
    private boolean iscreateorder, isfrominvitation;
    private String isFromTarotHomePage;

    private MyMessageAdapter2 mAdapter;
    private MyContentObserver mObserver;

    /**
     * Every argument travels as an intent extra under the key read back in initParams; entity is
     * read back with getSerializableExtra. FLAG_ACTIVITY_NEW_TASK allows starting from a
     * non-Activity Context.
     */
    public static void startChatActivity(Context context, boolean isfrominvitation, boolean iscreateorder, String tag, String toname, String touid, String iconurl, String isFromTarotHomePage, ServiceEntity entity) {
        Intent in = new Intent(context, ChatActivity1.class);
        in.putExtra("name", toname);
        in.putExtra("uid", touid);
        in.putExtra("avater", iconurl);
        in.putExtra("iscreateorder", iscreateorder);
        in.putExtra("isfrominvitation", isfrominvitation);
        in.putExtra("tag", tag);
        in.putExtra("isFromTarotHomePage", isFromTarotHomePage);
        in.putExtra("serviceEntity", entity);
        in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(in);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        manager = ChatManager.getChatManager();
        mObserver = new MyContentObserver(new Handler());
        // notifyForDescendants is true, so any change at or below CONTENT_URI, not only this
        // conversation, triggers a full reload through refreshData.
        getContentResolver().registerContentObserver(ChatContentProvider.CONTENT_URI, true, mObserver);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops later change notifications from calling
        // refreshData on this finished screen.
        getContentResolver().unregisterContentObserver(mObserver);
        super.onDestroy();
    }

    @Override
    protected void initParams() {
        L.e("__initParams------------");
        iscreateorder = getIntent().getBooleanExtra("iscreateorder", false);
        isfrominvitation = getIntent().getBooleanExtra("isfrominvitation", false);
        isFromTarotHomePage = getIntent().getStringExtra("isFromTarotHomePage");
        tag = getIntent().getStringExtra("tag");
        toname = getIntent().getStringExtra("name");
        touid = getIntent().getStringExtra("uid");
        toavatar = getIntent().getStringExtra("avater");
        // uid is the signed-in user; together with touid it selects the conversation in
        // refreshData and fills the uid and touid columns in send.
        uid = SharedPrefrencesUtil.instance().getUid();
        entity = (ServiceEntity) getIntent().getSerializableExtra("serviceEntity");
        faceRelativeLayout.setOnMsgSentListentern(this);
        faceRelativeLayout.setOnPictureTakelistenern(this);
        faceRelativeLayout.setOnAlbumTakeListenern(this);
        faceRelativeLayout.setOnChooseTartoCardListenern(this);
        faceRelativeLayout.setEditTextTouchListener(this);
        faceRelativeLayout.setOnChooseServiceListenern(this);
        headNavigation.setBackImageResource(R.mipmap.top_back);
        navi_back = headNavigation.getFrameLayout();
        headNavigation.setNaveTitle(toname);

        //用户头像图片
        RequestParams param = new RequestParams(Contants.AVATAR_NAME);
        param.addBodyParameter("uid", touid);
        // The request is asynchronous, so the adapter built below receives the avatar and name
        // from the intent. A later reply reassigns these fields and the title, and rebuilds the
        // adapter with them.
        RequestUtil.requestPost(param, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                String datas = ErrCodeParser.parseErrCode(s);
                // A null result from parseErrCode leaves the intent values untouched, and onError,
                // onCancelled and onFinished do nothing, so a failed request changes nothing on
                // screen.
                if (datas != null) {
                    toavatar = JSONObject.parseObject(datas).getString("user_avatar");
                    toname = JSONObject.parseObject(datas).getString("user_nickname");
                    headNavigation.setNaveTitle(toname);
                    mAdapter = new MyMessageAdapter2(context, mDatas, manager, toname, toavatar, touid, tag);
                    mlistview.setAdapter(mAdapter);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
            }

            @Override
            public void onFinished() {
            }

        });

        // Built synchronously so refreshData has an adapter to update even if the avatar request
        // never answers.
        mAdapter = new MyMessageAdapter2(context, mDatas, manager, toname, toavatar, touid, tag);
        mlistview.setAdapter(mAdapter);
    }

    @Override
    protected void loadDatas() {
        refreshData();
    }

    private void refreshData() {
        //拉取数据库中的数据,进行展示
        mDatas = SqliteUtil.queryTables1(this, ChatContentProvider.CONTENT_URI, uid, touid, 0);
        mAdapter.refreshDatas(mDatas);
    }

    @Override
    public void send(String message) {
        // One timestamp feeds the display time, the message key and the command, and the same
        // msgtimekey goes into both the command and the stored row.
        long timestam = ToolUtil.getTimestamp();

        String sendtime = ToolUtil.getTimeString(timestam);
        msgtimekey = ToolUtil.getMsgTimekey(String.valueOf(timestam), SharedPrefrencesUtil.instance().getSocketId());
        String chat = manager.getSendTextCommand(uid, touid, String.valueOf(timestam), msgtimekey, message);
        values.clear();
        values.put("content", message);
        values.put("uid", uid);
        values.put("touid", touid);
        values.put("time", sendtime);
        // The tag column receives the sender's own uid, not the tag extra from the intent.
        values.put("tag", uid);
        values.put("msgtimekey", msgtimekey);
        // getNvLogin decides the stored status: true stores the row as sending, false as failed;
        // either way the row is inserted and the command is still handed to ChatService.
        if (SharedPrefrencesUtil.instance().getNvLogin()) {
            values.put("issend", "sending");
        } else {
            values.put("issend", "failed");
        }
        // Inserting before sending puts the message in the local table first; it shows up through
        // the observer if the provider notifies CONTENT_URI.
        SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI, values);
        ChatService.send(chat);

    }

    @Override
    public void takepicture() {
        //拍照
    }

    @Override
    public void albumtake() {
        //选取相册
    }

    @Override
    public void choosecard() {
//选取塔罗牌
    }

    @Override
    public void chooseservice() {

    }

    @Override
    public void touchEditText() {
    }

    class MyAsyncTask extends AsyncTask<Integer, Integer, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(Integer... params) {
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

        }
    }

    class MyContentObserver extends ContentObserver {

        public MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            // Each change notification reloads the whole conversation from the database.
            refreshData();

        }

    }
}
