/*
 * Walks the settings screen reached from the Me tab. Rating the app finds no market. About shows
 * the version and opens the user and privacy agreements. The function intro loads a fixed address
 * in a WebView. The user-info row opens the personal data screen with the seeded nickname. Each
 * screen is taken with next from the screen that started it.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.fragment.MeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Settings (rate the app without a market), about with its agreements, the function intro. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    static String text(android.app.Activity a, int id) {
        // Reads a TextView of the activity as a string; a view of another type throws
        // ClassCastException.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsAboutAndIntro() {
        MainActivity main = MeFragmentTest.meTab("13800000001");
        tap(main, R.id.rlayout_setting);
        SettingActivity setting = next(main, SettingActivity.class);

        tap(setting, R.id.rlayout_give_grade);
        // Nothing under Robolectric handles the market intent, so the settings screen shows its
        // fallback toast.
        assertEquals("找不到可打开的市场 !", ShadowToast.getTextOfLatestToast());

        tap(setting, R.id.rlayout_about_us);
        AboutActivity about = next(setting, AboutActivity.class);
        assertTrue(text(about, R.id.tv_about_version).startsWith("Nova v"));
        tap(about, R.id.tv_about_protocol);
        ProtocolActivity protocol = next(about, ProtocolActivity.class);
        assertEquals("用户协议", text(protocol, R.id.tv_top_title));
        assertTrue(text(protocol, R.id.tv_protocol_content).length() > 0);
        // The about screen then opens the privacy agreement as another ProtocolActivity, titled
        // 隐私协议.
        tap(about, R.id.tv_about_private);
        assertEquals("隐私协议", text(next(about, ProtocolActivity.class), R.id.tv_top_title));

        tap(setting, R.id.rlayout_function_introdution);
        FunctionIntroActivity intro = next(setting, FunctionIntroActivity.class);
        // The WebView shadow records the last URL it was told to load, which must be this fixed
        // address.
        assertEquals("http://app.nova.example/index.php/Api/Share/mugglefunc",
                shadowOf((WebView) intro.findViewById(R.id.wv_function_intro)).getLastLoadedUrl());

        tap(setting, R.id.rlayout_user_info);
        PersonalDataActivity data = next(setting, PersonalDataActivity.class);
        // 晴天 is the nickname the backend holds for 13800000001.
        assertEquals("晴天", text(data, R.id.tv_personal_nick));
    }
}
