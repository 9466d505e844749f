/*
 * Requests one page sorted by "reputation"; apart from that sort_type value it builds the same
 * request as the other sort pagers and passes the reply to handleData.
 */
package com.ralledor.holder;

import android.content.Context;

import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

/**
 * 信誉优先
 */
public class CreditprePager extends UpFastestTarotHolder {

    public CreditprePager(Context c) {
        super(c);
    }

    @Override
    public void refreshDatas() {

        // params is shared with the base class and reused for every page, so old values are
        // cleared first.
        params.clearParams();
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        params.addParameter("type",id);
        params.addParameter("sort_type","reputation");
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
