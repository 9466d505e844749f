/*
 * Shows recommended articles in a RecyclerView with two row layouts: position 0 uses the large
 * card and every other position uses the compact card. getItemViewType chooses the layout,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts the holder back
 * using the same type test. Both kinds of row open ArticleDetailActivity for the article when
 * tapped.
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

/**
 * 推荐文章：首项大图，其余小图
 */
public class RecommenedArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing data, held by reference; getItemCount and binding read it directly.
     */
    private List<ArticleEntity> mDataList;
    private Context mContext;
    /**
     * The two values only need to differ from each other; they carry no meaning beyond telling the
     * layouts apart.
     */
    private static final int ITEM_TYPE_BIG = 222;
    private static final int ITEM_TYPE_SMALL = 111;

    /**
     * Raw List, treated as ArticleEntity elements when rows are bound.
     */
    public RecommenedArticleAdapter(Context context, List list) {
        mDataList = list;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than the big one falls through to the small layout.
        if (viewType == ITEM_TYPE_BIG) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_article_list, parent, false);
            return new BigViewHolder(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_recommened_article, parent, false);
            return new SmallViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final because the click listeners capture it to open the right article.
        final ArticleEntity entity = mDataList.get(position);
        // The type is worked out again from the position, so the cast below matches the holder
        // that onCreateViewHolder made for this type.
        int viewType = getItemViewType(position);
        if (viewType == ITEM_TYPE_BIG) {
            BigViewHolder h = (BigViewHolder) holder;
            h.mTvTitle.setText(entity.getTitle());
            // The author line is prefixed with the "Author:" label.
            h.mTvAuthorName.setText("作者：" + entity.getAuthor());
            h.mTvOverview.setText(entity.getArc_abstract());
            h.mTvLikeCount.setText(String.valueOf(entity.getLike()));
            h.mTvCommentCount.setText(String.valueOf(entity.getComment_count()));
            h.mTvViewCount.setText(String.valueOf(entity.getClick()));
            // The like, comment and view counts are filled in but always hidden for this row.
            h.mRlActionCount.setVisibility(View.GONE);
            // The "new" badge shows only when is_new equals 1, and the audio icon only when voice
            // equals 1; any other value hides them.
            h.mIvTagNew.setVisibility(entity.getIs_new() == 1 ? View.VISIBLE : View.GONE);
            h.mIvAudio.setVisibility(entity.getVoice() == 1 ? View.VISIBLE : View.GONE);
            ImageLoader.loadCenterCrop(mContext, entity.getThumb(), h.mIvTitleImage);
            // Rebound on each bind so a recycled holder opens the article it now shows.
            h.mLlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ArticleDetailActivity.actionStart(mContext, entity.getArc_id());
                }
            });
        } else {
            // Compact rows show only the title, author, audio flag and background image.
            SmallViewHolder h = (SmallViewHolder) holder;
            h.mTvTitle.setText(entity.getTitle());
            h.mTvAuthorName.setText("作者：" + entity.getAuthor());
            h.mIvAudio.setVisibility(entity.getVoice() == 1 ? View.VISIBLE : View.GONE);
            ImageLoader.loadCenterCrop(mContext, entity.getThumb(), h.mIvBg);
            h.mRlItemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    ArticleDetailActivity.actionStart(mContext, entity.getArc_id());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is big; e.g. a list of 4 gives big, small, small, small.
        return position == 0 ? ITEM_TYPE_BIG : ITEM_TYPE_SMALL;
    }

    /**
     * Compact row holder; its fields are filled by the generated SmallViewHolder binding.
     */
    static class SmallViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_audio)
        ImageView mIvAudio;
        @BindView(R.id.iv_bg)
        RoundedImageView mIvBg;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_author_name)
        TextView mTvAuthorName;
        @BindView(R.id.rl_item_container)
        RelativeLayout mRlItemContainer;

        SmallViewHolder(View itemView) {
            super(itemView);
            // Binding happens once per holder, so each lookup runs only when a row is inflated.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Large row holder, with one field for each view of the full article card.
     */
    static class BigViewHolder extends RecyclerView.ViewHolder {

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
        @BindView(R.id.rl_action_count)
        RelativeLayout mRlActionCount;

        BigViewHolder(View itemView) {
            super(itemView);
            // Fills the annotated fields; fails if the layout lacks any bound id.
            ButterKnife.bind(this, itemView);
        }
    }
}
