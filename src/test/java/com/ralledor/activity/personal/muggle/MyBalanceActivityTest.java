/*
 * Drives the balance withdrawal flow against the in-process backend Server. The first test opens
 * the balance from the Me tab and binds an Alipay account. It tries an amount above the balance
 * and one below the minimum, then withdraws a valid amount and sees it in the stored user record,
 * on the balance screen and in the withdrawal list. The second test removes the user's phone and
 * checks that withdrawal is blocked by a dialog that leads to phone binding. The helpers text and
 * balance are package-visible statics, and balance returns only after the amount has been filled
 * in.
 */
package com.ralledor.activity.personal.muggle;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.personal.AlipayBindActivity1;
import com.ralledor.activity.personal.AlipayBindActivity2;
import com.ralledor.activity.personal.BindPhoneActivity;
import com.ralledor.activity.personal.GetCashActivity;
import com.ralledor.activity.personal.GetCashDetailActivity;
import com.ralledor.fragment.MeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Withdraw the balance to Alipay; the balance drops and the withdrawal is listed. */
@RunWith(RobolectricTestRunner.class)
public class MyBalanceActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // Every media source reports a 500 ms duration with no preparation delay, so any sound a
        // screen plays can be prepared under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static MyBalanceActivity balance(MainActivity main) {
        tap(main, R.id.view_muggle_balance);
        MyBalanceActivity balance = next(main, MyBalanceActivity.class);
        // The balance field is empty until the server answer is shown, so an empty string means it
        // has not loaded yet.
        waitFor("balance", () -> !"".equals(text(balance, R.id.tv_balance)));
        return balance;
    }

    @Test
    public void withdrawToAlipay() {
        MyBalanceActivity balance = balance(MeFragmentTest.meTab("13800000001"));
        // This account starts with 200.00, and the limit checks and the 150.00 result below depend
        // on that figure.
        assertEquals("200.00", text(balance, R.id.tv_balance));
        tap(balance, R.id.view_balance_getcash);
        AlipayBindActivity1 bind1 = next(balance, AlipayBindActivity1.class);
        tap(bind1, R.id.rlayout_alipay_bind);
        AlipayBindActivity2 bind2 = next(bind1, AlipayBindActivity2.class);
        type(bind2, R.id.cedt_alipay_bind_name, "晴天");
        type(bind2, R.id.cedt_alipay_bind_account, "qingtian@example.com");
        click(bind2, R.id.btn_alipay_bind);
        waitForToast("绑定成功");
        GetCashActivity cash = next(bind2, GetCashActivity.class);
        // The cash screen repeats the same 200.00 as its withdrawable amount.
        assertEquals("可提现金额：200.00元", text(cash, R.id.tv_can_getcash));

        type(cash, R.id.edt_getcash, "500");
        tap(cash, R.id.btn_getcash);
        // 500 exceeds the 200.00 balance. The toast is read right after the tap, with no waiting.
        assertEquals("转出金额超限", ShadowToast.getTextOfLatestToast());
        // The rules text fills in later. The test waits for it before trying 5, which is under the
        // 10 yuan minimum that the rules state.
        waitFor("withdraw rules", () -> text(cash, R.id.tv_getcash_texts).startsWith("1. 单笔提现金额不得小于10元"));
        type(cash, R.id.edt_getcash, "5");
        tap(cash, R.id.btn_getcash);
        assertEquals("提现金额单笔不得小于10元", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.edt_getcash, "50");
        tap(cash, R.id.btn_getcash);
        waitForToast("提现申请成功，请等待审核");
        // Withdrawing 50 from 200.00 leaves 150.00 in the backend record, kept as a two-decimal
        // string.
        assertEquals("150.00", Server.db.users.get("10001").get("user_balance"));
        // The balance screen, still open behind, shows 150.0, a format that differs from the
        // server's 150.00.
        assertEquals("150.0", text(balance, R.id.tv_balance));

        tap(balance, R.id.view_balance_detail);
        GetCashDetailActivity details = next(balance, GetCashDetailActivity.class);
        View root = details.getWindow().getDecorView();
        // The withdrawal is listed as a negative two-decimal amount with a pending status, and
        // both texts must appear on the details screen.
        waitFor("withdrawal listed", () -> findText(root, "-50.00") != null && findText(root, "审核中") != null);
    }

    @Test
    public void noBoundPhone() {
        MainActivity main = MeFragmentTest.meTab("13800000001");
        // The phone is cleared only in the backend. Returning to the Me tab and waiting on the
        // app's cached profile makes the app see the change before the balance screen opens.
        Server.db.users.get("10001").put("user_phone", "");
        MeFragmentTest.returnTo(main);
        waitFor("profile without phone", () -> "".equals(com.ralledor.application.NovaApplication.getInstance().getMyInfo().getUser_phone()));
        MyBalanceActivity balance = balance(main);
        tap(balance, R.id.view_balance_getcash);
        // With no phone on the profile, the withdraw tap opens this dialog instead of the Alipay
        // bind screen.
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("提现前必须先绑定手机号码", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button, so the launch is
        // recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent bind = shadowOf(balance).getNextStartedActivity();
        assertEquals(BindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        // The extra is read with true as its default, so false proves that the screen put
        // isBindedPhone=false into the intent.
        assertFalse(bind.getBooleanExtra("isBindedPhone", true));
    }
}
