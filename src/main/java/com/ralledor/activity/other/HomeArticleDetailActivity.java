/*
 * Shows an article passed in the launching intent inside an embedded web view, with back, share
 * and like controls. actionStart stores the entity under the "article" extra. initParams reads
 * that extra, loads the article URL with JavaScript enabled and sets the like icon from its
 * is_like value. The flag field mirrors that value. A like tap either opens login or posts to the
 * server, and only a reply whose state is "1" flips the icon, the entity and flag together. Back
 * first walks the web view history before closing the screen.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ArticleEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.acitivity_home_article_detail)
public class HomeArticleDetailActivity extends BaseActivity {

    @ViewInject(R.id.wv_home_article_detail)
    private WebView wvArticle;

    @ViewInject(R.id.img_home_detail_back)
    private ImageView imgBack;

    @ViewInject(R.id.img_home_detail_share)
    private ImageView imgShare;

    @ViewInject(R.id.img_home_detail_like)
    private ImageView imgLike;

    private ArticleEntity articleEntity;
    private RequestParams params;
    /**
     * True while the article counts as liked; it is kept in step with the entity's is_like value
     * and the icon shown in imgLike.
     */
    private boolean flag = false;

    @Override
    protected void initParams() {
        articleEntity = (ArticleEntity) getIntent().getSerializableExtra("article");
        if (articleEntity != null) {
            String url = articleEntity.getUrl();
            wvArticle.getSettings().setJavaScriptEnabled(true);
            // Every page load shows the loading dialog when it starts and dismisses it when it
            // finishes, so links followed inside the page also show it.
            wvArticle.setWebViewClient(new WebViewClient(){
                @Override
                public void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    dialogLoading.show();
                }

                @Override
                public void onPageFinished(android.webkit.WebView view, String url) {
                    super.onPageFinished(view, url);
                    dialogLoading.dismiss();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets this web view load every clicked link itself, which
                    // builds the history that onBackPressed walks.
                    return false;
                }
            });
            wvArticle.loadUrl(url);

            // Only the exact string "1" counts as liked; null or any other value shows the unliked
            // icon and leaves flag false.
            if("1".equals(articleEntity.getIs_like())) {
                imgLike.setImageResource(R.mipmap.icon_main_detail_like);
                flag = true;
            }else {
                imgLike.setImageResource(R.mipmap.icon_main_detail_nolike);
                flag = false;
            }
        }
    }

    @Override
    protected void loadDatas() {

    }

    /**
     * The entity travels as a serializable extra under the same "article" key that initParams
     * reads back.
     */
    public static void actionStart(Context context, ArticleEntity entity) {
        Intent intent = new Intent(context, HomeArticleDetailActivity.class);
        intent.putExtra("article", entity);
        context.startActivity(intent);
    }

    @Event(value = {R.id.img_home_detail_back,R.id.img_home_detail_like,R.id.img_home_detail_share})
    private void viewsOnClick(View view){
        switch (view.getId()){
            case R.id.img_home_detail_back:
                finish();
                break;
            case R.id.img_home_detail_like:
                if(!SharedPrefrencesUtil.instance().getIsLogin()) {
                    LoginActivity.actionStart(this, false);
                } else {
                    requestLike();
                }
                break;
            case R.id.img_home_detail_share:
                ToolUtil.showShare(this, articleEntity.getTitle(), articleEntity.getUrl(), articleEntity.getContent());
                break;
        }
    }

    /**
     * The request sends only the user id and article id and carries no like or unlike direction;
     * flag decides which way the local state flips when the reply arrives.
     */
    private void requestLike() {
        params = new RequestParams("http://app.sample-host.example/index.php/Api/Index/arcLike");
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("aid", articleEntity.getAid());
        dialogLoading.show();
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // When the parser returns null, the like state is left as it was, but the loading
                // dialog is still dismissed below.
                String datas = ErrCodeParser.parseErrCode(result);
                if(datas != null) {
                    JSONObject jsonObject = JSON.parseObject(datas);
                    String state = jsonObject.getString("state");
                    // Any state other than "1" changes nothing. For example, with flag true and
                    // state "1", the icon turns unliked, is_like becomes "0" and flag becomes
                    // false.
                    if(state.equals("1")) {
                        if(flag) {
                            imgLike.setImageResource(R.mipmap.icon_main_detail_nolike);
                            articleEntity.setIs_like("0");
                            flag = false;
                        } else {
                            imgLike.setImageResource(R.mipmap.icon_main_detail_like);
                            articleEntity.setIs_like("1");
                            flag = true;
                        }
                    }
                }
                dialogLoading.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The back key steps back through pages opened in the web view, and leaves the screen only
        // when there is no earlier page.
        if(wvArticle.canGoBack()) {
            wvArticle.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
