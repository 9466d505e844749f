/*
 * Requests one page sorted by "price_desc" for the type in id with the current paging values, and
 * passes the raw reply to handleData, which handles refresh versus append.
 */
package com.ralledor.holder;

import android.content.Context;

import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

/**
 * 价格由高到低
 */
public class PriceHigh2LowPager extends UpFastestTarotHolder {

    public PriceHigh2LowPager(Context c) {
        super(c);
    }

    @Override
    public void refreshDatas() {
        params.clearParams();
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        params.addParameter("type",id);
        params.addParameter("sort_type","price_desc");
        params.addParameter("limit",mPageLimit);
        // mPageNo has already been set by the base class's refresh or load-more handler before
        // this runs.
        params.addParameter("page",mPageNo);
        RequestUtil.requestPost(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String data) {
                handleData(data);
            }
        });
    }
}
