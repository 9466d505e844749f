/*
 * Turns text frames from the chat socket into database rows, notifications, server
 * acknowledgements and listener callbacks, and builds the outgoing frames for the same protocol.
 * handleMsg splits a read into frames and routes each by its "cmd": "connect" is answered with a
 * login frame, "nvlogin" requests offline messages and starts a 5-second heartbeat, and the
 * message commands go to handlers that ack, store and notify. Offline packages replay those same
 * handlers with per-message acks turned off and then send one package ack. The handlers share one
 * ContentValues object and the uid field, which is re-read from preferences at the start of each
 * handleMsg call. Image and voice uploads go over HTTP first, and the returned links are then sent
 * on the socket.
 */
package com.ralledor.manager;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mingle.headsUp.HeadsUp;
import com.mingle.headsUp.HeadsUpManager;
import com.ralledor.R;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.CIDEntity;
import com.ralledor.entity.ChatPayEntity;
import com.ralledor.entity.ConsultEntity;
import com.ralledor.entity.MessageInfo;
import com.ralledor.entity.MsgContentEntity;
import com.ralledor.entity.PayConsultEntity;
import com.ralledor.entity.PrivateChatEntity;
import com.ralledor.entity.SystemInfo;
import com.ralledor.entity.ZhanxinEntity;
import com.ralledor.fragment.NewsFragment1;
import com.ralledor.listeners.Nova;
import com.ralledor.request.RequestUtil;
import com.ralledor.service.ChatService;
import com.ralledor.socket.SocketTransceiver;
import com.ralledor.utils.ImageUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 消息服务的主要管理器
 * 包含程序中未读消息数的管理，心跳的发送等
 */
public class ChatManager {
    /**
     * Single instance, created lazily by getChatManager under the class lock and kept for the life
     * of the process.
     */
    private static ChatManager manager;
    public static int NOTIFI_ID = 1;
    public static String NOTIFICATION_BROADCAST = "nova.notification";
    public static String DISSMISS_TIMETICKBRO = "nova.dissmisstimeticdialog";

    /**
     * Values of the "msgtype" field that handlePrivateMsg switches on; SERVICE is also put in
     * front of stored service content.
     */
    private static final String TEXT = "text";
    private static final String VOICE = "voice";
    private static final String IMAGE = "image";
    private static final String SERVICE = "service";


    /**
     * Context from UIUtils.getContext, set by the constructor and used for every provider insert,
     * sound and notification.
     */
    private static Context context;

    /**
     * Listeners told about message changes; register, unregister and every notify method
     * synchronize on this list.
     */
    private List<Nova.OnMessageChangedListener> mListeners = new ArrayList<>();

    /**
     * Request parameters for the latest image and voice uploads; each upload call replaces them.
     */
    private RequestParams params;
    private RequestParams vparams;
    /**
     * Heartbeat timer shared through a static field, so the static stopHeartPackage can cancel it
     * without an instance.
     */
    private static Timer timer;

    /**
     * Synchronized so that two threads asking at once still get the same instance.
     */
    public static synchronized ChatManager getChatManager(){
        if (manager == null){
            manager = new ChatManager();
        }
        return manager;
    }

    private ChatManager() {
        context = UIUtils.getContext();
    }

    /**
     *
     * 服务返回参数和指令解析处理
     */
    private String uid;
    /**
     * Id for heads-up notifications; openNotification uses the value and then increments it, so
     * successive heads-ups get ids 1, 2, 3 and do not replace each other.
     */
    private int code = 1;
    /**
     * One row buffer reused by every handler and by the upload error callbacks; each use starts
     * with clear() so that columns from the previous row are not written again.
     */
    private ContentValues values = new ContentValues();
    /**
     * The socket may deliver several frames in one string. The regex splits on the two characters
     * backslash and "n" (not on a newline), which matches the suffix the send methods append.
     * String.split drops trailing empty strings, so a read ending in that suffix yields no empty
     * last piece. For example, "<12>{…}\n<30>{…}\n" yields two pieces.
     */
    public void handleMsg(String msg, final SocketTransceiver client){
        // Re-read for every read, so the handlers, the heartbeat task and the upload methods use
        // the uid that was current when the last frame arrived.
        uid = SharedPrefrencesUtil.instance().getUid();
        L.e("result--"+msg);

        String[] s = msg.split("\\\\n");
        for (String result : s){
            // Strips the "<N>" length prefix by dropping everything up to and including the first
            // ">", so "<42>{"errcode":"0",…}" becomes the bare JSON object.
            if (result.contains("<")){
                int p = result.indexOf(">");
                result = result.substring(p+1,result.length());
            }

            // Every piece must be a JSON object. The "datas" field is kept as a string because
            // some handlers parse it again into entity classes.
            JSONObject resultobj= JSONObject.parseObject(result);
            String errcode = resultobj.getString("errcode");
            String datas = resultobj.getString("datas");
            if ("0".equals(errcode)){
                JSONObject objdatas = JSONObject.parseObject(datas);
                // Commands not listed here are ignored. A frame with no "cmd" cannot be
                // dispatched, because a switch on a null String throws NullPointerException.
                switch (objdatas.getString("cmd")){
                    case "connect":                 //发送登录命令
                        login(objdatas,uid,client);
                        break;
                    case "nvlogin":                 //返回登录成功服务
                        // The login flag is set before the offline request and the heartbeat
                        // start, so code that checks it sees the session as logged in as soon as
                        // the server confirms.
                        SharedPrefrencesUtil.instance().setNvLogin(true);
                        sendOffLineMessageConnect(uid,client);
                        startBreakHeartPackage(client);                 //心跳计时
                        break;
                    case "offlineMessage":          //离线消息
                        handleOfflineMsg(objdatas, client);
                        break;
                    case "private":                 //在库中存储消息记录
                        handlePrivateMsg(objdatas, datas, client, true);
                        break;
                    // The server confirms that a message this client sent was delivered. The local
                    // row with that msgtimekey is marked "succeed" and listeners receive the key
                    // to update its state.
                    case "msgcheck":
                        String msgtimekey = objdatas.getString("checked");
                        values.clear();
                        values.put("issend", "succeed");
                        SqliteUtil.updateMsgtimekey(context, ChatContentProvider.CONTENT_URI, values, msgtimekey);
                        notifyOnMsgCheck(msgtimekey);
                        break;
                    // handleBuildMsg also plays the sound itself.
                    case "build":
                        playSystemVoice(context);
                        handleBuildMsg(objdatas, datas, client, true);
                        break;
                    case "system":
                        playSystemVoice(context);
                        handleOrderMsg(objdatas,datas,client,true);
                        break;
                    case "notice":
                        playSystemVoice(context);
                        handleSystemMsg(objdatas,datas,client,true);
                        break;
                }

            }else if ("80080".equals(errcode)){
                L.e("多方登录");
                ChatService.disconnectSocket();
                stopHeartPackage();
                LoginActivity.actionStart(context,true);
                SharedPrefrencesUtil.instance().setIsLogin(false);
                SharedPrefrencesUtil.instance().setPwd("");
                SharedPrefrencesUtil.instance().setType("");
                SharedPrefrencesUtil.instance().setUid("");
                SharedPrefrencesUtil.instance().setBirthday("");
                SharedPrefrencesUtil.instance().setAvatar("");
                SharedPrefrencesUtil.instance().setNick("");


            }
        }
    }

