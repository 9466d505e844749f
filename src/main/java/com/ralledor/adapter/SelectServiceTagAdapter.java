/*
 * Shows service tags as tappable text chips and tracks which positions are on in a
 * SparseBooleanArray keyed by adapter position. The first time a position is bound, its flag is
 * seeded from the bean. Each later click flips the flag and restyles the chip through
 * setItemChecked. getSelectedItemIdStr and getSelectedItemArray walk the list in order and read
 * that same map. So a position that was never bound counts as unselected, even if its bean says
 * selected.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.ServiceTagBean;

import java.util.ArrayList;
import java.util.List;

public class SelectServiceTagAdapter extends RecyclerView.Adapter<SelectServiceTagAdapter.TagVH> {
    private List<ServiceTagBean> mDataList;
    private Context mContext;
    /**
     * Checked state per adapter position. A missing key reads as false, and after
     * clearSelectedItemArray every position is reseeded from its bean on its next bind.
     */
    private SparseBooleanArray mSelectedPositions = null;
    private OnTypeSelectListener mOnTypeSelectListener;

    public SelectServiceTagAdapter(Context context, List<ServiceTagBean> data) {
        super();
        this.mDataList = data;
        this.mContext = context;
        mSelectedPositions = new SparseBooleanArray();
    }

    public void clearSelectedItemArray() {
        mSelectedPositions.clear();
    }

    /**
     * Collects the tag ids of checked positions in list order. For example, with positions 0 and 2
     * checked this gives a two-element JSON array of their ids, and with none checked it gives an
     * empty JSON array.
     */
    public String getSelectedItemIdStr() {
        JSONArray jsArray = new JSONArray();
        for (int i = 0; i < mDataList.size(); i++) {
            if (isItemChecked(i)) {
                jsArray.add(mDataList.get(i).getTag_id());
            }
        }
        return jsArray.toJSONString();
    }

    /**
     * Returns the checked beans themselves in list order, as a raw List built fresh on each call.
     */
    public List getSelectedItemArray() {
        List list = new ArrayList();
        for (int i = 0; i < mDataList.size(); i++) {
            if (isItemChecked(i)) {
                list.add(mDataList.get(i));
            }
        }
        return list;
    }

    private boolean isItemChecked(int position) {
        return mSelectedPositions.get(position);
    }

    @Override
    public TagVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_select_service_tag, parent, false);
        return new TagVH(view);
    }

    @Override
    public void onBindViewHolder(final TagVH holder, final int position) {
        ServiceTagBean entity = mDataList.get(position);
        holder.tv_tag.setText(entity.getTag_name());

        // A position with no entry yet is seeded from the bean's own isSelected(); later binds
        // keep the map's state.
        if (mSelectedPositions.indexOfKey(position) < 0) {
            mSelectedPositions.put(position, entity.isSelected());
        }
        setItemChecked(holder.tv_tag, mSelectedPositions.get(position));

        holder.tv_tag.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Flips the map entry for the position captured at bind time and repaints the chip
                // at once, without asking the adapter to rebind.
                if (mSelectedPositions.get(position)) {
                    mSelectedPositions.put(position, false);
                    setItemChecked(holder.tv_tag, false);
                } else {
                    mSelectedPositions.put(position, true);
                    setItemChecked(holder.tv_tag, true);
                }
            }
        });

    }

    /**
     * Sets both background and text color in each branch, so a recycled chip never keeps the look
     * of its previous position.
     */
    private void setItemChecked(TextView itemView, boolean checked) {
        if (checked) {
            itemView.setBackgroundResource(R.drawable.bg_rec200_stroke_with_purple);
            itemView.setTextColor(mContext.getResources().getColor(R.color.font_color_purple));
        } else {
            itemView.setBackgroundResource(R.drawable.bg_rec200_stroke_with_gray);
            itemView.setTextColor(mContext.getResources().getColor(R.color.font_color_gray_3));
        }
    }


    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class TagVH extends RecyclerView.ViewHolder {
        TextView tv_tag;

        public TagVH(View itemView) {
            super(itemView);
            tv_tag = itemView.findViewById(R.id.tv_tag);
        }
    }

    public void setOnTypeSelectListener(OnTypeSelectListener listener) {
        this.mOnTypeSelectListener = listener;
    }

    public interface OnTypeSelectListener {
        void onTypeSelect(int pos);
    }
}
