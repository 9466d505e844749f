/*
 * Binds each ArticleEntity in the inherited datas list to one row of an article list, filling an
 * image and four text fields from the entity's getters. Rows use the holder pattern: a new row is
 * inflated and its child views are looked up once, the holder is stored as the view's tag, and
 * recycled rows take the holder back from that tag instead of searching again.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.ArticleEntity;

import java.util.List;

public class HArticleAdapter extends SimpleBaseAdapter<ArticleEntity> {

    /**
     * Caches the five child views of one row, so findViewById runs only when a row is first
     * inflated.
     */
    public static class ViewHolder {
        SimpleDraweeView sdvArticle;
        TextView tvTitle;
        TextView tvTime;
        TextView tvEye;
        TextView tvLike;
    }

    public HArticleAdapter(Context c, List datas) {
        super(c, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ArticleEntity articleEntity = datas.get(position);
        HArticleAdapter.ViewHolder holder;
        if (convertView == null) {
            // Inflating with a null parent means layout attributes on the item layout's root are
            // not applied.
            convertView = layoutInflater.inflate(R.layout.item_home_articlelist, null);
            holder = new HArticleAdapter.ViewHolder();
            holder.sdvArticle = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_harticle);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_hatitle);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_item_hatime);
            holder.tvEye = (TextView) convertView.findViewById(R.id.tv_item_haeye);
            holder.tvLike = (TextView) convertView.findViewById(R.id.tv_item_haheart);
            convertView.setTag(holder);
        } else {
            holder = (HArticleAdapter.ViewHolder) convertView.getTag();
        }

        holder.sdvArticle.setImageURI(Uri.parse(articleEntity.getImg()));
        holder.tvTitle.setText(articleEntity.getTitle());
        holder.tvTime.setText(articleEntity.getTime());
        holder.tvEye.setText(articleEntity.getView());
        holder.tvLike.setText(articleEntity.getLike());
        return convertView;
    }
}
