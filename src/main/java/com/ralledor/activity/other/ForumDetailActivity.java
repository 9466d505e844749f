/*
 * Shows a post-detail screen whose top bar carries a back arrow, a title and a visible report
 * label. Clicks on back, report, like, comment and share are all routed to viewsOnClick, where
 * only the back arrow has a case, and it finishes the activity.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_forum_detail)
public class ForumDetailActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvRightReport;

    @ViewInject(R.id.img_forum_like)
    private ImageView imgLike;
    @ViewInject(R.id.tv_forum_likenum)
    private TextView tvLikeNum;
    @ViewInject(R.id.img_forum_comment)
    private ImageView imgComment;
    @ViewInject(R.id.tv_forum_commentnum)
    private TextView tvCommentNum;
    @ViewInject(R.id.img_forum_share)
    private ImageView imgShare;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("帖子详情");
        // The right-side top-bar text is shown and labelled as the report action; its clicks reach
        // viewsOnClick.
        tvRightReport.setVisibility(View.VISIBLE);
        tvRightReport.setText("举报");
    }

    @Override
    protected void loadDatas() {

    }

    /**
     * Starts the screen with a bare intent; no extras are attached, and loadDatas reads none.
     */
    public static void actionStart(Context context){
        Intent intent=new Intent(context,ForumDetailActivity.class);
        context.startActivity(intent);
    }

    @Event({R.id.img_top_back,R.id.tv_top_right,R.id.img_forum_like,R.id.img_forum_comment,R.id.img_forum_share})
    private void viewsOnClick(View view){
        switch (view.getId()){
            case R.id.img_top_back:
                    finish();
                break;
        }
    }


}
