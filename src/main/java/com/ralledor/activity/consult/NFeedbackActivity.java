/*
 * Lists the reviews for one reader page by page, under a header that shows the three scores, their
 * sum and the review count. initParams inflates the header and a loading footer, reads the reader
 * id and scores from the intent, and installs a scroll listener. loadDatas fetches the first page,
 * and the listener fetches the next one whenever scrolling stops with the footer as the last
 * visible row. refreshDatas appends each page to feedbackListBeans and hands the whole list to
 * NFeedbackAdapter. When the caller passes "-1" as feedbacksum, the scores and count come from the
 * first response instead of the intent.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.NFeedbackAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.UIUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 描    述：评价反馈
 */
@ContentView(R.layout.activity_nfeedback)
public class NFeedbackActivity extends BaseActivity{
    private NFeedbackAdapter adapter;
    private View header;
    //头布局控件
    private TextView tvTotal;
    private TextView tvNum;
    private TextView tvCommtentNum;
    private TextView tvQuality;
    private TextView tvAttitude;
    private TextView tvReply;
    private View viewQuality;
    private View viewAttitude;
    private View viewReply;
    @ViewInject(R.id.lv_nfeedback_list)
    private ListView lvComment;
    //标题栏
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    //参数
    private RequestParams params;
    //脚布局加载更多用
    private LinearLayout llayoutLoadingMore; //加载更多
    private TextView tvLoadingMore;
    private ProgressBar progressLoadingMore;
    //列表数据
    private List<FeedbackListBean> feedbackListBeans = new ArrayList<FeedbackListBean>();
    /**
     * Last page requested; refreshDatas increments it before each request, so the first request
     * asks for page 1.
     */
    private int currentPage = 0;  //刷新页数
    private int PAGE_NUM = 15;//每页15条数据
    /**
     * Cleared when a page returns fewer than 15 items; the scroll listener then shows the
     * no-more-data text instead of requesting again.
     */
    private boolean isDataMore = true;//用来判断是否还有数据
    /**
     * Updated in onScroll and compared against the footer's position in onScrollStateChanged.
     */
    private int visibleLastIndex = 0;//最后一个可见条目的索引
    //报文数据
    private FeedbackBean feedbackBean;
    private String tarotUid;    //塔罗师id
    /**
     * A value of "-1" means the caller had no score data, which defers setTopDatas until the first
     * response.
     */
    private String feedbacksum;    //反馈总次数
    private String quality;
    private String attitude;
    private String reply;
    /**
     * Limits reading scores from the response to the first reply, so later pages do not redraw the
     * header.
     */
    private boolean isFirstEnter = true;


