/*
 * Logs in, opens search from the home tab's search bar and exercises it. open returns the
 * SearchTarotActivity that main started, and enter sends an Enter key-down to the search field and
 * drains the looper. The first test taps a hot word and sees results. It then types a name, taps
 * the suggestion that appears and sees the results replaced, and checks that tapping a result
 * starts a homepage Intent carrying tarot_uid. The second test shows that an empty search shows no
 * results and that an unknown name gets a no-result toast.
 */
package com.ralledor.activity.other;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tapText;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;

import com.ralledor.AppTestSupport;
import com.ralledor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search readers from the Home tab: hot words, suggestions while typing, results to the homepage. */
@RunWith(RobolectricTestRunner.class)
public class SearchTarotActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static SearchTarotActivity open() {
        MainActivity main = AppTestSupport.loginAs("13712340013");
        click(main, R.id.rl_search);
        return next(main, SearchTarotActivity.class);
    }

    private static void enter(SearchTarotActivity search) {
        // Only an ACTION_DOWN event for Enter is sent, with no matching key-up.
        search.findViewById(R.id.cedt_search_tarot).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hotWordAndSuggestionFindReaders() {
        SearchTarotActivity search = open();
        View results = search.findViewById(R.id.lv_search_result);
        waitFor("hot words", () -> findText(search.findViewById(R.id.tcv_search_tags), "情感") != null);
        tapText(search.findViewById(R.id.tcv_search_tags), "情感");
        // The hot word "情感" is expected to list the reader "月光塔罗" among its results.
        waitFor("results", () -> findText(results, "月光塔罗") != null);

        type(search, R.id.cedt_search_tarot, "星河");
        waitFor("suggestion", () -> findText(search.findViewById(R.id.lv_search_nike_result), "星河占卜师") != null);
        tapText(search.findViewById(R.id.lv_search_nike_result), "星河占卜师");
        // The result list must contain the chosen reader and no longer show the earlier hot-word
        // result, which shows the list was replaced rather than appended to.
        waitFor("result", () -> findText(results, "星河占卜师") != null && findText(results, "月光塔罗") == null);
        tapText(results, "星河占卜师");
        // The started Intent must carry "20002", the reader uid this test expects for that name.
        assertEquals("20002", shadowOf(search).getNextStartedActivity().getStringExtra("tarot_uid"));
    }

    @Test
    public void noResultToastsAndEmptyTextSearchesNothing() {
        SearchTarotActivity search = open();
        enter(search);
        // Sleeping 300 ms and then idling lets any delayed search work that is due run, so the
        // GONE check means nothing was searched, not merely not yet.
        SystemClock.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // The result list stays GONE after an empty search.
        assertEquals(View.GONE, search.findViewById(R.id.lv_search_result).getVisibility());
        type(search, R.id.cedt_search_tarot, "无此人");
        enter(search);
        waitForToast("无搜索结果，请再次输入!^_^");
    }
}
