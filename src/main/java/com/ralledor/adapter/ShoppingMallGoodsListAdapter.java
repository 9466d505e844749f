/*
 * Binds each GoodsEntity to a goods row. BaseQuickAdapter inflates item_shopping_mall_goods and
 * calls convert once for each row it binds.
 */
package com.ralledor.adapter;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.GoodsEntity;

import java.util.List;

public class ShoppingMallGoodsListAdapter extends BaseQuickAdapter<GoodsEntity, BaseViewHolder> {

    public ShoppingMallGoodsListAdapter(@Nullable List<GoodsEntity> datas) {
        super(R.layout.item_shopping_mall_goods, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsEntity item) {
        // The price gets a "￥" prefix and the sold count gets a "人购买" suffix. For example, price
        // 99 and sold 12 show as "￥99" and "12人购买".
        helper.setText(R.id.tv_goods_title, item.getGoods_title())
                .setText(R.id.tv_goods_price, "￥" + item.getGoods_price())
                .setText(R.id.tv_goods_sell_count, item.getGoods_sold() + "人购买");
        // mContext comes from BaseQuickAdapter, and the image is loaded center-cropped into the
        // view with id tv_goods_img.
        ImageLoader.loadCenterCrop(mContext, item.getGoods_image(), ((ImageView) helper.getView(R.id.tv_goods_img)));

        // The container's listener only passes the click to the analytics agent.
        helper.getView(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
            }
        });
    }
}
