/*
 * Lists points history entries, each showing a task description, a signed point amount and a time
 * string. Rows are created from one layout, and their views are bound by ButterKnife in the
 * holder. The award is drawn bold and coloured by sign: gains use the income colour, everything
 * else uses the expense colour.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralledor.R;
import com.ralledor.entity.PointsDetailsEntity;

import java.util.List;

public class PointsDetailsAdapter extends RecyclerView.Adapter<PointsDetailsAdapter.ViewHolder> {

    private List<PointsDetailsEntity> mDataList;

    private Context mContext;

    /**
     * Keeps the caller's list itself. Changes made to it show up after a notify call from the
     * caller.
     */
    public PointsDetailsAdapter(Context context, List dataList) {
        this.mDataList = dataList;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_points_details, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        PointsDetailsEntity data = mDataList.get(position);
        holder.mTvTaskName.setText(data.getContent());
        int integralnum = data.getIntegralnum();
        // Fake bold is applied to the paint on every bind, so every reused row keeps the same
        // weight.
        holder.mTvAward.getPaint().setFakeBoldText(true);
        // Only values above zero count as income. For example, 5 shows "+5", -3 shows "-3", and 0
        // falls to the else branch and shows "-0" in the expense colour.
        if (integralnum > 0) {
            holder.mTvAward.setText("+" + integralnum);
            holder.mTvAward.setTextColor(mContext.getResources().getColor(R.color.font_color_point_income));
        }else {
            holder.mTvAward.setText("-" + Math.abs(integralnum));
            holder.mTvAward.setTextColor(mContext.getResources().getColor(R.color.font_color_point_expend));
        }
        holder.mTvDate.setText(data.getTime());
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
        @BindView(R.id.tv_date)
        TextView mTvDate;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
