/*
 * Works through seed question 1 as its asker and as other users, checking each effect in
 * Server.db. openQuestion1 logs in, switches to the 问答 tab, taps row 3 and waits until all answers
 * show. answerRow builds an answer row from the adapter so its buttons can be clicked, and dialog
 * returns the latest dialog those buttons open. payFromBalance waits for the balance and pays. The
 * first test asks again, adopts, reports and tips; the second overhears an answer for points; the
 * third shows that too few points lead to the points screen.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static com.ralledor.activity.personal.QuestionsTabTest.tapRow;
import static com.ralledor.activity.personal.QuestionsTabTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.AnswerPayActivity;
import com.ralledor.activity.other.AnswerPayFinishActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.personal.muggle.MyPointsActivity;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/** On the seed's answered question 1 — ask again, adopt, report and tip as its asker; overhear for points as another user. */
@RunWith(RobolectricTestRunner.class)
public class AnswerActionsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /** Question 1 (the oldest, last row of the 问答 tab) opened with its two answers. */
    private static QuestionDetailsActivity openQuestion1(String phone) {
        MainActivity main = AppTestSupport.loginAs(phone);
        click(main, R.id.rb_main_wenda);
        // Index 3 is the last of four rows, which is where question 1 sits as the oldest.
        tapRow(main.findViewById(R.id.lv_askdivination), 3);
        return shown(next(main, QuestionDetailsActivity.class));
    }

    private static QuestionDetailsActivity shown(QuestionDetailsActivity details) {
        // The end-of-answers text appears only once loading is done, so the same wait is used on
        // first open and after coming back from a payment.
        waitFor("answers", () -> "已显示全部回答".equals(((TextView) details.findViewById(R.id.tv_endanswer)).getText().toString()));
        return details;
    }

    private static View answerRow(QuestionDetailsActivity details, int i) {
        ListView list = details.findViewById(R.id.scl_questiondetails);
        // Each call builds a fresh row from the adapter with no recycled view, so a row exists
        // even when it is not on screen.
        return list.getAdapter().getView(i, null, list);
    }

    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Pays on AnswerPayActivity from the balance, which it preselects once the balance has arrived. */
    private static AnswerPayFinishActivity payFromBalance(AnswerPayActivity pay) {
        // The label only gets this prefix once the balance reply has arrived; paying before that
        // could use the wrong method.
        waitFor("balance", () -> ((TextView) pay.findViewById(R.id.tv_paybalance)).getText().toString().startsWith("当前余额账户"));
        tap(pay, R.id.tv_paynow);
        return next(pay, AnswerPayFinishActivity.class);
    }

    private static Map<String, Object> answer(int question, int i) {
        // question is 1-based, so question 1 is list index 0; i indexes that question's _answers
        // list.
        return ((List<Map<String, Object>>) Server.db.questions.get(question - 1).get("_answers")).get(i);
    }

    @Test
    public void askAgainAdoptReportAndTip() {
        QuestionDetailsActivity details = openQuestion1("13800000001");
        tap(details, R.id.ll_addAnswer);
        dialog().findViewById(R.id.tv_startanswer).performClick();
        AnswerPayFinishActivity paid = payFromBalance(next(details, AnswerPayActivity.class));
        // Paying to ask again stores again_price "19" and raises max_answer to "4" on question 1.
        assertEquals("19", Server.db.questions.get(0).get("again_price"));
        assertEquals("4", Server.db.questions.get(0).get("max_answer"));

        tap(paid, R.id.tv_see_order);
        // See-order opens a new details screen, so it waits for the answers again before rows are
        // read.
        details = shown(next(paid, QuestionDetailsActivity.class));
        answerRow(details, 0).findViewById(R.id.tv_caina).performClick();
        dialog().findViewById(R.id.tv_sure).performClick();
        waitForToast("采纳成功");
        // Adopting the first answer sets its adopted field to "1".
        assertEquals("1", answer(1, 0).get("adopted"));

        // The second answer's row is built once and kept, so all three report attempts go through
        // the same view.
        View second = answerRow(details, 1);
        second.findViewById(R.id.tv_report).performClick();
        dialog().findViewById(R.id.tv_publishclaim).performClick();
        // Publishing with no text is refused by this toast.
        waitForToast("举报内容不能为空");
        // The same steps run twice: the first report succeeds and the identical second one is
        // refused as a duplicate.
        for (String toast : new String[]{"举报成功", "您已经举报过该答案，请勿重复举报"}) {
            second.findViewById(R.id.tv_report).performClick();
            ((TextView) dialog().findViewById(R.id.et_claim)).setText("回答与问题无关");
            dialog().findViewById(R.id.tv_publishclaim).performClick();
            waitForToast(toast);
        }

        answerRow(details, 0).findViewById(R.id.tv_dashang).performClick();
        ((TextView) dialog().findViewById(R.id.et_price)).setText("5");
        dialog().findViewById(R.id.tv_dashang).performClick();
        payFromBalance(next(details, AnswerPayActivity.class));
        // The tip amount typed into the dialog is stored on the first answer as reward2_price "5".
        assertEquals("5", answer(1, 0).get("reward2_price"));
        assertEquals("176.00", Server.db.users.get("10001").get("user_balance"));
        // Reader "20001" ends with 5.00, the tip amount; the asker's "176.00" follows from both
        // balance payments made in this test.
        assertEquals("5.00", Server.db.users.get("20001").get("user_balance"));
    }

    @Test
    public void overhearForPoints() {
        // seed user 10002 holds 1200 points; listening to question 1's answer costs 10
        QuestionDetailsActivity details = openQuestion1("13800000002");
        // The voice tap is repeated inside the poll until a dialog shows the fetched points; each
        // tap opens a new dialog, and dialog reads the latest one.
        waitFor("points", () -> {
            answerRow(details, 0).findViewById(R.id.rl_voice).performClick();
            return "当前可用余额：1200麻豆".equals(((TextView) dialog().findViewById(R.id.tv_balance)).getText().toString());
        });
        dialog().findViewById(R.id.tv_sure).performClick();
        waitForToast("支付成功");
        // 1200 points less the cost of 10 leaves 1190, stored as a string.
        assertEquals("1190", Server.db.users.get("10002").get("user_integral"));
        assertEquals("已偷听", text(answerRow(details, 0), R.id.tv_overhead_hint));
        // The buyer's uid is added to the answer's _listeners list.
        assertTrue(((List<?>) answer(1, 0).get("_listeners")).contains("10002"));
    }

    @Test
    public void tooFewPointsLeadToEarningThem() {
        QuestionDetailsActivity details = openQuestion1("13712340032");
        answerRow(details, 0).findViewById(R.id.rl_voice).performClick();
        // For this user the confirm button reads as a link to earn points instead of a pay button.
        assertEquals("去挣麻豆", ((TextView) dialog().findViewById(R.id.tv_sure)).getText().toString());
        dialog().findViewById(R.id.tv_sure).performClick();
        // Pressing it opens MyPointsActivity rather than paying.
        assertEquals(MyPointsActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }
}
