/*
 * Shows numbered recommended questions in a RecyclerView, with a check mark on one selected row.
 * Data, selection, mark display and text color are changed through setters. Only setSelectPosition
 * and refreshDatas redraw the rows, through notifyDataSetChanged. Clicks are handled in the
 * holder, which receives the item listener when it is created and reports the clicked view and its
 * position.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.RecommendQuestionEntity;
import com.ralledor.listeners.Nova;
import com.ralledor.utils.UIUtils;

import java.util.List;

/**
 * 推荐问题列表的适配器
 */
@Deprecated
public class RecommendQuestionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	public List<RecommendQuestionEntity> datas;

	public Context mContext;

	private Nova.MyItemClickListener mItemclickListener;

	/**
	 * Static, so setTextColor changes the color for every instance of this adapter. It applies
	 * only to rows bound after the call, since no refresh is triggered.
	 */
	private static int color = R.color.color_default;

	private boolean isCanshow = true;
	
	public RecommendQuestionsAdapter(Context mContext, List<RecommendQuestionEntity> datas){
		this.mContext = mContext;
		this.datas = datas;
	}
	
	public void setOnItemClickListener(
			Nova.MyItemClickListener mItemclickListener) {
		this.mItemclickListener = mItemclickListener;
	}
	
	/**
	 * Starts at 0, so the first row shows the check mark until another position is set.
	 */
	private int selectPosition;
	public void setSelectPosition(int viewPosition){
		this.selectPosition = viewPosition;
		notifyDataSetChanged();
	}
	
	public void refreshDatas(List<RecommendQuestionEntity> datas){
		// Replaces the list reference before redrawing. getItemCount then reads the new list, so
		// it must not be null.
		this.datas = datas;
		notifyDataSetChanged();
	}
	
	public void setTextColor(int mColor){
		color = mColor;
	}
	
	/**
	 * Returns the content of the given row, so position 2 gives the third question.
	 */
	public String getSelectedQuestion(int position){
		return datas.get(position).getContent();
	}
	
	/*** 设置是否显示选中标记 **/
	public void setIscanShow(boolean canShow) {
		// Takes effect on the next bind, because no refresh is triggered here.
		this.isCanshow = canShow;
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		SimpleViewHolder mHolder = (SimpleViewHolder) holder;
		mHolder.content.setTextColor(UIUtils.getColor(color));
		// Rows are numbered from 1, so position 0 shows "1." before its content.
		mHolder.content.setText((position + 1) + "." + datas.get(position).getContent());
		// With isCanshow false no row shows the mark, whatever selectPosition is. Both branches
		// set visibility so recycled rows lose a stale mark.
		if (isCanshow) {
			if (position == selectPosition) {
				mHolder.duigou.setVisibility(View.VISIBLE);
			} else {
				mHolder.duigou.setVisibility(View.GONE);
			}
		} else {
			mHolder.duigou.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		return datas.size();
	}

	@Override
	public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = View.inflate(mContext, R.layout.recyclerview_item_answers, null);
		// The listener is captured when the holder is created, so a listener set later reaches
		// only holders created after it.
		SimpleViewHolder holder = new SimpleViewHolder(view, mItemclickListener);
		return holder;
	}


	/**
	 * viewHolder内部类
	 */
	public static class SimpleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public TextView content;
		public ImageView duigou;
		private Nova.MyItemClickListener mlistener;
		
		public SimpleViewHolder(View view,Nova.MyItemClickListener mlistener) {
			super(view);
			content = (TextView) UIUtils.bind(view, R.id.tv_content);
			duigou = (ImageView) UIUtils.bind(view, R.id.iv_duigou);
			this.mlistener = mlistener;
			view.setOnClickListener(this);
		}

		@Override
		@Instrumented
		public void onClick(View v) {
			VdsAgent.onClick(this, v);

			if (this.mlistener != null) {  
           	 // Passes the clicked view and the holder's current position. A null listener means
           	 // clicks do nothing.
           	 this.mlistener.onItemClick(v,getPosition());  
			}
		}
	}

}
