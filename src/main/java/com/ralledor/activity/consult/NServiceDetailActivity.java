/*
 * Shows a tarot reader's service detail screen and lets the user order, follow, share, block-menu
 * or browse the reader's reviews. initParams reads the intent extras, builds one RequestParams per
 * endpoint, wires the review list with a loading footer and sets up the order button. loadDatas
 * then sends the service-info request, whose response fills the header, banner and service fields
 * through setDatas, and the first page of reviews. Review paging shares currentPage, STAR,
 * isDataMore and feedbackListBeans: a star filter click resets to page one, and reaching the
 * scroll bottom fetches the next page at most once every two seconds. Scroll position also fades
 * in the title bar, using the top frame height measured after the first layout.
 */
package com.ralledor.activity.consult;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.PreImgActivity;
import com.ralledor.activity.personal.CommitOrderActivity;
import com.ralledor.adapter.NFeedbackAdapter;
import com.ralledor.adapter.TarotHomePhotoAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.NServiceDetailBean;
import com.ralledor.entity.OrderPayParamsEntity;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.entity.TarotServiceBean;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ReboundScrollView;
import com.ralledor.view.ScrollListView;
import com.ralledor.view.ThreePointPopWindow;
import com.ralledor.view.ToastMaker;
import com.ralledor.view.ViewEvaluateTitle;
import com.ralledor.widget.AutoScrollViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 塔罗牌 服务详情
 *
 */
