/*
 * Shows a four-tab hall of tarot-reader listings. Each tab is a ListView inside a pull-to-refresh
 * frame, and a ViewPager with an indicator pages between the tabs. All four tabs post to one
 * endpoint through a single shared RequestParams and differ only in the "order" value 1 to 4 and
 * in their own page counter. Each tab keeps its own list, adapter, footer view and three flags for
 * more, pull-down and loading. Data loads on first show, on selecting an empty tab, on scrolling
 * to the footer while more pages remain, and on pull-down, which refetches page 1 and replaces the
 * list instead of appending.
 */
package com.ralledor.fragment;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.SearchTarotActivity;
import com.ralledor.activity.other.TarotHomeActivity;
import com.ralledor.adapter.TarotHallAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.TarotHallEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ToastMaker;
import com.ralledor.view.ViewPagerIndicator;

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

@ContentView(R.layout.frag_tarot_hall)
public class TarotHallFragment extends BaseFragment {

    @ViewInject(R.id.vp_indicator_hall)
    private ViewPagerIndicator vpIndicatorHall;

    @ViewInject(R.id.vp_hall_content)
    private ViewPager vpHallContent;

    @ViewInject(R.id.flayout_hall_search)
    private FrameLayout flayoutSearch;

    /**
     * Tab order here matches the page order in viewContainter, the switch cases 0 to 3, and the
     * order values 1 to 4 sent by the refresh methods.
     */
    private List<String> hallTitles = Arrays.asList("综合", "新晋", "热门", "可用优惠券");

    /**
     * One list view per tab, each taken from its own inflated hall_list page.
     */
    private ListView lvSynthesize;
    private ListView lvNewTarot;
    private ListView lvHot;
    private ListView lvCoupon;

    /**
     * Each adapter starts on the matching backing list. After a pull-down the list field is
     * replaced, and the adapter is handed the new list through refreshDatas.
     */
    private TarotHallAdapter synthesizeAdapter;
    private TarotHallAdapter newTarotAdapter;
    private TarotHallAdapter hotAdapter;
    private TarotHallAdapter couponAdapter;

    /**
     * Pull-to-refresh frames wrapping each list. Their handlers start a page-1 reload.
     */
    private PtrClassicFrameLayout synthesizeRefresh;
    private PtrClassicFrameLayout newTarotRefresh;
    private PtrClassicFrameLayout hotRefresh;
    private PtrClassicFrameLayout couponRefresh;

    /**
     * Footer rows shown under a list while more pages are expected. Each list has its own footer,
     * because one view cannot sit in two lists.
     */
    private LinearLayout llayoutLoadingMore;
    private LinearLayout llayoutLoadingMoreNewTarot;
    private LinearLayout llayoutLoadingMoreHot;
    private LinearLayout llayoutLoadingMoreCoupon;

    /**
     * Shared by every tab. Each refresh method clears it and adds its own order, limit and page
     * before posting.
     */
    private RequestParams getTarotListParams;

    /**
     * Backing lists for the four tabs. Scroll loads append to them, and pull-down loads swap them
     * for a freshly parsed list.
     */
    private List<TarotHallEntity> synthesizeList = new ArrayList<>();
    private List<TarotHallEntity> newTarotList = new ArrayList<>();
    private List<TarotHallEntity> hotList = new ArrayList<>();
    private List<TarotHallEntity> couponList = new ArrayList<>();

    /**
     * More stays true until a page returns fewer than PAGE_NUM items. PullDown is set just before
     * a pull-down reload so the callback replaces the list instead of appending. Loading is set
     * while a request is in flight so scrolling does not start a second one.
     */
    private boolean isSynthesizeMore = true;
    private boolean isSynthesizePullDown = false;
    private boolean isSynthesizeLoading = false;

    private boolean isNewTarotMore = true;
    private boolean isNewTarotPullDown = false;
    private boolean isNewTarotLoading = false;

    private boolean isHotMore = true;
    private boolean isHotLoading = false;
    private boolean isHotPullDown = false;

    private boolean isCouponMore = true;
    private boolean isCouponLoading = false;
    private boolean isCouponPullDown = false;


