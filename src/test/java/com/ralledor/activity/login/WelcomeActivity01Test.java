/*
 * Drives the welcome screen under Robolectric to check that login stays blocked until both
 * agreements are accepted. The click helper taps a view and then drains the main looper, so toasts
 * and dialogs exist before they are checked. accept opens one agreement dialog, checks its title
 * and body, and presses yes. The test meets the refusal toasts in a fixed order: the user
 * agreement first, then privacy. Only after both are accepted does a LoginActivity Intent appear.
 */
package com.ralledor.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Both agreements must be accepted on the welcome screen before the login screen opens. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivity01Test {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private void click(WelcomeActivity01 activity, int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs the work the click posted; without it the latest toast or
        // dialog could still be the one from the previous step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void accept(WelcomeActivity01 activity, int link, String title, String text) {
        click(activity, link);
        // getLatestDialog is read right after the click, so this relies on the click having just
        // shown a fresh dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, ((TextView) dialog.findViewById(R.id.agreement_title)).getText().toString());
        // The body is matched with contains rather than equals, so only this text has to appear
        // somewhere in the message.
        assertTrue(((TextView) dialog.findViewById(R.id.agreement_msg)).getText().toString().contains(text));
        dialog.findViewById(R.id.agreement_yes).performClick();
    }

    @Test
    public void loginOpensOnlyAfterBothAgreements() {
        WelcomeActivity01 activity = Robolectric.buildActivity(WelcomeActivity01.class).setup().get();

        click(activity, R.id.tv_login);
        // With nothing accepted yet, the user-agreement toast is the one expected.
        assertEquals("请阅读用户协议", ShadowToast.getTextOfLatestToast());

        // "No" stores nothing
        click(activity, R.id.read_Privacy);
        ShadowDialog.getLatestDialog().findViewById(R.id.agreement_no).performClick();
        accept(activity, R.id.user_agreement, "《用户协议》", "用户协议");
        click(activity, R.id.tv_login);
        // The privacy toast still shows although the user agreement is now accepted, which proves
        // the earlier "no" on the privacy dialog did not count.
        assertEquals("请阅读隐私协议", ShadowToast.getTextOfLatestToast());
        // A refused login must start no activity at all, so the next started Intent is null.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        accept(activity, R.id.read_Privacy, "《隐私协议》", "隐私");
        click(activity, R.id.tv_login);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // With both agreements accepted, the same tap now starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
