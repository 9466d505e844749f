/*
 * Single store for the app's persisted state in the application's SharedPreferences: login data
 * such as uid, token, account, nick and avatar, plus boolean and string flags, per-chat entries
 * and counters. instance() creates one shared object whose fields hold the preferences and one
 * editor reused by every setter. Each setter removes the key, puts the new value and commits at
 * once, so a getter called right after reads the new value. Getters never fail on a missing key;
 * each returns a default fixed for that key.
 */
package com.ralledor.utils;

import android.content.SharedPreferences;

import com.ralledor.application.NovaApplication;

public class SharedPrefrencesUtil {
    private SharedPreferences sp;
    /**
     * One editor is kept for the object's lifetime. Every setter commits right after its edits, so
     * no edit stays pending between calls.
     */
    private SharedPreferences.Editor editor;

    private SharedPrefrencesUtil() {
        // The application object must exist, with its sharedPreferences field set, before the
        // first instance() call, or this constructor fails.
        sp = NovaApplication.getInstance().sharedPreferences;
        editor = sp.edit();
    }

    private static SharedPrefrencesUtil spUtil;

    /**
     * Created on the first call and reused afterwards, so all callers share the same editor.
     */
    public static SharedPrefrencesUtil instance() {
        if (spUtil == null) {
            spUtil = new SharedPrefrencesUtil();
        }
        return spUtil;
    }

    public void setNvLogin(boolean isfchat) {
        editor.remove(PreferenceKey.NVNOGIN);
        editor.putBoolean(PreferenceKey.NVNOGIN, isfchat);
        // commit writes to disk synchronously on the calling thread and returns whether it
        // succeeded; no setter here uses that boolean.
        editor.commit();
    }

    public void setDeviceToken(String token) {
        editor.remove(PreferenceKey.DEVICE_TOKEN);
        editor.putString(PreferenceKey.DEVICE_TOKEN, token);
        editor.commit();
    }

    /**
     * 设置用户身份令牌
     *
     * @param token
     */
    public void setToken(String token) {
        editor.remove(PreferenceKey.TOKEN);
        editor.putString(PreferenceKey.TOKEN, token);
        editor.commit();
    }

    /**
     * 程序正在运行中（前后台切换）
     */
    public void setIsInActivity(boolean isisactivity) {
        editor.remove(PreferenceKey.ISINACTIVIY);
        editor.putBoolean(PreferenceKey.ISINACTIVIY, isisactivity);
        editor.commit();
    }

    /**
     * 设置当前会话列表username的聊天记录
     */
    public void setChatList(String username, String chat) {
        // The username itself is the key, with no prefix, so it shares the key space with the
        // fixed PreferenceKey names. A username equal to one of them, such as "uid", reads and
        // writes that same entry.
        editor.remove(username);
        editor.putString(username, chat);
        editor.commit();
    }

    /**
     * 获得当前会话列表username的聊天记录
     */
    public String getChatList(String username) {
        // Returns null, not an empty string, when nothing was saved for this username.
        return sp.getString(username, null);
    }

    public boolean getIsInActivity() {
        return sp.getBoolean(PreferenceKey.ISINACTIVIY, false);
    }

    /**
     * 保存问答和公告是否创建成功及各自uid
     */
    public void setIsSavedUid(String uid) {
        // Stores the uid under itself as both key and value, so IsSavedUid only checks that a
        // non-empty entry exists. For example, after setIsSavedUid("42"), IsSavedUid("42") is
        // true, and IsSavedUid("7") is false unless something was saved under "7".
        editor.remove(uid).putString(uid, uid).commit();
    }

    /**
     * 判断问答和公告是否创建成功及各自uid
     */
    public boolean IsSavedUid(String uid) {
        return !"".equals(sp.getString(uid, ""));
    }

