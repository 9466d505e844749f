/*
 * Builds a list of reward types where each row has two entry points. The adapter's ask button
 * opens the question editor, and a row tap opens the reward screen; each passes that row's
 * attr_id. Both handlers read the list through getData when clicked, so they act on whatever
 * setData stored last. refreshView is empty, so setData only changes what getData returns.
 */
package com.ralledor.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.activity.personal.EditQuestionActivity;
import com.ralledor.activity.personal.RewardActivity;
import com.ralledor.adapter.RewardAdapter;
import com.ralledor.entity.AskDivinationDatasEntity;
import com.ralledor.utils.UIUtils;
import com.ralledor.view.ScrollListView;

import java.util.List;

public class RewardHeadHolder extends BaseHolder<List<AskDivinationDatasEntity.RewardTypeInfo>> {
/**
 * Assigned in this class's constructor, which runs after BaseHolder's constructor has already
 * called initView; the handlers read it only at click time.
 */
private Context c;
private RewardAdapter adapter;

    public RewardHeadHolder(Context c) {
       this.c = c;
    }

    @Override
    public View initView() {
        ScrollListView rewardListView = new ScrollListView(UIUtils.getContext());
        adapter = new RewardAdapter(UIUtils.getContext(), getData());
        rewardListView.setAdapter(adapter);

        adapter.setAskBtnClickListener(new RewardAdapter.AskBtnClickListener() {
            @Override
            public void onClick(int position) {
                //打赏入口点击事件
                Intent intent = new Intent(c, EditQuestionActivity.class);
                // position comes from the adapter's callback and indexes the list stored by
                // setData.
                intent.putExtra("attr_id",getData().get(position).getAttr_id());
                c.startActivity(intent);

            }
        });
        rewardListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                VdsAgent.onItemClick(this, adapterView, view, i, l);
                //查看详情事件
                Intent intent = new Intent(c,RewardActivity.class);
                // i is the tapped row, used to index the same stored list.
                intent.putExtra("attr_id",getData().get(i).getAttr_id());
                c.startActivity(intent);

            }
        });


        return rewardListView;
    }

    @Override
    public void refreshView() {

    }




}
