/*
 * Lists recommended questions in a RecyclerView, prefixing each with its one-based number.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralledor.R;

import java.util.List;

/**
 * 推荐问题列表，按序号展示
 */

public class RecommendedQuestionAdapter extends RecyclerView.Adapter<RecommendedQuestionAdapter.VH> {

    private Context mContext;
    private List<String> mQuestionList;

    /**
     * Takes a raw List; its elements are assumed to be strings because they are read as String in
     * onBindViewHolder.
     */
    public RecommendedQuestionAdapter(Context context, List list) {
        mContext = context;
        mQuestionList = list;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommended_question, parent, false);
        return new VH(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // Numbers are one-based from the adapter position, e.g. position 0 with "How?" shows "1.
        // How?".
        String q = (position + 1) + ". " + mQuestionList.get(position);
        holder.tv_content.setText(q);
    }

    @Override
    public int getItemCount() {
        return mQuestionList.size();
    }

    class VH extends RecyclerView.ViewHolder {
        TextView tv_content;

        public VH(View itemView) {
            super(itemView);
            tv_content = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }
}
