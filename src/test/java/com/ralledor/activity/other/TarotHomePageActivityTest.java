/*
 * Opens a reader's homepage the way the home feed does, with actionStart, and checks it against
 * the seed data. The page shows the name and signature, 2 services and 2 inline comments, while
 * its link reports all 3 comments. Follow and unfollow toggle the button text and
 * Server.db.follows, which maps a follower's uid to the set of followed uids. The see-all link
 * opens a list of all 3 comments. The second test passes an empty reader id and expects a toast
 * and the page to finish.
 */
package com.ralledor.activity.other;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.consult.ServiceCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** A reader's homepage, follow and unfollow, all comments; probe: no reader id. */
@RunWith(RobolectricTestRunner.class)
public class TarotHomePageActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /** The page as the home feed's reader card opens it: with this Intent. */
    static TarotHomePageActivity open(MainActivity main, String tarotUid) {
        TarotHomePageActivity.actionStart(main, tarotUid, "4");
        // actionStart only starts an Intent from main; next then returns the homepage activity
        // built from it.
        return next(main, TarotHomePageActivity.class);
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void homepageFollowAndAllComments() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        TarotHomePageActivity page = open(main, "20001");
        RecyclerView services = (RecyclerView) page.findViewById(R.id.recy_service_list);
        // One condition waits for all three loads together, since the header, services and
        // comments can arrive separately.
        waitFor("homepage", () -> "月光塔罗".equals(text(page, R.id.tv_user_name)) && services.getAdapter().getItemCount() == 2
                && ((LinearLayout) page.findViewById(R.id.ll_comment_list)).getChildCount() == 2);
        assertEquals("愿每一张牌都为你照亮前路", text(page, R.id.tv_personal_sign));
        // The inline list holds only 2 comments, while this link text counts all 3.
        assertEquals("查看全部3条评论", text(page, R.id.tv_comment_count));

        click(page, R.id.tv_follow);
        waitForToast("关注成功啦^_^");
        assertEquals("已关注", text(page, R.id.tv_follow));
        // The follow is stored under follower "10001" with reader "20001" in its set.
        assertTrue(Server.db.follows.get("10001").contains("20001"));
        click(page, R.id.tv_follow);
        waitForToast("取消关注了^_^");
        assertEquals("关注", text(page, R.id.tv_follow));
        // Unfollowing removes the only entry, so the set is left empty rather than the key being
        // dropped.
        assertTrue(Server.db.follows.get("10001").isEmpty());

        click(page, R.id.ll_see_all_comment);
        ServiceCommentActivity all = next(page, ServiceCommentActivity.class);
        RecyclerView list = (RecyclerView) all.findViewById(R.id.recy_comment_list);
        waitFor("all comments", () -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void noReaderIdTellsAndCloses() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        TarotHomePageActivity page = open(main, "");
        // The toast is checked at once, while finishing is polled, since it may happen a little
        // later.
        assertTrue(ShadowToast.showedToast("传参错误"));
        waitFor("page closed", page::isFinishing);
    }
}
