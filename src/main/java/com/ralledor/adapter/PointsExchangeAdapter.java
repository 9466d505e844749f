/*
 * Shows coupons that can be bought with points in a RecyclerView, one row per list entry.
 * onCreateViewHolder inflates the row layout, the holder binds its views through ButterKnife, and
 * onBindViewHolder fills them from the entry at that position. Taps on a row's exchange button go
 * to the single listener set through setOnButtonClickListener, which receives only the row
 * position.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.PointsExchangeEntity;

import java.util.List;

public class PointsExchangeAdapter extends RecyclerView.Adapter<PointsExchangeAdapter.ExchangeViewHolder> {

    /**
     * Held as passed in rather than copied, so changes the caller makes show after the adapter is
     * notified. getItemCount reads its size, so it must not be null.
     */
    private List<PointsExchangeEntity.ConversionBean> mDataList;

    private Context mContext;

    private OnButtonClickListener mOnButtonClickListener;

    /**
     * The raw list's elements are read as ConversionBean entries when rows are bound.
     */
    public PointsExchangeAdapter(Context context, List list) {
        mDataList = list;
        mContext = context;
    }

    @Override
    public ExchangeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_points_exchange, parent, false);
        return new ExchangeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ExchangeViewHolder holder, final int position) {
        final PointsExchangeEntity.ConversionBean bean = mDataList.get(position);
        Glide.with(mContext)
                .load(bean.getCoat_img())
                .into(holder.mIvIcon);
        ImageLoader.loadFitCenter(mContext, bean.getCoat_img(), holder.mIvIcon);
        holder.mTvName.setText(bean.getCoat_coupon_name());
        // The cost is shown as the number followed by a fixed unit suffix, so 200 shows "200" plus
        // that suffix.
        holder.mTvPointsCost.setText(bean.getCoat_cost_integral() + "麻豆");
        // Minimum spend and validity days are each placed into a fixed template through %s, so any
        // value is printed as text, and null prints as "null".
        holder.mTvMinSpend.setText(String.format("满%s元即可使用", bean.getCoat_coupon_min_spending()));
        holder.mTvValidity.setText(String.format("有效期%s天", bean.getCoat_coupon_days()));
        // Only the label depends on whether the entry was already exchanged. The click handling
        // below is the same in both cases.
        holder.mTvExchange.setText(bean.isHasExchanged() ? "去使用" : "马上兑换");
        // A new listener is set on every bind and replaces the one from the holder's previous row,
        // so a recycled button reports the position it was last bound to.
        holder.mTvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Hands the click to VdsAgent first, then to the app listener.
                VdsAgent.onClick(this, v);
                // Taps made before a listener is set are ignored.
                if (null != mOnButtonClickListener) {
                    mOnButtonClickListener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public interface OnButtonClickListener {
        void onClick(int position);
    }

    public void setOnButtonClickListener(OnButtonClickListener onButtonClickListener) {
        mOnButtonClickListener = onButtonClickListener;
    }

    /**
     * Its fields are package-visible because the binding class writes them directly.
     * ButterKnife.bind in the constructor fills them before onBindViewHolder reads them.
     */
    static class ExchangeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_exchange)
        TextView mTvExchange;
        @BindView(R.id.iv_icon)
        ImageView mIvIcon;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_min_spend)
        TextView mTvMinSpend;
        @BindView(R.id.tv_validity)
        TextView mTvValidity;
        @BindView(R.id.tv_points_cost)
        TextView mTvPointsCost;

        ExchangeViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
