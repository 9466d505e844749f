/*
 * Shows a slide advertisement as a web page and lets the user like, unlike or share it.
 * actionStart puts the entity into the Intent under "slide_adv", and initParams reads it back,
 * loads the page address taken from the entity's target JSON, and sets the like icon from is_like.
 * The flag field mirrors that icon and is shared by initParams and the like request callback,
 * which flips both only when the server reports state "1". A single click handler routes the back,
 * like and share buttons.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.SlideAdvEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_slideadv_detail)
public class SlideAdvDetailActivity extends BaseActivity {

    @ViewInject(R.id.wv_slide_adv_detail)
    private WebView wvSliedeAdv;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTopTitle;

    @ViewInject(R.id.img_home_detail_back)
    private ImageView imgBack; //返回按钮

    @ViewInject(R.id.img_home_detail_like)
    private ImageView imgLike; //收藏按钮

    @ViewInject(R.id.img_home_detail_share)
    private ImageView imgShare; //分享按钮

    private SlideAdvEntity slideAdvEntity;

    private RequestParams params;

    /**
     * True while the ad is shown as liked; it changes only together with the imgLike icon, so the
     * two stay in step.
     */
    private boolean flag = false;

    @Override
    protected void initParams() {
        // If the extra is absent, the entity stays null and none of the title, page or like icon
        // is set up.
        slideAdvEntity = (SlideAdvEntity) getIntent().getSerializableExtra("slide_adv");
        if (slideAdvEntity != null) {
            tvTopTitle.setText(slideAdvEntity.getTitle());
            //解析url
            String url = JSON.parseObject(slideAdvEntity.getTarget()).getString("url");
            // The target field holds a JSON object whose url member is the page to load; the share
            // button reads the same member again.
            wvSliedeAdv.getSettings().setJavaScriptEnabled(true);
            wvSliedeAdv.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The loading dialog is shown at each page start and dismissed at each page
                    // finish, so redirects inside the WebView reopen it.
                    dialogLoading.show();
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    dialogLoading.dismiss();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false lets the WebView itself load every link, so navigation stays
                    // inside this screen.
                    return false;
                }
            });
            wvSliedeAdv.loadUrl(url);

            // Only the exact string "1" counts as liked; writing the constant first means a null
            // is_like falls to the not-liked branch.
            if ("1".equals(slideAdvEntity.getIs_like())) {
                imgLike.setImageResource(R.mipmap.icon_main_detail_like);
                flag = true;
            } else {
                imgLike.setImageResource(R.mipmap.icon_main_detail_nolike);
                flag = false;
            }
        }
    }


    /**
     * Nothing is fetched here; all setup happens in initParams from the Intent data.
     */
    @Override
    protected void loadDatas() {

    }

    public static void actionStart(Context context, SlideAdvEntity slideAdvEntity) {
        Intent intent = new Intent(context, SlideAdvDetailActivity.class);
        intent.putExtra("slide_adv", slideAdvEntity);
        context.startActivity(intent);
    }

    @Event({R.id.img_home_detail_like, R.id.img_home_detail_share, R.id.img_home_detail_back})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.img_home_detail_back:
                finish();
                break;
            case R.id.img_home_detail_like:
                // A logged-out user is sent to the login screen and no like request is made.
                if (!SharedPrefrencesUtil.instance().getIsLogin()) {
                    LoginActivity.actionStart(this, false);
                } else {
                    requestLike();
                }
                break;
            case R.id.img_home_detail_share:
                ToolUtil.showShare(this, slideAdvEntity.getTitle(), JSON.parseObject(slideAdvEntity.getTarget()).getString("url"), slideAdvEntity.getContent());
                break;
        }
    }

    //请求点赞/取消点赞
    private void requestLike() {
        // The request carries no like or unlike direction, only the user and ad ids, so the server
        // decides which one applies.
        params = new RequestParams("http://api.example/index.php/Api/Index/advLike");
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("id", slideAdvEntity.getId());
        dialogLoading.show();
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String parse = ErrCodeParser.parseErrCode(result);
                if (parse != null) {
                    JSONObject jsonObject = JSON.parseObject(parse);
                    String state = jsonObject.getString("state");
                    // On state "1" the icon and flag are inverted, for example flag true becomes
                    // false with the nolike icon; any other state leaves both unchanged.
                    if (state.equals("1")) {
                        if (flag) {
                            imgLike.setImageResource(R.mipmap.icon_main_detail_nolike);
                            flag = false;
                        } else {
                            imgLike.setImageResource(R.mipmap.icon_main_detail_like);
                            flag = true;
                        }
                    }
                }
                // The dialog is dismissed whether or not the response parsed or reported success.
                dialogLoading.dismiss();
            }
        });
    }
}
