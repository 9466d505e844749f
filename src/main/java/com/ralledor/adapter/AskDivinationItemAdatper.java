/*
 * Builds the "my questions" rows from QuestionEntity items: category and type icons and names,
 * state plus question text, price, extra-answer price, time, answer counts and an open-question
 * marker. Rows are reused through convertView, and views are fetched with ViewHolder.get. Whether
 * the user is a tarot reader is read once from stored preferences when the adapter is built, so a
 * user-type change needs a new adapter.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.entity.QuestionEntity;
import com.ralledor.holder.ViewHolder;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @describe 我的提问
 */
public class AskDivinationItemAdatper extends SimpleBaseAdapter<QuestionEntity> {

	/**
	 * Set only in the constructor; it stays false when no user type is stored or the stored type
	 * is anything but "2".
	 */
	private boolean isTarot = false;

	public AskDivinationItemAdatper(Context context, List list) {
		super(context, list);
		isTarot = "2".equals(SharedPrefrencesUtil.instance().getUserType());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		QuestionEntity entity = datas.get(position);
		if (convertView == null) {
			convertView = View.inflate(c, R.layout.askdivination_item, null);
		}
		ImageView ivIcon = (ImageView) ViewHolder.get(convertView, R.id.iv_icon);
		TextView tvNickName = (TextView) ViewHolder.get(convertView, R.id.tv_nickname);
		ImageView ivIcon1 = (ImageView) ViewHolder.get(convertView, R.id.iv_icon1);// 类型图标
		TextView tvName1 = (TextView) ViewHolder.get(convertView, R.id.tv_name1);// 类型名称
		TextView tvAddPrice = (TextView) ViewHolder.get(convertView, R.id.tv_add_price);// 每追加回答费用
		TextView tvPrice = (TextView) ViewHolder.get(convertView, R.id.tv_price);// 问题费用
		TextView tvContent = (TextView) ViewHolder.get(convertView, R.id.tv_content);// 问题内容
		TextView tvTime = (TextView) ViewHolder.get(convertView, R.id.tv_time);// 问题提问时间
		TextView tvAnswerNum = (TextView) ViewHolder.get(convertView, R.id.tv_answernum);// 回答人数
		TextView tvOpenQuestoin = (TextView) ViewHolder.get(convertView, R.id.tv_open_question);

		// Picasso loads both icons asynchronously into the reused image views.
		Picasso.with(c).load(entity.getAttr_icon()).into(ivIcon);
		Picasso.with(c).load(entity.getType_icon()).into(ivIcon1);
		tvNickName.setText(entity.getAttr_name());
		tvName1.setText(entity.getType_name());
		// The state name and the question are joined with a middle dot; for example, "A" and "B"
		// give "A·B".
		tvContent.setText(entity.getState_name() + "·" + entity.getQuestion());
		// The price text is parsed as a float, so "0", "0.0" and "0.00" all show 免费 (free); other
		// values show with a ¥ prefix. A non-numeric price throws NumberFormatException.
		if (Float.valueOf(entity.getPrice()) == 0) {
			tvPrice.setText("免费");
		} else {
			tvPrice.setText("¥" + entity.getPrice());
		}
		// Unlike the price, again_price is compared as text, so only exactly "0" hides the label;
		// for example, "5" shows 追加5元.
		if ("0".equals(entity.getAgain_price())) {
			tvAddPrice.setVisibility(View.GONE);
		} else {
			tvAddPrice.setVisibility(View.VISIBLE);
			tvAddPrice.setText("追加" + entity.getAgain_price() + "元");
		}
		tvTime.setText(entity.getTime());
		// Likewise, only the string "0" means no extra answers; counts 3 and 2 show 3人回答+追加2人.
		if ("0".equals(entity.getAnswer_again_count())) {
			tvAnswerNum.setText(entity.getAnswer_count() + "人回答");
		} else {
			tvAnswerNum.setText(entity.getAnswer_count() + "人回答+追加" + entity.getAnswer_again_count() + "人");
		}
		// 非塔罗师且问题公开（isopen不为0）时显示公开标记
		if (!isTarot && entity.getIsopen() != 0) {
			tvOpenQuestoin.setVisibility(View.VISIBLE);
		} else {
			tvOpenQuestoin.setVisibility(View.GONE);
		}
		return convertView;
	}

}
