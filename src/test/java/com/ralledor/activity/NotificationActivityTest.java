/*
 * Checks the notification screen opened with userId "system". Messages from "system" that carry a
 * title attribute appear in its list and are marked read, both the one present when the screen
 * opens and one arriving while it is open.
 */
package com.ralledor.activity;

import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.ralledor.AppTestSupport;
import com.ralledor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A notification channel (Gen B), which nothing starts in this version: its Intent with the
 * "userId" extra. Notifications reach the user from the IM account "system" through the chat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Builds a text message to the logged-in user, then sets its sender to system before sending,
     * so it arrives in that account's conversation.
     */
    private static EMMessage notify(String title, String content) {
        EMMessage m = EMMessage.createTxtSendMessage(content, EMClient.getInstance().getCurrentUser());
        m.setFrom("system");
        m.setAttribute("title", title);
        EMClient.getInstance().chatManager().sendMessage(m);
        return m;
    }

    @Test
    public void systemNotificationsShowAndAreRead() {
        AppTestSupport.loginAs("13712345678");
        EMMessage first = notify("欢迎加入星语", "新人礼包已放入你的账户");
        NotificationActivity screen = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(AppTestSupport.app(), NotificationActivity.class).putExtra("userId", "system")).setup().get();
        assertEquals("系统通知", ((TextView) screen.findViewById(R.id.tv_top_title)).getText().toString());
        waitFor("first", () -> findText(screen.findViewById(R.id.notification_list), "新人礼包已放入你的账户") != null);
        // Being listed by the open screen is what clears the unread flag; the second message is
        // checked the same way.
        assertFalse(first.isUnread());
        EMMessage second = notify("活动提醒", "今晚八点塔罗直播");
        waitFor("second", () -> findText(screen.findViewById(R.id.notification_list), "活动提醒") != null);
        assertFalse(second.isUnread());
    }
}
