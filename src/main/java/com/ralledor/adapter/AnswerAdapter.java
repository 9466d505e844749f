/*
 * Fills a list row for each SystemInfo message with its time, title and text, plus a link whose
 * label and target depend on the message type. Rows are reused through convertView, and views are
 * fetched with ViewHolder.get. Type "1" opens the balance screen. Type "2" reads the message's
 * h5url field as JSON into EXT and opens question details with that question id.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.QuestionDetailsActivity;
import com.ralledor.activity.personal.muggle.MyBalanceActivity;
import com.ralledor.entity.EXT;
import com.ralledor.entity.SystemInfo;
import com.ralledor.holder.ViewHolder;

import java.util.List;

public class AnswerAdapter extends SimpleBaseAdapter<SystemInfo> {
	public AnswerAdapter(Context context, List<SystemInfo> list) {
		super(context, list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The entity is read before any inflation, so position must lie inside datas.
		final SystemInfo info = datas.get(position);
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.answer_item, null);
		}
		TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_time);
		TextView tvTitle = (TextView) ViewHolder.get(convertView, R.id.tv_title);
		TextView tvContent = (TextView) ViewHolder.get(convertView, R.id.tv_content);
		TextView tvCheck = (TextView) ViewHolder.get(convertView, R.id.tv_check);
		/*
		 * 使用消息的type来判断消息的类型，type=1跳转到我的余额，type=2，跳转到问题详情
		 */
		if ("1".equals(info.getType())) {
			// Only type "1" gets the balance label; every other type, including unknown ones, gets
			// the details label.
			tvCheck.setText("查看余额");
		} else {
			tvCheck.setText("查看详情");
		}
		tvTime.setText(info.getTime());
		tvTitle.setText(info.getTitle());
		tvContent.setText(info.getText());
		// A new listener is set on every bind, which replaces the one a reused row held for an
		// earlier message.
		tvCheck.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				// Any type other than "1" or "2" matches neither branch, so the click has no
				// further effect.
				if ("1".equals(info.getType())) {
					MyBalanceActivity.actionStart(c);
				} else if ("2".equals(info.getType())) {
					// Here h5url holds a JSON object with a question_id property, not a page
					// address; that id is passed under the "question_id" extra.
					EXT ext = JSON.parseObject(info.getH5url(), EXT.class);
					Intent intent = new Intent(c, QuestionDetailsActivity.class);
					intent.putExtra("question_id", ext.getQuestion_id());
					c.startActivity(intent);
				}
			}
		});
		return convertView;
	}

}
