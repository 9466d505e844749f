/*
 * Shows a list of coupons fetched by one POST that carries the stored uid and token plus a state
 * value of 1. initParams builds the request and the adapter once; loadDatas shows the loading
 * dialog and then calls updateDatas, which reuses that request. updateDatas is public, so it can
 * re-query with the same parameters without showing the dialog again.
 */
package com.ralledor.fragment;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.adapter.MyCouponAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.CouponBean;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_coupon)
public class CouponUnusedFragment extends BaseFragment {

    @ViewInject(R.id.slv_coupon)
    private ScrollListView slvCoupon;
    @ViewInject(R.id.include_coupon_empty)
    private View viewEmpty;

    private MyCouponAdapter mMyCouponAdapter;
    /**
     * Starts empty so the adapter has a non-null list before the first response; each usable
     * response replaces this reference.
     */
    private List<CouponBean> couponBeans = new ArrayList<>();

    private RequestParams couponParams;

    public static CouponUnusedFragment newInstance() {
        return new CouponUnusedFragment();
    }

    @Override
    protected void initParams() {
        slvCoupon.setEmptyView(viewEmpty);
        couponParams = new RequestParams("https://app.example/index.php/Api/Consult/coupon");
        couponParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        couponParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        // This state value is the only body parameter that differs from the sibling coupon
        // fragments that call the same endpoint.
        couponParams.addBodyParameter("state", "1");
        mMyCouponAdapter = new MyCouponAdapter(getActivity(),couponBeans);
        slvCoupon.setAdapter(mMyCouponAdapter);
    }

    @Override
    protected void loadDatas() {
        dialogLoading.show();
        // The request is kept out of loadDatas so that a re-fetch can go through updateDatas
        // without showing the dialog.
        updateDatas();
    }

    /**
     * Relies on initParams having run already: couponParams and mMyCouponAdapter are still null
     * before it. The callback dismisses the dialog even when this method was called without
     * showing it.
     */
    public void updateDatas(){
        RequestUtil.requestPost(couponParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String data = ErrCodeParser.parseErrCode(result);
                // When parseErrCode returns null, the current rows are kept.
                if(data != null){
                    couponBeans = JSON.parseArray(data,CouponBean.class);
                    // The adapter holds the list object it was built with, so the new rows reach
                    // it only through refreshDatas.
                    mMyCouponAdapter.refreshDatas(couponBeans);
                }
                dialogLoading.dismiss();
            }
        });
    }
}
