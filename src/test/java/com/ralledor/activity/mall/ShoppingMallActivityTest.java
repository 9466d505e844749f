/*
 * Opens the shop screen directly and checks that its goods grid fills from the server one page at
 * a time. The first page holds 10 goods and a second load adds only 2, making 12. After that, a
 * further load-more is expected to start nothing, and a refresh brings the list back to the first
 * 10. The adapter's data list is read live, so waitFor polls its size while replies arrive.
 */
package com.ralledor.activity.mall;

import static com.ralledor.AppTestSupport.findText;
import static com.ralledor.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralledor.AppTestSupport;
import com.ralledor.R;
import com.ralledor.application.NovaApplication;
import com.ralledor.entity.GoodsEntity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The lucky shop 幸运铺 (/v4/shop/goods_list), which nothing starts: its plain Intent then paging. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingMallActivityTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void goodsLoadPageByPage() {
        // What the launcher does once both agreements are accepted; the shop needs no login.
        NovaApplication.getInstance().init3rdSDK();
        ShoppingMallActivity mall = Robolectric.buildActivity(ShoppingMallActivity.class).setup().get();
        RecyclerView grid = mall.findViewById(R.id.recyclerView);
        // This is the adapter's own backing list, so later size checks see every page that is
        // appended or replaced without looking the list up again.
        List<GoodsEntity> goods = ((BaseQuickAdapter<GoodsEntity, ?>) grid.getAdapter()).getData();
        waitFor("page 1", () -> goods.size() == 10);
        waitFor("first goods", () -> findText(grid, "紫水晶原石") != null);
        // The row is reached through the title view's parent, so this only works while the price
        // view sits in the same row layout as the title.
        View first = (View) findText(grid, "紫水晶原石").getParent();
        assertEquals("￥68", ((android.widget.TextView) first.findViewById(R.id.tv_goods_price)).getText().toString());

        SmartRefreshLayout refresh = mall.findViewById(R.id.refreshLayout);
        refresh.autoLoadmore();
        // The second page brings only 2 goods (10 to 12), fewer than the 10 of a full page.
        waitFor("page 2", () -> goods.size() == 12);
        assertEquals("鼠尾草净化束", goods.get(11).getGoods_title());
        // After the short second page, the test expects autoLoadmore to return false, meaning no
        // new load starts.
        assertFalse(refresh.autoLoadmore());
        refresh.autoRefresh();
        // A refresh replaces the list instead of appending to it, so the size falls back to 10;
        // waiting for isRefreshing to turn false as well makes sure the refresh has really ended.
        waitFor("reload", () -> goods.size() == 10 && !refresh.isRefreshing());
    }
}
