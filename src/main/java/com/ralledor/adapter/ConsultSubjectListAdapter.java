/*
 * Shows consult subjects in one of two layouts chosen by view type, marks new ones with a tag and
 * draws each thumbnail as a rounded background. BaseQuickAdapter calls convert for every item. A
 * click opens the subject's detail screen. In the recommended layout only, the click first logs an
 * analytics event carrying the subject's category id.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.consult.ConsultSubjectDetailActivity;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.ConsultSubjectEntity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class ConsultSubjectListAdapter extends BaseQuickAdapter<ConsultSubjectEntity, BaseViewHolder> {


    public static final int VIEW_TYPE_RECOMMENDED = 11;
    public static final int VIEW_TYPE_LIST = 22;

    private int mViewType;
    private Context mContext;

    public ConsultSubjectListAdapter(Context context, int viewType, List<ConsultSubjectEntity> data) {
        // Any view type other than VIEW_TYPE_RECOMMENDED, not just VIEW_TYPE_LIST, gets the list
        // layout.
        super(viewType == VIEW_TYPE_RECOMMENDED ? R.layout.item_recommened_consult_subject : R.layout.item_consult_subject_list, data);
        mViewType = viewType;
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, final ConsultSubjectEntity item) {
        // The new tag shows only when is_new equals 1.
        holder.setVisible(R.id.iv_tag_new, item.getIs_new() == 1);
        RelativeLayout rl_container = holder.getView(R.id.rl_container);
        ImageLoader.loadRoundedCornerBackground(mContext, item.getThumb(), 4, rl_container);

        rl_container.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                if (mViewType == VIEW_TYPE_RECOMMENDED) {
                    // The event carries the category id as a string under subId; for example,
                    // cate_id 7 becomes "7".
                    HashMap<String, String> map = new HashMap<>();
                    map.put("subId", "" + item.getCate_id());
                    MobclickAgent.onEvent(mContext, "HomePageRecommendedConsultSubject", map);
                }

                ConsultSubjectDetailActivity.actionStar(mContext, item.getCate_id());
            }
        });
    }
}
