/*
 * Lists reviews for the home page: avatar, nickname, review text, time, purchased service name and
 * a score row. The first inflation of a row keeps its views in a ViewHolder set as the tag, and
 * reused rows read them back, so findViewById runs once per row view. The score row is rebuilt on
 * each bind: the container is cleared, and ToolUtil.getMark adds marks for the entity's score.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.AskQuestionFeedBackEntity;
import com.ralledor.utils.ToolUtil;

import java.util.List;

/**
 * @describe 主页-提问回复
 */
public class AskQuestionFeedBackAdapter extends SimpleBaseAdapter<AskQuestionFeedBackEntity> {



    public AskQuestionFeedBackAdapter(Context context, List<AskQuestionFeedBackEntity> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AskQuestionFeedBackEntity entity = datas.get(position);

        ViewHolder holder;
        if (convertView == null) {
            // Inflating against parent without attaching gives the row the list's layout params.
            convertView = layoutInflater.inflate(R.layout.item_askquestion_feedback, parent, false);
            holder = new ViewHolder();
            holder.sdvHead = (SimpleDraweeView) convertView.findViewById(R.id.sdv_comment_head);
            holder.tvNick = (TextView) convertView.findViewById(R.id.tv_comment_nick);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_tarothome_comment);
            holder.tvServer = (TextView) convertView.findViewById(R.id.tv_comment_type);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.llayoutRank = (LinearLayout) convertView.findViewById(R.id.llayout_comment_grade);
            // The tag must be this ViewHolder, so any convertView handed back must have been
            // created by this adapter.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置头像
        holder.sdvHead.setImageURI(Uri.parse(entity.getUser_avator()));
        //设置昵称
        holder.tvNick.setText(entity.getUser_nickname());
        holder.sdvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        //设置评价内容
        holder.tvContent.setText(entity.getContent());
        //设置评价时间
        holder.tvTime.setText(entity.getTime());
        holder.llayoutRank.removeAllViews();
        // The service name has the label 已购买： ("purchased:") in front of it.
        holder.tvServer.setText("已购买：" + entity.getServer_name());
        //评价等级
        holder.llayoutRank.removeAllViews();
        // The container was emptied just before, because a reused row still holds the previous
        // review's marks; without that the marks would add up across binds.
        ToolUtil.getMark(c, holder.llayoutRank, entity.getScore());
        return convertView;
    }

    /**
     * Holds the views of one row so a reused convertView skips findViewById.
     */
    public static class ViewHolder {
        SimpleDraweeView sdvHead;
        TextView tvNick;
        TextView tvContent;
        TextView tvServer;
        TextView tvTime;
        LinearLayout llayoutRank;
    }
}
