/*
 * Renders each chat MessageInfo as an order card and wires two click targets per row. The
 * message's type code decides which header, detail and footer sections are shown. getView first
 * resets the footer button, then switches on the type to set visibility and labels, then fills the
 * shared icon, time and content. A tap on the content body opens an order detail screen; a tap on
 * the footer button acts by type: it accepts an invitation, opens payment, opens details or
 * confirms an order. Results of confirming a type "11" order are written back to the chat store
 * through the shared values field, keyed by the message time.
 */
package com.ralledor.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.PayOrderActivity;
import com.ralledor.activity.personal.OrderDetailActivity;
import com.ralledor.activity.personal.TxOrderDetailActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.db.ChatContentProvider;
import com.ralledor.db.SqliteUtil;
import com.ralledor.entity.MessageInfo;
import com.ralledor.entity.PayConsultEntity;
import com.ralledor.holder.ViewHolder;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class OrderFormItemAdapter extends SimpleBaseAdapter<MessageInfo> {
    /**
     * Reused by both database updates in the type "11" callback; each use clears it first so a
     * state key from an earlier update cannot carry over.
     */
    private ContentValues values=new ContentValues();
    /**
     * Rebuilt on every type "11" footer click so each request carries only that row's order_sn.
     */
    private RequestParams confirmOrderParams;

    public OrderFormItemAdapter(Context c, List<MessageInfo> datas) {
        super(c, datas);
        confirmOrderParams=new RequestParams(Contants.CONFIRM_ORDER);// 确认接单  params
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Read before inflation and declared final so both click listeners below capture this
        // row's message; a position outside datas throws before any view work.
        final MessageInfo info = datas.get(position);
        // Inflates only when the list passes no recycled row. A recycled row keeps every
        // visibility and text from its previous message, which is why each case below sets its own
        // sections.
        if (convertView == null) {
            convertView = View.inflate(c, R.layout.frag_news_zhanxinitem, null);
        }
        //公共部分的控件
        LinearLayout llcontent = ViewHolder.get(convertView, R.id.ll_content);
        // Every child is looked up through ViewHolder.get on each call, whether the row was just
        // inflated or recycled.
        RelativeLayout tool_head = ViewHolder.get(convertView, R.id.rl_tool_head);
        TextView tool_headleft = ViewHolder.get(convertView, R.id.tv_tool_headleft);
        TextView tool_time = ViewHolder.get(convertView, R.id.zhanxintool_time);
        TextView tool_headright = ViewHolder.get(convertView, R.id.tv_tool_headright);
        ImageView tool_arrowhead = ViewHolder.get(convertView, R.id.iv_tool_arrowhead);
        //内容
        TextView tool_content = ViewHolder.get(convertView, R.id.tv_tool_content);
        LinearLayout tool_detail = ViewHolder.get(convertView, R.id.ll_tool_detail);
        TextView tool_consultservice = ViewHolder.get(convertView, R.id.tv_tool_consultservice);
        TextView tool_consultprice = ViewHolder.get(convertView, R.id.tv_tool_consultprice);
        //页脚
        TextView tool_footleft = ViewHolder.get(convertView, R.id.tv_tool_footleft);
        TextView tool_footcenter = ViewHolder.get(convertView, R.id.tv_tool_footcenter);
        ImageView tool_arrowfoot = ViewHolder.get(convertView, R.id.iv_tool_arrowfoot);
        //icon
        SimpleDraweeView tool_icon = ViewHolder.get(convertView, R.id.tool_icon);
        TextView tool_dashed = ViewHolder.get(convertView, R.id.tool_dashed);
        RelativeLayout tool_foot=ViewHolder.get(convertView,R.id.rl_tool_foot);
        // A null type skips the whole switch, so only the icon, time, content and listeners below
        // are set for that row.
        if (info.getType()!=null){
            // A recycled row may come from a greyed, disabled type "11" card, so the button starts
            // red and enabled; type "11" sets its own state below.
            tool_footcenter.setEnabled(true);
            tool_footcenter.setTextColor(c.getResources().getColor(R.color.text_red));
            switch (info.getType()){
                // A plain message: header, detail and footer are all hidden, leaving only the
                // icon, time and content.
                case "0"://公共的属性
                    tool_head.setVisibility(View.GONE);
                    tool_detail.setVisibility(View.GONE);
                    tool_foot.setVisibility(View.GONE);
                    break;
                // Shows the invitation card with service and price rows and an accept button; the
                // price has no unit suffix, unlike type "11".
                case "1"://塔罗师发送的邀请
                    tool_head.setVisibility(View.VISIBLE);
                    tool_foot.setVisibility(View.VISIBLE);
                    tool_arrowhead.setVisibility(View.GONE);
                    tool_headright.setVisibility(View.GONE);

                    tool_detail.setVisibility(View.VISIBLE);
                    tool_consultprice.setVisibility(View.VISIBLE);
                    tool_consultservice.setVisibility(View.VISIBLE);

                    tool_footleft.setVisibility(View.GONE);
                    tool_arrowfoot.setVisibility(View.GONE);
                    tool_dashed.setVisibility(View.VISIBLE);
                    tool_footcenter.setVisibility(View.VISIBLE);

                    tool_headleft.setText("您有立即咨询邀请啦!");//塔罗师给麻瓜
                    tool_footcenter.setText("接受邀请");

                    // A missing consult type or price still writes the bare label, so a recycled
                    // row never shows another message's value.
                    if (info.getConsulttype()!=null){
                        tool_consultservice.setText("咨询服务:"+info.getConsulttype());
                    }else {
                        tool_consultservice.setText("咨询服务:");
                    }
                    if (info.getConsultprice()!=null){
                        tool_consultprice.setText("咨询价格:"+info.getConsultprice());
                    }else {
                        tool_consultprice.setText("咨询价格:");
                    }
                    break;
                // Shows the header arrow and right-hand text with a pay button; the price and
                // service rows and the dashed divider are hidden.
                case "2"://麻瓜创建的订单标题
                    tool_head.setVisibility(View.VISIBLE);
                    tool_foot.setVisibility(View.VISIBLE);
                    tool_arrowhead.setVisibility(View.VISIBLE);
                    tool_headright.setVisibility(View.VISIBLE);

                    tool_consultprice.setVisibility(View.GONE);
                    tool_consultservice.setVisibility(View.GONE);
                    tool_dashed.setVisibility(View.GONE);

                    tool_footleft.setVisibility(View.GONE);
                    tool_arrowfoot.setVisibility(View.GONE);
                    tool_footcenter.setVisibility(View.VISIBLE);

                    tool_headleft.setText("邀请成功，请完成付款!");
                    tool_footcenter.setText("前去付款");
                    break;
                // Types "3" and "10" set identical views: the message title as the header and a
                // red view-details button. Type "4" differs only in using a fixed header text.
                case "3":
                    tool_head.setVisibility(View.VISIBLE);
                    tool_foot.setVisibility(View.VISIBLE);
                    tool_arrowhead.setVisibility(View.GONE);
                    tool_headright.setVisibility(View.GONE);

                    tool_consultprice.setVisibility(View.GONE);
                    tool_consultservice.setVisibility(View.GONE);
                    tool_dashed.setVisibility(View.GONE);

                    tool_footleft.setVisibility(View.GONE);
                    tool_arrowfoot.setVisibility(View.GONE);
                    tool_footcenter.setVisibility(View.VISIBLE);

                    tool_headleft.setText(info.getTitle());
                    tool_footcenter.setTextColor(c.getResources().getColor(R.color.text_red));
                    tool_footcenter.setText("查看详情");
                    break;
                case "4":

                    tool_head.setVisibility(View.VISIBLE);
                    tool_foot.setVisibility(View.VISIBLE);
                    tool_headright.setVisibility(View.GONE);
                    tool_arrowhead.setVisibility(View.GONE);

                    tool_consultprice.setVisibility(View.GONE);
                    tool_consultservice.setVisibility(View.GONE);
                    tool_dashed.setVisibility(View.GONE);

                    tool_footleft.setVisibility(View.GONE);
                    tool_arrowfoot.setVisibility(View.GONE);
                    tool_footcenter.setVisibility(View.VISIBLE);

                    tool_headleft.setText("QQ行家语音通话订单");
                    tool_footcenter.setTextColor(c.getResources().getColor(R.color.text_red));
                    tool_footcenter.setText("查看详情");
                    break;
                case "10":
                    tool_head.setVisibility(View.VISIBLE);
                    tool_foot.setVisibility(View.VISIBLE);
                    tool_headright.setVisibility(View.GONE);
                    tool_arrowhead.setVisibility(View.GONE);

                    tool_consultprice.setVisibility(View.GONE);
                    tool_consultservice.setVisibility(View.GONE);
                    tool_dashed.setVisibility(View.GONE);

                    tool_footleft.setVisibility(View.GONE);
                    tool_arrowfoot.setVisibility(View.GONE);
                    tool_footcenter.setVisibility(View.VISIBLE);
                    tool_headleft.setText(info.getTitle());
                    tool_footcenter.setTextColor(c.getResources().getColor(R.color.text_red));
                    tool_footcenter.setText("查看详情");
                    break;
                // Only when the stored user type is "2" is this card shown in full. It adds "元" after
                // the price. Otherwise it is shown as a plain message card.
                case "11":
                    if (SharedPrefrencesUtil.instance().getType().equals("2")){
                        tool_head.setVisibility(View.VISIBLE);
                        tool_foot.setVisibility(View.VISIBLE);
                        tool_arrowhead.setVisibility(View.GONE);
                        tool_headright.setVisibility(View.GONE);

                        tool_detail.setVisibility(View.VISIBLE);
                        tool_consultprice.setVisibility(View.VISIBLE);
                        tool_consultservice.setVisibility(View.VISIBLE);
                        tool_dashed.setVisibility(View.VISIBLE);

                        tool_footleft.setVisibility(View.GONE);
                        tool_arrowfoot.setVisibility(View.GONE);
                        tool_footcenter.setVisibility(View.VISIBLE);

                        if (info.getConsulttype()!=null){
                            tool_consultservice.setText("咨询服务:"+info.getConsulttype());
                        }else {
                            tool_consultservice.setText("咨询服务:");
                        }
                        if (info.getConsultprice()!=null){
                            tool_consultprice.setText("咨询价格:"+info.getConsultprice()+"元");
                        }else {
                            tool_consultprice.setText("咨询价格:");
                        }
                        // State "0" keeps the button red and enabled, while "1" or "2" turn it
                        // grey and disable it. Any other state, null included, keeps the red,
                        // enabled default set before the switch. For example, state "1", which a
                        // successful confirm writes to the store, renders grey and cannot be
                        // tapped.
                        if ("0".equals(info.getState())){
                            tool_footcenter.setTextColor(c.getResources().getColor(R.color.text_red));
                            tool_footcenter.setEnabled(true);
                        }else if ("1".equals(info.getState())||"2".equals(info.getState())){
                            tool_footcenter.setTextColor(Color.GRAY);
                            tool_footcenter.setEnabled(false);
                        }
                        tool_footcenter.setText("确认接单");
                        tool_headleft.setText(info.getTitle());
                    }else {
                        tool_head.setVisibility(View.GONE);
                        tool_detail.setVisibility(View.GONE);
                        tool_foot.setVisibility(View.GONE);
                    }
                    break;
            }
        }

        // Falls back to a fixed system icon address when the message has no icon URL, so a
        // recycled row never keeps a previous sender's image.
        if (info.getIconurl() != null) {
            tool_icon.setImageURI(Uri.parse(info.getIconurl()));
        } else {
            tool_icon.setImageURI(Uri.parse("http://app.sample-host.example/Public/App/system.png"));
        }
        // Time and content are set unconditionally; a null value leaves the TextView empty.
        tool_time.setText(info.getTime());
        tool_content.setText(info.getContent());

        // Both listeners are replaced on every getView call, so taps on a recycled row act on the
        // message now bound, captured through the final info.
        llcontent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                // Reports the click to the GrowingIO agent before handling it.
                VdsAgent.onClick(this, v);
                // The order serial wins over the cid. With a serial, type "4" opens the Tx detail
                // screen and every other type opens the regular one by serial. With only a cid,
                // the regular screen opens by cid. With neither, the tap does nothing.
                if (info.getOrdersn()!=null){
                    if("4".equals(info.getType())) {
                        TxOrderDetailActivity.actionStart(c, info.getOrdersn());
                    }else{
                        OrderDetailActivity.actionStart(c,null,info.getOrdersn());
                    }
                }else if (info.getCid()!=null) {
                    OrderDetailActivity.actionStart(c,info.getCid(),null);
                }
            }
        });
        tool_footcenter.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Footer taps act per type; type "0" and unlisted codes have no case and do
                // nothing, and a null type ignores the tap.
                if (info.getType() != null) {
                    switch (info.getType()) {
                        case "1":// 我有立即邀请
                            // 确定接单 接口
                            RequestParams params = new RequestParams(Contants.TAROT_CONFIRM);
                            params.addBodyParameter("cid", info.getCid());
                            params.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
                            params.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());// 塔罗师 确认咨询接口
                            RequestUtil.requestPost(params, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // This local shadows the adapter's datas list; when the parser
                                    // returns null, no toast is shown.
                                    String  datas = ErrCodeParser.parseErrCode(s);
                                    L.e("确认接单--"+s.toString());
                                    if (datas!=null) {
                                        // States "1" and "2" each show a success toast with a
                                        // different message; any other state shows nothing.
                                        String state = JSONObject.parseObject(datas).getString("state");
                                        if("1".equals(state)) {
                                            ToastMaker.showShortToast("接单成功");
                                        }else if ("2".equals(state)){
                                            ToastMaker.showShortToast("您已成功接受邀请，等待对方付款");
                                        }
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    ToastMaker.showShortToast("接单失败");
                                }

                                @Override
                                public void onCancelled(CancelledException e) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });

                            break;

                        case "2"://去付款
                            // Maps the message onto the payment entity. The consult type becomes
                            // the item name, the consult price the amount, the user name the
                            // nickname and the consult time the order creation time. The tid,
                            // order serial and pay serial are copied as they are.
                            PayConsultEntity entity = new PayConsultEntity();
                            entity.setTid(info.getTid());
                            entity.setName(info.getConsulttype());
                            entity.setAmount(info.getConsultprice());
                            entity.setNickname(info.getUsername());
                            entity.setOrder_sn(info.getOrdersn());
                            entity.setPay_sn(info.getPaysn());
                            entity.setOrder_create_time(info.getConsulttime());
                            PayOrderActivity.ActivityStart(c, entity);
                            break;
                        case "3":
                            // Opens the regular detail screen by order serial alone, with no cid.
                            OrderDetailActivity.actionStart(c,null,info.getOrdersn());
                            break;
                        case "4":
                            TxOrderDetailActivity.actionStart(c, info.getOrdersn());
                            break;
                        case "10":
                            OrderDetailActivity.actionStart(c,null,info.getOrdersn());
                            break;
                        case "11":// 确认接单
                            // Each click builds fresh params with this row's order_sn before posting.
                            confirmOrderParams=new RequestParams(Contants.CONFIRM_ORDER);// 确认接单  params
                            confirmOrderParams.addBodyParameter("order_sn",info.getOrdersn());
                            RequestUtil.requestPost(confirmOrderParams, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String s) {
                                    // Unlike type "1", the raw response is parsed here directly,
                                    // and errcode and datas are read by hand.
                                    JSONObject obj = JSON.parseObject(s);
                                    String  errcode =obj.getString("errcode");
                                    // On errcode "0", datas is itself a JSON string whose state
                                    // field decides the result; only state "1" counts as success.
                                    if ("0".equals(errcode)){
                                        String datas= obj.getString("datas");
                                        String state=JSON.parseObject(datas).getString("state");
                                        if ("1".equals(state)){
                                            ToastMaker.showShortToast("接单成功");
                                            values.clear();
                                            values.put("state","1");
                                            // The stored message is located by its time string
                                            // through SqliteUtil.updateByTime; state "1" is one of
                                            // the values getView renders as a grey, disabled
                                            // button.
                                            SqliteUtil.updateByTime(c, ChatContentProvider.CONTENT_URI2,values,info.getTime());
                                        }else {
                                            ToastMaker.showShortToast("接单失败");
                                        }
                                    }else if ("42008".equals(errcode)){
                                        values.clear();
                                        values.put("state","2");
                                        SqliteUtil.updateByTime(c, ChatContentProvider.CONTENT_URI2,values,info.getTime());
                                        ToastMaker.showShortToast("订单超时");
                                    }
                                }

                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    // A request error only shows a toast; the stored state stays
                                    // as it was.
                                    ToastMaker.showShortToast("接单失败");
                                }

                                @Override
                                public void onCancelled(CancelledException e) {

                                }

                                @Override
                                public void onFinished() {

                                }
                            });
                            break;
                    }


                }
            }
        });

        return convertView;

    }
}
