/*
 * Shows a title bar and a WebView. initParams takes the title and the page address from the launch
 * extras, enables JavaScript and loads the page. The back button finishes the activity rather than
 * stepping back through the WebView history.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * A rule page: the "title" extra in the title bar and the "url" extra in a WebView.
 */
@ContentView(R.layout.activity_h5)
public class WebRuleActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.wv)
    private WebView wv;

    /**
     * Both extras are needed: initParams reads title and url back under these same keys.
     */
    public static void actionStart(Context context, String title, String url) {
        Intent intent = new Intent(context, WebRuleActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getIntent().getStringExtra("title"));
        wv.getSettings().setJavaScriptEnabled(true);
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // handing the URLs to an external browser.
        wv.setWebViewClient(new WebViewClient());
        wv.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void loadDatas() {
    }

    @Event(R.id.img_top_back)
    private void onBackClick(View view) {
        finish();
    }
}
