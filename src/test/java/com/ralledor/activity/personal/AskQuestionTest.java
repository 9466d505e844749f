/*
 * Drives the 问答 question flow in Robolectric against the backend `Server` and checks both the
 * screens and the server's stored records. ask opens a category's EditQuestionActivity and waits
 * for its question types. From there the tarot test goes through the card WebView, answering its
 * script call by hand, reaches PublishQuestionActivity and pays from the balance. The palm test
 * adds two camera photos and ends unpaid. payDialog and photo are the shared steps, newest reads
 * the last stored question, and waits are used wherever a screen fills from a server answer.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.AnswerPayFinishActivity;
import com.ralledor.activity.other.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/** Ask a question from the 问答 tab's category rows and pay for it; probes of the checks on the way. */
@RunWith(RobolectricTestRunner.class)
public class AskQuestionTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /** Taps the 提问 button of category row (0 tarot, 1 palm, 2 constellation, 3 face) on the 问答 tab. */
    private static EditQuestionActivity ask(MainActivity main, int row) {
        // The 问答 radio button must be checked first so the tab's list is on screen. Its adapter
        // fills only after the server answers, hence the wait.
        click(main, R.id.rb_main_wenda);
        ListView list = main.findViewById(R.id.lv_askdivination);
        waitFor("categories", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Row 0 of the tab's list is itself a ListView of category rows. The test inflates it with
        // getView and drives its adapter directly, so row picks the category.
        ListView categories = (ListView) list.getAdapter().getView(0, null, list);
        categories.getAdapter().getView(row, null, categories).findViewById(R.id.btn_ask).performClick();
        EditQuestionActivity edit = next(main, EditQuestionActivity.class);
        // Returning only once the type list has items keeps callers from committing before the
        // screen's data has loaded.
        waitFor("question types", () -> ((RecyclerView) edit.findViewById(R.id.recy_ask_type)).getAdapter().getItemCount() > 0);
        return edit;
    }

    private static Map<String, Object> newest() {
        // Takes the last entry, so it is the question just made only if the server appends new
        // questions at the end. With no questions the index is -1 and get throws.
        return Server.db.questions.get(Server.db.questions.size() - 1);
    }

    @Test
    public void askTarotPickCardsAndPayFromBalance() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        EditQuestionActivity edit = ask(main, 0);
        // Committing with an empty question field must stop at the toast and start no card screen.
        tap(edit, R.id.btn_commit);
        waitForToast("请输入您要咨询的问题");
        type(edit, R.id.et_write, "我和他还能复合吗？");
        tap(edit, R.id.btn_commit);
        TarotCardQuestionWebActivity cards = next(edit, TarotCardQuestionWebActivity.class);
        // The Tencent WebView wraps a platform WebView, whose shadow records the loaded URL and
        // the scripts evaluated.
        android.webkit.WebView web = (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) cards.findViewById(R.id.wv)).getView();
        Object page = ((Map<?, ?>) Server.db.seed.get("question")).get("card_page");
        // The expected URL is read from the server's seed, so the check follows whatever the seed
        // sets.
        waitFor("card page", () -> page.equals(shadowOf(web).getLastLoadedUrl()));
        // Robolectric's WebView runs no script: the test answers getCards() as the page does
        // (0 before three cards are drawn, then the JSON string evaluateJavascript hands back).
        tap(cards, R.id.tv_confirm);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("0");
        waitForToast("请先抽牌");
        // The session ran out while the cards were drawn: the server's message shows, nothing opens.
        Map<String, String> tokens = new HashMap<>(Server.db.tokens);
        // The tokens are copied before clearing so the same sessions can be put back for the retry
        // below.
        Server.db.tokens.clear();
        tap(cards, R.id.tv_confirm);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"6,17,19\"");
        waitForToast("accesstoken失效");
        assertNull(shadowOf(cards).getNextStartedActivity());
        Server.db.tokens.putAll(tokens);
        tap(cards, R.id.tv_confirm);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("\"6,17,19\"");
        PublishQuestionActivity publish = next(cards, PublishQuestionActivity.class);
        assertEquals("恋人", ((TextView) publish.findViewById(R.id.tv_card1)).getText().toString());
        assertEquals("合计费用：19", ((TextView) publish.findViewById(R.id.tv_final_price)).getText().toString());
        // payDialog runs repeatedly inside waitFor. Each try taps 支付 again and closes the dialog
        // while it still shows a 0 balance, so only the dialog with the loaded balance stays open.
        waitFor("balance", () -> payDialog(publish, true) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rlayout_paybalance).performClick();
        AnswerPayFinishActivity finish = next(publish, AnswerPayFinishActivity.class);
        // The 19 total leaves 181.00, which is 19 under the 200.00 that OrderManagerActivityTest
        // sees restored after a refund. The balance is kept as a string with two decimals.
        assertEquals("181.00", Server.db.users.get("10001").get("user_balance"));
        // paid is stored as the string "1", not as a number.
        assertEquals("1", newest().get("paid"));
        tap(finish, R.id.tv_see_order);
        QuestionDetailsActivity details = next(finish, QuestionDetailsActivity.class);
        waitFor("details", () -> "星星".equals(((TextView) details.findViewById(R.id.tv_card2)).getText().toString()));
        assertEquals("暂时无人回答", ((TextView) details.findViewById(R.id.tv_endanswer)).getText().toString());
        ListView list = main.findViewById(R.id.lv_askdivination);
        ((SmartRefreshLayout) list.getParent()).autoRefresh(); // the user pulls the 问答 list down
        // The count includes the category row at position 0, so the new question is expected at
        // position 1, the first question row.
        waitFor("new question listed", () -> list.getAdapter().getCount() == 5);
        assertEquals("等待解答·我和他还能复合吗？", QuestionsTabTest.text(list.getAdapter().getView(1, null, list), R.id.tv_content));
    }

    /** Opens the pay dialog once the balance has arrived (shown in it); null (dialog closed) before that. */
    private static Dialog payDialog(PublishQuestionActivity publish, boolean needBalance) {
        tap(publish, R.id.tv_pay);
        Dialog d = ShadowDialog.getLatestDialog();
        // The shown text is how the helper tells a loaded balance from the initial 0. With
        // needBalance false, the first dialog is returned whatever it shows.
        if (needBalance && "当前用户余额：0".equals(((TextView) d.findViewById(R.id.tv_paybalance)).getText().toString())) {
            d.dismiss();
            return null;
        }
        return d;
    }

    @Test
    public void photosAreNeededAndTooSmallBalanceOrAlipayLeaveItUnpaid() {
        MainActivity main = AppTestSupport.loginAs("13712340031");
        // Row 3 is the face category; committing without a face photo must be refused by a toast.
        EditQuestionActivity face = ask(main, 3);
        type(face, R.id.et_write, "我适合做什么工作？");
        tap(face, R.id.btn_commit);
        waitForToast("请上传您的面相图片");
        // Finishing the face screen leaves main on top so ask can open another category.
        face.finish();
        EditQuestionActivity palm = ask(main, 1);
        type(palm, R.id.et_write, "我的感情线说明了什么？");
        tap(palm, R.id.btn_commit);
        waitForToast("请上传您的手相");
        // Both hands get a photo, and commit passes only after both, since photo waits for each
        // upload.
        photo(palm, R.id.iv_lefthand, R.id.iv_leftdelete);
        photo(palm, R.id.iv_rightthand, R.id.iv_rightdelete);
        tap(palm, R.id.btn_commit);
        PublishQuestionActivity publish = next(palm, PublishQuestionActivity.class);
        assertEquals(View.VISIBLE, publish.findViewById(R.id.ll_hand_imgs).getVisibility());
        // This user's balance is zero, as asserted below, so waiting for a nonzero balance would
        // never end.
        Dialog pay = payDialog(publish, false);
        pay.findViewById(R.id.rlayout_paybalance).performClick();
        waitForToast("余额不足");
        // The same dialog is reused: ll_more_type shows the other methods, and the Alipay attempt
        // ends in 支付失败, leaving the question unpaid.
        pay.findViewById(R.id.ll_more_type).performClick();
        pay.findViewById(R.id.rlayout_payalipay).performClick();
        waitForToast("支付失败");
        assertEquals("0", newest().get("paid"));
        assertEquals(BigDecimal.ZERO, Server.db.balance((String) newest().get("uid")));
        // get(0) takes this question's pay record as the first one kept.
        assertEquals("unpaid", Server.db.questionPays.get(0).get("state"));
    }

    /** Takes a photo with the camera for the given picture; waits until it is uploaded and shown. */
    private static void photo(EditQuestionActivity edit, int picture, int delete) {
        tap(edit, picture);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_take_photo).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        // The result carries a 40 by 30 Bitmap under the "data" extra, the way a camera returns a
        // thumbnail.
        Intent shot = new Intent().putExtra("data", Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, shot);
        waitFor("upload", () -> edit.findViewById(delete).getVisibility() == View.VISIBLE);
    }
}
