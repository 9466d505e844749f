/*
 * Renders NTarotServiceBean items through BaseQuickAdapter's convert hook, filling in the text,
 * the icon and a formatted price for each row. The type given at construction decides which extra
 * block convert sets up: the work-room action bar with its click handlers, or the hot marker and
 * discount block. Delete and pause/resume go to the server. On success the adapter edits its own
 * data, removing the bean or storing its new state, and notifies the affected row. The handlers
 * capture the bean and find it again by identity when the reply arrives, so earlier removals
 * cannot make them act on the wrong row.
 */
package com.ralledor.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.tarot.EditConsultServiceActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NovaConstant;
import com.ralledor.entity.NTarotServiceBean;
import com.ralledor.entity.ServiceTagBean;
import com.ralledor.entity.ServiceTypeBean;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.view.ToastMaker;

import java.util.List;

import org.xutils.http.RequestParams;

/**
 * Quick adapter for NTarotServiceBean rows. With SERVICE_LIST_TYPE_WORK_ROOM it shows the action
 * bar (detail, edit, delete, pause/resume). Any other value shows the hot marker and discount info
 * instead.
 */
public class ServiceListAdapter extends BaseQuickAdapter<NTarotServiceBean, BaseViewHolder> {

    /**
     * The same list reference handed to the base adapter. requestDeleteService removes from it and
     * then notifies, so a removal matches the displayed rows only while both point to one list.
     */
    private List<NTarotServiceBean> mDataList;
    /**
     * Fixed for the adapter's life and compared with SERVICE_LIST_TYPE_WORK_ROOM on every convert.
     */
    private int mType;

