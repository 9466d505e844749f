/*
 * Shows one reader's public profile page and lets the current user follow them, share the page,
 * read comments and open a dialog to pick a consult service. initView reads the reader id from the
 * launching intent and sets up the service list, banner and scroll listener. It then starts three
 * independent GET requests: profile info, service list and comments. Their callbacks may finish in
 * any order, each filling its own part of the screen. The profile bean, the service list and the
 * selection dialog are shared between these callbacks and the click handlers.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.ralledor.R;
import com.ralledor.activity.consult.ServiceCommentActivity;
import com.ralledor.adapter.ServiceListAdapter;
import com.ralledor.adapter.TarotPhotoBannerAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NBaseActivity;
import com.ralledor.common.NovaConstant;
import com.ralledor.dialog.SelectConsultServiceDialog;
import com.ralledor.entity.NTarotServiceBean;
import com.ralledor.entity.ServiceCommentEntity;
import com.ralledor.entity.ServiceTypeBean;
import com.ralledor.entity.TarotHomePageInfoBean;
import com.ralledor.other.SpaceItemDecoration;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.PxUtils;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ToastMaker;
import com.ralledor.widget.AutoScrollViewPager;
import com.ralledor.widget.CircleIndicator;
import com.ralledor.widget.MyObservableScrollView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.xutils.http.RequestParams;

/**
 * Also listens to the outer scroll view, so the title bar can fade in as the header image scrolls
 * away.
 */
public class TarotHomePageActivity extends NBaseActivity implements MyObservableScrollView.ScrollViewListener {

