/*
 * Requests one page of UpFastestTarotHolder's list with sort_type "weight", sending the current
 * uid, token, type id and paging values, and passes the raw reply to handleData.
 */
package com.ralledor.holder;

import android.content.Context;

import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

/**
 * 全部的
 */
public class AllPrePager extends UpFastestTarotHolder {

    public AllPrePager(Context c) {
        super(c);
    }

    @Override
    public void refreshDatas() {
        // params is the base class's single shared object, so it is cleared before this page's
        // values are added.
        params.clearParams();
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        params.addParameter("type",id);
        params.addParameter("sort_type","weight");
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
