/*
 * Requests one page sorted by "price_asc". Otherwise it builds the same request as the other sort
 * pagers and leaves parsing, list updates and the spinner to handleData.
 */
package com.ralledor.holder;

import android.content.Context;

import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

/**
 * 价格由低到高
 */
public class PriceLow2HighPager extends UpFastestTarotHolder {

    public PriceLow2HighPager(Context c) {
        super(c);
    }

    @Override
    public void refreshDatas() {
        params.clearParams();
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        // id stays null until setRecommendId sets it, and that call also makes the first request.
        params.addParameter("type",id);
        params.addParameter("sort_type","price_asc");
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
