/*
 * Shows refund reasons as a single-choice list. mCurrentSelect is the index of the checked row,
 * and the constructor sets it. A tap first tells OnItemClickListener about the tapped row and its
 * reason, then moves the check mark. Moving the check mark rebinds every row, so only one row is
 * ever drawn as checked.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.RefundRuleEntity;

import java.util.List;

public class OrderRefundReasonAdapter extends RecyclerView.Adapter<OrderRefundReasonAdapter.ViewHolder> {
    /**
     * -1 matches no row, so no reason is checked.
     */
    private int mCurrentSelect = -1;

    private List<RefundRuleEntity.ReasonBean> mDataList;

    private Context mContext;

    private OnItemClickListener mOnItemClickListener;

    public OrderRefundReasonAdapter(Context context, List dataList, int currentSelect) {
        this.mDataList = dataList;
        this.mContext = context;
        this.mCurrentSelect = currentSelect;
    }

    public int getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * Rebinds the whole list, not just the two rows that changed, so the old check mark is cleared
     * in the same pass.
     */
    public void setCurrentSelect(int currentSelect) {
        this.mCurrentSelect = currentSelect;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_refund_reason, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The reason object is captured at bind time and passed unchanged to the listener on
        // click.
        final RefundRuleEntity.ReasonBean data = mDataList.get(position);
        holder.mTvReason.setText(data.getContent());
        if (mCurrentSelect == position) {
            holder.mIvChecked.setImageResource(R.mipmap.ic_checked);
        } else {
            holder.mIvChecked.setImageResource(R.mipmap.ic_unchecked);
        }
        holder.mRlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnItemClickListener != null) {
                    // getAdapterPosition gives the row's current position rather than the one
                    // captured at bind time. It can be -1 for a row that is being removed.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), data);
                }
                // The selection changes after the listener returns, so getCurrentSelect still
                // gives the previous choice inside onItemClick.
                setCurrentSelect(holder.getAdapterPosition());
            }
        });
    }

    /**
     * Returns the default value, so every row uses the single layout inflated in
     * onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_reason)
        TextView mTvReason;
        @BindView(R.id.iv_checked)
        ImageView mIvChecked;
        @BindView(R.id.rl_container)
        RelativeLayout mRlContainer;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, RefundRuleEntity.ReasonBean data);
    }
}
