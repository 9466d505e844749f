/*
 * A process-wide singleton that sets up EaseUI once, answers nickname and avatar lookups from an
 * in-memory contact map, and wraps Hyphenate login and logout. The map is filled by init with the
 * customer service entry, by loginEase with the user's own profile, and by saveContact with
 * message attributes.
 */
package com.ralledor.ease;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.EaseUI;
import com.hyphenate.easeui.domain.EaseUser;
import com.ralledor.common.MyCommonUtils;
import com.ralledor.common.NovaConstant;
import com.ralledor.ease.domain.RobotUser;
import com.ralledor.entity.LoginInfo;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's Hyphenate helper: init, login/logout and the contacts (nickname, avatar) shown in chats.
 */
public class EaseHelper {
    private static EaseHelper instance;
    /**
     * Accessed under the instance lock; it is held in memory only, so after each process start it
     * holds nothing until init adds the customer service entry.
     */
    private final Map<String, EaseUser> contacts = new HashMap<>();
    private final Model model = new Model();
    /**
     * Makes init run once: later calls return at once.
     */
    private boolean inited;

    public static class Model {
        public boolean isMsgRoaming() {
            // Always false, whatever the account or settings.
            return false;
        }
    }

    public static synchronized EaseHelper getInstance() {
        if (instance == null) {
            instance = new EaseHelper();
        }
        return instance;
    }

    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        inited = true;
        EaseUI.getInstance().init(context, new EMOptions());
        // EaseUI asks this map for the profile of each user it displays.
        EaseUI.getInstance().setUserProfileProvider(this::getUserInfo);
        saveContact(NovaConstant.EASE_UID_CUSTOMER_SERVICE, "官方客服", NovaConstant.AVATAR_ZHANXIN_CUSTOMER_SERVICE);
        // One global listener is added on the single init pass and kept for the life of the
        // process.
        EMClient.getInstance().chatManager().addMessageListener(new BaseEMMessageListener());
    }

    public Model getModel() {
        return model;
    }

    public Map<String, RobotUser> getRobotList() {
        // An immutable empty map.
        return Collections.emptyMap();
    }

    public synchronized EaseUser getUserInfo(String username) {
        EaseUser user = contacts.get(username);
        // Never returns null: an unknown user gets a bare EaseUser holding only the username.
        return user != null ? user : new EaseUser(username);
    }

    public void saveContact(EMMessage message) {
        EaseUser old = getUserInfo(message.getFrom());
        // The message's nick and avatar attributes take priority; a missing attribute keeps the
        // stored value, so a later message without them does not blank the profile.
        saveContact(message.getFrom(), message.getStringAttribute(NovaConstant.EASE_MESSAGE_ATTR_NICK, old.getNickname()),
                message.getStringAttribute(NovaConstant.EASE_MESSAGE_ATTR_AVATAR, old.getAvatar()));
    }

    /**
     * Replaces any earlier entry for the username with a new object.
     */
    public synchronized void saveContact(String username, String nickname, String avatar) {
        EaseUser user = new EaseUser(username);
        user.setNickname(nickname);
        user.setAvatar(avatar);
        contacts.put(username, user);
    }

    public void loginEase(final LoginInfo loginInfo, final String uid, String password, final EMCallBack callback) {
        EMClient.getInstance().login(uid, password, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The user's own profile is cached before the caller hears of success; callback
                // must not be null.
                saveContact(uid, loginInfo.getUser_nickname(), loginInfo.getUser_avatar());
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }

    public void logoutEase(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Local personal data is removed only after a successful logout, and before the
                // caller's callback runs.
                MyCommonUtils.removePersonalData();
                callback.onSuccess();
            }

            @Override
            public void onError(int code, String error) {
                callback.onError(code, error);
            }

            @Override
            public void onProgress(int progress, String status) {
                callback.onProgress(progress, status);
            }
        });
    }
}
