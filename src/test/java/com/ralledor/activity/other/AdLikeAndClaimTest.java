/*
 * Opens two screens straight from Intents built here and checks their effects in the in-memory
 * Server.db. The slide-ad detail's like icon, identified by its source resource id, toggles on
 * each tap. Meanwhile advLikes gains and then loses the key "<uid>:<ad id>". The claim screen
 * stores a typed message in the answer's _reports list and finishes. A second report of the same
 * answer from a new screen is refused, keeps the screen open and leaves the list at one entry.
 */
package com.ralledor.activity.other;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.entity.SlideAdvEntity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

/**
 * Two screens that nothing starts, from the Intents of their own code: a slide ad's detail (the
 * unused HomeAdvAdapter's entity) is liked and unliked; an answer (seed answer 1) is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class AdLikeAndClaimTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Reads the resource id the drawable was created from through its Robolectric shadow, so the
     * checks compare which mipmap was set rather than any pixels.
     */
    private static int likeIcon(SlideAdvDetailActivity ad) {
        return shadowOf(((ImageView) ad.findViewById(R.id.img_home_detail_like)).getDrawable()).getCreatedFromResId();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void likeAnAdAndReportAnAnswer() {
        AppTestSupport.loginAs("13712345678");
        // The uid comes from the seed user row, so the expected advLikes key can be built below.
        String uid = (String) Server.db.userByPhone("13712345678").get("user_uid");
        SlideAdvEntity entity = new SlideAdvEntity();
        entity.setId("3");
        entity.setTitle("春季塔罗节");
        // An is_like of "0" makes the screen start unliked, matching the nolike icon asserted just
        // after setup.
        entity.setIs_like("0");
        entity.setTarget("{\"url\":\"http://app.service.example/index.php/Api/index/couponIntro\"}");
        SlideAdvDetailActivity ad = Robolectric.buildActivity(SlideAdvDetailActivity.class,
                new Intent(AppTestSupport.app(), SlideAdvDetailActivity.class).putExtra("slide_adv", entity)).setup().get();
        assertEquals(R.mipmap.icon_main_detail_nolike, likeIcon(ad));
        tap(ad, R.id.img_home_detail_like);
        waitFor("liked", () -> likeIcon(ad) == R.mipmap.icon_main_detail_like);
        // The key joins the user's uid and the ad id set above, for example "<uid>:3".
        assertTrue(Server.db.advLikes.contains(uid + ":3"));
        tap(ad, R.id.img_home_detail_like);
        waitFor("unliked", () -> likeIcon(ad) == R.mipmap.icon_main_detail_nolike);
        // isEmpty rather than a missing key: unliking must leave no like stored at all.
        assertTrue(Server.db.advLikes.isEmpty());

        ClaimActivity claim = Robolectric.buildActivity(ClaimActivity.class,
                new Intent(AppTestSupport.app(), ClaimActivity.class).putExtra("answer_id", "1")).setup().get();
        // The first publish tap comes before any text is typed; nothing is asserted for it, but
        // the later size check of 1 shows that it stored no report.
        click(claim, R.id.tv_publishclaim);
        type(claim, R.id.et_claim, "答非所问");
        click(claim, R.id.tv_publishclaim);
        waitForToast("举报成功");
        assertTrue(claim.isFinishing());
        // Answer id "1" is looked up as the first answer of the first seed question, in that
        // question's nested _answers list.
        Map<String, Object> answer = ((List<Map<String, Object>>) Server.db.questions.get(0).get("_answers")).get(0);
        List<Map<String, Object>> reports = (List<Map<String, Object>>) answer.get("_reports");
        assertEquals(1, reports.size());
        assertEquals("答非所问", reports.get(0).get("message"));

        // a second report of the same answer is refused: the message shows and the screen stays
        ClaimActivity again = Robolectric.buildActivity(ClaimActivity.class,
                new Intent(AppTestSupport.app(), ClaimActivity.class).putExtra("answer_id", "1")).setup().get();
        type(again, R.id.et_claim, "答非所问");
        click(again, R.id.tv_publishclaim);
        waitForToast("您已经举报过该答案");
        assertFalse(again.isFinishing());
        // The same reports list object is read again, so a size still at 1 proves the refused
        // report added nothing.
        assertEquals(1, reports.size());
    }
}
