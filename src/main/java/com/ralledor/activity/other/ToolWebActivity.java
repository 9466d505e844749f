/*
 * Hosts a web page in a WebView and lets that page close the screen or start a share. Navigation
 * to URLs containing "quit_webview" or "share_h5" is intercepted. share_h5 runs the page's
 * getShareLinkAndroid script, and the page can answer through the "control" bridge's getShareLink
 * with a share type, title, text and URL. The "screenshot" type asks for storage permissions,
 * captures the ScrollView, writes it as a PNG on a worker thread, then opens the share menu on the
 * UI thread. Other types go to ToolUtil.showShare. Share results return through the
 * PlatformActionListener methods and are shown as toasts by handleMessage.
 */
package com.ralledor.activity.other;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.mob.tools.utils.UIHandler;
import com.ralledor.R;
import com.ralledor.listeners.PermissionListener;
import com.ralledor.utils.ContentToPictureUtils;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ToastMaker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_toolwebview)
public class ToolWebActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {
	@ViewInject(R.id.wv)
	private WebView wv;

	@ViewInject(R.id.sv)
	private ScrollView sv;
	
	/**
	 * Set from the page's data in getShareLink; content becomes the share text in onkeyShare.
	 */
	private String shareUrl;
	private String title;
	private String content;
	/**
	 * Written on the worker thread by saveImageAndShare and read by the runnable it posts to the
	 * UI thread.
	 */
	private String filepath;
	

    /**
     * Message codes sent through UIHandler from the share callbacks to handleMessage, which maps
     * each one to a toast.
     */
    private static final int SHARE_SUCCESS = 1;
    private static final int SHARE_CANCEL = 2;
    private static final int SHARE_ERROR = 3;
   
	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected void initParams() {
		Intent intent = getIntent();
		String url = intent.getStringExtra("url");
		
        // JavaScript must be enabled for the page to call the bridge registered below as
        // "control".
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);
        wv.addJavascriptInterface(new JsInteration(), "control");
        
