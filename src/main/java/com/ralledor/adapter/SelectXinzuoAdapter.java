/*
 * Shows a single-choice list of XinzuoEntity rows, where the indicator image is visible only on
 * the chosen row. The chosen index lives in mCurrentSelect, which starts at -1 for none. Row taps
 * go through setCurrentSelect, which refreshes the old and the new row so that bindViewData
 * redraws each one from getCurrentSelect.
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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.XinzuoEntity;

import java.util.List;

public class SelectXinzuoAdapter extends RecyclerView.Adapter<SelectXinzuoAdapter.LiveGiftViewHolder> {

    private List<XinzuoEntity> dataList;
    private Context mContext;
    /**
     * Index of the chosen row, or -1 while nothing is chosen.
     */
    private int mCurrentSelect = -1;

    /**
     * The list is kept as given and is not copied.
     */
    public SelectXinzuoAdapter(Context context, List list) {
        this.dataList = list;
        this.mContext = context;
    }

    public int getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * The old row is notified before the index changes and the new row after. For example, moving
     * from 2 to 5 rebinds rows 2 and 5, hiding the indicator on 2 and showing it on 5. Tapping the
     * already chosen row leaves it chosen.
     */
    public void setCurrentSelect(int mCurrentSelect) {
        notifyItemChanged(this.mCurrentSelect);
        this.mCurrentSelect = mCurrentSelect;
        notifyItemChanged(this.mCurrentSelect);
    }

    @Override
    public LiveGiftViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_xinzuo, parent, false);
        return new LiveGiftViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LiveGiftViewHolder holder, final int position) {
        holder.bindViewData(position);
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }


    class LiveGiftViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ll_xinzuo_container;
        ImageView iv_xinzuo_icon;
        TextView tv_xinzuo_name;
        ImageView iv_selected;
        TextView tv_date;

        public LiveGiftViewHolder(View itemView) {
            super(itemView);
            ll_xinzuo_container = itemView.findViewById(R.id.ll_xinzuo_container);
            iv_xinzuo_icon = itemView.findViewById(R.id.iv_xinzuo_icon);
            tv_xinzuo_name = itemView.findViewById(R.id.tv_nickname);
            tv_date = itemView.findViewById(R.id.tv_date);
            iv_selected = itemView.findViewById(R.id.iv_selected);

            ll_xinzuo_container.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Reads the holder's position at click time, so the listener set once in the
                    // constructor works for whatever row the holder currently shows.
                    setCurrentSelect(getPosition());
                }
            });
        }

        public void bindViewData(int position) {
            XinzuoEntity entity = dataList.get(position);
            // Visibility is set in both cases so that a recycled holder drops a stale indicator.
            iv_selected.setVisibility(position == getCurrentSelect() ? View.VISIBLE : View.GONE);
            tv_xinzuo_name.setText(entity.getName());
            tv_date.setText(entity.getDate());
            iv_xinzuo_icon.setImageResource(entity.getIcon());
        }

    }
}
