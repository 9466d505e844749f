/*
 * Shows consultants matching a chosen label, question and skill, loaded page by page into a list.
 * initParams reads the intent extras set by actionStart, sets the titles, attaches a loading
 * footer and a scroll listener, and builds one RequestParams; loadDatas then requests the first
 * page through refreshData. Each later page is requested when scrolling stops with the footer as
 * the last visible row, and the results are appended to findTarotEntities, which the adapter
 * displays. isLoading keeps one request in flight at a time, and a page shorter than five rows
 * ends paging.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.UpFastestTarotAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.UserList;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 匹配系统结果页
 */
@ContentView(R.layout.activity_matchresult)
public class MatchResultActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgback;
    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;
    @ViewInject(R.id.tv_type)
    private TextView tvtype;

    @ViewInject(R.id.lv)
    private ListView lv;
    @ViewInject(R.id.view_empty)
    private View viewEmpty;

    private UpFastestTarotAdapter adapter;
    /**
     * Cleared once a page returns fewer than five rows; while it is false, reaching the footer
     * only shows the no-more-data text.
     */
    private boolean isDataMore = true;
    private boolean isLoading = false;//请求进行中
    private LinearLayout llayoutLoadingMore;
    private ProgressBar progressLoadingMore;
    private TextView tvLoadingMore;
    /**
     * Updated on every scroll and compared with the adapter count when scrolling stops.
     */
    private int visibleLastIndex = 0; //最后一条可见Item索引
    /**
     * Last requested page: it starts at 0 and refreshData increments it before each request, so
     * the first request asks for page 1.
     */
    private int PAGE = 0;//默认页
    private List<UserList> findTarotEntities = new ArrayList<>();
    private RequestParams findTarotParams;//请求参数

    private String type;
    private String question;
    private String skill;
    private String title;

    // 匹配条件@param type String 标签id @param question string 询问什么
    // @param skill string 咨询技能：1=>塔罗,2=> 星盘,3=>骰子,其他=>命理


    public static void actionStart(Context context, String type, String skill, String title,String question) {
        // The extras set here are read in initParams; skill selects the consultation label and is
        // sent as server_id.
        Intent intent = new Intent(context, MatchResultActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("question", question);
        intent.putExtra("skill", skill);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }


    @Override
    protected void initParams() {
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        type = getIntent().getStringExtra("type");
        question = getIntent().getStringExtra("question");
        skill = getIntent().getStringExtra("skill");
        title = getIntent().getStringExtra("title");

        tvtitle.setText(title + "-匹配结果");
        // "1", "2" and "3" pick the tarot, astrology-chart and dice labels; any other skill, null
        // included, falls through to the last label.
        String skilltype = "1".equals(skill) ? "塔罗咨询" : "2".equals(skill) ? "星盘咨询" : "3".equals(skill) ? "骰子咨询" : "东方命理";
        tvtype.setText(title + "-" + skilltype);

        llayoutLoadingMore = (LinearLayout) View.inflate(context, R.layout.listview_loading_more, null);
        progressLoadingMore = (ProgressBar) llayoutLoadingMore.findViewById(R.id.progress_loading_more);
        tvLoadingMore = (TextView) llayoutLoadingMore.findViewById(R.id.tv_loading_more);
        tvLoadingMore.setText("正在加载 ...");
        adapter = new UpFastestTarotAdapter(context, findTarotEntities);
        lv.setAdapter(adapter);
        lv.addFooterView(llayoutLoadingMore);//供滚动的时候使用
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // getCount covers only the data rows and the footer comes right after them, so
                // visibleLastIndex equals this count exactly when the footer is the last visible
                // row; with ten items the footer is position 10.
                int itemsLastIndex = adapter.getCount();
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && MatchResultActivity.this.visibleLastIndex == itemsLastIndex) {
                    // * 滚到最后尾item 加载更多数据
                    if (isDataMore) {
                        refreshData();
                    } else {
                        tvLoadingMore.setText(UIUtils.getString(R.string.no_more_data));
                        progressLoadingMore.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // With rows 3 to 10 visible, firstVisibleItem 3 and visibleItemCount 8 give 10.
                MatchResultActivity.this.visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
            }
        });

        findTarotParams = new RequestParams(Contants.MATCH_TAROT);
        findTarotParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        findTarotParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        findTarotParams.addBodyParameter("label_id", type);  //标签ID
        findTarotParams.addBodyParameter("ask_question", question);  //询问的问题描述
        findTarotParams.addBodyParameter("server_id", skill);  //咨询的技能，1=>塔罗

    }


    @Override
    protected void loadDatas() {
        refreshData();
    }

    private void refreshData() {
        // Returns early while a request is running, so repeated scroll stops cannot advance PAGE
        // twice; onFinished clears the flag.
        if (isLoading) {
            return;
        }
        isLoading = true;
        PAGE = PAGE + 1;
        // Removed first so that the reused request carries a single page value.
        findTarotParams.removeParameter("page");
        findTarotParams.addBodyParameter("page", PAGE + "");
        RequestUtil.requestPost(findTarotParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String s) {
                String result = ErrCodeParser.parseErrCode(s);
                if (result != null) {
                    List<UserList> findTarots = JSON.parseArray(result, UserList.class);
                    // Fewer than five rows is taken as the last page, so a page of three rows ends
                    // paging and shows the no-more-data footer. A null list goes to the else
                    // branch and keeps isDataMore true.
                    if (findTarots != null && findTarots.size() < 5) {
                        isDataMore = false;
                        tvLoadingMore.setText(UIUtils.getString(R.string.no_more_data));
                        progressLoadingMore.setVisibility(View.GONE);
                    } else {
                        isDataMore = true;
                    }
                    if (findTarots != null) {
                        findTarotEntities.addAll(findTarots);
                    }
                    // Passes the whole accumulated list, not only the new page.
                    adapter.refreshDatas(findTarotEntities);
                    //总条目显示
                    if (findTarotEntities.size() <= 0) {
                        viewEmpty.setVisibility(View.VISIBLE);
                    } else {
                        viewEmpty.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFinished() {
                // Resetting the flag here lets the next scroll stop request another page.
                super.onFinished();
                isLoading = false;
            }
        });
    }
}
