/*
 * Lists TarotServiceBean entries, each showing its name, its server name and a check icon, with
 * one row checked. The checked index starts from the constructor argument. Tapping a row's
 * container reports the holder's current adapter position and the bound bean to an optional
 * listener, and then checks that row through setCurrentSelect, which rebinds the whole list.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.TarotServiceBean;

import java.util.List;

public class SelectConsultServiceAdapter_bak extends RecyclerView.Adapter<SelectConsultServiceAdapter_bak.ViewHolder> {
    private Context mContext;
    private List<TarotServiceBean> mDataList;
    /**
     * The initial 0 is always replaced by the constructor argument.
     */
    private int mCurrentSelect = 0;
    private OnItemClickListener mOnItemClickListener;

    public SelectConsultServiceAdapter_bak(Context context, List dataList, int currentSelect) {
        this.mDataList = dataList;
        this.mContext = context;
        this.mCurrentSelect = currentSelect;
    }

    public int getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * notifyDataSetChanged is needed because the previously checked row, wherever it is, must
     * redraw with the unchecked icon.
     */
    public void setCurrentSelect(int mCurrentSelect) {
        this.mCurrentSelect = mCurrentSelect;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_consult_service_bak, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TarotServiceBean serviceBean = mDataList.get(position);

        holder.mTvServiceName.setText(serviceBean.getName());
        holder.mTvServiceType.setText(serviceBean.getServer_name());
        // The icon is set on every bind, so recycled holders always match the current index.
        holder.mIvChecked.setImageResource(mCurrentSelect == position ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
        holder.mLlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnItemClickListener != null) {
                    // The position is read when the tap happens rather than when the row was
                    // bound, so it follows rows that have moved since. If the holder is no longer
                    // attached, getAdapterPosition returns NO_POSITION (-1), and
                    // setCurrentSelect(-1) then leaves every row unchecked.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), serviceBean);
                }
                setCurrentSelect(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_service_type)
        TextView mTvServiceType;
        @BindView(R.id.tv_service_name)
        TextView mTvServiceName;
        @BindView(R.id.iv_checked)
        ImageView mIvChecked;
        @BindView(R.id.ll_container)
        LinearLayout mLlContainer;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * position is the adapter position at tap time; serviceBean is the entry bound to that row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TarotServiceBean serviceBean);
    }
}