@Deprecated
@ContentView(R.layout.activity_service_detail)
public class NServiceDetailActivity extends BaseActivity implements ReboundScrollView.ScrollViewListener {
    @ViewInject(R.id.flayout_tarot_top)
    private FrameLayout flayoutTop;
    @ViewInject(R.id.tv_sdetail_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_sdetail_back1)
    private ImageView imgBack1;
    @ViewInject(R.id.img_sdetail_dot1)
    private ImageView imgDot1;
    @ViewInject(R.id.img_sdetail_share1)
    private ImageView imgShare1;
    @ViewInject(R.id.scroll_sdetail)
    private ReboundScrollView mScrollView;
    @ViewInject(R.id.vp_tarot_photos)
    private AutoScrollViewPager vpPhotos;
    @ViewInject(R.id.indicator_tarot)
    private CircleIndicator mIndicator;
    @ViewInject(R.id.tv_tarot_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_tarot_sign)
    private TextView tvSign;
    @ViewInject(R.id.btn_tarot_atten)
    private Button btnAtten;
    @ViewInject(R.id.sdv_tarot_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.tv_tarot_constellation)
    private TextView tvConstellation;
    @ViewInject(R.id.tv_tarot_sex)
    private TextView tvSex;
    @ViewInject(R.id.tv_tarot_address)
    private TextView tvAddress;
    @ViewInject(R.id.tv_eye)
    private TextView tvEye;
    @ViewInject(R.id.tv_hammer)
    private TextView tvHammer;
    @ViewInject(R.id.tv_last_clock)
    private TextView tvClock;
    @ViewInject(R.id.img_tarot_back)
    private ImageView imgBack;
    @ViewInject(R.id.img_tarot_dot)
    private ImageView imgDot;
    @ViewInject(R.id.img_tarot_share)
    private ImageView imgShare;
    @ViewInject(R.id.ll_follow)
    private LinearLayout mLlFollow;
    @ViewInject(R.id.tv_bottom_left)
    private TextView tvLeft;
    @ViewInject(R.id.btn_bottom_right)
    private Button btnRight;
    @ViewInject(R.id.tv_moreservice)
    private TextView tvmoreservice;
    @ViewInject(R.id.iv_next)
    private ImageView ivnext;
    @ViewInject(R.id.tv_sdetail_type)
    private TextView tvType;
    @ViewInject(R.id.img_sdetail_quan)
    private ImageView imgQuan;
    @ViewInject(R.id.tv_sdetail_intro)
    private TextView tvIntro;
    @ViewInject(R.id.tv_sdetail_price)
    private TextView tvPrice;
    @ViewInject(R.id.tv_sdetail_unit)
    private TextView tvUnit;
    @ViewInject(R.id.tv_sdetail_sold)
    private TextView tvSold;
    @ViewInject(R.id.tv_sdetail_rule)
    private TextView tvRule;
    @ViewInject(R.id.tv_sdetail_evaluate)
    private TextView tvEvaluate;
    @ViewInject(R.id.tv_evaluate_quality)
    private TextView tvQuality;
    @ViewInject(R.id.tv_evaluate_attitude)
    private TextView tvAttitude;
    @ViewInject(R.id.tv_evaluate_reply)
    private TextView tvReply;
    @ViewInject(R.id.view_evaluate_quality)
    private View viewQuality;
    @ViewInject(R.id.view_evaluate_attitude)
    private View viewAttitude;
    @ViewInject(R.id.view_evaluate_reply)
    private View viewReply;
    @ViewInject(R.id.view_one)
    private ViewEvaluateTitle viewOne;
    @ViewInject(R.id.view_two)
    private ViewEvaluateTitle viewTwo;
    @ViewInject(R.id.view_three)
    private ViewEvaluateTitle viewThree;
    @ViewInject(R.id.view_four)
    private ViewEvaluateTitle viewFour;
    @ViewInject(R.id.view_five)
    private ViewEvaluateTitle viewFive;
    @ViewInject(R.id.slv_sdetail_evaluate)
    private ScrollListView slvEvaluate;
    @ViewInject(R.id.tv_sdetailf_total)
    private TextView tvTotal;
    @ViewInject(R.id.tv_sdetailf_num)
    private TextView tvNum;
    @ViewInject(R.id.include_sdetail_empty)
    private View viewEmpty;
    @ViewInject(R.id.view_sdetail_bottom)
    private View viewBottom;
    /**
     * The five star filter views, in order from one star to five, so index = star count minus one;
     * viewStarChange highlights by this index.
     */
    private ViewEvaluateTitle[] viewStars;
    /**
     * Height in pixels of the top frame layout, measured once in the global layout callback; the
     * scroll listener is attached only after it is set.
     */
    private int imageHeight;
    /**
     * Replaced by the parsed banner list in setDatas when the response has a banner.
     */
    private List<String> photoUris = new ArrayList<>();
    private TarotHomePhotoAdapter photosAdapter;
    /**
     * Whether the current user follows this reader; set from attend_state in setDatas and flipped
     * by attenTarot after each successful request.
     */
    private boolean attenFlag = false;
    /**
     * Each is created once in initParams with its endpoint and reused for every request of its
     * kind.
     */
    private RequestParams attenParams, commitParams, feedbackParams, sInfoParams;
    //评分
    private String quality = "0";
    private String attitude = "0";
    private String reply = "0";
    //服务Id
    private String sid = "";
    //塔罗师Id
    private String tid = "";
    //当前页
    private int currentPage = 0;
    //每页多少条
    private int PAGE_NUM = 10;
    //星级
    private int STAR = 5;
    private NFeedbackAdapter mFeedbackAdapter;
    /**
     * Holds all loaded pages in order; cleared when page 1 is requested and handed to the adapter
     * after each response.
     */
    private List<FeedbackListBean> feedbackListBeans = new ArrayList<>();
    private LinearLayout llayoutLoadingMore;
    private ProgressBar progressLoadingMore;
    private TextView tvLoadingMore;
    //是否还有更多数据
    private boolean isDataMore = true;
    private int visibleLastIndex = 0;
    /**
     * True until the first successful review response fills the score summary; later responses,
     * including those after a filter change, leave the summary as it is.
     */
    private boolean flagStarChange = true;
    private String type;
    private String asktype;
    private String orderFrom;
    private String question;
    private String flag;
    private TarotServiceBean serviceBean;
    private NServiceDetailBean mNServiceDetailBean;
    private FeedbackBean feedbackBean;
    /**
     * Pattern with no forced integer digit, so 0 would print as ".0"; setFeedbackTopDatas writes
     * "0.0" by hand for that case.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".0");
    /**
     * Time in milliseconds of the last bottom-triggered load, used for the two-second throttle in
     * onScrollChanged.
     */
    private long clickTime = 0;

