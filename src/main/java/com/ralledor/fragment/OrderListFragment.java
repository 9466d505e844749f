/*
 * Shows one paged list of orders for a single order type, fetched over HTTP and driven by a
 * pull-to-refresh layout. Pull-to-refresh, load-more, refreshData and every onResume all end in
 * loadOrderList, which sends the shared mPageNo and mType and then either replaces or appends to
 * mOrderList according to mIsRefresh. Row actions from the adapter (cancel, accept, finish) each
 * open a confirm dialog and then send a token-carrying POST. On success, each action asks the
 * hosting OrderManagerActivity to refresh all of its order fragments.
 */
package com.ralledor.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.OrderManagerActivity;
import com.ralledor.adapter.NOrderListAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.ease.EaseMessageUtils;
import com.ralledor.entity.OrderDetailInfoEntity;
import com.ralledor.other.SpaceItemDecoration;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;

@Instrumented
public class OrderListFragment extends Fragment {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView releases it.
     */
    Unbinder unbinder;
    private NOrderListAdapter mAdapter;
    /**
     * Backing list handed to the adapter at creation. It is only changed in place (cleared and
     * appended), never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<OrderDetailInfoEntity> mOrderList = new ArrayList<>();
    private Context mContext;
    /**
     * Order category read from the "type" argument and sent as the "type" parameter on every list
     * request.
     */
    private int mType;
    private DialogLoading mDialogLoading;
    /**
     * One request object reused for every list call. loadOrderList clears its parameters first so
     * that page and type values from earlier calls do not pile up.
     */
    private RequestParams mParams;
    /**
     * Page number starting at 1. Refresh resets it to 1 and load-more increments it, so the
     * request after page 2 asks for page 3.
     */
    private int mPageNo = 1;
    /**
     * Set before each list request. It tells the callback which animation to finish, and whether
     * to replace the list (true) or append to it (false).
     */
    private boolean mIsRefresh = false;
    /**
     * A page with fewer items than this is taken as the last one. For example, 7 items returned
     * for page 3 disables further load-more.
     */
    private int defaultPageLimit = 10;