    @Override
    protected void initParams() {

        lvComment.setFocusable(true);
        tvTitle.setText("评价反馈");
        imgBack.setVisibility(View.VISIBLE);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        params = new RequestParams("http://api.service.example/index.php/Api/HomePage/tarotFeedbackList");
        //添加头布局
        header = LayoutInflater.from(this).inflate(R.layout.header_feedbacklist, null);
        tvTotal = (TextView) header.findViewById(R.id.tv_nfeedback_total);
        tvNum= (TextView) header.findViewById(R.id.tv_nfeedback_num);
        tvCommtentNum= (TextView) header.findViewById(R.id.tv_nfeedback_allnum);
        tvQuality= (TextView) header.findViewById(R.id.tv_evaluate_quality);
        tvAttitude= (TextView) header.findViewById(R.id.tv_evaluate_attitude);
        tvReply= (TextView) header.findViewById(R.id.tv_evaluate_reply);
        viewQuality= header.findViewById(R.id.view_evaluate_quality);
        viewAttitude= header.findViewById(R.id.view_evaluate_attitude);
        viewReply= header.findViewById(R.id.view_evaluate_reply);

        // The header takes list position 0, which the footer index calculation in the scroll
        // listener counts on.
        lvComment.addHeaderView(header);
        //脚部加载更多布局
        llayoutLoadingMore = (LinearLayout) getLayoutInflater().inflate(
                R.layout.listview_loading_more, null);
        progressLoadingMore = (ProgressBar) llayoutLoadingMore
                .findViewById(R.id.progress_loading_more);
        tvLoadingMore = (TextView) llayoutLoadingMore
                .findViewById(R.id.tv_loading_more);
        lvComment.addFooterView(llayoutLoadingMore);
        //获取intent传值
        Intent intent = getIntent();

        tarotUid = intent.getStringExtra("tarotuid");
        feedbacksum=intent.getStringExtra("feedbacksum");
        quality=intent.getStringExtra("quality");
        attitude=intent.getStringExtra("attitude");
        reply=intent.getStringExtra("reply");

        //上一页面已传入评分数据时直接显示
        if(!feedbacksum.equals("-1")){
            // Scores passed in through the intent fill the header at once, before any request.
            setTopDatas();
        }
        adapter = new NFeedbackAdapter(this, feedbackListBeans);
        lvComment.setAdapter(adapter);

        //为listView添加滚动监听事件
        lvComment.setOnScrollListener(new AbsListView.OnScrollListener() {
            //滚动状态改变时
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //条目数加上头布局即为脚布局的索引
                int itemLastIndex = adapter.getCount() + 1;
                // Example: with 15 items the header is at 0, the items at 1 to 15 and the footer
                // at 16, so loading starts only when scrolling settles with visibleLastIndex at
                // 16.
                if (scrollState == OnScrollListener.SCROLL_STATE_IDLE
                        && visibleLastIndex == itemLastIndex) {
                    if (isDataMore) {
                        refreshDatas();
                    } else {
                        tvLoadingMore.setText(UIUtils.getString(R.string.no_more_data));
                        progressLoadingMore.setVisibility(View.GONE);
                    }
                }
            }

            //滚动时
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                //计算最后一个可见条目的索引 等于第一个可见的条目索引+可见条目总数-1
                visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

    }

    @Override
    protected void loadDatas() {
        // refreshDatas uses params and tarotUid from initParams, so that setup must already have
        // run.
        dialogLoading.show();
        refreshDatas();
    }

    /**
     * 刷新数据
     */
    private void refreshDatas(){
        //页数+1
        currentPage++;

        // Cleared each time so page and limit replace the previous request's values instead of
        // being added to them.
        params.clearParams();
        params.addBodyParameter("tid",tarotUid);
        // Example: the third request sends page 3 with limit 15 together with the reader id.
        params.addParameter("page",currentPage);
        params.addParameter("limit",PAGE_NUM);
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String success) {
                String result = ErrCodeParser.parseErrCode(success);
                if(result != null){
                    feedbackBean = JSON.parseObject(result,FeedbackBean.class);

                    // Scores are read from the nested score JSON string under the keys quality,
                    // attitud and response.
                    if(feedbacksum.equals("-1") && isFirstEnter){
                        //上一页面未传入评分时，从返回数据中取评分
                        quality=JSON.parseObject(feedbackBean.getScore()).getString("quality");
                        attitude=JSON.parseObject(feedbackBean.getScore()).getString("attitud");
                        reply=JSON.parseObject(feedbackBean.getScore()).getString("response");
                        //反馈总次数
                        feedbacksum = feedbackBean.getCount();
                        setTopDatas();
                    }

                    //反馈列表数据
                    List<FeedbackListBean> feedbackListBeanList = null;
                    feedbackListBeanList = JSON.parseArray(feedbackBean.getFeedback(),
                            FeedbackListBean.class);
                    // A short page, for example 7 items, ends paging. A full page of 15 leaves it
                    // on, so a total that is an exact multiple of 15 costs one more request. A
                    // null list leaves paging on and adds nothing.
                    if(feedbackListBeanList != null && feedbackListBeanList.size()<15){
                        isDataMore = false;
                        tvLoadingMore.setText("已经没有更多数据");
                        progressLoadingMore.setVisibility(View.GONE);
                    }else {
                        isDataMore = true;
                    }
                    //把数据给加载进来
                    if(feedbackListBeanList != null){
                        feedbackListBeans.addAll(feedbackListBeanList);
                    }

                    //把新数据给适配器让其展示在界面上。
                    adapter.refreshDatas(feedbackListBeans);
                }
                // Set after any response, even one with a null result, so scores are only ever
                // taken from the first reply.
                isFirstEnter=false;
                dialogLoading.dismiss();
            }
        });
    }


    /**
     * Sums the three scores for the total; for example 4.5, 4.0 and 4.8 give 13.3, shown as
     * "13.3". The ".0" pattern drops the leading zero, so 0.5 shows ".5", while a sum of exactly 0
     * shows "0.00". All three strings must parse as floats.
     */
    private void setTopDatas(){
        float totalJdg = 0;
        float qualityJdg = Float.parseFloat(quality);
        float attitudeJdg = Float.parseFloat(attitude);
        float replyJdg = Float.parseFloat(reply);

        totalJdg = qualityJdg + attitudeJdg + replyJdg;
        DecimalFormat df = new DecimalFormat(".0");
        if (totalJdg == 0){
            tvTotal.setText("0.00");
        }else {
            tvTotal.setText(df.format(totalJdg) );
        }
        tvNum.setText(feedbacksum + "人已评价");
        tvCommtentNum.setText("评论反馈（" + feedbacksum + "）");
        tvQuality.setText(quality);
        tvAttitude.setText(attitude);
        tvReply.setText(reply);
        ToolUtil.setFeedbackProgress(viewQuality,Float.parseFloat(quality));
        ToolUtil.setFeedbackProgress(viewAttitude,Float.parseFloat(attitude));
        ToolUtil.setFeedbackProgress(viewReply,Float.parseFloat(reply));

    }

    /**
     * 页面跳转
     * @param context
     */
    public static void actionStart(Context context,
                                   String tarotuid ,String feedbacksum, String quality
                                    , String attitude, String reply){
        // Extras go through a Bundle under the keys that initParams reads back; a caller without
        // score data passes "-1" as feedbacksum.
        Intent intent = new Intent(context,NFeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tarotuid",tarotuid);
        bundle.putString("feedbacksum",feedbacksum);
        bundle.putString("quality",quality);
        bundle.putString("attitude",attitude);
        bundle.putString("reply",reply);
        intent.putExtras(bundle);
        context.startActivity(intent);

    }

}
