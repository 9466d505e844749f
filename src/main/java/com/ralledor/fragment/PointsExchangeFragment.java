/*
 * Lists point-exchange items and lets the user redeem them against a locally tracked point
 * balance. The host MyPointsActivity supplies the items and the balance through setData. On a
 * row's button press, an item already exchanged sends the user to the home tab and closes the
 * host. Otherwise the item is redeemed if the balance covers its cost, or a dialog points the user
 * to the task area. A successful redeem marks the row, redraws it, subtracts the cost and pushes
 * the new balance back to the host.
 */
package com.ralledor.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.muggle.MyPointsActivity;
import com.ralledor.adapter.PointsExchangeAdapter;
import com.ralledor.entity.PointsExchangeEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SwitchTabUtil;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

@Instrumented
public class PointsExchangeFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private List<PointsExchangeEntity.ConversionBean> mExchangeList = new ArrayList<>();
    private PointsExchangeAdapter mAdapter;
    /**
     * Set in onAttach by casting the context, so this fragment must be attached to a
     * MyPointsActivity.
     */
    private MyPointsActivity parent;
    Unbinder unbinder;
    private DialogLoading mDialogLoading;
    /**
     * Balance used only for the local affordability check. It is 0 until setData runs, so earlier
     * presses show the not-enough dialog for any item with a positive cost.
     */
    private int mUserPoints = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        parent = (MyPointsActivity) context;
    }

    private void initView() {
        mDialogLoading = new DialogLoading(getContext());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new PointsExchangeAdapter(getContext(), mExchangeList);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnButtonClickListener(new PointsExchangeAdapter.OnButtonClickListener() {
            @Override
            public void onClick(int position) {
                // The adapter's position indexes mExchangeList directly, so both must hold the
                // same entries in the same order.
                PointsExchangeEntity.ConversionBean bean = mExchangeList.get(position);
                if (bean.isHasExchanged()) {
                    SwitchTabUtil.switchTab(getContext(), FragmentFactory.TAB_HOME);
                    parent.finish();
                } else {
                    // An equal balance is enough: with 100 points, an item costing 100 is
                    // redeemed.
                    if (mUserPoints >= bean.getCoat_cost_integral()) {
                        exchangeCoupon(bean.getCoat_id(), position, bean.getCoat_cost_integral());
                    } else {
                        showDialog();
                    }
                }
            }
        });
    }

    /**
     * Position and cost are captured so that, when the request succeeds, the callback can update
     * that row and the balance.
     */
    private void exchangeCoupon(int id, final int position, final int cost) {
        mDialogLoading.show();
        RequestParams params = new RequestParams("https://app.example/index.php/Api/Integral/conversion");
        params.addParameter("coat_id", id);
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                // Dismissed before parsing, so the loading dialog closes whichever errcode comes
                // back.
                mDialogLoading.dismiss();
                JSONObject object = JSONObject.parseObject(response);
                if ("0".equals(object.getString("errcode"))) {
                    ToastMaker.showShortToast("兑换成功");
                    mExchangeList.get(position).setHasExchanged(true);
                    mAdapter.notifyItemChanged(position);
                    updateUserPoints(cost);
                } else {
                    ToastMaker.showShortToast(object.getString("errmsg"));
                }
            }
        });
    }

    /**
     * Adjusts only the local balance and forwards it to the host, without fetching it again. For
     * example, 100 points less a cost of 30 gives 70.
     */
    private void updateUserPoints(int cost) {
        mUserPoints -= cost;
        parent.setUserPoints(mUserPoints);
    }

    /**
     * Not-enough-points dialog. "Cancel" only dismisses it; the positive button asks the host to
     * show its task area.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("哦哦，麻豆不够了，快去做任务")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                }).setPositiveButton("前往", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                parent.toTaskArea();
            }
        });
        builder.create().show();
    }

    /**
     * Replaces both the balance and the item list. The list is changed in place, so the adapter
     * keeps the same instance.
     */
    public void setData(PointsExchangeEntity data) {
        mUserPoints = data.getPoints();
        mExchangeList.clear();
        mExchangeList.addAll(data.getConversion());
        mAdapter.notifyDataSetChanged();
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
