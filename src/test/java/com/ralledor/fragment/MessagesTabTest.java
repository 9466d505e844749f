/*
 * End-to-end Robolectric tests of the Messages tab (NewsFragment1) against backend.Server, which
 * answers HTTP and runs the chat socket. Other devices are played in two ways: post sends HTTP
 * requests as another account, and Peer opens a second socket that logs in as a given uid and
 * exchanges framed JSON. login logs the app in and then runs ChatService by hand, because
 * Robolectric only records the start, and it waits until the socket has logged in and the backend
 * inbox for the uid is empty. The tab's LinearLayout holds the order card at 0, the system card at
 * 1, the answer card at 2, the service card at 3 and a ListView of chats at 4. setUp and tearDown
 * reset the static ChatManager, the running service and the chat database, so no test sees another
 * test's messages.
 */
package com.ralledor.fragment;

import static com.ralledor.AppTestSupport.app;
import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.AnswerActivity;
import com.ralledor.activity.ChatActivity1;
import com.ralledor.activity.SystemActivity;
import com.ralledor.activity.ZhanxinToolActivity;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.login.WelcomeActivity01;
import com.ralledor.activity.other.ConsultPayFinishActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.PayOrderActivity;
import com.ralledor.activity.personal.BecomeTarotActivity;
import com.ralledor.activity.personal.CheckSuccessActivity;
import com.ralledor.activity.personal.CompleteInfoActivity;
import com.ralledor.activity.personal.MyCouponsActivity;
import com.ralledor.activity.personal.QuestionDetailsActivity;
import com.ralledor.activity.personal.ServiceOutActivity;
import com.ralledor.activity.personal.SubmitSuccessActivity;
import com.ralledor.activity.personal.TxOrderDetailActivity;
import com.ralledor.activity.personal.tarot.ConsultServiceActivity;
import com.ralledor.activity.personal.tarot.PublishServiceActivity;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.MySqliteOpenHelper;
import com.ralledor.db.SqliteUtil;
import com.ralledor.manager.ChatManager;
import com.ralledor.service.ChatService;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import backend.Json;
import backend.Server;

