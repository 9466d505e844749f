/*
 * Binds each HomeArticleEntity in the inherited datas list to an item_home_article row for a list
 * widget. getView inflates a row and looks up its six child views only when no recycled view is
 * passed in, then stores them in a ViewHolder set as the row's tag. When a row is reused, the
 * holder is read back from that tag instead. Both paths then fill the image and five text fields
 * from the entity at that position.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.entity.HomeArticleEntity;

import java.util.List;

/*
*@描述:首页帖子适配器
*/
public class HomeArticleAdapter extends SimpleBaseAdapter<HomeArticleEntity> {

	/**
	 * The list is passed raw to the base class, and getView later reads each element as a
	 * HomeArticleEntity, so any other element type fails there with a cast error.
	 */
	public HomeArticleAdapter(Context c, List datas) {
		super(c, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HomeArticleEntity homeArticleEntity = datas.get(position);
		ViewHolder holder = null;
		// Only a fresh row pays for inflation and the lookups; setTag keeps the holder with the
		// view so the reuse branch below can recover it.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.item_home_article,
					null);
			holder = new ViewHolder();
			holder.sdv_item_home_article = (SimpleDraweeView) convertView
					.findViewById(R.id.sdv_item_home_article);
			holder.tv_item_home_article_cat = (TextView) convertView
					.findViewById(R.id.tv_item_home_article_cat);
			holder.tv_item_home_article_title = (TextView) convertView
					.findViewById(R.id.tv_item_home_article_title);
			holder.tv_item_home_article_content = (TextView) convertView
					.findViewById(R.id.tv_item_home_article_content);
			holder.tv_item_home_article_look = (TextView) convertView
					.findViewById(R.id.tv_item_home_article_look);
			holder.tv_item_home_article_like = (TextView) convertView
					.findViewById(R.id.tv_item_home_article_like);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rewritten on each call, because a recycled row still shows the previous
		// entity's values until it is overwritten.
		holder.sdv_item_home_article.setImageURI(Uri.parse(homeArticleEntity
				.getImg()));
		holder.tv_item_home_article_cat.setText(homeArticleEntity.getCat());
		holder.tv_item_home_article_title.setText(homeArticleEntity.getTitle());
		holder.tv_item_home_article_content.setText(homeArticleEntity
				.getContent());
		holder.tv_item_home_article_look.setText(homeArticleEntity.getView());
		holder.tv_item_home_article_like.setText(homeArticleEntity.getLike());
		return convertView;
	}

	/**
	 * Caches one row's child views so that refilling a recycled row needs no new findViewById
	 * calls.
	 */
	public static class ViewHolder {
		SimpleDraweeView sdv_item_home_article;
		TextView tv_item_home_article_cat;
		TextView tv_item_home_article_title;
		TextView tv_item_home_article_content;
		TextView tv_item_home_article_look;
		TextView tv_item_home_article_like;
	}

}
