/*
 * Lists point-earning tasks in a RecyclerView. Each row shows the task name, an icon and an award
 * line whose content depends on the task's isYet flag. A tap anywhere on the row container passes
 * that row's TaskBean to the listener set through setOnItemClickListener. Views are bound by
 * ButterKnife in the holder constructor, before any bind.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.PointsExchangeEntity;

import java.util.List;

public class PointsTaskAdapter extends RecyclerView.Adapter<PointsTaskAdapter.ViewHolder> {
    /**
     * Same list object the caller passed in, and it must not be null since getItemCount reads its
     * size.
     */
    private List<PointsExchangeEntity.TaskBean> mDataList;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public PointsTaskAdapter(Context context, List list) {
        mDataList = list;
        mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_points_task, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PointsExchangeEntity.TaskBean entity = mDataList.get(position);
        holder.mTvTaskName.setText(entity.getName());
        // Flag 0 shows the available icon and the award amount with a unit suffix, so award 10
        // shows "10" plus the suffix. Flag 1 shows the unavailable icon and a fixed completed
        // label in a lighter gray.
        if (entity.getIsYet() == 0) {
            Glide.with(mContext).load(R.mipmap.ic_points_available).into(holder.mIvIcon);
            holder.mTvAward.setTextColor(mContext.getResources().getColor(R.color.font_color_gray_3));
            holder.mTvAward.setText(entity.getAward() + "麻豆");
        } else if (entity.getIsYet() == 1) {
            Glide.with(mContext).load(R.mipmap.ic_points_unavailable).into(holder.mIvIcon);
            holder.mTvAward.setTextColor(mContext.getResources().getColor(R.color.font_color_gray_b3));
            holder.mTvAward.setText("已完成");
        }
        // The click closes over this row's entity, not its position, so the listener gets the bean
        // even if positions later shift.
        holder.mRlTask.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (null != mOnItemClickListener) {
                    // A null listener means the tap does nothing.
                    mOnItemClickListener.onItemClick(entity);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type, so all rows share one layout, and onCreateViewHolder ignores
        // viewType.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_task_name)
        TextView mTvTaskName;
        @BindView(R.id.tv_award)
        TextView mTvAward;
        @BindView(R.id.rl_task)
        RelativeLayout mRlTask;
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callers receive the whole task entry rather than an index.
     */
    public interface OnItemClickListener {
        void onItemClick(PointsExchangeEntity.TaskBean entity);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
