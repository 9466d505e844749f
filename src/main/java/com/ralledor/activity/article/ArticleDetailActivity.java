/*
 * Shows one article on a screen whose comment list carries the article body, author card, audio
 * player and recommended articles in a single header view, with comments paged below it. initView
 * wires the views and calls initAudio, which starts and binds ArticleAudioService. Only when the
 * binding arrives does onServiceConnected call loadArticle, whose success runs initArticle and
 * then loadCommentList, so the audio controller already exists when an audio article is loaded.
 * Likes, follows and comment praise update the screen first and flip back if the server refuses.
 * Opening a recommended article resets the shared paging, count and list state and reloads in this
 * same activity.
 */
package com.ralledor.activity.article;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.ralledor.R;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.activity.personal.WebViewActivity;
import com.ralledor.adapter.ArticleCommentAdapter;
import com.ralledor.adapter.RecommendedArticleAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NBaseActivity;
import com.ralledor.dialog.ArticleCommentDialog;
import com.ralledor.entity.ArticleCommentEntity;
import com.ralledor.entity.ArticleDetailEntity;
import com.ralledor.entity.ArticleEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.service.ArticleAudioService;
import com.ralledor.utils.L;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ToastMaker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

public class ArticleDetailActivity extends NBaseActivity implements ArticleCommentDialog.CommentCallback {

    /**
     * Message code that the audio progress listener sends to mHandler; handleMessage acts only on
     * this code.
     */
    private static final int MSG_TYPE_UPDATE_MUSIC_PROGRESS = 1112;

    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;
    @BindView(R.id.btn_like)
    LikeButton mBtnLike;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;

    /**
     * This and the other header fields without an annotation are found in initHeader rather than
     * bound by ButterKnife, since they live in the inflated header view and not in the activity
     * layout.
     */
    private CircleImageView mIvAvatar;
    /**
     * 播放音频
     */
    private ImageView mIvPlay;
    @BindView(R.id.tv_comment_count)
    TextView mTvCommentCount;
    @BindView(R.id.tv_like_count)
    TextView mTvLikeCount;
    private TextView mTvAuthorName;
    private TextView mTvSignature;
    private TextView mTvTagTarot;
    /**
     * 文章标题
     */
    private TextView mTvArticleTitle;
    private TextView mTvCreateTime;
    /**
     * 是否关注
     */
    private TextView mTvFollow;

    /**
     * 音频文章标题
     */
    private TextView mTvAudioTitle;
    /**
     * 音频播放的进度
     */
    private SeekBar mSeekbar;
    private TextView mTvAudioProgress;
    /**
     * 音频时长
     */
    private TextView mTvAudioDuration;
    /**
     * 音频播放器
     */
    private LinearLayout mLlAudioPlayer;
    /**
     * Second comment counter inside the header, shown as "(n)" next to the list, while
     * mTvCommentCount shows the bare number in the bottom bar.
     */
    private TextView mTvCommentCount2;
    private LinearLayout mLlRecommenedArticle;
    private RecyclerView mRecyRecommenedArticle;
    private View mGrayGap;
    private WebView mWebView;
    /**
     * Set from the "article_id" extra and replaced when a recommended article is opened; every
     * request in this class sends it.
     */
    private int mArticleId;
    private RequestParams mCommentListParams;
    private ArticleCommentAdapter mCommentAdapter;
    private List<ArticleCommentEntity> mCommentList = new ArrayList<>();
    /**
     * Page count and current page both come from the server reply in loadCommentList; mPageNo is
     * also bumped before each load-more request.
     */
    private int mPageCount = 1;
    private int mPageNo = 1;
    private int mPageLimit = 10;
    private int mLikeCount = 0;
    private int mCommentCount = 0;
    /**
     * Index into mCommentList of the comment last tapped, or -1 when none; the reply, report and
     * report-guard code all read it.
     */
    private int mClickCommentIndex = -1;
    /**
     * 猜你喜欢们的数据
     */
    private List<ArticleEntity> mRecommendedArticleList = new ArrayList<>();
    private ArticleDetailEntity mArticleDetailEntity;
    private ArticleDetailEntity.ArticleInfoBean mArticleInfo;
    private RecommendedArticleAdapter mRecommendedArticleAdapter;
    /**
     * Stays false for the first load and is set to true once a recommended article is opened, so
     * later loads jump back to the top of the list.
     */
    private boolean mScrollToTop = false;
    private ArticleDetailEntity.TarotInfoBean mAuthorInfo;
    /**
     * Draft comment text kept across comment dialogs through getCommentText and setCommentText,
     * and cleared only after a comment is posted.
     */
    private String mCommentContent = "";

