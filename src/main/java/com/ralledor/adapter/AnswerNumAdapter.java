/*
 * Shows one answer-count option per PostQuestionEntity.Price and tracks a single selected index,
 * starting at 0. Tapping an option moves the selection first. It then redraws the old and new
 * items, so only the selected one gets the purple background. Last, it tells the optional
 * OnSelectListener which position was chosen.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.PostQuestionEntity;

import java.util.List;

/**
 * Describe:提问页，提问回答人数适配器
 */
public class AnswerNumAdapter extends RecyclerView.Adapter<AnswerNumAdapter.AnswerNumViewHolder> {

    private Context mContext;
    /**
     * This is filled from a raw List in the constructor, so its elements must really be
     * PostQuestionEntity.Price, or bindViewData fails with a ClassCastException.
     */
    private List<PostQuestionEntity.Price> mDataList;
    private int mCurrentSelect = 0;
    private OnSelectListener mOnSelectListener;

    public AnswerNumAdapter(Context context, List dataList) {
        mDataList = dataList;
        mContext = context;
    }

    public int getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * The old index is notified before it is overwritten, so that item rebinds with the grey
     * background; then the new one rebinds purple. For example, moving from 0 to 2 rebinds only
     * items 0 and 2.
     */
    public void setCurrentSelect(int currentSelect) {
        notifyItemChanged(mCurrentSelect);
        mCurrentSelect = currentSelect;
        notifyItemChanged(mCurrentSelect);
    }

    @Override
    public AnswerNumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the item the RecyclerView's layout params,
        // and the RecyclerView attaches it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_answer_num, parent, false);
        AnswerNumViewHolder holder = new AnswerNumViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AnswerNumViewHolder holder, int position) {
        holder.bindViewData(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    class AnswerNumViewHolder extends RecyclerView.ViewHolder {
        TextView tv_num;

        public AnswerNumViewHolder(View itemView) {
            super(itemView);
            tv_num = (TextView) itemView.findViewById(R.id.tv_answer_num);
        }

        public void bindViewData(final int position) {
            PostQuestionEntity.Price price = mDataList.get(position);
            // The label is the max answer count with the suffix 位; for example, 3 shows "3位".
            tv_num.setText(price.getMax_answer() + "位");

            tv_num.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The selection changes before the listener runs, so getCurrentSelect()
                    // already returns the new index inside onSelect.
                    setCurrentSelect(getPosition());
                    if (mOnSelectListener != null) {
                        mOnSelectListener.onSelect(position);
                    }
                }
            });
            // The background is set again on every bind because holders are recycled, so a reused
            // holder loses its previous item's highlight.
            tv_num.setBackgroundResource(position == getCurrentSelect()
                    ? R.drawable.bg_rec_200_purple : R.drawable.bg_rec_circlegray);
        }

    }

    /**
     * Receives the position of the tapped option within the price list.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }
}
