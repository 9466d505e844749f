/*
 * Exercises a service's detail page, reached the way a web page reaches it. A WebViewActivity is
 * opened and its WebViewClient is handed an appbridge link, which opens NServiceDetailActivity for
 * reader 20001's service 101. From there the tests switch the feedback list by star count, follow
 * the reader, start a purchase, and use the overflow menu to block, report and unblock, checking
 * Server.db after each action. The block label is read again on a freshly opened page, because the
 * label reflects the state loaded when the page opens.
 */
package com.ralledor.activity.consult;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.personal.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Server;

/** A service's detail page (feedback by star, follow, buy); block, unblock and report its reader. */
@RunWith(RobolectricTestRunner.class)
public class NServiceDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Reads a view's current text by id; the view must be a TextView, or the cast throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A web page (home banner link) whose appbridge link to service 101 is followed as its WebView does. */
    private static NServiceDetailActivity openFromWebPage(Activity from) {
        WebViewActivity.actionStart(from, "http://app.service.example/campaign.html");
        WebViewActivity web = next(from, WebViewActivity.class);
        // The app's WebView widget wraps a platform WebView; getView() returns that platform
        // WebView, so Robolectric's shadow can reach the WebViewClient the activity installed on
        // it.
        android.webkit.WebView view = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webview)).getView();
        // Calling shouldOverrideUrlLoading directly mimics the page navigating to the link,
        // without loading any page content.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "appbridge://gotoTarotService?uid=20001&service_id=101");
        NServiceDetailActivity detail = next(web, NServiceDetailActivity.class);
        // Waiting for the reader's nick ensures the service data has loaded before callers read
        // the page.
        waitFor("service detail", () -> "月光塔罗".equals(text(detail, R.id.tv_tarot_nick)));
        return detail;
    }

    private static ListAdapter feedback(Activity detail) {
        // The list carries header views, so its adapter is a HeaderViewListAdapter; unwrapping it
        // gives counts and items of feedback rows only.
        return ((HeaderViewListAdapter) ((ListView) detail.findViewById(R.id.slv_sdetail_evaluate)).getAdapter()).getWrappedAdapter();
    }

    private static PopupWindow menu(Activity detail) {
        // Each call taps the dot again and returns the newest popup, so a second call works on a
        // new popup rather than the first one.
        tap(detail, R.id.img_tarot_dot);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void feedbackByStarFollowAndBuy() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        NServiceDetailActivity detail = openFromWebPage(main);
        assertEquals("39/次", text(detail, R.id.tv_sdetail_price));
        // Five-star feedback shows by default: one row, out of 2 evaluations in total.
        waitFor("five-star feedback", () -> "共2人评价".equals(text(detail, R.id.tv_sdetailf_num)) && feedback(detail).getCount() == 1);
        // view_four switches to four-star feedback; the wait checks both the row count and the
        // text of the single row.
        tap(detail, R.id.view_four);
        waitFor("four-star feedback", () -> feedback(detail).getCount() == 1
                && "回复很及时，建议也实用。".equals(((FeedbackListBean) feedback(detail).getItem(0)).getContent()));

        // User 10001 follows reader 20001; the label flips to 已关注 and the server records the
        // follow.
        tap(detail, R.id.flayout_bottom_left);
        waitForToast("关注成功啦^_^");
        assertEquals("已关注", text(detail, R.id.tv_bottom_left));
        assertTrue(Server.db.follows.get("10001").contains("20001"));

        click(detail, R.id.btn_bottom_right);
        OrderPayActivity pay = next(detail, OrderPayActivity.class);
        assertEquals("感情走向", text(pay, R.id.tv_service_name));
        // The pay page applies the best coupon by itself: ¥10 off the 39 per session shown above.
        waitFor("best coupon", () -> "已抵扣¥10".equals(text(pay, R.id.tv_coupon_discout)));
    }

    @Test
    public void blockReportAndUnblock() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        NServiceDetailActivity detail = openFromWebPage(main);
        PopupWindow first = menu(detail);
        assertEquals("拉黑", ((TextView) first.getContentView().findViewById(R.id.tv_point_black)).getText().toString());
        // rlayout_shield blocks the reader, and the block is stored in 10001's blacklist.
        first.getContentView().findViewById(R.id.rlayout_shield).performClick();
        waitForToast("已拉黑");
        assertTrue(Server.db.blacklist.get("10001").contains("20001"));
        menu(detail).getContentView().findViewById(R.id.rlayout_report).performClick();
        waitForToast("已举报");
        assertEquals("20001", Server.db.reports.get(0).get("report_uid"));

        // A new detail page loads the block state again, so the label reads 取消拉黑 and the same row
        // now unblocks.
        PopupWindow again = menu(openFromWebPage(main));
        assertEquals("取消拉黑", ((TextView) again.getContentView().findViewById(R.id.tv_point_black)).getText().toString());
        again.getContentView().findViewById(R.id.rlayout_shield).performClick();
        waitForToast("已移除拉黑");
        // Unblocking empties 10001's list, and get() still returns that list rather than null.
        assertTrue(Server.db.blacklist.get("10001").isEmpty());
    }
}
