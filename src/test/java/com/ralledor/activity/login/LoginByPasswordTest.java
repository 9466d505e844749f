/*
 * Covers RegisterActivity01's account-and-password login and the SMS reset chain
 * ResetPwdActivity02 → RegisterActivity02 → ConfirmRestPwdActivity. logIn clears earlier toasts
 * before filling and submitting the form, so one screen can be reused for several attempts. After
 * a successful reset, all three reset screens finish, returning to the same login screen, where
 * only the new password is accepted.
 */
package com.ralledor.activity.login;

import static com.ralledor.AppTestSupport.loginScreen;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.EverydayFortuneActivity;
import com.ralledor.application.NovaApplication;
import com.ralledor.utils.SharedPrefrencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Log in with account and password; reset the password by SMS. Seed user 13800000001 / 123456. */
@RunWith(RobolectricTestRunner.class)
public class LoginByPasswordTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * The login screen's tv_login opens the password form.
     */
    private RegisterActivity01 passwordScreen() {
        LoginActivity login = loginScreen();
        tap(login, R.id.tv_login);
        return next(login, RegisterActivity01.class);
    }

    private void logIn(RegisterActivity01 screen, String account, String password) {
        // Clearing the recorded toasts keeps a toast from an earlier attempt from satisfying the
        // wait for this one.
        ShadowToast.reset();
        type(screen, R.id.cedt_login_number, account);
        type(screen, R.id.cedt_login_pwd, password);
        tap(screen, R.id.btn_login);
    }

    @Test
    public void accountAndPasswordLogIn() {
        RegisterActivity01 screen = passwordScreen();
        logIn(screen, "13800000001", "123456");
        waitForToast("登录成功^_^");
        next(screen, EverydayFortuneActivity.class);
        // The session keeps uid 10001 and the account in preferences.
        assertEquals("10001", SharedPrefrencesUtil.instance().getUid());
        assertEquals("13800000001", SharedPrefrencesUtil.instance().getAccount());
        // The password itself is not among the stored preference values.
        assertFalse(NovaApplication.getInstance().sharedPreferences.getAll().containsValue("123456"));
        // The server counts logins: "1" after this first one.
        assertEquals("1", Server.db.users.get("10001").get("user_login_num"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        RegisterActivity01 screen = passwordScreen();
        logIn(screen, "13800000001", "654321");
        waitForToast("账号或密码错误！");
        // A failed login starts no activity and leaves the user logged out.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertFalse(SharedPrefrencesUtil.instance().getIsLogin());
    }

    @Test
    public void resetBySmsThenOnlyTheNewPasswordLogsIn() {
        RegisterActivity01 screen = passwordScreen();
        tap(screen, R.id.tv_forget_pwd);
        ResetPwdActivity02 reset = next(screen, ResetPwdActivity02.class);
        // 138 / 0000 / 0001 is the seed user's phone, 13800000001.
        type(reset, R.id.et_phonenum01, "138");
        type(reset, R.id.et_phonenum02, "0000");
        type(reset, R.id.et_phonenum03, "0001");
        tap(reset, R.id.rl_getchecknum);
        waitForToast("验证码已发送");
        RegisterActivity02 codeScreen = next(reset, RegisterActivity02.class);
        type(codeScreen, R.id.et_checknum, Server.lastSmsCode("13800000001"));
        Button confirm = codeScreen.findViewById(R.id.btn_getchecknum);
        // Waits until the typed code has been accepted, shown by btn_getchecknum reading 确定 and
        // being enabled, before tapping it.
        waitFor("code checked", () -> "确定".contentEquals(confirm.getText()) && confirm.isEnabled());
        tap(codeScreen, R.id.btn_getchecknum);
        ConfirmRestPwdActivity newPwd = next(codeScreen, ConfirmRestPwdActivity.class);
        type(newPwd, R.id.cedt_login_pwd, "abc12345");
        tap(newPwd, R.id.btn_login);
        waitForToast("重置密码成功！");
        assertTrue(newPwd.isFinishing() && codeScreen.isFinishing() && reset.isFinishing());
        // The server now holds the new password under _password.
        assertEquals("abc12345", Server.db.users.get("10001").get("_password"));

        // Back on the original screen, the old password fails.
        logIn(screen, "13800000001", "123456");
        waitForToast("账号或密码错误！");
        logIn(screen, "13800000001", "abc12345");
        waitForToast("登录成功^_^");
        next(screen, EverydayFortuneActivity.class);
    }

    @Test
    public void resetWithoutPhoneAsksForIt() {
        RegisterActivity01 screen = passwordScreen();
        tap(screen, R.id.tv_forget_pwd);
        ResetPwdActivity02 reset = next(screen, ResetPwdActivity02.class);
        // Tapping with no phone entered gives a toast at once, starts no activity, and records no
        // SMS.
        tap(reset, R.id.rl_getchecknum);
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(reset).getNextStartedActivity());
        assertTrue(Server.db.sms.isEmpty());
    }
}
