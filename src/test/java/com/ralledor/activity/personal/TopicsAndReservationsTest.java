/*
 * Logs in as a reader account and builds the two personal list screens directly with Robolectric
 * instead of reaching them by navigation, then checks that each shows rows loaded from the
 * backend. The reservations part taps a listed name and checks that this starts a chat screen for
 * uid 10001.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.tapText;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralledor.AppTestSupport;
import com.ralledor.activity.ChatActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** My topics and my reservations, which nothing starts: each from its plain actionStart Intent, as reader 月光塔罗. */
@RunWith(RobolectricTestRunner.class)
public class TopicsAndReservationsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static View shown(Activity activity, String text) {
        View[] v = new View[1];
        // The one-element array lets the lambda hand the found view back out. waitFor repeats the
        // search of the whole window until it is non-null, so a row that arrives after setup is
        // still found.
        waitFor(text, () -> (v[0] = findText(activity.getWindow().getDecorView(), text)) != null);
        return v[0];
    }

    @Test
    public void topicsAndReservationsList() {
        AppTestSupport.loginAs("13900000001");
        MyTopicActivity topics = Robolectric.buildActivity(MyTopicActivity.class).setup().get();
        // Both texts are checked on the same topics screen. The second is read without waiting
        // because the first has already proven that the list is filled.
        shown(topics, "第一次抽到星星牌");
        assertNotNull(findText(topics.getWindow().getDecorView(), "#塔罗交流#"));

        MySubscribeActivity reservations = Robolectric.buildActivity(MySubscribeActivity.class).setup().get();
        shown(reservations, "21:30");
        // The shown view's root is searched again for the same name, so the tap lands on that
        // rendered row.
        tapText(shown(reservations, "晴天").getRootView(), "晴天");
        // getNextStartedActivity consumes the recorded launch. The uid extra is expected as a
        // string.
        Intent chat = shadowOf(reservations).getNextStartedActivity();
        assertEquals(ChatActivity1.class.getName(), chat.getComponent().getClassName());
        assertEquals("10001", chat.getStringExtra("uid"));
    }
}