    public ServiceListAdapter(@Nullable List<NTarotServiceBean> data, int type) {
        super(R.layout.item_service_list, data);
        mDataList = data;
        mType = type;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final NTarotServiceBean bean) {
        // All texts are rewritten on every bind because the holder's views may still show another
        // bean.
        helper.setText(R.id.tv_classify, bean.getClassify_name())
                .setText(R.id.tv_service_name, bean.getService_name())
                .setText(R.id.tv_tags, getTagStr(bean))
                .setText(R.id.tv_consult_type, getConsultTypeStr(bean))
                .setText(R.id.tv_score, "评分:" + bean.getService_score())
                .setText(R.id.tv_sales_count, "已咨询:" + bean.getService_sale());

        ImageLoader.load(mContext, bean.getIcon(), (ImageView) helper.getView(R.id.iv_icon));

        // Builds HTML so that the price is enlarged twice while the unit stays normal size; a
        // price of 99 and a unit of "h" give ¥, then a large "99/", then "h".
        helper.setText(R.id.tv_price, Html.fromHtml(String.format("¥<font><big><big>%s/</big></big></font>%s", bean.getDefault_price(), bean.getDefault_unit())));

        /**
         * 动作条
         */
        if (mType == NovaConstant.SERVICE_LIST_TYPE_WORK_ROOM) {
            // Work-room rows never show the discount block: it is hidden and the action bar is
            // shown.
            helper.getView(R.id.rl_discount_info).setVisibility(View.GONE);
            helper.getView(R.id.rl_action).setVisibility(View.VISIBLE);

            //暂停按钮
            TextView tv_pause = helper.getView(R.id.tv_pause);
            // Only the open and paused states set a label; any other state leaves the label the
            // view already had.
            switch (bean.getService_state()) {
                case NovaConstant.SERVICE_STATE_OPEN:
                    tv_pause.setText("暂停服务");
                    break;
                case NovaConstant.SERVICE_STATE_PAUSE:
                    tv_pause.setText("开启服务");
                    break;
            }

            //查看详情
            helper.getView(R.id.ll_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Detail and edit both open the same screen with the service id.
                    EditConsultServiceActivity.actionStart(mContext, bean.getService_id());
                }
            });
            //编辑
            helper.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    EditConsultServiceActivity.actionStart(mContext, bean.getService_id());
                }
            });
            //删除
            helper.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // getLayoutPosition is read at click time rather than captured at bind time,
                    // so the index still matches after earlier rows were removed.
                    deleteService(helper.getLayoutPosition());
                }
            });
            //暂停
            tv_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // An open service asks for confirmation before pausing, a paused service is
                    // resumed at once by the same request, and any other state does nothing.
                    if (bean.getService_state() == NovaConstant.SERVICE_STATE_OPEN) {
                        showPauseDialog(helper.getLayoutPosition());
                    } else if (bean.getService_state() == NovaConstant.SERVICE_STATE_PAUSE) {
                        requestPauseService(helper.getLayoutPosition());
                    }
                }
            });
        } else {
            // Outside the work room the action bar is hidden and no action listeners are set.
            helper.getView(R.id.rl_action).setVisibility(View.GONE);

            //热门
            helper.getView(R.id.iv_hot).setVisibility(bean.getIs_hot() == 1 ? View.VISIBLE : View.GONE);

            //优惠信息
            boolean hasDiscount = bean.getDiscount() != 10 && !bean.getDefault_price().equals(bean.getDefault_old_price());
            helper.getView(R.id.rl_discount_info).setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
            if (hasDiscount) {
                //原价
                TextView tv_old_price = helper.getView(R.id.tv_old_price);
                // The strike-through paint flag draws the old price crossed out.
                tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tv_old_price.setText(String.format("￥%s", bean.getDefault_old_price()));
                //折扣
                helper.setText(R.id.tv_discount, String.format("%s折", bean.getDiscount()));
            }
        }
    }

    /**
     * 获取标签
     *
     * @return 以空格分隔的标签
     */
    private String getTagStr(NTarotServiceBean bean) {
        // A null tag list yields an empty string. Otherwise each tag name is followed by one
        // space, so tags A and B give "A B " with a trailing space.
        List<ServiceTagBean> list = bean.getClassify_tag();
        if (list == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (ServiceTagBean item : list) {
            sb.append(item.getTag_name());
            sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * 获取咨询方式
     *
     * @return 以"/"分隔的咨询方式
     */
    private String getConsultTypeStr(NTarotServiceBean bean) {
        // A null price list yields an empty string instead of a label.
        List<ServiceTypeBean> list = bean.getService_price();
        if (list == null) {
            return "";
        }

        StringBuffer sb = new StringBuffer();
        for (ServiceTypeBean item : list) {
            sb.append(item.getType_name());
            sb.append("/");
        }

        // Drops the trailing slash: types A and B build "A/B/" and return "A/B". An empty list
        // builds nothing, so this check skips the removal and the result is empty.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * 删除服务
     */
    private void deleteService(final int position) {
        // The request is sent only from the positive button. The button is coloured after
        // showDialog because AlertDialog creates its buttons when it is shown.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.cancel_consultservice_head)
                .setMessage(R.string.cancel_consultservice_conten)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        requestDeleteService(position);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                }).create();
        VdsAgent.showDialog(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.bg_color_light_purple));
    }

    private void requestDeleteService(final int position) {
        RequestParams params = new RequestParams("https://api.service-host.example/v4/tarot/service");
        // The bean is captured now and found again with indexOf when the reply arrives, since rows
        // may have moved or been removed while the request was in flight. If it is gone, the reply
        // only shows the toast.
        final NTarotServiceBean bean = mDataList.get(position);
        params.addParameter("service_id", bean.getService_id());
        RequestUtil.requestDelete(params, new NRequestCallback() {

            @Override
            public void onRequestSuccess(String result) {
                String data = ErrCodeParser.parseErrCode(result);
                // An empty parsed reply, or a state field that is not true, leaves the list
                // untouched.
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    if (jsonObject.getBooleanValue("state")) {
                        ToastMaker.showShortToast("删除成功");
                        int index = mDataList.indexOf(bean);
                        if (index >= 0) {
                            mDataList.remove(index);
                            // The item is removed from the list before notifying, so the adapter's
                            // item count already matches when the removal is announced.
                            notifyItemRemoved(index);
                        }
                    }
                }
            }
        });
    }

    /**
     * 暂停服务
     */
    private void showPauseDialog(final int position) {
        // Shown only for open services; confirming sends the same state request that resumes
        // paused ones.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(R.string.pause_consultservice_head)
                .setMessage(R.string.pause_consultservice_content)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        requestPauseService(position);
                        dialog.dismiss();
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        dialog.dismiss();
                    }
                }).create();
        VdsAgent.showDialog(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.bg_color_light_purple));
    }

    private void requestPauseService(final int position) {
        // The PUT carries only the service id, so the server decides the new state and returns it
        // as now_state.
        RequestParams params = new RequestParams("https://api.service-host.example/v4/tarot/service_state");
        final NTarotServiceBean bean = mDataList.get(position);
        params.addParameter("service_id", bean.getService_id());
        RequestUtil.requestPut(params, new NRequestCallback() {

            @Override
            public void onRequestSuccess(String result) {
                String data = ErrCodeParser.parseErrCode(result);
                if (!TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    int nowState = jsonObject.getIntValue("now_state");
                    // Any now_state other than open is announced as paused.
                    String tip = nowState == NovaConstant.SERVICE_STATE_OPEN ? "服务开启" : "服务暂停";
                    ToastMaker.showShortToast(tip);
                    // The bean is updated in place and its row rebound, so convert sets the new
                    // pause label and the click handler reads the new state.
                    bean.setService_state(nowState);
                    int index = mDataList.indexOf(bean);
                    if (index >= 0) {
                        notifyItemChanged(index);
                    }
                }
            }
        });
    }
}
