/*
 * Robolectric tests that log in through AppTestSupport, open the Me tab and check its summary and
 * menus against the account data in backend.Server. meTab clicks the Me radio button and waits for
 * the name field to fill, so every test starts with the summary already loaded. returnTo drives
 * the activity through pause and resume without opening another screen, which lets a test change
 * Server.db and then watch the tab reload it. The tests cover an ordinary user (13800000001) and a
 * reader (13900000001).
 */
package com.ralledor.fragment;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.PersonalHomepageActivity;
import com.ralledor.activity.other.TarotHomePageActivity;

import java.math.BigDecimal;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import backend.Server;

/** The Me tab's summary, loaded on each return, with the user's or the reader's menu. */
@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from the shared AppTestSupport setup, which the logins and the
        // Server.db reads below rely on.
        AppTestSupport.setUp();
    }

    static String text(MainActivity main, int id) {
        // Casts the found view to TextView, so the id must name a TextView in the activity; any
        // other view type throws ClassCastException.
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** Logs in and opens the Me tab once its summary has loaded. */
    public static MainActivity meTab(String phone) {
        MainActivity main = AppTestSupport.loginAs(phone);
        click(main, R.id.rb_main_me);
        // The name field is empty until the summary arrives, so a non-empty name is the sign that
        // the load finished; the callers then read the sign, menus and balance from that same
        // load.
        waitFor("profile summary", () -> !text(main, R.id.tv_personal_name).isEmpty());
        return main;
    }

    /** The tab shell paused and resumed, as when the user comes back to it from another screen. */
    public static void returnTo(android.app.Activity main) {
        // performPause and performResume are Activity's own lifecycle entry points, called by
        // reflection so that onPause and onResume run in that order on the same instance.
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, main, "performPause");
        // The resume needs a boolean and a reason string, passed here as false and "return".
        ReflectionHelpers.callInstanceMethod(android.app.Activity.class, main, "performResume",
                ClassParameter.from(boolean.class, false), ClassParameter.from(String.class, "return"));
    }

    @Test
    public void userSummaryReloadsOnReturn() {
        MainActivity main = meTab("13800000001");
        // The seeded nickname and signature for 13800000001; an ordinary user gets the muggle menu
        // and not the tarot one.
        assertEquals("晴天", text(main, R.id.tv_personal_name));
        assertEquals("此人很懒，什么都没有留下.", text(main, R.id.tv_personal_sign));
        assertEquals(View.VISIBLE, main.findViewById(R.id.include_muggle_menu).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.include_tarot_menu).getVisibility());
        View balance = main.findViewById(R.id.view_muggle_balance);
        assertEquals("¥200.00", ((TextView) balance.findViewById(R.id.tv_mystrip_addition)).getText().toString());

        // Changes the balance straight in the backend, so the tab can only show it by fetching
        // again; 150 is then expected to appear as "¥150.00", with two decimals like the "¥200.00"
        // above.
        Server.db.setBalance((String) Server.db.userByPhone("13800000001").get("user_uid"), new BigDecimal("150"));
        returnTo(main);
        // Polls, because the reload after resume finishes asynchronously.
        waitFor("balance on return", () -> "¥150.00".equals(((TextView) balance.findViewById(R.id.tv_mystrip_addition)).getText().toString()));
    }

    @Test
    public void readerMenu() {
        MainActivity reader = meTab("13900000001");
        assertEquals("月光塔罗", text(reader, R.id.tv_personal_name));
        assertEquals(View.VISIBLE, reader.findViewById(R.id.include_tarot_menu).getVisibility());
        assertEquals(View.GONE, reader.findViewById(R.id.include_muggle_menu).getVisibility());
        assertEquals(View.VISIBLE, reader.findViewById(R.id.tv_sign_tarot).getVisibility());
        // The reader previews the own homepage.
        tap(reader, R.id.tv_preview_home);
        // Robolectric records the tap's startActivity instead of running it, so the intent is read
        // back here.
        Intent preview = shadowOf(reader).getNextStartedActivity();
        assertEquals(TarotHomePageActivity.class.getName(), preview.getComponent().getClassName());
        // The reader's homepage is opened with the reader's own uid, 20001.
        assertEquals("20001", preview.getStringExtra("tarot_uid"));
    }

    /** For an ordinary user, the code hides 预览主页 from users, so the test starts the page with the Intent MeFragment builds. */
    @Test
    public void userHomepageAndFollowingOneself() {
        MainActivity main = meTab("13800000001");
        // For this user the preview entry is INVISIBLE, not GONE, so it keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_preview_home).getVisibility());
        // Opens the homepage for the user's own uid 10001, so the follow button below targets the
        // user.
        PersonalHomepageActivity.actionStart(main, "1", "10001");
        PersonalHomepageActivity home = next(main, PersonalHomepageActivity.class);
        waitFor("homepage", () -> "晴天".equals(((TextView) home.findViewById(R.id.tv_homepage_nick)).getText().toString()));
        tap(home, R.id.btn_homepage_attention);
        assertEquals("不能关注自己哟^_^", ShadowToast.getTextOfLatestToast());
        // getOrDefault turns a missing entry into an empty set, so the check passes whether no
        // follow record was created or an empty one was.
        assertTrue(Server.db.follows.getOrDefault("10001", Set.of()).isEmpty());
    }
}
