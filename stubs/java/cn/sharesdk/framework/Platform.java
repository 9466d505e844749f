// Stand-in for ShareSDK's Platform: showUser answers onCancel on the main looper, unless a test's
// setNextUser(db values: userID, nickname, icon, unionid...) makes the next one complete.
package cn.sharesdk.framework;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public abstract class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private static final Map<String, PlatformDb> DBS = new HashMap<>();
    private static Map<String, String> nextUser;
    private PlatformActionListener listener;

    public Platform(Context context) {
    }

    public abstract String getName();

    public static void setNextUser(Map<String, String> values) {
        nextUser = values;
    }

    public PlatformDb getDb() {
        synchronized (DBS) {
            PlatformDb db = DBS.get(getName());
            if (db == null) {
                db = new PlatformDb();
                DBS.put(getName(), db);
            }
            return db;
        }
    }

    public boolean isAuthValid() {
        return getDb().getUserId() != null;
    }

    public void removeAccount() {
        getDb().values.clear();
    }

    /**
     * The cookie flag is ignored here and only the stored values are cleared, unlike ShareSDK,
     * which also removes authorization cookies when the flag is true.
     */
    public void removeAccount(boolean removeCookie) {
        removeAccount();
    }

    /**
     * Does nothing here, so the choice between client-app and web authorization has no effect,
     * unlike ShareSDK.
     */
    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public void showUser(String account) {
        final Map<String, String> user = nextUser;
        nextUser = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener == null) {
                    return;
                }
                if (user == null) {
                    listener.onCancel(Platform.this, ACTION_USER_INFOR);
                } else {
                    getDb().values.putAll(user);
                    listener.onComplete(Platform.this, ACTION_USER_INFOR, new HashMap<String, Object>(user));
                }
            }
        });
    }

    public static class ShareParams {

        public void setText(String s) {
        }

        public void setTitle(String s) {
        }

        public void setTitleUrl(String s) {
        }

        public void setImagePath(String s) {
        }

        public void setSite(String s) {
        }

        public void setSiteUrl(String s) {
        }
    }
}
