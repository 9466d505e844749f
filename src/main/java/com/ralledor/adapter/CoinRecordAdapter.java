/*
 * Binds a RecyclerView list of coin exchange records. Each row shows the item's image and three
 * label-value lines for name, exchange time and gift state. Each line is a SpannableString in
 * which the fixed label and the value get separate colours, with the state value using Blue01
 * where the other two values use GrayDeep01. View lookups happen once per holder in the ViewHolder
 * constructor, and onBindViewHolder only fills those views from the list.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.CoinExchangeInfo;

import java.util.List;

public class CoinRecordAdapter extends RecyclerView.Adapter<CoinRecordAdapter.ViewHolder> {
    private List<CoinExchangeInfo> datas = null;
    private Context mContext;

    public CoinRecordAdapter(Context context, List<CoinExchangeInfo> datas) {
        this.datas = datas;
        this.mContext = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_exchangelist, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        CoinExchangeInfo coinExchangeInfo = datas.get(position);
        Uri uri = Uri.parse(coinExchangeInfo.getImg());
        holder.sdv.setImageURI(uri);

        // The label is four characters plus a full-width colon. The first span therefore covers
        // indexes 0 to 4 exclusive, the colon at index 4 gets no span, and the value starts at
        // index 5. For a name "Cup" the string is 8 long and the second span covers 5 to 8.
        // Changing the label text means changing these offsets too.
        SpannableString spansName = new SpannableString("商品名字：" + coinExchangeInfo.getName());
        spansName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.GrayDeep02)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spansName.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.GrayDeep01)), 5, spansName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvName.setText(spansName, TextView.BufferType.SPANNABLE);

        // Uses the same offsets as the name line, which hold because this label is also four
        // characters followed by a colon.
        SpannableString spansTime = new SpannableString("兑换时间：" + coinExchangeInfo.getTime());
        spansTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.GrayDeep02)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spansTime.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.GrayDeep01)), 5, spansTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvTime.setText(spansTime, TextView.BufferType.SPANNABLE);

        // Same layout of offsets again. Only the value colour differs from the two lines above.
        SpannableString spansState = new SpannableString("礼品状态：" + coinExchangeInfo.getState());
        spansState.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.GrayDeep02)), 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spansState.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.Blue01)), 5, spansState.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvState.setText(spansState, TextView.BufferType.SPANNABLE);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdv;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvState;

        public ViewHolder(View view) {
            super(view);
            sdv = (SimpleDraweeView) view.findViewById(R.id.sdv_exchangelist);
            tvName = (TextView) view.findViewById(R.id.tv_exchangelist_name);
            tvTime = (TextView) view.findViewById(R.id.tv_exchangelist_time);
            tvState = (TextView) view.findViewById(R.id.tv_exchangelist_state);
        }
    }
}
