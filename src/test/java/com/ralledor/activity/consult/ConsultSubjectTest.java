/*
 * Opens the consult topic list from the Home tab's 更多 and waits for its three topics, then taps
 * the first one. On that topic's page it checks the question and the two readers, and that tapping
 * the second reader starts a screen with tarot_uid 20003.
 */
package com.ralledor.activity.consult;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tapText;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.entity.TarotEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Consult topics from the Home tab's 更多: the list, a topic's page and its readers. */
@RunWith(RobolectricTestRunner.class)
public class ConsultSubjectTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void topicListOpensTopicWithItsReaders() {
        MainActivity main = AppTestSupport.loginAs("13712340015");
        click(main, R.id.tv_subject_more);
        ConsultSubjectListActivity list = next(main, ConsultSubjectListActivity.class);
        RecyclerView topics = list.findViewById(R.id.recyclerView);
        // Waiting on the child count as well makes sure rows are laid out before getChildAt(0) is
        // clicked.
        waitFor("topics", () -> ((BaseQuickAdapter<?, ?>) topics.getAdapter()).getData().size() == 3 && topics.getChildCount() > 1);
        topics.getChildAt(0).findViewById(R.id.rl_container).performClick();
        ConsultSubjectDetailActivity topic = next(list, ConsultSubjectDetailActivity.class);
        RecyclerView readers = topic.findViewById(R.id.recyclerView);
        waitFor("readers", () -> ((BaseQuickAdapter<?, ?>) readers.getAdapter()).getData().size() == 2);
        assertEquals("他还会回来吗？", ((TextView) topic.findViewById(R.id.tv_question)).getText().toString());
        assertEquals("月光塔罗", ((TarotEntity) ((BaseQuickAdapter<?, ?>) readers.getAdapter()).getData().get(0)).getNickname());
        // Scrolling to position 2 brings 小鹿的牌's row into view so tapText can find it.
        readers.scrollToPosition(2);
        waitFor("second reader shown", () -> findText(readers, "小鹿的牌") != null);
        tapText(readers, "小鹿的牌");
        // The started screen is not built; only its reader uid extra is checked.
        assertEquals("20003", shadowOf(topic).getNextStartedActivity().getStringExtra("tarot_uid"));
    }
}
