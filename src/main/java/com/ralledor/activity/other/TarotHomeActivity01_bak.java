/*
 * Shows one tarot reader's home page: initParams reads the reader uid from the intent, decides
 * whether the current user may order, and builds the request parameters. loadDatas then posts the
 * home-page request, and setData spreads the parsed TarotHomeBean over the banner, profile,
 * service list, tags, text sections and feedback scores. The service list is shared by the
 * RecyclerView adapter and the select-consult dialog, and both a service item click and the
 * consult button open that dialog. Header icons, follow, comments, chat and avatar clicks all go
 * through one annotated handler. The scroll offset fades the title bar in across the measured
 * height of the top frame.
 */
package com.ralledor.activity.other;

import android.annotation.SuppressLint;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity;
import com.ralledor.activity.consult.FeedbackListBean;
import com.ralledor.activity.consult.NFeedbackActivity;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.adapter.ServiceDialogAdapter;
import com.ralledor.adapter.TarotHomeFeedbackAdapter;
import com.ralledor.adapter.TarotHomePhotoAdapter;
import com.ralledor.adapter.TarotServiceAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.dialog.SelectConsultServiceDialog_bak;
import com.ralledor.entity.TarotHomeBean;
import com.ralledor.entity.TarotServiceBean;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ReboundScrollView;
import com.ralledor.view.ScrollListView;
import com.ralledor.view.ThreePointPopWindow;
import com.ralledor.view.ToastMaker;
import com.ralledor.widget.AutoScrollViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;
import me.relex.circleindicator.CircleIndicator;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the rebound scroll listener so the scroll view can report offsets to onScrollChanged,
 * but only after initListeners has measured the top frame and registered this activity.
 */
@ContentView(R.layout.activity_tarot_home)
public class TarotHomeActivity01_bak extends BaseActivity implements ReboundScrollView.ScrollViewListener {

    @ViewInject(R.id.scroll_tarothome)
    private ReboundScrollView mScrollView;
    @ViewInject(R.id.vp_tarot_photos)
    private AutoScrollViewPager vpPhotos;
    @ViewInject(R.id.indicator_tarot)
    private CircleIndicator indicator;
    @ViewInject(R.id.tv_tarothome_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_tarot_sign)
    private TextView tvSign;
    @ViewInject(R.id.tv_tarot_address)
    private TextView tvAddress;
    @ViewInject(R.id.sdv_tarot_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.tv_tarot_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_tarot_constellation)
    private TextView tvConstellation;
    @ViewInject(R.id.tv_tarot_sex)
    private TextView tvSex;
    @ViewInject(R.id.tv_tarot_atten)
    private TextView tvatten;
    @ViewInject(R.id.tcv_tarothome_good)
    private TagCloudView tagGood;
    @ViewInject(R.id.tv_tarothome_emptygood)
    private TextView tvEmptyGood;
    @ViewInject(R.id.tv_tarothome_skill)
    private TextView tvSkill;
    @ViewInject(R.id.tv_tarothome_worktime)
    private TextView tvWorkTime;
    @ViewInject(R.id.tv_tarothome_intro)
    private TextView tvIntro;
    @ViewInject(R.id.img_tarot_back)
    private ImageView imgBack;
    @ViewInject(R.id.img_tarothome_back1)
    private ImageView imgBack1;
    @ViewInject(R.id.img_tarot_dot)
    private ImageView imgDot;
    @ViewInject(R.id.img_tarothome_dot1)
    private ImageView imgDot1;
    @ViewInject(R.id.tv_eye)
    private TextView tvEye;
    @ViewInject(R.id.tv_hammer)
    private TextView tvHammer;
    @ViewInject(R.id.tv_last_clock)
    private TextView tvClock;
    @ViewInject(R.id.img_tarot_share)
    private ImageView imgShare;
    @ViewInject(R.id.img_tarothome_share1)
    private ImageView imgShare1;
    @ViewInject(R.id.flayout_tarot_top)
    private FrameLayout flayoutTop;
    @ViewInject(R.id.flayout_tarothome)
    private FrameLayout flayoutTarothome;
    @ViewInject(R.id.lv_evaluate)
    private ScrollListView lvevaluate;
    @ViewInject(R.id.btn_comment_more)
    private TextView btnMoreComment;
    @ViewInject(R.id.tv_evaluate_quality)
    private TextView tvQuality;
    @ViewInject(R.id.tv_evaluate_attitude)
    private TextView tvAttitude;
    @ViewInject(R.id.tv_evaluate_reply)
    private TextView tvReply;
    @ViewInject(R.id.tv_comment_empty)
    private TextView tvcommentempty;
    @ViewInject(R.id.view_evaluate_quality)
    private View viewQuality;
    @ViewInject(R.id.view_evaluate_attitude)
    private View viewAttitude;
    @ViewInject(R.id.view_evaluate_reply)
    private View viewReply;

