/*
 * Shows related articles in a BaseQuickAdapter list, filling each row with the article's title,
 * abstract and a centre-cropped thumbnail.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralledor.R;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.ArticleEntity;

import java.util.List;

/**
 * 相关推荐文章
 */

public class RecommendedArticleAdapter extends BaseQuickAdapter<ArticleEntity, BaseViewHolder> {

    private Context mContext;

    public RecommendedArticleAdapter(Context context, @Nullable List<ArticleEntity> data) {
        // The library inflates this single layout for every row; a null list is accepted and
        // handled by the base adapter.
        super(R.layout.item_related_recommended_article, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, ArticleEntity item) {
        holder.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_overview, item.getArc_abstract());
        // The context is kept so the image loader can be given it for each row.
        ImageLoader.loadCenterCrop(mContext, item.getThumb(), (ImageView) holder.getView(R.id.iv_title_image));
    }
}
