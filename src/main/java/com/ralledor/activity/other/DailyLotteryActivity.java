/*
 * Shows the lottery web page full screen, passing the stored uid and token as query parameters.
 * initParams sets up the back arrow and the title, and loadDatas builds the URL, starts the load
 * and configures the WebView. loadDatas also attaches a client that shows the loading dialog from
 * BaseActivity while a page loads. Other screens open it through actionStart.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.utils.SharedPrefrencesUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 新星占卜-抽奖webview
 */

@ContentView(R.layout.activity_daily_lottery)
public class DailyLotteryActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.wv_daily_lottery)
    private WebView wvDailyLottery;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // The click is passed to the GrowingIO agent so it is tracked, and then the screen
                // closes.
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tvTitle.setText("每日抽奖");
    }

    @Override
    protected void loadDatas() {
        // The query string is built by plain concatenation of the uid and token read from
        // SharedPrefrencesUtil, so both are sent exactly as stored.
        String url= "https://app.lottery-host.example/index.php/Api/Crystalball/play?uid=" + SharedPrefrencesUtil.instance().getUid()
        + "&token=" + SharedPrefrencesUtil.instance().getToken();
        wvDailyLottery.loadUrl(url);
        wvDailyLottery.setInitialScale(57);
        WebSettings webSettings = wvDailyLottery.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        // Wide viewport together with overview mode lets the page lay itself out at its own width
        // and then zoom out to fit the screen.
        webSettings.setLoadWithOverviewMode(true);
        //设置编码
        webSettings.setDefaultTextEncodingName("utf-8");
        // DOM storage is switched on so scripts on the page can use localStorage and
        // sessionStorage.
        webSettings.setDomStorageEnabled(true);

        // Setting any WebViewClient also keeps followed links inside this WebView instead of
        // handing them to a browser.
        wvDailyLottery.setWebViewClient(new WebViewClient(){
            //webview 开始加载
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // onPageStarted fires for each navigation, including redirects, and onPageFinished
                // dismisses the dialog again, so the two calls come in pairs.
                dialogLoading.show();
            }
            //webview即将加载完毕
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * 跳转到[新星占卜-抽奖]
     * @param mContext
     */
    public static void actionStart(Context mContext){
        mContext.startActivity(new Intent(mContext,DailyLotteryActivity.class));
    }

}
