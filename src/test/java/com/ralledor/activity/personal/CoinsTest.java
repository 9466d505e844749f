/*
 * Exercises the coin (心币) store, the recharge screen and two coin fragments for the seed user,
 * against the backend store. The screens are built directly from Intents and the fragments are
 * placed in bare host activities. After each step the test checks both on-screen text, found by
 * `shown`, and the server's maps: coins, exchanges and coin orders. The exchange test spends 1000
 * of the 1200 coins, and both recharges stay unpaid, so the coins are unchanged there.
 */
package com.ralledor.activity.personal;

import static com.ralledor.AppTestSupport.click;
import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.next;
import static com.ralledor.AppTestSupport.tap;
import static com.ralledor.AppTestSupport.type;
import static com.ralledor.AppTestSupport.waitFor;
import static com.ralledor.AppTestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.activity.personal.common.CoinStoreActivity;
import com.ralledor.fragment.CoinStoreFragment;
import com.ralledor.fragment.MyCoinFragment;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Server;

/**
 * The coins 心币 screens, which nothing starts in this version: each opens from the
 * Intent of its own actionStart. Seed user 小满 (13800000002) holds 1200 coins.
 */
@RunWith(RobolectricTestRunner.class)
public class CoinsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    /**
     * Reads the user from the server store on each call, so coin asserts see the current value.
     */
    private static Map<String, Object> user() {
        return Server.db.userByPhone("13800000002");
    }

    private static View shown(Activity activity, String text) {
        // The one-slot array carries the found view out of the lambda, which cannot assign a
        // local. waitFor retries until the text appears.
        View[] v = new View[1];
        waitFor(text, () -> (v[0] = findText(activity.getWindow().getDecorView(), text)) != null);
        return v[0];
    }

    @Test
    public void exchangeAGiftForCoins() {
        AppTestSupport.loginAs("13800000002");
        Intent intent = new Intent(AppTestSupport.app(), CoinStoreActivity.class)
                .putExtra("nick", "小满").putExtra("coin_num", "1200");
        CoinStoreActivity store = Robolectric.buildActivity(CoinStoreActivity.class, intent).setup().get();
        // The gift's name and price sit in one item, so the name's parent is searched for the
        // price and its image is clicked.
        View gift = (View) shown(store, "星座水晶手链").getParent();
        assertNotNull(findText(gift, "1000心币"));
        gift.findViewById(R.id.sdv_item_coinstore).performClick();

        GiftDetailActivity detail = next(store, GiftDetailActivity.class);
        shown(detail, "已有0人兑换");
        assertEquals("兑换礼品", ((TextView) detail.findViewById(R.id.tv_getgift)).getText().toString());
        tap(detail, R.id.tv_getgift);
        ConsigneeAddressActivity address = next(detail, ConsigneeAddressActivity.class);
        type(address, R.id.cedt_caname, "小满");
        type(address, R.id.cedt_canumber, "13800000002");
        type(address, R.id.cedt_caaddress, "上海市徐汇区星语路1号");
        tap(address, R.id.tv_top_right);
        next(address, ExchangeSuccessActivity.class);
        // The 1000 coin price is taken from 1200, leaving 200, stored as a string.
        assertEquals("200", user().get("user_integral"));
        // The consignee is stored as name, phone and address joined by single spaces.
        assertEquals("小满 13800000002 上海市徐汇区星语路1号", Server.db.exchanges.get(0).get("_consignee"));

        // The store is still running underneath, and both its record and detail screens must list
        // the exchange.
        tap(store, R.id.tv_coin_exchange);
        shown(next(store, CoinRecordActivity.class), "商品名字：星座水晶手链");
        tap(store, R.id.tv_coin_detail);
        MyCoinActivity details = next(store, MyCoinActivity.class);
        shown(details, "兑换礼品：星座水晶手链");
        assertNotNull(findText(details.getWindow().getDecorView(), "-1000"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rechargeByAlipayOrWeChatStaysUnpaid() {
        AppTestSupport.loginAs("13800000002");
        CoinRechargeActivity recharge = Robolectric.buildActivity(CoinRechargeActivity.class,
                new Intent(AppTestSupport.app(), CoinRechargeActivity.class)).setup().get();
        tap(recharge, R.id.btn_coin_recharge);
        // Paying with no amount chosen is refused before any order is made.
        waitForToast("请先选择需要充值的心币金额");
        ListView amounts = recharge.findViewById(R.id.lv_coin_recharge);
        // Position 1 is the second amount; it costs ¥10 for 1000 coins, as the dialog and the
        // order show.
        amounts.performItemClick(amounts.getChildAt(1), 1, 1);
        tap(recharge, R.id.btn_coin_recharge);
        waitFor("pay dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_alipay) != null);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("¥10", ((TextView) pay.findViewById(R.id.tv_dialog_coin_pay)).getText().toString());
        pay.findViewById(R.id.img_dialog_alipay).performClick();
        waitForToast("支付失败");
        // There is only one order so far, the Alipay one. Its state stays "0" because the pay
        // failed.
        Map<String, Object> order = Server.db.coinOrders.values().iterator().next();
        assertEquals("1000", order.get("integral"));
        assertEquals("alipay", order.get("pay_code"));
        assertEquals("0", order.get("state"));

        tap(recharge, R.id.btn_coin_recharge);
        // The wait compares against the first dialog, so the check cannot pass on the old one
        // still recorded as latest.
        waitFor("second pay dialog", () -> ShadowDialog.getLatestDialog() != pay
                && ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_wechat) != null);
        // The second order is taken as element 1 of the map's values, relying on the map listing
        // orders in the order they were made.
        Map<String, Object> second = (Map<String, Object>) Server.db.coinOrders.values().toArray()[1];
        ShadowDialog.getLatestDialog().findViewById(R.id.img_dialog_wechat).performClick();
        // The WeChat path hands a PayReq to the WeChat API. Its prepayId must be "wx" followed by
        // this order's ipaysn, which ties the request to this order.
        waitFor("WeChat request", () -> WXAPIFactory.getLastReq() instanceof PayReq
                && ("wx" + second.get("ipaysn")).equals(((PayReq) WXAPIFactory.getLastReq()).prepayId));
        assertEquals("wechat", second.get("pay_code"));
        assertEquals("0", second.get("state"));
        // Neither recharge completes, so the coins stay at 1200.
        assertEquals("1200", user().get("user_integral"));
    }

    @Test
    public void coinFragmentsShowTheStoreAndTheCoins() {
        AppTestSupport.loginAs("13800000002");
        // A bare Activity hosts each fragment through the framework FragmentManager. commitNow
        // attaches it at once, so its views exist for the waits.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, MyCoinFragment.newInstance()).commitNow();
        waitFor("coins", () -> "1200".equals(((TextView) host.findViewById(R.id.tv_mycoin_num)).getText().toString()));
        click(host, R.id.tv_coin_recharge);
        assertEquals(CoinRechargeActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());

        Activity host2 = Robolectric.buildActivity(Activity.class).setup().get();
        host2.getFragmentManager().beginTransaction().add(android.R.id.content, CoinStoreFragment.newInstance()).commitNow();
        // As in the store screen, the price is searched in the parent of the gift's name.
        assertNotNull(findText((View) shown(host2, "塔罗牌一套").getParent(), "3000心币"));
        click(host2, R.id.tv_coinstore_exchange);
        assertEquals(CoinRecordActivity.class.getName(), shadowOf(host2).getNextStartedActivity().getComponent().getClassName());
    }
}
