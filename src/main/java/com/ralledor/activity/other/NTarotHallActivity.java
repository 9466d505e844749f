/*
 * Shows a three-page hall of tarot service listings, each page a pull-to-refresh ListView inside a
 * ViewPager, fed by paged POST requests to one service-list endpoint. Each page keeps its own
 * list, adapter, page counter and flags for loading, more-available and pull-down. A pull-down or
 * a new sort order resets the counter and makes the next response replace the list, while
 * scrolling to the footer requests the next page and appends it. The first page loads in loadDatas
 * and the other two load the first time they are selected. The first page's sort order comes from
 * a popup opened by tapping its tab again, and the other two pages send fixed order codes.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.consult.NServiceDetailActivity;
import com.ralledor.adapter.HallOrderAdapter;
import com.ralledor.adapter.HomeTarotRecAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.RecTarotEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ToastMaker;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 塔罗大厅Activity
 */
@ContentView(R.layout.activity_ntarothall)
public class NTarotHallActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;//返回
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;//标题

    @ViewInject(R.id.img_top_right)
    private ImageView imgTopRight;

    @ViewInject(R.id.vp_nhall_content)
    private ViewPager vpHallContent;//内容
    @ViewInject(R.id.llayout_ntarothall1)
    private LinearLayout llayout1;//标签1
    @ViewInject(R.id.tv_ntarothall1)
    private TextView tv1;//排序功能
    @ViewInject(R.id.img_ntarothall1)
    private ImageView img1;//排序功能
    @ViewInject(R.id.tv_ntarothall2)
    private TextView tv2;//标签2
    @ViewInject(R.id.tv_ntarothall3)
    private TextView tv3;//标签3

    /**
     * Tab labels indexed like the pager pages, so changeTabs can recolor tabs[position] directly.
     */
    private TextView[] tabs;//标签组

    /**
     * Page titles returned by getPageTitle, one per page in the same order as viewContainter.
     */
    private List<String> hallTitles = Arrays.asList("价格从低到高", "新晋", "优惠券");

    /**
     * Backing data for the three pages; a pull-down response replaces the list object, so click
     * handlers read the field at click time rather than keeping a reference.
     */
    private List<RecTarotEntity> listAll = new ArrayList<>();
    private List<RecTarotEntity> listNew = new ArrayList<>();
    private List<RecTarotEntity> listQuan = new ArrayList<>();
    /**
     * The more flags start true so the first scroll to the footer may load; they turn false after
     * a page shorter than 15 rows.
     */
    private boolean isAllMore = true;
    /**
     * When set, the next successful response replaces the list instead of appending, and the flag
     * is cleared once a replacement parses.
     */
    private boolean isAllPullDown = false;
    /**
     * Set while a request is in flight so scroll events at the footer do not send a second request
     * for the same page.
     */
    private boolean isAllLoading = false;
    /**
     * Incremented on each refreshAll call; a response whose captured id no longer matches is
     * ignored, so a slower, older request cannot overwrite the results of a newer order or
     * refresh.
     */
    private int allRequestId = 0;
    private boolean isNewMore = true;
    private boolean isNewPullDown = false;
    private boolean isNewLoading = false;
    private boolean isQuanMore = true;
    private boolean isQuanLoading = false;
    private boolean isQuanPullDown = false;
    /**
     * Last page requested for each list; the refresh methods increment before sending, so
     * resetting to 0 makes the next request ask for page 1.
     */
    private int allCurrentPage = 0;
    private int newCurrentPage = 0;
    private int quanCurrentPage = 0;
    private HomeTarotRecAdapter allAdapter;
    private HomeTarotRecAdapter newAdapter;
    private HomeTarotRecAdapter quanAdapter;

    private ListView lvAll;
    private ListView lvNew;
    private ListView lvQuan;

    private PtrClassicFrameLayout allRefresh;
    private PtrClassicFrameLayout newRefresh;
    private PtrClassicFrameLayout quanRefresh;

    /**
     * Index of the last visible ListView row, updated from onScroll and compared with the adapter
     * count when scrolling stops.
     */
    private int allVisibleLastIndex = 0;
    private int newVisibleLastIndex = 0;
    private int quanVisibleLastIndex = 0;
    /**
     * Sent as the limit parameter; the end-of-data checks compare against the literal 15 rather
     * than this field, so both need to change together.
     */
    private int PAGE_NUM = 15;

    /**
     * The three pre-built page views, kept for the pager's lifetime so each list keeps its scroll
     * position and footer while paged away.
     */
    private ArrayList<View> viewContainter = new ArrayList<View>();

    private LinearLayout llayoutLoadingMore;
    private LinearLayout llayoutLoadingMoreNew;
    private LinearLayout llayoutLoadingMoreQuan;

    private View popupView;
    private PopupWindow mPopupWindow;

    /**
     * Index of the selected pager page, updated in onPageSelected; tapping the first tab opens the
     * sort popup only when this is already 0.
     */
    private int oldCurrent = 0;
    private HallOrderAdapter dialogAdapter;

    /**
     * Order code sent by refreshAll; the popup maps its five entries to 1, 4, 5, 6 and 7.
     */
    private int allCurrentOrder = 1;//全部的默认order
    /**
     * One params object shared by all three refresh methods; each call clears it and re-adds its
     * own order, type, limit and page.
     */
    private RequestParams serviceListParams;
    private String type = "1";//塔罗类型
    private String title="塔罗咨询";

    /**
     * Reads the launch extras written by actionStart, which replace the field initializers, then
     * builds the header, footers, adapters and request object before initPopup and initView, which
     * rely on the adapters and footers already existing.
     */
    @Override
    protected void initParams() {
        type = getIntent().getStringExtra("type");
        title = getIntent().getStringExtra("title");
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText(title);
        imgTopRight.setVisibility(View.VISIBLE);
        imgTopRight.setImageResource(R.mipmap.icon_tarot_search);
        tabs = new TextView[]{tv1, tv2, tv3};
        // Each list has its own footer view for the loading-more indicator.
        llayoutLoadingMore = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_loading_more, null);
        llayoutLoadingMoreNew = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_loading_more, null);
        llayoutLoadingMoreQuan = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_loading_more, null);
        // The adapters start on the initial list objects; after a pull-down the new list is handed
        // to them through refreshDatas.
        allAdapter = new HomeTarotRecAdapter(this, listAll);
        newAdapter = new HomeTarotRecAdapter(this, listNew);
        quanAdapter = new HomeTarotRecAdapter(this, listQuan);
        serviceListParams = new RequestParams("http://api.example/index.php/Api/TarotHall/serviceList");
        initPopup();
        initView();
    }

    /**
     * Builds the three pages from the same hall_list layout, wired alike apart from their list,
     * adapter, index field and refresh method, then attaches them to the pager together with the
     * refresh handlers and the page listener.
     */
    private void initView() {
        // One empty view is set as the empty view of all three lists.
        View emptyView = new View(this);
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        //全部
        View allView = LayoutInflater.from(this).inflate(R.layout.hall_list, null);
        lvAll = (ListView) allView.findViewById(R.id.lv_hall_list);
        lvAll.setEmptyView(emptyView);
        allRefresh = (PtrClassicFrameLayout) allView.findViewById(R.id.pcflayout_hall_list_refresh);
        lvAll.setAdapter(allAdapter);
        lvAll.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions at or past the data size belong to the loading footer row, so taps on
                // it are ignored.
                if (position >= listAll.size()) {
                    return;
                }
                RecTarotEntity tarotInfo = listAll.get(position);
                NServiceDetailActivity.actionStart(NTarotHallActivity.this, tarotInfo.getSid(), tarotInfo.getUid(), "0");
            }
        });
        lvAll.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loading is checked only when scrolling stops, so one fling sends at most one
                // request instead of one per scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Equality means the row just after the last data row, the footer when
                    // attached, is on screen: with 15 items and rows 8 to 15 visible, 8 + 8 - 1 =
                    // 15 equals the count. An empty list gives 0 + 0 - 1 = -1, which never
                    // matches.
                    if (allVisibleLastIndex == allAdapter.getCount()) {
                        if (isAllLoading) {
                            return;
                        }
                        if (isAllMore) {
                            refreshAll(allCurrentOrder);
                        } else {
                            ToastMaker.showShortToast("已经没有更多数据");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // firstVisibleItem + visibleItemCount - 1 is the position of the lowest visible
                // row, footer included.
                allVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        //新晋
        View newView = LayoutInflater.from(this).inflate(R.layout.hall_list, null);
        lvNew = (ListView) newView.findViewById(R.id.lv_hall_list);
        lvNew.setEmptyView(emptyView);
        newRefresh = (PtrClassicFrameLayout) newView.findViewById(R.id.pcflayout_hall_list_refresh);
        lvNew.setAdapter(newAdapter);
        lvNew.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (position >= listNew.size()) {
                    return;
                }
                RecTarotEntity tarotInfo = listNew.get(position);
                NServiceDetailActivity.actionStart(NTarotHallActivity.this, tarotInfo.getSid(), tarotInfo.getUid(), "0");
            }
        });
        lvNew.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Same footer check as the first page, with the loading test folded into the
                    // condition.
                    if (newVisibleLastIndex == newAdapter.getCount() && !isNewLoading) {
                        if (isNewMore) {
                            refreshNew();
                        } else {
                            ToastMaker.showShortToast("已经没有更多数据");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                newVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });
        //优惠券
        View quanView = LayoutInflater.from(this).inflate(R.layout.hall_list, null);
        lvQuan = (ListView) quanView.findViewById(R.id.lv_hall_list);
        lvQuan.setEmptyView(emptyView);
        quanRefresh = (PtrClassicFrameLayout) quanView.findViewById(R.id.pcflayout_hall_list_refresh);
        lvQuan.setAdapter(quanAdapter);
        lvQuan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (position >= listQuan.size()) {
                    return;
                }
                RecTarotEntity tarotInfo = listQuan.get(position);
                NServiceDetailActivity.actionStart(NTarotHallActivity.this, tarotInfo.getSid(), tarotInfo.getUid(), "0");
            }
        });
        lvQuan.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (quanVisibleLastIndex == quanAdapter.getCount() && !isQuanLoading) {
                        if (isQuanMore) {
                            refreshQuan();
                        } else {
                            ToastMaker.showShortToast("已经没有更多数据");
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                quanVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // Insertion order defines page indices 0, 1 and 2, which must match tabs, hallTitles and
        // the cases in onPageSelected.
        viewContainter.add(allView);
        viewContainter.add(newView);
        viewContainter.add(quanView);
        vpHallContent.setAdapter(new HallPagerAdapter());
        // setRefresh uses the three refresh layouts found above, so it runs after the pages are
        // inflated.
        setRefresh();
        setViewPagerListener();
    }

    private void setViewPagerListener() {
        vpHallContent.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Tab colors follow the page whether it changed by swipe or by a tab tap through
                // setCurrentItem.
                changeTabs(position);
                switch (position) {
                    case 0:
                        // Each page loads lazily: its first request goes out only when it is
                        // selected with an empty list, with the loading dialog shown until the
                        // response dismisses it.
                        if (listAll.size() == 0) {
                            dialogLoading.show();
                            refreshAll(allCurrentOrder);
                        }
                        oldCurrent = 0;
                        break;
                    case 1:
                        if (listNew.size() == 0) {
                            dialogLoading.show();
                            refreshNew();
                        }
                        oldCurrent = 1;
                        break;
                    case 2:
                        if (listQuan.size() == 0) {
                            dialogLoading.show();
                            refreshQuan();
                        }
                        oldCurrent = 2;
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Resets every tab to gray and then whitens the selected one, so exactly one tab is
     * highlighted; the first tab's arrow turns purple only while page 0 is selected.
     */
    private void changeTabs(int position) {
        if (position == 0) {
            img1.setImageResource(R.mipmap.arrow_down_purple);
        } else {
            img1.setImageResource(R.mipmap.arrow_down_black);
        }
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(ContextCompat.getColor(this, R.color.GrayDeep01));
        }
        tabs[position].setTextColor(ContextCompat.getColor(this, R.color.white));
    }

    /**
     * Builds the full-screen sort popup once; its five labels map by position to order codes, and
     * picking one reloads the first page from page 1 with the new order.
     */
    private void initPopup() {
        popupView = getLayoutInflater().inflate(R.layout.dialog_select_order, null);
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        //设置window外可触碰
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // PopupWindow needs a background drawable for outside-touch dismissal to take effect; an
        // empty BitmapDrawable fills that role without drawing anything.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        ListView lvOrders = (ListView) popupView.findViewById(R.id.lv_dialog_order);
        final List<String> orders = new ArrayList<>();
        orders.add("综合");
        orders.add("销量优先");
        orders.add("好评优先");
        orders.add("价格从低到高");
        orders.add("价格从高到底");
        dialogAdapter = new HallOrderAdapter(this, orders);
        lvOrders.setAdapter(dialogAdapter);
        lvOrders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Marks the chosen row in the adapter and invalidates the list so the highlight
                // moves, then shows the chosen label on the first tab.
                dialogAdapter.setSelectItem(position);
                dialogAdapter.notifyDataSetInvalidated();
                tv1.setText(orders.get(position));
                switch (position) {
                    case 0:
                        allCurrentOrder = 1;
                        break;
                    case 1:
                        allCurrentOrder = 4;
                        break;
                    case 2:
                        allCurrentOrder = 5;
                        break;
                    case 3:
                        allCurrentOrder = 6;
                        break;
                    case 4:
                        allCurrentOrder = 7;
                        break;
                }
                // Resetting the page and setting the pull-down flag makes the response replace the
                // list: refreshAll bumps the page to 1, and rows in the new order are not appended
                // after rows in the old one.
                allCurrentPage = 0;
                isAllPullDown = true;
                refreshAll(allCurrentOrder);
                mPopupWindow.dismiss();
            }
        });
    }

    //显示PopWindow
    private void showPopWindow() {
        if (!(mPopupWindow instanceof PopupWindow)) {
            mPopupWindow.showAsDropDown(tv1);
        } else {
            VdsAgent.showAsDropDown(mPopupWindow, tv1);
        }
    }

    /**
     * Installs the same pull-to-refresh behaviour on each page: after a 2000 ms delay the page
     * counter is reset and the pull-down flag set, so the next response replaces that page's list.
     */
    private void setRefresh() {
        allRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // checkContentCanBePulledDown allows the pull only when the list cannot scroll
                // further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isAllPullDown = true;
                        allCurrentPage = 0;
                        refreshAll(allCurrentOrder);
                        // The header closes right after the request is sent, not when its response
                        // arrives.
                        allRefresh.refreshComplete();
                    }
                }, 2000);
            }
        });

        newRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isNewPullDown = true;
                        newCurrentPage = 0;
                        refreshNew();
                        newRefresh.refreshComplete();
                    }
                }, 2000);
            }
        });

        quanRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isQuanPullDown = true;
                        quanCurrentPage = 0;
                        refreshQuan();
                        quanRefresh.refreshComplete();
                    }
                }, 2000);
            }
        });
    }

    /**
     * Only the first page is loaded here; the other two wait for onPageSelected, and the empty
     * check avoids reloading a page that already has rows.
     */
    @Override
    protected void loadDatas() {
        if (listAll.size() == 0) {
            dialogLoading.show();
            refreshAll(allCurrentOrder);
        }
    }

    /**
     * Requests the next page of the first list with the given order and either replaces or appends
     * the result, depending on isAllPullDown. Example: after a pull-down allCurrentPage goes from
     * 0 to 1 and page 1 replaces the list; a later scroll to the footer sends page 2 and appends
     * it.
     */
    private void refreshAll(final int order) {
        allCurrentPage = allCurrentPage + 1;
        serviceListParams.clearParams();
        serviceListParams.addParameter("order", order);
        serviceListParams.addParameter("type", type);
        serviceListParams.addParameter("limit", PAGE_NUM);
        serviceListParams.addParameter("page", allCurrentPage);
        isAllLoading = true;
        // Captures this call's id so the callbacks can tell whether a newer refreshAll has been
        // issued since.
        final int requestId = ++allRequestId;
        RequestUtil.requestPost(serviceListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A stale response is dropped without touching the list, flags or loading dialog;
                // the newest request handles those.
                if (requestId != allRequestId) {
                    return;
                }
                // A null result from parseErrCode leaves the list unchanged; only the loading flag
                // and dialog are reset below.
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    if (isAllPullDown) {
                        List<RecTarotEntity> replacement = JSON.parseArray(datas, RecTarotEntity.class);
                        // If parsing yields null, the old list stays and the pull-down flag
                        // remains set, so the next response still replaces.
                        if (replacement != null) {
                            listAll = replacement;
                            allAdapter.refreshDatas(listAll);
                            // Scrolls back to the top because the replaced rows start again from
                            // page 1.
                            lvAll.setSelection(0);
                            isAllPullDown = false;
                            // The result of showMore becomes the more flag, with a full first page
                            // of 15 or more rows passed as its condition.
                            isAllMore = UIUtils.showMore(lvAll, llayoutLoadingMore, listAll.size() >= 15);
                        }
                    } else {
                        List<RecTarotEntity> temp = JSON.parseArray(datas, RecTarotEntity.class);
                        // A short page marks the end and drops the footer; a full page, or a null
                        // parse, keeps or re-adds it so the next scroll can load. Example: 15 rows
                        // keep loading on; 7 rows stop it.
                        if (temp != null && temp.size() < 15) {
                            isAllMore = false;
                            lvAll.removeFooterView(llayoutLoadingMore);
                        } else {
                            isAllMore = true;
                            // The footer count check keeps the footer from being added twice.
                            if (lvAll.getFooterViewsCount() <= 0) {
                                lvAll.addFooterView(llayoutLoadingMore);
                            }
                        }
                        if (temp != null) {
                            listAll.addAll(temp);
                        }
                        allAdapter.refreshDatas(listAll);
                    }
                }
                isAllLoading = false;
                dialogLoading.dismiss();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the flag only for the newest request, so an older call finishing late
                // cannot unblock loading while a newer one is still running.
                if (requestId == allRequestId) {
                    isAllLoading = false;
                }
            }
        });
    }

    /**
     * Same flow as refreshAll for the second page, always with order code 2, without request-id
     * tracking and without scrolling back to the top after a replacing response; onFinished clears
     * isNewLoading unconditionally.
     */
    private void refreshNew() {

        newCurrentPage = newCurrentPage + 1;
        serviceListParams.clearParams();
        serviceListParams.addParameter("type", type);
        serviceListParams.addParameter("order", 2);
        serviceListParams.addParameter("limit", PAGE_NUM);
        serviceListParams.addParameter("page", newCurrentPage);
        isNewLoading = true;
        RequestUtil.requestPost(serviceListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    if (isNewPullDown) {
                        List<RecTarotEntity> replacement = JSON.parseArray(datas, RecTarotEntity.class);
                        if (replacement != null) {
                            listNew = replacement;
                            newAdapter.refreshDatas(listNew);
                            isNewPullDown = false;
                            isNewMore = UIUtils.showMore(lvNew, llayoutLoadingMoreNew, listNew.size() >= 15);
                        }
                    } else {
                        List<RecTarotEntity> temp = JSON.parseArray(datas, RecTarotEntity.class);
                        if (temp != null && temp.size() < 15) {
                            isNewMore = false;
                            lvNew.removeFooterView(llayoutLoadingMoreNew);
                        } else {
                            isNewMore = true;
                            if (lvNew.getFooterViewsCount() <= 0) {
                                lvNew.addFooterView(llayoutLoadingMoreNew);
                            }
                        }
                        if (temp != null) {
                            listNew.addAll(temp);
                        }
                        newAdapter.refreshDatas(listNew);
                    }
                }
                dialogLoading.dismiss();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                isNewLoading = false;
            }
        });
    }

    /**
     * Same flow as refreshNew for the third page, with order code 3 and its own page counter,
     * flags, footer and adapter.
     */
    private void refreshQuan() {

        quanCurrentPage = quanCurrentPage + 1;
        serviceListParams.clearParams();
        serviceListParams.addParameter("type", type);
        serviceListParams.addParameter("order", 3);
        serviceListParams.addParameter("limit", PAGE_NUM);
        serviceListParams.addParameter("page", quanCurrentPage);
        isQuanLoading = true;
        RequestUtil.requestPost(serviceListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    if (isQuanPullDown) {
                        List<RecTarotEntity> replacement = JSON.parseArray(datas, RecTarotEntity.class);
                        if (replacement != null) {
                            listQuan = replacement;
                            quanAdapter.refreshDatas(listQuan);
                            isQuanPullDown = false;
                            isQuanMore = UIUtils.showMore(lvQuan, llayoutLoadingMoreQuan, listQuan.size() >= 15);
                        }
                    } else {
                        List<RecTarotEntity> temp = JSON.parseArray(datas, RecTarotEntity.class);
                        if (temp != null && temp.size() < 15) {
                            isQuanMore = false;
                            lvQuan.removeFooterView(llayoutLoadingMoreQuan);
                        } else {
                            isQuanMore = true;
                            if (lvQuan.getFooterViewsCount() <= 0) {
                                lvQuan.addFooterView(llayoutLoadingMoreQuan);
                            }
                        }
                        if (temp != null) {
                            listQuan.addAll(temp);
                        }
                        quanAdapter.refreshDatas(listQuan);
                    }
                }
                dialogLoading.dismiss();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                isQuanLoading = false;
            }
        });
    }

    /**
     * Serves the three pre-built views: instantiateItem adds the cached view to the pager and
     * returns the view itself as the page key, which is why isViewFromObject is an identity check,
     * and destroyItem only detaches it so it can be added again later.
     */
    private class HallPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewContainter.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewContainter.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewContainter.get(position));
            return viewContainter.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // hallTitles has one entry per page, so positions 0 to 2 map directly.
            return hallTitles.get(position);
        }
    }

    /**
     * Routes header and tab clicks; tapping the first tab while page 0 is already selected opens
     * the sort popup, otherwise it only switches pages.
     */
    @Event({R.id.img_top_back, R.id.llayout_ntarothall1, R.id.tv_ntarothall2, 2131624410, R.id.img_top_right, R.id.tv_ntarothall3})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.llayout_ntarothall1:
                if (oldCurrent == 0) {
                    showPopWindow();
                }
                // setCurrentItem fires onPageSelected only when the page actually changes, which
                // then recolors the tabs and loads an empty list.
                vpHallContent.setCurrentItem(0);
                break;
            case R.id.tv_ntarothall2:
                vpHallContent.setCurrentItem(1);
                break;
            case R.id.tv_ntarothall3:
                vpHallContent.setCurrentItem(2);
                break;
            case R.id.img_top_right:
                SearchTarotActivity.actionStart(this);
                break;
        }
    }

    /**
     * Launches the hall with the service type, sent as the type parameter of each list request,
     * and the header title.
     */
    public static void actionStart(Context context, String type,String titleName) {
        Intent intent = new Intent(context, NTarotHallActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title",titleName);
        context.startActivity(intent);
    }
}
