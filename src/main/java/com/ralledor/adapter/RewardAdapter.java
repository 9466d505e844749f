/*
 * Lists reward types on the ask page, showing for each one an icon, its name, a description, how
 * many questions it has answered and an ask button. Rows are reused: any given convertView is kept
 * and every field is rewritten on each call. The ask button reports the row position to a listener
 * the caller sets, and nothing happens if none is set.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.entity.AskDivinationDatasEntity;
import com.ralledor.holder.ViewHolder;
import com.ralledor.utils.UIUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RewardAdapter extends SimpleBaseAdapter<AskDivinationDatasEntity.RewardTypeInfo> {

    /**
     * Optional callback; until setAskBtnClickListener is called, taps on the ask button are
     * ignored.
     */
    private AskBtnClickListener mAskBtnClickListener;

    public RewardAdapter(Context context, List<AskDivinationDatasEntity.RewardTypeInfo> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The datas list and the context c are inherited from SimpleBaseAdapter.
        final AskDivinationDatasEntity.RewardTypeInfo info = datas.get(position);
        if (convertView == null) {
            // Inflated only when no recycled row is supplied; a recycled row keeps its existing
            // views.
            convertView = View.inflate(c, R.layout.activity_reward_item, null);
        }

        // Subviews are looked up through ViewHolder.get on each call, for new and recycled rows
        // alike.
        ImageView ivHead = ViewHolder.get(convertView, R.id.news_item_head);
        TextView tvTitle = ViewHolder.get(convertView, R.id.news_item_title);
        TextView tvContent = ViewHolder.get(convertView, R.id.news_item_content);
        TextView tvNumber = ViewHolder.get(convertView, R.id.tv_number);
        TextView btnAsk = ViewHolder.get(convertView, R.id.btn_ask);

        // A null icon skips the load and clears any earlier image or pending load on the row.
        if(info.getAttr_icon() != null){
            Picasso.with(UIUtils.getContext()).load(info.getAttr_icon()).into(ivHead);
        } else {
            Picasso.with(UIUtils.getContext()).cancelRequest(ivHead);
            ivHead.setImageDrawable(null);
        }
        tvTitle.setText(info.getAttr_name());
        tvContent.setText(info.getAttr_description());
        // Builds "already N questions answered" from the answer count, e.g. 12 gives
        // "已有12个问题得到回答".
        tvNumber.setText("已有" + info.getAnswer_count() + "个问题得到回答");

        // The listener is replaced on each bind so it reports this row's position, and it reads
        // the callback field when tapped, so a listener set later still takes effect.
        btnAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if(mAskBtnClickListener != null){
                    mAskBtnClickListener.onClick(position);
                }
            }
        });
        return convertView;
    }

    /**
     * Can be called at any time, since rows read the field only when the button is clicked.
     */
    public void setAskBtnClickListener(AskBtnClickListener listener){
        mAskBtnClickListener = listener;
    }

    /**
     * Receives the adapter position of the row whose ask button was tapped.
     */
    public interface AskBtnClickListener{
        void onClick(int position);
    }
}
