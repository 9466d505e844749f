/*
 * Shows a withdrawal screen for the account and balance passed in by actionStart, and loads the
 * numbered withdrawal rules and the minimum amount from the server. The typed amount is checked
 * against the balance and that minimum before a withdrawal request is posted. On success it plays
 * a sound, sends a local broadcast carrying the amount and closes. The top-right action asks for
 * confirmation, then unbinds the account and opens AlipayBindActivity1 with the balance.
 * initParams must run first, because it builds the request params and broadcast intent that
 * loadDatas and the click handlers use.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_getcash)
public class GetCashActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_getcash_account)
    private TextView tvAccount;
    @ViewInject(R.id.tv_can_getcash)
    private TextView tvCanGetCash;
    @ViewInject(R.id.tv_getcash_texts)
    private TextView tvGetCashText;
    @ViewInject(R.id.edt_getcash)
    private EditText edtBalance;
    @ViewInject(R.id.tv_top_right)
    private TextView tvTopRight;
    @ViewInject(R.id.btn_getcash)
    private Button btnGetCash;
    /**
     * Built once in initParams with uid and token; getCash adds the amount before each withdrawal
     * request.
     */
    private RequestParams withdrawParams;
    private RequestParams unBindParams;
    private RequestParams withdrawTextParams;
    /**
     * Extra keys written by actionStart and read back in loadDatas.
     */
    private static final String ACCOUNT = "account";
    public static final String BALANCE = "balance";
    private String account;
    /**
     * Kept as the string from the launch intent, and parsed as a float in checkCash and after a
     * successful withdrawal.
     */
    private String balance;
    //本地广播管理器
    private LocalBroadcastManager mLocalBroadcastManager;
    private Intent intent;
    /**
     * Minimum amount for one withdrawal, taken from the withdrawText reply. Until that reply
     * arrives it stays 0, so only the balance check limits the amount.
     */
    private int limit = 0;
    private List<String> textsList = new ArrayList<>();


    @Override
    protected void initParams() {
        tvTitle.setText("提现");
        imgBack.setVisibility(View.VISIBLE);
        tvTopRight.setVisibility(View.VISIBLE);
        tvTopRight.setText("解绑");
        // Registers this activity as the watcher, so afterTextChanged enables the withdraw button
        // only while the field has text.
        edtBalance.addTextChangedListener(this);
        withdrawParams = new RequestParams("https://app.service.example/index.php/Api/Personal/withdraw");
        withdrawParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        withdrawParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        unBindParams = new RequestParams("https://app.service.example/index.php/Api/Personal/unBindAlipay");
        unBindParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        unBindParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        withdrawTextParams = new RequestParams("http://app.service.example/index.php/Api/Personal/withdrawText");
        withdrawTextParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        //初始化广播
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        //发送广播内容
        intent = new Intent("com.ralledor.broadcast.getcashsuccess");
    }

    @Override
    protected void loadDatas() {
        // This local shadows the broadcast field and holds the launch intent with the account and
        // balance extras.
        Intent intent = getIntent();
        account = intent.getStringExtra(ACCOUNT);
        balance = intent.getStringExtra(BALANCE);
        tvAccount.setText("支付宝账户：" + account);
        tvCanGetCash.setText("可提现金额：" + balance + "元");

        //提现规则
        RequestUtil.requestPost(withdrawTextParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A null result skips the block, so the rules text stays as laid out and limit
                // stays 0. The reply is expected to hold "limit" as a numeric string and "text" as
                // an array of strings.
                String jsonObject = ErrCodeParser.parseErrCode(result);
                if (jsonObject != null) {
                    limit = Integer.parseInt(JSON.parseObject(jsonObject).getString("limit"));
                    textsList = JSON.parseArray(JSON.parseObject(jsonObject).getString("text"), String.class);
                    // i + 1 is added as numbers before the string joins, so ["a","b"] becomes "1.
                    // a\n2. b\n".
                    StringBuffer sb = new StringBuffer();
                    for (int i = 0; i < textsList.size(); i++) {
                        sb.append(i + 1 + ". " + textsList.get(i) + "\n");
                    }
                    tvGetCashText.setText(sb);
                }
            }
        });

    }

    /**
     * @param context   上下文
     * @param account   支付宝账户
     * @param mBalance  可提现金额
     */
    public static void actionStart(Context context, String account, String mBalance) {
        Intent intent = new Intent(context, GetCashActivity.class);
        intent.putExtra(ACCOUNT, account);
        intent.putExtra(BALANCE, mBalance);
        context.startActivity(intent);
    }

    /**
     * One handler serves back, unbind and withdraw; the ids listed here must match the cases
     * below.
     */
    @Event({R.id.img_top_back, R.id.tv_top_right, R.id.btn_getcash})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_right:
                // The unbind request is sent only from the positive button; the negative button
                // just closes the dialog.
                new MaterialDialog.Builder(this)
                        .title("温馨提示")
                        .titleColorRes(R.color.GrayDeep01)
                        .content("确定解绑现有支付宝账户吗？")
                        .contentColorRes(R.color.Gray03)
                        .positiveText("确认")
                        .positiveColorRes(R.color.purple)
                        .negativeText("取消")
                        .negativeColorRes(R.color.Gray03)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                unBindAlipay();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
                break;
            case R.id.btn_getcash:
                checkCash();
                break;
            default:
                break;
        }
    }

    /**
     * 支付宝解绑
     */
    private void unBindAlipay() {
        // Shown before the request and dismissed at the end of the callback, whether or not the
        // state is "1".
        dialogLoading.show();
        RequestUtil.requestPost(unBindParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String jsonObject = ErrCodeParser.parseErrCode(result);
                if (jsonObject != null) {
                    String state = JSON.parseObject(jsonObject).getString("state");
                    // Only state "1" counts as unbound. The bind screen then gets the current
                    // balance, and this screen closes.
                    if (state.equals("1")) {
                        ToastMaker.showShortToast("已成功解绑");
                        AlipayBindActivity1.actionStart(GetCashActivity.this, balance);
                        finish();
                    }
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * 检查提现金额是否超限
     */
    private void checkCash() {
        // The balance check runs before the minimum check. With balance "50", limit 10: "60" shows
        // the over-limit toast, "5" shows the minimum toast, and "20" calls getCash.
        String s = edtBalance.getText().toString().trim();
        if (Float.parseFloat(s) > Float.parseFloat(balance)) {
            ToastMaker.showShortToast("转出金额超限");
        } else if (Float.parseFloat(s) < limit) {
            ToastMaker.showShortToast("提现金额单笔不得小于" + limit + "元");
        } else {
            getCash();
        }
    }

    /**
     * 提现
     */
    private void getCash() {
        // Final so the callback can use the same amount for the label and the broadcast.
        final float cash = Float.parseFloat(edtBalance.getText().toString().trim());
        withdrawParams.addParameter("money", cash);
        RequestUtil.requestPost(withdrawParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                //音频资源加载
                final MediaPlayer mp = MediaPlayer.create(GetCashActivity.this, R.raw.coin);
                //开始以及播放音频
                mp.start();
                //音频播放完成，资源回收
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        mp.release();
                    }
                });
                String jsonObject = ErrCodeParser.parseErrCode(result);
                if (jsonObject != null) {
                    String state = JSON.parseObject(jsonObject).getString("state");
                    if (state.equals("1")) {
                        ToastMaker.showShortToast("提现申请成功，请等待审核");
                        // Shows the float difference, so "50" minus 20.0 displays "30.0".
                        tvCanGetCash.setText("可提现金额：" + (Float.parseFloat(balance) - cash) + "元");
                        // Stored as a float extra under "cash" for receivers of the success
                        // broadcast.
                        intent.putExtra("cash", cash);
                        mLocalBroadcastManager.sendBroadcast(intent);
                        finish();
                    }
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only input counts as empty, so "   " keeps the button disabled.
        String text = edtBalance.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            btnGetCash.setEnabled(false);
        } else {
            btnGetCash.setEnabled(true);
        }
    }

}
