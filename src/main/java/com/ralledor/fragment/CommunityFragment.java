/*
 * Shows a remote web page in a fragment titled 发现 and intercepts every link tapped in it. The
 * terms link opens WebRuleActivity, and any other link opens a share prompt whose URL carries the
 * stored user id. initParams sets the title, starts loading and installs the client. The base
 * class's loading dialog is shown when each page starts and dismissed when it finishes.
 */
package com.ralledor.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.personal.WebRuleActivity;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/*
*@描述:社團
*/
@ContentView(R.layout.frag_community)
public class CommunityFragment extends BaseFragment {

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.wv_community)
    private WebView wvCommunity;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initParams() {
        tvTitle.setText("发现");
        wvCommunity.loadUrl("http://app.divination.example/index.php/Api/index/shareToRegister");
        wvCommunity.setWebViewClient(new MyWebViewClient());
    }

    /**
     * Nothing is fetched here, because all content comes from the page loaded in initParams.
     */
    @Override
    protected void loadDatas() {

    }

    class MyWebViewClient extends WebViewClient {
        // 条款链接打开条款页面，其余链接一律弹出分享
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This is an exact string match, so the same link with a query string or without .html
            // falls through to the share branch.
            if (url.equals("http://app.divination.example/index.php/Api/Index/couponIntro.html")){
                WebRuleActivity.actionStart(getActivity(), "条款与条件", "http://app.divination.example/index.php/Api/index/couponIntro");
            }else{
                // The uid from SharedPrefrencesUtil is appended as a query parameter.
                ToolUtil.showShare(getActivity(), "送你20元，赶紧上【占心】测塔罗解星盘看运势吧!","http://app.divination.example/index.php/Api/index/share?uid="+ SharedPrefrencesUtil.instance().getUid(), "在线1对1事业爱情财运全方位分析预测,帮助你做出正确的选择,指引你的心");
            }
            // Returning true keeps the WebView on its current page for every link, including the
            // terms one.
            return true;
        }


        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // dialogLoading belongs to BaseFragment, and onPageFinished below hides it again.
            dialogLoading.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dialogLoading.dismiss();
        }
    }

}