    /**
     * Starts this screen for one article; the id is read back in initView, where a missing extra
     * becomes 0.
     */
    public static void actionStart(Context context, int articleId) {
        Intent intent = new Intent(context, ArticleDetailActivity.class);
        intent.putExtra("article_id", articleId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        // The comment list params object is created once here and reused, with its parameters
        // cleared and refilled on each page load.
        mArticleId = getIntent().getIntExtra("article_id", 0);
        mCommentListParams = new RequestParams("https://app.example/index.php/Api/cms/getCommentList");

        // Both the service intent and the connection must exist before initAudio, which starts and
        // binds the service with them.
        audioIntent = new Intent(ArticleDetailActivity.this, ArticleAudioService.class);
        conn = new MyServiceConn();

        mTvTopTitle.setText("文章");

        mCommentAdapter = new ArticleCommentAdapter(this, mCommentList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // 设置 header footer
        mCommentAdapter.setHeaderFooterEmpty(true, false);
        // getHeaderView also fills the header fields through initHeader, so mWebView, mSeekbar and
        // the rest are usable only after this line.
        mCommentAdapter.addHeaderView(getHeaderView());
        mCommentAdapter.setEmptyView(getEmptyView());

        // 监听事件
        mCommentAdapter.setOnPraiseListener(new ArticleCommentAdapter.OnPraiseListener() {
            @Override
            public void onPraise(int position) {
                doPraise(position);
            }
        });

        mCommentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position is used directly as an index into mCommentList by the reply and report
                // paths.
                mClickCommentIndex = position;
                showActionDialog();
            }
        });

        mRecyclerView.setAdapter(mCommentAdapter);

        WebSettings webSettings = mWebView.getSettings();

        // 让JavaScript可用

        webSettings.setJavaScriptEnabled(true);

        // 开启 DOM storage API 功能

        webSettings.setDomStorageEnabled(true);

        // Wide viewport plus overview mode makes the page use its viewport width and fit the
        // WebView width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                L.e("url = " + url);

                // Links with the appbridge prefix are treated as commands from the page rather
                // than pages to load.
                if (url.startsWith("appbridge")) {
                    handleJSBridge(url);
                    return true;
                }

