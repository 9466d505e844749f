/*
 * Binds or changes the user's phone number in two server steps: request an SMS code, then submit
 * the number with that code. A code request succeeds only when the server returns errcode "0".
 * That success starts a 60-second resend countdown and sets isGetCode, which the bind click checks
 * before anything is sent. When the bind succeeds, the new number goes back to the caller as the
 * result, and the stored account and in-memory user info are updated.
 */
package com.ralledor.activity.personal;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.application.NovaApplication;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：绑定手机界面
 */
@ContentView(R.layout.activity_unbindphone)
public class BindPhoneActivity extends BaseActivity implements TextWatcher {
    @ViewInject(R.id.edt_bind_phone)
    private EditText edtPhone;
    @ViewInject(R.id.edt_bind_code)
    private EditText edtCode;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.btn_bind_get_code)
    private TextView btnGetCode;
    @ViewInject(R.id.btn_finish_bind)
    private TextView btnBind;
    private CountTimer countTimer;
    private String phoneNumber;
    /**
     * Set to true only when a code request returns errcode "0", and reset to false before each new
     * request. The bind button refuses to submit while it is false.
     */
    private boolean isGetCode = false;
    /**
     * Holds the bind endpoint. bindPhone rebuilds it from its own URI on every attempt, so body
     * parameters from an earlier attempt are not sent again.
     */
    private RequestParams bingPhoneParams;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("绑定手机");
        edtPhone.addTextChangedListener(this);
        edtCode.addTextChangedListener(this);
        // The caller sets the isBindedPhone extra when a number is already bound. Only the button
        // label changes; the request sent is the same either way.
        if (getIntent().getBooleanExtra("isBindedPhone", false)) {
            btnBind.setText("确认更改");
        } else {
            btnBind.setText("完成绑定");
        }
        // Countdown of 60,000 ms that ticks every 1,000 ms. It is started only after the server
        // confirms the code was sent.
        countTimer = new CountTimer(60 * 1000, 1000);
        bingPhoneParams = new RequestParams("https://app.service.example/index.php/Api/User/bandPhone");
    }

    @Override
    protected void loadDatas() {
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer stops later onTick and onFinish calls from touching the views of a
        // destroyed screen.
        if (countTimer != null) {
            countTimer.cancel();
        }
        super.onDestroy();
    }

    @Event({R.id.img_top_back, R.id.btn_finish_bind, R.id.btn_bind_get_code})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                this.finish();
                break;
            case R.id.btn_bind_get_code:
                // The number is captured here and reused by bindPhone. Bind therefore sends the
                // number the code was requested for, even if the field is edited afterwards.
                phoneNumber = edtPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastMaker.showShortToast("亲，还未输入手机号码喔^_^");
                } else if (!ToolUtil.isPhoneNumber(phoneNumber)) {
                    ToastMaker.showShortToast("亲，手机号码格式输错咯^_^");
                } else {
                    isGetCode = false;
                    this.requestVerifyCode();
                }
                break;
            case R.id.btn_finish_bind:
                // Binding needs a successful code request first. Having text in the fields, which
                // enables the button, is not enough.
                if (this.isGetCode) {
                    bindPhone();
                } else {
                    ToastMaker.showShortToast("亲，请先获取验证码");
                }
                break;
        }
    }

    /**
     * 完成绑定
     */
    private void bindPhone() {
        dialogLoading.show();
        // The code must be exactly 4 characters after trimming. For example, " 1234 " passes,
        // while "123" or "12345" only shows the toast and sends nothing.
        if (this.edtCode.getText().toString().trim().length() == 4) {
            bingPhoneParams = new RequestParams(bingPhoneParams.getUri());
            bingPhoneParams.addBodyParameter("phonenum", this.phoneNumber);
            bingPhoneParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
            bingPhoneParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
            bingPhoneParams.addBodyParameter("verifycode", this.edtCode.getText().toString().trim());
            RequestUtil.requestPost(bingPhoneParams, new RequestCallback() {
                @Override
                public void onRequestSuccess(String response) {
                    // A non-null result from ErrCodeParser.parseErrCode counts as success. The
                    // caller then receives BIND_PHONE_SUCCESS with the number under "phone".
                    String json = ErrCodeParser.parseErrCode(response);
                    if (json != null) {
                        Intent intent = new Intent();
                        intent.putExtra("phone", phoneNumber);
                        setResult(PersonalDataActivity.BIND_PHONE_SUCCESS, intent);
                        SharedPrefrencesUtil.instance().setAccount(BindPhoneActivity.this.phoneNumber);
                        NovaApplication.getInstance().getMyInfo().setUser_phone(phoneNumber);
                        ToastMaker.showShortToast("绑定成功^_^");
                        BindPhoneActivity.this.finish();
                    }
                }
            });
        } else {
            ToastMaker.showShortToast("请输入正确的验证码噢^_^");
        }
        dialogLoading.dismiss();
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        dialogLoading.show();
        RequestParams getSms = new RequestParams("https://app.service.example/index.php/Api/User/verifyCode");
        getSms.addBodyParameter("account", phoneNumber);
        RequestUtil.requestPost(getSms, new RequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                // Here the loading dialog is dismissed inside the callback, once the server has
                // answered.
                dialogLoading.dismiss();
                JSONObject josn = JSONObject.parseObject(response);
                // errcode is compared as the string "0". Any other value shows the server's
                // errmsg, and isGetCode stays false.
                if ("0".equals(josn.getString("errcode"))) {
                    countTimer.start();
                    isGetCode = true;
                    ToastMaker.showShortToast("验证码已发送");
                } else {
                    ToastMaker.showShortToast(josn.getString("errmsg"));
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
        // Enables the bind button only when both fields contain text. The text is not trimmed
        // here, so a field holding only spaces still counts.
        if (TextUtils.isEmpty(edtCode.getText().toString()) ||
                TextUtils.isEmpty(edtPhone.getText().toString())) {
            btnBind.setEnabled(false);
        } else {
            btnBind.setEnabled(true);
        }
    }

    /**
     * 内部类 倒计时
     */
    private class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division shows whole seconds. For example, 59,400 ms left displays
            // "重发(59s)".
            btnGetCode.setText("重发(" + millisUntilFinished / 1000 + "s)");
            // The button stays disabled while the countdown runs, so no second code can be
            // requested until onFinish re-enables it.
            btnGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText(R.string.regetCode);
            btnGetCode.setEnabled(true);
        }

    }
}
