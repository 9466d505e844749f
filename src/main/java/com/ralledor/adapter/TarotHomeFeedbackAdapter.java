/*
 * Binds FeedbackListBean entries into rows showing avatar, nickname, content, time, purchased
 * service and a rating mark row. Entries whose judgetype is "1" show a fixed anonymous nickname
 * and helper avatar, and all others show the author's avatar and nickname. The data list and
 * layoutInflater come from SimpleBaseAdapter, and views are cached in a ViewHolder tag for
 * recycling.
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
import com.ralledor.activity.consult.FeedbackListBean;
import com.ralledor.utils.ToolUtil;

import java.util.List;

/**
 * 塔罗老师首页 留言板列表数据 adapter
 */

public class TarotHomeFeedbackAdapter extends SimpleBaseAdapter<FeedbackListBean> {
	public TarotHomeFeedbackAdapter(Context c, List<FeedbackListBean> datas) {
		super(c, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		//赋值
		FeedbackListBean bean = datas.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the view; the list attaches it itself.
			convertView = layoutInflater.inflate(R.layout.layout_item_feedback, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.sdvHead = (SimpleDraweeView) convertView.findViewById(R.id.sdv_comment_head);
			viewHolder.tvNick = (TextView) convertView.findViewById(R.id.tv_comment_nick);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_tarothome_comment);
			viewHolder.tvServer = (TextView) convertView.findViewById(R.id.tv_comment_type);
			viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_comment_time);
			viewHolder.llayoutRank = (LinearLayout) convertView.findViewById(R.id.llayout_comment_grade);
			convertView.setTag(viewHolder);
		} else viewHolder = (ViewHolder) convertView.getTag();
		// Judgetype "1" marks an anonymous entry, so the author's own avatar and nickname are not
		// shown.
		if (bean.getJudgetype().equals("1")) {
			viewHolder.tvNick.setText("匿名用户");
			viewHolder.sdvHead.setImageURI(Uri.parse("http://assets.example/Public/App/system_helper.png"));
		} else {
			viewHolder.sdvHead.setImageURI(Uri.parse(bean.getAvatar()));
			viewHolder.tvNick.setText(bean.getNickname());

			viewHolder.sdvHead.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
				}
			});
		}
		viewHolder.tvContent.setText(bean.getContent());
		viewHolder.tvTime.setText(bean.getTime());
		viewHolder.llayoutRank.removeAllViews();
		// The purchased service name gets a "已购买：" prefix.
		viewHolder.tvServer.setText("已购买：" + bean.getServer());
		// 标签显示
		viewHolder.llayoutRank.removeAllViews();
		// Only the first character of mask is passed to getMark; for example, "4.5" becomes "4".
		// The container is cleared first so marks from a recycled row don't pile up.
		ToolUtil.getMark(c, viewHolder.llayoutRank, bean.getMask().substring(0,1));
		return convertView;
	}

	public static class ViewHolder {
		TextView tvNick, tvTime, tvContent, tvServer;
		SimpleDraweeView sdvHead;
		LinearLayout llayoutRank;
	}
}
