/*
 * Handles the login reply and the local session. doLoginCallback parses the server reply and logs
 * into the chat SDK; only after that succeeds does it store the session in SharedPrefrencesUtil
 * and ACache, start the chat service and notify the caller. removePersonalData undoes most of that
 * state, and IAmTarot and whetherHadShowFortune read it back. getPermissonRationale builds the
 * texts NBaseActivity shows for permissions the user has blocked.
 */
package com.ralledor.common;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.collection.GrowingIO;
import com.hyphenate.EMCallBack;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity;
import com.ralledor.ease.EaseHelper;
import com.ralledor.entity.LoginInfo;
import com.ralledor.entity.PersonalInfo;
import com.ralledor.fragment.HomePageFragment;
import com.ralledor.manager.ChatManager;
import com.ralledor.service.ChatService;
import com.ralledor.utils.ACache;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.StatisticsUtil;
import com.ralledor.view.ToastMaker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MyCommonUtils {


    /**
     * account and pwd are stored only when both are non-empty, and loginCallback may be null.
     */
    public static void doLoginCallback(final Activity activity, String response, final String account, final String pwd, final LoginCallback loginCallback) {
        String result = ErrCodeParser.parseErrCode(response);
        // When parseErrCode yields an empty string, the method returns without any toast or
        // callback.
        if (!TextUtils.isEmpty(result)) {
            JSONObject jsonObject = JSONObject.parseObject(result);
            final String token = jsonObject.getString("token");
            String password = jsonObject.getString("im_password");
            // fastjson's getIntValue returns 0 for a missing key, so a reply without im_reg is
            // treated like a failed chat registration.
            int im_reg = jsonObject.getIntValue("im_reg");

            if (im_reg == 0) {
                ToastMaker.showShortToast(R.string.login_failed_please_try_again);
                return;
            }
            // The same user_info JSON is parsed twice: into LoginInfo now, and into PersonalInfo
            // once the chat login succeeds.
            String user_info = jsonObject.getString("user_info");
            final LoginInfo loginInfo = JSON.parseObject(user_info, LoginInfo.class);
            // The token sits at the top level of the reply, not inside user_info, so it is copied
            // onto loginInfo by hand.
            loginInfo.setToken(token);
            final String uid = loginInfo.getUser_uid();
            // 登录环信，自动登录账号
            EaseHelper.getInstance().loginEase(loginInfo, uid, password, new EMCallBack() {
                @Override
                public void onSuccess() {
                    saveUserInfo(uid, token, account, pwd, loginInfo);
                    PersonalInfo personalInfo = JSON.parseObject(user_info, PersonalInfo.class);
                    personalInfo.setUser_headimg(loginInfo.getUser_avatar());
                    ACache.get(activity).put("personalinfo", personalInfo);
                    ChatService.startChatService(activity);
                    // 登录成功则检查有无新手礼物
                    HomePageFragment.sCheckNoviceGift = true;
                    // 上传用户渠道信息
                    StatisticsUtil.uploadChannelInfo();
                    GrowingIO.getInstance().setCS1("uid", uid);
                    if (loginCallback != null) {
                        loginCallback.onLoginSuccess();
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // The error toast is posted to the UI thread, whereas onSuccess runs its work,
                    // loginCallback included, directly on whatever thread the SDK calls it from.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastMaker.showShortToast("登录聊天服务器失败");
                        }
                    });
                }

                @Override
                public void onProgress(int i, String s) {
                }
            });

        }
    }

    private static void saveUserInfo(String uid, String token, String account, String pwd, LoginInfo loginInfo) {
        Log.i("1111111111111", "用户登录的信息3:" + uid);
        SharedPrefrencesUtil.instance().setIsLogin(true);
        SharedPrefrencesUtil.instance().setToken(token);
        SharedPrefrencesUtil.instance().setUid(uid);
        SharedPrefrencesUtil.instance().setUserType(loginInfo.getUser_type());
        SharedPrefrencesUtil.instance().setBirthday(loginInfo.getUser_birthdate());
        SharedPrefrencesUtil.instance().setAvatar(loginInfo.getUser_avatar());
        SharedPrefrencesUtil.instance().setNick(loginInfo.getUser_nickname());
        // When either is empty, the previously saved account and password stay as they were.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            SharedPrefrencesUtil.instance().setAccount(account);
            SharedPrefrencesUtil.instance().setPwd(pwd);
        }
    }

    /**
     * Clears the login flag first, then closes the chat socket and stops the heartbeat, then
     * blanks the session fields; the password is cleared but the saved account is not.
     */
    public static void removePersonalData() {
        SharedPrefrencesUtil.instance().setIsLogin(false);
        ChatService.disconnectSocket();
        ChatManager.stopHeartPackage();
        SharedPrefrencesUtil.instance().setToken("");
        SharedPrefrencesUtil.instance().setUid("");
        SharedPrefrencesUtil.instance().setUserType("");
        SharedPrefrencesUtil.instance().setPwd("");
        SharedPrefrencesUtil.instance().setBirthday("");
        SharedPrefrencesUtil.instance().setAvatar("");
        SharedPrefrencesUtil.instance().setNick("");
    }

    public static boolean IAmTarot() {
        // After removePersonalData the stored type is "", so this returns false until the next
        // login saves a type.
        return SharedPrefrencesUtil.instance().getUserType().equals(Field.TYPE_TAROT);
    }

    public static void contactCustomerService(Context context) {
        ChatActivity.actionStart(context, NovaConstant.EASE_UID_CUSTOMER_SERVICE);

    }

    public static boolean whetherHadShowFortune() {
        // Dates are compared as eight-digit yyyyMMdd strings, so the answer flips at local
        // midnight; this method only reads the stored date and never writes it.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String today = dateFormat.format(new Date());
        String lastTime = SharedPrefrencesUtil.instance().getLastShowFortuneDate();
        L.e("today = " + today);
        return today.equals(lastTime);
    }

    public static String getPermissonRationale(String permisson) {
        String reason;
        // Phone state gets its own full sentence; every other permission is mapped to a label that
        // is placed into the settings hint at the end.
        if (Manifest.permission.READ_PHONE_STATE.equals(permisson)) {
            return "星语需要使用「电话」权限以读取手机的唯一设备码，为了应用能正常使用，请您先授予应用「电话」权限";
        } else {
            switch (permisson) {
                case Manifest.permission.CAMERA:
                    reason = "相机";
                    break;
                case Manifest.permission.READ_EXTERNAL_STORAGE:
                case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                    reason = "存储";
                    break;
                case Manifest.permission.RECORD_AUDIO:
                    reason = "麦克风";
                    break;
                case Manifest.permission.ACCESS_FINE_LOCATION:
                case Manifest.permission.ACCESS_COARSE_LOCATION:
                    reason = "定位";
                    break;
                default:
                    // For example, CAMERA gives the 相机 label, both storage permissions share one
                    // label, and any unlisted permission falls back to 相关.
                    reason = "相关";
                    break;
            }
        }
        return String.format("在设置-应用-星语-权限中开启「%s」权限，以正常使用星语功能", reason);
    }

    /**
     * Called only from doLoginCallback, after the chat login and the local storage have both
     * completed.
     */
    public interface LoginCallback {
        void onLoginSuccess();
    }

}
