/*
 * Drives the login screen, which offers account-and-password login and third-party login through
 * WeChat, Sina Weibo or QQ using ShareSDK. Password login runs checkLogin, then getLoginCode
 * fetches a server code, then login posts the account, password and code. loginCallback then
 * stores the session in SharedPrefrencesUtil and starts ChatService. Third-party login goes
 * through authorize, which either reuses a still-valid platform authorization or asks the platform
 * for the user's profile. Both routes post the platform user id to the third-party uid check, and
 * loginByThirdCallback uses the reply to either finish the login or open CompleteDataActivity.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.mob.tools.utils.UIHandler;
import com.ralledor.R;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.LoginByThirdBean;
import com.ralledor.entity.LoginInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.service.ChatService;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as its own TextWatcher for both input fields, its own ShareSDK PlatformActionListener for
 * platform results, and its own Handler.Callback for messages posted through UIHandler.
 */
@ContentView(R.layout.activity_register_login)
public class LoginActivity extends BaseActivity implements TextWatcher, PlatformActionListener, Handler.Callback {

    /**
     * Message codes read by handleMessage. MSG_USERID_FOUND starts the uid check; the other codes
     * only show a toast.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * account and pwd are captured by checkLogin and read later by login and loginCallback, so
     * they must be set before the code request returns.
     */
    private String account;
    private String pwd;
    /**
     * Server-issued code from getLoginCode, sent together with the password login request.
     */
    private String code;
    /**
     * avartarimgurl and nickname hold the platform profile of the last third-party user. They are
     * stored on a completed login or handed to CompleteDataActivity.
     */
    private String avartarimgurl;
    private String nickname;

    @ViewInject(R.id.tv_register)
    private TextView ivRegister;
    @ViewInject(R.id.tv_forget_pwd)
    private TextView ivForgetPwd;

    @ViewInject(R.id.img_login_close)
    private ImageView imgLoginClose;
    @ViewInject(R.id.edt_login_uid)
    private EditText edtLoginUid;
    @ViewInject(R.id.edt_login_pwd)
    private EditText edtLoginPwd;
    @ViewInject(R.id.img_login_uid_clear)
    private ImageView imgUidClear;
    @ViewInject(R.id.img_login_pwd_clear)
    private ImageView imgPwdClear;
    @ViewInject(R.id.btn_login)
    private Button btnLogin;
    @ViewInject(R.id.img_login_qq)
    private ImageView imgQQ;
    @ViewInject(R.id.img_login_wechat)
    private ImageView imgWechat;
    @ViewInject(R.id.img_login_sina)
    private ImageView imgSina;

