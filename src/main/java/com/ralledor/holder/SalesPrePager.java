/*
 * Requests one page sorted by "order_count" for the current type id and paging values, then hands
 * the reply to the base class's handleData.
 */
package com.ralledor.holder;

import android.content.Context;

import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

/**
 * 销量优先
 */
public class SalesPrePager extends UpFastestTarotHolder {

    public SalesPrePager(Context c) {
        super(c);
    }

    @Override
    public void refreshDatas() {
        // Clears the shared params object so the previous page's values are not sent again.
        params.clearParams();
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        params.addParameter("type",id);
        params.addParameter("sort_type","order_count");
        params.addParameter("limit",mPageLimit);
        params.addParameter("page",mPageNo);
        RequestUtil.requestPost(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String data) {

                handleData(data);
            }
        });
    }
}
