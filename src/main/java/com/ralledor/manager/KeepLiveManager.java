/*
 * Keeps the chat link alive in several ways: a periodic job that runs KeepLiveService, a receiver
 * that finishes KeepLiveActivity when the screen turns on and starts it when the screen turns off,
 * promotion of services to the foreground, and a ten-minute timer whose ticks make ChatService
 * drop its socket. The activity reference is a static field that the receiver and the activity
 * share through setKeepLiveActivity and getKeepLiveActivity. Timer ticks are posted to a static
 * Handler, so the disconnect runs on that handler's looper and not on the timer thread.
 * stopTimeTask undoes initTimeTaskForChatService.
 */
package com.ralledor.manager;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.ralledor.activity.KeepLiveActivity;
import com.ralledor.application.BaseApplication;
import com.ralledor.service.ChatService;
import com.ralledor.service.KeepLiveService;

import java.util.Timer;
import java.util.TimerTask;

public class KeepLiveManager {

    /**
     * 保活Activity
     */
    public static KeepLiveActivity activity;

    /**
     * Self overwrites this on every call. The scheduler, timer and task fields belong to each
     * instance, so a stop call only affects what that same instance started.
     */
    private static KeepLiveManager manager = null;

    /**
     * {@link JobScheduler} -- api >= {@link android.os.Build.VERSION_CODES#LOLLIPOP}
     */
    private JobScheduler scheduler;

    /**
     * 定时断开socket
     */
    public Timer timer;
    public TimerTask task;
    /**
     * The message code that the timer task sends and the handler matches.
     */
    private static final int TIMEER_TICK = 1;

    private KeepLiveManager() {

    }

    /**
     * 每次调用都创建新的实例
     */
    public static KeepLiveManager Self() {
        manager = new KeepLiveManager();
        return manager;
    }

    /**
     * 获取广播
     */
    public static KeepLiveReceiver getKeepLiveReceiver() {
        return new KeepLiveReceiver();
    }

    /**
     * 保存Activity的实例
     */
    public static void setKeepLiveActivity(KeepLiveActivity act) {
        activity = act;
    }

    /**
     * 获取Activity的实例
     */
    public static KeepLiveActivity getKeepLiveActivity() {
        return activity;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void startJobScheduler() {
        int JobId = 1;
        // Job id 1 ties this schedule to the cancel(1) in stopJobScheduler. Scheduling again with
        // the same id replaces the earlier job.
        JobInfo.Builder builder = new JobInfo.Builder(JobId, new ComponentName(BaseApplication.applicationContext, KeepLiveService.class));
        builder.setPeriodic(10);
        // Keeps the job scheduled across device reboots.
        builder.setPersisted(true);
        scheduler = (JobScheduler) BaseApplication.applicationContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        scheduler.schedule(builder.build());
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void stopJobScheduler() {
        // scheduler is set only by startJobScheduler on this same instance; when it is null,
        // nothing is cancelled.
        if (scheduler != null)
            scheduler.cancel(1);
    }

    /**
     * 设置Service为前台服务
     */
    public void setForeground(Service keepliveservice, Service innerservice) {
        // Only one service is promoted. keepliveservice is used when it is given; otherwise
        // innerservice is promoted with the same notification id 1 and then stopped at once.
        if (keepliveservice != null) {
            keepliveservice.startForeground(1, new Notification());
        } else {
            if (innerservice != null) {
                innerservice.startForeground(1, new Notification());
                innerservice.stopSelf();
            }
        }
    }


    /**
     * 广播监听屏幕开启关闭
     */
    public static class KeepLiveReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // 屏幕点亮
            if (action.equals(Intent.ACTION_SCREEN_ON)) {
                if (getKeepLiveActivity() != null) {
                    // 结束保活Activity
                    getKeepLiveActivity().finish();
                }
            }
            // 屏幕锁屏
            else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                // 启动保活Activity
                KeepLiveActivity.startKeepLiveActivity(context);
            }
        }
    }

    public void initTimeTaskForChatService() {
        // The null check stops repeat calls from adding a second timer until stopTimeTask clears
        // the field.
        if (timer == null) {
            timer = new Timer();
            task = new TimerTask() {
                @Override
                public void run() {
                    handler.sendEmptyMessage(TIMEER_TICK);
                }
            };
            // The first tick comes after ten minutes (600000 ms), then one every ten minutes, and
            // each tick drops the chat socket.
            timer.scheduleAtFixedRate(task, 10 * 60 * 1000, 10 * 60 * 1000);
        }
    }

    public void stopTimeTask() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMEER_TICK:
                    ChatService.disconnectSocket();
                    break;
            }
        }
    };
}