                // Any other link is loaded inside this same WebView instead of leaving the screen.
                view.loadUrl(url);
                return true;
            }
        });

        // Pull-to-refresh is off; only load-more at the bottom pages further comments.
        mRefreshLayout.setEnableRefresh(false);

        mRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Next page is requested; loadCommentList then overwrites mPageNo with the page
                // number the server reports.
                mPageNo++;
                loadCommentList();
            }
        });

        mBtnLike.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Count and label change at once, before the request, so the tap feels immediate;
                // likeOrDislikeArticle undoes this if the server refuses.
                mLikeCount++;
                mTvLikeCount.setText(mLikeCount + "");
                likeOrDislikeArticle();
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                mLikeCount--;
                mTvLikeCount.setText(mLikeCount + "");
                likeOrDislikeArticle();
            }
        });

        // Must run after the header is built, since it wires mSeekbar and mIvPlay found by
        // initHeader.
        initAudio();
    }

    /**
     * Only the gotoContributions command is handled, opening the article's contribution link in
     * WebViewActivity when that link is not empty; other bridge URLs are dropped.
     */
    private void handleJSBridge(String url) {
        if (url.contains("gotoContributions")) {
            // 如果有投稿链接，则跳到投稿链接
            String tougaoUrl = mArticleInfo.getTougao_url();
            if (!TextUtils.isEmpty(tougaoUrl)) {
                WebViewActivity.actionStart(ArticleDetailActivity.this, tougaoUrl);
            }
        }
    }

    /**
     * Sends one toggle request for the article, the same call for liking and unliking, so the
     * server's state follows the number of taps.
     */
    private void likeOrDislikeArticle() {
        RequestParams params = new RequestParams("https://app.example/index.php/Api/index/arcLike");
        params.addParameter("aid", mArticleId);

        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A null parse result marks failure. Example: count 5, user likes, screen shows 6
                // and liked; on failure setLiked makes it unliked and the count drops back to 5.
                if (ErrCodeParser.parseErrCode(result) == null) {
                    // The server refused it: the screen goes back to the earlier state
                    mBtnLike.setLiked(!mBtnLike.isLiked());
                    mLikeCount += mBtnLike.isLiked() ? 1 : -1;
                    mTvLikeCount.setText(mLikeCount + "");
                }
            }
        });
    }

    /**
     * Flips the follow flag and label first, then tells the server; followAuthor flips them back
     * if the request fails.
     */
    private void switchFollow() {
        mHasFollowed = !mHasFollowed;
        mTvFollow.setText(mHasFollowed ? "已关注" : " + 关注");
        followAuthor();
    }

    private void followAuthor() {
        RequestParams params = new RequestParams("https://app.example/index.php/Api/Personal/attenPeple");
        // Follows or unfollows by the author's user id, the same toggle request either way.
        params.addParameter("attenpeple", mAuthorInfo.getUser_id());

        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                if (ErrCodeParser.parseErrCode(result) == null) {
                    // The server refused it: the screen goes back to the earlier state
                    mHasFollowed = !mHasFollowed;
                    mTvFollow.setText(mHasFollowed ? "已关注" : " + 关注");
                }
            }
        });
    }

    @OnClick({R.id.img_top_back, R.id.ll_comment, R.id.iv_share})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;

            case R.id.ll_comment:
                // Comment id 0 marks a comment on the article itself rather than a reply.
                showCommentDialog(0, "");
                break;

            case R.id.iv_share:
                // Uses the title and share link of the currently loaded article, so it depends on
                // loadArticle having succeeded.
                ToolUtil.showShare(ArticleDetailActivity.this, mArticleInfo.getTitle(), mArticleInfo.getArticle_share_url(), null);
                break;
        }
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_article_detail;
    }

    private View getHeaderView() {
        View view = getLayoutInflater().inflate(R.layout.header_article_content, mRecyclerView, false);
        initHeader(view);
        return view;
    }

    private View getEmptyView() {
        View view = getLayoutInflater().inflate(R.layout.view_no_article_comment, mRecyclerView, false);

        view.findViewById(R.id.tv_publish_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCommentDialog(0, "");
            }
        });

        // Full width with wrapped height, so the empty view sits below the header instead of
        // filling the list.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Built fresh each time the last page is reached, showing an end-of-list hint as the comment
     * list footer.
     */
    private View getFooterView() {
        View view = getLayoutInflater().inflate(R.layout.footer_no_more_content, mRecyclerView, false);

        TextView tvHint = (TextView) view.findViewById(R.id.tv_hint);
        tvHint.setText("这是我最后的底线");

        return view;
    }

    /**
     * Looks up all header widgets in the inflated header, then sets up the recommended list that
     * also lives there.
     */
    private void initHeader(View headerView) {
        mLlRecommenedArticle = (LinearLayout) ButterKnife.findById(headerView, R.id.ll_recommened_article);
        mRecyRecommenedArticle = (RecyclerView) ButterKnife.findById(headerView, R.id.recy_recommened_article);
        mGrayGap = ButterKnife.findById(headerView, R.id.gray_gap);
        mIvAvatar = (CircleImageView) ButterKnife.findById(headerView, R.id.iv_avatar);
        mTvAuthorName = (TextView) ButterKnife.findById(headerView, R.id.tv_author_name);
        mIvPlay = (ImageView) ButterKnife.findById(headerView, R.id.iv_play);
        mTvAudioTitle = (TextView) ButterKnife.findById(headerView, R.id.tv_audio_title);
        mSeekbar = (SeekBar) ButterKnife.findById(headerView, R.id.seekbar);
        mTvAudioProgress = (TextView) ButterKnife.findById(headerView, R.id.tv_audio_progress);
        mTvAudioDuration = (TextView) ButterKnife.findById(headerView, R.id.tv_audio_duration);
        mLlAudioPlayer = (LinearLayout) ButterKnife.findById(headerView, R.id.ll_audio_player);

        mTvSignature = (TextView) ButterKnife.findById(headerView, R.id.tv_signature);
        mTvTagTarot = (TextView) ButterKnife.findById(headerView, R.id.tv_tag_tarot);
        mTvArticleTitle = (TextView) ButterKnife.findById(headerView, R.id.tv_article_title);
        mTvCreateTime = (TextView) ButterKnife.findById(headerView, R.id.tv_create_time);
        mTvFollow = (TextView) ButterKnife.findById(headerView, R.id.tv_follow);
        mWebView = (WebView) ButterKnife.findById(headerView, R.id.wv_article_content);
        mTvCommentCount2 = (TextView) ButterKnife.findById(headerView, R.id.tv_comment_count2);

        initRecommendedArticle();
    }

    private void initRecommendedArticle() {
        // Nested scrolling is off so this inner list scrolls with the outer comment list instead
        // of on its own.
        mRecyRecommenedArticle.setNestedScrollingEnabled(false);

        mRecommendedArticleAdapter = new RecommendedArticleAdapter(this, mRecommendedArticleList);

        mRecyRecommenedArticle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyRecommenedArticle.setAdapter(mRecommendedArticleAdapter);

        mRecommendedArticleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 // Opening a recommended article reloads this screen with its id instead of
                 // starting a new activity.
                 int articleId = mRecommendedArticleList.get(position).getArc_id();
                toRecommenedArticle(articleId);
            }
        });
    }

    /**
     * Requests one page of comments for mArticleId using mPageNo and mPageLimit, appending the
     * result to mCommentList.
     */
    private void loadCommentList() {
        mCommentListParams.clearParams();
        mCommentListParams.addParameter("arc_id", mArticleId);
        mCommentListParams.addParameter("page", mPageNo);
        mCommentListParams.addParameter("limit", mPageLimit);

        RequestUtil.requestGetWithToken(mCommentListParams, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // Load-more is ended before the reply is checked, so the spinner stops on failure
                // too.
                mRefreshLayout.finishLoadmore();
                String response = ErrCodeParser.parseErrCode(result);
                if (!TextUtils.isEmpty(response)) {
                    JSONObject jsonObj = JSON.parseObject(response);
                    mPageCount = jsonObj.getIntValue("page_count");
                    mPageNo = jsonObj.getIntValue("page");
                    // Example: page_count 3 and page 3 means no more pages, so load-more is
                    // switched off and the end footer added; page_count 0 with page 1 also ends
                    // paging at once.
                    if (mPageNo >= mPageCount) {
                        mRefreshLayout.setLoadmoreFinished(true);
                        mRefreshLayout.setEnableLoadmore(false);
                        mCommentAdapter.setFooterView(getFooterView());
                    }

                    List<ArticleCommentEntity> dataList = JSON.parseArray(jsonObj.getString("list"),
                            ArticleCommentEntity.class);
                    // Pages are appended, never replaced, so toRecommenedArticle must clear the
                    // list before a new article is loaded.
                    mCommentList.addAll(dataList);
                    mCommentAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Loads the article, author and recommended list with a loading dialog up; on success it fills
     * the header and then requests the first comment page.
     */
    private void loadArticle() {
        mDialogLoading.show();

        RequestParams params = new RequestParams("https://app.example/index.php/Api/cms/articleShow");
        params.addParameter("arc_id", mArticleId);
        // Fixed type value sent with every article request.
        params.addParameter("type", 2);

        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                mDialogLoading.dismiss();
                String response = ErrCodeParser.parseErrCode(result);
                if (response != null) {
                    mArticleDetailEntity = JSON.parseObject(response, ArticleDetailEntity.class);
                    mArticleInfo = mArticleDetailEntity.getArticle_info();
                    mAuthorInfo = mArticleDetailEntity.getTarot_info();
                    // The shared recommended list is refilled in place because the adapter holds
                    // this same list object.
                    mRecommendedArticleList.clear();
                    mRecommendedArticleList.addAll(mArticleDetailEntity.getRecommend_list());
                    if (mScrollToTop) {
                        mRecyclerView.scrollToPosition(0);
                    }

                    // initArticle runs before comments load, so the header, counts and like state
                    // are set first.
                    initArticle();
                    loadCommentList();
                }
            }
        });
    }


    /**
     * 初始化 文章的 头部，评论数及评论列表
     */
    private void initArticle() {
        // 如果是音频
        if (mArticleInfo.getIs_voice() == 1) {
            // Audio articles show the player and hand the audio URL to the bound service without
            // starting playback.
            mLlAudioPlayer.setVisibility(View.VISIBLE);
            mTvAudioTitle.setText(mArticleInfo.getArc_voice_title());
            loadAudio();
        } else {
            mLlAudioPlayer.setVisibility(View.GONE);
        }

        // 显示文章
        mWebView.loadUrl(mArticleInfo.getArticle_content());

        //  头部信息
        mTvAuthorName.setText(mAuthorInfo.getName());
        mTvSignature.setText(mAuthorInfo.getUsign());
        // Only an author of type 2 gets the tag, the follow button and a clickable avatar.
        mTvTagTarot.setVisibility(mAuthorInfo.getType() == 2 ? View.VISIBLE : View.GONE);
        mTvFollow.setVisibility(mAuthorInfo.getType() == 2 ? View.VISIBLE : View.GONE);
        if (mAuthorInfo.getType() == 2) {// 如果是塔罗师
            // Attention 1 means followed and 2 not followed; any other value leaves mHasFollowed
            // as it was.
            if (mAuthorInfo.getAttention() == 1) {
                mHasFollowed = true;
            } else if (mAuthorInfo.getAttention() == 2) {
                mHasFollowed = false;
            }
            mTvFollow.setText(mHasFollowed ? "已关注" : " + 关注");

            mTvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switchFollow();
                }
            });

            mIvAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TarotHomePageActivity.actionStart(ArticleDetailActivity.this, String.valueOf(mAuthorInfo.getUser_id()));
                }
            });
        } else {
            // Listeners are removed so a previous type 2 author's actions do not carry over after
            // switching to a recommended article by another author type.
            mIvAvatar.setOnClickListener(null);
            mTvFollow.setOnClickListener(null);
        }
        ImageLoader.load(this, mAuthorInfo.getPhoto(), mIvAvatar);

        mTvArticleTitle.setText(mArticleInfo.getTitle());
        mTvCreateTime.setText(mArticleInfo.getCreate_time());

        // Counts are taken from the server here and then changed locally by likes and posted
        // comments.
        mCommentCount = mArticleInfo.getComment_count();
        mLikeCount = mArticleInfo.getLike();

        mTvCommentCount.setText(String.valueOf(mCommentCount));
        mTvCommentCount2.setText(String.format("(%s)", mCommentCount));

        mTvLikeCount.setText(String.valueOf(mLikeCount));
        // Sets the button's state to match the server; the like/unlike listener updates counts
        // only when the user taps the button.
        mBtnLike.setLiked(mArticleInfo.getIs_like() == 1);

        setUpRecommenedAritcle();
    }

    /**
     * Follow state of the shown author, set from the attention value in initArticle and toggled by
     * switchFollow and by a failed followAuthor.
     */
    private boolean mHasFollowed;

    /**
     * 设置猜你喜欢的文章列表
     */
    private void setUpRecommenedAritcle() {
        // Both the list and its section are hidden when there are no recommendations, along with
        // the gap above them.
        mRecommendedArticleAdapter.notifyDataSetChanged();
        if (mRecommendedArticleList.size() <= 0) {
            mLlRecommenedArticle.setVisibility(View.GONE);
            mGrayGap.setVisibility(View.GONE);
        } else {
            mLlRecommenedArticle.setVisibility(View.VISIBLE);
            mGrayGap.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Resets every per-article field, empties both lists, removes the end footer and re-enables
     * load-more before reloading, so the new article starts from page 1 with no old comments.
     */
    private void toRecommenedArticle(int articleId) {
        mArticleId = articleId;
        mPageCount = 1;
        mPageNo = 1;
        mLikeCount = 0;
        mCommentCount = 0;
        mClickCommentIndex = -1;
        mCommentContent = "";
        mCommentList.clear();
        mRecommendedArticleList.clear();
        mCommentAdapter.notifyDataSetChanged();
        mRecommendedArticleAdapter.notifyDataSetChanged();
        mCommentAdapter.removeAllFooterView();
        mRefreshLayout.setLoadmoreFinished(false);
        mRefreshLayout.setEnableLoadmore(true);

        mScrollToTop = true;

        // Playback of the previous article's audio is stopped before the new article loads.
        mAuidoController.stopPlay();

        loadArticle();
    }

    /* 音频播放 */
    private ArticleAudioService.AudioController mAuidoController;
    private Handler mHandler;
    private Intent audioIntent;
    private MyServiceConn conn;


    /**
     * On connect it stores the controller, hooks progress updates and only then loads the article,
     * which is what starts the article and comment requests.
     */
    class MyServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mAuidoController = (ArticleAudioService.AudioController) service;
            setMusicProgressListener();

            L.e("service connect");
            loadArticle();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    private void initAudio() {
        // Started as well as bound, so the service is not tied only to the binding; onDestroy
        // unbinds and then stops it.
        startService(audioIntent);
        bindService(audioIntent, conn, BIND_AUTO_CREATE);

        mSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the drag ends, not on each progress change; the bar's max is the
            // duration in milliseconds, so progress is a position in milliseconds.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                mAuidoController.seekTo(progress);
            }
        });

        // Progress callbacks from the service arrive through this Handler, so setMusicProgress
        // runs on the thread whose Looper the Handler was created with.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case MSG_TYPE_UPDATE_MUSIC_PROGRESS: {
                        int duration = msg.arg1;
                        int progress = msg.arg2;
                        setMusicProgress(duration, progress);
                        break;
                    }
                }
            }
        };

        mIvPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is refreshed right after the toggle instead of waiting for the next
                // progress message.
                mAuidoController.playOrPause();
                resetPlayerState();
            }
        });
    }

    private void loadAudio() {
        L.e("loadAudio");
        String audioUrl = mArticleInfo.getArc_voice();
        // Auto play is off, so the audio is only prepared and waits for a tap on the play button.
        mAuidoController.setAutoPlay(false);
        mAuidoController.loadAudio(audioUrl);

    }

    private void setMusicProgressListener() {
        mAuidoController.getService().setOnProgressListener(new ArticleAudioService.OnProgressListener() {
            @Override
            public void onProgress(int duration, int progress) {
                // Duration goes in arg1 and position in arg2; handleMessage reads them back in
                // that order.
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_TYPE_UPDATE_MUSIC_PROGRESS;
                msg.arg1 = duration;
                msg.arg2 = progress;
                mHandler.sendMessage(msg);
            }

            @Override
            public void playStart() {

            }

            @Override
            public void playCompleted() {
            }

        });
    }

    /**
     * Each update also refreshes the play/pause icon, then sets the bar range and position and
     * both time labels.
     */
    private void setMusicProgress(int duration, int progress) {

        resetPlayerState();

        mSeekbar.setMax(duration);
        mSeekbar.setProgress(progress);

        mTvAudioDuration.setText(getProgressStr(duration));
        mTvAudioProgress.setText(getProgressStr(progress));
    }

    /**
     * Turns milliseconds into minutes and seconds. Example: 125000 ms gives 125 s, 2 minutes and 5
     * seconds, so "02:05"; minutes are not wrapped into hours, so 3725000 ms gives "62:05".
     */
    private String getProgressStr(int progressMilli) {
        String showText = "";
        int second = progressMilli / 1000;
        int minute = second / 60;
        second = second % 60;

        if (minute < 10) {
            String zeroStr = "0";
            showText = zeroStr + minute;
        } else {
            showText += minute;
        }

        showText += ":";

        if (second < 10) {
            String zeroStr = "0";
            showText += zeroStr + second;
        } else {
            showText += second;
        }
        return showText;
    }

    @Override
    protected void onDestroy() {
        // Unbinds first, then stops the service that initAudio also started.
        unbindService(conn);
        stopService(audioIntent);
        super.onDestroy();
    }

    /**
     * Picks the pause icon while audio plays and the play icon otherwise.
     */
    private void resetPlayerState() {
        int imgId = mAuidoController.isPlaying() ? R.mipmap.ic_article_audio_pause : R.mipmap.ic_article_audio_play;
        mIvPlay.setImageResource(imgId);
    }

    /**
     * Called by ArticleCommentDialog to restore an unsent draft when the dialog opens again.
     */
    @Override
    public String getCommentText() {
        return mCommentContent;
    }

    @Override
    public void setCommentText(String text) {
        mCommentContent = text;
    }

    @Override
    public void sendComment(String comment) {
        publishComment(comment);
    }

    /**
     * Comment id that the next posted comment replies to; 0 for a comment on the article.
     */
    private int mToCommentId = 0;

    /**
     * Stores the reply target before showing the dialog, since publishComment reads it once the
     * dialog calls sendComment.
     */
    private void showCommentDialog(int toCommentId, String toCommentNiceName) {
        mToCommentId = toCommentId;
        ArticleCommentDialog dialog = ArticleCommentDialog.newInstance(toCommentNiceName);
        FragmentManager fragmentManager = getFragmentManager();
        dialog.show(fragmentManager, "ArticleCommentDialog");
    }

    private void publishComment(String content) {
        mDialogLoading.show();

        RequestParams params = new RequestParams("https://app.example/index.php/Api/cms/putComment");
        params.addParameter("arc_id", mArticleId);
        // Sends 0 for an article comment and the tapped comment's id for a reply.
        params.addParameter("comment_id", mToCommentId);
        params.addParameter("content", content);

        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                mDialogLoading.dismiss();

                String response = ErrCodeParser.parseErrCode(result);
                if (response != null) {
                    ArticleCommentEntity articleCommentEntity = JSON.parseObject(response, ArticleCommentEntity.class);
                    // The new comment goes to the top of the loaded list, and both counters rise
                    // by one.
                    mCommentList.add(0, articleCommentEntity);
                    mCommentAdapter.notifyDataSetChanged();

                    mCommentContent = "";
                    mCommentCount++;
                    mTvCommentCount.setText(String.valueOf(mCommentCount));
                    mTvCommentCount2.setText(String.format("(%s)", mCommentCount));
                    ToastMaker.showShortToast("评论成功");

                    // Position 1 because the header takes adapter position 0, so this scrolls to
                    // the new comment.
                    mRecyclerView.smoothScrollToPosition(1);
                }

            }
        });

    }

    private void showActionDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();

        // Gravity is set before show and the content after it, placing the action sheet at the
        // bottom with the custom layout.
        window.setGravity(Gravity.BOTTOM);
        dialog.show();

        window.setContentView(R.layout.dialog_article_comment_action);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        TextView tvReport = (TextView) window.findViewById(R.id.tv_report);
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                showReportDialog();
            }
        });

        TextView tvReply = (TextView) window.findViewById(R.id.tv_reply);
        tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                // Reply targets the comment picked in the list, passing its id and the nickname
                // shown in the dialog.
                ArticleCommentEntity commentEntity = mCommentList.get(mClickCommentIndex);
                showCommentDialog(commentEntity.getCmt_id(), commentEntity.getUser_nickname());
            }
        });

        TextView tvCancel = (TextView) window.findViewById(R.id.tv_dialog_cancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    private void showReportDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(R.layout.dialog_report);
        dialog.setCanceledOnTouchOutside(true);
        // Clearing these flags lets the EditText in this AlertDialog take focus and the keyboard,
        // which is then shown right away.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(
              WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        final EditText etContent = ((EditText) dialog.findViewById(R.id.et_content));
        final TextView tvTextCount = ((TextView) dialog.findViewById(R.id.tv_text_count));
        final TextView tvCommit = ((TextView) dialog.findViewById(R.id.tv_commit));

        // The hint names the author of the tapped comment, so mClickCommentIndex must point at a
        // loaded comment.
        etContent.setHint(String.format("举报@%s，请输入您的举报原因，我们会尽快处理", mCommentList.get(mClickCommentIndex).getUser_nickname()));
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts down from 120 as the user types; for example 30 characters leaves 90.
                int textLeftCount = 120 - s.length();
                tvTextCount.setText(textLeftCount + "");
                // Submit turns gray when the text is empty and blue otherwise, as a hint only; the
                // click handler still checks.
                if (TextUtils.isEmpty(s.toString())) {
                    tvCommit.setTextColor(UIUtils.getColor(R.color.font_color_gray_b3));
                } else {

                    tvCommit.setTextColor(UIUtils.getColor(R.color.blue));
                }
            }
        });

        tvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is checked, so input of only spaces is refused with a toast and the
                // dialog stays open.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastMaker.showShortToast("举报内容不能为空");
                    return;
                } else {
                    doReport(content);
                    dialog.dismiss();
                }
            }
        });
    }

    /**
     * Reports the tapped comment with the given reason; on failure the server's errmsg is shown
     * when the reply parses as JSON.
     */
    private void doReport(final String content) {
        if (mClickCommentIndex == -1) {
            L.e("参数错误， mClickCommentIndex == -1");
            return;
        }
        int commentId = mCommentList.get(mClickCommentIndex).getCmt_id();

        mDialogLoading.show();
        RequestParams params = new RequestParams("https://app.example/index.php/Api/cms/cmtInform");
        params.addParameter("cmt_id", commentId);
        params.addParameter("content", content);
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                mDialogLoading.dismiss();
                if (ErrCodeParser.isResponseCodeSuccess(result)) {
                    ToastMaker.showShortToast("举报成功");
                } else {
                    JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject != null) {
                        ToastMaker.showLongToast(jsonObject.getString("errmsg"));
                    }
                }
            }
        });
    }

    /**
     * Toggles the comment's praise flag and count on screen at once, then sends the request.
     */
    private void doPraise(int index) {
        ArticleCommentEntity comment = mCommentList.get(index);
        int praise = comment.getPraise();
        // Flag values other than 1 or 0 leave the comment unchanged but the request is still sent.
        if (comment.getIs_praise() == 1) {
            comment.setIs_praise(0);
            comment.setPraise(--praise);
        } else if (comment.getIs_praise() == 0) {
            comment.setIs_praise(1);
            comment.setPraise(++praise);
        }
        // The header shifts adapter positions. Example: one header and index 2 refresh adapter
        // position 3.
        mCommentAdapter.notifyItemChanged(mCommentAdapter.getHeaderLayoutCount() + index);
        L.e("positon = " + index + " comment = " + comment.getContent() + ", notifyindex =" + (index + mCommentAdapter.getHeaderLayoutCount()));

        int cmtId = comment.getCmt_id();

        RequestParams params = new RequestParams("https://app.example/index.php/Api/cms/getCommentPraise");
        params.addParameter("cmt_id", cmtId);
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                if (ErrCodeParser.parseErrCode(result) == null) {
                    // The server refused it: the screen goes back to the earlier state
                    comment.setIs_praise(1 - comment.getIs_praise());
                    comment.setPraise(comment.getPraise() + (comment.getIs_praise() == 1 ? 1 : -1));
                    mCommentAdapter.notifyItemChanged(mCommentAdapter.getHeaderLayoutCount() + index);
                }
            }
        });
    }
}
