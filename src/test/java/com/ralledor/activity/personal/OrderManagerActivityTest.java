/*
 * Tests the order manager from both sides: the buyer pays, cancels and reorders, and the reader
 * accepts and finishes. It also holds helpers that OrderDetailActivityTest reuses. post sends form
 * requests straight to the backend as another device would. order uses it to buy and move an order
 * through states. open reaches the manager from the Me tab, row waits for a tab's first row to
 * show a state, and confirm presses OK on the latest alert.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.consult.OrderPayActivity;
import com.ralledor.activity.consult.OrderPayActivityTest;
import com.ralledor.activity.other.ConsultPayFinishActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.TarotHomePageActivity;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Json;
import backend.Server;

/** My orders by status; the buyer pays, cancels and consults again, the reader accepts and finishes. */
@RunWith(RobolectricTestRunner.class)
public class OrderManagerActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /** A request of another device, straight to the backend: the answer's datas. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> post(String path, String... kv) throws IOException {
        // Each call opens its own connection with no app session, so a token, where one is needed,
        // goes in as a field.
        HttpURLConnection c = (HttpURLConnection) new URL("http://app.example/index.php/Api/" + path).openConnection();
        c.setDoOutput(true);
        StringBuilder b = new StringBuilder();
        // kv is read as key, value pairs. Values are URL-encoded and keys are not, and an odd
        // count throws when kv[i + 1] is read.
        for (int i = 0; i < kv.length; i += 2) {
            b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        c.getOutputStream().write(b.toString().getBytes(UTF_8));
        Map<String, Object> answer = (Map<String, Object>) Json.parse(new String(c.getInputStream().readAllBytes(), UTF_8));
        // Any errcode other than "0" fails the test, with the whole answer as the message.
        assertEquals(answer.toString(), "0", answer.get("errcode"));
        return (Map<String, Object>) answer.get("datas");
    }

    /** 10001 buys reader 20001's 感情走向 (39) from the balance on another phone; state 3 or 5: the reader accepts on theirs, then ends it. */
    public static String order(int state) throws IOException {
        // User 10001 pays for service 101 of reader 20001 from the balance, with no coupon. The
        // returned order_sn names the order for the later steps.
        String sn = (String) post("Consult/consultPay", "uid", "10001", "service_id", "101", "server_id", "1",
                "coupon_id", "0", "pay_code", "balance").get("order_sn");
        // States 3 and 5 need the reader's accept, signed in as 20001, and 5 also finishes the
        // order. So order(2) only pays, order(5) pays, accepts and finishes, and any value below 3
        // acts like 2.
        if (state >= 3) {
            post("Consult/confirmOrder", "order_sn", sn, "uid", "20001", "token", Server.db.signIn(Server.db.users.get("20001")));
        }
        if (state == 5) post("Consult/finishOrder", "order_sn", sn);
        return sn;
    }

    /** The order manager from the Me tab's entry. */
    public static OrderManagerActivity open(MainActivity main, int entry) {
        click(main, R.id.rb_main_me);
        tap(main, entry);
        return next(main, OrderManagerActivity.class);
    }

    /** The first row of a tab once it shows the given state. */
    public static View row(OrderManagerActivity orders, int tab, String state) {
        ((TabLayout) orders.findViewById(R.id.tab_layout)).getTabAt(tab).select();
        // The tab's fragment comes from the pager adapter. Rows fill after a server answer, so the
        // wait needs the first row to carry a state text equal to state.
        ViewPager pager = (ViewPager) orders.findViewById(R.id.viewPager);
        RecyclerView list = (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.recyclerView);
        waitFor(state + " in tab " + tab, () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.tv_order_state) != null
                && state.equals(text(list.getChildAt(0), R.id.tv_order_state)));
        return list.getChildAt(0);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void confirm() {
        // The latest dialog is cast to the support AlertDialog, so this only fits confirmations
        // built with that class.
        Dialog d = ShadowDialog.getLatestDialog();
        ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void buyerPaysCancelsAndConsultsAgain() throws InterruptedException {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        // The first service is ordered and the Alipay try fails, leaving an unpaid order in the
        // store.
        OrderPayActivity pay = OrderPayActivityTest.orderFirstService(main);
        click(pay, R.id.rl_pay);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_more_type).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rlayout_payalipay).performClick();
        waitForToast("支付失败");
        // o is the server's live map for that order, so the later asserts see each change of
        // state.
        Map<String, Object> o = Server.db.orders.values().iterator().next();

        OrderManagerActivity orders = open(main, R.id.view_stay_confirm);
        View unpaid = row(orders, 1, "待付款");
        assertEquals("合计：¥ 29", text(unpaid, R.id.tv_pay_amount));
        unpaid.findViewById(R.id.tv_action2).performClick();
        OrderPayActivity repay = next(orders, OrderPayActivity.class);
        Thread.sleep(300); // xUtils drops a tap on 付款 within 300 ms of the last one
        OrderPayActivityTest.payWith(repay, R.id.rlayout_paybalance);
        next(repay, ConsultPayFinishActivity.class);
        assertEquals(2, o.get("order_state"));
        // 171.00 is the 200.00 balance less the 29 paid, and the cancel below refunds it to
        // 200.00.
        assertEquals(new BigDecimal("171.00"), Server.db.balance("10001"));

        orders = open(main, R.id.tv_all_order);
        View paid = row(orders, 0, "待接单");
        assertEquals("取消订单", text(paid, R.id.tv_action2));
        paid.findViewById(R.id.tv_action2).performClick();
        confirm();
        waitForToast("取消成功");
        View cancelled = row(orders, 0, "订单已取消");
        assertEquals(0, o.get("order_state"));
        assertEquals(new BigDecimal("200.00"), Server.db.balance("10001"));
        // The coupon the order used goes back to state "1" when the order is cancelled.
        for (Map<String, Object> c : Server.db.coupons) {
            if (c.get("cid").equals(o.get("coupon_id"))) assertEquals("1", c.get("state"));
        }
        assertEquals("再次咨询", text(cancelled, R.id.tv_action2));
        cancelled.findViewById(R.id.tv_action2).performClick();
        // 再次咨询 on a cancelled order opens the reader's homepage to order again.
        next(orders, TarotHomePageActivity.class);
    }

    @Test
    public void readerAcceptsAndFinishes() throws IOException {
        String sn = order(2);
        // 13900000001 is the reader's account, so its list holds the order placed with reader
        // 20001.
        OrderManagerActivity orders = open(AppTestSupport.loginAs("13900000001"), R.id.tv_all_order);
        View waiting = row(orders, 1, "待接单");
        assertEquals("订单号：" + sn, text(waiting, R.id.tv_order_sn));
        assertEquals("晴天", text(waiting, R.id.tv_nickname));
        waiting.findViewById(R.id.tv_action2).performClick();
        // Accepting sets state 3, and the order then shows under tab 2 as 待咨询.
        confirm();
        waitForToast("接单成功");
        assertEquals(3, Server.db.orders.get(sn).get("order_state"));

        View consulting = row(orders, 2, "待咨询");
        assertEquals("结束咨询", text(consulting, R.id.tv_action2));
        consulting.findViewById(R.id.tv_action2).performClick();
        confirm();
        row(orders, 0, "咨询已完成");
        assertEquals(5, Server.db.orders.get(sn).get("order_state"));
        // Finishing pays the reader, whose balance equals the 39 price.
        assertEquals(new BigDecimal("39.00"), Server.db.balance("20001"));
    }
}