/** The Messages tab (NewsFragment1) over the socket chat, and the logged-in-elsewhere probe. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    /**
     * Set by login or by the address test, and destroyed in tearDown; it stays null in any test
     * that never starts the service.
     */
    private ServiceController<ChatService> chat;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // Clears ChatManager's static manager field, so no instance left by an earlier test stays
        // in it.
        Field f = ChatManager.class.getDeclaredField("manager");
        f.setAccessible(true);
        f.set(null, null);
        // the notification sound that ChatManager plays for each message
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void tearDown() throws Exception {
        // Marks the app logged out and stops the heartbeat before the service is destroyed.
        SharedPrefrencesUtil.instance().setIsLogin(false);
        ChatManager.stopHeartPackage();
        if (chat != null) {
            chat.destroy();
        }
        // The chat database's helper lives as long as the process: the next test starts on an empty one.
        Field f = MySqliteOpenHelper.class.getDeclaredField("helper");
        f.setAccessible(true);
        ((MySqliteOpenHelper) f.get(null)).close();
        // Closing the helper and clearing its static field makes the next test open a new helper,
        // and deleteDatabase then removes the "DB" file itself.
        f.set(null, null);
        app().deleteDatabase("DB");
    }

    @Test
    public void messageCentreShowsWhatTheServerSentAndClearsUnread() throws Exception {
        // Before the app logs in, 10001 buys service 101 with balance, the reader 20001 confirms
        // the order with its own token, and a reader Peer sends a chat line; these reach the app
        // only in the socket's offline package.
        String sn = buy("101", "1", "balance");
        post("Consult/confirmOrder", "uid", "20001", "token", token("13900000001", "tarot001"), "order_sn", sn);
        // try-with-resources closes the reader's socket once say has seen its msgcheck, so the
        // message waits for 10001 while the reader is gone.
        try (Peer reader = new Peer("20001")) {
            reader.say("10001", "你好，我看了你的问题");
        }
        MainActivity main = login("13800000001");
        LinearLayout cards = messagesTab(main);
        // Cards 0, 2 and 3 are checked by title, preview text and unread badge.
        assertCard(cards, 0, "订单通知", "咨询师月光塔罗已接单，快去和TA聊聊吧", "1");
        assertCard(cards, 2, "问答通知", "星河占卜师回答了您的问题：他最近对我忽冷忽热，我们还有可能吗？", "2");
        assertCard(cards, 3, "占心客服", "您好，使用过程中有任何疑问或建议都可...", "1");
        View chatRow = row((ListView) cards.getChildAt(4), 0);
        assertEquals("月光塔罗", text(chatRow, R.id.news_item_title));
        assertEquals("你好，我看了你的问题", text(chatRow, R.id.news_item_content));
        assertEquals("1", text(chatRow, R.id.news_item_unread));

        // A second reader follows 10001 over HTTP while the tab is open, so the system card has to
        // update from a live socket message.
        post("Personal/attenPeple", "uid", "20002", "token", token("13900000002", "tarot002"), "attenpeple", "10001");
        // The expected badge is the backend's count of coupons owned by 10001 plus 2; with one
        // such coupon it would read "3".
        waitFor("the new fan on the system card", () -> "星河占卜师关注了你".equals(text(cards.getChildAt(1), R.id.news_item_content))
                && text(cards.getChildAt(1), R.id.news_item_unread).equals(
                        Server.db.coupons.stream().filter(c -> "10001".equals(c.get("uid"))).count() + 2 + ""));

        // Opening the order card clears its unread state in three places: the badge is hidden, the
        // local SQLite count is 0, and the backend inbox for 10001 is empty.
        cards.getChildAt(0).performClick();
        ZhanxinToolActivity tool = next(main, ZhanxinToolActivity.class);
        assertEquals("咨询师月光塔罗已接单，快去和TA聊聊吧", text(row(list(tool), 0), R.id.tv_tool_content));
        assertEquals(View.GONE, cards.getChildAt(0).findViewById(R.id.news_item_unread).getVisibility());
        assertEquals(0, SqliteUtil.queryNoreadNum(app(), ChatContentProvider.CONTENT_URI4, NewsFragment1.ZX_ORDER, "10001"));
        assertTrue(Server.db.inbox.get("10001").isEmpty());

        // closing the tab shell destroys the tab, which stops hearing messages
        Fragment news = FragmentFactory.createFragment(FragmentFactory.TAB_NEWS);
        // The tab shell is destroyed through the instrumentation, so the tab's own onDestroy runs.
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(main);
        Field listeners = ChatManager.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        // mListeners is read by reflection from the live ChatManager, and the fragment the factory
        // returns must no longer be in it.
        assertFalse(((List<?>) listeners.get(ChatManager.getChatManager())).contains(news));
    }

    @Test
    public void readerRejectsCallsFinishesAndConfirmsOrders() throws Exception {
        MainActivity main = login("13900000001");
        LinearLayout cards = messagesTab(main);
        // Here the reader logs in first and 10001 buys service 102 with server_id "2", so the
        // order card's badge rises to "1" while the tab is showing.
        String first = buy("102", "2", "balance");
        waitFor("the order card", () -> "1".equals(text(cards.getChildAt(0), R.id.news_item_unread)));
        cards.getChildAt(0).performClick();
        ZhanxinToolActivity tool = next(main, ZhanxinToolActivity.class);

        TxOrderDetailActivity detail = openVoiceOrder(tool, 1, first);
        assertEquals("拒绝咨询", text(detail, R.id.tv_lfinishcat));
        // For a new voice order the left button reads "拒绝咨询", so tapping it asks to reject.
        tap(detail, R.id.tv_lfinishcat);
        // confirmDialog clicks the dialog's tv_cancel view, which is what these tests use to
        // confirm.
        confirmDialog();
        waitForToast("已拒绝咨询");
        // Once rejected, the order's state is 0 and the buyer's balance reads 200.00.
        assertEquals(0, Server.db.orders.get(first).get("order_state"));
        assertEquals("200.00", Server.db.users.get("10001").get("user_balance"));

        String second = buy("102", "2", "balance");
        // By the time the second order's card is the newest, the list is expected to hold three
        // cards.
        detail = openVoiceOrder(tool, 3, second);
        assertEquals("呼叫用户", text(detail, R.id.tv_rfinishchat));
        tap(detail, R.id.tv_rfinishchat);
        waitForToast("呼叫成功");
        // The detail is opened again to read the state after the call: "通话中", with the right
        // button now ending the consultation.
        detail = openVoiceOrder(tool, 3, second);
        assertEquals("通话中", text(detail, R.id.tv_orderstate));
        assertEquals("结束咨询", text(detail, R.id.tv_rfinishchat));
        tap(detail, R.id.tv_rfinishchat);
        confirmDialog();
        waitForToast("咨询已结束");
        // Ending gives state 5, and the reader's balance reads 99.00.
        assertEquals(5, Server.db.orders.get(second).get("order_state"));
        assertEquals("99.00", Server.db.users.get("20001").get("user_balance"));

        String third = buy("101", "1", "balance");
        // A fifth card marks the third order, bought with server_id "1", which the reader confirms
        // from the card itself rather than from a detail screen.
        waitFor("the confirm card", () -> list(tool).getAdapter().getCount() == 5);
        View card = row(list(tool), 0);
        assertEquals("确认接单", text(card, R.id.tv_tool_footcenter));
        card.findViewById(R.id.tv_tool_footcenter).performClick();
        waitForToast("接单成功");
        assertEquals(3, Server.db.orders.get(third).get("order_state"));
        // the confirmed card greys its button; a row that reuses that view gets its own back
        waitFor("the greyed card", () -> !row(list(tool), 0).findViewById(R.id.tv_tool_footcenter).isEnabled());
        // Passes that greyed row as convertView for position 1, so the adapter has to reset the
        // text and the enabled state it reuses rather than keep the old ones.
        View reused = list(tool).getAdapter().getView(1, row(list(tool), 0), list(tool));
        assertEquals("查看详情", text(reused, R.id.tv_tool_footcenter));
        assertTrue(reused.findViewById(R.id.tv_tool_footcenter).isEnabled());
    }

    @Test
    public void userPaysFromTheOrderNotification() throws Exception {
        // With pay_code "alipay" the order waits for payment; the user then pays it from balance
        // in PayOrderActivity.
        String sn = buy("101", "1", "alipay");
        MainActivity main = login("13800000001");
        messagesTab(main).getChildAt(0).performClick();
        ZhanxinToolActivity tool = next(main, ZhanxinToolActivity.class);
        View card = row(list(tool), 0);
        assertEquals("邀请成功，请完成付款!", text(card, R.id.tv_tool_headleft));
        card.findViewById(R.id.tv_tool_footcenter).performClick();
        PayOrderActivity pay = next(tool, PayOrderActivity.class);
        // The pay screen loads the balance asynchronously, so the tap waits for "200.00".
        waitFor("the balance", () -> text(pay, R.id.tv_paybalance).equals("当前余额账户:200.00元"));
        tap(pay, R.id.tv_paynow);
        next(pay, ConsultPayFinishActivity.class);
        assertEquals(2, Server.db.orders.get(sn).get("order_state"));
        // State 2 once paid; the balance falls from the 200.00 shown before paying to 161.00, a
        // charge of 39.00.
        assertEquals("161.00", Server.db.users.get("10001").get("user_balance"));
    }

    @Test
    public void userOpensCouponsAndAppliesToBecomeAReaderBeforeTheMeTab() throws Exception {
        MainActivity main = login("13800000001");
        messagesTab(main).getChildAt(1).performClick();
        SystemActivity system = next(main, SystemActivity.class);
        // Each notice is found by its headline, because the list's order is set by the backend.
        footOf(list(system), "优惠券到账").performClick();
        // The coupon screen opens on top of SystemActivity, so that screen's list is still there
        // to look up the next notice.
        next(system, MyCouponsActivity.class);
        footOf(list(system), "诚邀您成为咨询师").performClick();
        BecomeTarotActivity become = next(system, BecomeTarotActivity.class);
        click(become, R.id.cbox_becometarot);
        click(become, R.id.btn_becometarot);
        CompleteInfoActivity info = next(become, CompleteInfoActivity.class);
        assertEquals("晴天", text(info, R.id.tv_completeinfo_nick));
        type(info, R.id.cedt_number, "13800000001");
        type(info, R.id.cedt_skill, "塔罗牌");
        type(info, R.id.cedt_skilltime, "3年");
        type(info, R.id.cedt_studyway, "自学");
        type(info, R.id.cedt_profession, "设计师");
        tap(info, R.id.tv_top_right);
        SubmitSuccessActivity done = next(info, SubmitSuccessActivity.class);
        assertEquals("提交成功", text(done, R.id.tv_submit_state));
        // The form's skill is stored under the user's _verify map in the backend.
        assertEquals("塔罗牌", ((Map<?, ?>) Server.db.users.get("10001").get("_verify")).get("skill"));
    }

    @Test
    public void readerEditsAServiceTakenDownAndReLogsInAfterApproval() throws Exception {
        // Account 13900000003 is a reader whose system notices include a service taken down and an
        // approval.
        MainActivity main = login("13900000003");
        messagesTab(main).getChildAt(1).performClick();
        SystemActivity system = next(main, SystemActivity.class);
        footOf(list(system), "服务下架通知").performClick();
        ServiceOutActivity out = next(system, ServiceOutActivity.class);
        // The list's adapter is set only once the taken-down services have loaded, so a null
        // adapter means not loaded yet.
        waitFor("the service taken down", () -> list(out).getAdapter() != null);
        View service = row(list(out), 0);
        assertEquals("服务说明过于简单，请补充解读方式和交付时间", text(service, R.id.tv_serviceout_reason));
        service.findViewById(R.id.tv_serviceout_edit).performClick();
        ConsultServiceActivity edit = next(out, ConsultServiceActivity.class);
        type(edit, R.id.et_price, "29");
        tap(edit, R.id.tv_top_right);
        waitForToast("保存成功");
        next(edit, PublishServiceActivity.class);
        // service_id is compared through toString so that a number and a string both match 301;
        // get() throws if the backend has no such service.
        Map<String, Object> s = Server.db.services.stream().filter(x -> "301".equals(x.get("service_id").toString())).findFirst().get();
        // service_price is a list of price maps, and the edit is expected to change the first
        // entry's price to 29.
        assertEquals("29", ((List<Map<String, Object>>) s.get("service_price")).get(0).get("price").toString());

        footOf(list(system), "审核通过").performClick();
        CheckSuccessActivity check = next(system, CheckSuccessActivity.class);
        click(check, R.id.btn_relogin);
        next(check, WelcomeActivity01.class);
        assertFalse(SharedPrefrencesUtil.instance().getIsLogin());
        // NvLogin drops to false when the chat socket closes, which happens after the logout
        // reaches it.
        waitFor("the socket closed at logout", () -> !SharedPrefrencesUtil.instance().getNvLogin());
    }

    @Test
    public void answerNoticeOpensTheQuestionAndAChatReachesTheOtherSide() throws Exception {
        String sn = buy("101", "1", "balance");
        // The reader confirms the order first, so that the app has a chat row with 20001.
        post("Consult/confirmOrder", "uid", "20001", "token", token("13900000001", "tarot001"), "order_sn", sn);
        MainActivity main = login("13800000001");
        LinearLayout cards = messagesTab(main);
        cards.getChildAt(2).performClick();
        AnswerActivity answers = next(main, AnswerActivity.class);
        View answer = row(list(answers), 0);
        assertEquals("您的问题有新回答", text(answer, R.id.tv_title));
        answer.findViewById(R.id.tv_check).performClick();
        assertEquals("1", next(answers, QuestionDetailsActivity.class).getIntent().getStringExtra("question_id"));

        ChatActivity1 readerChat;
        // The reader Peer logs in before the chat opens, so sent lines reach it live instead of
        // being stored offline.
        try (Peer reader = new Peer("20001")) {
            ListView chats = (ListView) cards.getChildAt(4);
            chats.performItemClick(row(chats, 0), 0, 0);
            ChatActivity1 chat = readerChat = next(main, ChatActivity1.class);
            type(chat, R.id.et_sendmessage, "请问什么时候开始？");
            click(chat, R.id.btn_send);
            // read skips other frames until a "private" frame and returns its datas, whose content
            // holds the text.
            assertEquals("请问什么时候开始？", ((Map<?, ?>) reader.read("private").get("content")).get("text"));
            reader.say("10001", "现在就可以开始");
            ListView messages = (ListView) chat.findViewById(R.id.news_answer_listview);
            waitFor("the answer in the chat", () -> messages.getAdapter().getCount() == 2
                    && "现在就可以开始".equals(text(row(messages, 1), R.id.left_message)));
        }
        // The backend keeps the first private message as chats entry 0.
        assertEquals("请问什么时候开始？", ((Map<?, ?>) Server.db.chats.get(0).get("content")).get("text"));

        cards.getChildAt(3).performClick();
        ChatActivity1 service = next(main, ChatActivity1.class);
        type(service, R.id.et_sendmessage, "怎么申请退款？");
        click(service, R.id.btn_send);
        // 999999998 is the uid that the service card's chat sends to; that side is offline, so the
        // message can only be fetched by asking for the offline package.
        try (Peer staff = new Peer("999999998")) {
            staff.send("offlineMessage", "{\"uid\":\"999999998\"}");
            assertTrue(staff.read("offlineMessage").get("msgpackage").toString().contains("怎么申请退款？"));
        }
        // The reader's chat, still open under the service chat, keeps its own contact.
        try (Peer reader = new Peer("20001")) {
            // Sends from the reader's chat screen, which is still alive beneath the service chat;
            // the reader Peer must receive it, so that screen did not take on the service chat's
            // contact.
            type(readerChat, R.id.et_sendmessage, "我还在");
            click(readerChat, R.id.btn_send);
            assertEquals("我还在", ((Map<?, ?>) reader.read("private").get("content")).get("text"));
        }

        // None of the sends in this test may have produced the "用户不存在" toast.
        assertFalse(ShadowToast.showedToast("用户不存在"));
    }

    @Test
    public void loggedInElsewhereShowsTheLoginDialog() throws Exception {
        MainActivity main = login("13800000001");
        // A second login as uid 10001 on the socket makes the app see its account in use
        // elsewhere; the app goes to LoginActivity, shows the dialog and clears the login flag.
        try (Peer other = new Peer("10001")) {
            next(main, LoginActivity.class);
            assertEquals("知道了", ((TextView) dialogView(R.id.tv_know)).getText().toString());
            assertFalse(SharedPrefrencesUtil.instance().getIsLogin());
        }
    }

    @Test
    public void chatAsksAgainForItsAddressWhenTheRequestFails() throws Exception {
        // The working address is fetched once before the route is replaced, so that after the
        // outage the route can return it unchanged.
        Map<String, Object> address = datas(post("Chat/getHostAddress"));
        boolean[] down = {true};
        // While down[0] is true the address route answers 500 with an empty body, and after that
        // it returns the saved address.
        Server.route("/index.php/Api/Chat/getHostAddress", r -> down[0] ? new Server.Reply(500, "text/plain", new byte[0]) : address);
        MainActivity main = AppTestSupport.loginAs("13800000001");
        messagesTab(main);
        // Relies on FragmentFactory returning the fragment that the tab shell shows, since a new
        // fragment would have no view yet.
        View header = FragmentFactory.createFragment(FragmentFactory.TAB_NEWS).getView().findViewById(R.id.navi_title);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        try {
            // The service is run by hand, as in login, but this time its address request fails,
            // and the header shows "连接中...".
            chat = Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);
            waitFor("the offline header", () -> "连接中...".equals(((TextView) header).getText().toString()));
        } finally {
            // The route recovers in finally, so a failed wait still leaves the backend working.
            down[0] = false;
        }
        Intent[] again = new Intent[1];
        // Polls until the service records a new start for itself, which is its way of asking again
        // for the address.
        waitFor("the service asking again", () -> (again[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null);
        // Replays that start on the same service with start id 2, now that the address route
        // works.
        chat.startCommand(0, 2);
        waitFor("the socket's login", () -> SharedPrefrencesUtil.instance().getNvLogin() && "消息".equals(((TextView) header).getText().toString()));
    }

    // --- helpers ---

    /** Logs in and runs the chat service that the login starts (Robolectric only records the start). */
    private MainActivity login(String phone) {
        MainActivity main = AppTestSupport.loginAs(phone);
        // Robolectric only records startService, so the recorded intent is checked to be
        // ChatService and then used to create and start the service with start id 1.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ChatService.class.getName(), started.getComponent().getClassName());
        chat = Robolectric.buildService(ChatService.class, started).create().startCommand(0, 1);
        String uid = SharedPrefrencesUtil.instance().getUid();
        // Ready means the socket has logged in and the backend has both created and emptied the
        // inbox for the uid, which shows the offline package was delivered.
        waitFor("the socket's offline package", () -> SharedPrefrencesUtil.instance().getNvLogin()
                && Server.db.inbox.get(uid) != null && Server.db.inbox.get(uid).isEmpty());
        return main;
    }

    private LinearLayout messagesTab(MainActivity main) {
        click(main, R.id.rb_main_news);
        // Like the address test, this relies on the factory returning the shown fragment; its ll
        // layout holds the cards.
        return (LinearLayout) FragmentFactory.createFragment(FragmentFactory.TAB_NEWS).getView().findViewById(R.id.ll);
    }

    private void assertCard(LinearLayout cards, int index, String title, String content, String unread) {
        View card = cards.getChildAt(index);
        assertEquals(title, text(card, R.id.news_item_title));
        assertEquals(content, text(card, R.id.news_item_content));
        assertEquals(unread, text(card, R.id.news_item_unread));
    }

    /** Opens the newest card of a list of count cards (a voice order's) and waits for that order's detail. */
    private static TxOrderDetailActivity openVoiceOrder(ZhanxinToolActivity tool, int count, String sn) {
        // The list is filled asynchronously, so the wait on count keeps row 0 from being read as
        // some older order's card.
        waitFor(count + " order cards", () -> list(tool).getAdapter().getCount() == count);
        View card = row(list(tool), 0);
        assertEquals("QQ行家语音通话订单", text(card, R.id.tv_tool_headleft));
        card.findViewById(R.id.tv_tool_footcenter).performClick();
        TxOrderDetailActivity detail = next(tool, TxOrderDetailActivity.class);
        // The detail page loads asynchronously; the number shown, after the "订单编号: " prefix, must
        // match sn before the caller reads other fields.
        waitFor("the order detail", () -> text(detail, R.id.tv_orderdetail_ordercid).equals("订单编号: " + sn));
        return detail;
    }

    private static void confirmDialog() {
        dialogView(R.id.tv_cancel).performClick();
    }

    /** A view of the newest showing dialog that has it (the home tab may pop a dialog of its own meanwhile). */
    private static View dialogView(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from the newest dialog back and skips dismissed ones, so a dialog that already
        // closed but still holds the id is not returned.
        for (int i = shown.size() - 1; i >= 0; i--) {
            View v = shown.get(i).findViewById(id);
            if (v != null && shown.get(i).isShowing()) {
                return v;
            }
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The footer of the system notice with this title. */
    private static View footOf(ListView list, String title) {
        // Builds every row anew through row and matches its headline, so the returned footer
        // belongs to a view that is not attached to the list and works only through the listeners
        // the adapter sets.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            if (title.equals(text(row, R.id.tv_tool_headleft))) {
                return row.findViewById(R.id.rl_tool_foot);
            }
        }
        throw new AssertionError("no notice " + title);
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.listview_zhanxin);
    }

    private static View row(ListView list, int position) {
        // A null convertView makes the adapter build a new view for each call, so no two calls
        // share a view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** 10001 buys a service on another phone: the order's number. */
    private static String buy(String service, String type, String payCode) throws IOException {
        // Calls consultPay as uid 10001 with coupon 0 and returns the order_sn that the backend
        // gives back.
        return (String) datas(post("Consult/consultPay", "uid", "10001", "service_id", service, "server_id", type,
                "coupon_id", "0", "pay_code", payCode)).get("order_sn");
    }

    private static String token(String phone, String password) throws IOException {
        // Login needs a code from User/code first; the token then goes in the reader's later
        // requests.
        String code = (String) datas(post("User/code")).get("code");
        return (String) datas(post("User/login", "account", phone, "password", password, "code", code)).get("token");
    }

    /** A request of another device, straight to the backend. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> post(String path, String... kv) throws IOException {
        // Goes over HTTP like another device would, not through the app's own classes.
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/index.php/Api/" + path).openConnection();
        c.setDoOutput(true);
        StringBuilder b = new StringBuilder();
        // kv holds key and value pairs one after another, so it must be of even length; values are
        // URL-encoded and keys are not, so ("uid","1","x","a b") becomes "uid=1&x=a+b".
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(b.toString().getBytes(UTF_8));
        // Reads the whole response and parses it as a JSON object.
        return (Map<String, Object>) Json.parse(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> datas(Map<String, Object> answer) {
        // Any errcode other than the string "0" fails the test, with the full answer as its
        // message; otherwise the datas object is returned.
        assertEquals(answer.toString(), "0", answer.get("errcode"));
        return (Map<String, Object>) answer.get("datas");
    }

    /** Another device on the chat socket, logged in as uid. */
    private static final class Peer implements AutoCloseable {
        private final Socket socket;
        private final InputStream in;
        private final String uid;

        Peer(String uid) throws IOException {
            this.uid = uid;
            // The chat port comes from the same getHostAddress the app uses, and the connection
            // goes to loopback.
            socket = new Socket("127.0.0.1", Integer.parseInt((String) datas(post("Chat/getHostAddress")).get("port")));
            // A 10-second read timeout makes a frame that never arrives fail with an exception
            // rather than hang.
            socket.setSoTimeout(10000);
            in = socket.getInputStream();
            // The server sends a connect frame first; only then does nvlogin go out, with an empty
            // socketfd, and the constructor waits for its reply.
            read("connect");
            send("nvlogin", "{\"uid\":\"" + uid + "\",\"socketfd\":\"\"}");
            read("nvlogin");
        }

        void say(String to, String text) throws IOException {
            // The timestamp is in seconds, and msgtimekey is that number with the uid appended, so
            // now 5 and uid 20001 give "520001".
            long now = System.currentTimeMillis() / 1000;
            send("private", "{\"msgtype\":\"text\",\"content\":{\"text\":\"" + text + "\"},\"fromuid\":\"" + uid + "\",\"touid\":\""
                    + to + "\",\"timestamp\":\"" + now + "\",\"msgtimekey\":\"" + now + uid + "\"}");
            // Returns only after the server's msgcheck, so the message has reached the server
            // before the caller goes on.
            read("msgcheck");
        }

        void send(String cmd, String datas) throws IOException {
            // The Java literal "\\n" puts a backslash and an n at the end of the body, two
            // characters that read later strips.
            byte[] body = ("{\"cmd\":\"" + cmd + "\",\"datas\":" + datas + "}\\n").getBytes(UTF_8);
            // Each frame is "<" plus the body's byte length in UTF-8 plus ">", then the body; a
            // 30-byte body goes out as "<30>" and the body.
            socket.getOutputStream().write(("<" + body.length + ">").getBytes(UTF_8));
            socket.getOutputStream().write(body);
        }

        /** Frames until one with this cmd (or errcode 80080 for "80080"). */
        @SuppressWarnings("unchecked")
        Map<String, Object> read(String cmd) throws IOException {
            // Frames that match neither test are dropped, so a caller can wait for its reply
            // across pushes it does not need.
            while (true) {
                StringBuilder len = new StringBuilder();
                int b;
                // Collects the length digits up to '>' and skips the opening '<'; end of stream
                // before that throws.
                while ((b = in.read()) != '>') {
                    if (b == -1) throw new IOException("closed");
                    if (b != '<') len.append((char) b);
                }
                // readNBytes takes exactly the declared number of bytes, or fewer only when the
                // stream ends.
                String body = new String(in.readNBytes(Integer.parseInt(len.toString())), UTF_8);
                // Strips the two trailing characters that send appends before parsing the JSON.
                Map<String, Object> frame = (Map<String, Object>) Json.parse(body.substring(0, body.length() - 2));
                Map<String, Object> d = (Map<String, Object>) frame.get("datas");
                // Matches either the frame's own errcode or the cmd inside its datas, so
                // read("80080") catches an error frame and read("private") a message.
                if (cmd.equals(frame.get("errcode")) || cmd.equals(d.get("cmd"))) {
                    return d;
                }
            }
        }

        @Override
        public void close() throws IOException {
            socket.close();
        }
    }
}
