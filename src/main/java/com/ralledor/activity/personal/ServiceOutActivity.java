/*
 * Lists the services returned by the SERVICE_OUT endpoint for the stored user. initParams sets up
 * the title bar and a back handler and builds the request with the stored uid and token. loadDatas
 * posts that request and shows the parsed ServiceEntity list through a new ServiceoutAdapter.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.ServiceoutAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_service_out)
public class ServiceOutActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_back)
    private TextView tvback;
    @ViewInject(R.id.img_top_right)
    private ImageView imgright;
    @ViewInject(R.id.listview_zhanxin)
    private ListView listview;
    private ServiceoutAdapter adapter;

    private RequestParams params;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvback.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("下架通知");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        // Built once here and reused by loadDatas, so uid and token are read when the screen is
        // set up, not when the request is sent.
        params = new RequestParams(Contants.SERVICE_OUT);
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
    }

    @Override
    protected void loadDatas() {
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // The payload taken out by ErrCodeParser is parsed as a ServiceEntity array, and a
                // new adapter is set on every response.
                List<ServiceEntity> serviceOutDatas = JSON.parseArray(ErrCodeParser.parseErrCode(result), ServiceEntity.class);
                adapter = new ServiceoutAdapter(context, serviceOutDatas);
                listview.setAdapter(adapter);
            }
        });
    }

    /**
     * Static helper that opens this screen with no extras; it takes a Context, so it does not
     * override the instance startActivity methods.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, ServiceOutActivity.class);
        context.startActivity(intent);
    }
}