    @Override
    protected void initParams() {
        // Registers the layout listener first; it attaches the scroll listener only once the
        // header height is known.
        initListeners();
        // Ids and routing values come from the extras written by actionStart; absent keys give
        // null.
        sid = getIntent().getStringExtra("sid");
        tid = getIntent().getStringExtra("tid");
        flag = getIntent().getStringExtra("flag");
        asktype = getIntent().getStringExtra("askType");
        type = getIntent().getStringExtra("type");
        orderFrom = getIntent().getStringExtra("orderFrom");
        question = getIntent().getStringExtra("question");
        attenParams = new RequestParams("https://app.service.example/index.php/Api/Personal/attenPeple");
        commitParams = new RequestParams(Contants.COMMIT_SERVICE);
        feedbackParams = new RequestParams("http://app.service.example/index.php/Api/HomePage/tarotFeedbackList");
        sInfoParams = new RequestParams("http://app.service.example/index.php/Api/HomePage/newServiceInfo");
        // Order here must match STAR values 1..5 because the filter clicks pass STAR minus one to
        // viewStarChange.
        viewStars = new ViewEvaluateTitle[]{viewOne, viewTwo, viewThree, viewFour, viewFive};

        // 添加listview底部 正在加载布局
        llayoutLoadingMore = (LinearLayout) getLayoutInflater().inflate(R.layout.listview_loading_more, null);
        progressLoadingMore = (ProgressBar) llayoutLoadingMore.findViewById(R.id.progress_loading_more);
        tvLoadingMore = (TextView) llayoutLoadingMore.findViewById(R.id.tv_loading_more);
        // The footer is added before the adapter is set, and the empty view is shown when the
        // adapter has no rows.
        slvEvaluate.addFooterView(llayoutLoadingMore);
        mFeedbackAdapter = new NFeedbackAdapter(this, feedbackListBeans);
        slvEvaluate.setAdapter(mFeedbackAdapter);
        slvEvaluate.setEmptyView(viewEmpty);
        slvEvaluate.setFocusable(false);
        // The follow row and button are hidden on this screen while the more-services link and its
        // arrow are shown.
        mLlFollow.setVisibility(View.GONE);
        btnAtten.setVisibility(View.GONE);
        tvmoreservice.setVisibility(View.VISIBLE);
        ivnext.setVisibility(View.VISIBLE);

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Forwards the click to the analytics agent before the order logic runs.
                VdsAgent.onClick(this, v);
                // A logged-out user is sent to login instead of the order screen.
                if (SharedPrefrencesUtil.instance().getIsLogin()) {
                    // Both beans arrive only with the service-info response, so a click before
                    // that response does nothing.
                    if (!TextUtils.isEmpty(sid) && serviceBean != null && mNServiceDetailBean != null) {

                        // Copies the service title, type, price and id plus the reader's nickname
                        // and uid into the order entity, then opens the payment screen in its
                        // first-payment mode.
                        OrderPayParamsEntity entity = new OrderPayParamsEntity();
                        entity.setServiceName(serviceBean.getTitle());
                        entity.setServiceType(serviceBean.getService_name());
                        entity.setTarotName(mNServiceDetailBean.getNickname());
                        entity.setTarotUid(mNServiceDetailBean.getUid());
                        entity.setPrice(serviceBean.getPrice());
                        entity.setServiceId(serviceBean.getSid());
                        OrderPayActivity.actionStart(context,OrderPayActivity.ACTION_TYPE_FIRST_PAY,entity);
                    }
                } else {
                    LoginActivity.actionStart(NServiceDetailActivity.this, false);
                }
            }
        });
    }

    @Override
    protected void loadDatas() {
        // The two requests are independent and not chained; the loading dialog follows only the
        // service-info request.
        refreshDatas();
        refreshFeedback();
    }

    private void initListeners() {
        // The listener removes itself on its first call, so the height is read once; attaching the
        // scroll listener there keeps onScrollChanged from running before imageHeight is known.
        flayoutTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                flayoutTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = flayoutTop.getHeight();
                mScrollView.setScrollViewListener(NServiceDetailActivity.this);
            }
        });
    }

    private void refreshDatas() {
        // Sends the service id, and the user id only when one is stored, so a logged-out request
        // carries no uid.
        sInfoParams.addParameter("sid", sid);
        if (!TextUtils.isEmpty(SharedPrefrencesUtil.instance().getUid())) {
            sInfoParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        }
        dialogLoading.show();
        RequestUtil.requestPost(sInfoParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // When the parser yields null, no bean is set and the screen keeps its defaults;
                // the dialog is still dismissed below.
                result = ErrCodeParser.parseErrCode(result);
                L.e("服务详情:::" + result);
                if (result != null) {
                    mNServiceDetailBean =
                            JSON.parseObject(result, NServiceDetailBean.class);
                    // The service fields come nested in the detail bean; setDatas reads both, so
                    // serviceBean is set before it is called.
                    serviceBean = mNServiceDetailBean.getServiceBean();
                    setDatas();
                }
                dialogLoading.dismiss();
            }
        });
    }

    private void refreshFeedback() {
        // Incrementing first makes the filter clicks, which set currentPage to 0, request page 1;
        // later bottom loads request 2, 3 and so on.
        currentPage++;
        // Cleared so the previous page and star values are not sent alongside the new ones.
        feedbackParams.clearParams();
        feedbackParams.addBodyParameter("tid", tid);
        feedbackParams.addParameter("sid", sid);
        feedbackParams.addParameter("page", currentPage);
        feedbackParams.addParameter("limit", PAGE_NUM);
        feedbackParams.addParameter("star", STAR);
        feedbackParams.addParameter("star_count", 1);
        // The list is emptied when the page 1 request is sent, before its response arrives.
        if (currentPage == 1) {
            feedbackListBeans.clear();
        }

        RequestUtil.requestPost(feedbackParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                result = ErrCodeParser.parseErrCode(result);
                if (result != null) {
                    feedbackBean =
                            JSON.parseObject(result, FeedbackBean.class);
                    // The score summary is filled only from the first successful response.
                    if (flagStarChange) {
                        //塔罗师 反馈信息
                        setFeedbackTopDatas();
                    }

                    // The feedback field is a JSON array string; parseArray returns the review
                    // items for this page, or null when the field is missing.
                    List<FeedbackListBean> datas = JSON.parseArray(feedbackBean.getFeedback(), FeedbackListBean.class);
                    //如果数据不满足 PAGE_NUM 多说明没有更多数据 不再进行加载
                    if (datas == null || datas.size() < PAGE_NUM) {
                        isDataMore = false;
                        tvLoadingMore.setText(UIUtils.getString(R.string.no_more_data));
                        progressLoadingMore.setVisibility(View.GONE);
                    } else {
                        isDataMore = true;
                        tvLoadingMore.setText(UIUtils.getString(R.string.loading_more));
                        progressLoadingMore.setVisibility(View.VISIBLE);
                    }
                    // New items are appended after earlier pages, and the adapter is given the
                    // whole accumulated list.
                    if (datas != null) {
                        feedbackListBeans.addAll(datas);
                    }

                    slvEvaluate.removeFooterView(progressLoadingMore);
                    mFeedbackAdapter.refreshDatas(feedbackListBeans);
                    // The empty view is set by hand from the accumulated count, so it also covers
                    // a filter whose first page is empty.
                    if (feedbackListBeans.size() == 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        viewEmpty.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setFeedbackTopDatas() {
        // Cleared first so later responses skip this summary.
        flagStarChange = false;
        // The score field is a JSON object read under the keys quality, attitud and response;
        // Float.parseFloat below throws on a null or non-numeric value.
        quality = JSON.parseObject(feedbackBean.getScore()).getString("quality");
        attitude = JSON.parseObject(feedbackBean.getScore()).getString("attitud");
        reply = JSON.parseObject(feedbackBean.getScore()).getString("response");
        tvQuality.setText(quality);
        tvAttitude.setText(attitude);
        tvReply.setText(reply);
        // Each score also drives the width of its progress bar view through ToolUtil.
        ToolUtil.setFeedbackProgress(viewQuality, Float.parseFloat(quality));
        ToolUtil.setFeedbackProgress(viewAttitude, Float.parseFloat(attitude));
        ToolUtil.setFeedbackProgress(viewReply, Float.parseFloat(reply));

        //三个评分的总分
        float total = Float.parseFloat(quality) + Float.parseFloat(attitude) + Float.parseFloat(reply);
        if (total == 0) {
            tvTotal.setText("0.0");
        } else {
            tvTotal.setText(decimalFormat.format(total));
        }
        //星级筛选框的数量
        String star_count = feedbackBean.getStar_count();

        viewOne.setTitleNum(JSON.parseObject(star_count).getString("star_1"));
        viewTwo.setTitleNum(JSON.parseObject(star_count).getString("star_2"));
        viewThree.setTitleNum(JSON.parseObject(star_count).getString("star_3"));
        viewFour.setTitleNum(JSON.parseObject(star_count).getString("star_4"));
        viewFive.setTitleNum(JSON.parseObject(star_count).getString("star_5"));
        // Shows the total number of reviewers from the count field.
        tvNum.setText("共" + feedbackBean.getCount() + "人评价");
    }

    private void setDatas() {
        // The nickname fills both the profile text and the fading title bar.
        tvNick.setText(mNServiceDetailBean.getNickname());
        tvTitle.setText(mNServiceDetailBean.getNickname());
        tvSign.setText(mNServiceDetailBean.getSign());
        // The banner is a JSON array string of image URIs; when it is empty the pager and
        // indicator are left unset.
        if (!TextUtils.isEmpty(mNServiceDetailBean.getBanner())) {
            photoUris = JSON.parseArray(mNServiceDetailBean.getBanner(), String.class);
            photosAdapter = new TarotHomePhotoAdapter(this, photoUris);
            vpPhotos.setAdapter(photosAdapter);
            mIndicator.setViewPager(vpPhotos);
            // Auto-scroll runs with a 3000 ms interval, and the dot indicator is hidden when there
            // are fewer than two images.
            vpPhotos.startAutoScroll();
            vpPhotos.setInterval(3000);
            if (photoUris.size() < 2) {
                mIndicator.setVisibility(View.GONE);
            }
        }
        sdvHead.setImageURI(Uri.parse(mNServiceDetailBean.getAvatar()));
        tvConstellation.setText(mNServiceDetailBean.getStar());
        tvSex.setText(mNServiceDetailBean.getSex());
        tvAddress.setText(mNServiceDetailBean.getArea());
        tvEye.setText("浏览量:" + mNServiceDetailBean.getClick());
        tvHammer.setText("总成交量:" + mNServiceDetailBean.getSales());
        tvClock.setText("上次登录:" + mNServiceDetailBean.getOld_logintime());
        // attend_state "0" means not followed and any other value means followed; a null value
        // throws here.
        if (mNServiceDetailBean.getAttend_state().equals("0")) {
            //没有关注
            attenFlag = false;
        } else {
            //已经关注
            attenFlag = true;
        }
        //评价分数
        if (!TextUtils.isEmpty(serviceBean.getScore())) {
            tvEvaluate.setText(ToolUtil.getOnePoint(serviceBean.getScore()));
        }
        //服务类别
        switch (serviceBean.getServer_id()) {
            case "1":
                //塔罗牌
                tvType.setText(serviceBean.getService_name());
                Drawable taLuoPoint = ContextCompat.getDrawable(this, R.mipmap.ic_tarot_c);
                // setCompoundDrawables draws with the bounds already set on the drawable, so they
                // are set to its minimum size first.
                taLuoPoint.setBounds(0, 0, taLuoPoint.getMinimumWidth(), taLuoPoint.getMinimumHeight());
                tvType.setCompoundDrawables(taLuoPoint, null, null, null);
                break;
            case "2":
                //星座
                tvType.setText(serviceBean.getService_name());
                Drawable xingZuoPoint = ContextCompat.getDrawable(this, R.mipmap.ic_star_c);
                xingZuoPoint.setBounds(0, 0, xingZuoPoint.getMinimumWidth(), xingZuoPoint.getMinimumHeight());
                tvType.setCompoundDrawables(xingZuoPoint, null, null, null);
                break;
            case "3":
                //其他
                tvType.setText(serviceBean.getService_name());
                Drawable otherPoint = ContextCompat.getDrawable(this, R.mipmap.ic_other_c);
                otherPoint.setBounds(0, 0, otherPoint.getMinimumWidth(), otherPoint.getMinimumHeight());
                tvType.setCompoundDrawables(otherPoint, null, null, null);
                break;
        }
        // quan "1" shows the badge image; any other non-null value hides it.
        if (serviceBean.getQuan().equals("1")) {
            imgQuan.setVisibility(View.VISIBLE);
        } else {
            imgQuan.setVisibility(View.GONE);
        }
        //服务简介 标题
        tvIntro.setText(serviceBean.getTitle());
        // Price and unit are joined with a slash, for example price "30" and unit "x" show "30/x".
        tvPrice.setText(serviceBean.getPrice() + "/" + serviceBean.getUnit());
        tvSold.setText(serviceBean.getSale());
        tvRule.setText(serviceBean.getRule());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stored user type of "2" hides the bottom action bar; nothing here sets it visible
        // again, so it stays hidden for this activity instance.
        if (!TextUtils.isEmpty(SharedPrefrencesUtil.instance().getUserType()) && SharedPrefrencesUtil.instance().getUserType().equals("2")) {
            viewBottom.setVisibility(View.GONE);
        }
    }

    /**
     * @param context
     * @param sid     服务id
     * @param tid     塔罗师id
     */
    public static void actionStart(Context context, String sid, String tid, String flag) {
        // Passes empty strings for askType, type, question and orderFrom.
        actionStart(context, sid, tid, "", "", "", "", flag);
    }

    /**
     * Writes each argument as an extra under the key initParams reads; flag decides what the back
     * buttons do.
     */
    public static void actionStart(Context context, String sid, String tid, String askType, String type, String question, String orderFrom, String flag) {
        Intent intent = new Intent(context, NServiceDetailActivity.class);
        intent.putExtra("sid", sid);
        intent.putExtra("tid", tid);
        intent.putExtra("flag", flag);
        intent.putExtra("askType", askType);        //这个属性好像没用到
        intent.putExtra("type", type);
        intent.putExtra("orderFrom", orderFrom);
        intent.putExtra("question", question);
        context.startActivity(intent);
    }

    /**
     * xUtils binds every listed view id to this handler; the two back, dot and share ids share
     * branches because each action appears in both toolbars.
     */
    @Event({R.id.flayout_bottom_left, R.id.img_tarot_back, R.id.sdv_tarot_head, R.id.img_tarot_share, R.id.img_tarot_dot,
            R.id.img_sdetail_back1, R.id.img_sdetail_dot1, R.id.img_sdetail_share1, R.id.view_one, R.id.view_two, R.id.view_three, R.id.view_four,
            R.id.view_five, R.id.tv_moreservice})
    private void viewsOnClick(View v) {
        switch (v.getId()) {
            case R.id.flayout_bottom_left:
                //关注/取消关注
                attenTarot();
                break;
            case R.id.img_tarot_back:
            case R.id.img_sdetail_back1:
                // flag "0" closes this screen and "1" opens the main screen; any other value makes
                // the back buttons do nothing.
                if ("0".equals(flag)) {
                    finish();
                } else if ("1".equals(flag)) {
                    MainActivity.actionStart(this.context);
                }

                break;
            case R.id.img_tarot_dot:
            case R.id.img_sdetail_dot1:
                // Both dot buttons open the popup with the reader's uid and block state, anchored
                // at imgDot1.
                ThreePointPopWindow popWindow = new ThreePointPopWindow(this, mNServiceDetailBean.getUid(), mNServiceDetailBean.getBlack_state());
                popWindow.showPopupWindow(imgDot1);
                break;
            case R.id.img_sdetail_share1:
            case R.id.img_tarot_share:
                // Sharing needs both uid and nickname; the uid is appended to the share link and
                // the nickname is placed in the share text.
                if (!TextUtils.isEmpty(mNServiceDetailBean.getUid()) && !TextUtils.isEmpty(mNServiceDetailBean.getNickname())) {
                    ToolUtil.showShare(this, "爱情的小船，星语帮你划", "http://app.service.example/index.php/api/index/tarotShare?uid=" + mNServiceDetailBean.getUid(),
                            "万水千山总是情，约个咨询行不行!「" + mNServiceDetailBean.getNickname() + "」在星语帮你解读爱情的秘密~");
                }
                break;
            case R.id.sdv_tarot_head:
                // The avatar is wrapped in a one-item list so the preview opens at index 0.
                List<String> headList = new ArrayList<>();
                headList.add(mNServiceDetailBean.getAvatar());
                PreImgActivity.actionStart(NServiceDetailActivity.this, headList, 0);
                break;
            // Each star filter sets STAR, highlights its view, resets the page and reloads; for
            // example view_three sets STAR 3, highlights index 2 and requests page 1 with an
            // emptied list.
            case R.id.view_one:
                STAR = 1;
                viewStarChange(0);
                currentPage = 0;
                refreshFeedback();
                break;
            case R.id.view_two:
                STAR = 2;
                viewStarChange(1);
                currentPage = 0;
                refreshFeedback();
                break;
            case R.id.view_three:
                STAR = 3;
                viewStarChange(2);
                currentPage = 0;
                refreshFeedback();
                break;
            case R.id.view_four:
                STAR = 4;
                viewStarChange(3);
                currentPage = 0;
                refreshFeedback();
                break;
            case R.id.view_five:
                STAR = 5;
                viewStarChange(4);
                currentPage = 0;
                refreshFeedback();
                break;
            // The more-services link closes this screen.
            case R.id.tv_moreservice:
                finish();
                break;


        }
    }

    private void submitCounsult(final Activity act) {
        // Posts the reader uid, the stored user id and token, and the service id from the intent.
        commitParams.addBodyParameter("tid", mNServiceDetailBean.getUid());
        commitParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        commitParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        commitParams.addBodyParameter("sid", sid);
        dialogLoading.show();
        RequestUtil.requestPost(commitParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                result = ErrCodeParser.parseErrCode(result);
                if (result != null) {
                    ServiceEntity serviceEntity = JSON.parseObject(result, ServiceEntity.class);
                    L.e("选择服务:" + serviceEntity.getSid() + "  " + sid);
                    // The caller's type picks the next screen, the order screen or the chat with
                    // this reader; any other activity only sees the dialog close.
                    if (act instanceof CommitOrderActivity) {
                        CommitOrderActivity.activityStart(context, 1, serviceEntity, serviceBean.getServer_id());
                    } else if (act instanceof ChatActivity) {
                        serviceEntity.setServer_id(serviceBean.getServer_id());
                        ChatActivity.actionStart(context, mNServiceDetailBean.getUid());
                    }
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * 关注塔罗师
     */
    private void attenTarot() {
        // The same request is sent to follow or unfollow; the outcome is read from attenFlag only
        // after a successful response.
        attenParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        attenParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        attenParams.addParameter("attenpeple", mNServiceDetailBean.getUid());
        RequestUtil.requestPost(attenParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                result = ErrCodeParser.parseErrCode(result);
                if (result != null) {
                    if (attenFlag) {
                        ToastMaker.showLongToast("取消关注了^_^");
                        tvLeft.setText("+关注");
                        // The follower count is kept as a string and adjusted by one, so
                        // getBeatten must hold an integer or parseInt throws.
                        mNServiceDetailBean.setBeatten((Integer.parseInt(mNServiceDetailBean.getBeatten()) - 1) + "");
                        attenFlag = false;
                    } else {
                        ToastMaker.showLongToast("关注成功啦^_^");
                        tvLeft.setText("已关注");
                        mNServiceDetailBean.setBeatten((Integer.parseInt(mNServiceDetailBean.getBeatten()) + 1) + "");
                        attenFlag = true;
                    }
                }
            }
        });
    }

    @Override
    public void onScrollChanged(ReboundScrollView view, int x, int y, int oldx, int oldy) {
        // The title's background and text alpha follow the scroll offset across the header height.
        if (y <= 0) {
            tvTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tvTitle.setTextColor(Color.argb(0, 255, 255, 255));
        } else if (y > 0 && y <= imageHeight) {
            // Example: imageHeight 600 and y 150 give scale 0.25 and alpha 63 after truncating
            // 63.75, so the background is black at alpha 63 and the text is white at alpha 63.
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            tvTitle.setBackgroundColor(Color.argb((int) alpha, 0, 0, 0));
            tvTitle.setTextColor(Color.argb((int) alpha, 255, 255, 255));
        } else {
            tvTitle.setBackgroundColor(Color.argb(255, 0, 0, 0));
            tvTitle.setTextColor(Color.argb(255, 255, 255, 255));
        }

        // The second set of toolbar icons appears once the view has scrolled more than 120 pixels.
        if (y > 120) {
            imgBack1.setVisibility(View.VISIBLE);
            imgDot1.setVisibility(View.VISIBLE);
            imgShare1.setVisibility(View.VISIBLE);
        } else {
            imgBack1.setVisibility(View.INVISIBLE);
            imgDot1.setVisibility(View.INVISIBLE);
            imgShare1.setVisibility(View.INVISIBLE);
        }
        if (mScrollView.isScrollBottom()) {
            //如果加载过快 会出现加载相同的数据 导致数据有重复 而且添加多个进度条
            if (System.currentTimeMillis() - clickTime > 2000) {
                // clickTime is updated before the request, so any further bottom events within
                // 2000 ms are ignored.
                clickTime = System.currentTimeMillis();
                // With no more data, reaching the bottom only resets the footer to the no-more
                // text.
                if (isDataMore) {
                    refreshFeedback();
                } else {
                    tvLoadingMore.setText("已经没有更多数据");
                    progressLoadingMore.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Clears the tag on all five filter views, then shows it on the one at position, which must be
     * 0..4.
     */
    private void viewStarChange(int position) {
        for (int i = 0; i < viewStars.length; i++) {
            viewStars[i].showTag(false);
        }
        viewStars[position].showTag(true);

    }
}
