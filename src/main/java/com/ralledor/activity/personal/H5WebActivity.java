/*
 * Opens a URL passed in the intent in a JavaScript-enabled WebView, with the title from the intent
 * shown in the top bar. The activity itself is exposed to page scripts under the name "android",
 * so a page can call jumpToTarot, which only logs the id it receives. A nested WebViewClient
 * intercepts navigation: links containing shareInvitationCode go to the app's share helper, and
 * any other link loads in place while its URL is recorded in h5url.
 */
package com.ralledor.activity.personal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.utils.L;
import com.ralledor.utils.ToolUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * H5页面展示
 *
 */
@ContentView(R.layout.activity_h5)
public class H5WebActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;// 标题

    @ViewInject(R.id.img_top_back)
    private ImageView ivback;// 后退

    @ViewInject(R.id.wv)
    private WebView wv;// 网页

    /**
     * Starts as the intent's url and is overwritten by each in-page navigation that the client
     * lets through.
     */
    private String h5url; // h5链接

    @Override
    @SuppressLint("JavascriptInterface")
    protected void loadDatas() {
        ivback.setVisibility(View.VISIBLE);
        h5url = getIntent().getStringExtra("url");
        String titleStr = getIntent().getStringExtra("title");
        tvtitle.setText(titleStr);
        wv.getSettings().setJavaScriptEnabled(true);
        wv.setWebViewClient(new MyWebViewClient());
        wv.loadUrl(h5url);
        // 为了实现交互， javascript里面调用 window.android.jumpToTarot(id);,后台调用方法jumpToTarot
        // 通过addJavascriptInterface()将Java对象映射到JS对象
        // 参数1：Java对象
        // 参数2：Javascript对象名
        wv.addJavascriptInterface(this, "android");

        ivback.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
    }

    /**
     * 供JS调用的方法，需使用@JavascriptInterface进行注解
     */
    @JavascriptInterface
    public void jumpToTarot(String id) {
        L.e("js调用:" + id);
    }

    /**
     * Only shouldOverrideUrlLoading changes behaviour; the two page callbacks just defer to the
     * superclass.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A plain substring test anywhere in the URL, query included. A matching URL is handed
            // to ToolUtil.showShare, and returning true keeps the WebView from navigating to it.
            if (url.contains("shareInvitationCode")) {
                ToolUtil.showShare(H5WebActivity.this, "", url, url);
                return true;  // 返回true表示已自行处理
            }
            H5WebActivity.this.h5url = url;
            return false;// 返回false由WebView加载
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }

    /**
     * Left empty because all setup happens in loadDatas.
     */
    @Override
    protected void initParams() {

    }
}
