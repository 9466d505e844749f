/*
 * Reports usage to the backend: the install channel through uploadChannelInfo, and named user
 * actions through uploadUserBehavior. Each is sent as a POST carrying the uid and token saved in
 * SharedPrefrencesUtil. Behaviour uploads stop after three successes, counted in preferences so
 * the cap persists across restarts. Both requests go through RequestUtil and only log their
 * outcome.
 */
package com.ralledor.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ralledor.application.NovaApplication;
import com.ralledor.common.Contants;
import com.ralledor.request.RequestUtil;
import com.umeng.analytics.AnalyticsConfig;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 用户行为统计
 */
public class StatisticsUtil {

    /**
     * These labels are sent verbatim as the behavior parameter, so changing the text changes what
     * the server receives.
     */
    public static final String BEHAVIOR_CLICK_TAB_HOME = "点击首页tab";
    public static final String BEHAVIOR_CLICK_TAB_MESSAGE = "点击消息tab";
    public static final String BEHAVIOR_CLICK_TAB_QUESTION = "点击问答tab";
    public static final String BEHAVIOR_CLICK_TAB_ME = "点击我tab";

    public static final String BEHAVIOR_CLICK_TOPIC = "点击专题";
    public static final String BEHAVIOR_CLICK_BANNER = "点击banner";
    public static final String BEHAVIOR_CLICK_TOOL = "点击小工具";
    public static final String BEHAVIOR_SEARCH_TAROT = "点击搜索";
    public static final String BEHAVIOR_FILTER_TAROT = "点击筛选";

    /**
     * Asks the analytics library for this build's channel; uploadChannelInfo uses this method, not
     * getChannelName.
     */
    public static String getChannelName2() {
        String channel = AnalyticsConfig.getChannel(NovaApplication.getInstance());
        return channel;
    }

    /**
     * 获取渠道信息
     *
     * @return
     */
    public static String getChannelName() {
        // Reads the UMENG_CHANNEL entry from the manifest meta-data. A missing package, missing
        // meta-data or empty value all end as "Unknown".
        String channelName = null;
        try {
            Context context = NovaApplication.getInstance();
            PackageManager packageManager = null;
            ApplicationInfo applicationInfo = null;
            packageManager = context.getPackageManager();
            if (null != packageManager) {
                applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (null != applicationInfo && applicationInfo.metaData != null) {
                    Object channelValue = applicationInfo.metaData.get("UMENG_CHANNEL");
                    // Non-string values, such as a number, are turned into text by string
                    // concatenation.
                    channelName = channelValue == null ? null : "" + channelValue;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(channelName) ? "Unknown" : channelName;
    }


    /**
     * 统计用户渠道信息
     */
    public static void uploadChannelInfo() {
        // Contants.USER_SOURCE is the endpoint; the channel goes in source, and the device id from
        // Util goes in the idfa field.
        RequestParams params = new RequestParams(Contants.USER_SOURCE);
        String channelName = getChannelName2();
        L.e("=========== 统计用户渠道信息, channelName = " + channelName);

        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addParameter("source", channelName);
        params.addParameter("operate_system", "Android");
        params.addParameter("idfa", Util.getDeviceId());

        // The outcome is only logged: nothing is retried or saved, so a failed upload leaves no
        // trace but the log line.
        RequestUtil.requestPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e(" ============================ uploadChannelInfo onSuccess: " + result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(" ============================ uploadChannelInfo onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 统计用户操作事件
     *
     * @param eventName
     */
    public static void uploadUserBehavior(String eventName) {
        // Upload cap: with a count of 0, 1 or 2 the event is sent. A success at count 2 raises it
        // to 3, and from then on every call returns here without a request. Failures leave the
        // count unchanged, so only successful uploads use up the allowance.
        int statisticsCount = SharedPrefrencesUtil.instance().getStatisticsCount();
        L.e("=========== 统计用户操作事件, statisticsCount = " + statisticsCount);

        if (statisticsCount >= 3) {
            L.e("=========== 统计用户操作事件, 不做统计");
            return;
        }

        L.e("=========== 统计用户操作事件,  behavior = " + eventName);

        RequestParams params = new RequestParams("https://api.example/index.php/Api/User/userBehavior");
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addParameter("behavior", eventName);

        RequestUtil.requestPost(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.e(" ============================ uploadUserBehavior onSuccess: " + result);
                // 统计用户次数加1
                int statisticsCount = SharedPrefrencesUtil.instance().getStatisticsCount();
                SharedPrefrencesUtil.instance().setStatisticsCount(++statisticsCount);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.e(" ============================ uploadUserBehavior onError: " + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
