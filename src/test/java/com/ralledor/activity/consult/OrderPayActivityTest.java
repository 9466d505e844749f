/*
 * Buys a consultation from reader 20001's homepage through OrderPayActivity and checks orders,
 * balance and coupons in Server.db. orderFirstService opens the homepage, taps the first service
 * and confirms its dialog, returning once the best coupon is applied. payWith then opens the
 * payment dialog, waits until it shows the balance, and picks a payment row. Balance payments move
 * the order to order_state 2 and open ConsultPayFinishActivity, while each Alipay or WeChat
 * attempt leaves an order at 1. The worked numbers start from 10001's balance of 200.00 and a 29.0
 * total after the ¥10 coupon.
 */
package com.ralledor.activity.consult;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.ChooseCouponsActivity;
import com.ralledor.activity.other.ConsultPayFinishActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.entity.CouponBean;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** Buy a consultation from a reader's homepage; probes: balance too small or only covering the total, unfinished order (42208). */
@RunWith(RobolectricTestRunner.class)
public class OrderPayActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Reader 20001's homepage (opened as the home feed's card does), its first service row, the dialog's 立即咨询. */
    public static OrderPayActivity orderFirstService(MainActivity main) {
        TarotHomePageActivity.actionStart(main, "20001", "4");
        TarotHomePageActivity page = next(main, TarotHomePageActivity.class);
        RecyclerView services = (RecyclerView) page.findViewById(R.id.recy_service_list);
        // The homepage lists two services; waiting for a laid-out child as well as the count keeps
        // getChildAt(0) from returning null.
        waitFor("services", () -> services.getAdapter().getItemCount() == 2 && services.getChildCount() > 0);
        services.getChildAt(0).performClick();
        // Tapping a service row opens a dialog, and its tv_commit (立即咨询) starts the pay page.
        waitFor("service dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_commit).performClick();
        OrderPayActivity pay = next(page, OrderPayActivity.class);
        // Returning only after 已抵扣¥10 shows means callers see totals with the automatically chosen
        // coupon applied.
        waitFor("best coupon", () -> text(pay, R.id.tv_coupon_discout).equals("已抵扣¥10"));
        return pay;
    }

    /** The pay dialog shows the balance as loaded when it opens: until it has loaded, close it and open it again. */
    public static void payWith(OrderPayActivity pay, int way) {
        // A one-element array lets the lambda keep the dialog it opened on each attempt, because a
        // lambda cannot assign a captured local.
        Dialog[] dialog = new Dialog[1];
        waitFor("balance shown", () -> {
            if (dialog[0] != null) {
                // Dismissing the previous attempt's dialog keeps a single dialog open.
                dialog[0].dismiss();
            }
            click(pay, R.id.rl_pay);
            dialog[0] = ShadowDialog.getLatestDialog();
            // The text matches once a digit follows the label, meaning the balance has been filled
            // in; until then the wait retries with a new dialog.
            return ((TextView) dialog[0].findViewById(R.id.tv_paybalance)).getText().toString().matches("当前用户余额：\\d.*");
        });
        // way is the id of a payment row inside the dialog, such as rlayout_paybalance.
        dialog[0].findViewById(way).performClick();
    }

    @Test
    public void buyWithChosenCouponFromBalance() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        OrderPayActivity pay = orderFirstService(main);
        assertEquals("塔罗占卜-感情走向", text(pay, R.id.tv_service_name));
        // 29.0 is the 39 list price less the ¥10 coupon applied by default.
        assertEquals("29.0", text(pay, R.id.tv_totalprice));

        click(pay, R.id.rl_use_coupon);
        ChooseCouponsActivity choose = next(pay, ChooseCouponsActivity.class);
        ListView coupons = (ListView) choose.findViewById(R.id.lv_coupons);
        waitFor("coupons", () -> coupons.getAdapter().getCount() >= 2);
        // Looks up the position of the coupon whose cid is "2" rather than assuming its place in
        // the list.
        int five = 0;
        while (!"2".equals(((CouponBean) coupons.getAdapter().getItem(five)).getCid())) five++;
        // Clicking the item with a freshly built row view selects that coupon; the chooser then
        // finishes with its result.
        coupons.performItemClick(coupons.getAdapter().getView(five, null, coupons), five, five);
        assertTrue(choose.isFinishing());
        // Robolectric does not pass results between these activities by itself, so the chooser's
        // result code and intent are fed into the pay page together with the intent it was started
        // with.
        shadowOf(pay).receiveResult(shadowOf(pay).getNextStartedActivityForResult().intent,
                shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // With coupon 2 the total becomes 34.0, so that coupon takes 5 off: 39 − 5.
        assertEquals("34.0", text(pay, R.id.tv_totalprice));

        payWith(pay, R.id.rlayout_paybalance);
        ConsultPayFinishActivity done = next(pay, ConsultPayFinishActivity.class);
        assertEquals("支付成功", text(done, R.id.tv_top_title));
        Map<String, Object> order = Server.db.orders.values().iterator().next();
        assertEquals(2, order.get("order_state"));
        assertEquals("34", order.get("pay_amount"));
        // The balance drops from 200.00 by the 34 paid, to 166.00.
        assertEquals(new BigDecimal("166.00"), Server.db.balance("10001"));
        // The chosen coupon at index 1 moves to state "2", while the one applied by default at
        // index 0 stays "1" because it was swapped out.
        assertEquals("2", Server.db.coupons.get(1).get("state"));
        assertEquals("1", Server.db.coupons.get(0).get("state"));
    }

    @Test
    public void alipayAndWechatAnswerUnpaid() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        OrderPayActivity pay = orderFirstService(main);
        click(pay, R.id.rl_pay);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // ll_more_type reveals the other payment rows in the dialog.
        dialog.findViewById(R.id.ll_more_type).performClick();
        dialog.findViewById(R.id.rlayout_payalipay).performClick();
        waitForToast("支付失败");
        dialog.findViewById(R.id.rlayout_wechat).performClick();
        waitForToast("正在调起支付");
        // Each attempt created its own order, two in all, and both stay unpaid at order_state 1.
        assertEquals(2, Server.db.orders.size());
        for (Map<String, Object> order : Server.db.orders.values()) {
            assertEquals(1, order.get("order_state"));
        }
        // The WeChat request's prepayId ends with the sn of the second order, the one the WeChat
        // attempt made.
        assertTrue(((PayReq) WXAPIFactory.getLastReq()).prepayId.endsWith(
                (String) Server.db.orders.keySet().toArray()[1]));
        // Neither attempt touched the balance.
        assertEquals(new BigDecimal("200.00"), Server.db.balance("10001"));
    }

    @Test
    public void balanceTooSmall() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        // A balance of 20 is below the 29.0 total, so the balance payment is refused and no order
        // is stored.
        Server.db.setBalance("10001", new BigDecimal("20"));
        OrderPayActivity pay = orderFirstService(main);
        payWith(pay, R.id.rlayout_paybalance);
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertTrue(Server.db.orders.isEmpty());
    }

    @Test
    public void balanceCoversTheTotalButNotTheListPrice() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        // 35 covers the 29.0 total but not the 39 list price; the payment succeeds and leaves 35 −
        // 29 = 6.00.
        Server.db.setBalance("10001", new BigDecimal("35"));
        OrderPayActivity pay = orderFirstService(main);
        assertEquals("29.0", text(pay, R.id.tv_totalprice));
        payWith(pay, R.id.rlayout_paybalance);
        next(pay, ConsultPayFinishActivity.class);
        assertEquals(2, Server.db.orders.values().iterator().next().get("order_state"));
        assertEquals(new BigDecimal("6.00"), Server.db.balance("10001"));
    }

    @Test
    public void unfinishedOrderWithTheReader() {
        MainActivity main = AppTestSupport.loginAs("13800000001");
        OrderPayActivity first = orderFirstService(main);
        payWith(first, R.id.rlayout_paybalance);
        next(first, ConsultPayFinishActivity.class);
        // A second purchase from the same reader while the first order is unfinished is refused,
        // and the order count stays 1.
        OrderPayActivity again = orderFirstService(main);
        payWith(again, R.id.rlayout_paybalance);
        waitForToast("有未完成订单");
        assertEquals(1, Server.db.orders.size());
    }
}
