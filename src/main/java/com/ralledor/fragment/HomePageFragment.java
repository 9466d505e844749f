/*
 * Builds the home screen of the app: a banner pager, a row of web tools, tabbed recommendation
 * pages, consult topics, a question pager, an article list and, for most users, a daily sign-in
 * entry. onCreateView binds the views, initView gives each section an empty list and its adapter,
 * and loadDatas sends one request per section whose callbacks refill those lists in place and
 * notify the adapters. Pull-to-refresh calls loadDatas again, while only the first load shows the
 * loading dialog and may check for a newcomer gift. A shared listener lets the sign-in dialog swap
 * itself for a points or coupon award dialog.
 */
package com.ralledor.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.collection.GrowingIO;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.article.ArticleListActivity;
import com.ralledor.activity.consult.ConsultSubjectListActivity;
import com.ralledor.activity.homepage.EverydayActivity;
import com.ralledor.activity.other.SearchTarotActivity;
import com.ralledor.activity.other.ToolWebActivity;
import com.ralledor.activity.other.UpFastestTarotActivity;
import com.ralledor.activity.personal.tarot.StrongFieldActivity;
import com.ralledor.adapter.ConsultSubjectListAdapter;
import com.ralledor.adapter.H5ToolAdapter;
import com.ralledor.adapter.HomePageBannerAdapter;
import com.ralledor.adapter.HomePageQuestionAdapter;
import com.ralledor.adapter.HomePageTarotPageAdapter;
import com.ralledor.adapter.RecommenedArticleAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.dialog.CouponAwardDialog;
import com.ralledor.dialog.HomepageSignInDialog;
import com.ralledor.dialog.NoviceGiftDialog;
import com.ralledor.dialog.PointsAwardDialog;
import com.ralledor.entity.ArticleEntity;
import com.ralledor.entity.ConsultSubjectEntity;
import com.ralledor.entity.H5ToolEntity;
import com.ralledor.entity.HomePageBannerEntity;
import com.ralledor.entity.NoviceCouponGiftEntity;
import com.ralledor.entity.RecommendedQuestionEntity;
import com.ralledor.entity.RecommendedTarotPageEntity;
import com.ralledor.other.SpaceItemDecoration;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.PxUtils;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.StatisticsUtil;
import com.ralledor.utils.SwitchTabUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.utils.Util;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;
import com.ralledor.widget.AutoScrollViewPager;
import com.ralledor.widget.CircleIndicator;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * @Title: com.ralledor.fragment
 * @ClassName: HomePageFragment
 * @Description:首页
 */
@Instrumented
public class HomePageFragment extends Fragment {

    /**
     * Read only by loadDatas, and only on the first load, to decide whether the newcomer gift
     * request is sent.
     */
    public static boolean sCheckNoviceGift;
    @BindView(R.id.view_pager_banner)
    AutoScrollViewPager mViewPagerBanner;
    @BindView(R.id.banner_indicator)
    CircleIndicator mBannerIndicator;
    @BindView(R.id.view_pager_question)
    ViewPager mViewPagerQuestion;
    @BindView(R.id.question_indicator)
    CircleIndicator mQuestionIndicator;

