// Stand-in for ShareSDK's OnekeyShare: show answers the callback with onCancel on the main looper.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

public class OnekeyShare {
    private PlatformActionListener callback;

    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
    }

    public void setTitleUrl(String url) {
    }

    public void setText(String text) {
    }

    public void setImagePath(String path) {
    }

    public void setUrl(String url) {
    }

    public void setCallback(PlatformActionListener l) {
        callback = l;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback c) {
    }

    /**
     * Shows no share menu, unlike OnekeyShare, and does nothing at all when no callback was set.
     */
    public void show(Context context) {
        final PlatformActionListener l = callback;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                l.onCancel(null, Platform.ACTION_SHARE);
            }
        });
    }
}
