/*
 * Loads a fortune page in a WebView, with the stored uid and token appended as query parameters,
 * and routes its links. Page script reaches JsDatas through the name "control" to ask for a share.
 * Share type "1" waits 500 ms on a new thread, saves the WebView's drawing cache as a PNG, then on
 * the UI thread hides the page's share view and opens OnekeyShare with that image. Other types
 * share title, url and content through ToolUtil. initParams configures the WebView before
 * loadDatas loads the URL.
 */
package com.ralledor.activity.other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ralledor.R;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;

import java.io.File;
import java.io.FileOutputStream;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 命运
 */
@ContentView(R.layout.activity_fate)
public class FateActivity extends BaseActivity {
	@ViewInject(R.id.wv_fate)
	private WebView fateWeb;
	/**
	 * A field initializer, so uid and token are read when the activity object is created.
	 */
	private String url = "https://app.service.example/index.php/Api/cms/fortune?uid="
			+ SharedPrefrencesUtil.instance().getUid() + "&token="
			+ SharedPrefrencesUtil.instance().getToken();

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initParams() {
		fateWeb.getSettings().setJavaScriptEnabled(true);
		fateWeb.getSettings().setDefaultTextEncodingName("utf-8");
		fateWeb.getSettings().setLoadWithOverviewMode(true);
		fateWeb.getSettings().setBlockNetworkImage(false);
		// Needed so getScreenImg can read the WebView's content from getDrawingCache.
		fateWeb.setDrawingCacheEnabled(true);
		WebView fateWeb = this.fateWeb;
		WebChromeClient client;
		client = new WebChromeClient();
		// fateWeb was already dereferenced above, so it is non-null and the instanceof test is
		// true; the VdsAgent branch is the one taken.
		if (!(fateWeb instanceof WebView)) {
			fateWeb.setWebChromeClient(client);
		} else {
			VdsAgent.setWebChromeClient(fateWeb, client);
		}
		fateWeb.setWebViewClient(new MyWebViewClient());
		// Page script calls control.getShareDatas(...) to start a share.
		fateWeb.addJavascriptInterface(new JsDatas(), "control");
	}

	@Override
	protected void loadDatas() {
		fateWeb.loadUrl(url);
	}

	class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true swallows share_luck links without loading them.
			if (url.contains("share_luck:")) {
				return true;
			} else if (url.contains("tarot_center")) {
				// The tarot id is the text after the first '#' with the marker removed, e.g.
				// "...#tarot_center12" gives "12"; a URL with no '#' throws
				// ArrayIndexOutOfBoundsException.
				String[] datas = url.split("#");
				String tarotId = datas[1].replace("tarot_center", "");
				TarotHomeActivity.actionStart(FateActivity.this, tarotId);
				return true;
			} else {
				// Every other link is loaded in this same WebView and the original navigation is
				// cancelled.
				fateWeb.loadUrl(url);
				return true;
			}
		}
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, FateActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 获取屏幕截图
	 */
	private void getScreenImg() {
		Bitmap bitmap = fateWeb.getDrawingCache();
		String savePath = getSDCardPath() + "/nova/screen";
		File path = new File(savePath);
		// A fixed file name, overwritten on each share; the share step reads the same path back.
		String filepath = savePath + "/screen_1.png";
		File file = new File(filepath);
		FileOutputStream fos = null;
		try {
			if (!path.exists()) {
				path.mkdirs();
			}
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			if (fos != null) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
				fos.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while writing returns early, so no share sheet opens.
			return;
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// getScreenImg runs on a worker thread started by JsDatas, so the WebView and share UI
		// calls are posted to the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				fateWeb.loadUrl("javascript:hideShareView()");
				// 初始化
				ShareSDK.initSDK(FateActivity.this);
				OnekeyShare oks = new OnekeyShare();
				// 关闭sso授权
				oks.disableSSOWhenAuthorize();
				oks.setText("占心");
				oks.setImagePath(getSDCardPath() + "/nova/screen/screen_1.png");
				oks.show(FateActivity.this);
			}
		});
	}

	/**
	 * Uses the external storage root when it is mounted, and otherwise the app's internal files
	 * directory.
	 */
	private String getSDCardPath() {
		File sdcardDir = null;
		// 判断SDCard是否存在
		boolean sdcardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdcardExist) {
			// 获取根目录
			sdcardDir = Environment.getExternalStorageDirectory();
		} else {
			sdcardDir = getFilesDir();
		}
		return sdcardDir.toString();
	}

	public class JsDatas {

		@JavascriptInterface
		public void getShareDatas(String result) {
			// Expects four '+'-separated parts, each "key|value", and takes the value after the
			// first '|'. For example, "type|1+title|T+content|C+url|U" gives type "1". Fewer parts
			// or a missing '|' throws ArrayIndexOutOfBoundsException.
			String[] shareDatas = result.split("\\+");
			String type = shareDatas[0].split("\\|")[1];
			String title = shareDatas[1].split("\\|")[1];
			String content = shareDatas[2].split("\\|")[1];
			String url = shareDatas[3].split("\\|")[1];
			if (type.equals("1")) {
				// Waits 500 ms on a new thread before capturing, so the screenshot and file write
				// run off this bridge call.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(500);
							getScreenImg();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}).start();
			} else {
				ToolUtil.showShare(FateActivity.this, title, url, content);
			}
		}
	}
}
