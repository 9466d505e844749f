/*
 * Shows the users who follow the signed-in user, fetched again on every resume and on each
 * pull-to-refresh; load-more is turned off. refreshDatas posts the stored token and uid, adds two
 * counts from the response to show in the header label, and replaces the list with the tarot
 * entries followed by the maga entries. A tap opens one of two home-page screens, chosen by the
 * entry's user_type.
 */
package com.ralledor.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ralledor.R;
import com.ralledor.activity.other.PersonalHomepageActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.adapter.MyAttenFansListAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.AttenFansListEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_atten_fans)
public class FansFragment extends BaseFragment {

    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.tv_attention_fans_num)
    private TextView tvAttenNum;

    /**
     * Shared with the adapter and refreshed in place with clear and addAll, so the adapter keeps
     * the same list object.
     */
    private List<AttenFansListEntity> mDataList = new ArrayList<>();
    private MyAttenFansListAdapter mAdapter;


    public static FansFragment newInstance() {
        return new FansFragment();
    }

    @Override
    protected void initParams() {
        // The label shows zero until the first response supplies the real total.
        tvAttenNum.setText("粉丝数（0）");
        mAdapter =new MyAttenFansListAdapter(mDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A user_type of "2" opens TarotHomePageActivity with only the uid. Any other
                // value opens PersonalHomepageActivity with both the type and the uid.
                if (mDataList.get(position).getUser_type().equals("2")){
                    TarotHomePageActivity.actionStart(mContext,mDataList.get(position).getUid(),null);
                }else {
                    PersonalHomepageActivity.actionStart(getActivity(),mDataList.get(position).getUser_type(),mDataList.get(position).getUid());
                }
            }
        });

        // Only the refresh gesture is enabled, because each request returns the whole list rather
        // than a page.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshDatas();
            }
        });
    }

    @Override
    protected void loadDatas() {

    }

    @Override
    public void onResume() {
        super.onResume();
        refreshDatas();
    }

    public void refreshDatas(){
        RequestParams params = new RequestParams("https://app.example/index.php/Api/Personal/attenMeList");
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("attentype", "attenMe");
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // Runs on every successful response, including loads started by onResume where no
                // refresh gesture is active.
                mRefreshLayout.finishRefresh();
                String data = ErrCodeParser.parseErrCode(result);
                if (data != null){
                    // Both counts come as strings and are read with Integer.parseInt, which throws
                    // on a missing or non-numeric value. For example, maganum "3" and tarotnum "4"
                    // make the label show 7.
                    String magaNum = JSONObject.parseObject(data).getString("maganum");
                    String tarotNum  = JSONObject.parseObject(data).getString("tarotnum");
                    int allNum = Integer.parseInt(magaNum)+Integer.parseInt(tarotNum);
                    tvAttenNum.setText("粉丝数（"+allNum+"）");
                    // Each list is read from its own key of the same data object, "maga" and
                    // "tarot".
                    List<AttenFansListEntity> mDatas1 = JSON.parseArray(JSONObject.parseObject(data).getString("maga"), AttenFansListEntity.class);
                    List<AttenFansListEntity> mDatas2 = JSON.parseArray(JSONObject.parseObject(data).getString("tarot"), AttenFansListEntity.class);
                    mDataList.clear();
                    // Tarot entries are added first, so they appear above the maga entries in the
                    // list.
                    mDataList.addAll(mDatas2);
                    mDataList.addAll(mDatas1);
                    mAdapter.notifyDataSetChanged();

                }

                dialogLoading.dismiss();
            }
        });
    }
}
