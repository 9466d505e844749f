/*
 * Binds each order in the list to one row of the order-management layout and turns the order's
 * numeric state into a status label, a styled action button and the screen that button opens.
 * getView fills a recycled ViewHolder from the OrderListEntity at that position, then a switch on
 * the parsed order state sets the label and button. A second switch inside the click listener
 * routes on the same state value to payment, chat, a call-user request, evaluation or detail
 * screens. The adapter's userType ("1" or anything else) and the entity's order_type ("1" or
 * anything else) choose between branches in both switches.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity1;
import com.ralledor.activity.consult.EvaluateActivity1;
import com.ralledor.activity.consult.MyEvaluateActivity;
import com.ralledor.activity.other.PayOrderActivity;
import com.ralledor.activity.personal.OrderDetailActivity;
import com.ralledor.activity.personal.TxOrderDetailActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.OrderListEntity;
import com.ralledor.entity.PayConsultEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * Adapter over a list of OrderListEntity that reads datas, layoutInflater and the context c from
 * SimpleBaseAdapter and adds per-row state rendering and click routing.
 */
public class OrderListAdapter extends SimpleBaseAdapter<OrderListEntity> {
    /**
     * Compared as a string in several places: "2" picks the sign icon, and "1" picks the pay and
     * evaluate branches for states 2 and 4. Any other value falls to the else branches.
     */
    private String userType;

    /**
     * The list is handed to the base adapter as a raw List, so its elements are cast to
     * OrderListEntity when getView reads them.
     */
    public OrderListAdapter(Context context, List datas, String type) {
        super(context, datas);
        userType = type;

    }

