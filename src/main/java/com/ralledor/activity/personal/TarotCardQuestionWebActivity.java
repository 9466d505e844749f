/*
 * Hosts a web page on which the user draws three tarot cards for one question, then sends the draw
 * to the server and opens PublishQuestionActivity with the parsed result. initParams builds the
 * request parameters and configures the web view, and loadDatas asks the server for the page URL
 * and loads it there. Tapping confirm reads the drawn cards from the page, through
 * evaluateJavascript from API 19 or, below it, through the JsInteration object the page can call
 * as "control". Both paths fill card_1 to card_3 in the shared selectCardParams before posting it.
 * The back icon and the system back key both ask for confirmation before the screen closes.
 */
package com.ralledor.activity.personal;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.CardInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.utils.Util;
import com.ralledor.view.ToastMaker;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tarotcardquestion)
public class TarotCardQuestionWebActivity extends BaseActivity{
    @ViewInject(R.id.iv_back)
    private ImageView ivback;
    @ViewInject(R.id.wv)
    private WebView wv;
    @ViewInject(R.id.tv_confirm)
    private TextView tvconfirm;
    /**
     * Read from the "question_id" intent extra and sent unchanged with the card selection, so it
     * is null if the caller did not set that extra.
     */
    private String question_id;
    private RequestParams params;
    /**
     * Built once and reused for every confirm tap, so the card parameters from an earlier draw are
     * still present when the next draw is read.
     */
    private RequestParams selectCardParams;

