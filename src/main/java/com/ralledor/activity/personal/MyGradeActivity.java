/*
 * Shows the signed-in user's grade screen. initParams wires the back button and creates the
 * loading dialog. loadDatas posts the stored token and uid to the grade endpoint.
 * getGradeInfoCallback then fills the level label, the daily gain, the rank badge row and the
 * grade list from the reply. loadDatas shows dialogLoading, so it depends on initParams having
 * created it first, and the callback dismisses it on both of its branches.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.GradeAdaper;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.GradeListEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.DialogLoading;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 我的等级
 */
@ContentView(R.layout.activity_my_grade)
public class MyGradeActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.lv_my_grade)
    private ListView lvGrade;
    @ViewInject(R.id.llayout_my_rank)
    private LinearLayout llayoutRank;
    @ViewInject(R.id.tv_grade)
    private TextView tvGrade;
    @ViewInject(R.id.tv_grade_all_suffer)
    private TextView tvAllSuffer;
    private GradeAdaper adapter;
    private List<GradeListEntity> gradeListEntityList;

    @Override
    protected void initParams() {
        dialogLoading = new DialogLoading(this);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        tvTitle.setText("我的等级");
    }

    @Override
    protected void loadDatas() {
        // The dialog stays up until the callback reaches one of its dismiss calls.
        dialogLoading.show();
        RequestParams params = new RequestParams("https://api.example/index.php/Api/GradeIntegal/grade");
        params.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.requestPost(params, getGradeInfoCallback);
    }

    /**
     * Runs with the raw response; ErrCodeParser.parseErrCode yields the payload string or null,
     * and only a non-null payload updates the views.
     */
    org.xutils.common.Callback.CommonCallback<String> getGradeInfoCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String parse) {
            String info = ErrCodeParser.parseErrCode(parse);
            if (info != null) {
                // The shown level is one below sumGrade, so a sumGrade of "3" shows "LV 2". The
                // same reduced value drives the rank badges below, and Integer.parseInt throws on
                // a non-numeric value.
                int rank = Integer.parseInt(JSON.parseObject(info).getString("sumGrade"))-1;
                tvGrade.setText("LV " + rank);
                tvAllSuffer.setText("+" + JSON.parseObject(info).getString("sumdaygrade"));
                String gradeList = JSONObject.parseObject(info).getString("gradelist");
                // Draws the rank into llayoutRank from the reduced level and the stored user type,
                // which must also parse as an integer.
                ToolUtil.getRank(MyGradeActivity.this, llayoutRank, rank, Integer.parseInt(SharedPrefrencesUtil.instance().getUserType()));
                // The gradelist field is parsed as a JSON array of entities, and each response
                // builds a new adapter that replaces any earlier one.
                gradeListEntityList = JSON.parseArray(gradeList, GradeListEntity.class);
                adapter = new GradeAdaper(MyGradeActivity.this, gradeListEntityList);
                lvGrade.setAdapter(adapter);
                dialogLoading.dismiss();
            }else{
                dialogLoading.dismiss();
            }
        }
    };

    /**
     * Launches the screen with no extras; everything it shows comes from the request.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyGradeActivity.class);
        context.startActivity(intent);
    }
}
