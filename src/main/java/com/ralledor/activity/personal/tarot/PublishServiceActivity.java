/*
 * Shows a confirmation page after a service is published, with a done button, back and share. Done
 * opens WorkRoomActivity with the extra flag set to 1 and closes this page, while back simply
 * closes it. Share passes a fixed title, a link built from the stored uid, and text containing the
 * stored nickname to ToolUtil.showShare.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 发布成功界面
 */

@ContentView(R.layout.activity_workroom_publish)
public class PublishServiceActivity extends BaseActivity {


    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvright;
    @ViewInject(R.id.tv_share)
    private TextView tvshare;
    @Override
    protected void initParams() {
        tvTitle.setText("发布成功");
        tvright.setVisibility(View.VISIBLE);
        tvright.setText("完成");
    }

    @Override
    protected void loadDatas() {

    }




    /**
     * Starts the page with no extras.
     */
    public static void activitStart(Context context) {
        Intent intent = new Intent(context, PublishServiceActivity.class);
        context.startActivity(intent);
    }


    @Event({R.id.tv_top_right, R.id.tv_share, R.id.img_top_back})
    private void viewOnclick(View view) {
        switch (view.getId()) {
            case R.id.tv_top_right:
                // Passes flag=1 to WorkRoomActivity, then finish() removes this page.
                Intent intent=new Intent(this, WorkRoomActivity.class);
                intent.putExtra("flag",1);
                startActivity(intent);
                finish();
                break;
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_share:
                // The share link carries the current uid as a query parameter, and the text embeds
                // the stored nickname.
                ToolUtil.showShare(PublishServiceActivity.this, "爱情的小船，星语帮你划", "http://share.example/index.php/api/index/tarotShare?uid=" + SharedPrefrencesUtil.instance().getUid(), "万水千山总是情，约个咨询行不行!「" + SharedPrefrencesUtil.instance().getNick() + "」在星语帮你解读爱情的秘密~");
                break;
        }
    }


}
