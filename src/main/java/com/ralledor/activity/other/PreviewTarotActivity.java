/*
 * Lets the user pick a consultation time slot for one tarot reader and hands the choice back as an
 * activity result. initParams reads the reader id and nickname from the launching intent and
 * prepares the order-confirmation request. loadDatas then posts the reader id with the stored uid
 * and token, parses the reply into groups whose slots are JSON strings inside each group, and
 * shows every group expanded. Picking an open slot, the back arrow or the back key all set result
 * code 1 with the time and scid fields, which stay null until a slot is picked. showSubDialog and
 * confirmOrderCallback share confirmOrderParams, so initParams must run before either is used.
 */
package com.ralledor.activity.other;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.adapter.PreviewTarotAdapter;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.PayOrderEntity;
import com.ralledor.entity.PreTimeEntity;
import com.ralledor.entity.PreTimePEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 预预览塔罗牌时间
 */
@ContentView(R.layout.activity_preview_tarot)
public class PreviewTarotActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.elv_preview_tarot)
    private ExpandableListView elvPreTarot;

    private PreviewTarotAdapter preAdapter;
    /**
     * Group list from the last successful load; the child-click handler indexes it by
     * groupPosition, so it must be the same list the adapter was built from.
     */
    private List<PreTimePEntity> preTime = new ArrayList<>();
    private String tarotNick;
    private String tid;
    private RequestParams params;
    /**
     * Label of the chosen slot, built as group title, a space, then slot time; null until a slot
     * is picked and sent back on every exit path.
     */
    private String time;
    /**
     * Id of the chosen slot, returned next to time under the "scid" extra.
     */
    private String scid;

    /**
     * 按钮是否可以点击
     */
    private boolean isclick = true;

    /**
     * Sends the same result as the back arrow, so the caller gets code 1 with the current time and
     * scid, both null if nothing was picked.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent result = new Intent();
        result.putExtra("time", time);
        result.putExtra("scid", scid);
        setResult(1, result);
    }

    @Override
    protected void initParams() {
        tvTitle.setText("选择时间");

        imgBack.setVisibility(View.VISIBLE);
        // The back arrow mirrors the back key: it sets code 1 with the current selection, then
        // finishes.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent result = new Intent();
                result.putExtra("time", time);
                result.putExtra("scid", scid);
                setResult(1, result);
                finish();
            }
        });

        // The tid and tarotNick extras are the keys actionStart writes; tid feeds both the slot
        // query and the order confirmation.
        Intent intent = getIntent();
        tarotNick = intent.getStringExtra("tarotNick");
        tid = intent.getStringExtra("tid");
        // Built once here with tid, uid and token; showSubDialog later adds scid, which is why
        // this must exist before any dialog is shown.
        confirmOrderParams = new RequestParams("https://api.example/index.php/Api/Consult/confirmPreConsultOrder");
        confirmOrderParams.addBodyParameter("tid", tid);
        confirmOrderParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        confirmOrderParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
    }

    @Override
    protected void loadDatas() {
        // The loading dialog is closed only on the success paths below, after an empty payload or
        // after the list is bound.
        dialogLoading.show();
        params = new RequestParams(Contants.SELECT_CONSULTTIME);
        params.addBodyParameter("tid", tid);
        params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        params.addBodyParameter("android", "1");
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A null or empty payload means there is nothing to show, so the dialog closes and
                // the list keeps its previous contents.
                String re = ErrCodeParser.parseErrCode(result);
                if (re == null || "".equals(re)) {
                    dialogLoading.dismiss();
                    return;
                }

                L.e("yyy:" + result);
                // Replaces preTime with a new list; the adapter and the click handler both read
                // this new list from here on.
                preTime = JSON.parseArray(re, PreTimePEntity.class);
                preAdapter = new PreviewTarotAdapter(PreviewTarotActivity.this, preTime);
                elvPreTarot.setAdapter(preAdapter);

                // Expands every group so all slots are visible at once; the group-click handler
                // below consumes taps, so groups cannot be collapsed.
                for (int i = 0; i < preTime.size(); i++) {
                    elvPreTarot.expandGroup(i);
                }

                elvPreTarot.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

                    @Override
                    @Instrumented
                    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                        VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
                        // Slots are held as a JSON string per group and parsed again on each tap;
                        // childPosition indexes that parsed list, so its order must match what the
                        // adapter shows.
                        PreTimePEntity preTimeP = preTime.get(groupPosition);
                        String cont = preTimeP.getCont();
                        PreTimeEntity timeEntity = JSON.parseArray(cont, PreTimeEntity.class).get(childPosition);
                        // Only slots whose state is "1" are selectable; taps on any other slot are
                        // consumed without changing time or scid.
                        if (timeEntity.getState().equals("1")) {
                            if ("1".equals(timeEntity.getState())) {
                                isclick = false;
                                // For example, a group title "周一" and slot "10:00" give "周一
                                // 10:00".
                                time = preTime.get(groupPosition).getTit() + " " + timeEntity.getPretime();
                                // The instant option, group title "now" with slot "即时", is
                                // shortened to just "即时".
                                if ("now 即时".equals(time)) {
                                    time = "即时";
                                }
                                scid = timeEntity.getScid();
                                Intent result = new Intent();
                                result.putExtra("time", time);
                                result.putExtra("scid", scid);
                                // Code 1 is the only result code this screen sets; the caller
                                // reads the time and scid extras.
                                setResult(1, result);
                                finish();
                            }
                        }

                        // Returning true marks the tap as handled so the list does no default
                        // child-click work.
                        VdsAgent.handleClickResult(new Boolean(true));
                        return true;
                    }
                });

                elvPreTarot.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                    @Override
                    @Instrumented
                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                        // Consuming every group click keeps the groups expanded as loadDatas left
                        // them.
                        VdsAgent.onGroupClick(this, parent, v, groupPosition, id);
                        VdsAgent.handleClickResult(new Boolean(true));
                        return true;
                    }
                });

                dialogLoading.dismiss();
            }
        });
    }

    /**
     * Puts the reader id under "tid" and the nickname under "tarotNick", the keys initParams
     * reads.
     */
    public static void actionStart(Context context, String tarotId, String tarotNick) {
        Intent intent = new Intent(context, PreviewTarotActivity.class);
        intent.putExtra("tid", tarotId);
        intent.putExtra("tarotNick", tarotNick);
        context.startActivity(intent);
    }

    private AlertDialog dialog;
    /**
     * Built in initParams with tid, uid and token; showSubDialog adds scid to it each time it is
     * called.
     */
    private RequestParams confirmOrderParams;

    /**
     * Shows nickname, time and price in a dialog; Submit posts confirmOrderParams to
     * confirmOrderCallback and closes the dialog, Cancel only closes it. price must not be null,
     * since equals is called on it.
     */
    private void showSubDialog(final String nick, final String time, String price, final String scid) {
        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_subscribe_pay, null);
        TextView tvNick = (TextView) view.findViewById(R.id.tv_dialog_subscribe_tarot);
        tvNick.setText(nick);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_dialog_subscribe_time);
        tvTime.setText(time);

        TextView tvPrice = (TextView) view.findViewById(R.id.tv_dialog_subscribe_price);
        if (!price.equals("0")) {//免费预约不显示价格
            tvPrice.setText("¥" + price);
        }

        TextView tvSubmit = (TextView) view.findViewById(R.id.tv_dialog_subscribe_submit);
        TextView tvCancel = (TextView) view.findViewById(R.id.tv_dialog_cancel_subscribe);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.cancel();
            }
        });

        // scid is added when the dialog is built, not when Submit is tapped, so the request
        // carries the scid passed to this call.
        confirmOrderParams.addBodyParameter("scid", scid);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                RequestUtil.requestPost(confirmOrderParams, confirmOrderCallback);
                dialog.cancel();
            }
        });

        dialog.setView(view);
        // dialog is always an AlertDialog here, so control always takes the VdsAgent.showDialog
        // branch.
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }

    /**
     * 确认预约订单回调
     */
    RequestCallback confirmOrderCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            // A non-null payload is parsed into PayOrderEntity and the loading dialog is closed; a
            // null payload leaves the dialog as it was.
            String content = ErrCodeParser.parseErrCode(result);
            if (content != null) {
                PayOrderEntity payOrderEntity = JSON.parseObject(content, PayOrderEntity.class);
                dialogLoading.dismiss();
            }
        }
    };
}
