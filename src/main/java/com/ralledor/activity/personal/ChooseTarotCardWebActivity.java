/*
 * Shows a tarot card picking web page and hands a screenshot of it back to the calling screen.
 * initParams sets up the title bar, the request params and the WebView, and loadDatas then depends
 * on them: it asks the endpoint in Contants.TAROTCARD_H5 for the page address and loads it.
 * Tapping send captures the screen on a worker thread and writes it as a PNG under a "selectTarot"
 * folder in external storage. If the save succeeds, the file path goes back to the caller as the
 * "imgPath" extra with RESULT_OK, and the screen closes.
 */
package com.ralledor.activity.personal;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.Contants;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choosetarotcard_webview)
public class ChooseTarotCardWebActivity extends BaseActivity {


    @ViewInject(R.id.wv)
    private WebView wv;
    @ViewInject(R.id.img_top_back)
    private ImageView ivback;
    @ViewInject(R.id.tv_top_right)
    private TextView tvright;
    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;

    /**
     * Receiver id passed in by actionStart under the "touid" extra; it is read in loadDatas.
     */
    private String touid;
    private String msgtimekey;
    private RequestParams params;
    private ContentValues values;

    @Override
    protected void initParams() {
        tvright.setVisibility(View.VISIBLE);
        tvright.setText("发送");
        tvtitle.setText("塔罗选牌");
        ivback.setVisibility(View.VISIBLE);

        values = new ContentValues();
        // The endpoint does not return the page itself; its JSON reply carries the address to
        // load.
        params = new RequestParams(Contants.TAROTCARD_H5);
        WebSettings webSettings = wv.getSettings();
        // The loaded page needs script execution and DOM (local) storage to work inside the
        // WebView.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        VdsAgent.setWebChromeClient(wv,new WebChromeClient());
        // MyWebViewClient keeps link navigation inside this WebView instead of handing it to a
        // browser.
        wv.setWebViewClient(new MyWebViewClient());


    }

    @Override
    protected void loadDatas() {
        touid = getIntent().getStringExtra("touid");

        RequestUtil.requestGet(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String s) {
                // The reply is read as a JSON object, and its "url" field is the page address.
                String url = JSONObject.parseObject(s).getString("url");

                wv.loadUrl(url);
            }
        });


    }

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            wv.loadUrl(url);
            // Returning true after loading the URL in wv tells the WebView the navigation is
            // handled, so links never leave the app.
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

    }

    /**
     * Builds the intent with the receiver id under "touid", the key that loadDatas reads back.
     */
    public static void actionStart(Context context, String touid) {
        Intent intent = new Intent(context, ChooseTarotCardWebActivity.class);
        intent.putExtra("touid", touid);
        context.startActivity(intent);
    }


    @Event({R.id.img_top_back,R.id.tv_top_right})
    private void onclick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_right:
                // The loading dialog is shown on the UI thread before the worker starts, so it
                // covers both the capture and the save.
                dialogLoading.setTitle("发送中");
                dialogLoading.show();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The screenshot and file write run on a plain thread so disk I/O stays
                        // off the UI thread.
                        Bitmap bitmap = Util.getScreenshot(ChooseTarotCardWebActivity.this);
                        final String path = saveImage(bitmap);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Dialogs must be touched on the main thread, so the dismiss is
                                // posted back there; it runs whether or not the save worked.
                                dialogLoading.dismiss();
                            }
                        });
                        // A null path means saveImage failed; the screen then stays open and sets
                        // no result.
                        if (path == null) {
                            return;
                        }
                        Intent intent = new Intent();
                        // The caller receives the absolute path of the saved PNG under "imgPath".
                        intent.putExtra("imgPath", path);
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                }).start();
                break;
        }
    }


    private String saveImage(Bitmap bmp) {
        // The folder sits directly under the external storage root.
        String savePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "selectTarot";
        File appDir = new File(savePath);
        if (!appDir.exists()) {
            // mkdir creates only the last path segment, which is enough here because the storage
            // root is its parent.
            appDir.mkdir();
        }
        // Naming by millisecond timestamp keeps captures from separate taps from overwriting each
        // other.
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so Bitmap.compress ignores the quality value 90.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            L.e("saveImage exception: " + e.getMessage());
            // Null is the failure signal that the click handler checks before setting a result.
            return null;
        }
        return file.getPath();
    }


}
