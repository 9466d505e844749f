/*
 * Tests the home tab against the in-process backend, with each test logging in its own phone
 * number. The tests cover feed items opening their detail screens, a refresh picking up changed
 * seed data, and a fifth consecutive sign-in day granting one red packet. They also cover the gift
 * pack for a new user and the H5 tool tiles. started waits for the next launched activity,
 * consumes it and checks its class. dialog waits until a DialogFragment with the given tag is
 * showing. redPacket finds the image label in the sign-in dialog.
 */
package com.ralledor.fragment;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.tapText;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.ToolWebActivity;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

/** The home feed, the daily sign-in and red packet, the new user's gift pack, the H5 tools. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static Intent started(Activity from, String cls) {
        Intent[] next = new Intent[1];
        // Launches can come from asynchronous callbacks, so the intent is polled for, and each
        // call consumes exactly one launch.
        waitFor("start of " + cls, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals("com.ralledor.activity." + cls, next[0].getComponent().getClassName());
        return next[0];
    }

    private static DialogFragment dialog(MainActivity main, String tag) {
        DialogFragment[] d = new DialogFragment[1];
        // The dialogs are looked up in the child fragment manager of the fragment that
        // FragmentFactory.createFragment(0) returns. Each must have a Dialog that is showing, not
        // merely be added.
        waitFor(tag, () -> (d[0] = (DialogFragment) FragmentFactory.createFragment(0)
                .getChildFragmentManager().findFragmentByTag(tag)) != null && d[0].getDialog() != null && d[0].getDialog().isShowing());
        return d[0];
    }

    @Test
    @SuppressWarnings("unchecked")
    public void feedOpensReaderQuestionArticleAndRefreshes() {
        MainActivity main = AppTestSupport.loginAs("13712340008");
        View home = main.findViewById(R.id.fl_main_content);
        waitFor("home feed", () -> findText(home, "月光塔罗") != null && findText(home, "下个月的面试能顺利通过吗？") != null
                && findText(home, "春季十二星座运势") != null);
        TabLayout tabs = main.findViewById(R.id.tablayout_tarot_type);
        // The second tab's title must read 新人塔罗师.
        assertEquals("新人塔罗师", tabs.getTabAt(1).getText().toString());

        tapText(home, "月光塔罗");
        assertEquals("20001", started(main, "other.TarotHomePageActivity").getStringExtra("tarot_uid"));
        ((ViewGroup) main.findViewById(R.id.view_pager_banner)).getChildAt(0).findViewById(R.id.rl_container).performClick();
        // Banner 0 opens the same reader homepage as the feed item, and it also records a click.
        assertEquals("20001", started(main, "other.TarotHomePageActivity").getStringExtra("tarot_uid"));
        // The click reaches the backend asynchronously, so the single stored entry is waited for,
        // and its banner_id must be 1.
        waitFor("banner click stored", () -> Server.db.bannerClicks.size() == 1);
        assertEquals("1", Server.db.bannerClicks.get(0).get("banner_id"));
        tapText(home, "下个月的面试能顺利通过吗？");
        assertEquals("3", started(main, "personal.QuestionDetailsActivity").getStringExtra("question_id"));
        tapText(home, "塔罗入门：大阿卡纳的22张牌");
        // article_id is an int extra, unlike the string tarot_uid and question_id extras.
        assertEquals(1, started(main, "article.ArticleDetailActivity").getIntExtra("article_id", 0));

        // staff retitles an article; pull to refresh shows it
        Map<String, Object> homeSeed = (Map<String, Object>) Server.db.seed.get("home");
        ((List<Map<String, Object>>) homeSeed.get("articles")).get(1).put("title", "夏季十二星座运势");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) main.findViewById(R.id.refreshLayout)).autoRefresh();
        waitFor("refreshed feed", () -> findText(home, "夏季十二星座运势") != null);
    }

    @Test
    public void fifthDaySignInGivesRedPacketOnce() {
        MainActivity main = AppTestSupport.loginAs("13712340009");
        Map<String, Object> user = Server.db.userByPhone("13712340009");
        List<String> days = new ArrayList<>();
        // Adds four dates, from 4 days ago to yesterday, oldest first. Today's sign-in then makes
        // five days in a row.
        for (int i = 4; i >= 1; i--) {
            days.add(LocalDate.now().minusDays(i).toString());
        }
        user.put("_signs", days);
        click(main, R.id.rl_sign_in);
        DialogFragment signIn = dialog(main, "HomepageSignInDialog");
        TextView text = signIn.getDialog().findViewById(R.id.tv_continuous_sign_in);
        waitFor("fifth day", () -> "已连续签到5天，可以领红包了哦".equals(text.getText().toString()));
        // Today's sign-in shows 10 points.
        assertEquals("10", ((TextView) signIn.getDialog().findViewById(R.id.tv_points)).getText().toString());
        // The red packet image is claimed from the first sign-in dialog.
        redPacket(signIn).performClick();
        dialog(main, "CouponAwardDialog");
        // Exactly one sign-in red packet coupon exists for this user after the claim.
        assertEquals(1, Server.db.coupons.stream().filter(c -> "签到红包券".equals(c.get("name")) && user.get("user_uid").equals(c.get("uid"))).count());

        click(main, R.id.rl_sign_in);
        TextView again = dialog(main, "HomepageSignInDialog").getDialog().findViewById(R.id.tv_continuous_sign_in);
        waitFor("taken", () -> "已连续签到5天，已领取红包".equals(again.getText().toString()));
        // signIn still refers to the first dialog instance, and a second claim through its image
        // only toasts.
        redPacket(signIn).performClick();
        waitForToast("你已经领取过红包了哦");
        // The stored points are still 10, so neither opening the dialog again nor the refused
        // claim added any.
        assertEquals("10", user.get("user_integral"));
    }

    private static View redPacket(DialogFragment signIn) {
        ViewGroup labels = signIn.getDialog().findViewById(R.id.rl_text_container);
        View[] img = new View[1];
        waitFor("red packet", () -> {
            // All children are scanned and the last ImageView is kept. waitFor retries until one
            // has been added.
            for (int i = 0; i < labels.getChildCount(); i++) {
                if (labels.getChildAt(i) instanceof ImageView) {
                    img[0] = labels.getChildAt(i);
                }
            }
            return img[0] != null;
        });
        return img[0];
    }

    @Test
    public void newUserGetsGiftPackOnFirstHome() {
        MainActivity main = AppTestSupport.loginAs("13712340010");
        DialogFragment gift = dialog(main, "NoviceGiftDialog");
        // The gift dialog must show the 10 yuan new-user coupon text.
        waitFor("gift shown", () -> findText(gift.getDialog().getWindow().getDecorView(), "新人咨询券  ¥10") != null);
        String uid = (String) Server.db.userByPhone("13712340010").get("user_uid");
        // Logging in this new user created exactly two coupons for it in the backend.
        assertEquals(2, Server.db.coupons.stream().filter(c -> uid.equals(c.get("uid"))).count());
        gift.getDialog().findViewById(R.id.tv_go_to_use).performClick();
        // The go-to-use button opens the reader hall with the string extra id set to 1.
        assertEquals("1", started(main, "other.UpFastestTarotActivity").getStringExtra("id"));
    }

    @Test
    public void openToolOpensPageClosedToolToasts() {
        MainActivity main = AppTestSupport.loginAs("13712340011");
        RecyclerView tools = main.findViewById(R.id.recy_h5_tools);
        // Exactly two tool tiles, where tile 0 opens a page and tile 1 is closed.
        waitFor("tools", () -> tools.getChildCount() == 2);
        tools.getChildAt(0).findViewById(R.id.iv_icon).performClick();
        Intent intent = started(main, "other.ToolWebActivity");
        // The tool screen is built by hand from the captured intent, because Robolectric records a
        // launch without running it.
        ToolWebActivity tool = Robolectric.buildActivity(ToolWebActivity.class, intent).setup().get();
        String uid = (String) Server.db.userByPhone("13712340011").get("user_uid");
        // The loaded URL carries the logged-in user's uid as its query parameter.
        assertEquals("http://app.service.example/h5/tool/love.html?uid=" + uid,
                shadowOf((android.webkit.WebView) tool.findViewById(R.id.wv)).getLastLoadedUrl());
        tools.getChildAt(1).findViewById(R.id.iv_icon).performClick();
        // Tapping the closed tool shows the not-yet-open toast.
        waitForToast("暂未开放，敬请期待");
    }
}
