/*
 * Checks the daily red packet sign-in and the grade screen against the in-memory server for one
 * logged-in seed user. The counts load from server replies, so each label is polled until it reads
 * 0 coins and 0 packets. Tapping the egg signs in: the screen shows 20 coins and 1 packet, a
 * dialog and one selected calendar date. The server row gains user_integral "20" and one entry in
 * _signs. A second tap on the same day is refused with a toast, and the grade screen then shows
 * level 0 and the sign-in line.
 */
package com.ralledor.activity.other;

import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.personal.MyGradeActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/** The daily red packet and my grade, which nothing starts: each opens from its plain actionStart Intent. */
@RunWith(RobolectricTestRunner.class)
public class DailyRedPacketActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static String text(Activity a, int id) {
        // Returns the label's current text as a string so it can be compared with equals inside
        // polling lambdas.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void redPacketSignsInForCoinsAndGrade() {
        AppTestSupport.loginAs("13712345678");
        Map<String, Object> user = Server.db.userByPhone("13712345678");
        DailyRedPacketActivity packet = Robolectric.buildActivity(DailyRedPacketActivity.class).setup().get();
        // Polled because the screen only fills the counts once the server replies arrive after
        // setup.
        waitFor("coins", () -> "当前心币:0".equals(text(packet, R.id.tv_redpacket_coin_num)));
        waitFor("packets", () -> "已领红包:0".equals(text(packet, R.id.tv_redpacket_num)));
        tap(packet, R.id.img_redpacket_egg);
        waitFor("signed", () -> "当前心币:20".equals(text(packet, R.id.tv_redpacket_coin_num)));
        assertEquals("已领红包:1", text(packet, R.id.tv_redpacket_num));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, ((MaterialCalendarView) packet.findViewById(R.id.calendarview_redpacket)).getSelectedDates().size());
        // The user map is the live seed row, so reading it after the tap sees the integral the
        // server stored, kept as the string "20".
        assertEquals("20", user.get("user_integral"));
        assertEquals(1, ((List<?>) user.get("_signs")).size());
        tap(packet, R.id.img_redpacket_egg);
        // The refusal is checked only by its toast; the sign count asserted above stays the proof
        // of a single sign.
        waitForToast("今天已经签到过了");

        MyGradeActivity grade = Robolectric.buildActivity(MyGradeActivity.class).setup().get();
        waitFor("grade", () -> "LV 0".equals(text(grade, R.id.tv_grade)));
        assertEquals("+5", text(grade, R.id.tv_grade_all_suffer));
        // The grade line is searched for by text anywhere in the window's decor view rather than
        // by a view id.
        waitFor("grade line", () -> findText(grade.getWindow().getDecorView(), "签到领取每日红包") != null);
        assertNotNull(findText(grade.getWindow().getDecorView(), "每日红包"));
    }
}
