/*
 * Shows the list of service kinds fetched from the server and opens a follow-up screen for the
 * tapped kind. loadDatas posts uid and token to Contants.SERVICE_LIST, parses the payload into
 * ServiceEntity objects kept in serviceLists, and binds them to the list. The item click handler
 * then indexes that same list and branches on each entry's access code.
 */
package com.ralledor.activity.personal.tarot;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.personal.SubmitSuccessActivity;
import com.ralledor.adapter.ServiceTypeItemAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ScrollListView;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_workroom_serviceitem1)
public class ServiceTypeActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.slv_workroom_servicetype)
    private ScrollListView listview;
    /**
     * Stays null until the request succeeds; the adapter is built from this same list in the
     * success callback, so a tapped row position indexes it.
     */
    private List<ServiceEntity> serviceLists;

    @Override
    protected void initParams() {

        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("服务种类");

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO SDK before the handler does its own work.
                VdsAgent.onClick(this, v);
                finish();

            }
        });
    }

    @Override
    protected void loadDatas() {
        // This local shares the field's name, which is why the callback and the click listener
        // reach the field as ServiceTypeActivity.this.serviceLists.
        RequestParams serviceLists = new RequestParams(Contants.SERVICE_LIST);
        serviceLists.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        serviceLists.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        RequestUtil.requestPost(serviceLists, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // The string returned by ErrCodeParser is read as a JSON array of ServiceEntity
                // and replaces the field before a new adapter is set.
                String serviceListString = ErrCodeParser.parseErrCode(result);
                L.e("ServiceLists:::" + serviceListString);
                ServiceTypeActivity.this.serviceLists = JSON.parseArray(serviceListString, ServiceEntity.class);
                ServiceTypeItemAdapter adapter = new ServiceTypeItemAdapter(context, ServiceTypeActivity.this.serviceLists);
                listview.setAdapter(adapter);
            }

        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Access "0" opens SubmitSuccessActivity with false, "1" and "2" both open
                // ConsultServiceActivity with the tapped entry, and any other code does nothing.
                switch (ServiceTypeActivity.this.serviceLists.get(position).getAccess()) {
                    case "0":
                        SubmitSuccessActivity.actionStart(context, false);
                        break;
                    case "1":
                        ConsultServiceActivity.activityStart(context, ServiceTypeActivity.this.serviceLists.get(position));
                        break;
                    case "2":
                        ConsultServiceActivity.activityStart(context, ServiceTypeActivity.this.serviceLists.get(position));
                        break;

                }
            }
        });
    }

    /**
     * Starts this screen with a plain intent carrying no extras.
     */
    public static void startServiceTypeActivity(Context context) {

        Intent intent = new Intent(context, ServiceTypeActivity.class);
        context.startActivity(intent);
    }
}
