// Stand-in for the mingle HeadsUp library: posts each HeadsUp as an ordinary notification
// (the custom View cannot go into a notification) and cancels the last one.
package com.mingle.headsUp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

public class HeadsUpManager {
    private static final String CHANNEL_ID = "headsup";
    private static HeadsUpManager sInstance;
    private final Context mContext;
    private final NotificationManager mManager;
    private int mLastId = -1;

    private HeadsUpManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            mManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知",
                    NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public static synchronized HeadsUpManager getInstant(Context context) {
        if (sInstance == null) {
            sInstance = new HeadsUpManager(context);
        }
        return sInstance;
    }

    public void notify(int id, HeadsUp headsUp) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setContentTitle(headsUp.title)
                .setContentText(headsUp.text)
                .setSmallIcon(headsUp.smallIcon)
                .setContentIntent(headsUp.contentIntent)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true);
        mManager.notify(id, builder.build());
        mLastId = id;
    }

    public void cancel() {
        if (mLastId != -1) {
            mManager.cancel(mLastId);
            mLastId = -1;
        }
    }
}
