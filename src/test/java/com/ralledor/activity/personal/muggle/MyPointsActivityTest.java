/*
 * Seeds 60 points for user 10001, opens My Points from the Me tab and uses the exchange list,
 * whose first item is affordable and whose second is not. The affordable exchange must lower both
 * the shown total and the stored total. The unaffordable one raises a dialog whose button switches
 * the pager to the task page. The test then checks that the details screen lists both point
 * entries, and that a task link starts the reader hall and finishes this screen.
 */
package com.ralledor.activity.personal.muggle;

import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.tapText;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.UpFastestTarotActivity;
import com.ralledor.fragment.MeFragmentTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/** My points: exchange a coupon, too few points, the details and a task. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void exchangeDetailsAndTasks() {
        // With 60 points the first item can be exchanged, and the 10 left afterwards are too few
        // for the second.
        Server.db.addPoints("10001", 60, "每日签到", 0);
        MainActivity main = MeFragmentTest.meTab("13800000001");
        tap(main, R.id.view_my_points);
        MyPointsActivity points = next(main, MyPointsActivity.class);
        TextView total = points.findViewById(R.id.tv_points);
        waitFor("points", () -> "60".equals(total.getText().toString()));
        RecyclerView shop = points.findViewById(R.id.recyclerView);
        // Exactly two exchange items must be laid out, because rows 0 and 1 are clicked by index.
        waitFor("exchange list", () -> shop.getChildCount() == 2);

        shop.getChildAt(0).findViewById(R.id.tv_exchange).performClick();
        waitForToast("兑换成功");
        // 60 minus the first item's cost leaves 10, both on screen and in the stored user_integral
        // string.
        assertEquals("10", total.getText().toString());
        assertEquals("10", Server.db.users.get("10001").get("user_integral"));
        // The row's button label changes once the coupon has been exchanged.
        waitFor("exchanged", () -> "去使用".equals(((TextView) shop.getChildAt(0).findViewById(R.id.tv_exchange)).getText().toString()));
        shop.getChildAt(1).findViewById(R.id.tv_exchange).performClick();
        AlertDialog poor = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("哦哦，麻豆不够了，快去做任务", ((TextView) poor.findViewById(android.R.id.message)).getText().toString());
        poor.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's positive button moves the points pager to page 1, the task area.
        waitFor("task area", () -> ((ViewPager) points.findViewById(R.id.viewPager)).getCurrentItem() == 1);

        tap(points, R.id.tv_details);
        PointsDetailsActivity details = next(points, PointsDetailsActivity.class);
        View root = details.getWindow().getDecorView();
        // Both the coupon exchange and the seeded sign-in points must be listed.
        waitFor("details", () -> findText(root, "兑换5元咨询券") != null && findText(root, "每日签到") != null);

        // The task link is tapped on the points screen, which is still open under the details
        // screen.
        tapText(points.getWindow().getDecorView(), "逛逛占卜大厅");
        assertEquals(UpFastestTarotActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        assertTrue(points.isFinishing());
    }
}
