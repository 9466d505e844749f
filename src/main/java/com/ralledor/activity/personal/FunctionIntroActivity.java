/*
 * Shows a feature introduction page in a WebView, picking the page by the stored user type. A
 * loading dialog stays up while each page loads.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.utils.SharedPrefrencesUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_function_intro)
public class FunctionIntroActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.wv_function_intro)
    private WebView wvFunctionIntro;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText("功能介绍");
    }

    @Override
    protected void loadDatas() {
        // User type "1" and type "2" each load their own page; any other type loads nothing.
        if (SharedPrefrencesUtil.instance().getUserType().equals("1")){
            wvFunctionIntro.loadUrl("http://app.nova.example/index.php/Api/Share/mugglefunc");
        }else if (SharedPrefrencesUtil.instance().getUserType().equals("2")){
            wvFunctionIntro.loadUrl("http://app.nova.example/index.php/Api/Share/tarotfunc");
        }
        // The client is set after loadUrl is called. Every page start shows the loading dialog and
        // every page finish dismisses it.
        wvFunctionIntro.setWebViewClient(new WebViewClient(){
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
        });
    }

    /**
     * Convenience launcher that starts this screen from the given Context.
     */
    public static void actionStart(Context context){
        context.startActivity(new Intent(context,FunctionIntroActivity.class));
    }
}
