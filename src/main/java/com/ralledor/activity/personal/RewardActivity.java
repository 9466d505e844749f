/*
 * Shows a paged list of questions for one category, chosen by the attr_id intent extra, under a
 * header that holds the category icon, title and answered-question count. initParams wires the
 * views, the header and the pull-to-refresh listener. loadDatas then fetches the first page and
 * the brand details and wires the ask and answer buttons. Every page request goes through
 * loadQuestionList. Its callback reads mIsRefresh and mPageNo, which the refresh or load-more
 * handler sets beforehand, to decide whether to replace or append to mQuestions and whether to
 * update the header. The answer button asks the server for a question to answer and opens it, or
 * shows a toast when none can be given.
 */
package com.ralledor.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.AskDivinationItemAdatper;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.AskDivinationDatasEntity;
import com.ralledor.entity.CardInfo;
import com.ralledor.entity.QuestionEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.utils.Util;
import com.ralledor.view.ToastMaker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The content view and the ViewInject fields are set through xUtils annotations rather than
 * setContentView and findViewById.
 */
@ContentView(R.layout.activity_reward)
public class RewardActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView ivtopback;
    @ViewInject(R.id.tv_top_title)
    private TextView tv_toptitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tv_topright;
    @ViewInject(R.id.iv_tiwen)
    private ImageView ivtiwen;

    @ViewInject(R.id.iv_answer)
    private ImageView ivanswer;
    @ViewInject(R.id.lv_askdivination)
    private ListView mListView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    private View headView;
    /**
     * Page number sent to the server, starting at 1; load-more increments it and refresh resets it
     * to 1.
     */
    private int mPageNo = 1;
    /**
     * Page size sent as limit; a response with fewer items than this marks the end of the list.
     */
    private int mPageLimit = 10;
    /**
     * Set by the refresh and load-more handlers before each request so the callback knows whether
     * to end the refresh animation and replace mQuestions, or end load-more and append; the first
     * load runs with false.
     */
    private boolean mIsRefresh = false;
    /**
     * Backing list shared with the adapter, so it is changed in place and the adapter is notified
     * rather than the list being replaced.
     */
    private List<QuestionEntity> mQuestions = new ArrayList<>();
    private AskDivinationItemAdatper mAskDivinationItemAdatper;
    private ImageView mIvIcon;
    private TextView mTvTitle;
    private TextView mTvAnswerNum;
    private ImageView mIvAskQuestion;
    /**
     * Category id from the intent, one of "1" to "4" in the branches below; it is sent with every
     * request and picks the title, icon and header entry.
     */
    private String mAttrId;
    /**
     * Filled in by the getBrandUrl response and passed on to BrandWebActivity with brandRule; both
     * stay null until that response arrives.
     */
    private String brand;
    private String brandRule;

    @Override
    protected void initParams() {

        tv_topright.setText("排行榜");
        ivtopback.setVisibility(View.VISIBLE);
        tv_topright.setVisibility(View.VISIBLE);
        ivtiwen.setVisibility(View.VISIBLE);
        // An id outside "1" to "4" leaves the top title at its layout default.
        mAttrId = getIntent().getStringExtra("attr_id");
        if ("1".equals(mAttrId)) {
            tv_toptitle.setText("塔罗占卜");
        } else if ("2".equals(mAttrId)) {
            tv_toptitle.setText("健康手相");
        } else if ("3".equals(mAttrId)) {
            tv_toptitle.setText("星座分析");
        } else if ("4".equals(mAttrId)) {
            tv_toptitle.setText("面相解析");
        }
        initHeadView();
        // The header is added before setAdapter, which older ListView versions require, and it
        // takes position 0 in the list.
        mListView.addHeaderView(headView);
        mAskDivinationItemAdatper = new AskDivinationItemAdatper(UIUtils.getContext(), mQuestions);
        mListView.setAdapter(mAskDivinationItemAdatper);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Util.playVoice(RewardActivity.this, R.raw.buttonclick);
                // Position 0 is the header, so list positions are shifted by one: tapping position
                // 3 opens mQuestions.get(2).
                if (position > 0) {
                    Intent intent = new Intent(UIUtils.getContext(), QuestionDetailsActivity.class);
                    intent.putExtra("question_id", mQuestions.get(position - 1).getQuestion_id());
                    startActivity(intent);
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for the next page and leaves it to the callback to append the
                // result.
                mIsRefresh = false;
                mPageNo++;
                loadQuestionList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsRefresh = true;
                mPageNo = 1;
                // Re-enables load-more, which the callback turns off after a short page, so the
                // list can page again after a refresh.
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                loadQuestionList();
            }
        });
    }

    private void initHeadView() {
        headView = LayoutInflater.from(this).inflate(R.layout.header_ask_question_list, null, false);
        mIvIcon = headView.findViewById(R.id.iv_icon);
        mIvAskQuestion = headView.findViewById(R.id.iv_ask_question);
        mTvTitle = headView.findViewById(R.id.tv_title);
        mTvAnswerNum = headView.findViewById(R.id.tv_answer_num);
        mIvAskQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // When a uid is stored the question editor opens for this category; otherwise the
                // login screen opens instead.
                if (!"".equals(SharedPrefrencesUtil.instance().getUid())) {
                    Intent intent = new Intent(RewardActivity.this, EditQuestionActivity.class);
                    intent.putExtra("attr_id", mAttrId);
                    startActivity(intent);
                } else {
                    LoginActivity.actionStart(RewardActivity.this, false);
                }

            }
        });
        tv_topright.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(RewardActivity.this, BrandWebActivity.class);
                intent.putExtra("brand", brand);
                intent.putExtra("brandRule", brandRule);
                startActivity(intent);
            }
        });
        //根据类型设置导航头部图标
        int iconResId = R.mipmap.ic_ask_type_tarot;
        // Tarot is also the starting value, so an unrecognised id still shows an icon.
        if ("1".equals(mAttrId)) {
            iconResId = R.mipmap.ic_ask_type_tarot;
        } else if ("2".equals(mAttrId)) {
            iconResId = R.mipmap.ic_ask_type_hand;
        } else if ("3".equals(mAttrId)) {
            iconResId = R.mipmap.ic_ask_type_xinzuo;
        } else if ("4".equals(mAttrId)) {
            iconResId = R.mipmap.ic_ask_type_face;
        }
        mIvIcon.setImageResource(iconResId);
    }

    @Override
    protected void loadDatas() {
        // The first page loads with mPageNo 1 and mIsRefresh false, so the callback appends to the
        // empty list and fills the header.
        loadQuestionList();
        getBrandUrl();
        // Unlike the header ask button, this top button opens the question editor without checking
        // for a stored uid.
        ivtiwen.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Util.playVoice(RewardActivity.this, R.raw.buttonclick);
                Intent intent = new Intent(RewardActivity.this, EditQuestionActivity.class);
                intent.putExtra("attr_id", mAttrId);
                startActivity(intent);
            }
        });
        ivanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                getAnswerQuestion();
            }
        });
    }

    private void getAnswerQuestion() {
        dialogLoading.show();
        RequestParams params = new RequestParams(Contants.GET_AQUESTIONLIST);
        params.addBodyParameter("attr_id", mAttrId);
        RequestUtil.requestPostWithToken(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                Log.d("--12233", params.toString());
                Log.d("--12233", result);
                dialogLoading.dismiss();
                Util.playVoice(RewardActivity.this, R.raw.buttonclick);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errcode = jsonObject.getString("errcode");

                // errcode decides the outcome: "0" means a question is available, and its payload,
                // taken out by ErrCodeParser, becomes a CardInfo passed to QuickAnswerActivity1 as
                // a Serializable extra; three other codes each have their own toast, and any other
                // code shows a generic one.
                if ("0".equals(errcode)) {
                    CardInfo contentInfo = JSON.parseObject(ErrCodeParser.parseErrCode(result), CardInfo.class);
                    Intent intent = new Intent(UIUtils.getContext(), QuickAnswerActivity1.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("cardInfo", contentInfo);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("46009".equals(errcode)) {
                    ToastMaker.showShortToast("今天已经没有抢答的机会");
                } else if ("46016".equals(errcode)) {
                    ToastMaker.showShortToast("您没有抢答资格");
                } else if ("46002".equals(errcode)) {
                    ToastMaker.showShortToast("没有可供回答的题目了");
                } else
                    ToastMaker.showShortToast("未知错误");

            }
        });
    }

    private void getBrandUrl() {
        // Fetches brand and brandRule for the top-right button; the request carries the stored
        // uid, token, device id and category.
        RequestParams params = new RequestParams(Contants.GETURL);
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addBodyParameter("mobile_id", Util.getDeviceId());
        params.addBodyParameter("attr_id", mAttrId);
        params.addBodyParameter("mobile_type", "android");

        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(ErrCodeParser.parseErrCode(result));
                brand = jsonObject.getString("brand");
                brandRule = jsonObject.getString("brandRule");

            }
        });
    }

    private void loadQuestionList() {
        RequestParams params = new RequestParams(Contants.QUESTION_LISTS);
        params.addBodyParameter("mobile_id", Util.getDeviceId());
        params.addBodyParameter("attr_id", mAttrId);
        params.addParameter("limit", mPageLimit);
        params.addParameter("page", mPageNo);
        String uid = SharedPrefrencesUtil.instance().getUid();
        // uid is sent only when one is stored, so users without a stored uid still get the list.
        if (!TextUtils.isEmpty(uid)) {
            params.addParameter("uid", uid);
        }
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // Ends whichever animation started this request before any parsing, so it stops
                // even when the payload is empty.
                if (mIsRefresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                String dataStr = ErrCodeParser.parseErrCode(result);
                // An empty payload leaves the list, header and load-more state untouched.
                if (!TextUtils.isEmpty(dataStr)) {
                    AskDivinationDatasEntity datasEntity = JSON.parseObject(dataStr, AskDivinationDatasEntity.class);

                    // Defaults to an empty list, so a missing lists field still counts as a short
                    // page below.
                    List<QuestionEntity> questionEntities = new ArrayList<>();
                    if (datasEntity != null && datasEntity.getLists() != null) {
                        questionEntities = datasEntity.getLists();
                    }

                    // The answer button is only ever shown here and never hidden again, so it
                    // stays visible once any page reports has_answer_auth as "1".
                    if (datasEntity != null && "1".equals(datasEntity.getHas_answer_auth())) {
                        ivanswer.setVisibility(View.VISIBLE);
                    }

                    // A refresh replaces the list, while the first load and load-more append to
                    // it.
                    if (mIsRefresh)
                        mQuestions.clear();
                    mQuestions.addAll(questionEntities);

                    mAskDivinationItemAdatper.notifyDataSetChanged();
                    //没有更多数据了
                    if (questionEntities.size() < mPageLimit) {
                        // Fewer than mPageLimit items means this was the last page: with a limit
                        // of 10, a page of 7 turns load-more off until the next refresh.
                        mRefreshLayout.setLoadmoreFinished(true);
                        mRefreshLayout.setEnableLoadmore(false);
                    }

                    // The header is set only from page 1 data, which means the first load and each
                    // refresh.
                    if (mPageNo == 1 && datasEntity != null) {
                        // Category ids start at 1 and question_attr starts at 0, so attr "3" reads
                        // entry 2; this needs mAttrId to be numeric and the list to hold that many
                        // entries.
                        int index = Integer.parseInt(mAttrId) - 1;
                        AskDivinationDatasEntity.RewardTypeInfo rewardTypeInfo = datasEntity.getQuestion_attr().get(index);
                        mTvTitle.setText(rewardTypeInfo.getAttr_button_title());

                        if (datasEntity.getNumbers() != null) {
                            String answerNum = datasEntity.getNumbers().getAnswered_question_count();
                            if (!TextUtils.isEmpty(answerNum)) {
                                // The count is wrapped in a colored font tag and rendered through
                                // Html.fromHtml, so only the number is highlighted within the
                                // sentence.
                                mTvAnswerNum.setText(Html.fromHtml(String.format("已有<font color='#eb6689'>%s</font>个问题得到了回答", answerNum)));
                            }
                        }
                    }


                }
            }
        });
    }

    /**
     * Bound by xUtils to the back button only; any other id falls through to the default branch.
     */
    @Event(value = {
            R.id.img_top_back

    })
    private void onclick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            default:
                break;
        }
    }
}
