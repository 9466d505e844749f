/*
 * Drives the refund flow under Robolectric. refundScreen seeds a consultation order on the
 * backend, logs in, and goes from the order list to the order's detail. It then opens the refund
 * screen once its rules text has loaded. chooseReason opens the reason sheet and taps one of its
 * four rows. One test fills in every input, submits, and checks the backend record and the detail
 * and list screens. The other submits with inputs missing and checks each blocking toast.
 * refundScreen sets main, detail and sn, so each test calls it first.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static com.ralledor.activity.personal.OrderManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.consult.OrderRefundActivity;
import com.ralledor.activity.other.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import backend.Server;

/** Apply for a refund from the order's detail; probes: rules not accepted, no reason, no screenshot. */
@RunWith(RobolectricTestRunner.class)
public class OrderRefundTest {
    /**
     * Set by refundScreen; the success test reopens the order list from it after the refund.
     */
    private MainActivity main;
    /**
     * The detail screen that started the refund screen; the success test hands the refund result
     * back to it.
     */
    private OrderDetailActivity detail;
    /**
     * Order number from OrderManagerActivityTest.order, used as the key into Server.db.orders.
     */
    private String sn;

    @Before
    public void setUp() throws Exception {
        // Shared setup from AppTestSupport; each test then seeds its own order through
        // refundScreen.
        AppTestSupport.setUp();
    }

    /** A consultation in progress (bought and accepted server-side, see OrderManagerActivityTest.order): detail → 退款. */
    private OrderRefundActivity refundScreen() throws IOException {
        // The returned order number is kept in sn so both tests can read the order back from the
        // backend.
        sn = OrderManagerActivityTest.order(3);
        main = AppTestSupport.loginAs("13800000001");
        OrderManagerActivity orders = OrderManagerActivityTest.open(main, R.id.view_stay_consult);
        // The row helper expects row 2 to carry the status text 待咨询; its first action button opens
        // the detail.
        OrderManagerActivityTest.row(orders, 2, "待咨询").findViewById(R.id.tv_action1).performClick();
        detail = next(orders, OrderDetailActivity.class);
        // The top-right entry reads 退款 only once the detail has loaded, so the click waits for
        // that text instead of clicking at once.
        waitFor("refund entry", () -> "退款".equals(text(detail.getWindow().getDecorView(), R.id.tv_top_right_rule)));
        click(detail, R.id.tv_top_right_rule);
        OrderRefundActivity refund = next(detail, OrderRefundActivity.class);
        // The rules count as loaded when the protocol text starts with a numbered first item;
        // agree and confirm are only tapped after this.
        waitFor("rules", () -> text(refund.getWindow().getDecorView(), R.id.tv_refund_protocol_content).startsWith("1. "));
        return refund;
    }

    /**
     * Opens the reason sheet, found by its fragment tag, and taps the row at position; the sheet
     * must lay out exactly four rows first, so position runs 0 to 3.
     */
    private static void chooseReason(OrderRefundActivity refund, int position) {
        click(refund, R.id.ll_refund_reason);
        DialogFragment sheet = (DialogFragment) refund.getFragmentManager().findFragmentByTag("ChooseOrderRefundReasonDialog");
        RecyclerView reasons = (RecyclerView) sheet.getDialog().findViewById(R.id.recy_reason);
        waitFor("reasons", () -> reasons.getChildCount() == 4);
        reasons.getChildAt(position).findViewById(R.id.rl_container).performClick();
    }

    @Test
    public void applyWithReasonAndScreenshot() throws Exception {
        OrderRefundActivity refund = refundScreen();
        chooseReason(refund, 1);
        // The test checks the chosen reason by its label text, not by its index.
        assertEquals("咨询师态度不好", text(refund.getWindow().getDecorView(), R.id.tv_reason));

        GridView photos = (GridView) refund.findViewById(R.id.gv_photo);
        // Builds the first grid cell through the adapter and clicks its image, which must start a
        // pick activity for result.
        photos.getAdapter().getView(0, null, photos).findViewById(R.id.iv_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(refund).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Writes a real 40x40 PNG into the cache directory so the URI handed back points to a
        // readable image file.
        File shot = new File(refund.getCacheDir(), "chat.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(refund).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(shot)));

        // After the confirm toast, the backend order must be in state 4 with the reason stored and
        // exactly one image attached.
        click(refund, R.id.btn_confirm);
        waitForToast("退款申请已提交，客服将在1-7个工作日内审核");
        Map<String, Object> o = Server.db.orders.get(sn);
        assertEquals(4, o.get("order_state"));
        assertEquals("咨询师态度不好", o.get("_refund_reason"));
        assertEquals(1, ((List<?>) o.get("_refund_images")).size());

        // Robolectric does not pass results back by itself, so the refund screen's result code and
        // intent are fed to the detail as the answer to the request it started.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(refund).getResultCode(), shadowOf(refund).getResultIntent());
        waitFor("refunding", () -> "退款中".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_state)));
        // The refunding tab must then list the same order number at row 4, with status 订单退款中.
        OrderManagerActivity orders = OrderManagerActivityTest.open(main, R.id.view_return_cash);
        assertEquals("订单号：" + sn, text(OrderManagerActivityTest.row(orders, 4, "订单退款中"), R.id.tv_order_sn));
    }

    @Test
    public void rulesReasonAndScreenshotAreRequired() throws Exception {
        OrderRefundActivity refund = refundScreen();
        // The first toast shows this tap leaves the rules unagreed, so agreement starts checked;
        // the second tap agrees again.
        click(refund, R.id.rl_agree);
        click(refund, R.id.btn_confirm);
        waitForToast("请先阅读并同意退款规则");
        click(refund, R.id.rl_agree);
        click(refund, R.id.btn_confirm);
        // Each confirm stops at the first missing input, in order: rules, then reason, then
        // screenshot.
        waitForToast("请选择退款原因");
        chooseReason(refund, 0);
        click(refund, R.id.btn_confirm);
        waitForToast("请上传聊天截图");
        // None of the refused submits changed the backend order state.
        assertEquals(3, Server.db.orders.get(sn).get("order_state"));
    }
}
