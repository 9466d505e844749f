/*
 * Keeps the app's chat TCP connection. Each start command replaces the static TcpClient, asks the
 * server for a host and port over HTTP, and connects to them. The client, address, connection flag
 * and listener list are all static, so the static send, upload and connect helpers act on
 * whichever client the latest start built. Socket events update isConnect, notify registered
 * ISocketListeners and post to the static handler, which clears the Nv login flag and reconnects
 * to the last address while the user is logged in. Incoming text is passed to ChatManager.
 */
package com.ralledor.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.listeners.Nova;
import com.ralledor.manager.ChatManager;
import com.ralledor.request.RequestUtil;
import com.ralledor.socket.SocketTransceiver;
import com.ralledor.socket.TcpClient;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ChatService extends Service {


    private static TcpClient client;
    private static ChatManager manager;

    private static String host;
    private static String port;
    /**
     * Set true by onConnect and false on connect failure, disconnect or address error; send checks
     * it before writing.
     */
    private static boolean isConnect = false;

    public static final int CHAT_DISCONNECT = 0;
    /**
     * Handler message codes for a dropped link and a failed connect; both lead to a reconnect.
     */
    public static final int CHAT_CONNECT_FAILD = -1;

    public static void startChatService(Context ct){

        Intent intent = new Intent(ct,ChatService.class);

        ct.startService(intent);

    }

    @Override
    public void onCreate() {

        super.onCreate();

        // manager is static and is shared by the static upload helpers. It is set here, before the
        // first start command arrives.
        manager = ChatManager.getChatManager();

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The previous client is kept so it can be disconnected after the new one takes its place.
        TcpClient old = client;
        client = new TcpClient() {
            @Override
            public void onConnect(SocketTransceiver transceiver) {

                //连接建立
                isConnect = true;
                notifySocketConnect();
            }

            @Override
            public void onConnectFailed() {
            	//连接失败，通知连接断开
                isConnect = false;
                notifySocketDisconnect();

                handler.sendEmptyMessage(CHAT_CONNECT_FAILD);
            }

            @Override
            public void onReceive(SocketTransceiver transceiver, String s) {

                manager.handleMsg(s,transceiver);
            }

            @Override
            public void onDisconnect(SocketTransceiver transceiver) {
                // Once a newer client has been assigned, a disconnect from the replaced one is
                // ignored. This way closing the old client does not mark the link down or start a
                // reconnect.
                if (this != client) {
                    return;
                }
            	//连接断开
                isConnect = false;
                notifySocketDisconnect();
                handler.sendEmptyMessage(CHAT_DISCONNECT);
            }
        };
        // client already points at the new instance here, so the old client's onDisconnect returns
        // at the identity check.
        if (old != null) {
            old.disconnect();
        }

        RequestParams params = new RequestParams(Contants.GET_HOSTADDRESS);
        RequestUtil.requestPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // When the parser yields null, no connect is attempted and no retry is scheduled.
                String datas = ErrCodeParser.parseErrCode(s);
                if (datas != null) {
                    host = JSONObject.parseObject(datas).getString("host");
                    // port arrives as a string and is parsed on each connect; a non-numeric value
                    // makes Integer.valueOf throw NumberFormatException.
                    port = JSONObject.parseObject(datas).getString("port");
                    L.e("host:::" + host + "  " + port);
                    client.connect(host, Integer.valueOf(port));
                }
            }

            // Without an address no connection is made: the socket is reported down, and the
            // service asks again after a pause while the user is still logged in.
            @Override
            public void onError(Throwable throwable, boolean b) {
                isConnect = false;
                notifySocketDisconnect();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (SharedPrefrencesUtil.instance().getIsLogin()) {
                            startChatService(ChatService.this);
                        }
                    }
                }, TcpClient.RETRY_DELAY);
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });

        return super.onStartCommand(intent, START_STICKY, startId);
    }



    public static void send(String msg){
        // A message is dropped silently unless the Nv login flag is set and a connection is up.
        if (SharedPrefrencesUtil.instance().getNvLogin() && isConnect){
            client.getTransceiver().send(msg);
        }
    }

    public static void sendPicAndVoice(String path,String touid,String msgtimekey,String voicetime){
        if (SharedPrefrencesUtil.instance().getNvLogin() ){

            // A path ending in .amr is uploaded as voice together with its duration; every other
            // path is uploaded as an image. Unlike send, this does not check isConnect.
            if (path.endsWith(".amr")){
                manager.uploadVoice(path,touid,msgtimekey,client.getTransceiver(),voicetime);
            }else {
                manager.uploadImg(path,touid,msgtimekey,client.getTransceiver());
            }
        }
    }

    public static void disconnectSocket(){
        if (client != null) {
            client.disconnect();
        }
    }

    public static void connectSocket() {
        if (client != null) {
            // Reuses the host and port from the last successful address lookup.
            client.connect(host, Integer.valueOf(port));
        }
    }

    public static TcpClient getClient() {
        return client;
    }


    /**
     * Both codes take the same path: the Nv login flag is cleared and, while the user is logged
     * in, the current client reconnects to the last address straight away, with no delay.
     */
    public static Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case CHAT_CONNECT_FAILD:
                    L.e("连接失败");
                    SharedPrefrencesUtil.instance().setNvLogin(false);
                    if (SharedPrefrencesUtil.instance().getIsLogin()){
                        client.connect(host,Integer.valueOf(port));
                    }

                    break;

                case CHAT_DISCONNECT:
                    L.e("连接断开");
                    SharedPrefrencesUtil.instance().setNvLogin(false);
                    if (SharedPrefrencesUtil.instance().getIsLogin()){
                        client.connect(host,Integer.valueOf(port));
                    }
                    break;

            }

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // client is static, so this closes whichever client the latest start command created.
        client.disconnect();

    }

    public static void unregistSocketListener(Nova.ISocketListener lis) {

        // All access to the listener list synchronizes on the list itself, so a register or
        // unregister from another thread waits for a running notify loop to finish.
        synchronized (mlisteners) {
            if (mlisteners.contains(lis)) {
                mlisteners.remove(lis);
            }
        }
    }


    private static List<Nova.ISocketListener> mlisteners = new ArrayList<Nova.ISocketListener>();

    public static void registSocketListener(Nova.ISocketListener lis) {

        synchronized (mlisteners) {
            // The contains check keeps a listener from being added twice, so it is told once per
            // event.
            if (!mlisteners.contains(lis)) {
                mlisteners.add(lis);
            }
        }
    }


    /**
     * Called from the TcpClient callbacks and from the address-error path. Listeners run on the
     * calling thread while the list lock is held.
     */
    public void notifySocketDisconnect() {

        synchronized (mlisteners) {
            for (Nova.ISocketListener lis : mlisteners) {
                lis.onSocketDisconnect();
            }
        }
    }

    public void notifySocketConnect() {

        synchronized (mlisteners) {
            for (Nova.ISocketListener lis : mlisteners) {
                lis.onSocketConnected();
            }
        }
    }
}
