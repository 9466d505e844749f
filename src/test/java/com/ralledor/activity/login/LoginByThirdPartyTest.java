/*
 * Taps the QQ, Weibo and WeChat buttons on LoginActivity and checks that each ends in a toast,
 * without leaving the screen or adding a user. WeChat first needs its client package installed.
 * Without com.tencent.mm the button asks for the client; once Robolectric's package manager has
 * the package, the sign-in is cancelled like the others.
 */
package com.ralledor.activity.login;

import static com.ralledor.AppTestSupport.loginScreen;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.ralledor.AppTestSupport;
import com.ralledor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** QQ / WeChat / Weibo login on the login screen; the sign-in stand-in answers cancelled. */
@RunWith(RobolectricTestRunner.class)
public class LoginByThirdPartyTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Clearing toasts before each tap makes the wait match only the toast from this tap.
     */
    private void tapFor(String toast, Activity screen, int id) {
        ShadowToast.reset();
        tap(screen, id);
        waitForToast(toast);
    }

    @Test
    public void cancelledSignInShowsTheToast() {
        // Records the user count, so the end of the test can show that no account was created.
        int users = Server.db.users.size();
        LoginActivity login = loginScreen();
        tapFor("授权取消...", login, R.id.iv_tencent);
        tapFor("授权取消...", login, R.id.iv_weibo);
        tapFor("请安装微信客户端^_^", login, R.id.iv_wechat);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Adds com.tencent.mm to Robolectric's package manager, so the app's check for the WeChat
        // client passes.
        shadowOf(login.getPackageManager()).installPackage(wechat);
        tapFor("授权取消...", login, R.id.iv_wechat);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals(users, Server.db.users.size());
    }
}
