/*
 * Shows three task lists (daily, novice and advanced), each with its own adapter, all sharing one
 * click listener. addDataList fills the lists. A click on a task whose isYet is 0 goes through
 * jump, which uses the task id to choose the screen to open. Ids 14 and 10 also request a
 * MainActivity tab. For every id except 15, the host activity is finished before the new screen
 * starts.
 */
package com.ralledor.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.UpFastestTarotActivity;
import com.ralledor.activity.personal.BindPhoneActivity;
import com.ralledor.activity.personal.OrderManagerActivity;
import com.ralledor.activity.personal.PersonalDataActivity;
import com.ralledor.adapter.PointsTaskAdapter;
import com.ralledor.entity.PointsExchangeEntity;
import com.ralledor.utils.SwitchTabUtil;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class PointsTaskFragment extends Fragment {

    @BindView(R.id.recy_daily)
    RecyclerView mRecyDaily;
    @BindView(R.id.recy_novice)
    RecyclerView mRecyNovice;
    @BindView(R.id.recy_advanced)
    RecyclerView mRecyAdvanced;
    Unbinder unbinder;
    private PointsTaskAdapter mDailyTaskAdapter;
    private PointsTaskAdapter mNoviceTaskAdapter;
    private PointsTaskAdapter mAdvancedTaskAdapter;
    /**
     * Captured from getContext in initView and used for the layout managers, the adapters and
     * navigation.
     */
    private Context mContext;

    private List<PointsExchangeEntity.TaskBean> mDailyTaskList = new ArrayList<>();
    private List<PointsExchangeEntity.TaskBean> mNoviceList = new ArrayList<>();
    private List<PointsExchangeEntity.TaskBean> mAdvancedTaskList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_poits_task, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * mContext must be assigned first, because setUpRecyclerView builds its layout managers from
     * it.
     */
    private void initView() {
        mContext = getContext();
        setUpRecyclerView(mRecyDaily);
        setUpRecyclerView(mRecyNovice);
        setUpRecyclerView(mRecyAdvanced);
        mDailyTaskAdapter = new PointsTaskAdapter(mContext, mDailyTaskList);
        mNoviceTaskAdapter = new PointsTaskAdapter(mContext, mNoviceList);
        mAdvancedTaskAdapter = new PointsTaskAdapter(mContext, mAdvancedTaskList);
        mRecyDaily.setAdapter(mDailyTaskAdapter);
        mRecyNovice.setAdapter(mNoviceTaskAdapter);
        mRecyAdvanced.setAdapter(mAdvancedTaskAdapter);
        mDailyTaskAdapter.setOnItemClickListener(mOnItemClickListener);
        mNoviceTaskAdapter.setOnItemClickListener(mOnItemClickListener);
        mAdvancedTaskAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    /**
     * One listener serves all three adapters. Tasks with isYet 0 navigate; any other value is
     * ignored.
     */
    PointsTaskAdapter.OnItemClickListener mOnItemClickListener = new PointsTaskAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(PointsExchangeEntity.TaskBean taskBean) {
            if (taskBean.getIsYet() == 0) {
                jump(taskBean.getTask_id());
            }
        }

    };

    /**
     * Auto-measure is on and nested scrolling is off, so each list sizes to its full content
     * instead of scrolling on its own.
     */
    private void setUpRecyclerView(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    /**
     * Starts from MainActivity as the default target. Id 13 opens UpFastestTarotActivity with
     * extra "id" set to "1", 9 opens PersonalDataActivity and 12 opens BindPhoneActivity. Id 15
     * starts OrderManagerActivity and returns at once, keeping the host open. Any unlisted id
     * opens MainActivity with no tab request.
     */
    private void jump(int task_id) {
        Intent intent = new Intent();
        Class<?> cls = MainActivity.class;
        switch (task_id) {
            case 13:
                intent.putExtra("id", "1");
                cls = UpFastestTarotActivity.class;
                break;
            case 9:
                cls = PersonalDataActivity.class;
                break;
            case 12:
                cls = BindPhoneActivity.class;
                break;
            case 15:
                startActivity(new Intent(mContext, OrderManagerActivity.class));
                return;
            case 14:
                cls = MainActivity.class;
                // The tab switch is requested before MainActivity starts: TAB_WENDA for id 14,
                // TAB_HOME for id 10.
                SwitchTabUtil.switchTab(getContext(), FragmentFactory.TAB_WENDA);
                break;
            case 10:
                cls = MainActivity.class;
                SwitchTabUtil.switchTab(getContext(), FragmentFactory.TAB_HOME);
                break;
        }
        intent.setClass(getContext(), cls);
        // The host is finished before the target starts; only the case-15 path skips this.
        getActivity().finish();

        startActivity(intent);
    }

    /**
     * Appends to each of the three lists without clearing them, so every call adds to the rows
     * that earlier calls supplied.
     */
    public void addDataList(PointsExchangeEntity.TaskareaBean data) {
        mDailyTaskList.addAll(data.getEveryday());
        mDailyTaskAdapter.notifyDataSetChanged();

        mNoviceList.addAll(data.getNovice());
        mNoviceTaskAdapter.notifyDataSetChanged();

        mAdvancedTaskList.addAll(data.getAdvance());
        mAdvancedTaskAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        VdsAgent.onFragmentResume(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