    /**
     * Each refresh method increments its counter before sending, so 0 means the next request asks
     * for page 1. Pull-down resets the counter to 0 for that reason.
     */
    private int synthsizeCurrentPage = 0;
    private int newTarotCurrentPage = 0;
    private int hotCurrentPage = 0;
    private int couponCurrentPage = 0;

    /**
     * Index of the last visible row, including footer rows, kept by onScroll. For example, first
     * visible 5 with 10 rows shown gives 14.
     */
    private int synthsizeVisibleLastIndex = 0;
    private int newTarotVisibleLastIndex = 0;
    private int hotVisibleLastIndex = 0;
    private int couponVisibleLastIndex = 0;

    /**
     * Sent as "limit" and also used as the full-page test. A page of 15 keeps the more flag on,
     * while 14 or fewer ends paging for that tab.
     */
    private int PAGE_NUM = 15;

    /**
     * Builds the footers, the shared request and the four adapters, then calls initView. That call
     * must come last because initView attaches these adapters to the list views.
     */
    @Override
    protected void initParams() {
        // Each list's footer is inflated once with no parent. The refresh methods add and remove it
        // as the more flags change.
        llayoutLoadingMore = (LinearLayout) getActivity().getLayoutInflater()
                .inflate(R.layout.listview_loading_more, null);
        llayoutLoadingMoreNewTarot = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.listview_loading_more, null);
        llayoutLoadingMoreHot = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.listview_loading_more, null);
        llayoutLoadingMoreCoupon = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.listview_loading_more, null);

        // A single request object serves all four tabs. Only its parameters change between calls.
        getTarotListParams = new RequestParams("http://app.tarot-service.example/index.php/Api/TarotHall/newTarotList");
        // Adapters are bound to the initially empty lists, so each tab shows nothing until its
        // first page arrives.
        synthesizeAdapter = new TarotHallAdapter(getActivity(), synthesizeList);
        newTarotAdapter = new TarotHallAdapter(getActivity(), newTarotList);
        hotAdapter = new TarotHallAdapter(getActivity(), hotList);
        couponAdapter = new TarotHallAdapter(getActivity(), couponList);

        // Runs after the adapters exist, since initView sets them on the lists and wires scroll
        // loading against their counts.
        initView();
    }


    /**
     * Page roots in tab order. HallPagerAdapter hands them out by position and never creates new
     * ones.
     */
    ArrayList<View> viewContainter = new ArrayList<>();


    /**
     * Inflates four identical hall_list pages and wires each one the same way: adapter, item
     * click, bottom-of-list paging and pull-to-refresh. It then attaches the pages to the pager
     * and the indicator.
     */
    private void initView() {
        // One blank view, filling its parent, is given to all four lists as their empty view.
        View emptyView = new View(getActivity());
        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        vpIndicatorHall.setTabItemTitles(hallTitles);

        // Inflated without a parent. HallPagerAdapter adds the view to the pager when the page is
        // instantiated.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.hall_list, null);
        lvSynthesize = (ListView) view1.findViewById(R.id.lv_hall_list);
        lvSynthesize.setEmptyView(emptyView);
        synthesizeRefresh = (PtrClassicFrameLayout) view1.findViewById(R.id.pcflayout_hall_list_refresh);
        lvSynthesize.setAdapter(synthesizeAdapter);
        lvSynthesize.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the analytics agent before the click is handled.
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Positions at or past the list size belong to the footer row. With 15 items, the
                // footer sits at position 15 and is ignored.
                if (position >= synthesizeList.size()) {
                    return;
                }
                TarotHallEntity tarotInfo = synthesizeList.get(position);
                // Opens the chosen reader's home page, identified by the entity's uid.
                TarotHomeActivity.actionStart(getActivity(), tarotInfo.getUid());
            }
        });
        lvSynthesize.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Loads the next page only when scrolling stops with the last visible index equal
                // to the item count and no request running. The index equals the count only when
                // the row after the last item, the footer, is on screen: with 15 items the footer
                // is row 15.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && synthsizeVisibleLastIndex == synthesizeAdapter.getCount() && !isSynthesizeLoading) {
                    if (isSynthesizeMore) {
                        refreshSynthesize();
                    } else {
                        // Shown when the bottom is reached after a short page has ended paging for
                        // this tab.
                        ToastMaker.showShortToast("已经没有更多数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Stored for onScrollStateChanged, which only receives the scroll state and not
                // the visible range.
                synthsizeVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // Second tab, wired exactly like the first but with its own list, flags, counter and
        // footer.
        View view2 = LayoutInflater.from(getActivity()).inflate(R.layout.hall_list, null);
        lvNewTarot = (ListView) view2.findViewById(R.id.lv_hall_list);
        lvNewTarot.setEmptyView(emptyView);
        newTarotRefresh = (PtrClassicFrameLayout) view2.findViewById(R.id.pcflayout_hall_list_refresh);
        lvNewTarot.setAdapter(newTarotAdapter);
        lvNewTarot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Footer rows have no entity, so positions past the list size are skipped.
                if (position >= newTarotList.size()) {
                    return;
                }
                TarotHallEntity tarotInfo = newTarotList.get(position);
                TarotHomeActivity.actionStart(getActivity(), tarotInfo.getUid());
            }
        });
        lvNewTarot.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Same bottom-of-list test as the first tab, using this tab's adapter count and
                // loading flag.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && newTarotVisibleLastIndex == newTarotAdapter.getCount() && !isNewTarotLoading) {
                    if (isNewTarotMore) {
                        refreshNewTarot();
                    } else {
                        ToastMaker.showShortToast("已经没有更多数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                newTarotVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // Third tab, wired the same way with the hot fields.
        View view3 = LayoutInflater.from(getActivity()).inflate(R.layout.hall_list, null);
        lvHot = (ListView) view3.findViewById(R.id.lv_hall_list);
        lvHot.setEmptyView(emptyView);
        hotRefresh = (PtrClassicFrameLayout) view3.findViewById(R.id.pcflayout_hall_list_refresh);
        lvHot.setAdapter(hotAdapter);
        lvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (position >= hotList.size()) {
                    return;
                }
                TarotHallEntity tarotInfo = hotList.get(position);
                TarotHomeActivity.actionStart(getActivity(), tarotInfo.getUid());
            }
        });
        // Pages the third tab on reaching its footer, as the first tab does.
        lvHot.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hotVisibleLastIndex == hotAdapter.getCount() && !isHotLoading) {
                    if (isHotMore) {
                        refreshHot();
                    } else {
                        ToastMaker.showShortToast("已经没有更多数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                hotVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // Fourth tab, wired the same way with the coupon fields.
        View view4 = LayoutInflater.from(getActivity()).inflate(R.layout.hall_list, null);
        lvCoupon = (ListView) view4.findViewById(R.id.lv_hall_list);
        lvCoupon.setEmptyView(emptyView);
        couponRefresh = (PtrClassicFrameLayout) view4.findViewById(R.id.pcflayout_hall_list_refresh);
        lvCoupon.setAdapter(couponAdapter);
        lvCoupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                if (position >= couponList.size()) {
                    return;
                }
                TarotHallEntity tarotInfo = couponList.get(position);
                TarotHomeActivity.actionStart(getActivity(), tarotInfo.getUid());
            }
        });
        // Pages the fourth tab on reaching its footer, as the first tab does.
        lvCoupon.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && couponVisibleLastIndex == couponAdapter.getCount() && !isCouponLoading) {
                    if (isCouponMore) {
                        refreshCoupon();
                    } else {
                        ToastMaker.showShortToast("已经没有更多数据");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                couponVisibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        // Added in tab order so pager position n shows hallTitles entry n.
        viewContainter.add(view1);
        viewContainter.add(view2);
        viewContainter.add(view3);
        viewContainter.add(view4);

        vpHallContent.setAdapter(new HallPagerAdapter());
        // A limit of 4 covers all other pages of the four, so the pager keeps every page attached
        // and destroyItem is not reached during normal swiping.
        vpHallContent.setOffscreenPageLimit(4);
        vpIndicatorHall.setViewPager(vpHallContent, 0); //需要保证viewpager的adapter已经设置，方可设置indicator

        // checkCanDoRefresh lets a pull start only when the list is scrolled to its top.
        // onRefreshBegin waits two seconds on the frame's handler before reloading.
        synthesizeRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The flag makes the callback replace the list with the fresh page instead
                        // of appending to it.
                        isSynthesizePullDown = true;
                        // Reset to 0 so the increment in refreshSynthesize requests page 1.
                        synthsizeCurrentPage = 0;
                        refreshSynthesize();
                        // Called right after the request is sent, so the refresh header closes
                        // before the reply arrives.
                        synthesizeRefresh.refreshComplete();
                    }
                }, 2000);
            }
        });


        // Same pull-down handling for the second tab: flag set, counter reset, page 1 requested.
        newTarotRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isNewTarotPullDown = true;
                        newTarotCurrentPage = 0;
                        refreshNewTarot();
                        newTarotRefresh.refreshComplete();
                    }
                }, 2000);
            }
        });


        // Same pull-down handling for the third tab.
        hotRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isHotPullDown = true;
                        hotCurrentPage = 0;
                        refreshHot();
                        hotRefresh.refreshComplete();
                    }
                }, 2000);
            }
        });


        // Same pull-down handling for the fourth tab.
        couponRefresh.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                frame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isCouponPullDown = true;
                        couponCurrentPage = 0;
                        refreshCoupon();
                        couponRefresh.refreshComplete();
                    }
                }, 2000);
            }
        });

        // Attached last, after the indicator has been bound to the pager.
        setViewPagerListener();
    }

    /**
     * 为ViewPager添加监听器以便于切换到某个Tab页面时可以刷新数据
     */
    private void setViewPagerListener() {
        // Only onPageSelected acts. The other two callbacks are required by the interface and left
        // empty.
        vpIndicatorHall.setPageChangeListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions follow the tab order, and each case loads its tab's first page only
                // while its list is still empty. Tabs that already have data keep it when
                // revisited.
                switch (position) {
                    case 0:
                        if (synthesizeList.size() == 0) {
                            // The dialog is dismissed at the end of the tab's success callback.
                            dialogLoading.show();
                            refreshSynthesize();
                        }
                        break;
                    case 1:
                        if (newTarotList.size() == 0) {
                            dialogLoading.show();
                            refreshNewTarot();
                        }
                        break;
                    case 2:
                        if (hotList.size() == 0) {
                            dialogLoading.show();
                            refreshHot();
                        }
                        break;
                    case 3:
                        if (couponList.size() == 0) {
                            dialogLoading.show();
                            refreshCoupon();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Loads only the first tab, which is shown first. The empty check turns repeat calls into
     * no-ops once data has arrived, and other tabs load on selection.
     */
    @Override
    protected void loadDatas() {
        if (synthesizeList.size() == 0) {
            dialogLoading.show();
            refreshSynthesize();
        }
    }

    /**
     * Bound to the search frame by the event annotation, which is why the method can stay private.
     */
    @Event(value = {R.id.flayout_hall_search})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.flayout_hall_search:
                SearchTarotActivity.actionStart(getActivity());
                break;
        }
    }

    /**
     * Requests the next page of the first tab with order 1. It appends the result, or replaces the
     * list when a pull-down started the call, and updates the more flag and footer from the page
     * size.
     */
    private void refreshSynthesize() {
        // Incremented before sending, so the counter names the page now being requested.
        synthsizeCurrentPage++;
        // Clearing is required because the same params object last held another tab's order and
        // page.
        getTarotListParams.clearParams();
        getTarotListParams.addParameter("order", 1);
        getTarotListParams.addParameter("limit", PAGE_NUM);
        getTarotListParams.addParameter("page", synthsizeCurrentPage);
        // Blocks further scroll-triggered loads until onFinished clears it.
        isSynthesizeLoading = true;
        RequestUtil.requestPost(getTarotListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A null result leaves the list, flags and footer untouched. Only the loading
                // dialog is dismissed.
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    if (isSynthesizePullDown) {
                        // The pull-down path takes the parsed page as the whole list, because page
                        // 1 was refetched.
                        List<TarotHallEntity> fresh = JSON.parseArray(datas, TarotHallEntity.class);
                        if (fresh != null) {
                            // Replacing the field means item clicks read from the new list too.
                            // The adapter gets the same list in the next line.
                            synthesizeList = fresh;
                            synthesizeAdapter.refreshDatas(synthesizeList);
                            // The footer is shown or hidden from whether this first page was full,
                            // and the returned value becomes the more flag.
                            isSynthesizeMore = UIUtils.showMore(lvSynthesize, llayoutLoadingMore, fresh.size() >= PAGE_NUM);
                            // Cleared only after a successful parse, so a failed parse leaves the
                            // next reply still treated as a pull-down.
                            isSynthesizePullDown = false;
                        }
                    } else {
                        List<TarotHallEntity> temp = JSON.parseArray(datas, TarotHallEntity.class);
                        // A null parse or a short page ends paging. For example, 9 items against
                        // PAGE_NUM 15 sets more to false and drops the footer.
                        if (temp == null || temp.size() < PAGE_NUM) {
                            isSynthesizeMore = false;
                            lvSynthesize.removeFooterView(llayoutLoadingMore);
                        } else {
                            isSynthesizeMore = true;
                            // Added only when absent, so a second full page does not stack another
                            // footer.
                            if (lvSynthesize.getFooterViewsCount() <= 0) {
                                lvSynthesize.addFooterView(llayoutLoadingMore);
                            }
                        }
                        if (temp != null) {
                            // Appends after existing items, so positions already on screen keep
                            // their entities.
                            synthesizeList.addAll(temp);
                        }
                        synthesizeAdapter.refreshDatas(synthesizeList);
                    }
                }
                dialogLoading.dismiss();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Frees the tab for the next scroll load once the request has finished.
                isSynthesizeLoading = false;
            }
        });
    }

    /**
     * Second tab's loader, the same flow as refreshSynthesize with order 2 and the new-tarot
     * fields.
     */
    private void refreshNewTarot() {
        newTarotCurrentPage++;
        // Clears the shared params so none of the previous tab's order or page remain.
        getTarotListParams.clearParams();
        getTarotListParams.addParameter("order", 2);
        getTarotListParams.addParameter("limit", PAGE_NUM);
        getTarotListParams.addParameter("page", newTarotCurrentPage);
        isNewTarotLoading = true;
        RequestUtil.requestPost(getTarotListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                // Null data changes nothing but the dialog.
                if (datas != null) {
                    if (isNewTarotPullDown) {
                        List<TarotHallEntity> fresh = JSON.parseArray(datas, TarotHallEntity.class);
                        if (fresh != null) {
                            // Pull-down reply replaces the list, and the adapter and item clicks
                            // both use the new one.
                            newTarotList = fresh;
                            newTarotAdapter.refreshDatas(newTarotList);
                            isNewTarotMore = UIUtils.showMore(lvNewTarot, llayoutLoadingMoreNewTarot, fresh.size() >= PAGE_NUM);
                            isNewTarotPullDown = false;
                        }
                    } else {
                        List<TarotHallEntity> temp = JSON.parseArray(datas, TarotHallEntity.class);
                        // Short or unparsable page: no more pages, and the footer comes off.
                        if (temp == null || temp.size() < PAGE_NUM) {
                            isNewTarotMore = false;
                            lvNewTarot.removeFooterView(llayoutLoadingMoreNewTarot);
                        } else {
                            isNewTarotMore = true;
                            // Footer added only if the list has none yet.
                            if (lvNewTarot.getFooterViewsCount() <= 0) {
                                lvNewTarot.addFooterView(llayoutLoadingMoreNewTarot);
                            }
                        }
                        if (temp != null) {
                            newTarotList.addAll(temp);
                        }
                        newTarotAdapter.refreshDatas(newTarotList);
                    }
                }
                dialogLoading.dismiss();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Allows the next bottom-of-list load for this tab.
                isNewTarotLoading = false;
            }
        });
    }

    /**
     * Third tab's loader, the same flow with order 3 and the hot fields.
     */
    private void refreshHot() {
        hotCurrentPage++;
        getTarotListParams.clearParams();
        getTarotListParams.addParameter("order", 3);
        getTarotListParams.addParameter("limit", PAGE_NUM);
        getTarotListParams.addParameter("page", hotCurrentPage);
        isHotLoading = true;
        RequestUtil.requestPost(getTarotListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    // Pull-down reply replaces the list. Otherwise the page is appended below.
                    if (isHotPullDown) {
                        List<TarotHallEntity> fresh = JSON.parseArray(datas, TarotHallEntity.class);
                        if (fresh != null) {
                            hotList = fresh;
                            hotAdapter.refreshDatas(hotList);
                            isHotMore = UIUtils.showMore(lvHot, llayoutLoadingMoreHot, fresh.size() >= PAGE_NUM);
                            isHotPullDown = false;
                        }
                    } else {
                        List<TarotHallEntity> temp = JSON.parseArray(datas, TarotHallEntity.class);
                        // Fewer than PAGE_NUM items ends paging for this tab.
                        if (temp == null || temp.size() < PAGE_NUM) {
                            isHotMore = false;
                            lvHot.removeFooterView(llayoutLoadingMoreHot);
                        } else {
                            isHotMore = true;
                            // Guards against adding a second footer.
                            if (lvHot.getFooterViewsCount() <= 0) {
                                lvHot.addFooterView(llayoutLoadingMoreHot);
                            }
                        }
                        if (temp != null) {
                            hotList.addAll(temp);
                        }
                        hotAdapter.refreshDatas(hotList);
                    }
                }
                dialogLoading.dismiss();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Clears the in-flight mark for the third tab.
                isHotLoading = false;
            }
        });
    }

    /**
     * Fourth tab's loader, the same flow with order 4 and the coupon fields.
     */
    private void refreshCoupon() {
        couponCurrentPage++;
        getTarotListParams.clearParams();
        getTarotListParams.addParameter("order", 4);
        getTarotListParams.addParameter("limit", PAGE_NUM);
        getTarotListParams.addParameter("page", couponCurrentPage);
        isCouponLoading = true;
        RequestUtil.requestPost(getTarotListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    // Pull-down reply replaces the list, and showMore sets the footer and more
                    // flag from its size.
                    if (isCouponPullDown) {
                        List<TarotHallEntity> fresh = JSON.parseArray(datas, TarotHallEntity.class);
                        if (fresh != null) {
                            couponList = fresh;
                            couponAdapter.refreshDatas(couponList);
                            isCouponMore = UIUtils.showMore(lvCoupon, llayoutLoadingMoreCoupon, fresh.size() >= PAGE_NUM);
                            isCouponPullDown = false;
                        }
                    } else {

                        List<TarotHallEntity> temp = JSON.parseArray(datas, TarotHallEntity.class);
                        // A short or null page stops further scroll loading for this tab.
                        if (temp == null || temp.size() < PAGE_NUM) {
                            isCouponMore = false;
                            lvCoupon.removeFooterView(llayoutLoadingMoreCoupon);
                        } else {
                            isCouponMore = true;
                            // The footer is added only when none is present.
                            if (lvCoupon.getFooterViewsCount() <= 0) {
                                lvCoupon.addFooterView(llayoutLoadingMoreCoupon);
                            }
                        }
                        if (temp != null) {
                            couponList.addAll(temp);
                        }
                        couponAdapter.refreshDatas(couponList);
                    }
                }
                dialogLoading.dismiss();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Lets the coupon tab request its next page.
                isCouponLoading = false;
            }
        });
    }

    /**
     * 大厅页面适配器
     */
    private class HallPagerAdapter extends PagerAdapter {


        /**
         * Always the four prebuilt pages.
         */
        @Override
        public int getCount() {
            return viewContainter.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the prebuilt view but keeps it in viewContainter for reuse.
            container.removeView(viewContainter.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Returns the view itself as the page key, which is why isViewFromObject compares by
            // identity.
            container.addView(viewContainter.get(position));
            return viewContainter.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // The default keeps every page at its position, which fits a fixed set of views.
            return super.getItemPosition(object);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from the same list the indicator uses, so both show matching labels.
            return hallTitles.get(position);
        }
    }
}
