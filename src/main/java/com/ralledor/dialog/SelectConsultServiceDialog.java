/*
 * A bottom sheet listing one tarot reader's services. The caller sets the reader, the service list
 * and a starting index before showing it, because onCreateView builds everything from that state.
 * Item clicks move mSelectedIndex and redraw the price line. Commit checks that the service is
 * still offered and that the user is logged in, then opens OrderPayActivity for a first payment.
 */
package com.ralledor.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.consult.OrderPayActivity;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.adapter.SelectConsultServiceAdapter;
import com.ralledor.entity.NTarotServiceBean;
import com.ralledor.entity.OrderPayParamsEntity;
import com.ralledor.entity.ServiceTypeBean;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择咨询服务的弹窗：选一项服务后去下单支付
 */
public class SelectConsultServiceDialog extends DialogFragment implements View.OnClickListener {
    /**
     * The adapter receives this same list object, so it must be filled before the view is built.
     */
    private List<NTarotServiceBean> mDataList = new ArrayList<>();
    /**
     * Must be a valid index into mDataList both when the view is created and when commit is
     * pressed.
     */
    private int mSelectedIndex = 0;
    private String mTarotName;
    private String mTarotUid;
    private TextView mTvPrice;

    public void setTarotInfo(String tarotUid, String tarotName) {
        mTarotName = tarotName;
        mTarotUid = tarotUid;
    }

    /**
     * Replaces the contents rather than the list itself, so the reference the adapter holds stays
     * current.
     */
    public void addDataList(List<NTarotServiceBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            // Full width, pinned to the screen bottom, with the height following the content;
            // touching outside closes it.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_consult_service, container);
        mTvPrice = (TextView) view.findViewById(R.id.tv_price);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        view.findViewById(R.id.tv_commit).setOnClickListener(this);
        RecyclerView recyService = (RecyclerView) view.findViewById(R.id.recy_service);
        recyService.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyService.setNestedScrollingEnabled(false);
        SelectConsultServiceAdapter adapter = new SelectConsultServiceAdapter(getActivity(), mDataList, mSelectedIndex);
        adapter.setOnItemClickListener(new SelectConsultServiceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ServiceTypeBean serviceTypeBean) {
                // Finds the item whose first service_price entry is the very object that was
                // clicked (a reference comparison). If none match, the previous selection stays;
                // if several match, the last one wins.
                for (int i = 0; i < mDataList.size(); i++) {
                    if (mDataList.get(i).getService_price().get(0) == serviceTypeBean) {
                        mSelectedIndex = i;
                    }
                }
                setUpPrice(mDataList.get(mSelectedIndex));
            }
        });
        recyService.setAdapter(adapter);
        setRecyclerViewMaxHeight(recyService);
        // Shows the price of the initial selection, so at least one service is needed here.
        setUpPrice(mDataList.get(mSelectedIndex));
        return view;
    }

    private void setRecyclerViewMaxHeight(RecyclerView recyService) {
        // Measuring with UNSPECIFIED gives the height of all rows laid out in full, which is then
        // capped.
        recyService.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The cap is 60% of the display height, for example 1152 px on a 1920 px screen; shorter
        // lists keep their own height.
        int maxHeight = (int) (0.6 * getActivity().getWindowManager().getDefaultDisplay().getHeight());
        if (recyService.getMeasuredHeight() > maxHeight) {
            ViewGroup.LayoutParams lp = recyService.getLayoutParams();
            lp.height = maxHeight;
            recyService.setLayoutParams(lp);
        }
    }

    private void setUpPrice(NTarotServiceBean item) {
        // With price "99" and unit u, the line reads "¥99/u" with "99/" in a bigger font.
        mTvPrice.setText(Html.fromHtml(String.format("¥<font><big>%s/</big></font>%s", item.getDefault_price(), item.getDefault_unit())));
    }

    @Override
    public void onClick(View view) {
        // Both buttons dismiss the dialog first, so the close icon needs nothing more.
        dismiss();
        if (view.getId() != R.id.tv_commit) {
            return;
        }
        NTarotServiceBean item = mDataList.get(mSelectedIndex);
        // A service id of zero or less counts as withdrawn, and only a toast is shown.
        if (item.getService_id() <= 0) {
            ToastMaker.showShortToast("Sorry，此服务已下架^_^");
            return;
        }
        if (!SharedPrefrencesUtil.instance().getIsLogin()) {
            LoginActivity.actionStart(getActivity(), false);
            return;
        }
        OrderPayParamsEntity entity = new OrderPayParamsEntity();
        // There is no order number yet because this starts a new order, matching
        // ACTION_TYPE_FIRST_PAY.
        entity.setOrderSn(null);
        entity.setServiceName(item.getClassify_name() + "-" + item.getService_name());
        entity.setServiceType(item.getDefault_type_name());
        entity.setTarotName(mTarotName);
        entity.setTarotUid(mTarotUid);
        entity.setPrice(item.getDefault_price());
        entity.setServiceId(String.valueOf(item.getService_id()));
        entity.setServiceTypeId(item.getDefault_type_id());
        OrderPayActivity.actionStart(getActivity(), OrderPayActivity.ACTION_TYPE_FIRST_PAY, entity);
    }
}
