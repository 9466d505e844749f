/*
 * Shows one consultation subject: a header with image, content, question, service name and tag,
 * then a list of tarot entries and a fixed footer. loadData makes a token-authenticated GET with
 * the subject id as cate_id. On success it replaces the list contents and fills the header from
 * the parsed entity. Only pull-to-refresh reloads, since load-more is turned off. Each resume logs
 * an analytics event carrying the subject id.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.adapter.TarotInfoAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NBaseActivity;
import com.ralledor.entity.ConsultSubjectEntity;
import com.ralledor.entity.TarotEntity;
import com.ralledor.other.SpaceItemDecoration;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.http.RequestParams;

/**
 * 咨询的专题
 */
public class ConsultSubjectDetailActivity extends NBaseActivity {
    
    @BindView(R.id.tv_top_title)
    TextView mTvTopTitle;

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Read from the "subId" extra, -1 when absent, and sent unchanged as cate_id.
     */
    private int mSubId;

    private ImageView mIvTitleImage;

    private TextView mTvContent;

    private TextView mTvQuestion;

    private TextView mTvConsultType;

    private TextView mTvTag;

    /**
     * Inflated once in initView, before the adapter takes it as a header.
     */
    private View headerView;

    private List<TarotEntity> mTarotList = new ArrayList<>();

    private TarotInfoAdapter mAdapter;

    /**
     * The latest parsed reply; initHeaderData reads it, so it must be assigned first.
     */
    private ConsultSubjectEntity mSubjectEntity;
    
    @Override
    protected int setLayoutId() {
        return R.layout.activity_universal_refresh_recyclerview;
    }

    /**
     * The extra key must match the one read in initView.
     */
    public static void actionStar(Context context, int subId) {
        Intent intent = new Intent(context, ConsultSubjectDetailActivity.class);
        intent.putExtra("subId", subId);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        mSubId = getIntent().getIntExtra("subId", -1);
        mTvTopTitle.setText("咨询专题");
        // No paging, so a reload only ever comes from pull-to-refresh.
        mRefreshLayout.setEnableLoadmore(false);
        mAdapter = new TarotInfoAdapter(mTarotList);
        LinearLayoutManager manager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(this, 2, 10);
        mRecyclerView.addItemDecoration(itemDecoration);
        // Must come before addHeaderView, which would otherwise receive a null headerView.
        initHeaderView();
        mAdapter.addHeaderView(headerView);
        // The footer is added once and shown below the entries whatever the data.
        mAdapter.addFooterView(getFooterView());
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadData();
            }
        });
        // The dialog covers only the first load; the success callback dismisses it.
        mDialogLoading.show();
        loadData();
    }

    private View getFooterView() {
        // Passing the RecyclerView as parent, but with attach set to false, applies the layout's
        // params without adding the view.
        return LayoutInflater.from(this).inflate(R.layout.footer_no_more_content, mRecyclerView, false);
    }

    private void loadData() {
        RequestParams params = new RequestParams("https://app.service.example/index.php/Api/index/getSpecialContent");
        params.addParameter("cate_id", mSubId);
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                // The dialog and refresh spinner stop before parsing, so they stop even when the
                // data is empty.
                mDialogLoading.dismiss();
                mRefreshLayout.finishRefresh();
                String data = ErrCodeParser.parseErrCode(response);
                if (!TextUtils.isEmpty(data)) {
                    mSubjectEntity = JSON.parseObject(data, ConsultSubjectEntity.class);
                    // The list object shared with the adapter is refilled in place, so a refresh
                    // replaces entries instead of adding to them.
                    mTarotList.clear();
                    mTarotList.addAll(mSubjectEntity.getTarot_list());
                    mAdapter.notifyDataSetChanged();
                    // The header is filled only after mSubjectEntity is set from this reply.
                    initHeaderData();
                }
            }
        });
    }

    private void initHeaderData() {
        mTvContent.setText(mSubjectEntity.getContent());
        mTvQuestion.setText(mSubjectEntity.getQuestion());
        mTvConsultType.setText(mSubjectEntity.getServe_name());
        mTvTag.setText(mSubjectEntity.getLab_name());
        // The image is loaded with a corner radius of 4.
        ImageLoader.loadRoundedCornerImage(this, mSubjectEntity.getThumb(), 4, mIvTitleImage);
    }

    private void initHeaderView() {
        // With a null root, the header's own root layout params are not applied when it is
        // inflated.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_consult_subject_detail, null, false);
        mIvTitleImage = headerView.findViewById(R.id.iv_title_image);
        mTvContent = headerView.findViewById(R.id.tv_content);
        mTvQuestion = headerView.findViewById(R.id.tv_question);
        mTvConsultType = headerView.findViewById(R.id.tv_consult_type);
        mTvTag = headerView.findViewById(R.id.tv_tag);
    }

    @OnClick({
            R.id.img_top_back
    })
    @Instrumented
    public void onClick(View view) {
        // The click goes to the VdsAgent analytics hook before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        HashMap<String,String> map = new HashMap<>();
        // The id is sent as a string, for example -1 becomes "-1" when no extra was given.
        map.put("subId", mSubId + "");
        MobclickAgent.onEvent(this, "ConsultSubjectDetail", map);
    }
}
