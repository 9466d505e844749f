/*
 * Shows a full-width dialog anchored to the bottom of the screen that lists one tarot reader's
 * consult services, shows the price of the selected one, and on commit either warns, sends the
 * user to login, or opens the payment screen. The caller sets the reader info, the service list
 * and the starting index before the view is created, because initView reads the list entry at that
 * index at once. mDataList and mSelectedIndex are shared by the adapter's click callback, the
 * price label and the commit handler.
 */
package com.ralledor.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ralledor.R;
import com.ralledor.activity.consult.OrderPayActivity;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.adapter.SelectConsultServiceAdapter_bak;
import com.ralledor.entity.OrderPayParamsEntity;
import com.ralledor.entity.TarotServiceBean;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择咨询服务的 弹窗
 */
@Deprecated
public class SelectConsultServiceDialog_bak extends DialogFragment {
    /**
     * The adapter is handed this same list object, so its contents are replaced in place and the
     * field is never reassigned.
     */
    private List<TarotServiceBean> mDataList = new ArrayList<>();
    /**
     * Index into mDataList. Item clicks update it, and the commit handler reads the service at
     * this index.
     */
    private int mSelectedIndex=0;
    private String mTarotName;
    private String mTarotUid;

    public void setTarotInfo(String tarotUid, String tarotName) {
        mTarotName = tarotName;
        mTarotUid = tarotUid;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Window attributes are applied in onStart because by then the dialog and its window
        // exist.
        setUpDialog();
    }

    private void setUpDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            // ColorDrawable reads the int as ARGB, and 0xFFFFFF has a zero alpha byte, so the
            // window background is fully transparent.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            dialog.getWindow().setAttributes(params);
            dialog.setCanceledOnTouchOutside(true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_consult_service, container);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @BindView(R.id.recy_service)
    RecyclerView mRecyService;
    @BindView(R.id.tv_price)
    TextView mTvPrice;
    private SelectConsultServiceAdapter_bak mAdapter;

    private void initView() {
        mRecyService.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyService.setNestedScrollingEnabled(false);
        // The adapter gets the initial index so it can mark the preselected row.
        mAdapter = new SelectConsultServiceAdapter_bak(getActivity(), mDataList,mSelectedIndex);
        mAdapter.setOnItemClickListener(new SelectConsultServiceAdapter_bak.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TarotServiceBean item) {
                // Only the index and price label change here; the order is built later from this
                // index when commit is clicked.
                mSelectedIndex =position;
                setUpPrice(item);
            }
        });
        mRecyService.setAdapter(mAdapter);
        setRecyclerViewMaxHeight(mRecyService);
        // Throws if the list is empty or the index is out of range, so data must be supplied
        // before the view is created.
        setUpPrice(mDataList.get(mSelectedIndex));
    }

    /**
     * Measures with UNSPECIFIED specs to get the list's full content height, then caps it at 60%
     * of the display height. For a 2000px display the cap is 1200, so content of 1500 is set to
     * 1200 and content of 800 is left as is.
     */
    private void setRecyclerViewMaxHeight(RecyclerView recyService) {
        //先测量高度 再修改
        recyService.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int measuredHeight = recyService.getMeasuredHeight();
        int maxHeight = (int) (0.6 * getActivity().getWindowManager().getDefaultDisplay().getHeight());
        if (measuredHeight > maxHeight) {
            ViewGroup.LayoutParams lp = recyService.getLayoutParams();
            lp.height = maxHeight;
            recyService.setLayoutParams(lp);
        }

    }

    private void setUpPrice(TarotServiceBean item) {
        // Builds "¥", then the price followed by "/" in big text, then the unit. Price "99" and
        // unit "min" render as ¥ with a large "99/" and then "min".
        mTvPrice.setText(Html.fromHtml(String.format("¥<font><big>%s/</big></font>%s",item.getPrice(),item.getUnit())));
    }

    public void addDataList(List<TarotServiceBean> dataList) {
        // Clearing first means repeated calls replace the services rather than append to them.
        this.mDataList.clear();
        this.mDataList.addAll(dataList);
    }

    public void setSelectedIndex(int selectedIndex) {
        // Must be a valid index into the list by the time the view is created.
        this.mSelectedIndex = selectedIndex;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references and click listeners set up by ButterKnife.bind in
        // onCreateView.
        unbinder.unbind();
    }

    @OnClick({R.id.iv_close, R.id.tv_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_commit:
                dismiss();
                // An empty service id means the service is no longer offered, so a toast is shown
                // and no order is started.
                TarotServiceBean item = mDataList.get(mSelectedIndex);
                if (TextUtils.isEmpty(item.getSid())) {
                    ToastMaker.showShortToast("Sorry，此服务已下架^_^");
                    return;
                }
                // A user who is not logged in goes to the login screen and no order is started.
                if (!SharedPrefrencesUtil.instance().getIsLogin()) {
                    LoginActivity.actionStart(getActivity(),false);
                    return;
                }
                OrderPayParamsEntity entity = new OrderPayParamsEntity();
                // The order number and service type id are left null because this starts a first
                // payment instead of resuming an order.
                entity.setOrderSn(null);
                entity.setServiceName(item.getName());
                entity.setServiceType(item.getServer_name());
                entity.setTarotName(mTarotName);
                entity.setTarotUid(mTarotUid);
                entity.setPrice(item.getPrice());
                entity.setServiceId(item.getSid());
                entity.setServiceTypeId(null);
                OrderPayActivity.actionStart(getActivity(), OrderPayActivity.ACTION_TYPE_FIRST_PAY, entity);
                break;
        }
    }
}