    @BindView(R.id.recy_consult_subject)
    RecyclerView mRecyConsultSubject;
    @BindView(R.id.recy_recommended_article)
    RecyclerView mRecyArticle;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.btn_test)
    Button mBtnTest;
    @BindView(R.id.recy_h5_tools)
    RecyclerView mRecyTools;
    @BindView(R.id.tablayout_tarot_type)
    TabLayout mTlTarotType;
    @BindView(R.id.iv_all_tarot)
    ImageView mIvAllTarot;
    @BindView(R.id.rl_search)
    RelativeLayout mRlSearch;
    @BindView(R.id.tv_article_more)
    TextView mTvArticleMore;
    @BindView(R.id.viewPager_tarot)
    ViewPager mViewPagerTarot;
    @BindView(R.id.rl_sign_in)
    RelativeLayout mRlSignIn;
    @BindView(R.id.iv_everyday)
    ImageView mIvEveryday;
    /**
     * Set in onAttach and used by most init and click code, so views must not be built before the
     * fragment is attached.
     */
    private Context mContext;
    private HomePageBannerAdapter mBannerAdapter;
    private HomePageTarotPageAdapter mTarotPageAdapter;
    private H5ToolAdapter mToolAdapter;
    private ConsultSubjectListAdapter mSubjectAdapter;
    private HomePageQuestionAdapter mQuestionAdapter;
    private DialogLoading mDialogLoading;
    private RecommenedArticleAdapter mArticleAdapter;
    private HomepageSignInDialog mSignInDialog;
    @BindView(R.id.tv_sign_in_date)
    TextView mTvSignInDate;
    @BindView(R.id.iv_sign_in_red_dot)
    ImageView mIvSignInRedDot;
    /**
     * True until the first loadDatas call, so later refreshes skip the loading dialog and the gift
     * check.
     */
    private boolean isFirstEnter = true;
    /**
     * True when the stored user type is "2"; decides whether loadDatas also runs checkTarotTag.
     */
    private boolean mIsTarot = false;
    /**
     * Each list below is handed to its adapter at init and later refilled in place with clear and
     * addAll, never reassigned, and the adapter is then notified.
     */
    private List<RecommendedTarotPageEntity> mTarotPageList =
            new ArrayList<>();
    private List<HomePageBannerEntity> mBannerList = new ArrayList<>();
    private List<H5ToolEntity> mToolList = new ArrayList<>();
    private List<ConsultSubjectEntity> mSubjectList = new ArrayList<>();
    private List<RecommendedQuestionEntity> mQuestionList = new ArrayList<>();
    private List<ArticleEntity> mArticleList = new ArrayList<>();
    /**
     * Given to the sign-in dialog in initSignIn; each callback closes that dialog before showing
     * the matching award dialog.
     */
    private OnInteractionListener mOnInteractionListener = new
            OnInteractionListener() {
        // getChildFragmentManager on the platform Fragment needs a newer API level than the lint
        // baseline, hence the suppression.
        @SuppressLint("NewApi")
        @Override
        public void onShowPointAward(int points) {
            mSignInDialog.dismiss();
            PointsAwardDialog.newInstance(points).show
                    (getChildFragmentManager(), "PointsAwardDialog");
        }

        @SuppressLint("NewApi")
        @Override
        public void onShowCouponoAward(int amount, String couponInfo) {
            // mSignInDialog is non-null here, since only the dialog created in initSignIn holds
            // this listener.
            mSignInDialog.dismiss();
            CouponAwardDialog.newInstance(amount, couponInfo).show
                    (getChildFragmentManager(), "CouponAwardDialog");
        }
    };
    /**
     * Filled in onCreateView and released in onDestroyView; after unbind the bound view fields are
     * cleared, which is why some callbacks test a view for null.
     */
    Unbinder unbinder;

    public static HomePageFragment newInstance() {
        return new HomePageFragment();
    }

    @Override
    public void onAttach(Context mContext) {
        super.onAttach(mContext);
        // On API 23 and later the platform calls this overload, so the context is kept here.
        this.mContext = mContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Below API 23 only the Activity overload exists, so the context is kept here instead;
        // from API 23 on the other overload has already set it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mContext = activity;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup
            container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page, container,
                false);
        L.e(" onCreateView mContext = " +
                mContext);
        unbinder = ButterKnife.bind(this, view);
        // The same user type is read again in initView to show or hide the sign-in entry.
        mIsTarot = "2".equals(SharedPrefrencesUtil.instance().getUserType());
        // initView must run before loadDatas, because loadDatas shows mDialogLoading and the
        // callbacks write into adapters that initView creates.
        initView();
        loadDatas();

        // Posting delays the guide until the view has been laid out, so the popup can be anchored
        // to the everyday icon at its real position.
        view.findViewById(R.id.iv_everyday).post(new
                                                         Runnable() {
                                                             @Override
                                                             public void run() {
                                                                 showFortuneGuide();
                                                             }
                                                         });
        return view;
    }

    private void initView() {
        // One loading dialog shared by all sections; whichever of the tarot, banner, subject or
        // article callbacks arrives first dismisses it.
        mDialogLoading = new DialogLoading(mContext);
        mRefreshLayout.setEnableLoadmore(false);
        // Each pull reruns the full loadDatas; the spinner stops only in the article callback.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadDatas();
            }
        });
        // For user type "2" the sign-in entry stays hidden and initSignIn is skipped, so
        // mSignInDialog remains null; hiding the entry keeps its click case from running.
        if ("2".equals(SharedPrefrencesUtil.instance().getUserType())) {
            mRlSignIn.setVisibility(View.GONE);
        } else {
            mRlSignIn.setVisibility(View.VISIBLE);
            initSignIn();
        }
        initRecommenedTarot();
        initBannerAndTools();
        initConsultSubject();
        initQuestion();
        initArticle();
        test();
    }

    /**
     * Shows the guide once per install, tracked by a preference that is written right after the
     * popup appears.
     */
    public void showFortuneGuide() {
        if (SharedPrefrencesUtil.instance().getHasShowFortuneGuide()) {
            return;
        }
        LayoutInflater inflater = (LayoutInflater)
                getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View outerView = inflater.inflate(R.layout.popup_newer_guide, null);
        outerView.setFocusable(true);
        outerView.setFocusableInTouchMode(true);
        final PopupWindow popupWindow = new PopupWindow(outerView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Gives the popup a background so that outside touches, allowed on the next line, close
        // it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        // A tap anywhere on the guide content also closes it.
        outerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Drops the popup below the everyday icon, shifted 6dp left and 8dp down, converted to
        // pixels for the screen density.
        popupWindow.showAsDropDown(mIvEveryday, PxUtils.dp2px(mContext, -6),
                PxUtils.dp2px(mContext, 8));
        SharedPrefrencesUtil.instance().setHasShowFortuneGuide(true);
    }

    /**
     * Called from onCreateView and on each pull-to-refresh; the section requests run in parallel
     * and their callbacks may arrive in any order.
     */
    protected void loadDatas() {
        // Only the first load shows the loading dialog and may ask for the newcomer gift, so a
        // refresh gives neither again.
        if (isFirstEnter) {
            mDialogLoading.show();
            if (sCheckNoviceGift) {
                checkNoviceGift();
            }
        }
        isFirstEnter = false;
        loadRecommenedTarot();
        loadBannerAndTools();

        loadConsultSubject();
        loadQuestionList();

        loadArticleList();
        // The tag check runs on every load, including refreshes, for users flagged in
        // onCreateView.
        if (mIsTarot) {
            checkTarotTag();
        }
    }

    /**
     * 检查塔罗牌是不是没有标签
     */
    private void checkTarotTag() {
        RequestUtil.requestGetWithToken(new
                        RequestParams("https://app.tarotapp.example/index.php/Api/Index/tarotNoTag"),
                new NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        L.e("checkTarotTag");
                        // parseErrCode yields the data payload, or null when the response is not
                        // usable, in which case nothing happens.
                        String data = ErrCodeParser.parseErrCode(response);
                        if (data != null) {
                            JSONObject obj = JSONObject.parseObject(data);
                            int state = obj.getIntValue("state");
                            // A state of 0 makes the prompt appear; any other value leaves the
                            // screen as it is.
                            if (state == 0) {
                                showSetUpTagDialog();
                            }
                        }
                    }
                });
    }

    /**
     * 显示没有标签的提示对话框，跳转到设置标签
     */
    private void showSetUpTagDialog() {
        // Not cancelable and with only a positive button, so the user can leave it only through
        // the button, which opens StrongFieldActivity.
        AlertDialog dialog = new AlertDialog.Builder(getActivity())
                .setMessage("你还没有选择任何标签，马上选择可以获得更多曝光哦")
                .setCancelable(false).setPositiveButton("去设置", new
                        DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int
                                    which) {
                                mContext.startActivity(new Intent(mContext,
                                        StrongFieldActivity.class));
                            }
                        }).create();
        dialog.show();
    }

    //--------------------------------------求塔罗------------------------------------//

    /**
     * 初始化塔罗页面
     */
    private void initRecommenedTarot() {
        // The adapter holds mTarotPageList, which loadRecommenedTarot later refills.
        mTarotPageAdapter = new HomePageTarotPageAdapter(mContext,
                mTarotPageList);
        mViewPagerTarot.setAdapter(mTarotPageAdapter);
    }

    /**
     * 设置塔罗的tablayout
     */
    private void setTarotTabLayout(List<RecommendedTarotPageEntity> tarotList) {
        // Adds one tab per recommendation page, labelled with its recommend title.
        for (int i = 0; i < tarotList.size(); i++) {
            mTlTarotType.addTab(mTlTarotType.newTab().setText(tarotList.get(i)
                    .getRecommend_title()));
        }
        // With autoRefresh set to true, TabLayout links tab selection to the pager and rebuilds
        // its tabs from the pager adapter when that adapter changes.
        mTlTarotType.setupWithViewPager(mViewPagerTarot, true);
    }

    /**
     * 加载推荐的塔罗
     */
    private void loadRecommenedTarot() {
        RequestUtil.requestGetWithToken(new
                        RequestParams("https://app.tarotapp.example/index.php/Api/cms/getTarotRecommend"),
                new NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        // Any of the section callbacks may be the one that closes the first-load
                        // dialog.
                        mDialogLoading.dismiss();
                        String data = ErrCodeParser.parseErrCode(response);
                        if (data != null) {
                            List<RecommendedTarotPageEntity> list = JSON
                                    .parseArray(data, RecommendedTarotPageEntity.class);
                            // A null parse result keeps the pages and tabs already shown.
                            if (list != null) {
                                mTarotPageList.clear();
                                mTarotPageList.addAll(list);
                                mTarotPageAdapter.notifyDataSetChanged();
                                // Tabs are built only after the adapter has been notified, so the
                                // pager already holds the new pages.
                                setTarotTabLayout(mTarotPageList);
                                statisticsTarot();
                            }

                        }
                    }
                });
    }

    //-----------------------------------------banner及h5工具-----------------------------------//

    /**
     * 初始化轮播图及H5工具
     */
    private void initBannerAndTools() {
        //初始化轮播图
        mViewPagerBanner.setOffscreenPageLimit(5);
        // Banners and tools come from a single request, so both are set up here together.
        mBannerAdapter = new HomePageBannerAdapter(mContext, mBannerList);

        mViewPagerBanner.setAdapter(mBannerAdapter);
        // The selected dot uses the translucent black colour and the others plain white, with
        // 3-unit radius and 8-unit spacing.
        mBannerIndicator.setCheckedColor(mContext.getResources().getColor(R
                .color.black_translucent));
        mBannerIndicator.setUncheckedColor(Color.WHITE);
        mBannerIndicator.setCircleRadius(3);
        mBannerIndicator.setCirclePadding(8);

        //初始化h5工具
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.HORIZONTAL, false);
        mRecyTools.setLayoutManager(manager);
        // The same spacing decoration as the consult topic row.
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(mContext,
                1, 8);
        mRecyTools.addItemDecoration(itemDecoration);
        mToolAdapter = new H5ToolAdapter(getActivity(), mToolList);
        mRecyTools.setAdapter(mToolAdapter);
        mToolAdapter.setOnItemClickListener(new H5ToolAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tool opens only when its state is "1"; any other state only shows a toast.
                if ("1".equals(mToolList.get(position).getState())) {//开放
                    Util.playVoice(UIUtils.getContext(), R.raw.buttonclick);
                    // A logged-out user gets the click sound but no page opens and nothing is
                    // recorded.
                    if(SharedPrefrencesUtil.instance().getIsLogin()) {
                        Intent intent = new Intent(getActivity(),
                                ToolWebActivity.class);
                        // The tool's own URL is passed as the "url" extra for ToolWebActivity.
                        intent.putExtra("url", mToolList.get(position).getUrl
                                ());
                        startActivity(intent);
                        // Records a user-behaviour event, only after the page has been started.
                        StatisticsUtil.uploadUserBehavior("点击小工具");
                    }
                } else {
                    ToastMaker.showShortToast("暂未开放，敬请期待");
                }
            }
        });
    }

    /**
     * 加载轮播图和H5工具的数据
     */
    private void loadBannerAndTools() {
        // Unlike the other sections, this one goes through the home POST helper and a constant
        // address.
        RequestUtil.requestHomePost(new RequestParams(Contants.BANNER), new
                NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        mDialogLoading.dismiss();
                        String data = ErrCodeParser.parseErrCode(response);
                        if (data != null) {
                            // The payload is one object holding two arrays, banner_list and
                            // tool_list, each parsed on its own.
                            JSONObject jsonObject = JSONObject.parseObject(data);
                            String bannerListStr = jsonObject.getString
                                    ("banner_list");
                            String toolListStr = jsonObject.getString
                                    ("tool_list");
                            List<HomePageBannerEntity> bannerList = JSON
                                    .parseArray(bannerListStr, HomePageBannerEntity
                                            .class);
                            List<H5ToolEntity> toolList = JSON.parseArray
                                    (toolListStr, H5ToolEntity.class);

                            //设置banner
                            if (bannerList != null && mViewPagerBanner != null) {
                                // Banners are replaced only if both the parsed list and the pager
                                // are present; the pager is null once the view has been unbound.
                                mBannerList.clear();
                                mBannerList.addAll(bannerList);
                                mBannerAdapter.notifyDataSetChanged();
                                // The indicator gets the new count, so three banners give three
                                // dots.
                                mBannerIndicator.setViewPager(mViewPagerBanner,
                                        mBannerList.size());
                                //开始自动滚动
                                mViewPagerBanner.startAutoScroll();
                                // Reports the banner titles after the list has been refilled, so
                                // they match what the pager shows.
                                statisticsBanner();
                            }
                            //设置H5工具
                            if (toolList != null) {
                                // Tools are handled separately from banners: a null tool list
                                // keeps the old tools even when the banners change.
                                mToolList.clear();
                                mToolList.addAll(toolList);
                                mToolAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
    }

    /**
     * Collects the banner titles in display order and links them to the pager for banner tracking.
     */
    private void statisticsBanner() {
        List<String> bannerIdList = new ArrayList<>();
        for (HomePageBannerEntity entity : mBannerList) {
            //添加埋点
            bannerIdList.add(entity.getBanner_title());
        }
        GrowingIO.trackBanner(mViewPagerBanner, bannerIdList);
    }

    //-----------------------------------------咨询专题-----------------------------------//
    private void initConsultSubject() {
        // The adapter shares mSubjectList, which loadConsultSubject refills.
        mSubjectAdapter = new ConsultSubjectListAdapter(mContext, 11,
                mSubjectList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext,
                LinearLayoutManager.HORIZONTAL, false);
        mRecyConsultSubject.setLayoutManager(manager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(mContext,
                1, 8);
        mRecyConsultSubject.addItemDecoration(itemDecoration);
        mRecyConsultSubject.setAdapter(mSubjectAdapter);
    }

    private void loadConsultSubject() {
        RequestUtil.requestGetWithToken(new
                        RequestParams("https://app.tarotapp.example/index.php/Api/index/getSpecial"),
                new NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        mDialogLoading.dismiss();
                        String data = ErrCodeParser.parseErrCode(response);
                        // An empty or null payload keeps the topics already shown.
                        if (!TextUtils.isEmpty(data)) {
                            List<ConsultSubjectEntity> list = JSON.parseArray(data, ConsultSubjectEntity.class);
                            mSubjectList.clear();
                            mSubjectList.addAll(list);
                            mSubjectAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //------------------------------------------进店随心问-----------------------------------//
    //初始化
    private void initQuestion() {
        // Set up like the banner pager: up to five pages kept alive on each side, and a dot
        // indicator in the purple and grey theme colours.
        mQuestionAdapter = new HomePageQuestionAdapter(mContext, mQuestionList);
        mViewPagerQuestion.setOffscreenPageLimit(5);
        mViewPagerQuestion.setAdapter(mQuestionAdapter);
        mQuestionIndicator.setCheckedColor(mContext.getResources().getColor
                (R.color.bg_color_purple));
        mQuestionIndicator.setUncheckedColor(mContext.getResources().getColor
                (R.color.gray_d8));
        mQuestionIndicator.setCircleRadius(3);
        mQuestionIndicator.setCirclePadding(8);
    }

    //获取问题列表数据
    private void loadQuestionList() {
        // This callback never dismisses the loading dialog; the other sections do.
        RequestUtil.requestGetWithToken(new
                        RequestParams("https://app.tarotapp.example/index.php/Api/index/askHelp"),
                new NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        String data = ErrCodeParser.parseErrCode(response);
                        // An empty or null payload keeps the current questions and indicator.
                        if (!TextUtils.isEmpty(data)) {
                            List<RecommendedQuestionEntity> list = JSON
                                    .parseArray(data, RecommendedQuestionEntity
                                            .class);
                            mQuestionList.clear();
                            mQuestionList.addAll(list);
                            mQuestionAdapter.notifyDataSetChanged();
                            // Tracking runs before the indicator update, over the freshly filled
                            // list.
                            statisticsQuestion();
                            // The indicator count follows the new question list, so five questions
                            // give five dots.
                            mQuestionIndicator.setViewPager
                                    (mViewPagerQuestion, mQuestionList.size());
                        }
                    }
                });
    }

    /**
     * Same tracking as statisticsBanner, but sends each question's text for the question pager.
     */
    private void statisticsQuestion() {
        List<String> bannerIdList = new ArrayList<>();
        for (RecommendedQuestionEntity entity : mQuestionList) {
            //添加埋点
            bannerIdList.add(entity.getQ_question());
        }
        GrowingIO.trackBanner(mViewPagerQuestion, bannerIdList);
    }
    //-------------------------------------推荐文章-------------------------------------//

    private void initArticle() {
        // The list sits inside the scrolling page, so it is measured to its full height and leaves
        // scrolling to the outer container.
        mArticleAdapter = new RecommenedArticleAdapter(mContext, mArticleList);
        LinearLayoutManager manager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        // Auto-measure lets the vertical list take the height of all its rows instead of filling
        // the parent.
        manager.setAutoMeasureEnabled(true);
        // With nested scrolling off, flings move the outer page rather than this list.
        mRecyArticle.setNestedScrollingEnabled(false);
        mRecyArticle.setLayoutManager(manager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(mContext,
                2, 16);
        mRecyArticle.addItemDecoration(itemDecoration);
        mRecyArticle.setAdapter(mArticleAdapter);
    }

    /**
     * The only section callback that ends the pull-to-refresh animation.
     */
    private void loadArticleList() {
        RequestUtil.requestGetWithToken(new RequestParams(
                        "https://app.tarotapp.example/index.php/Api/cms/homeArticleRecommend"),
                new NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        mDialogLoading.dismiss();
                        // A null layout means the view has been unbound, so the callback stops
                        // before touching any view.
                        if (mRefreshLayout == null) {
                            return;
                        }
                        // The spinner stops before the payload is checked, so an empty reply still
                        // ends the refresh.
                        mRefreshLayout.finishRefresh();
                        String data = ErrCodeParser.parseErrCode(response);
                        if (!TextUtils.isEmpty(data)) {
                            List<ArticleEntity> list = (List) JSON
                                    .parseArray(data, ArticleEntity.class);
                            // The list is replaced wholesale on each load; there is no paging, as
                            // load-more is turned off.
                            mArticleList.clear();
                            mArticleList.addAll(list);
                            mArticleAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound fields, so later callbacks see null views.
        unbinder.unbind();
    }


    /**
     * Handles every bound clickable in the page; each case opens a screen, switches tabs or shows
     * the sign-in dialog.
     */
    @SuppressLint("NewApi")
    @OnClick({R.id.rl_search, R.id.iv_all_tarot, R.id.tv_article_more,
            R.id.tv_ask_question, R.id.tv_subject_more, R.id.rl_sign_in,
            R.id.iv_everyday, R.id.iv_tarot_hall})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_search:
                SearchTarotActivity.actionStart(mContext);
                StatisticsUtil.uploadUserBehavior("点击搜索");
                break;
            // The all-tarot icon and the tarot hall icon both open UpFastestTarotActivity with the
            // same "1" argument.
            case R.id.iv_all_tarot:
                UpFastestTarotActivity.actionStart(mContext, "1");
                break;
            case R.id.iv_tarot_hall:
                UpFastestTarotActivity.actionStart(mContext, "1");
                break;
            case R.id.tv_article_more:
                mContext.startActivity(new Intent(mContext, ArticleListActivity
                        .class));
                break;
            case R.id.tv_ask_question://询问
                SwitchTabUtil.switchTab(mContext, FragmentFactory.TAB_WENDA);
                break;
            case R.id.tv_subject_more://更多专题
                mContext.startActivity(new Intent(mContext,
                        ConsultSubjectListActivity.class));
                break;
            // This case can only run when the entry is visible, which means initSignIn has created
            // mSignInDialog.
            case R.id.rl_sign_in:
                mSignInDialog.show(getChildFragmentManager(),
                        "HomepageSignInDialog");
                // Opening the dialog clears the unsigned marker set by checkSignIn.
                if (mIvSignInRedDot.getVisibility() == View.VISIBLE) {
                    mIvSignInRedDot.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_everyday:
                startActivity(new Intent(getActivity(), EverydayActivity.class));
                // Replaces the opening animation with a slide in from the bottom and no exit
                // animation.
                getActivity().overridePendingTransition(R.anim
                        .slide_in_bottom, 0);
                break;
        }

    }

    /**
     * Shows today's day of the month on the entry, so the 5th gives "5", then builds the dialog
     * and checks the sign-in state.
     */
    private void initSignIn() {
        int dayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        mTvSignInDate.setText(String.valueOf(dayOfMonth));
        mSignInDialog = new HomepageSignInDialog();
        // Hooks the award listener so a finished sign-in can swap this dialog for a reward dialog.
        mSignInDialog.setOnInteractionListener(mOnInteractionListener);
        checkSignIn();
    }

    /**
     * Asks whether today's sign-in is done and shows the red dot when it is not; runs only from
     * initSignIn, not on refresh.
     */
    private void checkSignIn() {
        RequestUtil.requestPostWithToken(new RequestParams(
                        "https://app.tarotapp.example/index.php/Api/Personal/checkSign"),
                new NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        String data = ErrCodeParser.parseErrCode(response);
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject object = JSONObject.parseObject(data);
                            if (object != null && mIvSignInRedDot != null) {
                                // A signstatus of 0 makes the dot visible; any other value hides
                                // it.
                                int state = object.getIntValue("signstatus");
                                mIvSignInRedDot.setVisibility(state == 0 ? View
                                        .VISIBLE : View.GONE);
                            }
                        }
                    }
                });
    }

    /**
     * 新人礼包-优惠券
     */
    private void checkNoviceGift() {
        // Sends the operating system and the app channel name with the gift request.
        RequestParams params = new RequestParams(
                "https://app.tarotapp.example/index.php/Api/Integral/newPersonGiftBag");
        params.addParameter("operate_system", "Android");
        params.addParameter("source", StatisticsUtil.getChannelName());
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @SuppressLint("NewApi")
            @Override
            public void onRequestSuccess(String response) {
                String data = ErrCodeParser.parseErrCode(response);
                if (!TextUtils.isEmpty(data)) {
                    ArrayList<NoviceCouponGiftEntity> list =
                            (ArrayList<NoviceCouponGiftEntity>) JSON.parseArray
                                    (data,
                                            NoviceCouponGiftEntity.class);
                    // The gift dialog appears only for a non-empty list; an empty list or empty
                    // payload shows nothing.
                    if (list != null && list.size() > 0) {
                        NoviceGiftDialog.newInstance(list).show
                                (getChildFragmentManager(), "NoviceGiftDialog");
                    }
                }
            }
        });
    }

    /**
     * Stops banner auto-scroll while the page is not shown; onResume restarts it.
     */
    @Override
    public void onPause() {
        // Reports the pause to the analytics agent before the platform pause runs.
        VdsAgent.onFragmentPause(this);
        super.onPause();
        // Ends the analytics page session under the fixed name "HomePageFragment".
        MobclickAgent.onPageEnd("HomePageFragment");
        mViewPagerBanner.stopAutoScroll();
    }

    private void test() {
    }

    private void statisticsTarot() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    /**
     * Resumes banner auto-scroll only when banners are loaded, so an empty pager is never started.
     */
    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
        if (!mBannerList.isEmpty()) {
            mViewPagerBanner.startAutoScroll();
        }
    }

    /**
     * Forwards visibility changes to the analytics agent, as onHiddenChanged does.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

    /**
     * Callback contract from the sign-in dialog back to this page: one method for a points reward,
     * one for a coupon reward with its amount and description.
     */
    public interface OnInteractionListener {
        void onShowPointAward(int points);

        void onShowCouponoAward(int amount, String couponInfo);
    }
}
