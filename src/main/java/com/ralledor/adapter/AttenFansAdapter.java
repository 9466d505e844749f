/*
 * Lists followed users or fans, each with an avatar, a nickname and a role badge. Each row's views
 * are looked up once and kept in a ViewHolder tag for reuse. The badge comes from user_type: "2"
 * gets the tarot-reader icon and "1" the ordinary-user icon.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.AttenFansListEntity;

import java.util.List;

/**
 * @describe 我的关注和粉丝的列表
 */
public class AttenFansAdapter extends SimpleBaseAdapter<AttenFansListEntity> {


    public AttenFansAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AttenFansListEntity entity = datas.get(position);

        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null parent, so no parent applies layout params from the XML root.
            convertView = layoutInflater.inflate(R.layout.item_attention_fans, null);
            holder = new ViewHolder();
            holder.sdvHead = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_atten_fans_head);
            holder.tvNick = (TextView) convertView.findViewById(R.id.tv_item_atten_fans_nick);
            holder.imgSign = (ImageView) convertView.findViewById(R.id.img_item_atten_fans_sign);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //设置头像地址
        holder.sdvHead.setImageURI(Uri.parse(entity.getUser_avatar()));
        //设置昵称
        holder.tvNick.setText(entity.getUser_nickname());
        //设置身份标签
        if ("2".equals(entity.getUser_type())) {//塔罗师
            holder.imgSign.setImageResource(R.mipmap.icon_sign_tarot);
        } else if ("1".equals(entity.getUser_type())) {//普通麻瓜
            holder.imgSign.setImageResource(R.mipmap.icon_sign_muggle);
        }
        return convertView;
    }

    /**
     * Holds the three views of a row so getView avoids findViewById when a row is reused.
     */
    public static class ViewHolder {
        SimpleDraweeView sdvHead;
        TextView tvNick;
        ImageView imgSign;
    }
}
