/*
 * Lists the user's coin (心币) history. initParams wires the back arrow, sets the title and attaches
 * an IntegralAdapter over an initially empty list. loadDatas posts the stored token and uid, reads
 * the "integrallist" array from a successful response, and passes the parsed entries to the
 * adapter through refreshDatas.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.IntegralAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.IntegralListEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_coin)
public class MyCoinActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView backImg;

    @ViewInject(R.id.tv_top_title)
    private TextView titleTv;

    @ViewInject(R.id.lv_my_coin)
    private ListView lvMyCoin;

    private IntegralAdapter adapter;
    /**
     * Starts empty so the list view can be attached before data arrives; a response replaces it
     * rather than appending to it.
     */
    private List<IntegralListEntity> sufferActionEntityList = new ArrayList<IntegralListEntity>();

    @Override
    protected void initParams() {
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        titleTv.setText("心币明细");
        adapter = new IntegralAdapter(this, sufferActionEntityList);
        lvMyCoin.setAdapter(adapter);
    }

    @Override
    protected void loadDatas() {
        dialogLoading.show();
        RequestParams params = new RequestParams(
                "https://app.example/index.php/Api/GradeIntegal/integral");
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String json = ErrCodeParser.parseErrCode(result);
                // null means the error-code check failed; the list is then left as it was, and
                // only the loading dialog is closed.
                if (json != null) {
                    // The response object wraps the entries under "integrallist", and that value
                    // is re-parsed as an array of IntegralListEntity.
                    String jsonStr = JSONObject.parseObject(json).getString("integrallist");
                    sufferActionEntityList = JSON.parseArray(jsonStr, IntegralListEntity.class);
                    // The adapter was given the original list at construction, so the reassigned
                    // field reaches it only through this call.
                    adapter.refreshDatas(sufferActionEntityList);
                }
                dialogLoading.dismiss();
            }
        });
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyCoinActivity.class);
        context.startActivity(intent);
    }
}
