/*
 * Binds a RecyclerView list of store gifts, showing each one's image, title and price in coins.
 * Tapping a gift's image opens its detail screen. The user's coin count is given once at
 * construction and passed unchanged to every detail screen opened from here.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.GiftDetailActivity;
import com.ralledor.entity.StoreListEntity;

import java.util.List;

public class CoinStoreAdapter extends RecyclerView.Adapter<CoinStoreAdapter.ViewHolder> {
    private List<StoreListEntity> datas = null;
    private Context mContext;
    /**
     * Coin balance held as a string. It is never updated after construction, so a changed balance
     * needs a new adapter.
     */
    private String coinNum;

    public CoinStoreAdapter(Context context, List<StoreListEntity> datas, String coinNum) {
        this.datas = datas;
        this.mContext = context;
        this.coinNum = coinNum;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_coinstore, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final StoreListEntity storeListEntity = datas.get(position);
        Uri uri = Uri.parse(storeListEntity.getImg());
        holder.sdv.setImageURI(uri);
        holder.tvName.setText(storeListEntity.getTitle());
        // The price is the pay value followed by the coin unit; for example, pay "50" displays as
        // "50心币".
        holder.tvPay.setText(storeListEntity.getPay() + "心币");
        // Only the image is clickable. A new listener is set on each bind so it captures the
        // entity now held in this row.
        holder.sdv.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                GiftDetailActivity.actionStart(mContext, storeListEntity.getId(), coinNum);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView sdv;
        public TextView tvName;
        public TextView tvPay;

        public ViewHolder(View view) {
            super(view);
            sdv = (SimpleDraweeView) view.findViewById(R.id.sdv_item_coinstore);
            tvName = (TextView) view.findViewById(R.id.tv_coinstore_name);
            tvPay = (TextView) view.findViewById(R.id.tv_coinstore_pay);
        }
    }
}