    /**
     *
     * 个人聊天指令处理
     */
    private void handlePrivateMsg(JSONObject objdatas, String datas, SocketTransceiver transceiver, boolean f){
        // Handles one chat message. f is true for live messages, which are acked at once with
        // msgcallback, and false for offline replay, which is acked as a package. The sender's
        // chat is marked unfinished under a key that is only the sender uid. The sender's entry in
        // table 3 is rebuilt, an unread mark is added to table 4, a row is added to table 1 and
        // listeners get a MessageInfo.
        PrivateChatEntity entity = JSON.parseObject(datas, PrivateChatEntity.class);
        SharedPrefrencesUtil.instance().setIsFinishChat(entity.getFromuid(),false);
        if (f){
            sendMsgCallBackCommand(entity.getMsgtimekey(), transceiver);            //个人聊天收到后向服务器发送回执
        }
        //信件列表咨询项构建，信件列表有消息对方标签和自己标签存储在tb3中
        boolean isSaveUid;
        // The row count from table 3 serves only as an existence test for an entry keyed by sender
        // and own uid; any count above zero means the contact is already listed.
        if (SqliteUtil.queryNoreadNum(context, ChatContentProvider.CONTENT_URI3,  entity.getFromuid(), uid) > 0){
            isSaveUid = true;
        }else {
            isSaveUid = false;
        }
        //信件表中需要重新设置类型，保存原类型
        if (!NewsFragment1.ZX_CUSTOMER.equals(entity.getFromuid())){
            // Messages from the ZX_CUSTOMER id never create or change a table-3 entry.
            values.clear();
            values.put("uid", entity.getFromuid());
            values.put("tag", uid);
            values.put("removeble", "false");
            // A new contact gets type "0". An existing contact keeps type "1" if it had it and
            // otherwise gets "0". For example, a stored type "1" is written back as "1", and a
            // stored "2" becomes "0".
            if (!isSaveUid){
                values.put("type", "0");
                SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI3, values);
            }else {
                if ("1".equals(SqliteUtil.queryTypeInTb3(context, ChatContentProvider.CONTENT_URI3, entity.getFromuid(), uid))){
                    values.put("type", "1");
                }else {
                    values.put("type", "0");
                }
                // Deletes the sender's old entry before inserting, so the table-3 list is replaced
                // rather than given a second entry for the same sender.
                SqliteUtil.deleteTable3(context, ChatContentProvider.CONTENT_URI3, entity.getFromuid());
                SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI3, values);
            }
        }


        //表4记录未读信件，仅在当前未与该uid聊天时添加
        String Touid_inchat = SharedPrefrencesUtil.instance().getToUidInChatActivity();
        // An unread mark is skipped only when the chat screen is open on this sender. Each other
        // message adds one more row to table 4, so the number of rows counts unread messages per
        // sender.
        if (!Touid_inchat.equals(entity.getFromuid())){
            values.clear();
            values.put("uid", entity.getFromuid());
            values.put("tag", uid);
            SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI4, values);
        }



        // The listener object uses the sender for both uid and tag, while the stored row uses the
        // own uid as uid and the sender as touid and tag.
        MessageInfo msg = new MessageInfo();
        msg.setUid(entity.getFromuid());
        msg.setTag(entity.getFromuid());
        msg.setTime(ToolUtil.timestamp2StrTime(entity.getTimestamp()));
        msg.setMsgtimekey(entity.getMsgtimekey());

        values.clear();

        values.put("uid", uid);
        values.put("touid", entity.getFromuid());
        values.put("tag", entity.getFromuid());
        values.put("time", ToolUtil.timestamp2StrTime(entity.getTimestamp()));
        values.put("msgtimekey", entity.getMsgtimekey());
        // The content stays as raw JSON text. It is parsed into MsgContentEntity for every type,
        // even though only the matching getters are read below.
        String content = objdatas.getString("content");
        String msgtype = objdatas.getString("msgtype");
        MsgContentEntity msgContentEntity= JSON.parseObject(content,MsgContentEntity.class);

        // An unknown msgtype still inserts a row with only the common columns, plays no sound and
        // posts no notification. A null msgtype throws in this switch.
        switch (msgtype){
            case TEXT:
                values.put("content", msgContentEntity.getText());
                msg.setContent(msgContentEntity.getText());
                // In the background a system notification is posted, which first looks up the
                // sender's nickname over HTTP. In the foreground only the notification sound
                // plays.
                if (isBackground(context)){
                    notifyMsg(context, entity.getFromuid(), msgContentEntity.getText());
                }else {
                    playSystemVoice(context);
                }
                break;
            case VOICE:
                msg.setVoice(msgContentEntity.getVoiceurl());
                msg.setVoicetime(msgContentEntity.getVoiceduration());
                values.put("voice", msgContentEntity.getVoiceurl());
                values.put("voicetime", msgContentEntity.getVoiceduration());
                if (isBackground(context)){
                    notifyMsg(context, entity.getFromuid(), "[声音]");
                }else {
                    playSystemVoice(context);
                }
                break;
            case IMAGE:
                msg.setPicpath(msgContentEntity.getOriginPhotoUrl());
                values.put("picpath", msgContentEntity.getOriginPhotoUrl());
                if (isBackground(context)){
                    notifyMsg(context, entity.getFromuid(), "[图片]");
                }else {
                    playSystemVoice(context);
                }
                break;
            case SERVICE:
                // Service messages store the literal "service" followed by the raw content JSON.
                // For example, {"id":"5"} is stored as service{"id":"5"}.
                msg.setContent(SERVICE+content);
                values.put("content", SERVICE+content);
                if (isBackground(context)){
                    notifyMsg(context, entity.getFromuid(), "[服务]");
                }else {
                    playSystemVoice(context);
                }
                break;

        }

        // The row is inserted before listeners are told, so a listener that queries table 1
        // already finds the new message.
        SqliteUtil.insert(context,  ChatContentProvider.CONTENT_URI, values);
        notifyOnPrivateMsgChanged(msg);
    }

    /**
     *
     * 系统接入消息指令解析
     */
    private void handleBuildMsg(JSONObject objdatas, String datas, SocketTransceiver transceiver, boolean f){

        // Handles the start or end of a consultation. f true sends a buildcallback ack with the
        // buildkey. Type "1" marks the chat unfinished and replaces the partner's table-3 entry
        // with name, avatar and type. Any other type, when the account type is "1", inserts a
        // chat-over text into table 1, and then marks the chat finished. Listeners always get the
        // partner uid and the type.
        if (f){
            sendBuildmsgCallback(objdatas.getString("buildkey"), transceiver);
        }
        playSystemVoice(context);
        L.e("build::::"+datas);
        ConsultEntity consult = JSON.parseObject(datas, ConsultEntity.class);
        if ("1".equals(consult.getType())){

            // The finished flag is keyed by own uid followed by partner uid. For example, "100"
            // and "200" give "100200", which differs from the sender-only key used by
            // handlePrivateMsg.
            SharedPrefrencesUtil.instance().setIsFinishChat(SharedPrefrencesUtil.instance().getUid() + consult.getTouid(), false );
            boolean isSaveUid;
            if (SqliteUtil.queryNoreadNum(context, ChatContentProvider.CONTENT_URI3,  consult.getTouid(), uid) > 0){
                isSaveUid = true;
            }else {
                isSaveUid = false;
            }
                values.clear();
                values.put("uid", consult.getTouid());
                values.put("tag", SharedPrefrencesUtil.instance().getUid());
                values.put("name", consult.getNickname());
                values.put("avatar", consult.getAvatar());
                values.put("type", consult.getType());
                values.put("removeble", "false");
                // Unlike handlePrivateMsg, the type comes from the incoming consult and is not
                // kept from the earlier entry.
                if (!isSaveUid){
                    SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI3, values);
                }else {

                    SqliteUtil.deleteTable3(context, ChatContentProvider.CONTENT_URI3, consult.getTouid());

                    SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI3, values);
                }


        }else {
            // The chat-over line is written only when the stored account type is "1"; every
            // account gets the finished flag.
            if ("1".equals(SharedPrefrencesUtil.instance().getType())){
                values.clear();
                values.put("uid", SharedPrefrencesUtil.instance().getUid());
                values.put("touid", consult.getTouid());
                values.put("tag", consult.getTouid());
                values.put("content", context.getString(R.string.chat_over));
                SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI, values);
            }
                SharedPrefrencesUtil.instance().setIsFinishChat(SharedPrefrencesUtil.instance().getUid() + consult.getTouid(), true );
        }
        notifyOnBuildMsgChanged(consult.getTouid(), consult.getType());
    }

    /**
     *
     * 系统指令处理
     */
    private void handleOrderMsg(JSONObject objdatas, String datas, SocketTransceiver transceiver, boolean f){
        // Handles order messages. f true sends a systemback ack. Unless the order tool screen is
        // open, an unread mark keyed by ZX_ORDER is added. A notification with sender "1" is
        // always posted, and a row with state "0" plus columns chosen by the content type is
        // inserted into table 2.
        if (f){
            sendOrderMsgCallback(objdatas.getString("msgtimekey"), transceiver);
        }
        if (!SharedPrefrencesUtil.instance().getToUidInZxToolAct()) {
            values.clear();
            values.put("uid", NewsFragment1.ZX_ORDER);
            values.put("tag", uid);
            SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI4, values);
        }
        //存库的时候存的是content内部字段
        String zhanxin = objdatas.getString("content");
        String timestamp = objdatas.getString("timestamp");

        ZhanxinEntity Zentity = JSON.parseObject(zhanxin, ZhanxinEntity.class);
        // Posted in the foreground too, unlike private messages, which only play a sound when the
        // app is in front.
        notifyMsg(context,"1",Zentity.getText());

        values.clear();
        values.put("uid",uid);
        values.put("content", Zentity.getText());
        values.put("type", Zentity.getType());
        values.put("time", ToolUtil.timestamp2StrTime(timestamp));
        values.put("state", "0");
        // "ext" is read separately as raw JSON text so that each case below can parse it into a
        // different shape.
        String zhanxinext = JSONObject.parseObject(zhanxin).getString("ext");
        // Types not listed store only the common columns. A content without "type" throws, because
        // a null String cannot be switched on.
        switch (Zentity.getType()){
            case "1":
                CIDEntity cidentity = JSON.parseObject(zhanxinext, CIDEntity.class);
                String cid = cidentity.getCid();
                values.put("cid", cid);
                values.put("consulttype",cidentity.getService_name());
                values.put("consultprice", cidentity.getService_price());
                values.put("avatar", cidentity.getAvatar());
                break;
            // Pay orders fill the order, pay and price columns; the "tarot" column receives the
            // nickname.
            case "2":
                ChatPayEntity payentity = JSON.parseObject(zhanxinext, ChatPayEntity.class);
                values.put("tid",payentity.getTid());
                values.put("ordersn",payentity.getOrder_sn());
                values.put("paysn",payentity.getPay_sn());
                values.put("tarot",payentity.getNickname());
                values.put("consultprice",payentity.getAmount());
                values.put("consulttype",payentity.getName());
                values.put("consulttime",payentity.getOrder_create_time());
                values.put("avatar",payentity.getAvatar());
                PayConsultEntity entity = new PayConsultEntity();
                entity.setName(payentity.getName());
                entity.setTid(payentity.getTid());
                entity.setAmount(payentity.getAmount());
                entity.setNickname(payentity.getNickname());
                entity.setOrder_sn(payentity.getOrder_sn());
                entity.setPay_sn(payentity.getPay_sn());
                entity.setOrder_create_time(payentity.getOrder_create_time());
                break;
            case "3":
                // Type "3" details are stored only when the stored account type is "2"; other
                // accounts keep just the common columns.
                if (SharedPrefrencesUtil.instance().getType().equals("2")){
                    JSONObject extobj = JSONObject.parseObject(zhanxinext);
                    String ordersn = extobj.getString("order_sn");
                    String title3 = extobj.getString("title");

                    values.put("ordersn",ordersn);
                    values.put("avatar",extobj.getString("avatar"));
                    values.put("title",title3);
                }
                break;
            // Only the order number and avatar are stored for type "4".
            case "4":
                JSONObject extobj1 = JSONObject.parseObject(zhanxinext);
                String ordersn1 = extobj1.getString("order_sn");
                String avatar1 = extobj1.getString("avatar");
                String uid = extobj1.getString("uid");
                values.put("ordersn",ordersn1);
                values.put("avatar",avatar1);
                break;
            case "10":
                JSONObject extobj10 = JSONObject.parseObject(zhanxinext);
                String ordersn10 = extobj10.getString("order_sn");
                String title10 = extobj10.getString("title");

                values.put("ordersn",ordersn10);
                values.put("title",title10);
                values.put("avatar",extobj10.getString("avatar"));
                break;
            case "11":
                JSONObject extobj11 = JSONObject.parseObject(zhanxinext);
                String ordersn11 = extobj11.getString("order_sn");
                String title11 = extobj11.getString("title");
                String service_name = extobj11.getString("service_name");
                String service_price = extobj11.getString("service_price");
                String avatar = extobj11.getString("avatar");
                values.put("ordersn",ordersn11);
                values.put("title",title11);
                values.put("avatar",avatar);
                values.put("consultprice",service_price);
                values.put("consulttype",service_name);
                break;
        }


        // The row is inserted before listeners are told, so their refresh sees it.
        SqliteUtil.insert(context,  ChatContentProvider.CONTENT_URI2, values);
        notifyOnSystemMsgChanged();
    }

    /**
     * Handles notices. f true sends a noticeback ack. An unread mark is added unless the matching
     * screen is open, a row goes into table 5, and then listeners are told and a notification is
     * posted (see the comment below).
     */
    private void handleSystemMsg(JSONObject objdatas, String datas, SocketTransceiver transceiver, boolean f){
        if (f){
            sendSystemCallback(objdatas.getString("msgtimekey"), transceiver);
        }
        String noticetype = objdatas.getString("noticetype");
        // Notice type "4" keeps its unread marks under a fixed uid; every other type uses
        // ZX_SYSTEM. Each is skipped while its own screen is open.
        if ("4".equals(noticetype)){
            if (!SharedPrefrencesUtil.instance().getIsInAnswerAct()) {
                values.clear();
                values.put("uid", "000000001");
                values.put("tag", uid);
                SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI4, values);
            }
        }else {
            if (!SharedPrefrencesUtil.instance().getIsInSystemAct()) {
                values.clear();
                values.put("uid", NewsFragment1.ZX_SYSTEM);
                values.put("tag", uid);
                SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI4, values);
            }
        }

        String noticecontent = objdatas.getString("content");
        String noticetimestamp = objdatas.getString("timestamp");

        String ext = JSONObject.parseObject(noticecontent).getString("ext");
        SystemInfo systeminfo = JSON.parseObject(noticecontent, SystemInfo.class);

        values.clear();
        values.put("uid", uid);
        values.put("noticetype", noticetype);
        values.put("content", systeminfo.getText());
        values.put("title", systeminfo.getTitle());
        values.put("type", systeminfo.getType());
        values.put("time", ToolUtil.timestamp2StrTime(noticetimestamp));
        // An empty JSON array means there is no link. Any other ext value, object text included,
        // is stored as the url. A missing ext puts a null url.
        if (!"[]".equals(ext)){
            values.put("url", ext);
        }

        SqliteUtil.insert(context, ChatContentProvider.CONTENT_URI5, values);
        // Type "4" notifies Q&A listeners and uses sender "3". Others notify notice listeners and
        // use sender "2", which notifyMsg shows without a name prefix.
        if ("4".equals(noticetype)){
            notifyOnAnswerMsgChanged();
            notifyMsg(context,"3",systeminfo.getText());
        }else{
            notifyOnNoticeMsgChanged();
            notifyMsg(context,"2",systeminfo.getText());
        }

    }

    //离线消息处理,切记回执要在handle方法之后进行
    private void handleOfflineMsg(JSONObject objdatas, SocketTransceiver transceiver){
        // Each package field holds a JSON array of JSON strings; msgpackage is one level deeper,
        // an array of arrays of message strings. A null or "[]" package is skipped. Every message
        // is handled with f false, so no message gets its own ack.
        String msgpackage = objdatas.getString("msgpackage");
        String buildpackage = objdatas.getString("buildpackage");
        String systempackage = objdatas.getString("systempackage");
        String noticepacage = objdatas.getString("noticepackage");
        String packageid = objdatas.getString("packageid");
        if (msgpackage != null && !msgpackage.equals("[]")) {
            List<String> liststring = JSON.parseArray(msgpackage, String.class);
            for (int i = 0; i < liststring.size(); i++) {
               List<String> offlists = JSON.parseArray(liststring.get(i), String.class);
                for (String s : offlists) {
                    JSONObject obj = JSON.parseObject(s);
                    handlePrivateMsg(obj,s,transceiver,false);
                }
            }
            // One more sound per non-empty package, besides any sounds the per-message handlers
            // play.
            playSystemVoice(context);
        }
        if (buildpackage != null && !buildpackage.equals("[]")){
            List<String> liststring = JSON.parseArray(buildpackage,String.class);
            for (int i= 0; i< liststring.size(); i++){
                JSONObject obj = JSON.parseObject(liststring.get(i));
                handleBuildMsg(obj, liststring.get(i), transceiver, false);
            }
            playSystemVoice(context);
        }
        if (systempackage != null && !systempackage.equals("[]")){
            List<String> liststring = JSON.parseArray(systempackage,String.class);
            L.e("离线：：：："+liststring.get(0));
            for (int i= 0; i< liststring.size(); i++){
                JSONObject obj = JSON.parseObject(liststring.get(i));

                handleOrderMsg(obj, liststring.get(i), transceiver, false);
            }
            playSystemVoice(context);
        }
        if (noticepacage != null && !noticepacage.equals("[]")){
            List<String> liststring = JSON.parseArray(noticepacage,String.class);
            for (int i= 0; i< liststring.size(); i++){
                JSONObject obj = JSON.parseObject(liststring.get(i));
                handleSystemMsg(obj, liststring.get(i), transceiver, false);
            }
            playSystemVoice(context);
            // After the notices, listeners get one extra notice change, on top of the one per
            // notice.
            notifyOnNoticeMsgChanged();
        }


        // A single ack for the whole package is sent last, after the handlers, even when every
        // package was empty. A missing packageid is sent as the text null.
        sendOfflineMessageReturnCommand(packageid, transceiver);
    }

    /**
     * 用户登录发送登录命令
     *
     */
    private void login(JSONObject datas, String uid,SocketTransceiver client) {
        // Reply to the server's "connect" command, echoing the socketfd it assigned. Like every
        // outgoing frame, the JSON body ends with a literal backslash-n and is prefixed with
        // "<N>", where N is Util.getWordCount of the body including that suffix.
        String socketId = datas.getString("socketfd");
        String _login = "{\"cmd\":\"nvlogin\",\"datas\":{\"uid\":\"" + uid +"\",\"socketfd\":\"" + socketId + "\"}}\\n";
        int lenth = Util.getWordCount(_login);
        String login = "<"+lenth+">" + _login ;
        client.send(login);
    }

    /**
     * 发送离线消息命令
     *
     */
    public void sendOffLineMessageConnect(String uid,SocketTransceiver client) {
        // Sent after "nvlogin"; the server answers with an "offlineMessage" command, which
        // handleOfflineMsg processes.
        String _offlinemessage = "{\"cmd\":\"offlineMessage\",\"datas\":{\"uid\":\"" + uid +"\"}}\\n";
        int length = Util.getWordCount(_offlinemessage);
        String offlinemessage = "<"+length+">" + _offlinemessage ;
        client.send(offlinemessage);
    }

    /**
     *
     * 开始发送心跳包命令
     */
    private void startBreakHeartPackage(final SocketTransceiver client){
        // The first beat is sent immediately and then every 5000 ms on the timer's own thread.
        // Each beat reads the uid field at that moment. Starting again overwrites the stored
        // reference, so stopHeartPackage can cancel only the most recently started timer.
        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                sendBreakHeartCommand(uid,client);
            }
        },0,5000);
    }

    /**
     * 停止心跳计时
     */
    public static void stopHeartPackage() {
        // Does nothing before the first start. Timer.cancel may be called again on an already
        // cancelled timer.
        if (timer != null)
            timer.cancel();
    }

    /**
     * 发送心跳命令
     *
     */
    public void sendBreakHeartCommand(String uid, SocketTransceiver client) {
        String _breakheat = "{\"cmd\":\"heartbeat\",\"datas\":{\"uid\":\"" + uid+"\"}}\\n";
        int length = Util.getWordCount(_breakheat);
        String  breakheart = "<"+length+">" + _breakheat;
        client.send(breakheart);
    }

    /**
     * 个人聊天接收消息回执命令
     *
     */
    public void sendMsgCallBackCommand(String msgtimekey,SocketTransceiver client) {
        // Ack for a live private message, carrying its msgtimekey unchanged.
        String _msgcallback = "{\"cmd\":\"msgcallback\",\"datas\":{\"msgtimekey\":\"" + msgtimekey + "\"}}\\n";
        int length = Util.getWordCount(_msgcallback);
        String msgcallback = "<"+length+">"+ _msgcallback;
        client.send(msgcallback);
    }

    /**
     * 接入消息回执
     *
     */
    public void sendBuildmsgCallback(String buildkey, SocketTransceiver client){
        // Ack for a build command, carrying the buildkey from the incoming frame.
        String _buildcallback = "{\"cmd\":\"buildcallback\",\"datas\":{\"buildkey\":\"" + buildkey + "\"}}\\n";
        int length = Util.getWordCount(_buildcallback);
        String buildcallback = "<"+length+">"+ _buildcallback;
        client.send(buildcallback);
    }

    /**
     * 系统消息命令回执
     *
     */
    public void sendOrderMsgCallback(String msgtimekey, SocketTransceiver client){
        // Ack for an order message; the command name sent is "systemback".
        String _systemcallback = "{\"cmd\":\"systemback\",\"datas\":{\"msgtimekey\":\"" + msgtimekey + "\"}}\\n";
        int length = Util.getWordCount(_systemcallback);
        String systemcallback = "<"+length+">"+ _systemcallback;
        client.send(systemcallback);
    }

    public void sendSystemCallback(String msgtimekey, SocketTransceiver client){
        // Ack for a notice; the command name sent is "noticeback".
        String _notice = "{\"cmd\":\"noticeback\",\"datas\":{\"msgtimekey\":\"" + msgtimekey + "\"}}\\n";
        int length = Util.getWordCount(_notice);
        String notice = "<"+length+">"+ _notice;
        client.send(notice);
    }


    /**
     * 离线包返回命令
     *
     * */
    public void sendOfflineMessageReturnCommand(String packageid, SocketTransceiver client){
        // Ack for a whole offline package, sent once after all its messages were handled.
        String _offReturn = "{\"cmd\":\"packagecallback\",\"datas\":{\"packageid\":\"" + packageid + "\"}}\\n";
        int length = Util.getWordCount(_offReturn);
        String offReturn = "<"+length+">"+ _offReturn;
        client.send(offReturn);
    }

    /**
     * 注册监听器在未读个人聊天时获取通知
     * */
    public  void registOnMessageChangedListener(Nova.OnMessageChangedListener listener) {
        // Registering the same listener twice (by equals) keeps a single entry, so it is not
        // called twice per change.
        synchronized (mListeners) {
            if (!mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    /**
     * 解绑监听器
     * */
    public  void unregistOnMessageChangedListener(Nova.OnMessageChangedListener listener) {
        // Removing a listener that is not registered does nothing.
        synchronized (mListeners) {
            if (mListeners.contains(listener)) {
                mListeners.remove(listener);
            }
        }
    }

    /**
     * 有未读消息时发送通知
     * Listeners draw views, so every notification reaches them on the main thread;
     * socket frames arrive on the socket's reader thread.
     * */
    public void notifyOnPrivateMsgChanged(final MessageInfo info) {
        // The lock is held while the listeners are called. A listener must not register or
        // unregister from inside a callback: the same thread re-enters the lock, and changing the
        // list during the for-each throws ConcurrentModificationException.
        UIUtils.runInMainThread(new Runnable() { @Override public void run() {
        synchronized (mListeners) {
            for (Nova.OnMessageChangedListener lis : mListeners) {
                lis.onPrivateMsgChanged(info);
            }
        }
        }});
    }

    public void notifyOnBuildMsgChanged(final String tag, final String type){
        // Passes the partner uid and the consult type from handleBuildMsg.
        UIUtils.runInMainThread(new Runnable() { @Override public void run() {
        synchronized (mListeners) {
            for (Nova.OnMessageChangedListener lis : mListeners) {
                lis.onBuildMsgChanged(tag,type);
            }
        }
        }});
    }

    public void notifyOnSystemMsgChanged(){
        // Fired after each order-message row is stored.
        UIUtils.runInMainThread(new Runnable() { @Override public void run() {
        synchronized (mListeners) {
            for (Nova.OnMessageChangedListener lis : mListeners) {
                lis.onSystemMsgChanged();
            }
        }
        }});
    }

    public void notifyOnNoticeMsgChanged(){
        // Fired after each non-Q&A notice row, and once more after an offline notice package.
        UIUtils.runInMainThread(new Runnable() { @Override public void run() {
        synchronized (mListeners) {
            for (Nova.OnMessageChangedListener lis : mListeners) {
                lis.onNoticeMsgChanged();
            }
        }
        }});
    }

    public void notifyOnAnswerMsgChanged(){
        // Fired after each notice of type "4".
        UIUtils.runInMainThread(new Runnable() { @Override public void run() {
        synchronized (mListeners) {
            for (Nova.OnMessageChangedListener lis : mListeners) {
                lis.onAnswerMsgChanged();
            }
        }
        }});
    }

    public void notifyOnMsgCheck(final String msgtimekey){
        // Passes the msgtimekey that the server confirmed and that handleMsg marked "succeed".
        UIUtils.runInMainThread(new Runnable() { @Override public void run() {
        synchronized (mListeners){
            for (Nova.OnMessageChangedListener lis : mListeners){
                lis.onMsgCheck(msgtimekey);
            }
        }
        }});
    }

    /**
     * 获得发送文字的指令
     * */
    public String getSendTextCommand(String fromuid, String touid, String timestamp, String msgtimekey, String content){
        // Only the text is escaped, through JSON.toJSONString, which also adds its quotes. For
        // example, He said "hi" becomes "He said \"hi\"". The ids, timestamp and key are placed
        // inside quotes as they are. The frame is returned for the caller to send.
        String _sendtext = "{\"cmd\":\"private\",\"datas\":{\"msgtype\":\"text\",\"content\":{\"text\":" + JSON.toJSONString(content) +"},\"fromuid\":\"" + fromuid + "\",\"touid\":\"" + touid + "\",\"timestamp\":\"" + timestamp + "\",\"msgtimekey\":\"" + msgtimekey + "\"}}\\n";
        int length = Util.getWordCount(_sendtext);
        String sendtext = "<"+length+">"+ _sendtext;
        L.w(sendtext);
        return sendtext;
    }

    /*发送服务命令*/
    public String sendServiceCommand(String fromuid, String touid, String timestamp, String msgtimekey, String content){
        // The content is inserted between braces without escaping, so the caller passes the
        // object's members without the outer braces. For example, "id":"5" produces {"id":"5"}. A
        // receiving client stores it with the "service" prefix.
        String _sendservice = "{\"cmd\":\"private\",\"datas\":{\"msgtype\":\"service\",\"content\":{" + content +"},\"fromuid\":\"" + fromuid + "\",\"touid\":\"" + touid + "\",\"timestamp\":\"" + timestamp + "\",\"msgtimekey\":\"" + msgtimekey + "\"}}\\n";
        int length = Util.getWordCount(_sendservice);
        String sendservice = "<"+length+">"+ _sendservice;
        L.w(sendservice);
        return sendservice;
    }


    /**
     * 获取发送图片接口命令
     * */
    public String getUploadPicCommand(String msgtype, String fromuid, String touid, String timestamp, String msgtimekey, String img_original, String img_thumb){
        // imgWidth and imgHeight are always sent as "150" and "200", whatever the actual image
        // size.
        String _upload = "{\"cmd\":\"private\",\"datas\":{\"msgtype\":\"" + msgtype + "\",\"content\":{\"thumbnailUrl\":\"" + img_thumb +"\",\"originPhotoUrl\":\"" + img_original + "\",\"imgWidth\":\"150\",\"imgHeight\":\"200\"},\"fromuid\":\"" + fromuid + "\",\"touid\":\"" + touid + "\",\"timestamp\":\"" + timestamp + "\",\"msgtimekey\":\"" + msgtimekey + "\"}}\\n";
        int length = Util.getWordCount(_upload);
        String upload = "<"+length+">"+ _upload;
        L.w("uploadimg--"+upload);
        return upload;

    }

    /*发送音频指令*/
    public String getUploadVoiceCommand(String msgtype, String fromuid, String touid, String timestamp, String msgtimekey, String voiceurl, String voiceduration){
        // Voice URL and duration are sent as quoted strings; msgtype is supplied by the caller,
        // and uploadVoice passes "voice".
        String _upload = "{\"cmd\":\"private\",\"datas\":{\"msgtype\":\"" + msgtype + "\",\"content\":{\"voiceurl\":\"" + voiceurl +"\",\"voiceduration\":\"" + voiceduration + "\"},\"fromuid\":\"" + fromuid + "\",\"touid\":\"" + touid + "\",\"timestamp\":\"" + timestamp + "\",\"msgtimekey\":\"" + msgtimekey + "\"}}\\n";
        int length = Util.getWordCount(_upload);
        String upload = "<"+length+">"+ _upload;
        return upload;
    }

    //上传完成获取上传链接，然后调用socket接口发送链接
    private String img_original,img_thumb;
    /**
     * Display prefix written by notifyMsg and by its nickname callback; shared across calls.
     */
    private String name;
    private String send;
    public void uploadImg(String path, final String touid, final String msgtimekey, final SocketTransceiver transceiver) {
        Util.getimage(context, path);
        // POSTs the image bytes with the message key and the uid field, which is set only by
        // handleMsg, so at least one frame must have been handled first. On success the returned
        // URLs go into an "image" frame with a new send-time timestamp. On error, rows are marked
        // "failed" through updateIssend.
        params =new RequestParams(Contants.UPLOAD_IMAG);
        params.addParameter("img", ImageUtil.imgByte(Util.getimage(context,path)));
        params.addParameter("msgkey",msgtimekey);
        params.addParameter("uid",uid);
        RequestUtil.requestPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e("上传成功" + result.toString());
                String datas = ErrCodeParser.parseErrCode(result);
                // ErrCodeParser returns null for an unsuccessful reply; then nothing is sent, and
                // the local row is not marked failed either.
                if (datas != null) {

                    img_original = JSONObject.parseObject(datas).getString("img_original");
                    img_thumb = JSONObject.parseObject(datas).getString("img_thumb");
                    L.e("img_original:" + img_original + "    img_thumb:" + img_thumb);
                    send = getUploadPicCommand("image", uid, touid, String.valueOf(ToolUtil.getTimestamp()), msgtimekey, img_original, img_thumb);
                    transceiver.send(send);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                values.clear();
                values.put("issend", "failed");
                SqliteUtil.updateIssend(context, ChatContentProvider.CONTENT_URI, values);
                L.e("上传失败图片" + ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                L.e("oncancelled=--");
            }

            @Override
            public void onFinished() {

            }
        });

    }

    /*上传音频*/
    public void uploadVoice(String path, final String touid, final String msgtimekey,final SocketTransceiver transceiver, final String voicetime) {

        // Sends the voice file from Util.voiceTostr(path) with the message key and the uid field.
        // On success, the returned voice URL and the caller's duration go out as a "voice" frame.
        vparams =new RequestParams(Contants.UPLOAD_VOICE);
        vparams.addParameter("voice", Util.voiceTostr(path));
        vparams.addParameter("msgkey",msgtimekey);
        vparams.addParameter("uid",uid);
        RequestUtil.requestPost(vparams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                L.e("上传成功voice" + s.toString());
                String datas = ErrCodeParser.parseErrCode(s);
                // A null datas means the server rejected the upload; nothing is sent.
                if (datas != null) {
                    String voices = JSONObject.parseObject(datas).getString("voice");
                    String sendVoice = getUploadVoiceCommand("voice", uid, touid, String.valueOf(ToolUtil.getTimestamp()), msgtimekey, voices, voicetime);
                    transceiver.send(sendVoice);
                }
            }

            // As with images, a failed upload marks the message as issend "failed".
            // Cancellations leave the local voice row unchanged.
            @Override
            public void onError(Throwable throwable, boolean b) {
                values.clear();
                values.put("issend", "failed");
                SqliteUtil.updateIssend(context, ChatContentProvider.CONTENT_URI, values);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    /**
     * A new MediaPlayer plays the default notification sound on each call and is released when it
     * completes. If the source cannot be opened, the IOException is only logged and no sound plays.
     */
    private void playSystemVoice (Context ct){

        // Resolves the user's current default notification sound each time rather than a bundled
        // file.
        Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        MediaPlayer mp = new MediaPlayer();
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                player.release();
            }
        });
        try {
            mp.setDataSource(ct, notification);
            mp.prepare();
            mp.start();
        } catch (IOException e) {
            mp.release();
            e.printStackTrace();
        }
    }

    //判断应用是否运行在后台
    public static boolean isBackground(Context context) {
        // Finds this app's process by package name and reports background unless its importance is
        // exactly IMPORTANCE_FOREGROUND; for example, IMPORTANCE_VISIBLE counts as background. If
        // no process matches, the result is false.
        boolean isBackground = false;

        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

        for(ActivityManager.RunningAppProcessInfo appProcess : appProcesses){
            if(appProcess.processName.equals(context.getPackageName())){
                if(appProcess.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    isBackground = true;
                }else{
                    isBackground = false;
                }
                break;
            }
        }

        return isBackground;
    }

    private void openNotification(Intent intent){
        // Shows a heads-up with a custom layout and fixed texts. The PendingIntent uses request
        // code 11 with FLAG_UPDATE_CURRENT, so repeated calls reuse one intent slot and update its
        // extras.
        PendingIntent pendingIntent = PendingIntent.getActivity
                (UIUtils.getContext(), 11, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        final HeadsUpManager headsUpManager = HeadsUpManager.getInstant(UIUtils.getContext());
        View view = View.inflate(UIUtils.getContext(), R.layout.custom_notification, null);

        final TextView title = (TextView) UIUtils.bind(view, R.id.tv_title);
        final TextView content = (TextView)UIUtils.bind(view,R.id.tv_content);
        title.setText("红岩天书");
        content.setText("你有一项服务被人顶了");
        view.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(UIUtils.getContext(), MainActivity.class);
                // NEW_TASK is required because the activity is started from the application
                // context rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                UIUtils.getContext().startActivity(intent);
                headsUpManager.cancel();
            }
        });

        HeadsUp headsUp = new HeadsUp.Builder(UIUtils.getContext())
                .setContentTitle("占心")
                .setSmallIcon(R.mipmap.zhanxin)
                .setContentIntent(pendingIntent)
                .setContentText("这个是自定义通知")
                .buildHeadUp();
        headsUp.setCustomView(view);
        // code++ gives each heads-up its own id so that it does not replace the previous one.
        headsUpManager.notify(code++, headsUp);
    }

    /**
     *
     * @param context
     * @param uid
     * @param text
     * 通知，uid为1，2，3时为系统消息类型，其他为普通聊天类型
     */
    public void notifyMsg(final Context context, final String uid, final String text) {
        // Sender "1" shows the order prefix followed by the text, while "2" and "3" show the text
        // alone. Any other value is treated as a user id, and that user's nickname is fetched
        // before posting "nickname：text".
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        if ("1".equals(uid)){
            name = "订单消息：";
            notifymsg(context, name+text);
        }else if ("2".equals(uid)){
            name = "系统通知：";
            notifymsg(context, text);
        }else if ("3".equals(uid)){
            name = "问答通知：";
            notifymsg(context, text);
        }else {
            // Asynchronous: the notification appears only after the nickname request succeeds with
            // non-null datas. An error, a cancellation or a rejected reply posts nothing.
            RequestParams params = new RequestParams(Contants.AVATAR_NAME);
            params.addBodyParameter("uid", uid);
            RequestUtil.requestPost(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String s) {
                    String datas = ErrCodeParser.parseErrCode(s);
                    if (datas != null) {
                        name = JSONObject.parseObject(datas).getString("user_nickname");
                        notifymsg(context, name + "：" + text);
                    }
                }

                @Override
                public void onError(Throwable throwable, boolean b) {

                }

                @Override
                public void onCancelled(CancelledException e) {

                }

                @Override
                public void onFinished() {

                }
            });
        }
    }
    private void notifymsg(Context context, String text){
        // High priority with DEFAULT_ALL plays the default sound, vibration and lights.
        // Auto-cancel removes the notification when tapped.
        final NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.mipmap.zhanxin)
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setContentTitle("占心")
                        .setContentText(text);
        mBuilder.setAutoCancel(true);

        Intent resultIntent = new Intent(context, MainActivity.class);
        // Tapping opens MainActivity. Request code 0 with FLAG_UPDATE_CURRENT reuses the same
        // PendingIntent on every call.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 0 is used for every call, so each new message replaces the one already
        // shown instead of stacking.
        mNotificationManager.notify(0, mBuilder.build());
    }
}
