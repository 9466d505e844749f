/*
 * Drives LoginActivity's SMS login. enterPhone splits the number across three fields and requests
 * a code. The code typed on RegisterActivity02 then logs in, registering the phone if it is
 * unknown. A successful login ends on EverydayFortuneActivity, with the server's uid saved in
 * preferences and used as the chat client's current user.
 */
package com.ralledor.activity.login;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.loginScreen;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.hyphenate.chat.EMClient;
import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.EverydayFortuneActivity;
import com.ralledor.utils.SharedPrefrencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Log in (a new phone registers) with an SMS code, from the launcher; probes: bad phone, wrong code. */
@RunWith(RobolectricTestRunner.class)
public class LoginBySmsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Fields take 3, 4 and the remaining digits, so a ten-digit "1371234567" leaves only "567" in
     * the last field.
     */
    private void enterPhone(LoginActivity login, String phone) {
        type(login, R.id.et_phonenum01, phone.substring(0, 3));
        type(login, R.id.et_phonenum02, phone.substring(3, 7));
        type(login, R.id.et_phonenum03, phone.substring(7));
        click(login, R.id.rl_getchecknum);
    }

    @Test
    public void newPhoneRegistersAndLogsIn() {
        LoginActivity login = loginScreen();
        enterPhone(login, "13712345678");
        waitForToast("验证码已发送");
        RegisterActivity02 codeScreen = next(login, RegisterActivity02.class);

        // Server.lastSmsCode returns the code the server generated for the phone, so the test
        // types the real one.
        type(codeScreen, R.id.et_checknum, Server.lastSmsCode("13712345678"));
        waitForToast("登录成功^_^");
        next(codeScreen, EverydayFortuneActivity.class);
        // The user is created by this first login, and its uid is read back from the server.
        Object uid = Server.db.userByPhone("13712345678").get("user_uid");
        assertEquals(uid, SharedPrefrencesUtil.instance().getUid());
        assertEquals(uid, EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void malformedPhoneAsksForNoCode() {
        LoginActivity login = loginScreen();
        // The ten-digit number is rejected with a toast, and no code is generated for it.
        enterPhone(login, "1371234567");
        assertEquals("亲，手机号码格式不对哦^_^", ShadowToast.getTextOfLatestToast());
        assertNull(Server.lastSmsCode("1371234567"));
    }

    @Test
    public void wrongCodeKeepsTheCodeScreen() {
        LoginActivity login = loginScreen();
        enterPhone(login, "13712345678");
        RegisterActivity02 codeScreen = next(login, RegisterActivity02.class);
        String code = Server.lastSmsCode("13712345678");
        // Picks a code that must differ from the real one: "4321" if the real code is "1234",
        // otherwise "1234".
        type(codeScreen, R.id.et_checknum, code.equals("1234") ? "4321" : "1234");
        waitForToast("请输入正确的验证码噢^_^");
        assertNull(shadowOf(codeScreen).getNextStartedActivity());
        // A wrong code creates no user and leaves the issued code unchanged.
        assertNull(Server.db.userByPhone("13712345678"));
        assertEquals(code, Server.lastSmsCode("13712345678"));
    }
}