    /**
     * Every call rebinds all visible fields, the button style and the click listener. This matters
     * because a convertView may still hold the values of a different order.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderListEntity orderInfo = datas.get(position);
        final ViewHolder holder;
        // A new row is inflated only when there is no view to recycle. Its child views are looked
        // up once and kept in the tag, so later rows skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_order_manager, null);
            holder = new ViewHolder();

            holder.sdv_item_order_head = (SimpleDraweeView) convertView.findViewById(R.id.sdv_item_order_head);
            holder.tv_item_order_name = (TextView) convertView.findViewById(R.id.tv_item_order_name);
            holder.tv_item_order_number = (TextView) convertView.findViewById(R.id.tv_item_order_number);
            holder.tv_item_order_price = (TextView) convertView.findViewById(R.id.tv_item_order_price);
            holder.tv_item_order_nick = (TextView) convertView.findViewById(R.id.tv_item_order_nick);
            holder.tv_item_order_consult_state = (TextView) convertView.findViewById(R.id.tv_item_order_consult_state);
            holder.btn_item_order_state = (Button) convertView.findViewById(R.id.btn_item_order_state);

            holder.imgSign = (ImageView) convertView.findViewById(R.id.img_item_order_sign);

            convertView.setTag(holder);
        } else {

            // A recycled row reuses the holder stored when it was first inflated, so the ids above
            // are looked up once per row view, not once per bind.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_item_order_name.setText(orderInfo.getName());
        // Only "2" gets the muggle icon, and every other userType, "1" included, gets the tarot
        // icon.
        if (userType.equals("2")) {
            //用户界面
            holder.imgSign.setImageResource(R.mipmap.icon_sign_muggle);
        } else {
            //大师界面
            holder.imgSign.setImageResource(R.mipmap.icon_sign_tarot);
        }

        // The avatar string is parsed as a URI and handed to the Fresco SimpleDraweeView, which
        // loads the image itself.
        holder.sdv_item_order_head.setImageURI(Uri.parse(orderInfo.getAvatar()));
        holder.tv_item_order_number.setText(orderInfo.getOrder_sn());
        holder.tv_item_order_nick.setText(orderInfo.getNickname());
        // The total is shown as stored with a yuan sign in front, so a total of "30" displays as
        // ¥30 with no number formatting.
        holder.tv_item_order_price.setText("¥" + orderInfo.getTotal());

        // The state is parsed once and captured as final, so the click listener created below sees
        // the value this row was bound with, not a later one.
        final int orderState = Integer.parseInt(orderInfo.getOrder_state());

        // Unlisted states such as 8 or 9 clear the status text and hide the button, so a recycled
        // row does not keep what the order it showed before set.
        switch (orderState) {
            case 1:
                //已取消
                holder.btn_item_order_state.setVisibility(View.VISIBLE);
                holder.tv_item_order_consult_state.setText("订单已取消");
                holder.tv_item_order_consult_state.setTextColor(ContextCompat.getColor(c, R.color.Gray03));
                holder.btn_item_order_state.setText("查看详情");
                setBtnStateDefault(holder.btn_item_order_state);
                break;
            case 2:
                //待付款
                holder.tv_item_order_consult_state.setText("待付款");
                holder.tv_item_order_consult_state.setTextColor(ContextCompat.getColor(c, R.color.Pink01));
                // While payment is pending, the label is the same for both sides, but only
                // userType "1" gets the purple pay button. Everyone else gets a default-styled
                // details button.
                if (userType.equals("1")) {
                    //大师界面
                    holder.btn_item_order_state.setVisibility(View.VISIBLE);
                    holder.btn_item_order_state.setText("付款");
                    setBtnStatePurple(holder.btn_item_order_state);
                } else {
                    //用户界面
                    holder.btn_item_order_state.setVisibility(View.VISIBLE);
                    holder.btn_item_order_state.setText("查看详情");
                    setBtnStateDefault(holder.btn_item_order_state);
                }
                break;
            case 3:
                //已付款
                holder.btn_item_order_state.setVisibility(View.VISIBLE);
                holder.tv_item_order_consult_state.setText("已付款");
                holder.tv_item_order_consult_state.setTextColor(ContextCompat.getColor(c, R.color.Pink01));
                // Order type "1" labels the button for starting a consultation. Any other type
                // labels it for calling the user, and the click handler below follows the same
                // split.
                if ("1".equals(orderInfo.getOrder_type())) {
                    holder.btn_item_order_state.setText("开始咨询");
                } else {
                    holder.btn_item_order_state.setText("呼叫用户");
                }
                setBtnStatePurple(holder.btn_item_order_state);
                break;
            case 4:
                //咨询已完成
                holder.tv_item_order_consult_state.setText("咨询已完成");
                holder.tv_item_order_consult_state.setTextColor(ContextCompat.getColor(c, R.color.Pink01));
                if (userType.equals("1")) {
                    //大师界面

                    holder.btn_item_order_state.setVisibility(View.VISIBLE);
                    holder.btn_item_order_state.setText("评价");
                    setBtnStatePurple(holder.btn_item_order_state);
                } else {
                    //用户界面
                    holder.btn_item_order_state.setVisibility(View.VISIBLE);
                    holder.btn_item_order_state.setText("查看详情");
                    setBtnStateDefault(holder.btn_item_order_state);
                }
                break;
            case 5:
                //咨询已完成

                holder.tv_item_order_consult_state.setText("咨询已完成");
                holder.btn_item_order_state.setVisibility(View.VISIBLE);
                holder.tv_item_order_consult_state.setTextColor(ContextCompat.getColor(c, R.color.Pink01));
                // This branch reads the type saved in SharedPrefrencesUtil, not the adapter's
                // userType, so the label can differ from other rows if the two disagree. Both
                // labels use the purple style, and the click opens the same screen either way.
                if ("1".equals(SharedPrefrencesUtil.instance().getType())) {
                    holder.btn_item_order_state.setText("查看评价");
                    setBtnStatePurple(holder.btn_item_order_state);
                } else {
                    holder.btn_item_order_state.setText("回评");
                    setBtnStatePurple(holder.btn_item_order_state);
                }
                break;
            case 6:
                holder.btn_item_order_state.setVisibility(View.VISIBLE);
                holder.tv_item_order_consult_state.setText("服务已完成");
                holder.tv_item_order_consult_state.setTextColor(ContextCompat.getColor(c, R.color.Pink01));
                holder.btn_item_order_state.setText("查看评价");
                setBtnStatePurple(holder.btn_item_order_state);
                break;
            case 7:
                //已退款
                holder.btn_item_order_state.setVisibility(View.VISIBLE);
                holder.tv_item_order_consult_state.setText("退款已完成");
                holder.tv_item_order_consult_state.setTextColor(ContextCompat.getColor(c, R.color.Pink01));
                holder.btn_item_order_state.setText("查看详情");
                setBtnStateDefault(holder.btn_item_order_state);
                break;
            case 10:
                //已付款待接单
                holder.btn_item_order_state.setVisibility(View.VISIBLE);
                holder.tv_item_order_consult_state.setText("已付款,待接单");
                holder.tv_item_order_consult_state.setTextColor(ContextCompat.getColor(c, R.color.Pink01));
                holder.btn_item_order_state.setText("查看详情");
                setBtnStateDefault(holder.btn_item_order_state);
                break;
            default:
                holder.tv_item_order_consult_state.setText("");
                holder.btn_item_order_state.setVisibility(View.GONE);
                break;
        }

        // A new listener replaces the old one on every bind, so a recycled button never routes to
        // the order it showed before.
        holder.btn_item_order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Logs the state and the fields the evaluation screen receives, at error level, on
                // every click.
                L.e("orderstate:::" + orderState + "  " + orderInfo.getAvatar() + "  " + orderInfo.getNickname() + "  " +
                        orderInfo.getMask() + " " + orderInfo.getSale() + "  " + orderInfo.getOrder_sn());
                // The routing follows the same state numbers as the label switch above, and each
                // case must stay in step with the label shown. States 8 and 9 do nothing here, but
                // their button is hidden anyway.
                switch (orderState) {
                    case 2:
                        //待付款
                        if (userType.equals("1")) {
                            // The total is a price string: "30" and "12.50" pass, "0" shows the
                            // toast.
                            if (Float.valueOf(orderInfo.getTotal()) > 0) {
                                //大师界面

                                PayConsultEntity entity = new PayConsultEntity();
                                // The order's uid goes into the payment entity's tid, and the
                                // total becomes the amount, the same string the positive-price
                                // check above read.
                                entity.setTid(orderInfo.getUid());
                                entity.setAvatar(orderInfo.getAvatar());
                                entity.setNickname(orderInfo.getNickname());
                                entity.setName(orderInfo.getName());
                                entity.setOrder_sn(orderInfo.getOrder_sn());
                                entity.setPay_sn(orderInfo.getPay_sn());
                                entity.setOrder_create_time(orderInfo.getCreate_time());
                                entity.setAmount(orderInfo.getTotal());
                                // Opens the payment screen with the entity built above. Nothing
                                // else in this adapter changes when payment finishes.
                                PayOrderActivity.ActivityStart(c, entity);
                            } else {
                                ToastMaker.showShortToast("订单价格必须大于0");
                            }

                        } else {
                            //用户界面
                            OrderDetailActivity.actionStart(c, null, orderInfo.getOrder_sn());
                        }
                        break;

                    // Cancelled orders open the order detail screen when order_type is "1" and the
                    // Tx detail screen for any other type. States 4 (for non-"1" users) and 7 use
                    // the same split.
                    case 1:
                        //已取消
                        if ("1".equals(orderInfo.getOrder_type()))   //这里根据订单类型
                            OrderDetailActivity.actionStart(c, null, orderInfo.getOrder_sn());
                        else
                            TxOrderDetailActivity.actionStart(c, orderInfo.getOrder_sn());
                        break;

                    // For order type "1", the paid order opens a chat with the order's
                    // counterpart, using uid, nickname and avatar. Other types send a call-user
                    // request to the server instead of opening a screen.
                    case 3:
                        //已付款
                        if ("1".equals(orderInfo.getOrder_type()))   //这里根据订单类型
                            ChatActivity1.startChatActivity(c, false, true, "chat", orderInfo.getNickname(), orderInfo.getUid(),
                                    orderInfo.getAvatar(), "0", null);
                        else {
                            // The request carries only the order number. The result is shown as a
                            // toast, and the list is left unchanged.
                            RequestParams calluserParams = new RequestParams(Contants.CALL_USER);
                            calluserParams.addParameter("order_sn", orderInfo.getOrder_sn());

                            RequestUtil.requestPost(calluserParams, new Callback.CommonCallback<String>() {
                                @Override
                                public void onSuccess(String finalUrl) {
                                    // The raw response goes through ErrCodeParser first. When that
                                    // returns null, this callback shows no toast.
                                    String datas = ErrCodeParser.parseErrCode(finalUrl);

                                    if (datas != null) {
                                        // Only a state field equal to "1" counts as success. A
                                        // missing state or any other value shows the failure
                                        // toast.
                                        String state = JSONObject.parseObject(datas).getString("state");
                                        if ("1".equals(state)) {
                                            ToastMaker.showShortToast("呼叫成功");
                                        } else {
                                            ToastMaker.showShortToast("呼叫失败");
                                        }
                                    }
                                }

                                // Network errors toast a failure; cancellation and completion are
                                // ignored.
                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    ToastMaker.showShortToast("呼叫失败");
                                }

                                @Override
                                public void onCancelled(Callback.CancelledException e) {
                                }

                                @Override
                                public void onFinished() {
                                }
                            });
                        }
                        break;

                    // For userType "1", a completed order opens the evaluation screen with the
                    // avatar, nickname, mask, sale and order number. Other users get the detail
                    // screen chosen by order type.
                    case 4:
                        //已完成
                        if (userType.equals("1")) {
                            //大师界面 评价
                            EvaluateActivity1.actionStart(c, orderInfo.getAvatar(), orderInfo.getNickname(), orderInfo.getMask(), orderInfo.getSale(), orderInfo.getOrder_sn());
                        } else {
                            if ("1".equals(orderInfo.getOrder_type()))   //这里根据订单类型
                                OrderDetailActivity.actionStart(c, null, orderInfo.getOrder_sn());
                            else
                                TxOrderDetailActivity.actionStart(c, orderInfo.getOrder_sn());
                        }
                        break;

                    // State 5 and state 6 both open the user's evaluation view for this order
                    // number, whatever the label said.
                    case 5:

                        MyEvaluateActivity.actionStart(c, orderInfo.getOrder_sn());

                        break;


                    case 6:
                        MyEvaluateActivity.actionStart(c, orderInfo.getOrder_sn());
                        break;


                    case 7:
                        //已退款
                        if ("1".equals(orderInfo.getOrder_type()))   //这里根据订单类型
                            OrderDetailActivity.actionStart(c, null, orderInfo.getOrder_sn());
                        else
                            TxOrderDetailActivity.actionStart(c, orderInfo.getOrder_sn());
                        break;
                    // Paid-and-waiting orders always open OrderDetailActivity, with no check on
                    // order type.
                    case 10:
                        //已付款
                        OrderDetailActivity.actionStart(c, null, orderInfo.getOrder_sn());
                        break;
                    default:
                        break;
                }
            }
        });
        return convertView;
    }

    /**
     * Highlighted style, white text on the bg_tag1 background, used for actions such as pay,
     * start, evaluate and view evaluation.
     */
    private void setBtnStatePurple(Button btnState) {
        btnState.setTextColor(Color.WHITE);
        btnState.setBackgroundResource(R.drawable.bg_tag1);
    }

    /**
     * Plain style, Pink01 text on the transparent background, used for detail-only buttons. Each
     * visible state calls one of these two methods so a recycled button never keeps the previous
     * row's style.
     */
    private void setBtnStateDefault(Button btnState) {
        btnState.setTextColor(ContextCompat.getColor(c, R.color.Pink01));
        btnState.setBackgroundResource(R.drawable.bg_tab_transparent03);
    }

    /**
     * Holds the child views of one inflated row. It is stored as the row's tag so recycled rows
     * reuse these references.
     */
    class ViewHolder {
        SimpleDraweeView sdv_item_order_head;
        TextView tv_item_order_name;
        TextView tv_item_order_number;
        TextView tv_item_order_price;
        TextView tv_item_order_nick;
        TextView tv_item_order_consult_state;
        Button btn_item_order_state;
        ImageView imgSign;
    }
}
