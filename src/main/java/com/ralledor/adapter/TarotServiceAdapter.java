/*
 * RecyclerView adapter listing service entries, where each row can reveal a description section
 * and at most one row is expanded at a time. mExpandIndex records the expanded position (or -1).
 * onBindViewHolder reads it to set the section's visibility, the "收起"/"详情" label and the arrow
 * icon, and the detail toggle's click handler writes it and asks for a rebind. Taps on the row
 * body go to an optional OnItemClickListener along with the position and the bean. The list is
 * held by reference, so the owner must notify the adapter after changing it.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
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
import com.ralledor.utils.ToolUtil;

import java.util.List;

/**
 * Description 塔罗师 塔罗服务分类列表 adapter
 */

public class TarotServiceAdapter extends RecyclerView.Adapter<TarotServiceAdapter.ViewHolder> {

    private Context mContext;
    private List<TarotServiceBean> mDataList;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Position whose description is shown; -1 means no row is expanded.
     */
    private int mExpandIndex = -1;

    /**
     * Raw List: its elements must be TarotServiceBean, or onBindViewHolder fails when it reads
     * them.
     */
    public TarotServiceAdapter(Context context, List dataList) {
        mContext = context;
        mDataList = dataList;
    }

    /**
     * A full refresh is used because both the newly expanded row and the one that was expanded
     * before must redraw.
     */
    private void setExpandIndex(int index) {
        mExpandIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public TarotServiceAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_tarothome_service, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final TarotServiceBean serviceBean = mDataList.get(position);
        holder.mTvServiceType.setText(serviceBean.getServer_name());
        holder.mTvServiceName.setText(serviceBean.getName());
        holder.mTvSaleNum.setText("已售：" + serviceBean.getSale());
        holder.mTvServiceDesc.setText(serviceBean.getRule());
        // A null or empty score skips ToolUtil.getOnePoint and shows a fixed 0.0.
        if (!TextUtils.isEmpty(serviceBean.getScore())) {
            holder.mTvScore.setText("评分：" + ToolUtil.getOnePoint(serviceBean.getScore()));
        } else {
            holder.mTvScore.setText("评分：0.0");
        }
        // Renders the price enlarged, followed by "/" and the unit; price "99" and unit "次" give
        // ¥99/次, with "99/" inside the big tag.
        holder.mTvPrice.setText(Html.fromHtml(String.format("¥<font><big>%s/</big></font>%s", serviceBean.getPrice(), serviceBean.getUnit())));

        // The click handlers below use pos, the position at bind time, not the position at the
        // moment of the click.
        final int pos = holder.getAdapterPosition();
        // Only the row whose position equals mExpandIndex shows its description; every other row
        // is collapsed, so recycled rows never keep a stale expanded state.
        int visibility = position == mExpandIndex ? View.VISIBLE : View.GONE;
        holder.mLlServiceDesc.setVisibility(visibility);
        boolean isExpand = visibility == View.VISIBLE;
        holder.mTvOpenDetail.setText(isExpand ? "收起" : "详情");
        holder.mIvArrow.setImageResource(isExpand ? R.mipmap.ic_arrow_up_black : R.mipmap.ic_arrow_down_black);

        holder.mLlOpenDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Tapping the expanded row hides its section, resets the index to -1 and rebinds
                // just that row so the label and arrow flip back; tapping any other row makes it
                // the expanded one and rebinds all rows, which collapses the old one.
                if (pos == mExpandIndex) {
                    if (holder.mLlServiceDesc.getVisibility() == View.VISIBLE) {
                        holder.mLlServiceDesc.setVisibility(View.GONE);
                        mExpandIndex = -1;
                        notifyItemChanged(pos);
                    } else {
                        setExpandIndex(pos);
                    }
                } else {
                    setExpandIndex(pos);
                }
            }
        });
        holder.mLlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is optional; with none set, taps on the row body do nothing beyond
                // the VdsAgent call.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(pos, serviceBean);
                }
            }
        });
        // The description area gets its own handler, which only reports the click to VdsAgent and
        // does not toggle or open the row.
        holder.mLlServiceDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor and must match the ids in
     * item_tarothome_service.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_service_type)
        TextView mTvServiceType;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_sale_num)
        TextView mTvSaleNum;
        @BindView(R.id.tv_score)
        TextView mTvScore;
        @BindView(R.id.tv_service_name)
        TextView mTvServiceName;
        @BindView(R.id.tv_open_detail)
        TextView mTvOpenDetail;
        @BindView(R.id.iv_arrow)
        ImageView mIvArrow;
        @BindView(R.id.tv_service_desc)
        TextView mTvServiceDesc;
        @BindView(R.id.ll_service_desc)
        LinearLayout mLlServiceDesc;
        @BindView(R.id.ll_container)
        LinearLayout mLlContainer;
        @BindView(R.id.ll_open_detail)
        LinearLayout mLlOpenDetail;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Receives the position captured when the row was bound and the bean shown in that row.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TarotServiceBean tarotServiceBean);
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
