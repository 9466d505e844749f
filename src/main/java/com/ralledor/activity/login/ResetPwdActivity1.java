/*
 * First step of a password reset: it requests a verification code for the entered phone number
 * with type "reset", then checks the typed code and opens ResetPwdActivity2 with the uid the
 * server returns. A successful code request stores phoneNumber, starts the 60-second CountTimer
 * and sets isGetCode, and the submit handler sends a check only after that. A TextWatcher enables
 * submit while both fields hold text, and the six-character rule is applied on click. The timer is
 * cancelled in onDestroy so its callbacks stop touching btnGetCode.
 */
package com.ralledor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reset_pwd1)
public class ResetPwdActivity1 extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.btn_reset_pwd_get_code)
    private Button btnGetCode;
    @ViewInject(R.id.btn_reset_pwd_submit)
    private Button btnSubmit;
    @ViewInject(R.id.edt_reset_pwd_number)
    private EditText edtNumber;
    @ViewInject(R.id.edt_reset_pwd_code)
    private EditText edtCode;

    /**
     * Created in initParams and started only after a successful code request.
     */
    private CountTimer countTimer;
    /**
     * Captured when the code was requested and reused for the check, so later edits to the number
     * field are ignored.
     */
    private String phoneNumber;
    /**
     * Stays true once any code request succeeds; it gates the submit click.
     */
    private boolean isGetCode = false;
    /**
     * Taken from the check response and passed on to ResetPwdActivity2.
     */
    private String uid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ResetPwdActivity1.class);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.reset_pwd);
        edtNumber.addTextChangedListener(this);
        edtCode.addTextChangedListener(this);
        btnSubmit.setEnabled(false);
        // 60 000 ms total, ticking every 1000 ms.
        countTimer = new CountTimer(60 * 1000, 1000);
    }

    @Override
    protected void loadDatas() {

    }

    @Event(value = {R.id.img_top_back, R.id.btn_reset_pwd_get_code, R.id.btn_reset_pwd_submit})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:

                finish();
                break;
            case R.id.btn_reset_pwd_get_code://获取验证码

                phoneNumber = edtNumber.getText().toString().trim();
                // Empty input and a bad format get separate toasts; only a well-formed number
                // reaches the request.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastMaker.showShortToast("请输入手机号码！");
                } else if (!ToolUtil.isPhoneNumber(phoneNumber)) {
                    ToastMaker.showShortToast("手机号码格式不正确！");
                } else {

                    // isFastClick suppresses repeated taps so they do not send several code
                    // requests.
                    if (!ToolUtil.isFastClick()) {
                        requestVerifyCode();
                    }
                }
                break;
            case R.id.btn_reset_pwd_submit:

                if (isGetCode) {
                    // Exactly six trimmed characters are required; "12345" shows a toast and sends
                    // nothing.
                    if (edtCode.getText().toString().trim().length() == 6) {
                        // Shown here and dismissed inside checkVerifyCode's callback.
                        dialogLoading.show();
                        checkVerifyCode();
                    } else {
                        ToastMaker.showShortToast("亲，您的验证码不正确耶/(ㄒoㄒ)/~~");
                    }
                } else {
                    ToastMaker.showShortToast("还未发送验证码！");
                }
                break;

            default:
                break;
        }
    }

    private void checkVerifyCode() {
        RequestParams params = new RequestParams("https://app.service.example/index.php/Api/User/checkverify");
        params.addBodyParameter("account", phoneNumber);
        params.addBodyParameter("vfcode", edtCode.getText().toString().trim());
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                // Dismissed before the null check, so it closes on failure as well.
                dialogLoading.dismiss();
                if (datas != null) {
                    // The uid read from the payload is what the next step receives; the phone
                    // number is not passed on.
                    uid = JSONObject.parseObject(datas).getString("uid");
                    ResetPwdActivity2.actionStart(ResetPwdActivity1.this, uid);
                }
            }
        });
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        RequestParams params = new RequestParams("https://app.service.example/index.php/Api/User/VerifyCode");
        params.addBodyParameter("account", phoneNumber);
        // The "reset" type is the only body difference from the registration code request, which
        // sends just the account.
        params.addBodyParameter("type", "reset");
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    countTimer.start();
                    isGetCode = true;
                    ToastMaker.showShortToast("已发送验证码");
                } else {
                    // On a null payload only the label is reset; the timer is not started and
                    // isGetCode keeps its value.
                    btnGetCode.setText(R.string.regetCode);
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
        // Only non-emptiness is checked here; the code length is checked on click.
        if (!TextUtils.isEmpty(edtNumber.getText().toString())
                && !TextUtils.isEmpty(edtCode.getText().toString())) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    private class CountTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 30 999 ms left shows 30s.
            btnGetCode.setText("重发(" + millisUntilFinished / 1000 + "s)");
            btnGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Restores the label and re-enables the button for another request.
            btnGetCode.setText(R.string.regetCode);
            btnGetCode.setEnabled(true);
        }
    }
}
