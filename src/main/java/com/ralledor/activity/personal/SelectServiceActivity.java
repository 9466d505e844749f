/*
 * Lets the user pick one service from the list the server returns and send it. initParams prepares
 * the list request and the detail request, and loadDatas fetches the list into a fresh adapter and
 * tracks the tapped row in p. The send button then requests details for the selected row's sid.
 * From those details it builds a string of quoted key/value fields, combines a timestamp with the
 * stored socket id through ToolUtil.getMsgTimekey, and closes the screen.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.SelectServiceItemAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_select_service)
public class SelectServiceActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.lv_selectservice_serviceitems)
    private ListView lvserviceitems;
    private RequestParams serviceInfoParams;
    private RequestParams params;
    private SelectServiceItemAdapter adapter;
    private List<ServiceEntity> servicelists = new ArrayList<>();
    private RequestParams commitParams;
    private int ctype;
    /**
     * Index of the selected row; it stays 0 until a row is tapped, so sending without a tap picks
     * the first service.
     */
    private int p = 0;
    private String touid;


    private boolean isclick = true;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("选择服务");
        params = new RequestParams(Contants.SERVICE_LISTS);
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        // Both uid and tid carry the stored uid.
        params.addBodyParameter("tid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());

        serviceInfoParams = new RequestParams("http://app.service.example/index.php/Api/HomePage/serviceInfo");

    }


    /**
     * Starts this screen with uid and touid extras; only touid is read back, in loadDatas.
     */
    public static void activityStart(Context context, String uid, String touid) {
        Intent intent = new Intent(context, SelectServiceActivity.class);
        intent.putExtra("uid", uid);
        intent.putExtra("touid", touid);
        context.startActivity(intent);
    }

    @Override
    protected void loadDatas() {
        touid = getIntent().getStringExtra("touid");

        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String dataStr = ErrCodeParser.parseErrCode(result);

                if (dataStr != null) {
                    // The old list is emptied and the field is then replaced by the parsed one,
                    // with a new adapter built over it, so p indexes the same list the rows show.
                    servicelists.clear();
                    servicelists = JSON.parseArray(dataStr, ServiceEntity.class);
                    adapter = new SelectServiceItemAdapter(context, servicelists);
                    lvserviceitems.setAdapter(adapter);
                }
            }
        });

        lvserviceitems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                p = position;
                // The adapter is given the selected position and invalidated so every row redraws
                // against the new selection.
                adapter.setSelectPosition(position);
                adapter.notifyDataSetInvalidated();
            }
        });
    }


    @Event({R.id.img_top_back, R.id.tv_sendservice})
    private void viewOnclick(View v) {

        switch (v.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_sendservice:
                // Skips the send when the index is past the end of the list, for example an empty
                // or not yet loaded list with p at 0.
                if (p >= servicelists.size()) {
                    break;
                }
                L.e("服务号：" + servicelists.get(p).getSid());
                // The same params object is reused on every send, so the old sid is removed first
                // and only the latest selection is posted.
                serviceInfoParams.removeParameter("sid");
                serviceInfoParams.addBodyParameter("sid", servicelists.get(p).getSid());

                RequestUtil.requestPost(serviceInfoParams, new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String result) {
                        String dataStr = ErrCodeParser.parseErrCode(result);
                        if (dataStr != null) {
                            ServiceEntity serviceEntity = JSON.parseObject(dataStr, ServiceEntity.class);

                            // The first four characters of the name become the title and the rest
                            // become the name: "ABCDEFG" gives "ABCD" and "EFG". A name shorter
                            // than four characters becomes the title with an empty name.
                            String title = serviceEntity.getName().substring(0, Math.min(4, serviceEntity.getName().length()));
                            String name = serviceEntity.getName().substring(Math.min(4, serviceEntity.getName().length()), serviceEntity.getName().length());

                            // Each piece is a quoted key/value pair ending in a comma except sale,
                            // so joining them gives a field list without surrounding braces;
                            // values are inserted as they are, with no escaping.
                            String sid = "\"sid\":\"" + serviceEntity.getSid() + "\",";
                            String newName = "\"name\":\"" + name + "\",";
                            title = "\"title\":\"" + title + "\",";
                            String price = "\"price\":\"" + serviceEntity.getPrice() + "\",";
                            String rule = "\"rule\":\"" + serviceEntity.getRule() + "\",";
                            String unit = "\"unit\":\"" + serviceEntity.getUnit() + "\",";
                            String score = "\"score\":\"" + serviceEntity.getScore() + "\",";
                            String sale = "\"sale\":\"" + serviceEntity.getSale() + "\"";

                            String timestamp = String.valueOf(ToolUtil.getTimestamp());
                            String ticket = SharedPrefrencesUtil.instance().getSocketId();


                            // The stored socket id is replaced by a key computed from it and the
                            // current timestamp.
                            ticket = ToolUtil.getMsgTimekey(timestamp, ticket);


                            String msg = sid + newName + title + price + rule + unit + score + sale;



                            // The screen closes only after a detail response that yields a
                            // payload; a null payload keeps it open.
                            finish();
                        }
                    }
                });
                break;

        }
    }

}
