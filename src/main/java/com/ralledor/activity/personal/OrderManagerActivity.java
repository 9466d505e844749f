/*
 * Shows the user's orders in five swipeable pages, with one OrderListFragment for each order type
 * from ORDER_TYPE_ALL to ORDER_TYPE_REFUND, linked to a TabLayout. initView reads the user type
 * first, because the second page's label depends on it. It then builds the pager, adds the tabs
 * and jumps to the page index passed through actionStart. refreshAllFragment reloads every page at
 * once, using the same fragment instances that were handed to the adapter.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralledor.R;
import com.ralledor.common.MyCommonUtils;
import com.ralledor.common.NBaseActivity;
import com.ralledor.fragment.OrderListFragment;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderManagerActivity extends NBaseActivity {

    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.tab_layout)
    TabLayout mTablayout;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;

    /** 订单类型全部 */
    public static final int ORDER_TYPE_ALL = 0;
    /** 订单类型待接单or待付款 */
    public static final int ORDER_TYPE_WAIT_ACCEPT = 1;
    /** 订单类型待咨询 */
    public static final int ORDER_TYPE_CONSULTING = 2;
    /** 订单类型待评价 */
    public static final int ORDER_TYPE_WAIT_EVALUATE = 3;
    /** 订单类型退款 */
    public static final int ORDER_TYPE_REFUND = 4;

    /**
     * True when the stored user type is "1". It only picks the second tab's label; the fragment on
     * that page is ORDER_TYPE_WAIT_ACCEPT either way.
     */
    private boolean mIsMuggle;
    private String tab2Name;

    /**
     * Holds the five pages in type order, so a list position equals both the tab index and the
     * matching ORDER_TYPE_ constant.
     */
    private List<OrderListFragment> mFragmentList = new ArrayList<>();

    /**
     * The index selects the starting page. For example, actionStart(context,
     * ORDER_TYPE_WAIT_EVALUATE) opens on the fourth tab, because page positions match the type
     * constants.
     */
    public static void actionStart(Context context, int index) {
        Intent intent = new Intent(context, OrderManagerActivity.class);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_order_manager;
    }

    @Override
    protected void initView() {
        mTvTopTitle.setText("订单管理");
        mIsMuggle = "1".equals(SharedPrefrencesUtil.instance().getUserType());
        // This must be set before setupViewPager, which passes the label to the adapter as the
        // second page title.
        tab2Name = mIsMuggle ? "待付款" : "待接单";

        setupViewPager(mViewPager);
        // A limit of 5 with five pages keeps every page alive once it is created, instead of
        // destroying the off-screen ones.
        mViewPager.setOffscreenPageLimit(5);
        mTablayout.addTab(mTablayout.newTab().setText("全部"));
        mTablayout.addTab(mTablayout.newTab().setText(tab2Name));
        mTablayout.addTab(mTablayout.newTab().setText("待咨询"));
        mTablayout.addTab(mTablayout.newTab().setText("待评价"));
        mTablayout.addTab(mTablayout.newTab().setText("退款"));
        // Linking the tabs to the pager makes the tab strip follow the adapter, whose getPageTitle
        // supplies the labels that are shown.
        mTablayout.setupWithViewPager(mViewPager);

        switchTab();
    }

    private void switchTab() {
        // Defaults to the first page, ORDER_TYPE_ALL, when the intent carries no index.
        int index = getIntent().getIntExtra("index", 0);
        mViewPager.setCurrentItem(index);
    }

    private void setupViewPager(ViewPager viewPager) {
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        mFragmentList.add(OrderListFragment.newInstance(ORDER_TYPE_ALL));
        mFragmentList.add(OrderListFragment.newInstance(ORDER_TYPE_WAIT_ACCEPT));
        mFragmentList.add(OrderListFragment.newInstance(ORDER_TYPE_CONSULTING));
        mFragmentList.add(OrderListFragment.newInstance(ORDER_TYPE_WAIT_EVALUATE));
        mFragmentList.add(OrderListFragment.newInstance(ORDER_TYPE_REFUND));
        // Each fragment is added together with the title at the same position, which keeps the
        // adapter's two lists in step.
        adapter.addFragment(mFragmentList.get(0), "全部");
        adapter.addFragment(mFragmentList.get(1), tab2Name);
        adapter.addFragment(mFragmentList.get(2), "待咨询");
        adapter.addFragment(mFragmentList.get(3), "待评价");
        adapter.addFragment(mFragmentList.get(4), "退款");
        viewPager.setAdapter(adapter);
    }

    /**
     * Calls refreshData on each of the five fragments, whether or not its page is showing.
     */
    public void refreshAllFragment() {
        for (OrderListFragment fragment : mFragmentList) {
            fragment.refreshData();
        }
    }

    @OnClick({R.id.img_top_back, R.id.ll_customer_service})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.ll_customer_service:
                MyCommonUtils.contactCustomerService(this);
                break;
        }
    }

    /**
     * Keeps fragments and titles in two parallel lists filled by addFragment. Position n maps to
     * the nth fragment and the nth title, and the page count is the size of the fragment list.
     */
    public static class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitles.get(position);
        }
    }
}
