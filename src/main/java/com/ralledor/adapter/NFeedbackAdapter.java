/*
 * Renders the new-style feedback list. Each row shows the reviewer, or an anonymous identity when
 * judgetype is "1", plus the content, time, purchased service, an optional counselor reply and a
 * rank strip. The rank strip is rebuilt on every bind by clearing its layout and calling
 * ToolUtil.getMark with the first character of the mask. Rows are recycled through a ViewHolder in
 * the view's tag.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.consult.FeedbackListBean;
import com.ralledor.utils.ToolUtil;

import java.util.List;

/**
 * Describe: 我的反馈新版
 */
public class NFeedbackAdapter extends SimpleBaseAdapter<FeedbackListBean> {

    public NFeedbackAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        FeedbackListBean feedbackListBean = datas.get(i);
        ViewHolder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_nfeedback, viewGroup, false);
            holder = new ViewHolder();
            holder.sdvHead = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_nfeedback_head);
            holder.tvNick = (TextView) convertView.findViewById(R.id.tv_item_nfeedback_nick);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_item_nfeedback_content);
            holder.tvServer = (TextView) convertView.findViewById(R.id.tv_item_nfeedback_server);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_nfeedback_time);
            holder.tvReply = (TextView) convertView.findViewById(R.id.tv_item_nfeedback_reply);
            holder.llayoutRank = (LinearLayout) convertView.findViewById(R.id.llayout_nfeedback_rank);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Judgetype "1" replaces the name with "匿名用户" and the avatar with a fixed system image, so
        // the real nickname and avatar are never shown for such entries.
        if (feedbackListBean.getJudgetype().equals("1")) {

            holder.tvNick.setText("匿名用户");
            holder.sdvHead.setImageURI(Uri.parse("http://app.stellar.example/Public/App/system_helper.png"));

        } else {

            holder.sdvHead.setImageURI(Uri.parse(feedbackListBean.getAvatar()));
            holder.tvNick.setText(feedbackListBean.getNickname());
        }

        holder.tvContent.setText(feedbackListBean.getContent());
        holder.tvTime.setText(feedbackListBean.getTime());
        holder.llayoutRank.removeAllViews();
        // Prefixes the purchased service name with "已购买：".
        holder.tvServer.setText("已购买：" + feedbackListBean.getServer());
        // The reply line is shown only when a reply exists and is hidden otherwise. Both cases are
        // set because the row may be recycled from one that had a reply.
        if (!TextUtils.isEmpty(feedbackListBean.getBack_feedback())) {
            holder.tvReply.setVisibility(View.VISIBLE);
            holder.tvReply.setText("咨询师回复：" + feedbackListBean.getBack_feedback());
        } else {
            holder.tvReply.setVisibility(View.GONE);
        }
        // The rank layout is emptied before getMark is called so that a recycled row does not keep
        // the previous entry's rank views.
        holder.llayoutRank.removeAllViews();
        // Only the first character of the mask string is passed, so the mask must not be empty.
        // For example, a mask "4.5" passes "4".
        ToolUtil.getMark(mContext, holder.llayoutRank, feedbackListBean.getMask().substring(0, 1));
        return convertView;
    }

    /**
     * Caches the avatar, text views and rank container once per inflated row.
     */
    public static class ViewHolder {
        SimpleDraweeView sdvHead;
        TextView tvNick, tvContent, tvServer, tvTime, tvReply;
        LinearLayout llayoutRank;
    }
}
