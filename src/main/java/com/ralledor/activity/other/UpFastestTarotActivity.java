/*
 * Shows a three-page swipe view of counselor listings (all, by credit, by sales), each built with
 * the recommend id taken from the launching intent. The tab labels turn black for the current page
 * and gray for the others. Tapping the first tab while its page is showing opens a drop-down of
 * three sort orders. Choosing an order swaps the view at index 0 of the shared holders list for a
 * newly built pager, then installs a fresh adapter so the swap becomes visible. The adapter reads
 * holders directly, so holders must hold exactly the pages to display.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.adapter.HallOrderAdapter;
import com.ralledor.holder.AllPrePager;
import com.ralledor.holder.CreditprePager;
import com.ralledor.holder.PriceHigh2LowPager;
import com.ralledor.holder.PriceLow2HighPager;
import com.ralledor.holder.SalesPrePager;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_upfastesttarot)
public class UpFastestTarotActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView ivback;
    @ViewInject(R.id.vp_upfasttarot)
    private ViewPager vp;
    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;
    @ViewInject(R.id.rl_all)
    private RelativeLayout rlall;
    @ViewInject(R.id.tv_all)
    private TextView tvall;
    @ViewInject(R.id.tv_credit)
    private TextView tvcredit;
    @ViewInject(R.id.tv_sale)
    private TextView tvsale;
    private View popupView;
    private PopupWindow mPopupWindow;
    /**
     * Tab labels in page order; index j here corresponds to ViewPager position j, which
     * onPageSelected relies on to pick the label to highlight.
     */
    private TextView tvs[];
    private MyPagerAdapter adapter;
    private HallOrderAdapter dialogAdapter;
    /**
     * Root views of the pages in order all, credit, sales. MyPagerAdapter reads this list
     * directly, and the sort popup replaces only entry 0.
     */
    private List<View> holders = new ArrayList<>();
    private boolean isFirstAll = true;
    /**
     * Read from the "id" extra in loadDatas and passed to every pager, including the ones the sort
     * popup builds later.
     */
    private String recommend_id;

    /**
     * The id given here becomes recommend_id for every listing page.
     */
    public static void actionStart(Context context, String id){
        Intent intent = new Intent(context,UpFastestTarotActivity.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }
    @Override
    protected void initParams() {
        tvtitle.setText("咨询师大厅");
        // The order must match the page order in holders, or the wrong label is highlighted when a
        // page is selected.
        tvs = new TextView[]{tvall, tvcredit, tvsale};
        initPopup();
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UpFastestTarotActivity.this.finish();
            }
        });
    }

    @Override
    protected void loadDatas() {
        recommend_id = getIntent().getStringExtra("id");
        // Cleared first so that another call rebuilds the three pages instead of appending three
        // more.
        holders.clear();
        AllPrePager all = new AllPrePager(this);
        all.setRecommendId(recommend_id);
        holders.add(all.getRootView());
        CreditprePager credit = new CreditprePager(this);
        credit.setRecommendId(recommend_id);
        holders.add(credit.getRootView());
        SalesPrePager sale = new SalesPrePager(this);
        sale.setRecommendId(recommend_id);
        holders.add(sale.getRootView());
        adapter = new MyPagerAdapter();
        vp.setAdapter(adapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // For example, selecting page 1 colours tvcredit black and tvall and tvsale gray.
                for (int j = 0; j < tvs.length; j++) {
                    if (i == j) {
                        tvs[j].setTextColor(Color.BLACK);
                    } else {
                        tvs[j].setTextColor(Color.GRAY);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        rlall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The first tab does two jobs: on page 0 it opens the sort menu, and on any other
                // page it only returns to page 0.
                if (vp.getCurrentItem() == 0) {
                    showPopWindow();
                } else {
                    vp.setCurrentItem(0);
                }
            }
        });
        tvcredit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp.setCurrentItem(1);
                isFirstAll = true;
            }
        });
        tvsale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vp.setCurrentItem(2);
                isFirstAll = true;
            }
        });
        vp.setCurrentItem(0);
    }

    private void initPopup() {
        popupView = getLayoutInflater().inflate(R.layout.dialog_select_order, null);
        mPopupWindow = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // The popup is given a background drawable, even one with no bitmap, so that outside
        // touches can dismiss it on older platform releases.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        final ListView lv = (ListView) popupView.findViewById(R.id.lv_dialog_order);
        final List<String> orders = new ArrayList<>();
        orders.add("综合排序");
        orders.add("价格从低到高");
        orders.add("价格从高到低");
        dialogAdapter = new HallOrderAdapter(this, orders);
        lv.setAdapter(dialogAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Marks the tapped row as selected in the adapter, then invalidates the list so
                // the row highlight is redrawn.
                dialogAdapter.setSelectItem(i);
                dialogAdapter.notifyDataSetInvalidated();
                // The first tab's label now shows the chosen order, e.g. tapping row 2 sets it to
                // the high-to-low text.
                tvall.setText(orders.get(i));
                // Row i matches the orders list: 0 overall, 1 price low to high, 2 price high to
                // low. Each case removes entry 0 and inserts the new pager at 0, so holders keeps
                // three entries and the credit and sales pages stay as they are.
                switch (i) {
                    case 0:
                        holders.remove(0);
                        AllPrePager all = new AllPrePager(UpFastestTarotActivity.this);
                        all.setRecommendId(recommend_id);
                        holders.add(0, all.getRootView());
                        break;
                    case 1:
                        holders.remove(0);
                        PriceLow2HighPager p1 = new PriceLow2HighPager(UpFastestTarotActivity.this);
                        p1.setRecommendId(recommend_id);
                        holders.add(0, p1.getRootView());
                        break;
                    case 2:
                        holders.remove(0);
                        PriceHigh2LowPager p2 = new PriceHigh2LowPager(UpFastestTarotActivity.this);
                        p2.setRecommendId(recommend_id);
                        holders.add(0, p2.getRootView());
                        break;
                }
                // A new adapter is set rather than calling notifyDataSetChanged. PagerAdapter's
                // default getItemPosition keeps pages that are already created, so the old page 0
                // view would otherwise remain on screen.
                adapter = new MyPagerAdapter();
                vp.setAdapter(adapter);
                mPopupWindow.dismiss();
            }
        });
        // A tap on the popup's root view outside the list closes the menu without changing the
        // order.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });
    }

    private void showPopWindow() {
        mPopupWindow.showAsDropDown(rlall);
    }

    /**
     * Each page is a plain view from holders and serves as its own key object, which is why
     * isViewFromObject compares by identity.
     */
    class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return holders.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(holders.get(position));
            return holders.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(holders.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
