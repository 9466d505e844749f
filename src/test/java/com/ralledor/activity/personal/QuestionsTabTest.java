/*
 * Tests the question-and-answer area. One test browses the tab's list, opens a question's details,
 * and follows a category row to the category screen. The other opens a reader's own question list
 * and checks both of its pager pages. text and tapRow read and click rows built by the adapters
 * once the data has arrived; QuickAnswerTest uses them as well. pageList finds a pager page by the
 * type in its fragment arguments.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.personal.common.QuestionListActivity1;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 问答 tab lists the questions, opens one, and its category rows open RewardActivity; my questions and answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionsTabTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /** The text of a row the list has laid out, as the user reads it. */
    static String text(View row, int id) {
        // The row must be a view built by an adapter; an id that is not a TextView throws
        // ClassCastException.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Taps row position of a list once its adapter holds it (headers count as rows). */
    static void tapRow(ListView list, int position) {
        // Waits until the adapter exists and holds more than position items; position is
        // zero-based and counts header rows.
        waitFor("row " + position, () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        // Builds a fresh row view and fires the list's item click, with position passed as both
        // the position and the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void browseOpenAndCategory() {
        MainActivity main = AppTestSupport.loginAs("13712340030");
        click(main, R.id.rb_main_wenda);
        ListView list = main.findViewById(R.id.lv_askdivination);
        // header (the four categories) + the seed's three paid questions, newest first
        waitFor("questions", () -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // Position 1 is the newest question, right after the category header.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("等待解答·下个月的面试能顺利通过吗？", text(row, R.id.tv_content));
        assertEquals("¥19", text(row, R.id.tv_price));
        assertEquals("0人回答", text(row, R.id.tv_answernum));
        // Position 3 is the last of the three questions, which is the oldest.
        tapRow(list, 3);
        QuestionDetailsActivity details = next(main, QuestionDetailsActivity.class);
        waitFor("answers", () -> "已显示全部回答".equals(((TextView) details.findViewById(R.id.tv_endanswer)).getText().toString()));
        assertEquals("他最近对我忽冷忽热，我们还有可能吗？", ((TextView) details.findViewById(R.id.tv_question)).getText().toString());
        // The details list holds the two answers to this question.
        assertEquals(2, ((ListView) details.findViewById(R.id.scl_questiondetails)).getAdapter().getCount());

        // The header row is itself a ListView of categories; its row 1 reads 健康手相, and row 0 opens
        // the category titled 塔罗占卜.
        ListView categories = (ListView) list.getAdapter().getView(0, null, list);
        assertEquals("健康手相", text(categories.getAdapter().getView(1, null, categories), R.id.news_item_title));
        tapRow(categories, 0);
        RewardActivity reward = next(main, RewardActivity.class);
        assertEquals("塔罗占卜", ((TextView) reward.findViewById(R.id.tv_top_title)).getText().toString());
        ListView tarot = reward.findViewById(R.id.lv_askdivination);
        // The category lists three questions, and its header counts one of them as answered.
        waitFor("tarot questions", () -> tarot.getAdapter().getCount() == 3);
        waitFor("header", () -> ((TextView) reward.findViewById(R.id.tv_answer_num)).getText().toString().equals("已有1个问题得到了回答"));
        assertEquals("only readers may grab a question", View.GONE, reward.findViewById(R.id.iv_answer).getVisibility());
    }

    @Test
    public void myQuestionsAndMyAnswers() {
        // seed reader 20001 asked question 2 and answered question 1
        MainActivity main = AppTestSupport.loginAs("13900000001");
        click(main, R.id.rb_main_me);
        tap(main, R.id.view_answer);
        QuestionListActivity1 mine = next(main, QuestionListActivity1.class);
        // Pager pages exist only after layout, so the wait checks that the page is there before
        // reading its count.
        waitFor("my questions", () -> pageList(mine, 0) != null && pageList(mine, 0).getAdapter().getCount() == 1);
        ListView asked = pageList(mine, 0);
        assertEquals("已有1人回答", text(asked.getAdapter().getView(0, null, asked), R.id.tv_item_qanwser_count));
        // Switching to the answers tab fills page 1 with one answer, and tapping that answer opens
        // the question it answers.
        click(mine, R.id.tv_answer);
        waitFor("my answers", () -> pageList(mine, 1) != null && pageList(mine, 1).getAdapter().getCount() == 1);
        tapRow(pageList(mine, 1), 0);
        QuestionDetailsActivity details = next(mine, QuestionDetailsActivity.class);
        waitFor("question", () -> "他最近对我忽冷忽热，我们还有可能吗？".equals(((TextView) details.findViewById(R.id.tv_question)).getText().toString()));
    }

    /** The list of the pager's page for my questions (0) or my answers (1). */
    private static ListView pageList(QuestionListActivity1 a, int type) {
        // Every fragment must carry arguments, since they are read without a check; a page whose
        // view is not yet created is skipped, and null comes back when no page of that type is
        // ready.
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("type") == type && f.getView() != null) {
                return f.getView().findViewById(R.id.lv_questionlist);
            }
        }
        return null;
    }
}
