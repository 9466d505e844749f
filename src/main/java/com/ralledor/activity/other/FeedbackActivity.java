/*
 * Feedback screen for a tarot reader: a score summary at the top and the list of comments below.
 * The caller passes tarotuid, the feedback count and three score strings as extras. When
 * feedbacksum is "-1", requestHome fetches those values from the homepage endpoint instead. The
 * string fields feedbacksum, magic, attitude and praise are shared state: they are written from
 * the extras or from that response, then read by setTopDatas. loadDatas posts tarotuid separately
 * to load the comment list into a FeedbackAdapter.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.adapter.FeedbackAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.FeedbackEntity;
import com.ralledor.entity.TarotHomepageEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ScrollListView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 塔罗师反馈（评论和反馈）
 */
@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_feedback_total_score)
    private TextView tvTotalScore;
    @ViewInject(R.id.tv_feedback_totalscorenum)
    private TextView tvTotalScoreNum;
    @ViewInject(R.id.tv_feedback_allcommentnum)
    private TextView tvAllCommentNum;
    @ViewInject(R.id.tv_feedback_praise)
    private TextView tvPraise;
    @ViewInject(R.id.tv_feedback_praise_tv)
    private TextView tvPraiseTv;
    @ViewInject(R.id.view_feedback_praise)
    private View view_feedback_praise;
    @ViewInject(R.id.tv_feedback_attitude)
    private TextView tvAttitude;
    @ViewInject(R.id.tv_feedback_attitude_tv)
    private TextView tvAttitudeTv;
    @ViewInject(R.id.view_feedback_attitude)
    private View view_feedback_attitude;
    @ViewInject(R.id.tv_feedback_magic_power)
    private TextView tvMagic;
    @ViewInject(R.id.tv_feedback_magic_power_tv)
    private TextView tvMagicTv;
    @ViewInject(R.id.view_feedback_magic_power)
    private View view_feedback_magic_power;
    @ViewInject(R.id.slv_feedback_list)
    private ScrollListView slvFeedback;

    private String tarotUid;
    private FeedbackAdapter adapter;
    private List<FeedbackEntity> feedbackList = new ArrayList<>();
    private String feedbacksum,magic,attitude,praise;
    private TarotHomepageEntity tarotHomeInfo;

    @Override
    protected void initParams() {
        // The three "_tv" labels beside the scores are hidden, so only the numbers and progress
        // bars show.
        tvMagicTv.setVisibility(View.GONE);
        tvAttitudeTv.setVisibility(View.GONE);
        tvPraiseTv.setVisibility(View.GONE);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tvTitle.setText("反馈");
        Intent intent = getIntent();
        tarotUid = intent.getStringExtra("tarotuid");
        feedbacksum =intent.getStringExtra("feedbacksum");
        magic = intent.getStringExtra("magic");
        attitude = intent.getStringExtra("attitude");
        praise = intent.getStringExtra("praise");
        // feedbacksum must be present in the intent, because equals is called on it directly. "-1"
        // asks for the scores to be fetched rather than read from the extras.
        if (feedbacksum.equals("-1")){
            requestHome();
        }else{
            setTopDatas();
        }

    }

    @Override
    protected void loadDatas() {
        RequestParams getListParams = new RequestParams("http://app.main-host.example/index.php/Api/HomePage/getHomeFeedback");
        getListParams.addBodyParameter("tarotuid", tarotUid);
        // The loading dialog shown here is also dismissed by getTarotHomepageCallback, so
        // whichever reply comes first closes it.
        dialogLoading.show();
        RequestUtil.requestPost(getListParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String data = ErrCodeParser.parseErrCode(result);
                if (data != null) {
                    // The whole list is replaced and a new adapter built on each successful
                    // response.
                    feedbackList = JSON.parseArray(data, FeedbackEntity.class);
                    adapter = new FeedbackAdapter(FeedbackActivity.this, feedbackList);
                    slvFeedback.setAdapter(adapter);
                    dialogLoading.dismiss();
                } else {
                    dialogLoading.dismiss();
                }
            }
        });
    }

    /**
     * Every value is passed as a String. magic, attitude and praise must parse as floats unless
     * feedbacksum is "-1".
     */
    public static void actionStart(Context mContext, String tarotuid, String feedbacksum,String magic,
                                   String attitude,String praise){
        Intent intent = new Intent(mContext,FeedbackActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("tarotuid",tarotuid);
        bundle.putString("feedbacksum",feedbacksum);
        bundle.putString("magic",magic);
        bundle.putString("attitude",attitude);
        bundle.putString("praise",praise);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * 联网请求塔罗师数据
     */
    private void requestHome() {
        RequestParams tarotHomepageParams = new RequestParams("http://app.main-host.example/index.php/Api/HomePage/tarotHome");
        // Both tarotuid and uid are taken from the stored uid, not from the tarotUid extra, so
        // this fetches the current user's own homepage data.
        tarotHomepageParams.addParameter("tarotuid", SharedPrefrencesUtil.instance().getUid());
        tarotHomepageParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.requestPost(tarotHomepageParams, getTarotHomepageCallback);
    }

    CommonCallback<String> getTarotHomepageCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String data = ErrCodeParser.parseErrCode(result);
            if (data != null) {
                tarotHomeInfo = JSON.parseObject(data, TarotHomepageEntity.class);
                // These overwrite the values read from the intent, including the "-1" placeholder
                // count.
                feedbacksum = tarotHomeInfo.getUser_feedbacksum();
                magic = tarotHomeInfo.getUser_magic();
                attitude = tarotHomeInfo.getUser_attitude();
                praise = tarotHomeInfo.getUser_praise();
                setTopDatas();
            }
            dialogLoading.dismiss();
        }
    };

    /**
     * 设置顶部的数据
     */
    private void setTopDatas(){
         // The three scores are summed. For example, 4.5 + 4.8 + 5.0 = 14.3, which the ".00"
         // pattern formats as "14.30". The pattern has no integer digit, so a sum of 0.5 shows as
         // ".50".
         float totalScore = Float.parseFloat(magic) + Float.parseFloat(attitude) +
                 Float.parseFloat(praise);
        DecimalFormat decimalFormat = new DecimalFormat(".00");
        tvTotalScore.setText(decimalFormat.format(totalScore));
        tvTotalScoreNum.setText("共"+ feedbacksum +"人评价");
        tvAllCommentNum.setText("评论反馈（" + feedbacksum +"）");
        tvMagic.setText(magic);
        tvAttitude.setText(attitude);
        tvPraise.setText(praise);
        // Each progress bar is sized by ToolUtil.setFeedbackProgress from its score parsed as a
        // float, so a non-numeric score throws here as well.
        ToolUtil.setFeedbackProgress(view_feedback_magic_power,Float.parseFloat(magic));
        ToolUtil.setFeedbackProgress(view_feedback_attitude,Float.parseFloat(attitude));
        ToolUtil.setFeedbackProgress(view_feedback_praise,Float.parseFloat(praise));

    }
}
