/*
 * Shows articles in a RecyclerView, one card per ArticleEntity, with title, author, abstract,
 * like, comment and view counts, a cover image, and "new" and audio markers. Each ViewHolder looks
 * up its views once, through ButterKnife in its constructor, and onBindViewHolder only fills them.
 * Tapping a card opens the article detail screen for that article's arc_id.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ralledor.R;
import com.ralledor.activity.article.ArticleDetailActivity;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.ArticleEntity;

import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter<ArticleListAdapter.ViewHolder> {

    /**
     * Comes from a raw List in the constructor, so its elements must be ArticleEntity. The
     * caller's list object is stored as is, so later changes to it appear after a notify call.
     */
    private List<ArticleEntity> mDataList;
    private Context mContext;

    public ArticleListAdapter(Context context, List dataList) {
        mDataList = dataList;
        mContext = context;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_article_list, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final ArticleEntity entity = mDataList.get(position);
        holder.mTvTitle.setText(entity.getTitle());
        // The author line has the label 作者： ("author:") in front of it.
        holder.mTvAuthorName.setText("作者：" + entity.getAuthor());
        holder.mTvOverview.setText(entity.getArc_abstract());
        // The counts go through String.valueOf because passing an int straight to setText would
        // look it up as a string resource id.
        holder.mTvLikeCount.setText(String.valueOf(entity.getLike()));
        holder.mTvCommentCount.setText(String.valueOf(entity.getComment_count()));
        holder.mTvViewCount.setText(String.valueOf(entity.getClick()));
        // Each marker is shown only when its flag is exactly 1, and set to GONE otherwise so it
        // leaves no gap; both are set on every bind because holders are recycled.
        holder.mIvTagNew.setVisibility(entity.getIs_new() == 1 ? View.VISIBLE : View.GONE);
        holder.mIvAudio.setVisibility(entity.getVoice() == 1 ? View.VISIBLE : View.GONE);
        // The cover is loaded center-cropped into the rounded image view.
        ImageLoader.loadCenterCrop(mContext, entity.getThumb(), holder.mIvTitleImage);
        // entity is final, so the listener captures this bind's article; rebinding a recycled
        // holder replaces the listener with one for the new article.
        holder.mLlItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ArticleDetailActivity.actionStart(mContext, entity.getArc_id());
            }
        });


    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The fields are package-private because the binding class in the same package assigns them
     * directly.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_audio)
        ImageView mIvAudio;
        @BindView(R.id.iv_tag_new)
        ImageView mIvTagNew;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_author_name)
        TextView mTvAuthorName;
        @BindView(R.id.tv_overview)
        TextView mTvOverview;
        @BindView(R.id.tv_like_count)
        TextView mTvLikeCount;
        @BindView(R.id.tv_comment_count)
        TextView mTvCommentCount;
        @BindView(R.id.tv_view_count)
        TextView mTvViewCount;
        @BindView(R.id.rl_article)
        RelativeLayout mRlArticle;
        @BindView(R.id.ll_item_container)
        LinearLayout mLlItemContainer;
        @BindView(R.id.iv_title_image)
        RoundedImageView mIvTitleImage;

        ViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView; a missing or mistyped view fails here, at
            // holder creation.
            ButterKnife.bind(this, itemView);
        }
    }
}
