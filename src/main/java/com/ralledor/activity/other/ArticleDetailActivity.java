/*
 * Shows an article passed as a serializable "article" extra in a WebView and keeps its like state
 * in step between the native collect icon and the page's .collection element. The flag field
 * mirrors the current like state. It is set from is_like on setup and after every page load, and
 * flipped by requestLike when the server accepts a change. Page links carrying special markers are
 * caught to trigger like or share. Other links load in the WebView and overwrite the entity's url,
 * so later shares use the current page. Back walks the WebView history before leaving.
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
import com.ralledor.R;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ArticleEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 文章详细
 */
@ContentView(R.layout.activity_article_detail)
public class ArticleDetailActivity extends BaseActivity {
	@ViewInject(R.id.img_adetail_back)
	private ImageView backImg;
	@ViewInject(R.id.img_adetail_share)
	private ImageView shareImg;
	@ViewInject(R.id.img_adetail_collect)
	private ImageView collectImg;
	@ViewInject(R.id.wv_article_detail)
	private WebView wvArticle;
	/**
	 * Null when no "article" extra was supplied; initParams then skips all WebView setup.
	 */
	private ArticleEntity articleEntity;
	private RequestParams params;
	/**
	 * True means liked; requestLike reads it to choose which way to toggle.
	 */
	private boolean flag = false;

	@Override
	protected void initParams() {
		articleEntity = (ArticleEntity) getIntent().getSerializableExtra(
				"article");
		if (articleEntity != null) {
			String url = articleEntity.getUrl();
			// JavaScript is needed because onPageFinished and requestLike change the page by
			// loading javascript: URLs.
			wvArticle.getSettings().setJavaScriptEnabled(true);
			wvArticle.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageStarted(WebView view, String url,
						Bitmap favicon) {
					super.onPageStarted(view, url, favicon);
					// Shown at each page start and dismissed in onPageFinished, so every
					// navigation shows the loading dialog.
					dialogLoading.show();
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					L.e("文章 finish::::" + url);
					dialogLoading.dismiss();
					// A freshly loaded page does not know the native state, so the class is
					// reapplied from is_like after each load; is_like "1" gives 'collection
					// collectioned' and flag true, and any other value gives 'collection' and
					// false.
					if ("1".equals(articleEntity.getIs_like())) {
						wvArticle
								.loadUrl("javascript:document.querySelector('.collection').setAttribute('class','collection collectioned')");
						flag = true;
					} else {
						wvArticle
								.loadUrl("javascript:document.querySelector('.collection').setAttribute('class','collection')");
						flag = false;
					}
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Marker URLs are handled natively; returning true stops the WebView from
					// loading them.
					if (url.contains("appWebViewShow_collection")) {
						// As the collect image: a guest goes to login, and the like
						// changes once the server has taken it.
						if (!SharedPrefrencesUtil.instance().getIsLogin()) {
							LoginActivity.actionStart(ArticleDetailActivity.this, false);
						} else {
							requestLike();
						}
						return true;
					} else if (url.contains("appWebViewShow_share")) {
						ToolUtil.showShare(ArticleDetailActivity.this,
								articleEntity.getTitle(),
								articleEntity.getUrl(),
								articleEntity.getContent());
						return true;
					} else {
						// Any other URL becomes the article's url, so the share icon later sends
						// the page last navigated to, and returning false lets the WebView load
						// it.
						articleEntity.setUrl(url);
						return false;
					}
				}
			});
			wvArticle.loadUrl(url);
			// Only the exact string "1" counts as liked; null or any other value shows the
			// not-liked icon.
			if ("1".equals(articleEntity.getIs_like())) {
				collectImg.setImageResource(R.mipmap.icon_main_detail_like);
				flag = true;
			} else {
				collectImg.setImageResource(R.mipmap.icon_main_detail_nolike);
				flag = false;
			}
		}
	}

	@Override
	protected void loadDatas() {
	}

	public static void actionStart(Context context, ArticleEntity article) {
		Intent intent = new Intent(context, ArticleDetailActivity.class);
		intent.putExtra("article", article);
		context.startActivity(intent);
	}

	@Event({ R.id.img_adetail_back, R.id.img_adetail_share,
			R.id.img_adetail_collect })
	private void viewsOnClick(View view) {
		switch (view.getId()) {
		case R.id.img_adetail_back:
			finish();
			break;
		case R.id.img_adetail_share:
			ToolUtil.showShare(this, articleEntity.getTitle(),
					articleEntity.getUrl(), articleEntity.getContent());
			break;
		case R.id.img_adetail_collect:
			// Guests are sent to login instead of posting a like.
			if (!SharedPrefrencesUtil.instance().getIsLogin()) {
				LoginActivity.actionStart(this, false);
			} else {
				requestLike();
			}
			break;
		}
	}

	/**
	 * 点赞
	 */
	private void requestLike() {
		// Rebuilt on every call, so the params field holds only the latest request.
		params = new RequestParams("https://app.service.example/index.php/Api/Index/arcLike");
		params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		params.addBodyParameter("token", SharedPrefrencesUtil.instance()
				.getToken());
		params.addBodyParameter("aid", articleEntity.getAid());
		dialogLoading.show();
		RequestUtil.requestPost(params, new RequestCallback() {
			@Override
			public void onRequestSuccess(String result) {
				String datas = ErrCodeParser.parseErrCode(result);
				if (datas != null) {
					// The like is toggled only when the response's state is "1"; any other state
					// leaves the icon, entity and flag unchanged.
					if (JSON.parseObject(datas).getString("state")
							.equals("1")) {
						// Icon, is_like, page class and flag change together, so a later
						// onPageFinished reapplies the same state the user now sees.
						if (flag) {
							collectImg
									.setImageResource(R.mipmap.icon_main_detail_nolike);
							articleEntity.setIs_like("0");
							wvArticle
									.loadUrl("javascript:document.querySelector('.collection').setAttribute('class','collection')");
							flag = false;
						} else {
							collectImg
									.setImageResource(R.mipmap.icon_main_detail_like);
							articleEntity.setIs_like("1");
							wvArticle
									.loadUrl("javascript:document.querySelector('.collection').setAttribute('class','collection collectioned')");
							flag = true;
						}
					}
				}
				// Runs whether or not ErrCodeParser returned data, so the dialog shown before the
				// request is always closed in this callback.
				dialogLoading.dismiss();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Steps back through pages opened inside the WebView before finishing the activity.
		if (wvArticle.canGoBack()) {
			wvArticle.goBack();
		} else {
			super.onBackPressed();
		}
	}
}
