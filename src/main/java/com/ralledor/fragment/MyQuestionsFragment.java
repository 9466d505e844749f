/*
 * Paged list of either the user's own questions or the questions the user answered, chosen by the
 * type argument. Page state (mPageNo, mIsRefresh) is shared by the refresh, load-more and onResume
 * paths: each one sets it and then calls requestData. The reply then uses mIsRefresh to decide
 * which spinner to stop and whether to clear the list. A page shorter than mPageLimit turns
 * load-more off until the next refresh, and tapping a row opens that question's details.
 */
package com.ralledor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.QuestionDetailsActivity;
import com.ralledor.adapter.QuestionListAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.QuestionListBean;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 我的问题/我的回答
 */
@Instrumented
public class MyQuestionsFragment extends Fragment {

    /**
     * Bundle key for the list type passed to newInstance.
     */
    private static final String ARG_KEY_TYPE = "type";
    private View view;
    private SmartRefreshLayout mRefreshLayout;
    private QuestionListAdapter mListAdapter;
    private List<QuestionListBean> mQuestionLists = new ArrayList<>();

    /**
     * Page numbers start at 1; refresh and onResume reset to 1, and load-more adds 1.
     */
    private int mPageNo = 1;
    /**
     * Rows asked for per page; it is also the threshold for detecting the last page.
     */
    private int mPageLimit = 10;
    private String mUrl;
    /**
     * When true, the next reply replaces the list instead of being appended to it.
     */
    private boolean mIsRefresh = false;//下拉刷新
    private View emptyView;

    /**
     * Any type other than TYPE_MY_ANSWER is treated as the user's own questions.
     */
    private int mType = TYPE_MY_QUESTION;
    public static final int TYPE_MY_QUESTION = 0;
    public static final int TYPE_MY_ANSWER = 1;

    public static MyQuestionsFragment newInstance(int type) {
        MyQuestionsFragment fragment = new MyQuestionsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_KEY_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Picks the endpoint once. Example: type 1 uses the answered-question URI, while type 0, or a
     * missing argument, uses the my-question URI.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(ARG_KEY_TYPE, TYPE_MY_QUESTION);
        }
        if (mType == TYPE_MY_ANSWER) {
            mUrl = Contants.GET_ANSERED_QUESTION_URI;
        } else {
            mUrl = Contants.MY_QUESTION_URI;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my_question_list, null);
        mRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refreshLayout);
        ListView listView = (ListView) UIUtils.bind(view,R.id.lv_questionlist);
        emptyView = view.findViewById(R.id.include_questionlist_empty);
        // The empty view is shown whenever the adapter has no rows, including before the first
        // reply.
        listView.setEmptyView(emptyView);
        mListAdapter = new QuestionListAdapter(getActivity(),mQuestionLists);
        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(getActivity(), QuestionDetailsActivity.class);
                // Reads the question id from the shared list at the tapped position.
                intent.putExtra("question_id",mQuestionLists.get(position).getQuestion_id());
                getActivity().startActivity(intent);
            }
        });
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Asks for the next page; the reply is appended to the current rows.
                mIsRefresh = false;
                mPageNo++;
                requestData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Goes back to page 1 and turns load-more back on, since an earlier short page may
                // have disabled it.
                mIsRefresh = true;
                mPageNo = 1;
                mRefreshLayout.setLoadmoreFinished(false);
                mRefreshLayout.setEnableLoadmore(true);
                requestData();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        super.onResume();
        // Same reset as a pull-down refresh, so the list reloads from page 1 each time the
        // fragment resumes.
        mIsRefresh = true;
        mPageNo = 1;
        mRefreshLayout.setLoadmoreFinished(false);
        mRefreshLayout.setEnableLoadmore(true);
        requestData();
    }

    /**
     * Posts uid, token, page and limit to the endpoint chosen in onCreate. Example: the second
     * load-more after a refresh sends page 3 with limit 10.
     */
    private void requestData() {
        RequestParams params = new RequestParams(mUrl);
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addParameter("page", mPageNo);
        params.addParameter("limit",mPageLimit);
        RequestUtil.requestPost(params, new NRequestCallback() {

            @Override
            public void onRequestSuccess(String result) {
                // Stops whichever spinner matches the request that was made.
                if (mIsRefresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                String data = ErrCodeParser.parseErrCode(result);
                // An empty or null result leaves the list and the load-more state as they were.
                if (!(TextUtils.isEmpty(data))) {
                    List<QuestionListBean> beanList = JSON.parseArray(data,QuestionListBean.class);
                    // A refresh clears the old rows first; a load-more keeps them and adds the new
                    // page after them.
                    if (mIsRefresh) {
                        mQuestionLists.clear();
                    }
                    mQuestionLists.addAll(beanList);
                    mListAdapter.notifyDataSetChanged();
                    // Example: 10 rows means more may follow; 7 rows, or an empty array, marks the
                    // end and disables load-more.
                    if (beanList.size() < mPageLimit) {
                        mRefreshLayout.setLoadmoreFinished(true);
                        mRefreshLayout.setEnableLoadmore(false);
                    }
                }
            }
        });
    }

    /**
     * This override and the two below only add the analytics agent's hooks to the normal lifecycle
     * calls.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