    /**
     * Height of the top frame, set once after the first layout pass. While it is zero, any
     * positive scroll offset falls into the fully opaque branch of onScrollChanged.
     */
    private int imageHeight;
    private RequestParams commitParams;
    private Button btnDSure;
    private RequestParams tarotHomeParams, attenParams;
    private TarotHomePhotoAdapter photosAdapter;
    private List<String> photoUris = new ArrayList<>();
    /**
     * Mirrors the follow state shown in tvatten. setData sets it from attend_state, and attenTarot
     * flips it after each follow request that parses successfully.
     */
    private boolean attenFlag = false;
    private List<String> tagGoods = new ArrayList<>();
    /**
     * Overall score strings, defaulting to "0". setData replaces them from the score JSON, and the
     * comment-more click passes them unchanged to NFeedbackActivity.
     */
    private String quality = "0", attitude = "0", reply = "0";
    private PopupWindow mPopupWindow;
    private View popupView; // 展开的视图
    private String orderFrom;
    private String tarotUid = ""; // 塔罗师uid
    /**
     * Starts as an empty bean, so click handlers used before the response arrives read a non-null
     * bean whose fields may still be unset.
     */
    private TarotHomeBean tarotDataBean = new TarotHomeBean();
    private ListView lvDServices;
    private ServiceDialogAdapter dialogAdapter;
    private int selectPosition = 0; //选择的服务
    private int consultFlag = 1;
    private SelectConsultServiceDialog_bak mSelectConsultServiceDialogBak;
    private TarotServiceAdapter mServicesAdapter;
    private List<TarotServiceBean> mServiceList = new ArrayList<>();
    List<FeedbackListBean> feedbackListBeans = new ArrayList<>();
    @ViewInject(R.id.recy_service)
    private RecyclerView mRecyService;
    @ViewInject(R.id.tv_no_service)
    private TextView mTvNoService;
    /**
     * Computed once in initParams. It gates service item clicks and the visibility of the consult
     * button, both at start and after the service list loads.
     */
    private boolean mCanOrder = true;
    private Button mBtnConsultNow;
    private boolean isfromchat;

