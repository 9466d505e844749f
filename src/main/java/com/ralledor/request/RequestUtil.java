/*
 * Static helpers that send asynchronous xUtils HTTP requests after stamping shared identity data
 * onto the given RequestParams. The requestPost/requestGet calls and their WithToken variants add
 * platform, channel and version as request parameters. The n-prefixed, PUT and DELETE calls put
 * uid, token, version, platform, channel and device id into headers instead. Each helper sets the
 * method, adds its data, logs the string parameters and then dispatches to the caller's callback.
 * The caller's params object is changed in place.
 */
package com.ralledor.request;

import android.os.Environment;

import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.StatisticsUtil;
import com.ralledor.utils.Util;
import com.ralledor.utils.VersionUtil;

import java.io.File;
import java.util.Collection;

import org.xutils.common.Callback;
import org.xutils.common.util.KeyValue;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class RequestUtil {

    /**
     * Platform, channel and version travel as parameters here, with no uid or token.
     */
    public static void requestPost(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.POST);
        addCommomParam(params);
        printRequestParams(params);
        x.http().post(params, callback);

    }

    public static void requestGet(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.GET);
        addCommomParam(params);
        printRequestParams(params);
        x.http().get(params, callback);
    }

    public static void requestPostWithToken(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.POST);
        // uid and token come from saved preferences and are sent as parameters here, in front of
        // the common ones.
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        addCommomParam(params);
        printRequestParams(params);
        x.http().post(params, callback);

    }

    public static void requestGetWithToken(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.GET);
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        addCommomParam(params);
        printRequestParams(params);
        x.http().get(params, callback);
    }


    /**
     * Header-based variant: identity fields go into headers and no common parameters are added.
     */
    public static void nRequestGet(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.GET);
        addCommonHeader(params);
        printRequestParams(params);
        x.http().get(params, callback);
    }


    public static void nRequestPost(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.POST);
        addCommonHeader(params);
        printRequestParams(params);
        x.http().post(params, callback);
    }


    /**
     * 新接口更新请求
     */
    public static void requestPut(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.PUT);
        addCommonHeader(params);
        printRequestParams(params);
        // Dispatches through the generic request entry, passing the method explicitly as well as
        // setting it on params.
        x.http().request(HttpMethod.PUT, params, callback);
    }

    public static void requestDelete(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.DELETE);
        addCommonHeader(params);
        printRequestParams(params);
        x.http().request(HttpMethod.DELETE , params, callback);

    }


    /**
     * 在header中添加通用参数
     */
    private static void addCommonHeader(RequestParams params) {
        // The app version is sent as the appversion header here, while addCommomParam names the
        // same value apiversion.
        params.addHeader("uid", SharedPrefrencesUtil.instance().getUid());
        params.addHeader("token", SharedPrefrencesUtil.instance().getToken());
        params.addHeader("appversion", VersionUtil.getAppVersionName());
        params.addHeader("operate_system", "Android");
        params.addHeader("source", StatisticsUtil.getChannelName());
        params.addHeader("idfa", Util.getDeviceId());
    }

    /**
     * 添加通用参数
     */
    private static void addCommomParam(RequestParams params) {
        // Uses the same platform and channel values as the headers, but without uid, token or
        // device id.
        params.addParameter("operate_system", "Android");
        params.addParameter("source", StatisticsUtil.getChannelName());
        params.addParameter("apiversion", VersionUtil.getAppVersionName());

    }


    private static void printRequestParams(RequestParams params) {
        // Only a null check; every caller has already used params before this point.
        if (params == null) {
            return;
        }

        // Only string parameters are logged, so headers and file bodies never show up in the log.
        Collection<KeyValue> stringParams = params.getStringParams();
        L.printCollection(stringParams);

    }

    public static void requestDoloadFile(String url, Callback.ProgressCallback<File> callback) {
        // Every download targets the same nova.apk at the external storage root.
        String downloadPath = Environment.getExternalStorageDirectory() + "/nova.apk";
        RequestParams requestParams = new RequestParams(url);
        // Auto-resume lets an interrupted download continue from the partly saved file at that
        // path.
        requestParams.setAutoResume(true);
        requestParams.setSaveFilePath(downloadPath);
        x.http().get(requestParams, callback);

    }

    /**
     * Sends params as given, with no common parameters or headers, only logging.
     */
    public static void requestHomePost(RequestParams params, Callback.CommonCallback<String> callback) {
        params.setMethod(HttpMethod.POST);
        printRequestParams(params);
        x.http().post(params, callback);
    }
}
