/*
 * Shows service classifications, each with a name and an icon loaded by Glide, using the same item
 * layout as the question-type list, and tracks one selected index. The selection is held in two
 * places: mCurrentSelect drives the highlighted background in onBindViewHolder, and each bean's
 * selected flag is updated only by changeCurrentSelect. A tap calls changeCurrentSelect with the
 * holder's layout position. That call moves the flags, rebinds the old and new rows, and then
 * notifies the optional listener.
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
import com.ralledor.entity.ServiceClassifyBean;

import java.util.List;

public class SelectServiceClassifyAdapter extends RecyclerView.Adapter<SelectServiceClassifyAdapter.ConsultTypeVH> {
    private Context mContext;
    private List<ServiceClassifyBean> mDataList;
    /**
     * Must be a valid index whenever a row is tapped, because changeCurrentSelect looks up the old
     * entry with it.
     */
    private int mCurrentSelect = 0;
    private OnClassifySelectListener mOnClassifySelectListener;

    public SelectServiceClassifyAdapter(Context context, List<ServiceClassifyBean> dataList) {
        this.mDataList = dataList;
        this.mContext = context;
    }

    public int getCurrentSelect() {
        return mCurrentSelect;
    }

    /**
     * Only stores the index: no bean flags change, no rows rebind and no listener is told. Call it
     * before the list is bound, or follow it with a refresh.
     */
    public void setCurrentSelectIndex(int currentSelectIndex) {
        this.mCurrentSelect = currentSelectIndex;
    }

    /**
     * The order matters: the old flag is cleared and the old row is notified using the old index
     * before that index is overwritten. For example, going from 1 to 3 sets bean 1 to false and
     * bean 3 to true, rebinds rows 1 and 3, and reports 3. Tapping the row that is already
     * selected sets its flag false and then true again, and the listener still fires.
     */
    private void changeCurrentSelect(final int currentSelect) {
        mDataList.get(mCurrentSelect).setSelected(false);
        mDataList.get(currentSelect).setSelected(true);
        notifyItemChanged(mCurrentSelect);
        this.mCurrentSelect = currentSelect;
        notifyItemChanged(mCurrentSelect);

        if (mOnClassifySelectListener != null) {
            mOnClassifySelectListener.onClassifySelect(currentSelect);
        }
    }

    @Override
    public ConsultTypeVH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_ask_type, parent, false);
        return new ConsultTypeVH(view);
    }

    @Override
    public void onBindViewHolder(final ConsultTypeVH holder, int position) {
        ServiceClassifyBean serviceClassifyBean = mDataList.get(position);
        holder.tv_type.setText(serviceClassifyBean.getClassify_name());

        Glide.with(mContext).load(serviceClassifyBean.getIcon2x()).into(holder.iv_type_icon);

        // Set on every bind so that recycled rows drop a highlight left over from another
        // position.
        holder.ll_ask_type.setBackgroundResource(position == getCurrentSelect() ?
                R.drawable.bg_question_type_checked : R.drawable.transparent);
        holder.ll_ask_type.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // getLayoutPosition gives the position the user sees at tap time, not the position
                // captured at bind.
                changeCurrentSelect(holder.getLayoutPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    class ConsultTypeVH extends RecyclerView.ViewHolder {
        LinearLayout ll_ask_type;
        ImageView iv_type_icon;
        TextView tv_type;

        public ConsultTypeVH(View itemView) {
            super(itemView);
            ll_ask_type = (LinearLayout) itemView.findViewById(R.id.ll_ask_type);
            iv_type_icon = (ImageView) itemView.findViewById(R.id.iv_type_icon);
            tv_type = (TextView) itemView.findViewById(R.id.tv_type);
        }

        public void bindViewData(final int position) {
        }
    }

    public void setOnClassifySelectListener(OnClassifySelectListener classifySelectListener) {
        this.mOnClassifySelectListener = classifySelectListener;
    }

    public interface OnClassifySelectListener {
        void onClassifySelect(int position);
    }
}
