/*
 * Shows a four-page welcome pager with a dot indicator and offers guest entry, phone login,
 * registration, or third-party login through ShareSDK with the Wechat or QQ platform. For
 * third-party login, authorize drops any stored authorization and asks the platform for user info.
 * The PlatformActionListener callbacks store nickname, icon and user id in fields, then post a
 * message code through UIHandler to handleMessage. On MSG_AUTH_COMPLETE those fields are posted to
 * the server. loginByThirdCallback saves the token and profile in SharedPrefrencesUtil, starts
 * ChatService and opens MainActivity. ShareSDK is initialized in initParams and stopped in
 * onDestroy.
 */
package com.ralledor.activity.other;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.mob.tools.utils.UIHandler;
import com.ralledor.R;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.login.RegisterActivity1;
import com.ralledor.adapter.WelcomePagerAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.LoginInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.service.ChatService;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description: 用户欢迎界面
 *
 */
@ContentView(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity implements PlatformActionListener, Handler.Callback {

    @ViewInject(R.id.vp_welcome)
    private ViewPager vpWelcome;

    @ViewInject(R.id.vp_welcome_indicator)
    private CircleIndicator indicator;

    @ViewInject(R.id.flayout_welcome_in)
    private FrameLayout flayoutIn;

    @ViewInject(R.id.llayout_welcome_wechat)
    private LinearLayout llayoutWechat;

    @ViewInject(R.id.llayout_welcome_qq)
    private LinearLayout llayoutQQ;

    @ViewInject(R.id.tv_welcome_login)
    private TextView tvLoginByPhone;

    @ViewInject(R.id.tv_welcome_register)
    private TextView tvRegister;


    private List<View> list = new ArrayList<>();

    /**
     * Codes carried in msg.what from the listener callbacks to handleMessage.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;

    /**
     * Written by onComplete before MSG_AUTH_COMPLETE is posted. They are read when the request is
     * built and again in loginByThirdCallback for the stored avatar and nick.
     */
    private String thirdpartyuid;
    private String avartarimgurl;
    private String nickname;
    /**
     * Built once in initParams and reused for every login attempt. The complete branch clears it
     * first, so a second attempt does not add the same body parameters twice.
     */
    private RequestParams thirdLoginParams;

    @Override
    protected void initParams() {
        ShareSDK.initSDK(this);
        list = new ArrayList<>();
        ImageView img1 = new ImageView(this);
        img1.setImageResource(R.mipmap.welcome3);
        ImageView img2 = new ImageView(this);
        img2.setImageResource(R.mipmap.welcome1);
        ImageView img3 = new ImageView(this);
        img3.setImageResource(R.mipmap.welcome2);
        ImageView img4 = new ImageView(this);
        img4.setImageResource(R.mipmap.welcome4);
        // Pages appear in list order, so the first page shows welcome3, not welcome1.
        list.add(img1);
        list.add(img2);
        list.add(img3);
        list.add(img4);
        vpWelcome.setAdapter(new WelcomePagerAdapter(list));
        vpWelcome.setCurrentItem(0);
        vpWelcome.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0: {

                        break;
                    }
                    case 1: {

                        break;
                    }
                    case 2: {

                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Attached after setAdapter because the indicator takes its dot count from the pager's
        // adapter.
        indicator.setViewPager(vpWelcome);
        thirdLoginParams = new RequestParams("https://api.example/index.php/Api/User/thirdPartyLogin");
    }

    @Override
    protected void loadDatas() {

    }

    @Event({R.id.tv_welcome_register, R.id.tv_welcome_login, R.id.flayout_welcome_in, R.id.llayout_welcome_wechat, R.id.llayout_welcome_qq})
    private void viewOnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_welcome_register: {
                RegisterActivity1.actionStart(WelcomeActivity.this);
                break;
            }
            case R.id.tv_welcome_login: {
                LoginActivity.actionStart(WelcomeActivity.this, false);
                break;
            }
            case R.id.flayout_welcome_in: {
                enterMain();
                break;
            }
            case R.id.llayout_welcome_wechat: {
                loginByWechat();
                break;
            }
            case R.id.llayout_welcome_qq: {
                loginByQQ();
                break;
            }
        }
    }

    private void enterMain() {
        MainActivity.actionStart(WelcomeActivity.this);
        // The welcome screen is closed so that back from the main screen does not return here.
        finish();
    }

    private void loginByWechat() {
        // Only Wechat is checked for an installed client; QQ authorization is started without that
        // check.
        if (ToolUtil.isWxInstall(WelcomeActivity.this)) {
            authorize(new Wechat(WelcomeActivity.this));
        } else {
            ToastMaker.showShortToast("请安装微信客户端^_^");
        }
    }

    private void loginByQQ() {
        authorize(new QQ(WelcomeActivity.this));
    }

    /**
     * 授权
     */
    private void authorize(Platform plat) {
        // The loading dialog stays up until a cancel or error message, or until
        // loginByThirdCallback finishes.
        dialogLoading.show();
        if (plat != null) {
            if (plat.isAuthValid()) {
                // Clearing a still-valid authorization forces a fresh authorization, so the user
                // data read in onComplete is current.
                plat.removeAccount();    //重新授权
            }
            plat.setPlatformActionListener(this);
            plat.SSOSetting(false);
            // Requests the current user's profile. The result comes back through onComplete,
            // onError or onCancel with ACTION_USER_INFOR.
            plat.showUser(null);    //授权并获取用户信息
        }
    }

    /** 处理操作结果 */
    @Override
    public boolean handleMessage(Message msg) {
        // Runs through UIHandler, so toasts, the dialog and the request all start from the handler
        // rather than inside the platform callbacks.
        switch (msg.what) {
            case MSG_USERID_FOUND: {
                dialogLoading.show();
                thirdLoginParams.addBodyParameter("thirdpartyuid", thirdpartyuid);
                thirdLoginParams.addBodyParameter("avartarimgurl", avartarimgurl);
                thirdLoginParams.addBodyParameter("nickname", nickname);
                RequestUtil.requestPost(thirdLoginParams, loginByThirdCallback);
            }
            break;
            case MSG_AUTH_CANCEL: {
                ToastMaker.showShortToast("授权取消...");
                dialogLoading.dismiss();
            }
            break;
            case MSG_AUTH_ERROR: {
                ToastMaker.showShortToast("授权错误...");
                dialogLoading.dismiss();
            }
            break;
            case MSG_AUTH_COMPLETE: {
                ToastMaker.showShortToast("授权成功^_^");
                // Clears body parameters left over from an earlier attempt before the fresh user
                // fields are added.
                thirdLoginParams.clearParams();
                thirdLoginParams.addBodyParameter("thirdpartyuid", thirdpartyuid);
                thirdLoginParams.addBodyParameter("avartarimgurl", avartarimgurl);
                thirdLoginParams.addBodyParameter("nickname", nickname);
                // Allows 30 seconds to connect for this login request.
                thirdLoginParams.setConnectTimeout(30 * 1000);
                dialogLoading.show();
                RequestUtil.requestPost(thirdLoginParams, loginByThirdCallback);
            }
            break;
        }
        return false;
    }

    /** 调用授权页回调的方法 */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
        // Other actions are ignored, so only the profile request leads to a server login. The
        // platform's stored data supplies the three fields.
        if (action == Platform.ACTION_USER_INFOR) {
            nickname = platform.getDb().getUserName();
            avartarimgurl = platform.getDb().getUserIcon();
            thirdpartyuid = platform.getDb().getUserId();
            UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
        }
    }

    /** 调用授权页失败的方法 */
    @Override
    public void onError(Platform platform, int action, Throwable t) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
        }
        // The stack trace is printed for any action; the user-facing message is sent only for the
        // profile request.
        t.printStackTrace();
    }

    /** 调用授权是取消的方法 */
    @Override
    public void onCancel(Platform platform, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
        }
    }

    /**
     * ErrCodeParser returns the response data or null. On null nothing is saved and the screen
     * stays, but the dialog is still dismissed.
     */
    org.xutils.common.Callback.CommonCallback<String> loginByThirdCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String datas = ErrCodeParser.parseErrCode(result);
            if (datas != null) {
                // The token is stored before ChatService starts below. The user id, birthday and
                // type come from the server's user_info, while the avatar and nick come from the
                // platform fields.
                SharedPrefrencesUtil.instance().setToken(JSON.parseObject(datas).getString("token"));
                LoginInfo loginInfo = JSON.parseObject(JSON.parseObject(datas).getString("user_info"), LoginInfo.class);
                ChatService.startChatService(context);//重启long-connection
                SharedPrefrencesUtil.instance().setUid(loginInfo.getUser_uid());
                SharedPrefrencesUtil.instance().setBirthday(loginInfo.getUser_birthdate());
                SharedPrefrencesUtil.instance().setAvatar(avartarimgurl);
                SharedPrefrencesUtil.instance().setIsLogin(true);
                SharedPrefrencesUtil.instance().setType(loginInfo.getUser_type());
                SharedPrefrencesUtil.instance().setNick(nickname);
                ToastMaker.showShortToast("登录成功喽^_^");
                enterMain();
            }
            dialogLoading.dismiss();
        }
    };

    @Override
    protected synchronized void onDestroy() {
        // Pairs with ShareSDK.initSDK in initParams.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }
}
