/*
 * Shows the user's coin total and history. loadDatas posts the token and uid, and the shared
 * callback writes the returned total into the header and replaces the adapter's rows with the
 * parsed entries. initParams has to run before any reply arrives, because the callback uses the
 * adapter that initParams creates. The avatar comes from the value MeFragment saved to
 * preferences, and the recharge link opens the recharge screen.
 */
package com.ralledor.fragment;

import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.CoinRechargeActivity;
import com.ralledor.adapter.IntegralAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.IntegralListEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.frag_my_coin)
public class MyCoinFragment extends BaseFragment {

    @ViewInject(R.id.lv_my_coin)
    private ListView lvMyCoin;
    @ViewInject(R.id.tv_mycoin_num)
    private TextView tvCoinNum;
    @ViewInject(R.id.sdv_mycoin_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.tv_coin_recharge)
    private TextView tvCoinRecharge;
    @ViewInject(R.id.tv_mycoin_nick)
    private TextView tvNick;

    private IntegralAdapter adapter;
    private List<IntegralListEntity> sufferActionEntityList = new ArrayList<>();

    /**
     * Parses the data twice, once per key. Example: {"sumIntegal":"120","integrallist":[...]} puts
     * "120" in the header and hands the parsed entries to the adapter in place of the old list.
     */
    Callback.CommonCallback<String> integralCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String data = ErrCodeParser.parseErrCode(result);
            if (data != null) {
                String sumIntegal = JSONObject.parseObject(data).getString("sumIntegal");
                tvCoinNum.setText(sumIntegal);

                String integralList = JSONObject.parseObject(data).getString("integrallist");
                sufferActionEntityList = JSON.parseArray(integralList, IntegralListEntity.class);
                adapter.refreshDatas(sufferActionEntityList);

            }
            // The dialog shown in loadDatas is dismissed even when parseErrCode yields no data.
            dialogLoading.dismiss();
        }
    };


    public static MyCoinFragment newInstance() {
        MyCoinFragment fragment = new MyCoinFragment();
        return fragment;
    }

    @Override
    protected void initParams() {
        adapter = new IntegralAdapter(getActivity(), sufferActionEntityList);
        lvMyCoin.setAdapter(adapter);
        tvCoinRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the analytics agent before opening the recharge screen.
                VdsAgent.onClick(this, v);
                CoinRechargeActivity.actionStart(getActivity());
            }
        });
        // The avatar is set once here from preferences and is not refreshed when loadDatas runs
        // again.
        sdvHead.setImageURI(Uri.parse(SharedPrefrencesUtil.instance().getAvatar()));
    }

    @Override
    protected void loadDatas() {
        // Shows the loading dialog, which the callback dismisses after a reply.
        dialogLoading.show();
        RequestParams params = new RequestParams("https://app.server.example/index.php/Api/GradeIntegal/integral");
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.requestPost(params, integralCallback);
    }
}