    /**
     * 是否在聊天页面
     */
    public void setToUidInChatActivity(String touid) {
        // Stores a uid rather than a flag; getToUidInChatActivity reads it back and returns ""
        // when it was never set.
        editor.remove(PreferenceKey.TOUID_INCHATACTIVITY);
        editor.putString(PreferenceKey.TOUID_INCHATACTIVITY, touid);
        editor.commit();
    }

    /**
     * 是否在占星工具页面
     */
    public void setToUidInZhanxinToolAct(boolean istoninzxtoolact) {
        editor.remove(PreferenceKey.TOUID_INZXTOOLACT);
        editor.putBoolean(PreferenceKey.TOUID_INZXTOOLACT, istoninzxtoolact);
        editor.commit();
    }

    /**
     * 是否在回答列表页面
     */
    public void setIsInAnswerAct(boolean istoninansweract) {
        editor.remove(PreferenceKey.TOUID_INANSWERACT);
        editor.putBoolean(PreferenceKey.TOUID_INANSWERACT, istoninansweract);
        editor.commit();
    }

    /**
     * 是否在系统信息页面
     */
    public void setIsInSystemAct(boolean istoninsystemact) {
        editor.remove(PreferenceKey.TOUID_INSYSTEMACT);
        editor.putBoolean(PreferenceKey.TOUID_INSYSTEMACT, istoninsystemact);
        editor.commit();
    }

    /**
     * 是否在会话列表页面
     */
    public void setIsOpenConsult(boolean isopenconsult) {
        editor.remove(PreferenceKey.IS_OPENCONSULT);
        editor.putBoolean(PreferenceKey.IS_OPENCONSULT, isopenconsult);
        editor.commit();
    }

    /**
     * 个人中心是否点了退出登录
     */
    public void setIsBackquit(boolean isbackquit) {
        editor.remove(PreferenceKey.IS_BACK_QUIT);
        editor.putBoolean(PreferenceKey.IS_BACK_QUIT, isbackquit);
        editor.commit();
    }

    /**
     * 保存是否第一次使用拍照
     */
    public void setIsFirstPhoto(boolean isfirstphoto) {
        editor.remove(PreferenceKey.IS_FIRST_PHOTO);
        editor.putBoolean(PreferenceKey.IS_FIRST_PHOTO, isfirstphoto);
        editor.commit();
    }

    public boolean getIsFirstPhoto() {
        // Defaults to true, so until setIsFirstPhoto is called the first-photo case applies.
        return sp.getBoolean(PreferenceKey.IS_FIRST_PHOTO, true);
    }

    public boolean getIsOpenConsult() {
        return sp.getBoolean(PreferenceKey.IS_OPENCONSULT, false);
    }

    public boolean getNvLogin() {
        return sp.getBoolean(PreferenceKey.NVNOGIN, false);
    }

    public String getDeviceToken() {
        return sp.getString(PreferenceKey.DEVICE_TOKEN, "");
    }

    public boolean getToUidInZxToolAct() {
        return sp.getBoolean(PreferenceKey.TOUID_INZXTOOLACT, false);
    }

    public String getSocketId() {
        return sp.getString(PreferenceKey.SOCKETID, "");
    }

    public String getToken() {
        return sp.getString(PreferenceKey.TOKEN, "");
    }

    public void setUserType(String type) {
        editor.remove(PreferenceKey.USER_TYPE);
        editor.putString(PreferenceKey.USER_TYPE, type);
        editor.commit();
    }

    public String getUserType() {
        return sp.getString(PreferenceKey.USER_TYPE, "");
    }

    /**
     * Alias of setUserType: both write the key "type", so setType and setUserType overwrite each
     * other.
     */
    public void setType(String type) {
        setUserType(type);
    }

    public String getType() {
        return getUserType();
    }

    public void setSocketId(String socketId) {
        editor.remove(PreferenceKey.SOCKETID).putString(PreferenceKey.SOCKETID, socketId).commit();
    }

