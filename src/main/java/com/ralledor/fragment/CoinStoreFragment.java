/*
 * Shows the user's avatar and a two-column grid of store items loaded in a single request.
 * initParams sets the avatar, the link to the exchange records and the grid with its spacing, with
 * pull-to-refresh turned off. loadDatas then posts one page of up to 10 items and hands the parsed
 * list to CoinStoreAdapter, together with the text currently shown in the coin-count view. The
 * adapter is created on the first successful load and only notified on later ones.
 */
package com.ralledor.fragment;

import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralledor.R;
import com.ralledor.activity.personal.CoinRecordActivity;
import com.ralledor.adapter.CoinStoreAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.StoreListEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Title: coin store
 * Describe: coin store
 */
@ContentView(R.layout.frag_coin_store)
public class CoinStoreFragment extends BaseFragment {

    @ViewInject(R.id.xrecycler_coinstore)
    private XRecyclerView xRecyclerViewList;
    @ViewInject(R.id.sdv_coinstore_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.tv_coinstore_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_coinstore_num)
    private TextView tvCoinNum;
    @ViewInject(R.id.tv_coinstore_exchange)
    private TextView tvExchange;

    private RequestParams params;
    private CoinStoreAdapter mAdapter;
    /**
     * Starts empty and is replaced by the parsed list on each successful load.
     */
    private List<StoreListEntity> storeLists = new ArrayList<StoreListEntity>();

    public static CoinStoreFragment newInstance() {
        return new CoinStoreFragment();
    }

    @Override
    protected void initParams() {
        // The avatar URI comes straight from the stored profile value.
        sdvHead.setImageURI(Uri.parse(SharedPrefrencesUtil.instance().getAvatar()));
        tvExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CoinRecordActivity.actionStart(getActivity());
            }
        });
        // Two columns; the decoration below pads the cells with 16 pixels.
        xRecyclerViewList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        SpacesItemDecoration decoration=new SpacesItemDecoration(16);
        xRecyclerViewList.addItemDecoration(decoration);
        // With pull-to-refresh off, data arrives only through loadDatas.
        xRecyclerViewList.setPullRefreshEnabled(false);
    }

    @Override
    protected void loadDatas() {
        // Shown until the reply is handled; the success callback dismisses it whether or not the
        // data parsed.
        dialogLoading.show();
        params = new RequestParams("http://app.store-api.example/index.php/Api/Shop/list");
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        // Only page 1 with a limit of 10 is requested here.
        params.addBodyParameter("page", "1");
        params.addBodyParameter("limit", "10");
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String dataWithoutCode = ErrCodeParser.parseErrCode(result);
                if (null != dataWithoutCode) {
                    storeLists = JSON.parseArray(dataWithoutCode, StoreListEntity.class);
                    if (mAdapter == null) {
                        // The coin count reaches the adapter as the text shown in tvCoinNum at
                        // this moment.
                        mAdapter = new CoinStoreAdapter(getActivity(), storeLists, tvCoinNum.getText().toString());
                        xRecyclerViewList.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * Adds a fixed pixel inset around each grid item.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // Every cell gets the full space on left, right and bottom, so adjacent columns end up
            // two spaces apart (32 pixels with 16).
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
            // Adapter positions 0 and 1 (the first row of the two-column grid) get a top inset.
            int position = parent.getChildAdapterPosition(view);
            if (position == 0 || position == 1) {
                outRect.top = space;
            }
        }
    }
}
