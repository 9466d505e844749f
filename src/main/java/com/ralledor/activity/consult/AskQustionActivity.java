/*
 * Lets the user pick a consultation skill type as a tab in a ViewPager before going on to write a
 * question. initParams reads the title and type extras and builds the POST parameters with uid and
 * token; loadDatas sends them, so initParams must run first. The reply fills types and the tab
 * titles, and the first tab is shown. Selecting a tab calls setPagerData, which passes that type's
 * entity to its PageFactory page, shows its feedback in the list and records its skill id. The
 * next button carries title, type and that skill id to EditAskQuestionActivity.
 */
package com.ralledor.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.AskQuestionFeedBackAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.AskQuestionEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.TabChooseView;
import com.ralledor.view.ViewPagerIndicator;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import pager.PageFactory;

/**
 * 咨询问题列表
 */
@ContentView(R.layout.activity_askquestion)
public class AskQustionActivity extends BaseActivity {

    @ViewInject(R.id.indicator)
    private ViewPagerIndicator indicator;

    @ViewInject(R.id.pager)
    private ViewPager pager_2;

    @ViewInject(R.id.img_top_back)
    private ImageView imgback;

    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;
    /**
     * Tab titles; their count is also the pager's page count in getCount.
     */
    private List<String> tabs = new ArrayList<>();

    private MyPagerAdapter adapter;

    private String title, type;

    private RequestParams getSkillTypeParams;

    /**
     * Replaced by the parsed reply, and index i here matches tab i.
     */
    private List<AskQuestionEntity> types = new ArrayList<>();

    @ViewInject(R.id.lv)
    private ListView lv;

    private AskQuestionFeedBackAdapter nFeedbackAdapter;

    /**
     * skill holds the server id of the last selected type and stays null until data has loaded.
     */
    private String level, price, skill;

    private TabChooseView[] tabChooseViews;

    /**
     * 简化Intent
     */
    public static void actionStart(Context context, String type, String title) {
        // The extra keys must match the ones read in initParams.
        Intent intent = new Intent(context, AskQustionActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        title = getIntent().getStringExtra("title");
        type = getIntent().getStringExtra("type");
        tvtitle.setText(title);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });

        // Built once here and reused by loadDatas.
        getSkillTypeParams = new RequestParams(Contants.GET_SKILLTYPE1);
        getSkillTypeParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        getSkillTypeParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());

        adapter = new MyPagerAdapter();
        pager_2.setAdapter(adapter);
        // Bound at position 0 while tabs is still empty; titles arrive only after loadDatas
        // succeeds.
        indicator.setViewPager(pager_2, 0);

        indicator.setPageChangeListener(new ViewPagerIndicator.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                L.e("select---" + i);
                // Tab changes drive all content updates through setPagerData.
                setPagerData(i);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


    }

    /**
     * 设置对应的页面数据
     */
    private void setPagerData(int i) {
        // i must be a valid index into types; loadDatas calls this with 0 only when the list is
        // non-empty.
        skill = types.get(i).getServer_id();//技能id
        // The page object for position i gets the entity here, and the pager adapter later asks
        // for the same position's root view.
        PageFactory.getPage(context, i).setData(types.get(i));
        // The feedback adapter is created on the first selection and only refreshed after that.
        if (nFeedbackAdapter == null) {
            nFeedbackAdapter = new AskQuestionFeedBackAdapter(context, types.get(i).getFeedback());
            lv.setAdapter(nFeedbackAdapter);
        } else {
            nFeedbackAdapter.refreshDatas(types.get(i).getFeedback());
        }
        // Notifying the pager lets it pick up changes to the page count or content.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void loadDatas() {
        RequestUtil.requestPost(getSkillTypeParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String data) {
                data = ErrCodeParser.parseErrCode(data);
                if (data != null) {
                    // Tab names are added in types order, so a tab's index selects the matching
                    // entity.
                    types = JSON.parseArray(data, AskQuestionEntity.class);
                    for (int i = 0; i < types.size(); i++) {
                        tabs.add(types.get(i).getServer_name());
                    }
                    indicator.setTabItemTitles(tabs);
                    // Skipped for an empty reply because setPagerData(0) would index past the end.
                    if (!types.isEmpty()) {
                        setPagerData(0);
                    }
                }

            }
        });
    }

    @Event(R.id.tv_next)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_next:

                MobclickAgent.onEvent(this, "askquestionAct004");
                // skill is the id of the last selected type, or null if no data has loaded yet.
                EditAskQuestionActivity.actionStart(context, title, type, skill);
                break;
        }
    }

    /**
     * Pages come from PageFactory by position, not from views this adapter creates.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View rootView = PageFactory.getPage(AskQustionActivity.this, position).getRootView();
            // A view can have only one parent, so it is detached from any earlier container before
            // addView; otherwise addView would throw.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
            container.addView(PageFactory.getPage(AskQustionActivity.this, position).getRootView());

            // The root view itself is returned as the page key, so isViewFromObject can compare by
            // identity.
            return PageFactory.getPage(AskQustionActivity.this, position).getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same position's root view that instantiateItem added.
            container.removeView(PageFactory.getPage(AskQustionActivity.this, position).getRootView());
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }
}
