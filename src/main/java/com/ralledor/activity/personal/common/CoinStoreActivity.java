/*
 * Shows the coin store screen. The nickname and coin balance passed in by actionStart fill the
 * header, and the avatar comes from shared preferences. One POST fetches the first page of store
 * items into a two-column grid. The parsed item list and the caller's coin balance go to
 * CoinStoreAdapter, which is built on the first successful response and only notified after that.
 * The top-bar links open the rule web page, the coin detail screen or the exchange record screen.
 */
package com.ralledor.activity.personal.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.personal.CoinRecordActivity;
import com.ralledor.activity.personal.MyCoinActivity;
import com.ralledor.activity.personal.WebRuleActivity;
import com.ralledor.adapter.CoinStoreAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.StoreListEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 积分商城
 */
@Deprecated
@ContentView(R.layout.activity_coinstore)
public class CoinStoreActivity extends BaseActivity{

    private RequestParams listParams;

    private CoinStoreAdapter mAdapter;

    @ViewInject(R.id.tv_top_title)
    private  TextView titleTv;

    @ViewInject(R.id.tv_top_right_rule)
    private  TextView ruleTv;

    @ViewInject(R.id.sdv_coin_head)
    private SimpleDraweeView headSdv;

    @ViewInject(R.id.tv_coin_nick)
    private TextView nickTv;

    @ViewInject(R.id.tv_coin_num)
    private TextView coinNumTv;

    @ViewInject(R.id.tv_coin_detail)
    private TextView coinDetailTv;

    @ViewInject(R.id.tv_coin_exchange)
    private TextView coinExchangeTv;

    @ViewInject(R.id.xrecycler_coinstore)
    private XRecyclerView xRecyclerViewList;

    @ViewInject(R.id.img_top_back)
    private ImageView backImg;

    /**
     * Both are read from the intent extras that actionStart writes; coin_num is shown as text and
     * also handed to the adapter.
     */
    private String nickName;
    private String coin_num;

    private List<StoreListEntity> storeLists = new ArrayList<>();

    @Override
    protected void initParams() {
        titleTv.setText(UIUtils.getString(R.string.coin_store));
        ruleTv.setVisibility(View.VISIBLE);
        nickName = getIntent().getStringExtra("nick");
        coin_num = getIntent().getStringExtra("coin_num");
        nickTv.setText(nickName);
        coinNumTv.setText(coin_num);

        // The avatar is not an intent extra but the one stored in shared preferences for the
        // current user.
        headSdv.setImageURI(Uri.parse(SharedPrefrencesUtil.instance().getAvatar()));
        // Two cells per row. With the decoration's space of 16, each cell gets 16 px on its left
        // and right, so neighbouring cells sit 32 px apart while the outer edges get 16 px.
        xRecyclerViewList.setLayoutManager(new GridLayoutManager(this,2));
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(16);
        xRecyclerViewList.addItemDecoration(itemDecoration);
        // Pull to refresh is off, so loadDatas is the only place the grid data is fetched.
        xRecyclerViewList.setPullRefreshEnabled(false);
    }

    @Override
    protected void loadDatas() {
        dialogLoading.show();
        // The request always asks for page 1 with a limit of 15, and nothing here requests a later
        // page.
        listParams = new RequestParams("http://api.example/index.php/Api/Shop/list");

        listParams.addBodyParameter("uid",SharedPrefrencesUtil.instance().getUid());
        listParams.addBodyParameter("page","1");
        listParams.addBodyParameter("limit","15");
        RequestUtil.requestPost(listParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // The data is only parsed when ErrCodeParser yields a non-null string; otherwise
                // the grid is left as it was and only the dialog is dismissed.
                String datas = ErrCodeParser.parseErrCode(result);
                if(datas!=null){
                    storeLists = JSON.parseArray(datas,StoreListEntity.class);
                    // The adapter is created on the first success with the parsed list and the
                    // balance, and later successes only call notifyDataSetChanged.
                    if(mAdapter==null){
                        mAdapter = new CoinStoreAdapter(CoinStoreActivity.this,storeLists,coin_num);
                        xRecyclerViewList.setAdapter(mAdapter);
                    }else {
                        mAdapter.notifyDataSetChanged();

                    }
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * One xUtils click handler serves four views and branches on the clicked view's id.
     */
    @Event({ R.id.img_top_back,R.id.tv_top_right_rule,R.id.tv_coin_detail,R.id.tv_coin_exchange})
    private void viewsOnClick(View view){
        switch (view.getId()){

            case R.id.img_top_back:
                finish();
                break;
            //积分规则
            case R.id.tv_top_right_rule:
               	WebRuleActivity.actionStart(this,UIUtils.getString(R.string.coin_rule),"http://api.example/index.php/Api/Share/integraldescrition");
                break;
            //积分明细
            case R.id.tv_coin_detail:
                MyCoinActivity.actionStart(this);
                break;
            //兑换记录
            case R.id.tv_coin_exchange:
                CoinRecordActivity.actionStart(this);
                break;
            default:break;

        }
    }

    /**
     * The nick and coin balance are passed as strings under the same keys that initParams reads
     * back.
     */
    public static void actionStart(Context context,String nick ,String coinNum){
        Intent intent = new Intent(context, CoinStoreActivity.class);
        intent.putExtra("nick",nick);
        intent.putExtra("coin_num",coinNum);
        context.startActivity(intent);

    }

    /**
     * Gives every cell left, right and bottom spacing, and adds top spacing to the first cell
     * alone.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
        private int space;

        public SpacesItemDecoration(int space){
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left=space;
            outRect.right=space;
            outRect.bottom=space;
            // Only adapter position 0 gets top spacing, so in a two-column grid the second cell of
            // the first row has no top offset.
            if(parent.getChildAdapterPosition(view)==0){
                outRect.top=space;
            }
        }
    }
}