    /**
     * 会话是否已结束，key为uid或uid+touid
     */
    public void setIsFinishChat(String key, boolean isFinish) {
        // The key is IS_FINISH_CHAT with the caller's key appended; key "12" gives
        // "isfinishchat12", so each chat gets its own flag. getIsFinishChat builds the key the
        // same way and reads false when unset.
        editor.remove(PreferenceKey.IS_FINISH_CHAT + key).putBoolean(PreferenceKey.IS_FINISH_CHAT + key, isFinish).commit();
    }

    public boolean getIsFinishChat(String key) {
        return sp.getBoolean(PreferenceKey.IS_FINISH_CHAT + key, false);
    }

    public boolean getIsInAnswerAct() {
        return sp.getBoolean(PreferenceKey.TOUID_INANSWERACT, false);
    }

    public boolean getIsInSystemAct() {
        return sp.getBoolean(PreferenceKey.TOUID_INSYSTEMACT, false);
    }

    public String getToUidInChatActivity() {
        return sp.getString(PreferenceKey.TOUID_INCHATACTIVITY, "");
    }

    // The password is not kept on the device (the token stands for the login): this only removes a
    // copy that an earlier login stored.
    public void setPwd(String pwd) {
        editor.remove(PreferenceKey.PWD);
        editor.commit();
    }


    public String getPwd() {
        return sp.getString(PreferenceKey.PWD, "");
    }

    public void setUid(String uid) {
        editor.remove(PreferenceKey.UID);
        editor.putString(PreferenceKey.UID, uid);
        editor.commit();
    }

    public String getUid() {
        return sp.getString(PreferenceKey.UID, "");
    }

    public void setIsLogin(boolean isLogin) {
        editor.remove(PreferenceKey.IS_LOGIN);
        editor.putBoolean(PreferenceKey.IS_LOGIN, isLogin);
        editor.commit();
    }

    public boolean getIsLogin() {
        boolean isLogin = sp.getBoolean(PreferenceKey.IS_LOGIN, false);
        return isLogin;
    }

    public void setStartVersion(String start) {
        editor.remove(PreferenceKey.START_VERSION);
        editor.putString(PreferenceKey.START_VERSION, start);
        editor.commit();
    }

    public String getStartVersion() {
        // Returns "1" when no start version has been saved.
        return sp.getString(PreferenceKey.START_VERSION, "1");
    }

    public void setAccount(String account) {
        editor.remove(PreferenceKey.ACCOUNT);
        editor.putString(PreferenceKey.ACCOUNT, account);
        editor.commit();
    }

    public String getAccount() {
        return sp.getString(PreferenceKey.ACCOUNT, "");
    }

    public void setAvatar(String avatar) {
        editor.remove(PreferenceKey.AVATAR);
        editor.putString(PreferenceKey.AVATAR, avatar);
        editor.commit();
    }

    public String getAvatar() {
        return sp.getString(PreferenceKey.AVATAR, "");
    }

    public void setNick(String nick) {
        editor.remove(PreferenceKey.NICK);
        editor.putString(PreferenceKey.NICK, nick);
        editor.commit();
    }

    public String getNick() {
        return sp.getString(PreferenceKey.NICK, "");
    }

    public void setBirthday(String birthday) {
        editor.remove(PreferenceKey.BIRTHDAY);
        editor.putString(PreferenceKey.BIRTHDAY, birthday);
        editor.commit();
    }

    public String getBirthday() {
        return sp.getString(PreferenceKey.BIRTHDAY, "");
    }


    /**
     * Counter that StatisticsUtil uses to cap behaviour uploads. It reads 0 until first set, and
     * StatisticsUtil raises it by one after each successful upload.
     */
    public void setStatisticsCount(int count) {
        editor.remove(PreferenceKey.STATISTICS_COUNT);
        editor.putInt(PreferenceKey.STATISTICS_COUNT, count);
        editor.commit();
    }

    public int getStatisticsCount() {
        return sp.getInt(PreferenceKey.STATISTICS_COUNT, 0);
    }

