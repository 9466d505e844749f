/*
 * Shows a ranking web page from the "brand" URL extra and routes some taps to native screens. The
 * rule text opens H5WebActivity with the "brandRule" URL. MyWebViewClient catches links containing
 * "from_my_answered" and opens them in H5WebActivity. It sends links containing "#tarot_center" to
 * TarotHomePageActivity with the text after that marker. Every other link loads in this WebView as
 * usual.
 */
package com.ralledor.activity.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.utils.L;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_brand)
public class BrandWebActivity extends BaseActivity {

    @ViewInject(R.id.wv)
    private WebView wv;
    @ViewInject(R.id.img_top_back)
    private ImageView imgtopback;
    @ViewInject(R.id.tv_rule)
    private TextView tvrule;


    @Override
    protected void initParams() {
        imgtopback.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                BrandWebActivity.this.finish();
            }
        });
    }

    @Override
    protected void loadDatas() {
        Intent intent = getIntent();
        String brand = intent.getStringExtra("brand");
        final String brandrule = intent.getStringExtra("brandRule");
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setAppCacheEnabled(true);
        // The client is set before loadUrl, so links followed from the very first page already go
        // through shouldOverrideUrlLoading.
        wv.setWebViewClient(new MyWebViewClient());
        wv.loadUrl(brand);
        //排行榜规则
        tvrule.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(BrandWebActivity.this, H5WebActivity.class);
                // Uses the brandRule value read once in loadDatas. A null extra reaches
                // H5WebActivity as a null "url".
                intent.putExtra("url",brandrule);
                intent.putExtra("title","排行榜规则");
                startActivity(intent);
            }
        });
    }



    /**
     * Decides, for each link the page follows, whether a native screen takes it over or the
     * WebView loads it.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        /**
         * 拦截url跳转,在里边添加点击链接跳转或者操作
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.e("排行:loading=--" + url);
            // Matching links open in H5WebActivity under the ranking-rule title. Returning true
            // stops this WebView from loading them as well.
            if (url.contains("from_my_answered")){
                Intent intent = new Intent(BrandWebActivity.this, H5WebActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("title", "排行榜规则");
                startActivity(intent);
                return true;
            }else if (url.contains("#tarot_center")){
                // The check looks for "#tarot_center", but the split uses "tarot_center", so the
                // "#" stays in the first piece. For example, ".../page#tarot_center42" passes
                // "42". Because of the -1 limit, a URL ending in the marker passes "".
                String[] split = url.split("tarot_center", -1);
                String s = split[1];
                TarotHomePageActivity.actionStart(context,s);
                return true;
            }
            // Returning false lets this WebView load the URL itself.
            return false;
        }

        @Override
        /**
         * 开始加载网页时要做的工作
         */
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        /**
         * 加载完成网页时要做的工作
         */
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

    }
}
