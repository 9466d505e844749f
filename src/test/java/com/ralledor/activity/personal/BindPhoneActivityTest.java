/*
 * Walks the change of the bound phone from the Me tab's personal data through HasbindPhoneActivity
 * to BindPhoneActivity. It first probes the checks that stop the bind, then requests a real SMS
 * code and finishes the change. The test reads the server's user map to see whether user_phone
 * changed. At the end it hands BindPhoneActivity's result to PersonalDataActivity by hand, the way
 * a forwarded result would reach it.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.fragment.MeFragmentTest;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Change the bound phone with an SMS code (personal data → HasbindPhoneActivity → BindPhoneActivity). */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void changePhoneWithCode() {
        MainActivity main = MeFragmentTest.meTab("13800000001");
        // me is the server's own map for the user, so reading user_phone from it after each step
        // shows whether the server changed the number.
        Map<String, Object> me = Server.db.userByPhone("13800000001");
        tap(main, R.id.llayout_me_personal_data);
        PersonalDataActivity data = next(main, PersonalDataActivity.class);
        tap(data, R.id.rlayout_personal_bind_phone);
        HasbindPhoneActivity has = next(data, HasbindPhoneActivity.class);
        assertEquals("当前绑定的手机号为：13800000001", ((TextView) has.findViewById(R.id.tv_currentnum)).getText().toString());
        click(has, R.id.tv_changenum);
        BindPhoneActivity bind = next(has, BindPhoneActivity.class);
        assertEquals("确认更改", ((TextView) bind.findViewById(R.id.btn_finish_bind)).getText().toString());

        tap(bind, R.id.btn_bind_get_code);
        // These three checks run in the app before any request, so the toast is read at once
        // instead of waited for.
        assertEquals("亲，还未输入手机号码喔^_^", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edt_bind_phone, "1381111");
        tap(bind, R.id.btn_bind_get_code);
        assertEquals("亲，手机号码格式输错咯^_^", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.edt_bind_phone, "13811112222");
        type(bind, R.id.edt_bind_code, "1234");
        tap(bind, R.id.btn_finish_bind);
        assertEquals("亲，请先获取验证码", ShadowToast.getTextOfLatestToast());
        // Typing a code that was never requested is refused and leaves the number as it was.
        assertEquals("13800000001", me.get("user_phone"));

        tap(bind, R.id.btn_bind_get_code);
        waitForToast("验证码已发送");
        // The code is the one the backend recorded for the new number, as the user would read it
        // from the SMS.
        type(bind, R.id.edt_bind_code, Server.lastSmsCode("13811112222"));
        tap(bind, R.id.btn_finish_bind);
        waitForToast("绑定成功^_^");
        waitFor("bind screen closed", bind::isFinishing);
        assertEquals("13811112222", me.get("user_phone"));

        // HasbindPhoneActivity hands the bind result on to the profile, which shows the new number.
        assertTrue((bind.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        // Robolectric does not route forwarded results, so the test delivers bind's result code
        // and data to PersonalDataActivity as the answer to the Intent that started
        // HasbindPhoneActivity.
        shadowOf(data).receiveResult(has.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());
        assertEquals("13811112222", ((TextView) data.findViewById(R.id.tv_personal_bind_phone)).getText().toString());
    }
}
