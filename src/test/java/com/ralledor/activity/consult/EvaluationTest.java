/*
 * Drives a buyer's evaluation of a completed consultation, and the reader's reply to it, through
 * the real activities, checking each step against Server.db. Each test first creates a finished
 * order. It then logs in as the buyer (13800000001) or the reader (13900000001) and follows the
 * order list into the evaluation and reply screens. The order's feedback_state tracks progress: 1
 * before any evaluation, 2 once the buyer has evaluated, and 3 once the reader has replied. The
 * submitted texts are then looked for on the reader's homepage or under the evaluation.
 */
package com.ralledor.activity.consult;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static com.ralledor.activity.personal.OrderManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RatingBar;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.activity.personal.OrderManagerActivity;
import com.ralledor.activity.personal.OrderManagerActivityTest;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Server;

/**
 * Evaluate a finished consultation, shown on the reader's homepage; probe: empty text.
 * The reader answers it. Orders are bought and finished server-side (OrderManagerActivityTest.order).
 */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    /**
     * Runs before every test, so each test starts from the fresh state AppTestSupport sets up,
     * including the server data the assertions read.
     */
    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void evaluateShowsOnReadersHomepage() throws Exception {
        String sn = OrderManagerActivityTest.order(5);
        MainActivity main = AppTestSupport.loginAs("13800000001");
        OrderManagerActivity orders = OrderManagerActivityTest.open(main, R.id.view_stay_feedback);
        // Takes the row at index 3 of the list opened by view_stay_feedback, which must read
        // 咨询已完成; its second action starts the evaluation.
        OrderManagerActivityTest.row(orders, 3, "咨询已完成").findViewById(R.id.tv_action2).performClick();
        EvaluateActivity1 evaluate = next(orders, EvaluateActivity1.class);
        View root = evaluate.getWindow().getDecorView();
        // The reader's nick arrives asynchronously, so the test waits for it before reading the
        // rest of the header.
        waitFor("reader", () -> "月光塔罗".equals(text(root, R.id.tv_evaluate_nick)));
        assertEquals("1人已付款", text(root, R.id.tv_evaluate_num));
        ((RatingBar) evaluate.findViewById(R.id.rbar_evaluate)).setRating(4);
        ((RatingBar) evaluate.findViewById(R.id.rbar3_evaluate)).setRating(3);
        // The two ratings set above are stored as score 4 and response 3; the text is required, as
        // emptyTextIsRefused shows.
        type(evaluate, R.id.edt_evaluate, "牌面讲得很清楚，建议也实在");
        // EvaluateActivity2 is expected only after the success toast.
        tap(evaluate, R.id.btn_evaluate_sure);
        waitForToast("成功反馈^_^");
        next(evaluate, EvaluateActivity2.class);
        // The newest feedback is the last entry of the list, so the one just submitted is read
        // from its end.
        Map<String, Object> f = Server.db.feedbacks.get(Server.db.feedbacks.size() - 1);
        assertEquals(sn, f.get("order_sn"));
        assertEquals(4, f.get("score"));
        assertEquals(3, f.get("response"));
        // 2 marks the order as evaluated; when submission is refused it stays 1.
        assertEquals(2, Server.db.orders.get(sn).get("feedback_state"));

        // Reopened through tv_all_order, the finished order is row 0, and its second action now
        // reads 查看评价 instead of offering a new evaluation.
        orders = OrderManagerActivityTest.open(main, R.id.tv_all_order);
        View done = OrderManagerActivityTest.row(orders, 0, "咨询已完成");
        assertEquals("查看评价", text(done, R.id.tv_action2));
        // The first action opens the reader's homepage, where the new text must appear among the
        // evaluations.
        done.findViewById(R.id.tv_action1).performClick();
        TarotHomePageActivity page = next(orders, TarotHomePageActivity.class);
        waitFor("evaluation on the homepage", () -> findText(page.getWindow().getDecorView(), "牌面讲得很清楚，建议也实在") != null);
    }

    @Test
    public void emptyTextIsRefused() throws Exception {
        String sn = OrderManagerActivityTest.order(5);
        MainActivity main = AppTestSupport.loginAs("13800000001");
        // The intent of the order list's 马上评价 (the full path is the test above).
        EvaluateActivity1.actionStartNoData(main, "20001", sn);
        EvaluateActivity1 evaluate = next(main, EvaluateActivity1.class);
        // Submitting with nothing typed must be refused with a toast.
        tap(evaluate, R.id.btn_evaluate_sure);
        waitForToast("请输入反馈内容");
        // feedback_state still being 1 shows the order was not marked as evaluated.
        assertEquals(1, Server.db.orders.get(sn).get("feedback_state"));
    }

    @Test
    public void readerReplies() throws Exception {
        String sn = OrderManagerActivityTest.order(5);
        // The buyer evaluates on their own phone.
        OrderManagerActivityTest.post("Personal/judgeConsult", "uid", "10001", "token", Server.db.signIn(Server.db.users.get("10001")),
                "order_sn", sn, "magic", "5.00", "attitude", "5.00", "praise", "5.00", "consultType", "emotion", "judgeType", "0",
                "total_score", "5.00", "feedback", "很温柔的咨询师");
        // The buyer's evaluation is already stored by the post above, so the reader's order row
        // offers it for viewing.
        MainActivity main = AppTestSupport.loginAs("13900000001");
        OrderManagerActivity orders = OrderManagerActivityTest.open(main, R.id.tv_all_order);
        OrderManagerActivityTest.row(orders, 0, "咨询已完成").findViewById(R.id.tv_action2).performClick();
        MyEvaluateActivity mine = next(orders, MyEvaluateActivity.class);
        // The content loads asynchronously; the nick shown beside it is the buyer's, 晴天.
        waitFor("evaluation", () -> "很温柔的咨询师".equals(text(mine.getWindow().getDecorView(), R.id.tv_myevaluate_content)));
        assertEquals("晴天", text(mine.getWindow().getDecorView(), R.id.tv_myevaluate_nick));
        click(mine, R.id.btn_myevaluate_reply);
        MyReplyActivtiy reply = next(mine, MyReplyActivtiy.class);
        type(reply, R.id.edt_myreply, "谢谢你的信任，祝一切顺利");
        // tv_top_right submits the reply; on success the screen finishes and the order moves to
        // feedback_state 3.
        tap(reply, R.id.tv_top_right);
        waitForToast("回评成功！");
        assertTrue(reply.isFinishing());
        assertEquals(3, Server.db.orders.get(sn).get("feedback_state"));

        // Back on the evaluation (as 查看评价 opens it again), the reply shows under it.
        MyEvaluateActivity again = Robolectric.buildActivity(MyEvaluateActivity.class, mine.getIntent()).setup().get();
        View root = again.getWindow().getDecorView();
        // The reply loads asynchronously; once it exists, flayout_reply is visible and carries the
        // reader's nick, 月光塔罗.
        waitFor("reply", () -> "谢谢你的信任，祝一切顺利".equals(text(root, R.id.tv_reply_content)));
        assertEquals(View.VISIBLE, again.findViewById(R.id.flayout_reply).getVisibility());
        assertEquals("月光塔罗", text(root, R.id.tv_reply_nick));
    }
}
