package com.ralledor.activity.personal;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ralledor.R;
import com.ralledor.activity.article.ArticleDetailActivity;
import com.ralledor.activity.article.ArticleListActivity;
import com.ralledor.activity.consult.ConsultSubjectDetailActivity;
import com.ralledor.activity.consult.ConsultSubjectListActivity;
import com.ralledor.activity.consult.NServiceDetailActivity;
import com.ralledor.activity.consult.OrderPayActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.activity.other.UpFastestTarotActivity;
import com.ralledor.activity.personal.muggle.MyPointsActivity;
import com.ralledor.entity.OrderPayParamsEntity;
import com.ralledor.listeners.PermissionListener;
import com.ralledor.utils.ContentToPictureUtils;
import com.ralledor.utils.L;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.URLUtils;
import com.ralledor.view.ToastMaker;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 用于显示H5页面的WebView，以Activity形式显示
 */
@ContentView(R.layout.activity_webview)
public class WebViewActivity extends BaseActivity {
    
    /**
     * Scheme that marks bridge links; shouldOverrideUrlLoading tests for it followed by "://", and
     * handleJSBridge strips that same prefix before parsing.
     */
    private static final String APP_PROTOCOL = "appbridge";
    
    @ViewInject(R.id.webview)
    private WebView mWebView;
    
    @ViewInject(R.id.sv)
    private ScrollView mScrollView;
    
    /**
     * Path of the last saved screenshot: set on the worker thread in saveImageAndShare and read
     * inside the Runnable it posts to the UI thread, where null means the save failed.
     */
    private String filepath;
    
    // The host of the page that the app opened: only pages on it may use appbridge links
    private String mStartHost;
    
    /**
     * Passes the page address under the "url" extra, the key loadDatas reads back.
     */
    public static void actionStart(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }
    
    @Override
    protected void initParams() {
    
    }
    
    @Override
    protected void loadDatas() {
        String url = getIntent().getStringExtra("url");
        Log.d("WebViewActivity", String.valueOf(url));
        
        // An absent or empty extra falls back to the default start page, so the host lookup and
        // the first load always get a URL.
        if (TextUtils.isEmpty(url)) {
            url = "http://www.startpage.example";
        }

        // The host is taken before any navigation, so later bridge checks compare against the page
        // the app opened rather than wherever the user has browsed since.
        mStartHost = Uri.parse(url).getHost();
        initWebView();
        mWebView.loadUrl(url);
    }
    