        wv.setDrawingCacheEnabled(true);
        wv.setWebChromeClient(new WebChromeClient());
        wv.setWebViewClient(new myWebViewClient());
        // The user id is appended to the passed URL directly, with no separator added.
        wv.loadUrl(url + SharedPrefrencesUtil.instance().getUid());
	}
	
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case SHARE_SUCCESS:
                Toast.makeText(this, "分享成功", Toast.LENGTH_SHORT).show();
                break;
            case SHARE_CANCEL:
                Toast.makeText(this, "取消分享", Toast.LENGTH_SHORT).show();
                break;
            case SHARE_ERROR:
                Toast.makeText(this, "分享错误", Toast.LENGTH_SHORT).show();
                break;
        }
        // Returning false leaves the message unmarked as handled, so the handler's own handling
        // may still run after the toast.
        return false;
    }

    /**
     * Runs on the worker thread started by shareScreenshot. The WebView script and the share menu
     * are posted to the UI thread. The share view is hidden whether or not the save worked.
     */
    private void saveImageAndShare(final Bitmap bitmap) {
        L.e("save start");
        filepath = saveImage(bitmap);
        L.e("save finish, filepath = " + filepath);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                L.e("javascript:hideShareView()");
                wv.loadUrl("javascript:hideShareView()");

                if (filepath != null) {
                    onkeyShare(filepath);
                } else {
                    Toast.makeText(ToolWebActivity.this, "分享错误", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Writes to a "share" folder under the external storage root, with the file named after the
     * current time in milliseconds, for example 1500000000000.png. Returns null on an IOException,
     * which the caller reports as a share error.
     */
    public String saveImage(Bitmap bitmap) {
        String picPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "share";
        File file = new File(picPath);
        if (!file.exists()){
            file.mkdir();
        }

        long time = System.currentTimeMillis();
        String fileName = time + ".png";
        File PicFile = new File(file, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(PicFile);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            L.e("saveImage exception: " + e.getMessage());
            return null;
        }

        return PicFile.getPath();
    }

	/**
	 * For QQ and QZone the callback clears the text, title and link fields so only the image is
	 * sent. Other platforms get both the content text and the image.
	 */
	private void onkeyShare(final String path) {
	    L.e("onkeyShare");

        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setText(content);
        oks.setCallback(this);
        oks.setImagePath(path);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (platform.getName().equalsIgnoreCase(QQ.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    paramsToShare.setImagePath(path);

                } else if (platform.getName().equalsIgnoreCase(QZone.NAME)) {
                    paramsToShare.setText(null);
                    paramsToShare.setTitle(null);
                    paramsToShare.setTitleUrl(null);
                    paramsToShare.setSite(null);
                    paramsToShare.setSiteUrl(null);
                    paramsToShare.setImagePath(path);

                }
            }
        });
        // 启动分享菜单
        oks.show(this);
	}


	/**
	 * Only share actions are reported; results for any other action type are ignored.
	 */
	@Override
	public void onComplete(Platform arg0, int arg1, HashMap<String, Object> arg2) {
		if (arg1 == Platform.ACTION_SHARE) {
	        UIHandler.sendEmptyMessage(SHARE_SUCCESS, this);
	    }
	}

	@Override
	public void onError(Platform arg0, int arg1, Throwable arg2) {
		 if (arg1 == Platform.ACTION_SHARE) {
		        UIHandler.sendEmptyMessage(SHARE_ERROR, this);
		    }		
	}

	@Override
	public void onCancel(Platform arg0, int arg1) {
		if (arg1 == Platform.ACTION_SHARE) {
			UIHandler.sendEmptyMessage(SHARE_CANCEL, this);
		}		
	}

	private void getDataFromJsMethod() {
        L.e("getDataFromJsMethod");
	    // Calls the page's function; its answer comes back, if at all, through
	    // JsInteration.getShareLink.
	    wv.loadUrl("javascript:getShareLinkAndroid()");
	}
	
    // 点击了分享截屏，请求权限
    private void gotoShareScreenshot() {
        // Both storage permissions are requested because saveImage writes to external storage; if
        // they are denied, only a warning toast is shown and nothing is saved.
        String permissions[] = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestRuntimePermissions(permissions, new PermissionListener(){
            @Override
            public void onGranted() {
                shareScreenshot();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastMaker.showLongToast(R.string.permission_denied_warmming);
            }
        });
    }

    /**
     * The bitmap is captured on the calling thread before the worker starts; only compressing and
     * writing it happen on the new thread.
     */
    private void shareScreenshot() {
        // 将整个ScrollView截图
        final Bitmap bitmap = ContentToPictureUtils.getBitmapByView(sv);

        new Thread(new Runnable() {
            @Override
            public void run() {
                saveImageAndShare(bitmap);
            }
        }).start();

    }


    public class JsInteration {
		@JavascriptInterface
		public void getShareLink(String str) {
            L.e("getShareLink");

			// Expects four '+'-separated parts, each of the form key|value. For example
			// "a|screenshot+t|Hi+c|Body+s|page" gives type "screenshot", title "Hi", content
			// "Body" and shareUrl "page". Fewer parts, or a part with no '|', throws an index
			// exception.
			String args[] = str.split("\\+");
			String ata[] = args[0].split("\\|");
			String tla[] = args[1].split("\\|");
			String cla[] = args[2].split("\\|");
			String sla[] = args[3].split("\\|");
			
			String at = ata[1];
			title = tla[1];
			content = cla[1];
			shareUrl = sla[1];
			
			L.e("js--"+at);
			if("screenshot".equals(at)){
				gotoShareScreenshot();
			}else{
				ToolUtil.showShare(ToolWebActivity.this, title, shareUrl, content);
			}
		}
	}

	@Override
	protected void loadDatas() {
	}
	
	class myWebViewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			L.e("load---"+url);
			// Matching uses contains on the whole URL. Because true is returned for every URL, the
			// WebView never follows a link itself, and URLs matching neither marker are simply
			// dropped.
			if(url.contains("quit_webview")){
				finish();
			}else if(url.contains("share_h5")){
				getDataFromJsMethod();
			}
			return true;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Measures the WebView with no size limit, so its measured height reflects the full
			// page content rather than the visible area.
			int w = View.MeasureSpec.makeMeasureSpec(0,
			        View.MeasureSpec.UNSPECIFIED);
			int h = View.MeasureSpec.makeMeasureSpec(0,
			        View.MeasureSpec.UNSPECIFIED);
			wv.measure(w, h);
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// default handling cancels the load on certificate errors
			super.onReceivedSslError(view, handler, error);
		}
	}
}
