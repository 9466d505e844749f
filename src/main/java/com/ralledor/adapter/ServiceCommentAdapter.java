/*
 * Binds service comments into item_service_comment rows through BaseQuickAdapter, which calls
 * convert for each item together with its entity. convert fills in name, time, service name and
 * text, loads the avatar through ImageLoader, and passes the score to UIUtils.setUpRatingBar to
 * fill the rating row.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ralledor.R;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.ServiceCommentEntity;
import com.ralledor.utils.UIUtils;

import java.util.List;

public class ServiceCommentAdapter extends BaseQuickAdapter<ServiceCommentEntity, BaseViewHolder> {
    private List<ServiceCommentEntity> mDataList;
    /**
     * Context used for avatar loading and for building the rating row.
     */
    private Context mContext;

    public ServiceCommentAdapter(Context context, List<ServiceCommentEntity> data) {
        super(R.layout.item_service_comment, data);
        this.mContext = context;
        this.mDataList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ServiceCommentEntity entity) {
        helper.setText(R.id.tv_user_name, entity.getNickname())
                .setText(R.id.tv_date, entity.getTime())
                .setText(R.id.tv_service_name, entity.getService_name())
                .setText(R.id.tv_comment_content, entity.getContent());

        ImageLoader.load(mContext, entity.getAvatar(), (ImageView) helper.getView(R.id.iv_user_avatar));

        LinearLayout ll_rating_bar = helper.getView(R.id.ll_rating_bar);
        // The rating row is rebuilt from the score on every bind, so recycled rows show the
        // current entity's score.
        UIUtils.setUpRatingBar(mContext, ll_rating_bar, entity.getScore());
    }


}
