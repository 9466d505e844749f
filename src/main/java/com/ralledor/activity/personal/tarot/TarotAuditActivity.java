/*
 * Fetches a page address from the server with a POST carrying the stored uid, token, device id and
 * "android", then loads that address into a WebView that has JavaScript and DOM storage turned on.
 * loadDatas posts the parameters that initParams builds, so initParams has to run first. After
 * that the page controls the screen through the addresses it navigates to: a URL containing
 * "quit_webview" closes the activity, and one containing "go_to_question" opens MainActivity with
 * 1 and then closes.
 */
package com.ralledor.activity.personal.tarot;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.Util;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tarotaudit)
public class TarotAuditActivity extends BaseActivity {
    @ViewInject(R.id.wv)
    private WebView wv;

    /**
     * Built once in initParams and reused unchanged by each loadDatas call.
     */
    private RequestParams getUrlParams;

    @Override
    protected void initParams() {
        getUrlParams = new RequestParams(Contants.GETURL);
        getUrlParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        getUrlParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        getUrlParams.addBodyParameter("mobile_id", Util.getDeviceId());
        getUrlParams.addBodyParameter("mobile_type", "android");

        // Scripts and DOM storage are turned on so the loaded page's own logic can run.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());
        // The custom client routes every navigation through shouldOverrideUrlLoading, where the
        // page's exit signals are caught.
        wv.setWebViewClient(new MyWebViewClient());

    }

    @Override
    protected void loadDatas() {
        RequestUtil.requestPost(getUrlParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // When parseErrCode yields nothing that parses to a JSON object, the method
                // returns early and the WebView stays empty.
                String res = ErrCodeParser.parseErrCode(result);
                JSONObject jsonObject = JSON.parseObject(res);
                if (jsonObject == null) {
                    return;
                }
                // The page address is read from the "examination" field of the response payload.
                String url = jsonObject.getString("examination");
                Log.d("11111111111", url);
                wv.loadUrl(url);
            }
        });
    }


    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both checks are substring matches on the whole URL, and "quit_webview" is tested
            // first. Returning false lets the WebView go on loading the URL itself, even when
            // finish() has been called.
            if (url.contains("quit_webview")) {
                finish();
            } else if (url.contains("go_to_question")) {
                MainActivity.actionStart(context, 1);
                finish();
            }
            return false;
        }

        /**
         * Only delegates to the base class; no extra page-start handling.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }

}
