/*
 * Opens the ShareSDK one-key share dialog. One method shares a title, text and link. The other
 * shares a local image and, for QQ and QQ Zone, strips the text fields so those platforms get only
 * the picture.
 */
package com.ralledor.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

public class ShareSDKUtil {

    public static void onkeyShare(Context context, String title, String url, String music, String path) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle("标题");
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("http://sharesdk.cn");
        // text是分享文本
        oks.setText("我是分享文本");
        // url在微信、微博，Facebook等平台中使用
        oks.setUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(context);
    }


    /**
     * The url argument becomes the share title. path is final because the callback below reads it.
     */
    public static void shareLocalImag(Context context, String url, String music, final String path) {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题，微信、QQ和QQ空间等平台使用
        oks.setTitle(url);
        // titleUrl QQ和QQ空间跳转链接
        oks.setTitleUrl("https://www.baidu.com/");
        // imagePath是图片的本地路径
        oks.setImagePath(path);
        // 去自定义不同平台dialog的执行逻辑
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            // Runs for the platform the user picks. QQ and QQ Zone have text, title and link
            // cleared and the image path set again, while every other platform keeps the values
            // set above.
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    paramsToShare.setImagePath(path);
                } else if (platform.getName().equalsIgnoreCase(QZone.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    // QQ Zone also has its site name and site link cleared.
                    paramsToShare.setSite(null);
                    paramsToShare.setSiteUrl(null);
                    paramsToShare.setImagePath(path);
                }
            }
        });
        // 启动分享GUI
        oks.show(context);
    }
}