    /**
     * 保存星座序号
     */
    public void setXinzuoCode(int code) {
        editor.remove(PreferenceKey.XINZUO_CODE);
        editor.putInt(PreferenceKey.XINZUO_CODE, code);
        editor.commit();
    }

    public int getXinzuoCode() {
        // Returns -1 when setXinzuoCode has never been called.
        return sp.getInt(PreferenceKey.XINZUO_CODE, -1);
    }

    /**
     * 保存星座运势上一次显示的日期
     */
    public void setLastShowFortuneDate(String date) {
        editor.remove(PreferenceKey.LAST_SHOW_FORTUNE_DATE);
        editor.putString(PreferenceKey.LAST_SHOW_FORTUNE_DATE, date);
        editor.commit();
    }

    public String getLastShowFortuneDate() {
        return sp.getString(PreferenceKey.LAST_SHOW_FORTUNE_DATE, "");
    }

    /**
     * 星座运势展示动画引导
     */
    public void setHasShowFortuneGuide(boolean hasShow) {
        editor.remove(PreferenceKey.HAS_SHOW_FORTUNE_GUIDE);
        editor.putBoolean(PreferenceKey.HAS_SHOW_FORTUNE_GUIDE, hasShow);
        editor.commit();
    }

    public boolean getHasShowFortuneGuide() {
        return sp.getBoolean(PreferenceKey.HAS_SHOW_FORTUNE_GUIDE, false);
    }


    /**
     * These strings are the names values are saved under. Renaming one leaves data already saved
     * under the old name, where the getters no longer find it; the Java constant names can change
     * without that effect.
     */
    public static class PreferenceKey {
        public static final String STATISTICS_COUNT = "statisticsCount";
        public static final String NVNOGIN = "fchat";
        public static final String DEVICE_TOKEN = "devicetoken";
        /**
         * Shared by setUserType/getUserType and their aliases setType/getType.
         */
        public static final String USER_TYPE = "type";
        public static final String UID = "uid";
        public static final String ACCOUNT = "account";
        public static final String PWD = "pwd";
        public static final String SOCKETID = "socketid";
        public static final String AVATAR = "avatar";
        public static final String NICK = "nick";
        public static final String BIRTHDAY = "birthday";
        public static final String TOKEN = "token";
        public static final String IS_LOGIN = "is_login";
        public static final String ISINACTIVIY = "isinactivity";
        public static final String IS_ININVITATION = "isinvitation";
        public static final String TOUID_INANSWERACT = "touidinansweract";
        public static final String TOUID_INCHATACTIVITY = "touidinchatactivity";
        public static final String TOUID_INZXTOOLACT = "touidinzxtoolact";
        public static final String TOUID_INSYSTEMACT = "touidinsystemact";
        /**
         * Spelled "isbackquict", which is the exact key setIsBackquit writes and any reader must
         * use.
         */
        public static final String IS_BACK_QUIT = "isbackquict";
        public static final String START_VERSION = "start_version";// 启动新版本（需要展示引导页
        public static final String IS_OPENCONSULT = "isopenconsult";
        public static final String IS_FIRST_PHOTO = "isfirstphoto";
        public static final String IS_FIRSTXS = "isfirstxs";
        public static final String IS_UPDATEDB = "isupdatedb";
        public static final String IS_SET_PRETIME = "issetpretime";
        public static final String IS_FIRST_WORKROOM = "isfirstworkroom";
        public static final String IS_INZHANXINITEMADAPTER = "isinzxadapter";
        public static final String XINZUO_CODE = "xinzuoCode";
        public static final String LAST_SHOW_FORTUNE_DATE = "lastShowFortuneDate";
        public static final String HAS_SHOW_FORTUNE_GUIDE = "hasShowFortuneGuide";
        /**
         * Used as a prefix, not a full key: setIsFinishChat and getIsFinishChat append the chat
         * key to it.
         */
        public static final String IS_FINISH_CHAT = "isfinishchat";

    }

}