    @Override
    protected void initParams() {
        question_id = getIntent().getStringExtra("question_id");

        params = new RequestParams(Contants.GET_CHECKCARDURL);
        selectCardParams = new RequestParams(Contants.SELECT_CARD);
        selectCardParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        selectCardParams.addParameter("uid",SharedPrefrencesUtil.instance().getUid());
        String deviceId = Util.getDeviceId();
        // A missing or empty device id falls back to a generated UUID, so mobile_id always carries
        // some non-empty value.
        if (deviceId == null || deviceId.equals("")) deviceId = Util.getUUID();
        L.e("设备号:"+deviceId);
        selectCardParams.addParameter("mobile_id",deviceId);
        selectCardParams.addParameter("question_id",question_id);

        // JavaScript must be on for both card-reading paths, since each depends on a script
        // function in the page.
        wv.getSettings().setJavaScriptEnabled(true);
        wv.getSettings().setDomStorageEnabled(true);

        // The bridge object is registered only below API 19. From API 19 the cards are read with
        // evaluateJavascript instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            wv.addJavascriptInterface(new JsInteration(), "control");
        }
        WebChromeClient webChromeClient = new WebChromeClient();
        if(!(wv instanceof WebView)){
            wv.setWebChromeClient(webChromeClient);
        }else {
            // The chrome client is registered through VdsAgent so the analytics SDK is involved in
            // the registration.
            VdsAgent.setWebChromeClient(wv,webChromeClient);
        }
        wv.setWebViewClient(new MyWebViewClient());

    }



    @Override
    protected void loadDatas() {

        // The GET carries no parameters of its own. The response is expected to be a JSON object
        // whose "url" field is the draw page to load.
        RequestUtil.requestGet(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                JSONObject j = JSONObject.parseObject(response);
                String url = j.getString("url");

                wv.loadUrl(url);
            }
        });

    }

    @Event({R.id.iv_back, R.id.tv_confirm})
    private void click(View v){
        switch (v.getId()){
            case R.id.iv_back:
                returnDialog();
                break;
            case R.id.tv_confirm:
                // From API 19 the cards are fetched by evaluating getCards(). The page call below
                // runs on every version.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    getJavaScriptData();
                }
                wv.loadUrl("javascript:getCardsAndroid()");
                break;
        }
    }



    @Override
    public void onBackPressed() {
        // super is not called, so the system back key never closes this screen directly. Only the
        // dialog's confirm button finishes it.
        returnDialog();

    }


    /**
     * Reads the current draw from the page, posts it and opens the publish screen on success. A
     * second confirm tap repeats the whole request with whatever the page returns at that moment.
     */
    private void getJavaScriptData() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // evaluateJavascript is a WebView call and so must run on the main thread. That is why
            // it is wrapped in runInMainThread.
            UIUtils.runInMainThread(new Runnable() {

                @Override
                @TargetApi(Build.VERSION_CODES.KITKAT)
                public void run() {
                    wv.evaluateJavascript("getCards()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            // The callback value is JSON-encoded, so a returned string such as
                            // "12,5,33" arrives wrapped in quotes. A page result that encodes as
                            // null becomes "0" here and is handled as "no cards drawn".
                            Object value = JSON.parse(s);
                            s = value == null ? "0" : value.toString();
                            if (!"0".equals(s)) {
                                Log.d("111111111", s);
                                // At least three comma-separated values are needed. For "12,5,33"
                                // the cards are 12, 5 and 33, and any value after the third is
                                // ignored.
                                String[] cards = s.split(",");
                                String card1 = cards[0];
                                String card2 = cards[1];
                                String card3 = cards[2];
                                // The old values are removed first so each request carries only
                                // the current draw for these three keys.
                                selectCardParams.removeParameter("card_1");
                                selectCardParams.removeParameter("card_2");
                                selectCardParams.removeParameter("card_3");
                                selectCardParams.addParameter("card_1", card1);
                                selectCardParams.addParameter("card_2", card2);
                                selectCardParams.addParameter("card_3", card3);
                                L.e("card1::"+card1+"  "+card2+"   "+card3);
                                RequestUtil.requestPost(selectCardParams, new RequestCallback() {
                                    @Override
                                    public void onRequestSuccess(String response) {
                                        // The parsed CardInfo goes to PublishQuestionActivity as
                                        // the serializable extra "cardInfo". This screen stays
                                        // open underneath it. If the server refuses the cards,
                                        // its message shows and nothing opens.
                                        CardInfo cardInfo = JSON.parseObject(ErrCodeParser.parseErrCode(response), CardInfo.class);
                                        if (cardInfo == null) return;
                                        Intent intent = new Intent(TarotCardQuestionWebActivity.this, PublishQuestionActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("cardInfo", cardInfo);
                                        intent.putExtras(bundle);
                                        startActivity(intent);
                                    }


                                });



                            }else ToastMaker.showShortToast("请先抽牌");
                        }
                    });
                }
            });
        }
    }





    /**
     * Keeps every navigation inside this web view instead of handing it to an outside browser.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here tells the web view the request is handled,
            // so the page is not loaded a second time by default handling.
            wv.loadUrl(url);
            return true;

        }
        @Override
        public void onPageStarted(WebView view, String url,Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

    }


    public class JsInteration {
        @JavascriptInterface
        public void getCards(String s) {
            // The page passes a plain string here, so no JSON decoding is done. "0" means no cards
            // have been drawn yet and only shows a toast asking the user to draw first.
            if (!"0".equals(s)) {
                String[] cards = s.split(",");
                String card1 = cards[0];
                String card2 = cards[1];
                String card3 = cards[2];
                selectCardParams.removeParameter("card_1");
                selectCardParams.removeParameter("card_2");
                selectCardParams.removeParameter("card_3");
                selectCardParams.addParameter("card_1", card1);
                selectCardParams.addParameter("card_2", card2);
                selectCardParams.addParameter("card_3", card3);
                RequestUtil.requestPost(selectCardParams, new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        // Logs the raw server response before it is parsed.
                        L.e("抽牌结束：："+response);
                        CardInfo cardInfo = JSON.parseObject(ErrCodeParser.parseErrCode(response), CardInfo.class);
                        if (cardInfo == null) return;
                        Intent intent = new Intent(TarotCardQuestionWebActivity.this, PublishQuestionActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("cardInfo", cardInfo);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }


                });



            }else ToastMaker.showShortToast("请先抽牌");
        }
    }


    /**
     * Holds a variant of the evaluateJavascript read that runs only strictly above API 19. It uses
     * the callback value without JSON decoding and adds the card parameters without removing
     * earlier ones.
     */
    public class JsInteration2 {
        private void getJavaScriptData() {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                UIUtils.runInMainThread(new Runnable() {

                    @Override
                    @TargetApi(Build.VERSION_CODES.KITKAT)
                    public void run() {
                        wv.evaluateJavascript("getCards()", new ValueCallback<String>() {
                            @Override
                            public void onReceiveValue(String s) {
                                if (!"0".equals(s)) {
                                    String[] cards = s.split(",");
                                    String card1 = cards[0];
                                    String card2 = cards[1];
                                    String card3 = cards[2];
                                    selectCardParams.addParameter("card_1", card1);
                                    selectCardParams.addParameter("card_2", card2);
                                    selectCardParams.addParameter("card_3", card3);
                                    L.e("card1::"+card1+"  "+card2+"   "+card3);
                                    RequestUtil.requestPost(selectCardParams, new RequestCallback() {
                                        @Override
                                        public void onRequestSuccess(String response) {
                                            CardInfo cardInfo = JSON.parseObject(ErrCodeParser.parseErrCode(response), CardInfo.class);
                                            if (cardInfo == null) return;
                                            Intent intent = new Intent(TarotCardQuestionWebActivity.this, PublishQuestionActivity.class);
                                            Bundle bundle = new Bundle();
                                            bundle.putSerializable("cardInfo", cardInfo);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                        }


                                    });



                                }else ToastMaker.showShortToast("请先抽牌");
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Asks whether to give up the draw: one button only closes the dialog, and the other also
     * finishes this activity.
     */
    private void returnDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        // The dialog is shown before its window content is replaced, because AlertDialog installs
        // its own layout when first shown and would replace content set earlier.
        if(!(dialog instanceof android.app.AlertDialog)){
            dialog.show();
        }else{
            VdsAgent.showDialog(dialog);
        }
        dialog.getWindow().setContentView(R.layout.dialog_quickanswer);
        // A tap outside the dialog does not dismiss it, but the back key can still cancel it,
        // which leaves this screen open.
        dialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) dialog.findViewById(R.id.tv_title);
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        title.setText("确定放弃抽牌吗?");
        content.setText("放弃则需要重新抽牌");
        // The first button only dismisses the dialog, so the user stays on the draw page with the
        // current draw.
        dialog.findViewById(R.id.tv_looklook).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
        // The second button dismisses the dialog before finishing the activity so the dialog's
        // window is not left attached to a closing activity.
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
                finish();

            }
        });
    }




}