    /**
     * Remote debugging of web contents is turned on only on API 19 or later and only when the app
     * is built debuggable.
     */
    private void openTestMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)) {
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }
    }
    
    /**
     * Must run before loadUrl in loadDatas, because the WebViewClient installed here is what
     * routes bridge links.
     */
    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.webview);
        mWebView.setDrawingCacheEnabled(true);
        openTestMode();
        // 支持js
        WebSettings settings = mWebView.getSettings();
        // Pages trigger bridge actions from script, and the app later calls screenshotEnd()
        // through a javascript: URL, so both depend on this.
        settings.setJavaScriptEnabled(true);
        // 开启DOM Storage
        settings.setDomStorageEnabled(true);
        // 将图片调整到适合WebView的大小
        settings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        settings.setLoadWithOverviewMode(true);
        // 设置可以访问文件
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        // 设置是否显示缩放按钮
        settings.setBuiltInZoomControls(false);
        // 不使用缓存
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setGeolocationEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Geolocation data is kept in the app's private files directory.
        settings.setGeolocationDatabasePath(getFilesDir().getPath());
        settings.setDomStorageEnabled(true);
        WebChromeClient webChromeClient = new WebChromeClient();
        if (!(mWebView instanceof WebView)) {
            mWebView.setWebChromeClient(webChromeClient);
        } else {
            VdsAgent.setWebChromeClient(mWebView, webChromeClient);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            
            // Returning true for every URL means the WebView never navigates on its own. Ordinary
            // links are reloaded into this same view with loadUrl, so they stay in the app, and
            // bridge links are never loaded at all.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.e("url = " + url);
                if (url.startsWith(APP_PROTOCOL + "://")) {
                    // A bridge link is acted on only if the page currently shown has the same host
                    // as the start page; bridge links from pages on other hosts are dropped
                    // without any message.
                    if (TextUtils.equals(Uri.parse(String.valueOf(view.getUrl())).getHost(), mStartHost)) {
                        handleJSBridge(url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            
            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                super.onPageStarted(webView, s, bitmap);
            }
            
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 重新测量WebView
                int width = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                mWebView.measure(width, height);
            }
        });
    }

    private void handleJSBridge(String appBridgeUrl) {
        // 解析URL, JS传过来的URL是经encode的，先要decode
        String decodeUrl = URLDecoder.decode(appBridgeUrl);
        L.e("decode url = " + decodeUrl);
        String bridgeUrl = decodeUrl.substring(APP_PROTOCOL.length() + "://".length());
        // The limit of 2 splits only at the first '?', so any later '?' stays in the query string.
        // split always returns at least one element, so action is set even when there is no query.
        String[] strs = bridgeUrl.split("[?]", 2);
        String action = "";
        String queryStr = "";
        if (strs.length >= 1) {
            action = strs[0];
            L.e("action = " + action);
        }
        if (strs.length == 2) {
            queryStr = strs[1];
            L.e("queryStr = " + queryStr);
        }

        switch (action) {
            case "gotoQuitWebview":
                finish();
                break;

            case "gotoTarotHome":
                TarotHomePageActivity.actionStart(this, URLUtils.getQueryParameter(queryStr, "uid"));
                break;
                
            case "gotoTarotService":
                String tarotUid = URLUtils.getQueryParameter(queryStr, "uid");
                // The service screen gets the service id and tarot uid from the query; the
                // remaining five arguments are empty strings.
                NServiceDetailActivity.actionStart(this, URLUtils.getQueryParameter(queryStr, "service_id"),
                        tarotUid, "", "", "", "", "");
                break;

            case "gotoIntegralList":
                startActivity(new Intent(this, MyPointsActivity.class));
                break;

            case "gotoQuestionIndex":
                MainActivity.actionStart(this, 1);
                break;
                
            case "gotoArticle":
                // arc_id must be a decimal int here, as special_id must be below, or parseInt
                // throws NumberFormatException.
                ArticleDetailActivity.actionStart(this, Integer.parseInt(URLUtils.getQueryParameter(queryStr, "arc_id")));
                break;

            case "gotoArticleList":
                startActivity(new Intent(this, ArticleListActivity.class));
                break;
                
            case "gotoSpecialList":
                startActivity(new Intent(this, ConsultSubjectListActivity.class));
                break;

            case "gotoSpecial":
                ConsultSubjectDetailActivity.actionStar(this,
                        Integer.parseInt(URLUtils.getQueryParameter(queryStr, "special_id")));
                break;

            case "gotoTarotHall":
                UpFastestTarotActivity.actionStart(this, "1");
                break;

            case "gotoShareLink":
                String shareTitle = URLUtils.getQueryParameter(queryStr, "title");
                String shareDesc = URLUtils.getQueryParameter(queryStr, "description");
                // getLinkParam takes everything after the last url=, so a target link with its own
                // '&' parameters survives whole, as long as url= is the last parameter.
                String shareUrl = getLinkParam(queryStr);
                L.e("shareUrl = " + shareUrl +
                        "shareTitle = " + shareTitle + "shareDesc = " + shareDesc);
                ToolUtil.showShare(this, shareTitle, shareUrl, shareDesc);
                break;

            case "gotoShareScreenshot":
                gotoShareScreenshot();
                break;

            case "gotoOrderPay":
                gotoOrderPay(queryStr);
                break;

            case "gotoAppStore":
                gotoAPPStore(URLUtils.getQueryParameter(queryStr, "app_id"));
                break;

            case "gotoLocalBrowser":
                gotoLocalBrowser(queryStr);
                break;

            default:
                break;
        }
    }

    private void gotoAPPStore(String appId) {
        try{
            String url = "market://details?id=" + appId;
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse(url));
            startActivity(marketIntent);
        }catch (Exception e){
            e.printStackTrace();
            Toast toast = Toast.makeText(getApplicationContext(),"打开应用商店失败",Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)){
                toast.show();
            }else {
                VdsAgent.showToast(toast);
            }
        }
    }

    /**
     * 解析URL，获得URL参数中的"url=xxx"的字段信息
     * 目前只支持一个参数的解析
     *
     * 如果该字段不存在，返回""
     */
    private String getLinkParam(String queryStr) {
        int index = queryStr.lastIndexOf("url=");
        if (index < 0) {
            return "";
        }
        String param = queryStr.substring(index);
        // After a non-negative index the substring always begins with url=, so in practice this
        // only rules out an empty value, as in "a=1&url=".
        if (param.startsWith("url=") && param.length() > "url=".length()) {
            return param.substring("url=".length());
        } else {
            return "";
        }
    }

    /**
     * 跳转至系统浏览器
     */
    private void gotoLocalBrowser(String queryStr) {
        // The target comes from getLinkParam, so url= must be the last parameter; an empty value
        // stops here with an error toast.
        String shareUrl = getLinkParam(queryStr);
        if (TextUtils.isEmpty(shareUrl)) {
            ToastMaker.showShortToast("参数错误");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(shareUrl));
        // A link that no installed app can open throws ActivityNotFoundException, which is caught
        // and shown with the same error toast.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            ToastMaker.showShortToast("参数错误");
        }

    }

    /**
     * The screenshot is taken only from onGranted. If permission is refused, a warning is shown
     * and the page never receives screenshotEnd().
     */
    private void gotoShareScreenshot() {
        String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        requestRuntimePermissions(PERMISSIONS, new PermissionListener() {
            @Override
            public void onGranted() {
                shareScreenshot();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // 权限被拒绝，提示用户
                ToastMaker.showLongToast(R.string.permission_denied_warmming);
            }
        });
    }

    /**
     * The bitmap is captured from mScrollView on the calling UI thread. The PNG compression and
     * file write run on a new background thread, so they do not block the UI.
     */
    private void shareScreenshot() {
        final Bitmap bitmap = ContentToPictureUtils.getBitmapByView(mScrollView);
        Thread shareThread = new Thread(new Runnable() {
            @Override
            public void run() {
                saveImageAndShare(bitmap);
            }
        });
        shareThread.start();
    }

    private void gotoOrderPay(String queryStr) {
        Map paramMap = URLUtils.getQueryParamterMap(queryStr);
        // Each value is cast to String, so the map from URLUtils must hold String values for these
        // keys.
        String serviceName = (String) paramMap.get("serviceName");
        String serviceType = (String) paramMap.get("serviceType");
        String tarotName = (String) paramMap.get("tarotName");
        String price = (String) paramMap.get("price");
        String tarotUid = (String) paramMap.get("tarotUid");
        String serviceId = (String) paramMap.get("serviceId");
        String serverId = (String) paramMap.get("serverId");

        OrderPayParamsEntity orderParamsEntity = new OrderPayParamsEntity();
        // The order number is left null, and serverId from the query fills the service type id.
        // The payment screen is then opened with ACTION_TYPE_FIRST_PAY.
        orderParamsEntity.setOrderSn(null);
        orderParamsEntity.setServiceName(serviceName);
        orderParamsEntity.setServiceType(serviceType);
        orderParamsEntity.setTarotName(tarotName);
        orderParamsEntity.setTarotUid(tarotUid);
        orderParamsEntity.setPrice(price);
        orderParamsEntity.setServiceId(serviceId);
        orderParamsEntity.setServiceTypeId(serverId);
        OrderPayActivity.actionStart(this, OrderPayActivity.ACTION_TYPE_FIRST_PAY,
                orderParamsEntity);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 如果按下后退，并且webview可以后退，调用goBack返回到webview的以前显示的界面
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // Once the page history is used up, back falls through to the activity's default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Runs on the worker thread started by shareScreenshot. The share panel and the WebView are
     * then used back on the UI thread through runOnUiThread.
     */
    private void saveImageAndShare(Bitmap finalBitmap) {
        L.e("save start");
        filepath = saveImage(finalBitmap);
        L.e("save finish");
        L.e("filepath = " + filepath);

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (filepath != null) {
                    onkeyShare(filepath);
                } else {
                    showShareResult("分享出错");
                }
                // Called whether saving succeeded or failed, so the page gets the end signal after
                // every capture attempt.
                mWebView.loadUrl("javascript:screenshotEnd()");
            }
        });
    }

    /**
     * Writes the bitmap as a full-quality PNG, named after the current time in milliseconds, into
     * a "share" folder at the external storage root, and returns its path. On IOException the file
     * is deleted and null is returned, which saveImageAndShare turns into an error toast.
     */
    public String saveImage(Bitmap bitmap) {
        String extStorageDirectory = Environment.getExternalStorageDirectory().getAbsolutePath();
        File dir = new File(extStorageDirectory + File.separator + "share");
        if (!dir.exists()) {
            // If the folder cannot be created, opening the FileOutputStream throws
            // FileNotFoundException, an IOException, so the catch below returns null.
            dir.mkdir();
        }
        String fileName = String.valueOf(System.currentTimeMillis()) + ".png";
        File file = new File(dir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            L.e("saveImage exception: " + e.getMessage());
            file.delete();
            return null;
        }

        return file.getPath();
    }

    /**
     * Turns each share outcome into a toast through showShareResult, which posts to the UI thread,
     * so these callbacks can arrive on any thread.
     */
    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            String str = "分享出错";
            showShareResult(str);
        }

        @Override
        public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
            String str = "分享成功";
            showShareResult(str);
        }

        @Override
        public void onCancel(Platform platform, int action) {
            String str = "已取消分享";
            showShareResult(str);
        }

    };

    /**
     * Builds and shows the share panel for the saved image, with SSO disabled for authorization
     * and results reported through mPlatformActionListener.
     */
    private void onkeyShare(final String path) {
        L.e("onkeyShare");
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        oks.setCallback(mPlatformActionListener);

        oks.setImagePath(path);

        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For QQ and QZone, every text, title and link field is cleared and only the image
                // path is kept, so those platforms receive the screenshot alone. Other platforms
                // keep the panel's parameters with the image set above.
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

        oks.show(this);
    }

    /**
     * Posting through runOnUiThread lets this be called from the worker thread or from share
     * callbacks.
     */
    private void showShareResult(final String content) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastMaker.showShortToast(content);
            }
        });
    }
}
