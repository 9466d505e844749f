/*
 * Binds article comments into a BaseQuickAdapter list: author name, date, text, avatar, praise
 * icon and count, plus an optional quoted passage. When a quote contains a full-width colon "：",
 * the text before it is colored as a user name and the text after it in grey. Praise taps only go
 * to OnPraiseListener, as a data index with the header rows subtracted. Any actual praise handling
 * is left to the listener.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.ArticleCommentEntity;
import com.ralledor.utils.L;

import java.util.List;

/**
 * Describe:文章评论列表
 */
public class ArticleCommentAdapter extends BaseQuickAdapter<ArticleCommentEntity, BaseViewHolder> {

    private List<ArticleCommentEntity> mDataList;
    private Context mContext;
    private OnPraiseListener mOnPraiseListener;

    public ArticleCommentAdapter(Context context, List<ArticleCommentEntity> dataList) {
        super(R.layout.item_article_comment_list, dataList);
        mContext = context;
        mDataList = dataList;
    }

    @Override
    protected void convert(final BaseViewHolder holder, ArticleCommentEntity item) {
        holder.setText(R.id.tv_user_name, item.getUser_nickname())
                .setText(R.id.tv_date, item.getCreate_time())
                .setText(R.id.tv_comment_content, item.getContent());
        ImageLoader.load(mContext, item.getUser_thumb(), (ImageView) holder.getView(R.id.iv_user_avatar));

        holder.getView(R.id.ll_praise).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (mOnPraiseListener != null) {
                    // getLayoutPosition counts header views, so subtracting getHeaderLayoutCount
                    // gives the index into the comment data; with one header, the row at layout
                    // position 3 reports index 2. The position is read at click time, so it stays
                    // correct after rows shift.
                    mOnPraiseListener.onPraise(holder.getLayoutPosition() - getHeaderLayoutCount());
                }
            }
        });

        // A null or empty quote hides the view and clears its text, so a reused row does not show
        // an earlier comment's quote.
        boolean isShowQuote = !TextUtils.isEmpty(item.getQuote());
        TextView tvQuote = (TextView) holder.getView(R.id.tv_quote);
        tvQuote.setText(isShowQuote ? getQuoteStr(item.getQuote()) : "");
        tvQuote.setVisibility(isShowQuote ? View.VISIBLE : View.GONE);

        ImageView ivPraise = (ImageView) holder.getView(R.id.iv_praise);
        // Only is_praise == 1 shows the checked icon; any other value shows unchecked.
        ivPraise.setImageResource(item.getIs_praise() == 1 ? R.mipmap.ic_comment_praise_checked
                : R.mipmap.ic_comment_praise_unchecked);
        // A praise count of zero or less shows empty text instead of "0".
        holder.setText(R.id.tv_praise_count, item.getPraise() > 0 ? String.valueOf(item.getPraise()) : "");
    }

    private SpannableString getQuoteStr(String content) {
        // Only the first full-width colon is used; an ASCII ':' does not match, and with no colon
        // the quote is returned uncolored.
        int index = content.indexOf("：");
        L.e(content + ", index = " + index);
        if (index == -1) {
            return new SpannableString(content);
        }
        return getSpannableString(content, index);
    }

    private SpannableString getSpannableString(String content, int index) {
        SpannableString spannableString = new SpannableString(content);
        // Example: "ab：cd" has the colon at index 2, so chars 0–1 get the user-name color and
        // chars 3 to the end get grey; the colon itself keeps the view's default color.
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.comment_user_name)),
                0, index, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.font_color_gray_9)),
                index + 1, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void setOnPraiseListener(OnPraiseListener onPraiseListener) {
        mOnPraiseListener = onPraiseListener;
    }

    public interface OnPraiseListener {

        void onPraise(int position);

    }


}
