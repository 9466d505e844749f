/*
 * Lists consultation services as rows showing "classify-service" as the name, a check icon, and a
 * radio button labelled with the first price type's name. One row is checked at a time. The
 * selection starts at the index passed to the constructor and changes through setCurrentSelect,
 * which rebinds every row. A tap on either the radio button or the row container first passes that
 * service's first ServiceTypeBean to the listener and then selects the row. The listener must be
 * set before any tap, because both click handlers call it directly.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.NTarotServiceBean;
import com.ralledor.entity.ServiceTypeBean;
import com.ralledor.utils.PxUtils;

import java.util.List;

public class SelectConsultServiceAdapter extends RecyclerView.Adapter<SelectConsultServiceAdapter.ViewHolder> {
    private Context mContext;
    private List<NTarotServiceBean> mDataList;
    /**
     * Index of the checked row. A value outside 0..size-1 leaves every row unchecked and the
     * buttons purple.
     */
    private int mCurrentSelect;
    private OnItemClickListener mOnItemClickListener;
    private int mInitCount=0;

    public SelectConsultServiceAdapter(Context context, List dataList, int initCurrentSelect) {
        this.mDataList = dataList;
        this.mContext = context;
        this.mCurrentSelect = initCurrentSelect;
    }

    public int getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * Rebinds all rows because the check icon, the button colour and the checked state of every
     * row depend on this index.
     */
    public void setCurrentSelect(int mCurrentSelect) {
        this.mCurrentSelect = mCurrentSelect;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_consult_service, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        NTarotServiceBean serviceBean = mDataList.get(position);
        // For example, classify "Tarot" and service "Love" give "Tarot-Love".
        final String serviceName = serviceBean.getClassify_name() + "-" + serviceBean.getService_name();
        holder.mIvChecked.setImageResource(mCurrentSelect == position ? R.mipmap.ic_checked : R.mipmap.ic_unchecked);
        holder.mTvServiceName.setText(serviceName);
        // Only element 0 of the price list is shown and reported, so an empty list makes get(0)
        // throw during bind.
        final List<ServiceTypeBean> typeList = serviceBean.getService_price();
        holder.radioButton.setText(typeList.get(0).getType_name());
        holder.radioButton.setTextSize(14);
        holder.radioButton.setTextColor(mContext.getResources().getColor(R.color.font_color_purple));
        holder.radioButton.setPadding(PxUtils.dp2px(mContext,15),0,PxUtils.dp2px(mContext,15),0);
        // The selected row's button gets white text and every other row gets purple text; this
        // later call decides the colour.
        holder.radioButton.setTextColor(mContext.getResources().getColor(mCurrentSelect==position?R.color.white:R.color.font_color_purple));
        // The checked state is set on every bind so that a recycled holder does not keep the state
        // of the row it showed before.
        holder.radioButton.setChecked(mCurrentSelect == position ? true : false);
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener runs before the selection changes, so getCurrentSelect() inside the
                // callback still returns the previous row.
                mOnItemClickListener.onItemClick(typeList.get(0));
                setCurrentSelect(position);
            }
        });
        holder.mLlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                mOnItemClickListener.onItemClick(typeList.get(0));
                setCurrentSelect(position);
            }
        });
    }

    private void clearRadioGroupState(final int pos) {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                mCurrentSelect=pos;
                notifyDataSetChanged();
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

    /**
     * The fields are filled by ButterKnife.bind through
     * SelectConsultServiceAdapter$ViewHolder_ViewBinding, and each id must exist in
     * item_select_consult_service.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_checked)
        ImageView mIvChecked;
        @BindView(R.id.tv_service_name)
        TextView mTvServiceName;
        @BindView(R.id.ll_container)
        LinearLayout mLlContainer;
        @BindView(R.id.rg_service_btn)
        RadioButton radioButton;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ServiceTypeBean serviceTypeBean);
    }
}