    private static final String TAG = TarotHomePageActivity.class.getName();
    @BindView(R.id.iv_back2)
    ImageView mIvBack2;
    @BindView(R.id.iv_share2)
    ImageView mIvShare2;
    @BindView(R.id.iv_title_image)
    ImageView mIvTitleImage;
    @BindView(R.id.iv_avatar)
    CircleImageView mIvAvatar;
    @BindView(R.id.tv_follow)
    TextView mTvFollow;
    @BindView(R.id.ll_my_consult_type)
    LinearLayout mLlMyConsultType;
    @BindView(R.id.tcv_my_tag)
    TagCloudView mTcvMyTag;
    @BindView(R.id.tv_personal_sign)
    TextView mTvPersonalSign;
    @BindView(R.id.tv_order_count)
    TextView mTvOrderCount;
    @BindView(R.id.tv_feed_back_rate)
    TextView mTvFeedBackRate;
    @BindView(R.id.tv_last_login_time)
    TextView mTvLastLoginTime;
    @BindView(R.id.tv_skill)
    TextView mTvSkill;
    @BindView(R.id.tv_experience)
    TextView mTvExperience;
    @BindView(R.id.tv_introduction)
    TextView mTvIntroduction;
    @BindView(R.id.iv_back)
    ImageView mIvBack;
    @BindView(R.id.iv_share)
    ImageView mIvShare;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_user_name)
    TextView mTvUserName;
    @BindView(R.id.scroll_view)
    MyObservableScrollView mScrollView;
    @BindView(R.id.vp_tarot_photo)
    AutoScrollViewPager mViewPagePhotos;
    @BindView(R.id.banner_indicator)
    CircleIndicator mBannerIndicator;
    @BindView(R.id.recy_service_list)
    RecyclerView mRecyServiceList;
    /**
     * Built in initServiceList around mServiceDataList, so later updates change that list in place
     * rather than replacing it.
     */
    private ServiceListAdapter mServiceAdapter;
    @BindView(R.id.tv_consult_now)
    TextView mBtnConsultNow;
    @BindView(R.id.tv_total_score)
    TextView mTvTotalScore;
    /**
     * 评价列表
     */
    @BindView(R.id.ll_comment_list)
    LinearLayout mLlCommentList;
    @BindView(R.id.ll_see_all_comment)
    LinearLayout mLlSeeAllComment;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    /**
     * Stays null until the profile request succeeds. Follow updates and the share text read it
     * after that point.
     */
    private TarotHomePageInfoBean mInfoBean;
    /**
     * 评价为空时的提示
     */
    @BindView(R.id.tv_comment_empty)
    TextView mTvCommentEmpty;
    @BindView(R.id.ll_comment_container)
    LinearLayout mLlCommentContainer;
    /**
     * Read from the "tarot_uid" extra. It is sent with every request and compared with the
     * logged-in uid in canIOrder.
     */
    private String mTarotId;
    /**
     * 服务数据
     */
    private List<NTarotServiceBean> mServiceDataList = new ArrayList<>();

    /**
     * 首部图片的高度,用于滑动时调整标题栏的透明度
     */
    private int imageHeight;

    /**
     * Held by the banner adapter, so initData clears and refills it in place before notifying.
     */
    private List<String> mPhotoList = new ArrayList<>();
    private TarotPhotoBannerAdapter mPhotoBannerAdapter;
    /**
     * Worked out once in initView. When false, taps on service items do nothing and the consult
     * button stays hidden.
     */
    private boolean mCanOrder;
    /**
     * Shared by item taps and the consult button. It gets the service list from getServiceList and
     * the reader's name from initData.
     */
    private SelectConsultServiceDialog mSelectConsultServiceDialog;

    /**
     * @param tarotId 塔罗师/用户id
     */
    public static void actionStart(Context context, String tarotId) {
        // Opens the page with only the reader id, under the same "tarot_uid" key that initView
        // reads.
        Intent starter = new Intent(context, TarotHomePageActivity.class);
        starter.putExtra("tarot_uid", tarotId);
        context.startActivity(starter);
    }

    /**
     * Same as the overload above, but also adds the given source string under the "orderFrom"
     * extra.
     */
    public static void actionStart(Context context, String tarotId, String from) {
        Intent starter = new Intent(context, TarotHomePageActivity.class);
        starter.putExtra("tarot_uid", tarotId);
        starter.putExtra("orderFrom", from);
        context.startActivity(starter);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_tarot_home_page;
    }

    @Override
    protected void initView() {
        // An empty id only shows a toast and logs an error. Setup and all three requests still go
        // ahead with that empty id.
        mTarotId = getIntent().getStringExtra("tarot_uid");
        if (TextUtils.isEmpty(mTarotId)) {
            ToastMaker.showShortToast("传参错误");
            Log.e(TAG, "传参错误, tarotId 为空");
        }
        // Must run after mTarotId is set, because it compares the id with the logged-in uid.
        mCanOrder = canIOrder();
        // Order matters: the adapter, the dialog and the banner adapter must exist before the
        // requests below, since their callbacks notify those objects.
        initServiceList();
        initListeners();
        initPhotoBanner();
        getHomePageInfo();
        getServiceList();
        getCommentList();
    }

    private void initServiceList() {
        mSelectConsultServiceDialog = new SelectConsultServiceDialog();
        mServiceAdapter = new ServiceListAdapter(mServiceDataList, NovaConstant.SERVICE_LIST_TYPE_HOME_PAGE);
        mRecyServiceList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyServiceList.addItemDecoration(new SpaceItemDecoration(this, 2, 16));
        mRecyServiceList.setAdapter(mServiceAdapter);
        // Turning off nested scrolling lets the list scroll as part of the outer scroll view
        // instead of handling scroll gestures itself.
        mRecyServiceList.setNestedScrollingEnabled(false);
        mServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position preselects the matching entry in the dialog. The dialog was
                // given the same list in getServiceList, so the indices line up.
                if (mCanOrder) {
                    mSelectConsultServiceDialog.setSelectedIndex(position);
                    TarotHomePageActivity.this.showSelectConsultServiceDialog();
                }
            }
        });
        // The adapter shows this text view in place of rows while the service list is empty.
        setListEmptyView();
    }

    private void setListEmptyView() {
        TextView emptyView = new TextView(this);
        emptyView.setText("暂未开通任何服务");
        emptyView.setTextColor(getResources().getColor(R.color.font_color_gray_3));
        emptyView.setTextSize(16);
        emptyView.setGravity(Gravity.CENTER_HORIZONTAL);
        mServiceAdapter.setEmptyView(emptyView);
    }

    private void initPhotoBanner() {
        // Keeps up to five pages on each side of the current banner page alive, so swiping does
        // not reload their images.
        mViewPagePhotos.setOffscreenPageLimit(5);
        mPhotoBannerAdapter = new TarotPhotoBannerAdapter(this, mPhotoList);
        mViewPagePhotos.setAdapter(mPhotoBannerAdapter);
        mBannerIndicator.setCheckedColor(getResources().getColor(R.color.black_translucent));
        mBannerIndicator.setUncheckedColor(Color.WHITE);
        mBannerIndicator.setCircleRadius(3);
        mBannerIndicator.setCirclePadding(8);
    }

    private void showSelectConsultServiceDialog() {
        // A dialog that is already added is dismissed before show, so a second tap does not add
        // the same fragment twice.
        if (mSelectConsultServiceDialog.isAdded()) {
            mSelectConsultServiceDialog.dismiss();
        }
        mSelectConsultServiceDialog.show(getFragmentManager(), SelectConsultServiceDialog.class.getSimpleName());
    }

    /**
     * 评价列表
     */
    private void getCommentList() {
        RequestParams params = new RequestParams("https://api.tarot-app.example/v4/tarot/consult_feedback");
        // Only the first page is requested, because the preview shows at most two comments.
        params.addParameter("page", 1);
        params.addParameter("tarot_uid", mTarotId);
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                // The comment section changes only when parseErrCode returns a non-empty string.
                // That string is parsed as the comment array.
                String errcodeStr = ErrCodeParser.parseErrCode(response);
                if (!TextUtils.isEmpty(errcodeStr)) {
                    List<ServiceCommentEntity> list = JSON.parseArray(errcodeStr, ServiceCommentEntity.class);
                    // With no comments, the empty hint replaces the whole comment container, and
                    // the method stops here.
                    if (list == null || list.isEmpty()) {
                        mTvCommentEmpty.setVisibility(View.VISIBLE);
                        mLlCommentContainer.setVisibility(View.GONE);
                        return;
                    }
                    // The "see all" link is hidden below three comments. For example, with two
                    // comments both are already shown in the preview.
                    if (list.size() < 3) {
                        mLlSeeAllComment.setVisibility(View.GONE);
                    }
                    // Skips inflating views if the activity is already finishing when the response
                    // arrives.
                    if (!isFinishing()) {
                        initCommentList(list);
                    }
                }
            }

        });
    }

    /**
     * 在评论列表中添加最多2条评论
     */
    private void initCommentList(List<ServiceCommentEntity> list) {
        // Adds at most two items: the loop returns right after index 1. A list of five therefore
        // shows items 0 and 1, and a list of one shows only item 0.
        for (int i = 0; i < list.size(); i++) {
            ServiceCommentEntity bean = list.get(i);
            View commentView = LayoutInflater.from(this).inflate(R.layout.item_service_comment, mLlCommentList, false);
            TextView tvName = (TextView) commentView.findViewById(R.id.tv_user_name);
            TextView tvDate = (TextView) commentView.findViewById(R.id.tv_date);
            TextView tvType = (TextView) commentView.findViewById(R.id.tv_service_name);
            TextView tvContent = (TextView) commentView.findViewById(R.id.tv_comment_content);
            tvName.setText(bean.getNickname());
            tvDate.setText(bean.getTime());
            tvType.setText(bean.getService_name());
            tvContent.setText(bean.getContent());
            ImageLoader.load(this, bean.getAvatar(), (ImageView) commentView.findViewById(R.id.iv_user_avatar));
            // Each row gets its own avatar load and a rating bar built from the comment's score.
            UIUtils.setUpRatingBar(this, (LinearLayout) commentView.findViewById(R.id.ll_rating_bar), bean.getScore());

            mLlCommentList.addView(commentView);

            if (i == 1) {
                return;
            }
        }
    }

    /**
     * 请求服务列表
     */
    private void getServiceList() {
        RequestParams params = new RequestParams("https://api.tarot-app.example/v4/tarot/service_list");
        params.addParameter("tarot_uid", mTarotId);
        params.addParameter("type", 1);
        RequestUtil.nRequestGet(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                com.alibaba.fastjson.JSONObject jsonResult = com.alibaba.fastjson.JSONObject.parseObject(response);
                // errcode "0" means success. Any other code shows the server's msg and closes the
                // page.
                if (jsonResult.getString("errcode").equals("0")) {
                    String content = jsonResult.getString("datas");
                    com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(content);
                    String service_list = jsonObject.getString("service_list");
                    List<NTarotServiceBean> list = JSONObject.parseArray(service_list, NTarotServiceBean.class);
                    // The list is cleared and refilled in place, because the adapter holds this
                    // same list object. Replacing the field would leave the adapter showing stale
                    // data.
                    mServiceDataList.clear();
                    mServiceDataList.addAll(list);
                    Log.d("mServiceDataList", "list: " + new Gson().toJson(mServiceDataList));
                    mServiceAdapter.notifyDataSetChanged();
                    // The dialog gets the same list, so indices from item taps match its entries.
                    mSelectConsultServiceDialog.addDataList(mServiceDataList);
                    // The consult button appears only when at least one service came back and
                    // mCanOrder is true.
                    if (!list.isEmpty() && mCanOrder) {
                        mBtnConsultNow.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastMaker.showShortToast(jsonResult.getString("msg"));
                    finish();
                }
            }
        });
    }

    private void getHomePageInfo() {
        // The loading dialog stays up until this request's success callback dismisses it.
        mDialogLoading.show();
        RequestParams params = new RequestParams("https://api.tarot-app.example/v4/tarot/home");
        params.addParameter("tarot_uid", mTarotId);
        RequestUtil.nRequestGet(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                mDialogLoading.dismiss();
                com.alibaba.fastjson.JSONObject jsonResult = com.alibaba.fastjson.JSONObject.parseObject(response);
                if (jsonResult.getString("errcode").equals("0")) {
                    String content = JSONObject.parseObject(response).getString("datas");
                    if (!TextUtils.isEmpty(content)) {
                        // initData runs only when "datas" is non-empty. Otherwise mInfoBean stays
                        // null and the header stays blank.
                        mInfoBean = JSON.parseObject(content, TarotHomePageInfoBean.class);
                        initData();
                    }
                } else {
                    ToastMaker.showShortToast(jsonResult.getString("msg"));
                    finish();
                }
            }
        });
    }

    /**
     * Requires mInfoBean to be set. It fills the header, stats, tags, score and banner from a
     * single profile response.
     */
    private void initData() {
        setUpFollowState(mInfoBean.getFollow_state());
        // Gives the dialog the reader's id and nickname.
        mSelectConsultServiceDialog.setTarotInfo(mTarotId, mInfoBean.getNickname());

        ImageLoader.load(this, mInfoBean.getBg_img(), mIvTitleImage);

        mTvUserName.setText(mInfoBean.getNickname());
        mTvTitle.setText(mInfoBean.getNickname());

        ImageLoader.load(this, mInfoBean.getAvatar(), mIvAvatar);
        mTvPersonalSign.setText(mInfoBean.getSign());
        mTvOrderCount.setText(String.valueOf(mInfoBean.getOrder_count()));
        mTvFeedBackRate.setText(mInfoBean.getFeedback_rate());
        mTvLastLoginTime.setText(mInfoBean.getLogin_time());

        setServiceTypeStr();
        mTvSkill.setText(mInfoBean.getSkills());
        mTvExperience.setText(mInfoBean.getExperience());
        mTvIntroduction.setText(mInfoBean.getIntroducte());
        mTcvMyTag.setTags(mInfoBean.getUser_tag());

        mTvTotalScore.setText(String.valueOf(mInfoBean.getScore()));
        // The total in the "see all" link comes from the profile's feedback_count, not from the
        // size of the comment page.
        mTvCommentCount.setText(String.format("查看全部%s条评论", mInfoBean.getFeedback_count()));

        mPhotoList.clear();
        mPhotoList.addAll(mInfoBean.getBanner_img());
        mPhotoBannerAdapter.notifyDataSetChanged();
        // The indicator needs the new photo count, so it is set up only after the list is
        // refilled. Auto-scroll starts only once photos exist.
        mBannerIndicator.setViewPager(mViewPagePhotos, mPhotoList.size());
        mViewPagePhotos.startAutoScroll();
    }

    /**
     * @param follow_state 关注状态 1已关注
     */
    private void setUpFollowState(int follow_state) {
        // Only state 1 counts as followed; any other value shows the plain follow label. The state
        // is also written back into mInfoBean, so the bean matches the latest toggle.
        boolean isFollowed = follow_state == 1;
        mTvFollow.setText(isFollowed ? "已关注" : "关注");
        mInfoBean.setFollow_state(follow_state);
    }

    private void setServiceTypeStr() {
        List<ServiceTypeBean> list = mInfoBean.getService_type();
        // With no service types, nothing is added. Otherwise the row gets a leading label, then
        // one dotted label per type, in list order.
        if (list == null || list.isEmpty()) return;
        mLlMyConsultType.addView(generateTypeTV("已开通", false));
        for (int i = 0; i < list.size(); i++) {
            mLlMyConsultType.addView(generateTypeTV(list.get(i).getType_name(), true));
        }
    }

    /**
     * Builds one wrap-content label with an 8dp right margin and 12sp grey text. When addDot is
     * true, it adds a purple dot on the left with 2dp padding.
     */
    private TextView generateTypeTV(String extra, boolean addDot) {
        TextView textView = new TextView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = PxUtils.dp2px(this, 8);
        textView.setLayoutParams(layoutParams);
        textView.setTextSize(12);
        if (addDot) {
            textView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.dot_purple_6dp), null, null, null);
            textView.setCompoundDrawablePadding(PxUtils.dp2px(this, 2));
        }
        textView.setTextColor(getResources().getColor(R.color.font_color_gray_3));
        textView.setText(extra);
        return textView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initListeners() {
        // The header image has no height until layout runs. The listener reads the height once,
        // removes itself, and only then registers the scroll listener, so onScrollChanged never
        // divides by a zero imageHeight.
        mIvTitleImage.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 移除布局变化监听
                        mIvTitleImage.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        // 获取高度
                        imageHeight = mIvTitleImage.getHeight();
                        mScrollView.setScrollViewListener(TarotHomePageActivity.this);
                    }
                });
    }

    /**
     * Maps scroll offset to title alpha in three ranges: fully clear at or above the top, linear
     * across the header image, and opaque below it. For example, with imageHeight 600 and y 150,
     * scale is 0.25 and alpha is 63.75, truncated to 63.
     */
    @Override
    public void onScrollChanged(NestedScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        //根据滚动的距离设置标题栏渐变透明
        if (y <= 0) {
            mTvTitle.setBackgroundColor(Color.argb(0, 255, 255, 255));
            // Alpha 0 makes the title fully transparent, so its RGB values do not show.
            mTvTitle.setTextColor(Color.argb(0, 36, 40, 128));
        } else if (y > 0 && y <= imageHeight) {
            float scale = (float) y / imageHeight;
            float alpha = 255 * scale;
            mTvTitle.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            mTvTitle.setTextColor(Color.argb((int) alpha, 51, 51, 51));
        } else {
            mTvTitle.setBackgroundColor(Color.argb(1 * 255, 255, 255, 255));
            mTvTitle.setTextColor(Color.argb(1 * 255, 51, 51, 51));
        }
        // The second back and share icons appear once the content has scrolled more than 120
        // pixels.
        if (y > 120) {
            mIvBack2.setVisibility(View.VISIBLE);
            mIvShare2.setVisibility(View.VISIBLE);
        } else {
            mIvBack2.setVisibility(View.INVISIBLE);
            mIvShare2.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Both back buttons close the page, and both share buttons share the same page. The share text
     * reads the nickname from mInfoBean, which is set once the profile request succeeds.
     */
    @OnClick({R.id.iv_back, R.id.iv_share,
            R.id.iv_back2, R.id.iv_share2, R.id.tv_follow, R.id.ll_see_all_comment, R.id.tv_consult_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_back2:
                this.finish();
                break;
            case R.id.iv_share:
            case R.id.iv_share2:
                ToolUtil.showShare(this, "爱情的小船，星语帮你划",
                        "http://app.tarot-app.example/index.php/api/index/tarotShare?uid="
                                + mTarotId, "万水千山总是情，约个咨询行不行!「" + mInfoBean.getNickname() + "」在星语帮你解读爱情的秘密~");
                break;
            case R.id.ll_see_all_comment:   //查看所有评论
                // Opens the full comment list for this reader.
                ServiceCommentActivity.actionStart(this, mTarotId);
                break;
            case R.id.tv_consult_now:   //开始咨询
                // Opens the dialog without preselecting a service, unlike an item tap, which sets
                // the selected index first.
                showSelectConsultServiceDialog();
                break;
            case R.id.tv_follow:
                followTarot();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the activity, and the event is still passed on to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 关注
     */
    private void followTarot() {
        // An empty reader id ends the method before any request or loading dialog.
        if (TextUtils.isEmpty(mTarotId)) {
            Log.e(TAG, "mTarotId 为空");
            return;
        }
        mDialogLoading.show();
        RequestParams params = new RequestParams("https://app.tarot-app.example/index.php/Api/Personal/attenPeple");
        params.addParameter("attenpeple", mTarotId);//关注用户
        // The same request is sent for follow and unfollow. The state in the reply decides which
        // of the two happened.
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                mDialogLoading.dismiss();
                // A generic toast always shows first. A follow-specific toast replaces it only
                // when the reply carries a payload.
                ToastMaker.showShortToast(" 操作成功");
                String errcodeStr = ErrCodeParser.parseErrCode(response);
                if (!TextUtils.isEmpty(errcodeStr)) {
                    JSONObject jsonObject = JSON.parseObject(errcodeStr);
                    int follow_state = jsonObject.getIntValue("state");
                    ToastMaker.showShortToast(follow_state == 1 ? "关注成功啦^_^" : "取消关注了^_^");
                    // Updates the label and mInfoBean from the server's state rather than flipping
                    // the local value.
                    setUpFollowState(follow_state);
                }
            }

        });
    }

    /**
     * 塔罗师或本人的主页不能下单
     */
    private boolean canIOrder() {
        // Ordering is allowed only when the logged-in user type is not "2" and their uid differs
        // from mTarotId. For example, type "1" viewing another user's page gives true.
        boolean isTarot = "2".equals(SharedPrefrencesUtil.instance().getUserType());
        boolean isNotMine = !SharedPrefrencesUtil.instance().getUid().equals(mTarotId);
        return !isTarot && isNotMine;
    }
}
