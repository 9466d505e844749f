/*
 * Binds follower/following entries to item_attention_fans rows through BaseQuickAdapter, which
 * inflates the layout and calls convert for each item. Each row gets the nickname, a badge picked
 * by user type and the avatar loaded by ImageLoader.
 */
package com.ralledor.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralledor.R;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.AttenFansListEntity;

import java.util.List;

public class MyAttenFansListAdapter extends BaseQuickAdapter<AttenFansListEntity, BaseViewHolder> {

    public MyAttenFansListAdapter(@Nullable List<AttenFansListEntity> data) {
        super(R.layout.item_attention_fans, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AttenFansListEntity item) {
        helper.setText(R.id.tv_item_atten_fans_nick, item.getUser_nickname());
        // Type "2" gets the tarot badge and "1" the muggle badge. For any other type no badge
        // resource is set in this call.
        if ("2".equals(item.getUser_type())) {
            helper.setImageResource(R.id.img_item_atten_fans_sign, R.mipmap.icon_sign_tarot);
        } else if ("1".equals(item.getUser_type())) {
            helper.setImageResource(R.id.img_item_atten_fans_sign, R.mipmap.icon_sign_muggle);
        }

        // mContext is the context held by BaseQuickAdapter.
        ImageLoader.load(mContext, item.getUser_avatar(), (ImageView) helper.getView(R.id.sdv_item_atten_fans_head));
    }

}