    /**
     * Platform user id of the last third-party authorization. It is set by authorize or onComplete
     * before the uid check is posted, and read again by loginByThirdCallback.
     */
    private String thirdpartyuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ShareSDK is initialised here and stopped in onDestroy, so the platform objects created
        // by the login buttons always run against an initialised SDK.
        ShareSDK.initSDK(this);
    }

    @Override
    protected void initParams() {
        // Prefills the account field with the last stored account. An empty stored value leaves
        // the field unchanged.
        if (!"".equals(SharedPrefrencesUtil.instance().getAccount())) {
            edtLoginUid.setText(SharedPrefrencesUtil.instance().getAccount());
        }
        dialogLoading.setTitle("登录中");
        // The button starts disabled; afterTextChanged enables it once both fields are non-empty.
        btnLogin.setEnabled(false);
        edtLoginUid.addTextChangedListener(this);
        edtLoginPwd.addTextChangedListener(this);

        // Focus listeners show the focused field's clear icon only when that field has text, and
        // hide the icon when focus leaves the field.
        edtLoginUid.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The EditText has already get the focus
                    if (!TextUtils.isEmpty(edtLoginUid.getText().toString())) {
                        imgUidClear.setVisibility(View.VISIBLE);
                        imgPwdClear.setVisibility(View.GONE);
                    }
                } else {
                    // The EditText has already lost the focus
                    imgUidClear.setVisibility(View.GONE);
                }
            }
        });

        edtLoginPwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The EditText has already get the focus
                    if (!TextUtils.isEmpty(edtLoginPwd.getText().toString())) {
                        imgUidClear.setVisibility(View.GONE);
                        imgPwdClear.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The EditText has already lost the focus
                    imgPwdClear.setVisibility(View.GONE);
                }
            }
        });

        // Request parameters for the third-party uid check, built once here. Both the
        // MSG_USERID_FOUND handler and onComplete post them, so both depend on initParams having
        // run.
        checkThirdUidParams = new RequestParams("https://api.cardreading.example/index.php/Api/User/checkThirdPartyUid");
    }

    @Override
    protected void loadDatas() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies the transition animation each time the screen comes to the front.
        overridePendingTransition(R.anim.trans_in, R.anim.trans_out);
    }

    /**
     * Starts the screen from any Context; the intent carries no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * One click handler for all listed views, dispatched by view id.
     */
    @Event(value = {R.id.tv_forget_pwd, R.id.tv_register, R.id.img_login_close, R.id.img_login_sina, R.id.img_login_qq, R.id.img_login_uid_clear, R.id.img_login_pwd_clear, R.id.btn_login, R.id.img_login_wechat})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_login_close:
                finish();
                break;
            case R.id.img_login_uid_clear:
                edtLoginUid.setText("");
                break;
            case R.id.img_login_pwd_clear:
                edtLoginPwd.setText("");
                break;
            case R.id.tv_forget_pwd:
                ResetPwdActivity1.actionStart(this);
                break;
            case R.id.btn_login:
                checkLogin();
                break;
            case R.id.tv_register:
                RegisterActivity1.actionStart(this);
                break;
            case R.id.img_login_wechat:
                loginByWechat();
                break;
            case R.id.img_login_sina:
                loginBySina();
                break;
            case R.id.img_login_qq:
                loginByQQ();
                break;
        }
    }

    /**
     * First step of password login. It shows the loading dialog and captures both fields; if both
     * are non-empty it requests the server code, otherwise it shows a toast and dismisses the
     * dialog.
     */
    private void checkLogin() {
        dialogLoading.show();
        account = edtLoginUid.getText().toString();
        pwd = edtLoginPwd.getText().toString();
        if (!account.equalsIgnoreCase(null) && !pwd.equalsIgnoreCase(null) && !account.equals("") && !pwd.equals("")) {
            getLoginCode();
        } else {
            ToastMaker.showShortToast("别闹,先把帐号密码填上...^_^");
            dialogLoading.dismiss();
        }
    }

    /**
     * Fetches the code that login must send. When parseErrCode returns data, the code field is
     * read and login is called straight away; when it returns null, only the dialog is dismissed.
     */
    private void getLoginCode() {
        RequestParams params = new RequestParams("https://api.cardreading.example/index.php/Api/User/code");
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    code = JSONObject.parseObject(datas).getString("code");
                    login();
                } else {
                    dialogLoading.dismiss();
                }
            }
        });
    }

    /**
     * Posts account, pwd and code. checkLogin and getLoginCode must set these fields first.
     */
    private void login() {
        RequestParams params = new RequestParams("https://api.cardreading.example/index.php/Api/User/login");
        params.addBodyParameter("account", account);
        params.addBodyParameter("password", pwd);
        params.addBodyParameter("code", code);
        RequestUtil.requestPost(params, loginCallback);
    }

    /**
     * When parseErrCode returns data, marks the user logged in and stores the token, then parses
     * user_info into LoginInfo. If that parse gives an object, it stores uid, account, password,
     * type, avatar and nick, and starts ChatService. The screen finishes even when LoginInfo is
     * null. A null parse result only dismisses the dialog.
     */
    org.xutils.common.Callback.CommonCallback<String> loginCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String datas = ErrCodeParser.parseErrCode(result);
            if (datas != null) {
                dialogLoading.dismiss();
                SharedPrefrencesUtil.instance().setIsLogin(true);
                ToastMaker.showShortToast("登录成功喽^_^");
                String token = JSONObject.parseObject(datas).getString("token");
                SharedPrefrencesUtil.instance().setToken(token);
                String uInfo = JSONObject.parseObject(datas).getString("user_info");
                LoginInfo loginInfo = JSON.parseObject(uInfo, LoginInfo.class);
                if (loginInfo != null) {
                    loginInfo.setToken(token);
                    SharedPrefrencesUtil.instance().setUid(loginInfo.getUser_uid());
                    SharedPrefrencesUtil.instance().setAccount(account);
                    SharedPrefrencesUtil.instance().setPwd(pwd);
                    SharedPrefrencesUtil.instance().setType(loginInfo.getUser_type());
                    SharedPrefrencesUtil.instance().setAvatar(loginInfo.getUser_avatar());
                    SharedPrefrencesUtil.instance().setNick(loginInfo.getUser_nickname());
                    ChatService.startChatService(LoginActivity.this);
                }
                finish();
            } else {
                dialogLoading.dismiss();
            }
        }
    };

    /**
     * Each third-party button builds a fresh platform object and hands it to authorize.
     */
    private void loginByWechat() {
        authorize(new Wechat(this));
    }

    private void loginBySina() {
        authorize(new SinaWeibo(this));
    }

    private void loginByQQ() {
        authorize(new QQ(this));
    }

    // 执行授权,获取用户信息
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        // If the platform still holds a valid authorization with a user id, its stored profile is
        // reused. MSG_USERID_FOUND then triggers the uid check, and no authorization UI is shown.
        if(plat.isAuthValid()) {
            String userId = plat.getDb().getUserId();
            if (!TextUtils.isEmpty(userId)) {
                thirdpartyuid = userId;
                nickname = plat.getDb().getUserName();
                avartarimgurl = plat.getDb().getUserIcon();
                UIHandler.sendEmptyMessage(MSG_USERID_FOUND, this);
                login(plat.getName(), userId, null);
                return;
            }
        }
        // Otherwise this activity becomes the listener and showUser asks the platform for the
        // profile; the result arrives in onComplete, onError or onCancel.
        plat.setPlatformActionListener(this);
        // true不使用SSO授权方式
        plat.SSOSetting(false);
        //获取用户资料
        plat.showUser(null);
    }

    /**
     * Posts MSG_LOGIN through UIHandler, carrying the platform name, for handleMessage to turn
     * into a toast.
     */
    private void login(String plat, String userId, HashMap<String, Object> userInfo) {
        Message msg = new Message();
        msg.what = MSG_LOGIN;
        msg.obj = plat ;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs after edits in either field. It enables login only when both fields are non-empty, then
     * shows the clear icon of whichever field has focus and text while hiding the other. If
     * neither field qualifies, both icons are hidden. Example: with focus in the password field
     * holding "a", only the password clear icon shows.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(edtLoginUid.getText().toString()) && !TextUtils.isEmpty(edtLoginPwd.getText().toString())) {
            btnLogin.setEnabled(true);
        } else {
            btnLogin.setEnabled(false);
        }

        if (edtLoginUid.hasFocus() && !TextUtils.isEmpty(edtLoginUid.getText().toString())) {
            imgUidClear.setVisibility(View.VISIBLE);
            imgPwdClear.setVisibility(View.GONE);
        } else if (edtLoginPwd.hasFocus() && !TextUtils.isEmpty(edtLoginPwd.getText().toString())) {
            imgPwdClear.setVisibility(View.VISIBLE);
            imgUidClear.setVisibility(View.GONE);
        } else {
            imgPwdClear.setVisibility(View.GONE);
            imgUidClear.setVisibility(View.GONE);
        }
    }

    /**
     * Assigned in initParams and null until then.
     */
    private RequestParams checkThirdUidParams;

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                checkThirdUidParams.addBodyParameter("thirdpartyuid", thirdpartyuid);
                RequestUtil.requestPost(checkThirdUidParams, loginByThirdCallback);
                ToastMaker.showShortToast("正在跳转登录操作...");
            }
            break;
            case MSG_LOGIN: {
                ToastMaker.showShortToast("授权成功...");
            }
            break;
            case MSG_AUTH_CANCEL: {
                ToastMaker.showShortToast("授权取消...");
            }
            break;
            case MSG_AUTH_ERROR: {
                ToastMaker.showShortToast("授权错误...");
            }
            break;
            case MSG_AUTH_COMPLETE: {
                ToastMaker.showShortToast("授权成功^_^");
            }
            break;
        }
        return false;
    }

    /**
     * Handles the uid check reply. Loginstatus "0" opens CompleteDataActivity with the platform
     * uid, server uid, token, avatar and nickname. Any other status parses user_info, stores
     * token, uid, avatar, nickname, the login flag and type "1", then finishes. A null parse
     * result does nothing.
     */
    org.xutils.common.Callback.CommonCallback<String> loginByThirdCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String datas = ErrCodeParser.parseErrCode(result);
            if (datas != null) {
                LoginByThirdBean thirdBean = JSON.parseObject(datas, LoginByThirdBean.class);
                if (thirdBean.getLoginstatus().equals("0")) {
                    //跳转注册请填写信息界面
                    CompleteDataActivity.actionStart(LoginActivity.this, thirdpartyuid, thirdBean.getUid(), thirdBean.getToken(), avartarimgurl, nickname);
                } else {
                    //保存登录信息并关闭登录界面
                    LoginInfo thirdLoginInfo = JSON.parseObject(thirdBean.getUser_info(), LoginInfo.class);
                    SharedPrefrencesUtil.instance().setToken(thirdBean.getToken());
                    SharedPrefrencesUtil.instance().setUid(thirdLoginInfo.getUser_uid());
                    SharedPrefrencesUtil.instance().setAvatar(avartarimgurl);
                    SharedPrefrencesUtil.instance().setIsLogin(true);
                    SharedPrefrencesUtil.instance().setType("1");
                    SharedPrefrencesUtil.instance().setNick(nickname);
                    ToastMaker.showShortToast("登录成功喽^_^");
                    finish();
                }
            }
        }
    };

    /** 操作成功 */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // For the profile action only, posts the completion toast and then MSG_LOGIN.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
            login(platform.getName(), platform.getDb().getUserId(), res);
        }

        // 获取授权成功的第三方用户的信息
        thirdpartyuid = platform.getDb().getUserId();
        nickname = platform.getDb().getUserName();
        avartarimgurl = platform.getDb().getUserIcon();

        // The profile fields above are read for every action, and the uid check is posted directly
        // here rather than through MSG_USERID_FOUND.
        checkThirdUidParams.addBodyParameter("thirdpartyuid", thirdpartyuid);
        RequestUtil.requestPost(checkThirdUidParams, loginByThirdCallback);
        // The platform calls back off the main thread, so the dialog is shown from the main one.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialogLoading.show();
            }
        });
    }

    /**
     * 操作失败
     **/
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        // Only the profile action posts the error toast; the throwable is printed for every
        // action.
        if ( action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        t.printStackTrace();
    }

    /** 操作取消 */
    @Override
    public void onCancel(Platform platform, int action) {
        // Only the profile action posts the cancel toast; other actions are ignored.
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * Stops ShareSDK before the base class tears down, pairing the initSDK call in onCreate.
     */
    @Override
    protected synchronized void onDestroy() {
        // 退出时候程序时, 释放SDK对应的资源
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }
}
