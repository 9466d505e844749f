/*
 * Shows user feedback entries with avatar, nickname, text, time and a row of rank badges. Entries
 * with judge type "1" appear as anonymous, with a fixed avatar and no profile link. All other
 * entries show the author's own avatar and nickname and open the author's homepage on tap. On
 * every bind the rank row is rebuilt through ToolUtil.getRank, and the time is formatted from the
 * stored timestamp with ToolUtil.timestamp2StrTime.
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
import com.ralledor.activity.other.PersonalHomepageActivity;
import com.ralledor.entity.FeedbackEntity;
import com.ralledor.utils.ToolUtil;

import java.util.List;

public class FeedbackAdapter extends SimpleBaseAdapter<FeedbackEntity> {


    public FeedbackAdapter(Context context, List datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final FeedbackEntity feedbackEntity = datas.get(position);
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_feedback_list,
                    parent, false);
            holder = new ViewHolder();
            holder.sdv_item_feedback_head = (SimpleDraweeView)
                    convertView.findViewById(R.id.sdv_item_feedback_head);
            holder.tv_item_feedback_nick = (TextView) convertView
                    .findViewById(R.id.tv_item_feedback_nick);
            holder.tv_item_feedback_content = (TextView) convertView
                    .findViewById(R.id.tv_item_feedback_content);

            holder.tv_item_feedback_time = (TextView) convertView
                    .findViewById(R.id.tv_item_feedback_time);
            holder.llayout_feedback_rank = (LinearLayout) convertView
                    .findViewById(R.id.llayout_feedback_rank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // getJudgeType must not return null here, since equals is called on it. The anonymous
        // branch clears the avatar's click listener so a recycled row does not still open the
        // previous author's homepage.
        if (feedbackEntity.getJudgeType().equals("1")) {
            holder.tv_item_feedback_nick.setText("匿名用户");
            String imgUrl = "http://app.example/Public/App/system_helper.png";
            Uri uri = Uri.parse(imgUrl);
            holder.sdv_item_feedback_head.setImageURI(uri);
            holder.sdv_item_feedback_head.setOnClickListener(null);
        } else {
            Uri uri = Uri.parse(feedbackEntity.getMheadimg());
            holder.sdv_item_feedback_head.setImageURI(uri);
            holder.tv_item_feedback_nick.setText(feedbackEntity.getMnickname());
            // The click passes user_type and muggle_uid from the entity captured for this row.
            holder.sdv_item_feedback_head.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    PersonalHomepageActivity.actionStart(c, feedbackEntity.getUser_type(), feedbackEntity.getMuggle_uid());
                }
            });

        }
        holder.tv_item_feedback_content.setText(feedbackEntity.getFeedback());
        String timeStr = ToolUtil.timestamp2StrTime(feedbackEntity
                .getConsulttime());
        holder.tv_item_feedback_time.setText(timeStr);
        // Old rank views are removed first because the same container is handed to getRank on each
        // bind. Without this, a recycled row could keep the previous entry's badges.
        holder.llayout_feedback_rank.removeAllViews();
        // user_grade and user_type are strings parsed to int, and the grade is lowered by one, so
        // grade "3" is passed as 2. A non-numeric value throws NumberFormatException.
        ToolUtil.getRank(c, holder.llayout_feedback_rank,
                Integer.parseInt(feedbackEntity.getUser_grade()) - 1,
                Integer.parseInt(feedbackEntity.getUser_type()));

        return convertView;
    }

    public static class ViewHolder {
        SimpleDraweeView sdv_item_feedback_head;
        TextView tv_item_feedback_nick;
        TextView tv_item_feedback_content;
        TextView tv_item_feedback_time;
        LinearLayout llayout_feedback_rank;
    }
}