    /**
     * Stores the type in the arguments bundle rather than a field, so onCreate can read it back
     * even when the fragment is re-created.
     */
    public static OrderListFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        OrderListFragment fragment = new OrderListFragment();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; getArguments returns null if the fragment was
        // built any other way.
        mType = getArguments().getInt("type");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_list, null);
        unbinder = ButterKnife.bind(this, view);
        initView();
        return view;
    }

    /**
     * Runs after ButterKnife has bound the views, because it configures mRecyclerView and
     * mRefreshLayout. It sets up the request target, a vertical list with item spacing, the
     * adapter, the refresh and load-more handlers and the row action handlers.
     */
    private void initView() {
        mParams = new RequestParams("https://app.example/index.php/Api/Personal/orderList");
        mDialogLoading = new DialogLoading(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(mContext, 2, 16);
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new NOrderListAdapter(mContext, mOrderList);
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more keeps the current rows and asks for the next page, which is then
                // appended.
                mIsRefresh = false;
                mPageNo++;
                loadOrderList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                mIsRefresh = true;
                mPageNo = 1;
                // A short page may have disabled load-more earlier; a refresh starts from page 1,
                // so load-more is allowed again.
                mRefreshLayout.setLoadmoreFinished(false);
                loadOrderList();
            }
        });
        mAdapter.setOnActionListener(new NOrderListAdapter.OnActionListener() {
            @Override
            public void cancelOrder(OrderDetailInfoEntity order) {
                doCancelOrder(order);
            }

            @Override
            public void acceptOrder(OrderDetailInfoEntity order) {
                doAcceptOrder(order);
            }

            @Override
            public void finishOrder(OrderDetailInfoEntity order) {
                doFinishOrder(order);
            }

        });
    }

    /**
     * After confirmation, posts the order's target uid to CLOSE_CONSULT. On errcode "0" it
     * refreshes all fragments and records a finish-consultation message for that uid. Otherwise it
     * toasts errmsg, or a default failure text if errmsg is empty.
     */
    private void doFinishOrder(OrderDetailInfoEntity order) {
        showComfirmDialog("确定要结束咨询？", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                mDialogLoading.show();
                RequestParams params = new RequestParams(Contants.CLOSE_CONSULT);
                params.addBodyParameter("muggleuid", order.getTarget_uid());
                RequestUtil.requestPostWithToken(params, new NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        JSONObject jsonObj = JSON.parseObject(response);
                        String errcode = jsonObj.getString("errcode");
                        String errmsg = jsonObj.getString("errmsg");
                        if ("0".equals(errcode)) {
                            refreshAllFragment();
                            EaseMessageUtils.saveTarotFinishConsultMessage(order.getTarget_uid());
                        } else {
                            ToastMaker.showShortToast(TextUtils.isEmpty(errmsg) ? "操作失败" : errmsg);
                        }
                        mDialogLoading.dismiss();
                    }
                });
            }

        });
    }

    /**
     * Confirm dialog shared by the three row actions. The positive button runs the caller's
     * listener and the negative button only dismisses. Because the dialog is cancelable, back or
     * an outside tap also closes it without taking any action.
     */
    private void showComfirmDialog(String msg, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(msg)
                .setCancelable(true)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }

    /**
     * After confirmation, posts the order number to CONFIRM_ORDER. Success needs both errcode "0"
     * and datas.state "1". Errcode "42008" shows a timeout toast, and any other errcode just
     * closes the loading dialog without a message.
     */
    private void doAcceptOrder(OrderDetailInfoEntity order) {
        showComfirmDialog("确定要接单吗？", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                mDialogLoading.show();
                RequestParams params = new RequestParams(Contants.CONFIRM_ORDER);
                params.addBodyParameter("order_sn", order.getOrder_sn());
                RequestUtil.requestPostWithToken(params, new NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        JSONObject jsonObj = JSON.parseObject(response);
                        String errCode = jsonObj.getString("errcode");
                        if ("0".equals(errCode)) {
                            // The "datas" field is read as a string and parsed a second time to
                            // reach its "state" value.
                            JSONObject dataObj = JSON.parseObject(jsonObj.getString("datas"));
                            if ("1".equals(dataObj.getString("state"))) {
                                ToastMaker.showShortToast("接单成功");
                                refreshAllFragment();
                            } else {
                                ToastMaker.showShortToast("接单失败");
                            }
                        } else if ("42008".equals(errCode)) {//超时
                            ToastMaker.showShortToast("订单超时");
                        }
                        mDialogLoading.dismiss();
                    }
                });
            }
        });
    }

    /**
     * After confirmation, posts the order number to CANCEL_ORDER. ErrCodeParser alone decides
     * success; on failure only the loading dialog is dismissed.
     */
    private void doCancelOrder(OrderDetailInfoEntity order) {
        showComfirmDialog("确定要取消订单吗？", new DialogInterface.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(DialogInterface dialog, int which) {
                VdsAgent.onClick(this, dialog, which);
                mDialogLoading.show();
                RequestParams params = new RequestParams(Contants.CANCEL_ORDER);
                params.addBodyParameter("order_sn", order.getOrder_sn());
                RequestUtil.requestPostWithToken(params, new NRequestCallback() {
                    @Override
                    public void onRequestSuccess(String response) {
                        if (ErrCodeParser.isResponseCodeSuccess(response)) {
                            ToastMaker.showShortToast("取消成功");
                            refreshAllFragment();
                        }
                        mDialogLoading.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Public entry that performs the same reset as a pull-to-refresh (page 1, replace mode,
     * load-more re-enabled) without the gesture.
     */
    public void refreshData() {
        mIsRefresh = true;
        mPageNo = 1;
        mRefreshLayout.setLoadmoreFinished(false);
        loadOrderList();
    }

    @Override
    public void onResume() {
        // Like the pause, hidden and visibility hooks below, this reports to the analytics agent
        // besides calling super.
        VdsAgent.onFragmentResume(this);
        super.onResume();
        L.e("onResume");
        // Reloads page 1 on every resume, so changes made on other screens show up when the user
        // returns.
        refreshData();
    }

    private void refreshAllFragment() {
        // The cast requires the host to be an OrderManagerActivity.
        OrderManagerActivity activity = (OrderManagerActivity) getActivity();
        activity.refreshAllFragment();
    }

    /**
     * Builds the request from mPageNo and mType and posts it. The callback reads mIsRefresh when
     * the response arrives, not when the request is sent.
     */
    private void loadOrderList() {
        L.e("loadOrderList");
        mParams.clearParams();
        mParams.addParameter("page", mPageNo);
        mParams.addParameter("type", mType);
        RequestUtil.requestPostWithToken(mParams, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String response) {
                Log.i("----1", response);
                // Finishes the matching indicator before parsing, so the spinner stops even when
                // the response carries no list.
                if (mIsRefresh) {
                    mRefreshLayout.finishRefresh();
                } else {
                    mRefreshLayout.finishLoadmore();
                }
                // The string returned by parseErrCode is parsed as the order array. When it is
                // empty, the list and the load-more state are left unchanged.
                String errMsg = ErrCodeParser.parseErrCode(response);
                if (!TextUtils.isEmpty(errMsg)) {
                    List<OrderDetailInfoEntity> orderList = JSON.parseArray(errMsg, OrderDetailInfoEntity.class);
                    // For example, with a limit of 10, a page of 4 orders marks the end and stops
                    // further load-more.
                    if (orderList != null && orderList.size() < defaultPageLimit) {//已经达到最大页
                        mRefreshLayout.setLoadmoreFinished(true);
                    }
                    // Refresh clears first so page 1 replaces the old rows; load-more skips the
                    // clear and appends.
                    if (mIsRefresh) {
                        mOrderList.clear();
                    }
                    mOrderList.addAll(orderList);
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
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
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }

}
