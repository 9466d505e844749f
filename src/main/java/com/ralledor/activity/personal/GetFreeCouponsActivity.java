/*
 * Fetches two links from Contants.GETURL using the uid, token and device id, then loads
 * myInvitationCode into a WebView. Every link the page opens is intercepted. One address opens the
 * terms screen with WebRuleActivity; any other opens a share through ToolUtil.showShare with
 * shareInvitationCode. The loading dialog covers the request and each page load.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.Util;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_get_free_coupons)
public class GetFreeCouponsActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.wv_coupons)
    private WebView wvCoupons;
    private RequestParams getUrlParams;
    /**
     * Filled from the GETURL reply: myInvitationCode is loaded as the page address, and
     * shareInvitationCode is passed to showShare.
     */
    private String shareInvitationCode;
    private String myInvitationCode;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("免费拿优惠券");
        // The loaded page needs JavaScript and DOM storage turned on.
        wvCoupons.getSettings().setJavaScriptEnabled(true);
        wvCoupons.getSettings().setDomStorageEnabled(true);//启用DOM存储
        WebChromeClient wvcc = new WebChromeClient();
        if (!(wvCoupons instanceof WebView)) {
            wvCoupons.setWebChromeClient(wvcc);
        } else {
            VdsAgent.setWebChromeClient(wvCoupons, wvcc);
        }
        wvCoupons.setWebViewClient(new MyWebViewClient());
        // Shown before the request and dismissed in its callback. onPageStarted shows it again
        // while the page loads.
        dialogLoading.show();
        getUrlParams = new RequestParams(Contants.GETURL);
        getUrlParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        getUrlParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        getUrlParams.addBodyParameter("mobile_id", Util.getDeviceId());
        RequestUtil.requestPost(getUrlParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // When parseErrCode gives null, the parsed object is null too, and the method only
                // closes the dialog, leaving the WebView blank.
                JSONObject jsObject = JSON.parseObject(ErrCodeParser.parseErrCode(result));
                if (jsObject == null) {
                    dialogLoading.dismiss();
                    return;
                }
                shareInvitationCode = jsObject.getString("shareInvitationCode");
                myInvitationCode = jsObject.getString("myInvitationCode");
                wvCoupons.loadUrl(myInvitationCode);
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * Left empty because initParams already starts the request and the page load.
     */
    @Override
    protected void loadDatas() {

    }

    public static void actionStart(Context context) {
        context.startActivity(new Intent(context, GetFreeCouponsActivity.class));
    }

    @Event(R.id.img_top_back)
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            default:
                break;
        }

    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Returns true so the WebView never follows a link itself; only the terms address matched
         * below opens the terms screen, and every other link opens the share.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.equals("http://app.service.example/index.php/Api/Index/couponIntro.html")) {
                WebRuleActivity.actionStart(GetFreeCouponsActivity.this, "条款与条件", "http://app.service.example/index.php/Api/index/couponIntro");
            } else {
                // The share title starts with the user's stored nickname.
                ToolUtil.showShare(GetFreeCouponsActivity.this, SharedPrefrencesUtil.instance().getNick() + "给你发优惠券啦！快上占心领取啦！", shareInvitationCode, "上占心，测星座，问运势，卜姻缘。首次问占免费！！！还有更多优惠券等你拿哦。");
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Paired with onPageFinished, so each page load shows the dialog and then dismisses
            // it.
            dialogLoading.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialogLoading.dismiss();
        }
    }

}
