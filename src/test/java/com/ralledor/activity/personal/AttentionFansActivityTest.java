/*
 * Checks that the follows and fans lists of the logged-in user show the right counts and that
 * tapping a name opens the right homepage. Follow links are written straight into
 * `Server.db.follows` before login. The app is reached through the Me tab, and each list is found
 * through its fragment, looked up by class name.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.tapText;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.PersonalHomepageActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.fragment.MeFragmentTest;

import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

/** A reader's follows and fans, each opening the right homepage. */
@RunWith(RobolectricTestRunner.class)
public class AttentionFansActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void followsAndFans() {
        // follows maps a user id to the ids that user follows. 20001 follows 20002 and 10001, and
        // 10001 follows 20001, which gives 2 follows and 1 fan. Set.of is immutable, so each set
        // is copied into a HashSet that can still change.
        Server.db.follows.put("20001", new HashSet<>(Set.of("20002", "10001")));
        Server.db.follows.put("10001", new HashSet<>(Set.of("20001")));
        MainActivity main = MeFragmentTest.meTab("13900000001");
        tap(main, R.id.view_tatten);
        AttentionFansActivity lists = next(main, AttentionFansActivity.class);
        // The fragment is looked up with its class name as tag, which is the tag the activity is
        // expected to use.
        TextView follows = lists.getFragmentManager().findFragmentByTag(com.ralledor.fragment.AttenFragment.class.getName())
                .getView().findViewById(R.id.tv_attention_fans_num);
        waitFor("follows", () -> "关注的好友（2）".equals(follows.getText().toString()));
        View root = lists.getWindow().getDecorView();
        // A followed reader (20002) opens TarotHomePageActivity with tarot_uid, while a plain user
        // (10001) opens PersonalHomepageActivity with personalUid.
        tapText(root, "星河占卜师");
        Intent reader = shadowOf(lists).getNextStartedActivity();
        assertEquals(TarotHomePageActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("20002", reader.getStringExtra("tarot_uid"));
        tapText(root, "晴天");
        Intent user = shadowOf(lists).getNextStartedActivity();
        assertEquals(PersonalHomepageActivity.class.getName(), user.getComponent().getClassName());
        assertEquals("10001", user.getStringExtra("personalUid"));

        // The fans tab shows FansFragment, whose count comes from who follows this user, here only
        // 10001.
        tap(lists, R.id.flayout_my_fans);
        TextView fans = lists.getFragmentManager().findFragmentByTag(com.ralledor.fragment.FansFragment.class.getName())
                .getView().findViewById(R.id.tv_attention_fans_num);
        waitFor("fans", () -> "粉丝数（1）".equals(fans.getText().toString()));
        assertEquals(View.VISIBLE, fans.getVisibility());
    }
}
