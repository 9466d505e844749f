/*
 * Shows the accounts the current user follows. A single POST with token, uid and attentype
 * "follow" returns an object holding two counts ("maganum", "tarotnum") and two arrays ("maga",
 * "tarot"). The counts are added up for the header, and both arrays are merged into the list
 * shared with the adapter. The list is reloaded on every onResume and on each pull, and tapping a
 * row opens one of two homepage screens depending on the row's user_type.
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
public class AttenFragment extends BaseFragment {
    @ViewInject(R.id.recyclerView)
    private RecyclerView mRecyclerView;
    @ViewInject(R.id.refreshLayout)
    private SmartRefreshLayout mRefreshLayout;
    @ViewInject(R.id.tv_attention_fans_num)
    private TextView tvAttenNum;
    /**
     * The adapter holds this same list, so refreshes clear and refill it in place instead of
     * assigning a new one.
     */
    private List<AttenFansListEntity> mDataList = new ArrayList<>();
    private MyAttenFansListAdapter mAdapter;

    public static AttenFragment newInstance() {
        AttenFragment fragFollow = new AttenFragment();
        return fragFollow;
    }

    /**
     * Nothing is loaded here. Loading happens in onResume through refreshDatas instead.
     */
    @Override
    protected void loadDatas() {

    }

    @Override
    protected void initParams() {

        // The header shows a count of zero until the first response replaces it.
        tvAttenNum.setText("关注的好友（0）");

        mAdapter = new MyAttenFansListAdapter(mDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only a user_type equal to exactly "2" opens the tarot homepage. Any other value
                // goes to the personal homepage, which also receives the type.
                if (mDataList.get(position).getUser_type().equals("2")) {
                    TarotHomePageActivity.actionStart(mContext, mDataList.get(position).getUid(), null);
                } else {
                    PersonalHomepageActivity.actionStart(getActivity(), mDataList.get(position).getUser_type(), mDataList.get(position).getUid());
                }
            }
        });

        // No page parameter is sent and the whole list comes in one response, so only
        // pull-to-refresh is enabled.
        mRefreshLayout.setEnableLoadmore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshDatas();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume refreshes the list whenever the fragment is shown again, for
        // example after returning from a homepage.
        refreshDatas();
    }

    public void refreshDatas() {

        // The three body parameters identify the user and ask for the followed list through
        // attentype "follow".
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Personal/attenMeList");
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("attentype", "follow");
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // The refresh indicator is stopped on every successful reply, whether the request
                // came from a pull or from onResume.
                mRefreshLayout.finishRefresh();
                result = ErrCodeParser.parseErrCode(result);
                // A null result from the parser skips the list update, but the loading dialog is
                // still dismissed below.
                if (result != null) {
                    // Each key is read by parsing the whole result string again.
                    String magaNum = JSONObject.parseObject(result).getString("maganum");
                    String tarotNum = JSONObject.parseObject(result).getString("tarotnum");
                    // Both counts must be integer strings, or Integer.parseInt throws. For
                    // example, "3" and "2" give a header of 关注的好友（5）.
                    int attenNum = Integer.parseInt(magaNum) + Integer.parseInt(tarotNum);
                    tvAttenNum.setText("关注的好友（" + attenNum + "）");

                    List<AttenFansListEntity> mList = JSON.parseArray(JSONObject.parseObject(result).getString("maga"), AttenFansListEntity.class);
                    List<AttenFansListEntity> mList2 = JSON.parseArray(JSONObject.parseObject(result).getString("tarot"), AttenFansListEntity.class);

                    // The old rows are dropped, then the "tarot" entries are added ahead of the
                    // "maga" entries, which sets the display order.
                    mDataList.clear();
                    mDataList.addAll(mList2);
                    mDataList.addAll(mList);
                    mAdapter.notifyDataSetChanged();
                }
                // dialogLoading is dismissed after every successful reply, including one whose
                // parsed result is null.
                dialogLoading.dismiss();

            }
        });
    }
}
