/*
 * Fills one card per TarotEntity in BaseQuickAdapter.convert. The card shows nickname,
 * description, service name, constellation, monthly order count, score, avatar, starting price,
 * rating marks and a tag line. Tapping the card opens TarotHomePageActivity for that entry's uid.
 */
package com.ralledor.adapter;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.TarotEntity;
import com.ralledor.utils.ToolUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class TarotInfoAdapter extends BaseQuickAdapter<TarotEntity, BaseViewHolder> {
    public TarotInfoAdapter(List<TarotEntity> datas) {
        super(R.layout.item_tarot_info_card, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, final TarotEntity item) {

        // The constellation gets a leading dot, so "Leo" shows as ".Leo".
        helper.setText(R.id.tv_nickname, item.getNickname())
                .setText(R.id.tv_service_desc, item.getDesc())
                .setText(R.id.tv_consult_type, item.getServer_name())
                .setText(R.id.tv_xingzuo, String.format(".%s", item.getConstellation()))
                .setText(R.id.tv_consult_num, item.getMonth_order_count())
                .setText(R.id.tv_score, item.getScore());
        ImageLoader.load(mContext, item.getAvatar(), (CircleImageView) helper.getView(R.id.iv_avatar));
        ((TextView) helper.getView(R.id.tv_price)).setText(Html.fromHtml(String.format("¥<font><big><big><bold>%s</bold></big></big></font>起", item.getMin_price())));
        // Rating marks use only the first character of the score, so "4.8" passes "4".
        ToolUtil.getMark(mContext, ((LinearLayout) helper.getView(R.id.ll_rating)), item.getScore().substring(0, 1));
        helper.getView(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The uid is passed as a string, together with the fixed argument "4".
                TarotHomePageActivity.actionStart(mContext, String.valueOf(item.getUid()), "4");
            }
        });

        // Tags are joined with " | " and then the last "|" is removed. For ["A","B"], "A | B | "
        // becomes "A | B  " with two trailing spaces. An empty list shows "未设置标签" instead.
        StringBuilder tagList = new StringBuilder();
        if (item.getTags().size() > 0) {
            for (String tag : item.getTags()) {
                tagList.append(tag + " | ");
            }
            tagList.deleteCharAt(tagList.lastIndexOf("|"));
        } else tagList.append("未设置标签");
        helper.setText(R.id.tv_tag_list, tagList.toString());
    }
}
