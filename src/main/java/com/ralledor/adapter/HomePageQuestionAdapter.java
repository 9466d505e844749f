/*
 * Pages through recommended questions on the home page, one inflated card per
 * RecommendedQuestionEntity. Each card shows the question text, an answer count, an attribute.type
 * label and an attribute icon. A tap records an analytics event and then opens the question's
 * detail screen. The listen-to-answer link is wired to the same action only for user type 1 and is
 * hidden otherwise.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.QuestionDetailsActivity;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.RecommendedQuestionEntity;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class HomePageQuestionAdapter extends PagerAdapter {
    private Context mContext;
    private List<RecommendedQuestionEntity> mDataList;
    private LayoutInflater layoutInflater;

    public HomePageQuestionAdapter(Context context, List<RecommendedQuestionEntity> list) {
        mContext = context;
        mDataList = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final RecommendedQuestionEntity questionEntity = mDataList.get(position);
        View view = layoutInflater.inflate(R.layout.item_home_page_question, null);
        LinearLayout llContainer = (LinearLayout) view.findViewById(R.id.ll_container);
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvQuestionContent = (TextView) view.findViewById(R.id.tv_question_content);
        TextView tvQuestionType = (TextView) view.findViewById(R.id.tv_question_type);
        TextView tvAnswerNum = (TextView) view.findViewById(R.id.tv_answer_num);
        TextView tvListenAnswer = (TextView) view.findViewById(R.id.tv_listen_answer);

        tvQuestionContent.setText(questionEntity.getQ_question());
        // The answer count is inserted into a Chinese template, so a q_answer of 5 reads 已有5人回答;
        // the type label joins the attribute and type names with a dot, so A and B give A.B.
        tvAnswerNum.setText(String.format("已有%s人回答", questionEntity.getQ_answer()));
        tvQuestionType.setText(questionEntity.getAttr_name() + "." + questionEntity.getType_name());
        ImageLoader.load(mContext, questionEntity.getAttr_img(), ivIcon);
        // One listener instance serves both the whole card and the listen-answer link, so both
        // lead to the same event and screen.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                HashMap<String, String> map = new HashMap<>();
                // The question id is turned into a string by concatenation because the event map
                // holds only strings.
                map.put("qid", "" + questionEntity.getQ_id());
                map.put("question", questionEntity.getQ_question());
                MobclickAgent.onEvent(mContext, "HomePageRecommendedQuestion", map);
                QuestionDetailsActivity.actionStart(mContext, String.valueOf(questionEntity.getQ_id()));
            }
        };
        llContainer.setOnClickListener(listener);
        // The user type is read each time a page is created, so a change affects only pages built
        // afterward.
        if ("1".equals(SharedPrefrencesUtil.instance().getUserType())) {//群友才显示，塔罗师端隐藏
            tvListenAnswer.setOnClickListener(listener);
            tvListenAnswer.setVisibility(View.VISIBLE);
        } else {
            tvListenAnswer.setVisibility(View.GONE);
        }
        // The card is added to the container and returned as its own key, matching the identity
        // check in isViewFromObject.
        container.addView(view);
        return view;
    }

}
