// Stand-in for ShareSDK: no network; platforms answer in process (see Platform).
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static Context context;

    public static void initSDK(Context c) {
        context = c;
    }

    public static void stopSDK(Context c) {
    }

    /**
     * Ignored here; in ShareSDK, true clears cookies when authorizing.
     */
    public static void removeCookieOnAuthorize(boolean remove) {
    }

    public static Platform getPlatform(String name) {
        if (QQ.NAME.equals(name)) {
            return new QQ(context);
        } else if (QZone.NAME.equals(name)) {
            return new QZone(context);
        } else if (Wechat.NAME.equals(name)) {
            return new Wechat(context);
        } else if (SinaWeibo.NAME.equals(name)) {
            return new SinaWeibo(context);
        }
        return null;
    }
}
