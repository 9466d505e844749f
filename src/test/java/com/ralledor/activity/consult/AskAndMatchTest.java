/*
 * Runs the ask-and-match flow from an AskQustionActivity built with the extras type=1 and
 * title=情感, following each screen it starts. The topic page shows its sample texts, the question
 * list has its second preset question picked, and the match result receives that question and
 * lists a matching reader.
 */
package com.ralledor.activity.consult;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.tapText;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The ask-and-match flow (AskQustionActivity → EditAskQuestionActivity → MatchResultActivity with
 * the pager/ pages), which nothing starts: AskQustionActivity opens from its actionStart's Intent
 * for the topic label 1 (情感).
 */
@RunWith(RobolectricTestRunner.class)
public class AskAndMatchTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static View shown(Activity activity, String text) {
        // A one-element array lets the lambda hand the found view out, since a lambda may only
        // capture effectively final locals; each call waits until the text appears anywhere in the
        // window.
        View[] v = new View[1];
        waitFor(text, () -> (v[0] = findText(activity.getWindow().getDecorView(), text)) != null);
        return v[0];
    }

    @Test
    public void askFindsMatchingReaders() {
        AppTestSupport.loginAs("13712345678");
        Intent intent = new Intent(AppTestSupport.app(), AskQustionActivity.class).putExtra("type", "1").putExtra("title", "情感");
        AskQustionActivity ask = Robolectric.buildActivity(AskQustionActivity.class, intent).setup().get();
        shown(ask, "星盘");
        shown(ask, "用塔罗牌看清问题的现状与走向。");
        shown(ask, "解读很细致，心里踏实多了。");
        tap(ask, R.id.tv_next);

        EditAskQuestionActivity edit = next(ask, EditAskQuestionActivity.class);
        shown(edit, "1.他/她还爱我吗？");
        tapText(edit.getWindow().getDecorView(), "2.我们还有复合的可能吗？");
        click(edit, R.id.tv_search);

        MatchResultActivity result = next(edit, MatchResultActivity.class);
        // Picking 2.我们还有复合的可能吗？ passes the question on without its 2. prefix.
        assertEquals("我们还有复合的可能吗？", result.getIntent().getStringExtra("question"));
        assertEquals("情感-塔罗咨询", ((TextView) result.findViewById(R.id.tv_type)).getText().toString());
        shown(result, "月光塔罗");
        // view_empty stays hidden because at least one reader matched.
        assertEquals(View.GONE, result.findViewById(R.id.view_empty).getVisibility());
    }
}
