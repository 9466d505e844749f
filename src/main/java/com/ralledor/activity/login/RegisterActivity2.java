/*
 * Second registration step: it receives the account from RegisterActivity1 as the "account" extra,
 * takes a password twice, and posts account and password to the register endpoint. On success it
 * stores the returned token and user fields through SharedPrefrencesUtil, marks the user logged
 * in, and hands navigation to ActivityStackManager with MainActivity as the target. A TextWatcher
 * keeps the finish button disabled until both password fields hold at least six trimmed
 * characters, and the click handler then requires the two to match. Focus listeners recolor the
 * underline of the focused field, and two text links open the protocol and privacy screens.
 */
package com.ralledor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.ProtocolPrivateActivity;
import com.ralledor.activity.personal.ProtocolActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.LoginInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ClearEditText;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_register2)
public class RegisterActivity2 extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.img_top_back)
    private ImageView imgTopBack;
    @ViewInject(R.id.tv_top_back)
    private TextView tvTopBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTopTitle;
    @ViewInject(R.id.cedt_register_pwd)
    private ClearEditText cedtPwd1;
    @ViewInject(R.id.cedt_register_pwd2)
    private ClearEditText cedtPwd2;
    @ViewInject(R.id.btn_register_finish)
    private Button btnFinish;
    @ViewInject(R.id.tv_register_protocol)
    private TextView tvProtocol;
    @ViewInject(R.id.tv_register_private)
    private TextView tvPrivate;
    @ViewInject(R.id.line_rone)
    private View line1;
    @ViewInject(R.id.line_rtwo)
    private View line2;

    /**
     * Holds the register endpoint; each submit rebuilds it from its URI so only that attempt's
     * parameters are posted.
     */
    private RequestParams registerParams;
    /**
     * Filled in loadDatas from the intent extra written by actionStart; it is what gets
     * registered, not anything typed here.
     */
    private String account;

    @Override
    protected void initParams() {
        imgTopBack.setVisibility(View.VISIBLE);
        tvTopBack.setText("上一步");
        tvTopTitle.setText(R.string.register2);
        // Disabled until afterTextChanged sees two long-enough passwords.
        btnFinish.setEnabled(false);
        cedtPwd1.addTextChangedListener(this);
        cedtPwd2.addTextChangedListener(this);
        registerParams = new RequestParams("https://app.service.example/index.php/Api/User/newRegister");
        // Underline line1 turns purple while the first field has focus and gray when it loses it;
        // the second listener does the same for line2.
        cedtPwd1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    line1.setBackgroundColor(ContextCompat.getColor(RegisterActivity2.this,R.color.purple));
                }else {
                    line1.setBackgroundColor(ContextCompat.getColor(RegisterActivity2.this,R.color.Gray02));
                }
            }
        });
        cedtPwd2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus){
                    line2.setBackgroundColor(ContextCompat.getColor(RegisterActivity2.this,R.color.purple));
                }else {
                    line2.setBackgroundColor(ContextCompat.getColor(RegisterActivity2.this,R.color.Gray02));
                }
            }
        });
    }

    @Override
    protected void loadDatas() {
        // The key must match the one actionStart writes; without it account is null.
        account = getIntent().getStringExtra("account");
    }

    /**
     * The account passed here becomes the registered account and the stored account after success.
     */
    public static void actionStart(Context context,String account) {
        Intent intent = new Intent(context, RegisterActivity2.class);
        intent.putExtra("account",account);
        context.startActivity(intent);
    }

    @Event(value = {R.id.img_top_back, R.id.tv_top_back, R.id.btn_register_finish,
            R.id.tv_register_protocol, R.id.tv_register_private})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
            case R.id.tv_top_back:
                finish();
                break;
            case R.id.btn_register_finish://完成

                // Compares trimmed values, so "abc123 " and "abc123" count as equal, and the
                // trimmed form is what gets sent and stored.
                if (cedtPwd1.getText().toString().trim().equals(cedtPwd2.getText().toString().trim())) {
                    //执行注册请求操作
                    registerParams = new RequestParams(registerParams.getUri());
                    // registerParams has just been rebuilt from its URI, so the body holds only
                    // this account and password.
                    registerParams.addBodyParameter("account", account);
                    registerParams.addBodyParameter("password", cedtPwd1.getText().toString().trim());
                    dialogLoading.show();
                    RequestUtil.requestPost(registerParams, new RequestCallback() {
                        @Override
                        public void onRequestSuccess(String result) {
                            String datas = ErrCodeParser.parseErrCode(result);
                            if (datas != null) {
                                // The payload is parsed twice: once for the token and once for the
                                // nested user_info string.
                                String token = JSONObject.parseObject(datas).getString("token");
                                SharedPrefrencesUtil.instance().setToken(token);

                                String uInfo = JSONObject.parseObject(datas).getString("user_info");
                                // user_info is itself a JSON string, mapped onto LoginInfo by
                                // fastjson; its uid, birthdate and nickname are stored below.
                                LoginInfo loginInfo= JSON.parseObject(uInfo,LoginInfo.class);

                                ToastMaker.showShortToast("恭喜您，注册成功啦^_^");
                                SharedPrefrencesUtil.instance().setIsLogin(true);
                                SharedPrefrencesUtil.instance().setUid(loginInfo.getUser_uid());
                                SharedPrefrencesUtil.instance().setBirthday(loginInfo.getUser_birthdate());
                                SharedPrefrencesUtil.instance().setAccount(account);
                                // On this path the type is always written as "1".
                                SharedPrefrencesUtil.instance().setType("1");
                                // The password is stored as the trimmed text of the first field,
                                // which equals the second at this point.
                                SharedPrefrencesUtil.instance().setPwd(cedtPwd1.getText().toString().trim());
                                SharedPrefrencesUtil.instance().setNick(loginInfo.getUser_nickname());
                                // Runs only after every preference above is written, so the next
                                // screen sees the logged-in state.
                                ActivityStackManager.getInstance().finishToActivity(
                                        MainActivity.class,true);
                            }
                            // Dismissed whether or not the payload was null.
                            dialogLoading.dismiss();
                        }
                    });
                } else {
                    ToastMaker.showShortToast("亲，两次密码输入不一致喔^_^");
                }
                break;
            case R.id.tv_register_protocol://注册协议
                // Opens the registration agreement; the entered passwords stay in place on return.
                ProtocolActivity.actionStart(this);
                break;
            case R.id.tv_register_private://隐私声明

                ProtocolPrivateActivity.actionStart(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

        // Each field must hold at least six trimmed characters; for example "12345" and "123456"
        // keep the button disabled, while two six-character entries enable it even if they differ.
        if (TextUtils.isEmpty(cedtPwd1.getText().toString().trim())
                || TextUtils.isEmpty(cedtPwd2.getText().toString().trim())
                || cedtPwd1.getText().toString().trim().length()<6
                || cedtPwd2.getText().toString().trim().length()<6) {
            btnFinish.setEnabled(false);
            // Gray text marks the disabled state; white marks it enabled.
            btnFinish.setTextColor(UIUtils.getColor(R.color.color_darkgray));
        } else {
            btnFinish.setEnabled(true);
            btnFinish.setTextColor(UIUtils.getColor(R.color.white));
        }
    }
}
