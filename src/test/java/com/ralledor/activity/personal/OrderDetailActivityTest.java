/*
 * Opens an order's detail from the order manager and checks its fields, the width of its step
 * indicator and the urge action. The order is created straight on the backend through
 * OrderManagerActivityTest.order. Shared helpers from that class are used to open the list and
 * find the row. A second test starts the detail with no order number and expects only an error
 * toast.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static com.ralledor.activity.personal.OrderManagerActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.widget.OrderStepsViewIndicator;

import java.io.IOException;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** An order's detail and urging the reader; probe: no order number. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void detailAndUrge() throws IOException {
        // The order is bought server-side (OrderManagerActivityTest.order): buying through the app is OrderPayActivityTest's.
        String sn = OrderManagerActivityTest.order(2);
        MainActivity main = AppTestSupport.loginAs("13800000001");
        OrderManagerActivity orders = OrderManagerActivityTest.open(main, R.id.tv_all_order);
        // Tab 0 lists all orders; the first action of a waiting row opens its detail.
        OrderManagerActivityTest.row(orders, 0, "待接单").findViewById(R.id.tv_action1).performClick();
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        View root = detail.getWindow().getDecorView();
        waitFor("detail", () -> "待接单".equals(text(root, R.id.tv_order_state)));
        assertEquals("订单编号：" + sn, text(root, R.id.tv_order_sn));
        assertEquals("月光塔罗", text(root, R.id.tv_nickname));
        // The unit price shows 39 for text consulting, the same 39 the order was bought for.
        assertEquals("¥ 39/文字咨询", text(root, R.id.tv_unit_price));
        assertEquals("催单", text(root, R.id.tv_action1));
        // The step row is as wide as its steps: the last one shows, and the row fits the screen.
        OrderStepsViewIndicator steps = detail.findViewById(R.id.steps_indicator);
        List<Float> centres = steps.getCircleCenterPointPositionList();
        assertEquals(4, centres.size());
        // With 4 steps, the last circle's right edge (centre plus radius) must lie inside the
        // view, and the view inside the window.
        assertTrue(centres.get(3) + steps.getCircleRadius() <= steps.getWidth());
        assertTrue(steps.getWidth() <= root.getWidth());

        click(detail, R.id.tv_action1);
        waitForToast("咨询师正在赶来的路上，请小主耐心等候哦");
        // After one urge the button hides, and the server's order holds urge_state 0.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_action1).getVisibility());
        assertEquals(0, Server.db.orders.get(sn).get("urge_state"));
    }

    @Test
    public void noOrderNumber() {
        AppTestSupport.loginAs("13800000001");
        // An order row whose number is missing starts the detail as OrderDetailActivity.actionStart(context, null) does.
        Robolectric.buildActivity(OrderDetailActivity.class).setup();
        waitFor("answer", () -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));
    }
}
