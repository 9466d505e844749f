/*
 * Shows a bottom sheet of refund reasons and reports the tapped one to the hosting
 * OrderRefundActivity. The caller fills the list with addReasonData, and onCreateView hands that
 * list and the remembered selection to the adapter. onStart reshapes the window each time the
 * dialog becomes visible. Tapping a reason records its position, closes the dialog and calls
 * setRefundReason on the activity; the close button only dismisses.
 */
package com.ralledor.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralledor.R;
import com.ralledor.activity.consult.OrderRefundActivity;
import com.ralledor.adapter.OrderRefundReasonAdapter;
import com.ralledor.entity.RefundRuleEntity;

import java.util.ArrayList;
import java.util.List;

public class ChooseOrderRefundReasonDialog extends DialogFragment {

    @BindView(R.id.recy_reason)
    RecyclerView mRecyReason;
    Unbinder unbinder;

    /**
     * The adapter is given this very instance, which addReasonData clears and refills in place
     * rather than replacing.
     */
    private List<RefundRuleEntity.ReasonBean> mReasonList = new ArrayList<>();
    /**
     * -1 means nothing has been chosen yet; the value is kept on this instance and passed to the
     * adapter whenever the view is rebuilt.
     */
    private int mSelectedIndex = -1;
    private OrderRefundReasonAdapter mAdapter;

    @Override
    public void onStart() {
        super.onStart();
        setUpDialog();
    }

    private void setUpDialog() {
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is shown without a dialog window, and the window
        // setup is skipped then.
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(layoutParams);
            // Outside touches do not close the sheet; a choice, the close button or the back key
            // do.
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_choose_order_refund_reason, container);
        // The unbinder is kept so that onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        mRecyReason.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new OrderRefundReasonAdapter(getActivity(), mReasonList, mSelectedIndex);
        mAdapter.setOnItemClickListener(new OrderRefundReasonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, RefundRuleEntity.ReasonBean reasonBean) {
                // The host is cast to OrderRefundActivity, so this dialog works only inside that
                // activity.
                mSelectedIndex = position;
                dismiss();
                ((OrderRefundActivity) getActivity()).setRefundReason(reasonBean);
            }
        });
        mRecyReason.setAdapter(mAdapter);
    }

    /**
     * Copies the items, so later changes to the caller's list do not reach the dialog; a null list
     * throws from addAll.
     */
    public void addReasonData(List<RefundRuleEntity.ReasonBean> reasonList) {
        mReasonList.clear();
        mReasonList.addAll(reasonList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views after the view is torn down; a second unbind on the same binding
        // throws.
        unbinder.unbind();
    }

    @OnClick(R.id.btn_close)
    public void onViewClicked(View view) {
        // Only the close button is routed here, so the default branch is never reached by the
        // bound views.
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
