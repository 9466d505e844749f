/*
 * Lists the current user's coin exchange records in a vertical XRecyclerView. initParams wires the
 * back button and the layout manager and turns pull-to-refresh off, so the list changes only
 * through loadDatas. loadDatas posts the uid with page "1" and limit "10" to the exchangeList
 * endpoint. A non-null parsed result becomes a list of CoinExchangeInfo, which is bound to a new
 * CoinRecordAdapter. The empty-state view is shown exactly when that list has no items.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.CoinRecordAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.CoinExchangeInfo;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_exchange_record)
public class CoinRecordActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.include_record_empty)
    private View viewEmpty;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.xrecycler_record)
    private XRecyclerView xRecyclerViewRecord;

    /**
     * Rebuilt on each successful load rather than refreshed, because the whole list object is
     * replaced.
     */
    private CoinRecordAdapter mAdapter;

    /**
     * Starts empty and is swapped for the parsed list when the server replies.
     */
    private List<CoinExchangeInfo> coinExchangeInfos = new ArrayList<CoinExchangeInfo>();

    private RequestParams params;
    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("兑换记录");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerViewRecord.setLayoutManager(layoutManager);

        // With pull refresh off, the single request in loadDatas is the only source of rows.
        xRecyclerViewRecord.setPullRefreshEnabled(false);

    }

    @Override
    protected void loadDatas() {
        // Shown before the request and dismissed in the callback for every reply.
        dialogLoading.show();

        params = new RequestParams("http://app.example/index.php/Api/Shop/exchangeList");
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        // The page and limit are fixed, so one call asks for at most the first ten records.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("limit", "10");

        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String json) {

                String result = ErrCodeParser.parseErrCode(json);

                // A null result leaves the previous list, adapter and empty view untouched.
                if (result != null) {

                    // The result is expected to be a JSON array whose objects map onto
                    // CoinExchangeInfo fields.
                    coinExchangeInfos = JSON.parseArray(result, CoinExchangeInfo.class);

                    mAdapter = new CoinRecordAdapter(CoinRecordActivity.this,coinExchangeInfos);

                    xRecyclerViewRecord.setAdapter(mAdapter);

                    // An empty array shows the empty-state view; any records hide it.
                    if(coinExchangeInfos.size() <= 0){
                        viewEmpty.setVisibility(View.VISIBLE);
                    }
                    else{
                        viewEmpty.setVisibility(View.GONE);
                    }
                }
                // Placed outside the result check so the dialog closes on error replies too.
                dialogLoading.dismiss();
            }
        });


    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, CoinRecordActivity.class);
        context.startActivity(intent);
    }
}