    @Override
    protected void initParams() {
        // tarotUid is read from the intent extras first, so the self check compares against it.
        tarotUid = getIntent().getStringExtra("tarot_uid");
        mCanOrder = canIOrder();
        mBtnConsultNow = findViewById(R.id.btn_consult_now);
        // Hidden from the start when ordering is not allowed. setData may hide it again when the
        // service list turns out empty.
        mBtnConsultNow.setVisibility(mCanOrder ? View.VISIBLE : View.GONE);
        mBtnConsultNow.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                showSelectConsultServiceDialog();
            }
        });
        initListeners(); // 初始化 监听器
        orderFrom = getIntent().getStringExtra("orderFrom");
        L.e("主页:" + tarotUid);
        commitParams = new RequestParams(Contants.COMMIT_SERVICE);
        commitParams.addBodyParameter("tid", tarotUid);
        commitParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        commitParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        tarotHomeParams = new RequestParams("https://app.tarot.example/index.php/Api/HomePage/newTarotHome");
        tarotHomeParams.addBodyParameter("tarotuid", tarotUid);
        // The viewer uid is sent only for a logged-in user; an anonymous request carries just the
        // reader uid.
        if (SharedPrefrencesUtil.instance().getIsLogin()) {
            tarotHomeParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        }
        // Only the URL is set here; the token, uid and followed uid are added in attenTarot on
        // each follow click.
        attenParams = new RequestParams("https://app.tarot.example/index.php/Api/Personal/attenPeple");

        // Keeps the evaluation list inside the scroll view from taking focus.
        lvevaluate.setFocusable(false);
        mSelectConsultServiceDialogBak = new SelectConsultServiceDialog_bak();
        mServicesAdapter = new TarotServiceAdapter(this, mServiceList);
        // With nested scrolling off, the outer rebound scroll view does all the scrolling, and the
        // linear layout manager lays out every service row in place.
        mRecyService.setNestedScrollingEnabled(false);
        mRecyService.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyService.setAdapter(mServicesAdapter);
        mServicesAdapter.setOnItemClickListener(new TarotServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TarotServiceBean tarotServiceBean) {
                // Taps are ignored when ordering is not allowed. Otherwise the tapped index is
                // stored before the dialog is shown, so the dialog opens with that service
                // selected.
                if (!mCanOrder) return;
                mSelectConsultServiceDialogBak.setSelectedIndex(position);
                showSelectConsultServiceDialog();
            }
        });
    }

    private void initListeners() {
        // 监听 头部视图的高度
        flayoutTop.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass, so the listener removes itself first
                // to measure only once. The scroll listener is registered only after imageHeight
                // holds a real height.
                flayoutTop.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                imageHeight = flayoutTop.getHeight();
                mScrollView.setScrollViewListener(TarotHomeActivity01_bak.this);
            }
        });
    }

    /**
     * 判断  当前用户是否能资讯
     */
    private boolean canIOrder(){
        String type = SharedPrefrencesUtil.instance().getUserType();
        String uid = SharedPrefrencesUtil.instance().getUid();
        // Ordering is allowed only when the stored user type is not "2" and the stored uid differs
        // from tarotUid. A null tarotUid never equals a uid, so it counts as not self.
        boolean isTarot = "2".equals(type);
        boolean isNotSelf = !(uid.equals(tarotUid));
        return !isTarot && isNotSelf;
    }

    @Override
    protected void loadDatas() {
        refreshDatas();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 初始化 数据
     */
    private void refreshDatas() {
        // The loading dialog is dismissed inside the success callback after parsing, whether or
        // not the result was usable.
        dialogLoading.show();
        RequestUtil.requestPost(tarotHomeParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String content) {
                String resultData = ErrCodeParser.parseErrCode(content);
                // setData runs only when parseErrCode returns a non-null payload; otherwise the
                // page keeps its layout defaults.
                if (resultData != null) {
                    L.e("主页--" + resultData);
                    tarotDataBean = JSON.parseObject(resultData, TarotHomeBean.class);
                    setData();
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * 设置数据
     */
    private void setData() {
        // 轮动图
        if (!TextUtils.isEmpty(tarotDataBean.getBanner())) {
            // The banner field is a JSON array of image URIs. Auto-scroll starts with the adapter
            // attached and then switches to a 3000 ms interval.
            photoUris = JSON.parseArray(tarotDataBean.getBanner(), String.class);
            photosAdapter = new TarotHomePhotoAdapter(TarotHomeActivity01_bak.this, photoUris);
            vpPhotos.setAdapter(photosAdapter);
            indicator.setViewPager(vpPhotos);
            vpPhotos.startAutoScroll();
            vpPhotos.setInterval(3000);
            // With fewer than two images there is nothing to page between, so the dot indicator is
            // hidden.
            if (photoUris.size() < 2)
                indicator.setVisibility(View.GONE);
        }
        tvTitle.setText(tarotDataBean.getNickname());
        tvSign.setText(tarotDataBean.getSign());
        tvAddress.setText(tarotDataBean.getArea());
        sdvHead.setImageURI(Uri.parse(tarotDataBean.getAvatar()));
        tvNick.setText(tarotDataBean.getNickname());
        tvConstellation.setText(tarotDataBean.getStar());
        tvSex.setText(tarotDataBean.getSex());

        tvEye.setText("浏览量:" + tarotDataBean.getClick());
        tvHammer.setText("成交量:" + tarotDataBean.getSales());
        tvClock.setText("近期登录:" + tarotDataBean.getOld_logintime());
        //服务列表

        if (!TextUtils.isEmpty(tarotDataBean.getMy_server())) {
            // Parsed services are appended to the same list the adapter and the dialog share. The
            // dialog also receives the reader uid and nickname for the order it builds.
            List<TarotServiceBean> dataList = JSON.parseArray(tarotDataBean.getMy_server(), TarotServiceBean.class);
            mServiceList.addAll(dataList);
            mServicesAdapter.notifyDataSetChanged();
            mSelectConsultServiceDialogBak.addDataList(mServiceList);
            mSelectConsultServiceDialogBak.setTarotInfo(tarotUid, tarotDataBean.getNickname());
            // An empty parsed array swaps the RecyclerView for the no-service text. The consult
            // button is touched only when mCanOrder is true, so a user who may not order never
            // sees it.
            boolean noData = mServiceList.isEmpty();
            mRecyService.setVisibility(noData ? View.GONE : View.VISIBLE);
            mTvNoService.setVisibility(noData ? View.VISIBLE : View.GONE);
            if (mCanOrder) {
                mBtnConsultNow.setVisibility(noData ? View.GONE : View.VISIBLE);
            }

        }
        //关注状态
        if (tarotDataBean.getAttend_state().equals("0")) {
            tvatten.setText("+ 关注");
            attenFlag = false;
        } else {
            tvatten.setText("已关注");
            attenFlag = true;
        }
        // 擅长纸牌
        if (!TextUtils.isEmpty(tarotDataBean.getGood_for())) {
            tagGoods = JSON.parseArray(tarotDataBean.getGood_for(), String.class);
            if (tagGoods.size() == 0) {
                tvEmptyGood.setVisibility(View.VISIBLE);
            } else {
                tvEmptyGood.setVisibility(View.GONE);
                tagGood.setTags(tagGoods);
            }
        }
        //服务技能
        if (!TextUtils.isEmpty(tarotDataBean.getSkill())) {
            // Each label is five characters long, so getSpannableString greys the label and
            // darkens the content that follows it.
            tvSkill.setText(getSpannableString("服务技能：" + tarotDataBean.getSkill()));
        } else {
            // Without server text, the layout's own placeholder is restyled instead, so it must
            // also be at least five characters.
            tvSkill.setText(getSpannableString(tvSkill.getText().toString().trim()));
        }
        //从业时间
        if (!TextUtils.isEmpty(tarotDataBean.getSkilltime())) {
            tvWorkTime.setText(getSpannableString("从业时间：" + tarotDataBean.getSkilltime()));
        } else {
            tvWorkTime.setText(getSpannableString(tvWorkTime.getText().toString().trim()));
        }
        //个人简介
        if (!TextUtils.isEmpty(tarotDataBean.getIntroducte())) {
            tvIntro.setText(getSpannableString("个人简介：" + tarotDataBean.getIntroducte()));
        } else {
            tvIntro.setText(getSpannableString(tvIntro.getText().toString().trim()));
        }
        // 塔罗师评价
        feedbackListBeans = JSON.parseArray(tarotDataBean.getFeedback_new(), FeedbackListBean.class);
        //判断是否有评论
        if (feedbackListBeans.size() == 0) {
            tvcommentempty.setVisibility(View.VISIBLE);    //显示没有评论文字信息
            btnMoreComment.setVisibility(View.GONE);       //隐藏查看更多
        }
        // A new adapter is created on each setData call instead of updating an existing one.
        TarotHomeFeedbackAdapter adapter = new TarotHomeFeedbackAdapter(context, feedbackListBeans);
        lvevaluate.setAdapter(adapter);
        if (tarotDataBean != null)
            btnMoreComment.setText("查看全部" + tarotDataBean.getFeedback_count() + "条评论");
        // 处理评论综合分数
        JSONObject scoreObject = JSON.parseObject(tarotDataBean.getScore());
        quality = scoreObject.getString("quality");
        attitude = scoreObject.getString("attitud");
        reply = scoreObject.getString("response");
        // One-decimal display: a quality of "4.56" is parsed to a Float, formatted through its
        // double value, and shown as "4.6".
        DecimalFormat df = new DecimalFormat("0.0");
        tvQuality.setText(df.format(Float.valueOf(quality)));
        tvAttitude.setText(df.format(Float.valueOf(attitude)));
        tvReply.setText(df.format(Float.valueOf(reply)));

        // Only the exact string "0.00" gets the plain arc background. Any other value, including
        // "0", is drawn as progress by ToolUtil.setFeedbackProgress.
        if (quality.equals("0.00")) {
            viewQuality.setBackgroundResource(R.drawable.bg_arc_feedback_progress);
        } else {
            ToolUtil.setFeedbackProgress(viewQuality, Float.parseFloat(quality));
        }

        if (attitude.equals("0.00")) {
            viewAttitude.setBackgroundResource(R.drawable.bg_arc_feedback_progress);
        } else {
            ToolUtil.setFeedbackProgress(viewAttitude, Float.parseFloat(attitude));
        }

        if (reply.equals("0.00")) {
            viewReply.setBackgroundResource(R.drawable.bg_arc_feedback_progress);
        } else {
            ToolUtil.setFeedbackProgress(viewReply, Float.parseFloat(reply));
        }
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets this overload start the page from a context that is not an
     * activity. It also passes orderFrom, which initParams reads back.
     */
    public static void actionStart(Context context, String uid, String orderFrom) {
        Intent intent = new Intent(context, TarotHomeActivity01_bak.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("tarot_uid", uid);
        intent.putExtra("orderFrom", orderFrom);
        context.startActivity(intent);
    }

    /**
     * Passes only the reader uid and adds no task flag, so orderFrom comes back null.
     */
    public static void actionStart(Context context, String uid) {
        Intent intent = new Intent(context, TarotHomeActivity01_bak.class);
        intent.putExtra("tarot_uid", uid);
        context.startActivity(intent);
    }

    @Event({R.id.img_tarot_back, R.id.img_tarot_dot, R.id.img_tarot_share,
            R.id.ll_follow, R.id.btn_comment_more, R.id.btn_bottom_right, R.id.sdv_tarot_head,
            R.id.img_tarothome_back1, R.id.img_tarothome_share1,
            R.id.img_tarothome_dot1})
    private void viewsOnClick(View view) {
        // Each action has two view ids, one for the icon in the top frame and one for the copy
        // shown after scrolling. The paired cases keep both copies behaving the same.
        switch (view.getId()) {
            case R.id.img_tarot_back:
            case R.id.img_tarothome_back1:
                finish();
                break;
            case R.id.img_tarot_dot:
            case R.id.img_tarothome_dot1:

                // Both dot ids anchor the popup at imgDot1, whichever copy was tapped. The popup
                // gets the reader uid and the black_state from the loaded bean.
                ThreePointPopWindow popWindow = new ThreePointPopWindow(this, tarotUid, tarotDataBean.getBlack_state());
                popWindow.showPopupWindow(imgDot1);
                break;
            case R.id.img_tarot_share:
            case R.id.img_tarothome_share1:
                // The share link carries tarotUid as a query parameter, and the description embeds
                // the reader's nickname from the loaded bean.
                ToolUtil.showShare(this, "爱情的小船，星语帮你划", "http://app.tarot.example/index.php/api/index/tarotShare?uid=" + tarotUid,
                        "万水千山总是情，约个咨询行不行!「" + tarotDataBean.getNickname() + "」在星语帮你解读爱情的秘密~");
                break;
            case R.id.ll_follow:
                attenTarot();
                break;
            case R.id.btn_comment_more:
                // The feedback count and the three score strings are passed as already loaded.
                // Before setData runs, the scores are still the "0" defaults.
                NFeedbackActivity.actionStart(TarotHomeActivity01_bak.this, tarotUid, tarotDataBean.getFeedback_count(), quality, attitude, reply);
                break;
            case R.id.btn_bottom_right:
                // Chat opens only for a logged-in user whose type is not "2", and only with a
                // reader uid present. checkLoginAndType also opens login or shows a toast when it
                // refuses.
                if (checkLoginAndType() && tarotUid != null && tarotDataBean != null) {
                    ChatActivity.actionStart(context, tarotUid);
                }
                break;
            case R.id.sdv_tarot_head:
                // The avatar preview gets a one-item list and starts at index 0.
                List<String> preImgs = new ArrayList<>();
                preImgs.add(tarotDataBean.getAvatar());
                PreImgActivity.actionStart(TarotHomeActivity01_bak.this, preImgs, 0);
                break;
        }
    }

    /**
     * 底部弹出 选择咨询服务
     */
    @SuppressLint("NewApi")
    private void showSelectConsultServiceDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        String tag = SelectConsultServiceDialog_bak.class.getSimpleName();
        // Routes the dialog through VdsAgent.showDialogFragment when it is a DialogFragment; any
        // other type calls its own show with the same manager and tag.
        if (!(mSelectConsultServiceDialogBak instanceof DialogFragment)) {
            mSelectConsultServiceDialogBak.show(fragmentManager, tag);
        } else {
            VdsAgent.showDialogFragment((DialogFragment) mSelectConsultServiceDialogBak, fragmentManager, tag);
        }
    }


    /**
     * Returns false after sending a logged-out user to LoginActivity, or after toasting a user of
     * type "2". Only a logged-in user of another type gets true.
     */
    private boolean checkLoginAndType() {
        if (!SharedPrefrencesUtil.instance().getIsLogin()) {
            LoginActivity.actionStart(TarotHomeActivity01_bak.this, false);
            return false;
        } else {
            String type = SharedPrefrencesUtil.instance().getUserType();
            if (type.equals("2")) {
                ToastMaker.showLongToast("您是塔罗师，不能向塔罗师进行咨询^_^");
                return false;
            }
        }
        return true;
    }

    /**
     * 关注塔罗师
     */
    private void attenTarot() {
        // Nothing is sent when no reader uid came in the intent. The request fields are added to
        // the shared attenParams on each click.
        if (tarotUid != null) {
            attenParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
            attenParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
            attenParams.addParameter("attenpeple", tarotUid);
            RequestUtil.requestPost(attenParams, new RequestCallback() {
                @Override
                public void onRequestSuccess(String content) {
                    String resultData = ErrCodeParser.parseErrCode(content);
                    if (resultData != null) {
                        // The branch follows attenFlag, not the server payload: one successful
                        // response toggles followed to unfollowed or back. beatten must be an
                        // integer string, because Integer.parseInt throws otherwise.
                        if (attenFlag) {
                            ToastMaker.showLongToast("取消关注了^_^");
                            tvatten.setText("+ 关注");
                            tarotDataBean.setBeatten((Integer.parseInt(tarotDataBean.getBeatten()) - 1) + "");
                            attenFlag = false;
                        } else {
                            ToastMaker.showLongToast("关注成功啦^_^");
                            tvatten.setText("已关注");
                            tarotDataBean.setBeatten((Integer.parseInt(tarotDataBean.getBeatten()) + 1) + "");
                            attenFlag = true;
                        }
                    }
                }
            });
        }
    }

    // 设置添加屏幕的背景透明度
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window; 1f is fully opaque.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    @Override
    public void onScrollChanged(ReboundScrollView scrollView, int x, int y, int oldx, int oldy) {

        // The title fades in three bands: transparent at or above the top, linear alpha across
        // imageHeight, and opaque beyond it.
        if (y <= 0) {
            tvTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            tvTitle.setTextColor(Color.argb(0, 36, 40, 128));
        } else if (y > 0 && y <= imageHeight) {
            // With imageHeight 400 and y 100, scale is 0.25 and alpha is 63.75, which the cast
            // truncates to 63.
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            tvTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            tvTitle.setTextColor(Color.argb((int) alpha, 51, 51, 51));
        } else {
            tvTitle.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tvTitle.setTextColor(Color.argb(255, 51, 51, 51));
        }
        // Past 120 pixels of scroll, the second set of back, dot and share icons appears. At or
        // below it they stay invisible but still take up layout space.
        if (y > 120) {
            imgBack1.setVisibility(View.VISIBLE);
            imgDot1.setVisibility(View.VISIBLE);
            imgShare1.setVisibility(View.VISIBLE);
        } else {
            imgBack1.setVisibility(View.INVISIBLE);
            imgDot1.setVisibility(View.INVISIBLE);
            imgShare1.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 修改内容的颜色
     */
    private SpannableString getSpannableString(String text) {
        // The caller must pass the label and content already joined, because the split point is
        // fixed rather than found in the text.
        SpannableString spannableString = new SpannableString(text);
        // 前5个一般文字灰色，后面具体内容深灰色
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.Gray03)), 0, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The label spans indices 0 to 4 and the content starts at index 5, so text shorter than
        // five characters makes setSpan throw. For example, "服务技能：" is five characters, so the
        // label covers exactly that prefix.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.GrayDeep02)), 5, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 窗口关闭监听
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        /**
         * Restores full window opacity when a popup using this listener is dismissed, undoing an
         * earlier dimming through backgroundAlpha.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }

}
