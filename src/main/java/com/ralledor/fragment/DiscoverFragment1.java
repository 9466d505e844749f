/*
 * Shows a paged question list with pull-to-refresh and load-more, a list header built from the
 * reward types on the first page, and top-bar buttons that open web pages whose URLs come from a
 * separate request. initParams wires the adapter, item taps and refresh listeners. loadDatas then
 * requests the first page and the URL set, and attaches the click handlers. mPageNo and mIsRefresh
 * are shared state: the listeners set them before calling loadQuestionList, and its callback reads
 * them to choose between finishing a refresh or a load-more, whether to clear the list, and
 * whether to rebuild the header.
 */
package com.ralledor.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.personal.BrandWebActivity;
import com.ralledor.activity.personal.H5WebActivity;
import com.ralledor.activity.personal.QuestionDetailsActivity;
import com.ralledor.adapter.AskDivinationItemAdatper;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.AskDivinationDatasEntity;
import com.ralledor.entity.QuestionEntity;
import com.ralledor.holder.RewardHeadHolder;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.utils.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_discover)
public class DiscoverFragment1 extends BaseFragment {
    @ViewInject(R.id.iv_to_top)
    private ImageView iv_to_top;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.lv_askdivination)
    private ListView mListView;
    @ViewInject(R.id.tv_top_title)
    private TextView tv_toptitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tv_topright;
    @ViewInject(R.id.tv_top_back)
    private TextView tvtopback;
    @ViewInject(R.id.img_top_back)
    private ImageView ivtopback;

    /**
     * Page number sent with each list request; a refresh resets it to 1 and a load-more increments
     * it before requesting.
     */
    private int mPageNo = 1;
    /**
     * Page size; a response with fewer rows than this is treated as the last page.
     */
    private int mPageLimit = 10;
    /**
     * Still false for the first load started from loadDatas, so that load is finished as a
     * load-more and appends to the empty list.
     */
    private boolean mIsRefresh = false;
    private List<QuestionEntity> mQuestions = new ArrayList<>();
    private List<AskDivinationDatasEntity.RewardTypeInfo> rewardTypes = new ArrayList<>();
    private AskDivinationItemAdatper mAskDivinationItemAdatper;
    private RewardHeadHolder holder;
    private View headView;
    /**
     * rule, brand and brandRule are filled by the getBrandUrl response; a button tapped before
     * that response arrives passes null extras.
     */
    private String rule;
    private String brand;
    private String brandRule;
    public static DiscoverFragment1 newInstance() {
        return new DiscoverFragment1();
    }

    @Override
    protected void initParams() {
        tv_toptitle.setText("问答");
        tv_topright.setText("排行榜");
        tvtopback.setText("规则");
        ivtopback.setVisibility(View.GONE);
        tv_topright.setVisibility(View.VISIBLE);

        initHeadView();
        mAskDivinationItemAdatper = new AskDivinationItemAdatper(UIUtils.getContext(), mQuestions);
        mListView.setAdapter(mAskDivinationItemAdatper);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // positions before the header count are header views
                int index = position - mListView.getHeaderViewsCount();
                // With one header view, a tap at position 3 opens mQuestions.get(2); a tap on the
                // header gives -1 and is ignored.
                if (index >= 0) {
                    Intent intent = new Intent(UIUtils.getContext(), QuestionDetailsActivity.class);
                    intent.putExtra("question_id", mQuestions.get(index).getQuestion_id());
                    startActivity(intent);
                }
            }
        });
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                mIsRefresh = false;
                // The page number is advanced before the request and is not moved back if the
                // request yields nothing.
                mPageNo += 1;
                loadQuestionList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsRefresh = true;
                mPageNo = 1;
                // Load-more is turned back on here because the list callback turns it off after a
                // short page; without this, paging would stay off after a refresh.
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                loadQuestionList();
            }
        });
    }

    private void initHeadView() {
        // One holder is created and reused; its root view is added again as the header after each
        // first-page response.
        holder = new RewardHeadHolder(getActivity());

    }


    @Override
    protected void loadDatas() {
        loadQuestionList();
        // The two requests run independently, so the question list may arrive before or after the
        // rule and brand URLs.
        getBrandUrl();
        tvtopback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), H5WebActivity.class);
                intent.putExtra("url", rule);
                intent.putExtra("title", "规则");
                startActivity(intent);
            }
        });
        tv_topright.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BrandWebActivity.class);
                intent.putExtra("brand", brand);
                intent.putExtra("brandRule", brandRule);
                startActivity(intent);
            }
        });
        iv_to_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selecting position 0 scrolls to the header if one is attached, not to the first
                // question.
                mListView.setSelection(0);
            }
        });
    }

    public void toTop() {
        // Guards calls made before view injection has set mListView.
        if (mListView != null) {
            mListView.setSelection(0);
        }
    }

    private void getBrandUrl() {
        RequestParams params = new RequestParams(Contants.GETURL);
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addBodyParameter("mobile_id", Util.getDeviceId());
        params.addBodyParameter("attr_id", "1");
        params.addBodyParameter("mobile_type", "android");
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                JSONObject jsonObject;
                String data = ErrCodeParser.parseErrCode(result);
                jsonObject = JSON.parseObject(data);
                // A null parse result leaves the earlier rule, brand and brandRule values
                // unchanged.
                if (jsonObject == null) {
                    return;
                }
                jsonObject.getString("errcode");
                rule = jsonObject.getString("rule");
                brand = jsonObject.getString("brand");
                brandRule = jsonObject.getString("brandRule");
            }
        });

    }

    private void loadQuestionList() {
        RequestParams mQuestionListParams = new RequestParams(Contants.QUESTION_LISTS);
        mQuestionListParams.addBodyParameter("mobile_id", Util.getDeviceId());
        mQuestionListParams.addBodyParameter("attr_id", "0");
        mQuestionListParams.addParameter("limit", mPageLimit);
        mQuestionListParams.addParameter("page", mPageNo);
        String uid = SharedPrefrencesUtil.instance().getUid();
        // uid is added only when one is stored, so the list request is still sent without a
        // signed-in user.
        if (!TextUtils.isEmpty(uid)) {
            mQuestionListParams.addParameter("uid", uid);
        }

        RequestUtil.requestPost(mQuestionListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                Log.d("1111111111111", mQuestionListParams.toString());

                // The refresh or load-more indicator is finished before parsing, so it stops even
                // when the data is empty.
                if (mIsRefresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                String data = ErrCodeParser.parseErrCode(result);
                // Empty data leaves both the list and the load-more state unchanged.
                if (!TextUtils.isEmpty(data)) {
                    AskDivinationDatasEntity entity = JSON.parseObject(data, AskDivinationDatasEntity.class);
                    List<QuestionEntity> lists;
                    if (entity != null && entity.getLists() != null) {
                        lists = entity.getLists();
                    } else {
                        lists = new ArrayList<>();
                    }
                    // Only a refresh clears the list; the first load and load-more pages are
                    // appended.
                    if (mIsRefresh) {
                        mQuestions.clear();
                    }
                    mQuestions.addAll(lists);
                    mAskDivinationItemAdatper.notifyDataSetChanged();

                    // With a limit of 10, a page of 7 rows turns load-more off until the next
                    // refresh. A full page of 10 keeps it on, and the next page, even if it has 0
                    // rows, then turns it off.
                    if (lists.size() < mPageLimit) {
                        //表示当前数据加载完毕，没有更多数据了
                        mRefreshLayout.setLoadmoreFinished(true);

                        mRefreshLayout.setEnableLoadmore(false);
                    }

                    // The header is rebuilt only for page one. Any existing header is removed
                    // first so that repeated refreshes do not stack copies of it.
                    if (mPageNo == 1 && entity != null && entity.getQuestion_attr() != null) {
                        if (mListView.getHeaderViewsCount() > 0) {
                            mListView.removeHeaderView(headView);
                        }
                        rewardTypes = entity.getQuestion_attr();
                        holder.setData(rewardTypes);
                        headView = holder.getRootView();
                        mListView.addHeaderView(headView);
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts page timing for analytics; onPause ends it under the same page name.
        MobclickAgent.onPageStart("DiscoverFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("DiscoverFragment");
    }
}
