/*
 * Feeds a RecyclerView with order rows, or with one placeholder row when the order list is empty.
 * The user type is read once at construction and decides whether every row's actions come from
 * initMuggle or from initTarot. onBindViewHolder fills the fields that all rows share and then
 * hands the two action buttons to that method. The method picks labels and click handlers from the
 * order state, feedback state, refund time and cancel flags. Accept, finish and cancel taps go to
 * an optional OnActionListener, while detail, chat, payment, evaluation and home-page taps start
 * activities directly.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.ChatActivity;
import com.ralledor.activity.consult.EvaluateActivity1;
import com.ralledor.activity.consult.MyEvaluateActivity;
import com.ralledor.activity.consult.OrderPayActivity;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.activity.personal.OrderDetailActivity;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.OrderDetailInfoEntity;
import com.ralledor.entity.OrderPayParamsEntity;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NOrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types: 0 for the placeholder shown when mDataList is empty, 1 for an order row.
     */
    private static final int VIEW_TYPE_EMPTY = 0;
    private static final int VIEW_TYPE_ITEM = 1;
    /**
     * Holds the caller's list object itself, not a copy, and must not be null, because
     * getItemCount calls size() on it.
     */
    private List<OrderDetailInfoEntity> mDataList;
    private Context mContext;
    /**
     * True when the stored user type is "1". The initial value is always replaced in the
     * constructor.
     */
    private boolean mIsMuggle = true;
    /**
     * May stay null. Every use checks for null, so accept, finish and cancel taps then do nothing.
     */
    private OnActionListener mOnActionListener;

    public NOrderListAdapter(Context context, List dataList) {
        mDataList = dataList;
        mContext = context;
        mIsMuggle = "1".equals(SharedPrefrencesUtil.instance().getUserType());
    }

    public void setOnActionListener(OnActionListener onActionListener) {
        mOnActionListener = onActionListener;
    }

    /**
     * An empty list still reports one item so the placeholder can be shown. With 3 orders the
     * count is 3; with 0 orders it is 1.
     */
    @Override
    public int getItemCount() {
        if (mDataList.size() == 0) {
            return 1;
        } else {
            return mDataList.size();
        }
    }

    /**
     * The type depends only on whether the list is empty, never on position. With data, every
     * position is an order row.
     */
    @Override
    public int getItemViewType(int position) {
        if (mDataList.size() == 0) {
            return VIEW_TYPE_EMPTY;
        }
        return VIEW_TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_EMPTY) {
            // The placeholder needs an anonymous subclass because RecyclerView.ViewHolder is
            // abstract. It gets no data binding at all.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.include_recyclerview_empity_view, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        // attachToRoot is false because RecyclerView adds the row to parent itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_order_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Recomputes the type from the list instead of trusting the holder, so an empty list
        // returns before the cast and before get(position).
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_EMPTY) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // Final so the click listeners created below can capture it. Each bind sets new listeners
        // on the recycled views, replacing the ones from the previous order.
        final OrderDetailInfoEntity entity = mDataList.get(position);
        viewHolder.mTvOrderSn.setText("订单号：" + entity.getOrder_sn());
        ImageLoader.load(mContext, entity.getUser_avatar(), viewHolder.mIvAvatar);
        viewHolder.mTvNickname.setText(entity.getUser_nickname());
        viewHolder.mTvServiceName.setText(entity.getName());
        // The amount is placed inside HTML so it renders larger than its label. For example, a pay
        // amount of 88 becomes the label followed by a big 88.
        viewHolder.mTvPayAmount.setText(Html.fromHtml(String.format("<font>合计：¥ <big>%s</big></font>", entity.getPay_amount())));
        // A tap anywhere on the row opens the order detail screen for this order number.
        viewHolder.mLlItemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                OrderDetailActivity.actionStart(mContext, entity.getOrder_sn());
            }
        });
        if (mIsMuggle) {
            initMuggle(viewHolder, entity);
        } else {
            initTarot(viewHolder, entity);
        }
    }

    /**
     * Maps order_state 0 to 5 to a state label and to the two action buttons. States 0, 1 and 4
     * show the detail button and hide the second button. State 2 adds an accept action. State 3
     * uses both buttons for chat and finish, with no detail button. State 5 offers a reply to the
     * evaluation or a view of it, depending on feedback_state, unless a refund time is set. Any
     * other state gets an empty label.
     */
    private void initTarot(ViewHolder holder, final OrderDetailInfoEntity entity) {
        String orderState;
        int ic_state = entity.getOrder_state();
        int icFeedbackState = entity.getFeedback_state();
        switch (ic_state) {
            case 0:
                orderState = "订单已取消";
                setDetialBtn(entity, holder, holder.mTvAction1);
                hideButton(holder.mTvAction2);
                break;
            case 1:
                orderState = "待付款";
                setDetialBtn(entity, holder, holder.mTvAction1);
                hideButton(holder.mTvAction2);
                break;
            case 2:
                orderState = "待接单";
                setDetialBtn(entity, holder, holder.mTvAction1);
                // Acceptance is delegated to the listener; the adapter changes no order data
                // itself.
                setUpAction(holder, holder.mTvAction2, "确认接单", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (mOnActionListener != null) {
                            mOnActionListener.acceptOrder(entity);
                        }
                    }
                });
                break;
            case 3:
                orderState = "待咨询";
                setUpAction(holder, holder.mTvAction1, "马上咨询", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        toChat(entity);
                    }
                });
                setUpAction(holder, holder.mTvAction2, "结束咨询", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        if (mOnActionListener != null) {
                            mOnActionListener.finishOrder(entity);
                        }
                    }
                });
                break;
            case 4:
                orderState = "订单退款中";
                setDetialBtn(entity, holder, holder.mTvAction1);
                hideButton(holder.mTvAction2);
                break;
            case 5:
                orderState = "咨询已完成";
                setDetialBtn(entity, holder, holder.mTvAction1);
                // A positive refund time is checked before the feedback state. For example,
                // refund_time 1 with feedback_state 2 shows no reply action.
                if (entity.getRefund_time() > 0) {
                    hideButton(holder.mTvAction2);
                } else if (icFeedbackState == 2) {
                    // Feedback states 2 and 3 differ only in the label; both open the same
                    // evaluation screen for this order.
                    setUpAction(holder, holder.mTvAction2, "回复评价", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MyEvaluateActivity.actionStart(mContext, entity.getOrder_sn());
                        }
                    });
                } else if (icFeedbackState == 3) {
                    setUpAction(holder, holder.mTvAction2, "查看评价", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MyEvaluateActivity.actionStart(mContext, entity.getOrder_sn());
                        }
                    });
                } else {
                    hideButton(holder.mTvAction2);
                }
                break;
            default:
                orderState = "";
                break;
        }
        holder.mTvOrderState.setText(orderState);
    }

    /**
     * Maps the same states as initTarot to different actions. State 0 offers consulting again only
     * when cancel_type is 1. State 1 offers payment, and state 2 offers cancelling only when
     * can_cancel is 1. State 3 offers chat, and state 5 puts consult-again on the first button and
     * evaluate or view-evaluation on the second. It also makes the avatar open the target user's
     * home page, a listener initTarot does not set.
     */
    private void initMuggle(ViewHolder holder, final OrderDetailInfoEntity entity) {
        int ic_state = entity.getOrder_state();
        int ic_feedback_state = entity.getFeedback_state();
        String orderState;
        switch (ic_state) {
            case 0:
                orderState = "订单已取消";
                setDetialBtn(entity, holder, holder.mTvAction1);
                if (entity.getCancel_type() == 1) {
                    setUpAction(holder, holder.mTvAction2, "再次咨询", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            // Records an analytics event before opening the target user's home
                            // page.
                            MobclickAgent.onEvent(mContext, "ConsultAgainClick");
                            TarotHomePageActivity.actionStart(mContext, entity.getTarget_uid());
                        }
                    });
                } else {
                    hideButton(holder.mTvAction2);
                }
                break;
            case 1:
                orderState = "待付款";
                setDetialBtn(entity, holder, holder.mTvAction1);
                // Payment goes through payOrder, which rebuilds the pay parameters from this list
                // entry.
                setUpAction(holder, holder.mTvAction2, "立即付款", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        payOrder(entity);
                    }
                });
                break;
            case 2:
                orderState = "待接单";
                setDetialBtn(entity, holder, holder.mTvAction1);
                if (entity.getCan_cancel() == 1) {
                    setUpAction(holder, holder.mTvAction2, "取消订单", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            if (mOnActionListener != null) {
                                // Cancelling is delegated to the listener; a null listener makes
                                // the tap do nothing.
                                mOnActionListener.cancelOrder(entity);
                            }
                        }
                    });
                } else {
                    hideButton(holder.mTvAction2);
                }
                break;
            case 3:
                orderState = "待咨询";
                setDetialBtn(entity, holder, holder.mTvAction1);
                setUpAction(holder, holder.mTvAction2, "马上咨询", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        toChat(entity);
                    }
                });
                break;
            case 4:
                orderState = "订单退款中";
                setDetialBtn(entity, holder, holder.mTvAction1);
                hideButton(holder.mTvAction2);
                break;
            case 5:
                orderState = "咨询已完成";
                setUpAction(holder, holder.mTvAction1, "再次咨询", new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        MobclickAgent.onEvent(mContext, "ConsultAgainClick");
                        TarotHomePageActivity.actionStart(mContext, entity.getTarget_uid());
                    }
                });
                if (entity.getRefund_time() > 0) {
                    hideButton(holder.mTvAction2);
                } else if (ic_feedback_state == 1) {
                    setUpAction(holder, holder.mTvAction2, "马上评价", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            EvaluateActivity1.actionStartNoData(mContext, entity.getTarget_uid(), entity.getOrder_sn());
                        }
                    });
                } else if (ic_feedback_state == 2 || ic_feedback_state == 3) {
                    setUpAction(holder, holder.mTvAction2, "查看评价", new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            MyEvaluateActivity.actionStart(mContext, entity.getOrder_sn());
                        }
                    });
                } else {
                    hideButton(holder.mTvAction2);
                }
                break;
            default:
                orderState = "";
                break;
        }
        holder.mTvOrderState.setText(orderState);
        holder.mIvAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                TarotHomePageActivity.actionStart(mContext, entity.getTarget_uid());
            }
        });
    }

    /**
     * The container mLlAction is shown first because a visible button inside a GONE container
     * would still not appear. The label and handler then overwrite whatever the recycled view
     * held.
     */
    private void setUpAction(ViewHolder holder, TextView textView, String text, View.OnClickListener onClickListener) {
        if (holder.mLlAction.getVisibility() == View.GONE) {
            holder.mLlAction.setVisibility(View.VISIBLE);
        }

        textView.setText(text);
        textView.setVisibility(View.VISIBLE);
        textView.setOnClickListener(onClickListener);
    }

    /**
     * GONE rather than INVISIBLE, so the button takes no space in the row layout.
     */
    private void hideButton(TextView textView) {
        textView.setVisibility(View.GONE);
    }

    /**
     * Turns tvBtn into a "view details" button for this order. It shows the container the same way
     * setUpAction does.
     */
    private void setDetialBtn(final OrderDetailInfoEntity order, ViewHolder holder, TextView tvBtn) {
        if (holder.mLlAction.getVisibility() == View.GONE) {
            holder.mLlAction.setVisibility(View.VISIBLE);
        }

        tvBtn.setText("查看详情");
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                OrderDetailActivity.actionStart(mContext, order.getOrder_sn());
            }
        });
    }

    /**
     * Opens chat with the order's target user, not with the displayed nickname's account.
     */
    private void toChat(OrderDetailInfoEntity entity) {
        ChatActivity.actionStart(mContext, entity.getTarget_uid());
    }

    /**
     * Builds repayment parameters from the listed order and opens the payment screen in repay
     * mode. The service id and service-type id are passed as null.
     */
    private void payOrder(OrderDetailInfoEntity orderInfo) {
        String serverType = "";
        L.e("orderInfo.getName() : " + orderInfo.getName());
        // The service type is the part of the name before the first '-'
        if (orderInfo.getName() != null && orderInfo.getName().split("-").length > 1) {
            // For a name "A-B" the type is "A". A null name, or one with no '-', keeps the empty
            // type.
            serverType = orderInfo.getName().split("-")[0];
        } else {
            serverType = "";
        }

        OrderPayParamsEntity entity = new OrderPayParamsEntity();
        entity.setOrderSn(orderInfo.getOrder_sn());
        entity.setServiceName(orderInfo.getName());
        entity.setServiceType(serverType);
        entity.setTarotName(orderInfo.getUser_nickname());
        entity.setTarotUid(orderInfo.getTarget_uid());
        // The price is passed as text, converted with String.valueOf from the order's pay amount.
        entity.setPrice(String.valueOf(orderInfo.getPay_amount()));
        entity.setServiceId(null);
        entity.setServiceTypeId(null);
        OrderPayActivity.actionStart(mContext, OrderPayActivity.ACTION_TYPE_REPAY, entity);
    }

    /**
     * The fields are not private because the binding class assigns them directly by name.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_item_container)
        LinearLayout mLlItemContainer;
        @BindView(R.id.tv_order_sn)
        TextView mTvOrderSn;
        @BindView(R.id.tv_order_state)
        TextView mTvOrderState;
        @BindView(R.id.iv_avatar)
        CircleImageView mIvAvatar;
        @BindView(R.id.tv_nickname)
        TextView mTvNickname;
        @BindView(R.id.tv_service_name)
        TextView mTvServiceName;
        @BindView(R.id.tv_pay_amount)
        TextView mTvPayAmount;
        @BindView(R.id.tv_action2)
        TextView mTvAction2;
        @BindView(R.id.tv_action1)
        TextView mTvAction1;
        @BindView(R.id.ll_action)
        LinearLayout mLlAction;

        ViewHolder(View view) {
            super(view);
            // Binding in the constructor sets every field before onBindViewHolder reads them. A
            // missing or wrongly typed view throws here, when the row is created.
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Callbacks for actions that need work outside the adapter. Each call receives the order of
     * the tapped row.
     */
    public interface OnActionListener {
        void acceptOrder(OrderDetailInfoEntity orderInfo);

        void finishOrder(OrderDetailInfoEntity orderInfo);

        void cancelOrder(OrderDetailInfoEntity orderInfo);
    }
}
