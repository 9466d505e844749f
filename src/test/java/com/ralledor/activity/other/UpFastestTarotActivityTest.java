/*
 * Opens the reader hall from the home tab and checks how its three tab pages and the price sort
 * popup order the seed readers. page reads a tab's list through the private holders field and
 * returns the nicknames in adapter order. order opens the sort popup, clicks one entry and polls
 * until the first page shows the expected order. The test first waits for all three pages to hold
 * 3 readers each and checks each page's order, then applies sort entries 1 and 2.
 */
package com.ralledor.activity.other;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.entity.UserList;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The reader hall from the Home tab, its three tabs and the price orders of the 综合排序 popup. */
@RunWith(RobolectricTestRunner.class)
public class UpFastestTarotActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /** The readers listed on page i of the hall. */
    @SuppressWarnings("unchecked")
    private static List<String> page(UpFastestTarotActivity hall, int i) throws Exception {
        // The page views are not exposed, so the private holders list is read by reflection;
        // renaming or retyping that field breaks this helper.
        Field holders = UpFastestTarotActivity.class.getDeclaredField("holders");
        holders.setAccessible(true);
        ListView list = ((List<View>) holders.get(hall)).get(i).findViewById(R.id.lv_questionlist);
        List<String> names = new ArrayList<>();
        // Names are read from the adapter rather than from child views, so rows count even when
        // they are not laid out.
        for (int k = 0; k < list.getAdapter().getCount(); k++) {
            names.add(((UserList) list.getAdapter().getItem(k)).getNickname());
        }
        return names;
    }

    private static void order(UpFastestTarotActivity hall, int choice, List<String> expected) {
        click(hall, R.id.rl_all);
        // The sort list lives in the latest popup window shown by the application, so this depends
        // on the rl_all click having just opened it.
        ListView orders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog_order);
        // No row view is passed; the position and the id are both set to the chosen entry.
        orders.performItemClick(null, choice, choice);
        waitFor("order " + choice, () -> {
            try {
                return expected.equals(page(hall, 0));
            } catch (Exception e) {
                // The lambda cannot throw the checked reflection exceptions, so they are wrapped
                // in AssertionError and fail the test at once instead of being polled again.
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void eachSortOrderListsReadersInThatOrder() throws Exception {
        MainActivity main = AppTestSupport.loginAs("13712340014");
        click(main, R.id.iv_all_tarot);
        UpFastestTarotActivity hall = next(main, UpFastestTarotActivity.class);
        waitFor("three pages", () -> {
            try {
                // All three pages must reach 3 readers before their orders are compared.
                return page(hall, 0).size() == 3 && page(hall, 1).size() == 3 && page(hall, 2).size() == 3;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(Arrays.asList("月光塔罗", "星河占卜师", "小鹿的牌"), page(hall, 0));
        // Pages 0 and 2 list the readers in the same order; page 1 swaps the first two.
        assertEquals(Arrays.asList("星河占卜师", "月光塔罗", "小鹿的牌"), page(hall, 1));
        assertEquals(Arrays.asList("月光塔罗", "星河占卜师", "小鹿的牌"), page(hall, 2));
        order(hall, 1, Arrays.asList("小鹿的牌", "月光塔罗", "星河占卜师"));
        // Entry 2 gives exactly the reverse of entry 1's order (小鹿的牌 last instead of first), as
        // two opposite price directions would.
        order(hall, 2, Arrays.asList("星河占卜师", "月光塔罗", "小鹿的牌"));
    }
}
