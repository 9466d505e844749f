/*
 * List adapter that renders one tarot reader per row: avatar, nickname, constellation, service
 * type, tag list, description, monthly order count, star rating, score and starting price. It uses
 * the datas, layoutInflater and c members inherited from SimpleBaseAdapter. Rows are recycled
 * through a holder kept in the view's tag, so every field is set again on each call. A tap on the
 * row opens TarotHomePageActivity for that reader's uid.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.entity.UserList;
import com.ralledor.utils.ToolUtil;

import java.util.List;

/**
 * @describe:更新最快的塔罗师适配器
 */
@Deprecated
public class UpFastestTarotAdapter extends SimpleBaseAdapter<UserList>{

    public UpFastestTarotAdapter(Context context, List<UserList> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Declared final so the click listener below can capture the row's entry.
        final UserList userlist = datas.get(position);
        ViewHolder viewHolder;
        // Inflation and view lookups happen only for a new row; a recycled row reuses the holder
        // stored in its tag.
        if (convertView==null){
            convertView = layoutInflater.inflate(R.layout.item_home_rectarot02,parent,false);
            viewHolder=new ViewHolder();
            viewHolder.lltarot= (LinearLayout) convertView.findViewById(R.id.ll_tarot);
            viewHolder.sdvHead= (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_rectarot_head);
            viewHolder.tvNick= (TextView) convertView.findViewById(R.id.tv_item_rectarot_nick);
            viewHolder.tvxingzuo= (TextView) convertView.findViewById(R.id.tv_xingzuo);
            viewHolder.tvType= (TextView) convertView.findViewById(R.id.tv_item_rectarot_type);
            viewHolder.tvlabel= (TextView) convertView.findViewById(R.id.tcv_item_rectarot_label);
            viewHolder.tvTitle= (TextView) convertView.findViewById(R.id.tv_item_rectarot_title);
            viewHolder.tvconusltnum= (TextView) convertView.findViewById(R.id.tv_consultnum);
            viewHolder.llrank= (LinearLayout) convertView.findViewById(R.id.ll_rank);
            viewHolder.tvscore= (TextView) convertView.findViewById(R.id.tv_score);
            viewHolder.tvPrice= (TextView) convertView.findViewById(R.id.tv_item_rectarot_price);
            convertView.setTag(viewHolder);
        }else {
            viewHolder= (ViewHolder) convertView.getTag();
        }
        //开始解析数据
        viewHolder.sdvHead.setImageURI(Uri.parse(userlist.getAvatar()));
        // When the nickname is empty the text is cleared, so a recycled row does not keep the
        // prior item's text. Desc below works the same way.
        if (!TextUtils.isEmpty(userlist.getNickname())){
            viewHolder.tvNick.setText(userlist.getNickname());
        }else {
            viewHolder.tvNick.setText("");
        }
        // Prefixes the constellation with a dot, so "Leo" becomes ".Leo"; a null value is
        // formatted as ".null".
        viewHolder.tvxingzuo.setText(String.format(".%s",userlist.getConstellation()));
        viewHolder.tvType.setText(userlist.getServer_name());
        // A null or empty tags string shows the placeholder. Otherwise it must be a JSON array of
        // strings, which are joined with "|" between items, so ["a","b","c"] becomes a|b|c and []
        // gives empty text.
        if (userlist.getTags()==null|| "".equals(userlist.getTags())){
            viewHolder.tvlabel.setText("未设置标签");
        }else{
            List<String> labels= JSON.parseArray(userlist.getTags(),String.class);
            StringBuilder stringBuilder=new StringBuilder();
            for (int i = 0; i < labels.size(); i++) {
                if (i<labels.size()-1){
                    stringBuilder.append(labels.get(i)+"|");
                }else {
                    stringBuilder.append(labels.get(i));
                }

            }
            viewHolder.tvlabel.setText(stringBuilder);
        }

        if (!TextUtils.isEmpty(userlist.getDesc())){
            viewHolder.tvTitle.setText(userlist.getDesc());
        }else {
            viewHolder.tvTitle.setText("");
        }
        viewHolder.tvconusltnum.setText(userlist.getMonth_order_count());
        //设置评分
        ToolUtil.getMark(c,viewHolder.llrank,userlist.getScore().substring(0,1));
        // Shows at most three characters of the score: "4.85" becomes "4.8" and "5" stays "5".
        viewHolder.tvscore.setText(userlist.getScore().substring(0,Math.min(3,userlist.getScore().length())));
        // Shows the minimum price enlarged and bold, followed by "起".
        viewHolder.tvPrice.setText(Html.fromHtml(String.format("¥<font><big><big><bold>%s</bold></big></big></font>起", userlist.getMin_price())));
        viewHolder.lltarot.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the reader's page with that reader's uid and the fixed argument "4".
                TarotHomePageActivity.actionStart(c, userlist.getUid(), "4");
            }
        });

        return convertView;
    }


    //存放控件
    public static class ViewHolder {
        /**
         * Only the fields assigned in getView are used; tvScore and tvunit are never set.
         */
        LinearLayout lltarot;
        SimpleDraweeView sdvHead;
        TextView tvNick;
        TextView tvxingzuo;
        TextView tvType;
        TextView tvlabel;
        TextView tvTitle;
        TextView tvconusltnum;
        LinearLayout llrank;
        TextView tvscore;
        TextView tvScore;
        TextView tvunit;
        TextView tvPrice;
    }
}
