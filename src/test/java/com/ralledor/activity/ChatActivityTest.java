/*
 * Robolectric tests that drive the chat screen through the app's own flows. A user logs in, buys
 * reader 20001's first service from the balance and opens the chat from the payment finish screen;
 * later logins on the same device, as the reader (13900000001) or again as the user, continue
 * through the shared IM client and backend.Server state. The helpers read the message list's
 * adapter directly: position finds a text message, menuOn drives the long-press menu and feeds its
 * result back, and onSendingSide lays out a row to tell which side it sits on. Each test starts
 * from AppTestSupport.setUp with the microphone permission granted.
 */
package com.ralledor.activity;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.consult.OrderPayActivity;
import com.ralledor.activity.consult.OrderPayActivityTest;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.login.RegisterActivity02;
import com.ralledor.activity.other.ConsultPayFinishActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.personal.OrderManagerActivity;
import com.ralledor.activity.personal.OrderManagerActivityTest;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Server;

/** One-to-one chat and the consultation's control; customer service. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // The microphone was granted earlier; a refusal closes the chat (ChatActivity).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
    }

    /** Buys reader 20001's first service from the balance and taps 联系咨询师 on the finish screen. */
    private static ChatActivity buyAndContact(MainActivity main) {
        OrderPayActivity pay = OrderPayActivityTest.orderFirstService(main);
        OrderPayActivityTest.payWith(pay, R.id.rlayout_paybalance);
        ConsultPayFinishActivity done = next(pay, ConsultPayFinishActivity.class);
        click(done, R.id.tv_contact);
        return next(done, ChatActivity.class);
    }

    /** A second login in the same test: today's fortune card was shown already, so the tab shell comes next. */
    private static MainActivity loginAgain(String phone) {
        // Splits the 11-digit phone into the three fields the login screen has: 13900000001
        // becomes 139, 0000 and 0001.
        LoginActivity login = AppTestSupport.loginScreen();
        type(login, R.id.et_phonenum01, phone.substring(0, 3));
        type(login, R.id.et_phonenum02, phone.substring(3, 7));
        type(login, R.id.et_phonenum03, phone.substring(7));
        click(login, R.id.rl_getchecknum);
        RegisterActivity02 codeScreen = next(login, RegisterActivity02.class);
        // Types the code the backend recorded for this phone.
        type(codeScreen, R.id.et_checknum, Server.lastSmsCode(phone));
        return next(codeScreen, MainActivity.class);
    }

    private static String title(ChatActivity chat) {
        return ((TextView) chat.findViewById(R.id.tv_title)).getText().toString();
    }

    private static boolean shown(ChatActivity chat, int id) {
        return chat.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Scans the adapter rather than the visible rows, so messages scrolled off screen are found
     * too; it returns -1 when the text is absent, which the waits use to mean gone. Non-text
     * bodies are skipped.
     */
    private static int position(ChatActivity chat, String text) {
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            EMMessage m = (EMMessage) list.getAdapter().getItem(i);
            if (m.getBody() instanceof EMTextMessageBody && text.equals(((EMTextMessageBody) m.getBody()).getMessage())) {
                return i;
            }
        }
        return -1;
    }

    /** Long-presses a message, taps the menu entry and hands its result back to the chat. */
    private static void menuOn(ChatActivity chat, String text, int entry) {
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        // Builds the row straight from the adapter at the message's position, so the message must
        // be listed or position returns -1.
        list.getAdapter().getView(position(chat, text), null, list).findViewById(R.id.tv_chatcontent).performLongClick();
        // The long press starts ContextMenuActivity for result; the test builds that activity
        // itself from the captured Intent.
        ShadowActivity.IntentForResult started = shadowOf(chat).getNextStartedActivityForResult();
        ContextMenuActivity menu = Robolectric.buildActivity(ContextMenuActivity.class, started.intent).setup().get();
        tap(menu, entry);
        // Only the menu's result code is passed back, with no data Intent; idling the main looper
        // lets the chat act on it before the caller asserts.
        shadowOf(chat).receiveResult(started.intent, shadowOf(menu).getResultCode(), null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void userSendsCopiesAndDeletes() {
        ChatActivity chat = buyAndContact(AppTestSupport.loginAs("13800000001"));
        // The title is filled in with the reader's name after the screen opens, so the test waits
        // instead of asserting at once.
        waitFor("reader's name", () -> "月光塔罗".equals(title(chat)));
        // Awaiting the reader: the user may write; the finish button is the reader's only.
        assertTrue(shown(chat, R.id.input_menu));
        assertFalse(shown(chat, R.id.btn_action));

        type(chat, R.id.et_sendmessage, "想问问感情的走向");
        click(chat, R.id.btn_send);
        waitFor("message listed", () -> position(chat, "想问问感情的走向") >= 0);
        // The conversation's last message is the one just sent; its user_nick attribute carries
        // the sender's nickname.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("20001").getAllMessages()
                .get(EMClient.getInstance().chatManager().getConversation("20001").getAllMsgCount() - 1);
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
        assertEquals("晴天", sent.getStringAttribute("user_nick", ""));

        // Copy runs before delete because delete removes the row that menuOn looks up.
        menuOn(chat, "想问问感情的走向", R.id.tv_copy);
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("想问问感情的走向", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        menuOn(chat, "想问问感情的走向", R.id.tv_delete);
        waitFor("message gone", () -> position(chat, "想问问感情的走向") < 0);
    }

    /** Whether the message's row, laid out, has the avatar at the right: the sending side. */
    private static boolean onSendingSide(ChatActivity chat, String text) {
        ListView list = (ListView) chat.findViewById(R.id.message_list);
        View row = list.getAdapter().getView(position(chat, text), null, list);
        // Measures at an exact 1080 px width and unbounded height, then lays out, so the children
        // get real left positions to compare.
        row.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        row.layout(0, 0, 1080, row.getMeasuredHeight());
        // The avatar sitting right of the bubble marks the sending layout; received rows have it
        // on the left.
        return row.findViewById(R.id.iv_userhead).getLeft() > row.findViewById(R.id.tv_chatcontent).getLeft();
    }

    @Test
    public void userToReaderToUserRoundTrip() {
        ChatActivity chat = buyAndContact(AppTestSupport.loginAs("13800000001"));
        type(chat, R.id.et_sendmessage, "想问问感情的走向");
        click(chat, R.id.btn_send);
        waitFor("message listed", () -> position(chat, "想问问感情的走向") >= 0);
        assertTrue(onSendingSide(chat, "想问问感情的走向"));

        // The reader logs in later on this device: the message waits, unread, in the chat with the user.
        MainActivity reader = loginAgain("13900000001");
        // Conversation 10001 is the buyer as the reader sees it; get(0) is its first message.
        EMMessage got = EMClient.getInstance().chatManager().getConversation("10001").getAllMessages().get(0);
        assertEquals("想问问感情的走向", ((EMTextMessageBody) got.getBody()).getMessage());
        assertTrue(got.isUnread());
        // As the order detail's 联系 opens it (the Robolectric activities of the first login stay, so
        // the Me tab, one fragment for the process, is opened in one login only).
        ChatActivity.actionStart(reader, "10001");
        ChatActivity readerChat = next(reader, ChatActivity.class);
        TextView action = (TextView) readerChat.findViewById(R.id.btn_action);
        // The button shows only once the chat has the order's state; 确认接单 is its label before the
        // reader accepts.
        waitFor("confirm button", () -> shown(readerChat, R.id.btn_action) && "确认接单".equals(action.getText().toString()));
        assertTrue(position(readerChat, "想问问感情的走向") >= 0);
        assertFalse(onSendingSide(readerChat, "想问问感情的走向"));
        // Opening the chat as the reader clears the unread flag seen just above.
        assertFalse(got.isUnread());
        click(readerChat, R.id.btn_action);
        waitForToast("接单成功");
        type(readerChat, R.id.et_sendmessage, "好的，请说说你们现在的情况");
        click(readerChat, R.id.btn_send);
        waitFor("reply listed", () -> position(readerChat, "好的，请说说你们现在的情况") >= 0);

        // Back as the user, the accepted order's 马上咨询 action reopens the same chat.
        OrderManagerActivity orders = OrderManagerActivityTest.open(loginAgain("13800000001"), R.id.tv_all_order);
        View consulting = OrderManagerActivityTest.row(orders, 2, "待咨询");
        assertEquals("马上咨询", ((TextView) consulting.findViewById(R.id.tv_action2)).getText().toString());
        consulting.findViewById(R.id.tv_action2).performClick();
        ChatActivity back = next(orders, ChatActivity.class);
        waitFor("reply", () -> position(back, "好的，请说说你们现在的情况") >= 0);
        // Sides flip for the user: the reader's reply is received, while the user's own message is
        // sent.
        assertFalse(onSendingSide(back, "好的，请说说你们现在的情况"));
        assertTrue(onSendingSide(back, "想问问感情的走向"));
    }

    @Test
    public void readerConfirmsThenEndsConsultation() {
        buyAndContact(AppTestSupport.loginAs("13800000001"));
        // The first order in the backend is the one just bought; the test reads this same map
        // after each later step.
        Map<String, Object> order = Server.db.orders.values().iterator().next();
        MainActivity reader = loginAgain("13900000001");
        // The reader opens the chat with the buyer as the order detail's 联系 does.
        ChatActivity.actionStart(reader, "10001");
        ChatActivity chat = next(reader, ChatActivity.class);
        TextView action = (TextView) chat.findViewById(R.id.btn_action);
        waitFor("confirm button", () -> shown(chat, R.id.btn_action) && "确认接单".equals(action.getText().toString()));

        click(chat, R.id.btn_action);
        waitForToast("接单成功");
        assertEquals("结束咨询", action.getText().toString());
        // Accepting sets order_state to 3 on the server and relabels the button 结束咨询.
        assertEquals(3, order.get("order_state"));

        click(chat, R.id.btn_action);
        // Ending asks for confirmation; only the positive button goes on to end the consultation.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("consultation ended", () -> !shown(chat, R.id.input_menu) && !shown(chat, R.id.btn_action));
        assertEquals(5, order.get("order_state"));
        // The reader's balance of 29.00 shows the order was settled; BigDecimal.equals also
        // compares scale, so the expected value carries two decimals.
        assertEquals(new BigDecimal("29.00"), Server.db.balance("20001"));
        assertTrue(position(chat, "您已结束本次咨询") >= 0);

        // Reopening the ended consultation shows no input bar.
        ChatActivity.actionStart(reader, "10001");
        ChatActivity again = next(reader, ChatActivity.class);
        waitFor("no consultation", () -> !shown(again, R.id.input_menu));
    }

    @Test
    public void customerServiceFromMyOrders() {
        // Customer service needs no purchase: it opens from My orders with the input bar already
        // shown.
        MainActivity main = AppTestSupport.loginAs("13800000001");
        click(main, R.id.rb_main_me);
        click(main, R.id.tv_all_order);
        OrderManagerActivity orders = next(main, OrderManagerActivity.class);
        click(orders, R.id.ll_customer_service);
        ChatActivity chat = next(orders, ChatActivity.class);
        assertEquals("官方客服", title(chat));
        assertTrue(shown(chat, R.id.input_menu));
        type(chat, R.id.et_sendmessage, "怎么申请退款？");
        click(chat, R.id.btn_send);
        waitFor("message listed", () -> position(chat, "怎么申请退款？") >= 0);
    }
}
