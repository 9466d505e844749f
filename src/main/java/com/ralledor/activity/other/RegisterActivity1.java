/*
 * Runs the first registration step: the user enters a phone number, requests a verification code,
 * then submits the number, code and password. requestVerifyCode posts the number. On success it
 * starts the 60-second CountTimer and sets isGetCode, which the next button requires before
 * checkToNextStep posts the registration. The uid and token from a successful reply go to
 * RegisterActivity2 along with the number and password.
 */
package com.ralledor.activity.other;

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
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ToolUtil;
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
    @ViewInject(R.id.edt_register_pwd)
    private EditText edtPwd;
    @ViewInject(R.id.btn_register_get_code)
    private Button btnGetCode;
    @ViewInject(R.id.btn_register1_next)
    private Button btnNextStep;

    /**
     * Trimmed number captured when the code is requested. This value, not the current field text,
     * is sent with the registration, so editing the field afterwards does not change the account
     * sent.
     */
    private String phoneNumber;
    /**
     * Set only after the server accepts a code request, and cleared at the start of each new
     * request, so a failed resend blocks the next step.
     */
    private boolean isGetCode = false;
    /**
     * Created in initParams and cancelled in onDestroy, so no tick updates the button after the
     * screen is gone.
     */
    private CountTimer countTimer;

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

    @Override
    protected void initParams() {
        tvTopTitle.setText(R.string.titleRegister1);
        imgTopBack.setVisibility(View.VISIBLE);
        tvTopBack.setText("上一步");
        btnNextStep.setEnabled(false);
        edtUid.addTextChangedListener(this);
        edtCode.addTextChangedListener(this);
        edtPwd.addTextChangedListener(this);
        // 60000 ms in total with 1000 ms ticks gives a countdown from about 60 seconds on the code
        // button.
        countTimer = new CountTimer(60000, 1000);
    }

    @Override
    protected void loadDatas() {

    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, RegisterActivity1.class);
        context.startActivity(intent);
    }

    @Event(value = {R.id.img_top_back, R.id.tv_top_back, R.id.btn_register_get_code, R.id.btn_register1_next})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            // Both back views only finish the screen.
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_back:
                finish();
                break;
            case R.id.btn_register_get_code:
                phoneNumber = edtUid.getText().toString().trim();
                // Empty or whitespace-only input stops here; a non-empty number must also pass
                // ToolUtil.isPhoneNumber before a code is requested.
                if (phoneNumber.equalsIgnoreCase(null) || phoneNumber.equals("")) {
                    ToastMaker.showShortToast("亲，还未输入手机号码喔^_^");
                    break;
                }
                if (ToolUtil.isPhoneNumber(phoneNumber)) {
                    isGetCode = false;
                    requestVerifyCode();
                } else {
                    ToastMaker.showShortToast("亲，手机号码格式输错咯^_^");
                }
                break;
            case R.id.btn_register1_next:
                if (isGetCode) {
                    checkToNextStep();
                } else {
                    ToastMaker.showShortToast("亲，还未发送验证码呢^_^");
                }
                break;
        }
    }

    private void checkToNextStep() {
        dialogLoading.show();
        // Only a 6-character trimmed code is sent. For example, "12345" has length 5, so it shows
        // a toast and dismisses the dialog without a request.
        if (edtCode.getText().toString().trim().length() == 6) {
            RequestParams params = new RequestParams("https://api.cardreading.example/index.php/Api/User/registerStep1");
            params.addBodyParameter("account", phoneNumber);
            params.addBodyParameter("vfcode", edtCode.getText().toString().trim());
            params.addBodyParameter("password", edtPwd.getText().toString().trim());
            params.addBodyParameter("identity", "1");
            RequestUtil.requestPost(params, new RequestCallback() {
                @Override
                public void onRequestSuccess(String result) {
                    String datas = ErrCodeParser.parseErrCode(result);
                    if (datas != null) {
                        String uid = JSONObject.parseObject(datas).getString("uid");
                        String token = JSONObject.parseObject(datas).getString("token");
                        // Moves to step two with the captured number, the new uid and token, and
                        // the trimmed password.
                        RegisterActivity2.actionStart(RegisterActivity1.this, phoneNumber, uid, token, edtPwd.getText().toString().trim());
                        dialogLoading.dismiss();
                    } else {
                        dialogLoading.dismiss();
                    }
                }
            });
        } else {
            ToastMaker.showShortToast("请输入正确的验证码噢^_^");
            dialogLoading.dismiss();
        }
    }

    /**
     * On success, starts the countdown, which keeps the button disabled until onFinish. On a null
     * parse result, only resets the button label.
     */
    private void requestVerifyCode() {
        RequestParams params = new RequestParams("https://api.cardreading.example/index.php/Api/User/VerifyCode");
        params.addBodyParameter("account", phoneNumber);
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    countTimer.start();
                    isGetCode = true;
                    ToastMaker.showShortToast("已发送验证码");
                } else {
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

    /**
     * Enables the next button only when the number, code and password fields are all non-empty.
     * The isGetCode flag and the code length are checked later, on click.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(edtUid.getText().toString()) && !TextUtils.isEmpty(edtCode.getText().toString()) && !TextUtils.isEmpty(edtPwd.getText().toString())) {
            btnNextStep.setEnabled(true);
        } else {
            btnNextStep.setEnabled(false);
        }
    }

    /**
     * Drives the resend button: each tick shows the remaining whole seconds and keeps the button
     * disabled, and finishing restores the label and enables it. Example: 59400 ms left shows 59s,
     * because integer division drops the fraction.
     */
    private class CountTimer extends CountDownTimer {
        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btnGetCode.setText("重发(" + millisUntilFinished / 1000 + "s)");
            btnGetCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            btnGetCode.setText(R.string.regetCode);
            btnGetCode.setEnabled(true);
        }
    }
}
