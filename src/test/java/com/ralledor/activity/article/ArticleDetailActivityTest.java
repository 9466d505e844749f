/*
 * Robolectric tests of the article detail screen, reached from the full article list or from the
 * Home tab's recommended list. The first test likes the article, follows its author and starts the
 * audio, checking each against backend.Server's tables, then checks the on-screen rollback when
 * the token is gone. The second posts comments through the comment dialog fragment, replies,
 * praises and reports, checking the input limits and the stored rows. The helpers find the
 * dialog's EditText, scroll the comment list so a row is bound, and climb from a text view to its
 * row.
 */
package com.ralledor.activity.article;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tapText;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.entity.ArticleCommentEntity;
import com.ralledor.service.ArticleAudioService;

import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/** Read an article (like, follow the author, listen), comment on it, reply, report and praise. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {
    private static final String TITLE = "塔罗入门：大阿卡纳的22张牌";

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Waits for the title in the given list, taps it, then waits until the detail screen shows the
     * same title.
     */
    private static ArticleDetailActivity open(android.app.Activity from, View list) {
        waitFor("article in list", () -> findText(list, TITLE) != null);
        tapText(list, TITLE);
        ArticleDetailActivity article = next(from, ArticleDetailActivity.class);
        waitFor("article", () -> article.findViewById(R.id.tv_article_title) != null && TITLE.equals(text(article, R.id.tv_article_title)));
        return article;
    }

    @Test
    public void readLikeFollowAndListen() {
        // The service's binder, cast to its controller, is what the test later asks whether audio
        // is playing.
        ArticleAudioService.AudioController audio = (ArticleAudioService.AudioController) AppTestSupport.bindableService(ArticleAudioService.class);
        MainActivity main = AppTestSupport.loginAs("13712340016");
        click(main, R.id.tv_article_more);
        ArticleListActivity list = next(main, ArticleListActivity.class);
        waitFor("all articles", () -> ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 4);
        ArticleDetailActivity article = open(list, list.findViewById(R.id.recyclerView));
        assertEquals("http://app.service.example/index.php/Api/cms/articleContent?arc_id=1",
                shadowOf((WebView) article.findViewById(R.id.wv_article_content)).getLastLoadedUrl());
        String uid = (String) Server.db.userByPhone("13712340016").get("user_uid");

        // The like count changes on screen at once (12 to 13), while the stored like is waited
        // for.
        assertEquals("12", text(article, R.id.tv_like_count));
        click(article, R.id.btn_like);
        assertEquals("13", text(article, R.id.tv_like_count));
        waitFor("like stored", () -> Server.db.articleLikes.getOrDefault("1", Set.of()).contains(uid));

        click(article, R.id.tv_follow);
        assertEquals("已关注", text(article, R.id.tv_follow));
        waitFor("follow stored", () -> Server.db.follows.getOrDefault(uid, Set.of()).contains("20001"));

        click(article, R.id.iv_play);
        assertTrue(audio.isPlaying());

        // The session ran out: the refused unlike is taken back on screen.
        Server.db.tokens.clear();
        click(article, R.id.btn_like);
        waitForToast("accesstoken失效");
        assertEquals("13", text(article, R.id.tv_like_count));
    }

    private static void send(ArticleDetailActivity article, String text) {
        // Idles first so the dialog fragment shown by the previous click is attached and can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        EditText edit = ((android.app.DialogFragment) article.getFragmentManager().findFragmentByTag("ArticleCommentDialog"))
                .getDialog().findViewById(R.id.edit_comment);
        edit.setText(text);
        // IME_ACTION_SEND is the keyboard's send action; the dialog checks and posts the text on
        // it.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEND);
    }

    /** The comment list, scrolled to the comment with this content. */
    @SuppressWarnings("unchecked")
    private static View comments(ArticleDetailActivity article, String content) {
        RecyclerView list = article.findViewById(R.id.recyclerView);
        List<ArticleCommentEntity> data = ((BaseQuickAdapter<ArticleCommentEntity, ?>) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            if (content.equals(data.get(i).getContent())) {
                // Scrolls to one past the data index, so a match at index 0 scrolls to position 1;
                // the idle below lets RecyclerView bind the rows.
                list.scrollToPosition(i + 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static View row(View comments, String text) {
        View v = findText(comments, text);
        // Climbs from the matched TextView until its parent is the list itself; that ancestor is
        // the whole row holding ll_praise.
        while (v.getParent() != comments) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void commentReplyReportAndPraise() {
        AppTestSupport.bindableService(ArticleAudioService.class);
        MainActivity main = AppTestSupport.loginAs("13712340017");
        ArticleDetailActivity article = open(main, main.findViewById(R.id.recy_recommended_article));
        String me = (String) Server.db.userByPhone("13712340017").get("user_nickname");

        click(article, R.id.ll_comment);
        // An empty text and then 121 copies of 好, one over the 120 limit, are both refused before
        // the valid comment.
        send(article, "");
        waitForToast("内容不能为空");
        send(article, new String(new char[121]).replace('\0', '好'));
        waitForToast("评论内容不能超过120个字");
        send(article, "讲得真好");
        waitForToast("评论成功");
        waitFor("comment shown", () -> findText(comments(article, "讲得真好"), "讲得真好") != null);
        assertEquals("讲得真好", Server.db.comments.get(0).get("content"));

        tapText(comments(article, "讲得真好"), "讲得真好");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_reply).performClick();
        send(article, "谢谢");
        // A reply shows the quoted comment as nickname + "：" + its text.
        waitFor("reply with quote", () -> findText(comments(article, "谢谢"), me + "：讲得真好") != null);

        row(comments(article, "谢谢"), "谢谢").findViewById(R.id.ll_praise).performClick();
        // The reply is stored at index 1, after the first comment at 0; one tap adds one uid to
        // its _praise set.
        waitFor("praise stored", () -> ((Set<String>) Server.db.comments.get(1).get("_praise")).size() == 1);

        tapText(comments(article, "讲得真好"), "讲得真好");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_report).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Committing an empty report is refused first; then 广告 is stored as the first report.
        report.findViewById(R.id.tv_commit).performClick();
        waitForToast("举报内容不能为空");
        ((EditText) report.findViewById(R.id.et_content)).setText("广告");
        report.findViewById(R.id.tv_commit).performClick();
        waitForToast("举报成功");
        assertEquals("广告", Server.db.commentReports.get(0).get("content"));
    }
}
