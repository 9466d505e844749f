/*
 * Logs in and checks the tab shell. It starts on the home fragment, moves to the me fragment on a
 * radio tap, and follows the broadcast that SwitchTabUtil sends for tab 1. That broadcast must
 * show the question fragment and check the matching radio button.
 */
package com.ralledor.activity.other;

import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.fragment.DiscoverFragment1;
import com.ralledor.fragment.HomePageFragment;
import com.ralledor.fragment.MeFragment;
import com.ralledor.utils.SwitchTabUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tab shell after login: tabs as FragmentFactory numbers them, and the "switch_tab" broadcast. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible; tabs
     * that are added but hidden are skipped.
     */
    private Fragment visible(MainActivity main) {
        for (Fragment f : main.getFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsAndSwitchBroadcast() {
        MainActivity main = AppTestSupport.loginAs("13712345678");
        assertTrue(visible(main) instanceof HomePageFragment);
        AppTestSupport.click(main, R.id.rb_main_me);
        // The radio tap is checked at once, while the broadcast switch below is polled with
        // waitFor.
        assertTrue(visible(main) instanceof MeFragment);
        SwitchTabUtil.switchTab(main, 1);
        waitFor("question tab", () -> visible(main) instanceof DiscoverFragment1);
        // The radio group must follow the broadcast too, so the tab bar and the shown fragment
        // stay in step.
        assertEquals(R.id.rb_main_wenda, ((android.widget.RadioGroup) main.findViewById(R.id.rg_main_tab)).getCheckedRadioButtonId());
    }
}
