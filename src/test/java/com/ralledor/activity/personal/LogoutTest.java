/*
 * Logs a user out through the settings screen and checks that every trace of the login is gone.
 * After the confirm dialog, both MainActivity and SettingActivity must be finishing and
 * WelcomeActivity01 must start. The stored login flag, token and uid must be cleared, and the chat
 * client must have no current user.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.hyphenate.chat.EMClient;
import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.login.WelcomeActivity01;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.utils.SharedPrefrencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Log out from Settings (Me tab → 设置 → 退出 → confirm). */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void logoutReturnsToWelcomeAndForgetsTheLogin() {
        MainActivity main = AppTestSupport.loginAs("13712345678");
        click(main, R.id.rb_main_me);
        tap(main, R.id.rlayout_setting);
        SettingActivity setting = next(main, SettingActivity.class);
        tap(setting, R.id.tv_exit);
        // The exit tap only shows a MaterialDialog; nothing logs out until its positive action is
        // clicked.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要退出么？", dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Both main and the settings screen finish, so Back cannot return to the logged-in
        // screens.
        next(setting, WelcomeActivity01.class);
        assertTrue(main.isFinishing() && setting.isFinishing());
        // The flag reads false, and the token and uid read back as empty strings rather than null.
        assertFalse(SharedPrefrencesUtil.instance().getIsLogin());
        assertEquals("", SharedPrefrencesUtil.instance().getToken());
        assertEquals("", SharedPrefrencesUtil.instance().getUid());
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}
