/*
 * Renders a list of the user's topics, each row showing creator, group name, title, content, view,
 * like and reply counts, and a cover image. It uses the list and inflater inherited from
 * SimpleBaseAdapter, and a ViewHolder stored in the tag lets recycled rows skip the lookups.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.MyTopicEntity;

import java.util.List;

public class MyTopicAdapter extends SimpleBaseAdapter<MyTopicEntity> {
    public MyTopicAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyTopicEntity myTopicEntity = datas.get(position);
        ViewHolder holder;
        if (convertView == null) {
            // Inflated with a null root, so the layout's own root layout_* attributes are not
            // applied; the other adapters pass parent with false instead.
            convertView = layoutInflater.inflate(R.layout.item_my_topic, null);
            holder = new ViewHolder();
            holder.tvTopicCreate = (TextView) convertView.findViewById(R.id.tv_item_topic_create);
            holder.tvTopicGroupName = (TextView) convertView.findViewById(R.id.tv_item_topic_group_name);
            holder.tvTopicTitle = (TextView) convertView.findViewById(R.id.tv_item_topic_title);
            holder.tvTopicContent = (TextView) convertView.findViewById(R.id.tv_item_topic_content);
            holder.tvTopicLook = (TextView) convertView.findViewById(R.id.tv_item_topic_look);
            holder.tvTopicLike = (TextView) convertView.findViewById(R.id.tv_item_topic_like);
            holder.tvTopicComment = (TextView) convertView.findViewById(R.id.tv_item_topic_comment);
            holder.sdvTopicCover = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_topic_cover);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvTopicCreate.setText(myTopicEntity.getCreate());
        // Wraps the group name in hashes, for example "Tarot" is shown as "#Tarot#".
        holder.tvTopicGroupName.setText("#" + myTopicEntity.getGroup_name() + "#");
        holder.tvTopicTitle.setText(myTopicEntity.getTitle());
        holder.tvTopicContent.setText(myTopicEntity.getContent());
        // The view, like and reply counts are set straight from the entity's getters.
        holder.tvTopicLook.setText(myTopicEntity.getClick());
        holder.tvTopicLike.setText(myTopicEntity.getLike());
        holder.tvTopicComment.setText(myTopicEntity.getReplay());
        // The cover string is handed to Fresco as a parsed Uri without an emptiness check.
        holder.sdvTopicCover.setImageURI(Uri.parse(myTopicEntity.getCover()));
        return convertView;
    }

    public static class ViewHolder {
        TextView tvTopicCreate, tvTopicGroupName, tvTopicTitle, tvTopicContent, tvTopicLook, tvTopicLike, tvTopicComment;
        SimpleDraweeView sdvTopicCover;
    }
}
