/*
 * Shows a list of question types, each with a name and an icon loaded by Glide, and highlights one
 * row as selected. The selection is kept as an index into the data list. A tap on a row moves the
 * highlight through setCurrentSelect, which rebinds only the old and new rows, and then passes the
 * row's position to an optional listener. The index starts at 0, so the first row is highlighted
 * before any tap.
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

import com.bumptech.glide.Glide;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.TypeQuestEntity;

import java.util.List;

public class SelectAskTypeAdapter extends RecyclerView.Adapter<SelectAskTypeAdapter.AskTypeViewHolder> {
    private Context mContext;
    private List<TypeQuestEntity> mDataList;
    /**
     * Index of the highlighted row; bindViewData compares each bound position against it to pick
     * the background.
     */
    private int mCurrentSelect = 0;
    private OnTypeSelectListener mOnTypeSelectListener;

    public SelectAskTypeAdapter(Context context, List dataList) {
        this.mDataList = dataList;
        this.mContext = context;
    }

    public int getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * Both notifications are needed. The first rebinds the previously selected row so it loses its
     * highlight, and the second rebinds the new one. For example, moving from 0 to 2 rebinds rows
     * 0 and 2 and no others.
     */
    private void setCurrentSelect(int currentSelect) {
        notifyItemChanged(mCurrentSelect);
        this.mCurrentSelect = currentSelect;
        notifyItemChanged(mCurrentSelect);
    }

    @Override
    public AskTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ask_type, parent, false);
        return new AskTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AskTypeViewHolder holder, int position) {
        holder.bindViewData(position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class AskTypeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_ask_type;
        ImageView iv_type_icon;
        TextView tv_type;

        public AskTypeViewHolder(View itemView) {
            super(itemView);
            ll_ask_type = (LinearLayout) itemView.findViewById(R.id.ll_ask_type);
            iv_type_icon = (ImageView) itemView.findViewById(R.id.iv_type_icon);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }

        public void bindViewData(final int position) {
            final TypeQuestEntity entity = mDataList.get(position);
            tv_type.setText(entity.getType_name());
            Glide.with(mContext).load(entity.getIcon()).into(iv_type_icon);

            ll_ask_type.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // The highlight uses the holder's position at tap time, while the listener
                    // receives the position captured when the row was bound.
                    setCurrentSelect(getPosition());
                    if (mOnTypeSelectListener != null) {
                        mOnTypeSelectListener.onTypeSelect(position);
                    }
                }
            });

            // The background is set on every bind, not only for the selected row, because a
            // recycled row would otherwise keep the highlight of an earlier item.
            ll_ask_type.setBackgroundResource((position == getCurrentSelect()) ?
                    R.drawable.bg_question_type_checked : R.drawable.transparent);
        }
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.mOnTypeSelectListener = listener;
    }

    /**
     * Receives the index into the data list of the tapped row, after the highlight has already
     * moved.
     */
    public interface OnTypeSelectListener {
        void onTypeSelect(int position);
    }
}
