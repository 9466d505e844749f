/*
 * Checks the coupon screen's three tabs and the redeem dialog. The server's coupons are changed
 * first: one kind is marked used and an expired one is added. The test then waits on each tab for
 * a coupon that belongs only there. Finally it redeems a code and waits for the new coupon in the
 * unused list.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.fragment.MeFragmentTest;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Server;

/** My coupons, unused, used and expired; redeem a code. */
@RunWith(RobolectricTestRunner.class)
public class MyCouponsActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    public void tabsAndRedeemCode() {
        // Every coupon named 咨询立减券 is set to state "2". The used tab is expected to list these and
        // the unused tab to hide them.
        for (Map<String, Object> c : Server.db.coupons) {
            if ("咨询立减券".equals(c.get("name"))) c.put("state", "2");
        }
        // The coupon added for 10001 is expected only in the expired tab.
        Server.db.addCoupon("10001", "过期体验券", "8", "20", "0", "咨询通用", -2);
        MainActivity main = MeFragmentTest.meTab("13800000001");
        tap(main, R.id.view_muggle_coupons);
        MyCouponsActivity coupons = next(main, MyCouponsActivity.class);
        View root = coupons.getWindow().getDecorView();
        // Each tab loads from the server, so the test waits for a coupon unique to that tab
        // instead of reading at once.
        waitFor("unused coupons", () -> findText(root, "咨询满减券") != null);
        assertNull(findText(root, "咨询立减券"));
        tap(coupons, R.id.tv_coupon_used);
        waitFor("used coupons", () -> findText(root, "咨询立减券") != null);
        tap(coupons, R.id.tv_coupon_past);
        waitFor("expired coupons", () -> findText(root, "过期体验券") != null);
        // Going back to the unused tab before redeeming puts the redeemed coupon in the list
        // searched below.
        tap(coupons, R.id.tv_coupon_unused);

        tap(coupons, R.id.btn_input_coupons);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_input_coupons_sure).performClick();
        // An empty code is refused inside the dialog before any request, so the toast is read at
        // once.
        assertEquals("请输入优惠码", ShadowToast.getTextOfLatestToast());
        ((TextView) dialog.findViewById(R.id.cedt_input_coupons)).setText("XINGYU2024");
        dialog.findViewById(R.id.btn_input_coupons_sure).performClick();
        waitForToast("兑换成功");
        waitFor("redeemed coupon listed", () -> findText(root, "兑换码专享券") != null);
        // The redeemed coupon's condition line must show too, not only its name.
        assertNotNull(findText(root, "满50元可用"));
    }
}
