/*
 * Shows a web page in a WebView and keeps every link navigation inside that same view, showing the
 * inherited loading dialog while each page loads.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.workroom_webview_layout)
public class ConsultServiceWebActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.wv_consultservice)
    WebView wvconsultservice;

    @Override
    protected void initParams() {

    }

    @Override
    protected void loadDatas() {
        wvconsultservice.loadUrl("http://app.consult-host.example/index.php/Api/index/shareToRegister");
        wvconsultservice.setWebViewClient(new MyWebViweClient());

    }

    /**
     * Starts this activity from any context, with no extras.
     */
    public static void activityStart(Context context) {
        Intent intent = new Intent(context, ConsultServiceWebActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returning true after view.loadUrl keeps each clicked link in this WebView rather than
     * handing it to another app. onPageStarted and onPageFinished pair show and dismiss of
     * dialogLoading, so the dialog is up only while a page is loading.
     */
    class MyWebViweClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            dialogLoading.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialogLoading.dismiss();
        }
    }
}
