/*
 * First step of registration: it takes a phone number, asks the server to send a verification
 * code, then has the server check the typed code and, on success, opens RegisterActivity2 with
 * that number. Clicks arrive through the xUtils @Event handler. A successful code request stores
 * the number in phoneNumber, starts the 60-second CountTimer and sets isGetCode, and only after
 * that does the next button's handler send the check request. A TextWatcher enables the next
 * button only while both fields hold text, and onDestroy cancels the timer.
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

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register1)
public class RegisterActivity1 extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.img_top_back)
    private ImageView imgTopBack;
    @ViewInject(R.id.tv_top_back)
    private TextView tvTopBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTopTitle;
    @ViewInject(R.id.edt_register_uid)
    private EditText edtUid;
    @ViewInject(R.id.edt_register_code)
    private EditText edtCode;
    @ViewInject(R.id.btn_register_get_code)
    private Button btnGetCode;
    @ViewInject(R.id.btn_register1_next)
    private Button btnNextStep;

    /**
     * Drives the resend countdown shown on btnGetCode; it is created in initParams and started
     * only after the server accepts a code request.
     */
    private CountTimer countTimer;
    /**
     * Number captured when a code was requested; the check request sends this value rather than
     * the current text of edtUid, so editing the field afterwards does not change which account is
     * checked.
     */
    private String phoneNumber;
    /**
     * Keeps only the check endpoint between uses; checkToNextStep rebuilds it from its URI each
     * time, so each attempt starts with no body parameters from an earlier one.
     */
    private RequestParams checkCodeParams;
    /**
     * Set to true once a code request succeeds and never reset on this screen; it gates the
     * next-step click.
     */
    private boolean isGetCode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops pending onTick and onFinish callbacks, which would otherwise keep
        // updating btnGetCode after the activity is destroyed.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }


    @Override
    protected void initParams() {
        tvTopTitle.setText(R.string.register1);
        imgTopBack.setVisibility(View.VISIBLE);
        tvTopBack.setText("上一步");
        // Starts disabled; afterTextChanged enables it once both fields contain text.
        btnNextStep.setEnabled(false);
        edtUid.addTextChangedListener(this);
        edtCode.addTextChangedListener(this);
        // 60 000 ms in total with a 1000 ms interval, so the button label counts down roughly once
        // per second.
        countTimer = new CountTimer(60 * 1000, 1000);
        checkCodeParams = new RequestParams("https://app.service.example/index.php/Api/User/checkVfcode");
    }

    @Override
    protected void loadDatas() {
    }

    /**
     * Launches the screen with no extras, since this step needs no input.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RegisterActivity1.class);
        context.startActivity(intent);
    }

    @Event(value = {R.id.img_top_back, R.id.tv_top_back, R.id.btn_register_get_code,
            R.id.btn_register1_next})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
            case R.id.tv_top_back:
                finish();
                break;
            case R.id.btn_register_get_code://获取验证码

                // Trimmed so surrounding spaces neither fail the format check nor get sent to the
                // server.
                phoneNumber = edtUid.getText().toString().trim();
                if (ToolUtil.isPhoneNumber(phoneNumber)) {
                    // isFastClick suppresses rapid repeat taps, so one tap burst sends one code
                    // request.
                    if (!ToolUtil.isFastClick()) {
                        requestVerifyCode();
                    }
                } else {
                    ToastMaker.showShortToast("亲，手机号码格式输错咯^_^");
                }
                break;
            case R.id.btn_register1_next://下一步

                // Only records that a code was sent at some point; it does not depend on the
                // countdown still running.
                if (isGetCode) {
                    checkToNextStep();
                } else {
                    ToastMaker.showShortToast("亲，还未发送验证码呢^_^");
                }
                break;

            default:
                break;
        }

    }

    /**
     * 验证码效验
     */
    private void checkToNextStep() {
        // The code must be exactly six characters after trimming; for example "12345" or "1234567"
        // shows a toast and sends nothing.
        if (edtCode.getText().toString().trim().length() == 6) {
            checkCodeParams = new RequestParams(checkCodeParams.getUri());
            checkCodeParams.addBodyParameter("account", phoneNumber);
            checkCodeParams.addBodyParameter("vfcode", edtCode.getText().toString().trim());
            dialogLoading.show();
            RequestUtil.requestPost(checkCodeParams, new RequestCallback() {
                @Override
                public void onRequestSuccess(String result) {
                    // A null result from parseErrCode is treated as failure and the user stays on
                    // this screen; the dialog is still dismissed below.
                    String datas = ErrCodeParser.parseErrCode(result);
                    if (datas != null) {
                        JSONObject json = JSON.parseObject(datas);
                        String state = json.getString("state");
                        // The check passes only when the payload's state is the string "1"; any
                        // other value leaves the user here.
                        if (state.equals("1")) {
                            RegisterActivity2.actionStart(RegisterActivity1.this, phoneNumber);
                        }
                    }
                    dialogLoading.dismiss();
                }
            });
        } else {
            ToastMaker.showShortToast("请输入正确的验证码噢^_^");
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        RequestParams params = new RequestParams("https://app.service.example/index.php/Api/User/VerifyCode");
        params.addBodyParameter("account", phoneNumber);
        // Only the success callback is overridden; on a null payload the timer is not started and
        // isGetCode keeps its value.
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    countTimer.start();
                    isGetCode = true;
                    ToastMaker.showShortToast("已发送验证码");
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
        // Tests only that both fields are non-empty; number format and code length are checked on
        // click.
        if (!TextUtils.isEmpty(edtUid.getText().toString())
                && !TextUtils.isEmpty(edtCode.getText().toString())) {
            btnNextStep.setEnabled(true);
            btnNextStep.setTextColor(UIUtils.getColor(R.color.white));
        } else {
            btnNextStep.setEnabled(false);
            btnNextStep.setTextColor(UIUtils.getColor(R.color.color_darkgray));
        }
    }

    /**
     * Inner class so its callbacks can reach btnGetCode directly.
     */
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
            // Integer division truncates, so with 59 500 ms left the label shows 59s.
            btnGetCode.setText("重发(" + millisUntilFinished / 1000 + "s)");
            btnGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Re-enables the button so another code can be requested.
            btnGetCode.setText(R.string.regetCode);
            btnGetCode.setEnabled(true);
        }
    }


}
