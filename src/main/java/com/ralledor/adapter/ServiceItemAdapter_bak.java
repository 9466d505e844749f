/*
 * Binds a list of ServiceEntity rows to a recycled row layout and turns taps on each row into
 * screen launches or server requests. getView fills the row from the entity at its position. It
 * picks the background, icon, label and enabled buttons from the entity's state string. Delete and
 * pause go through a confirmation dialog and then post the service's sid with the token. A paused
 * service is resumed through the same pause endpoint with no dialog. The adapter never changes
 * mDataList itself: each successful request reports back through ServiceActionCallBack, so the
 * owner updates the list.
 */
package com.ralledor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.ServiceOutActivity;
import com.ralledor.activity.personal.tarot.ConsultServiceActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.ServiceEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.view.ToastMaker;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class ServiceItemAdapter_bak extends BaseAdapter {

    private Context mContext;
    /**
     * The constructor keeps the caller's list reference, so changes the caller makes to that list
     * change what each position points to in getView and in the click handlers.
     */
    private List<ServiceEntity> mDataList;
    /**
     * Must be set through setServiceActionCallBack before a delete or pause request succeeds,
     * since the success handlers call it directly.
     */
    private ServiceActionCallBack mActionCallBack;
    /**
     * Shared across calls: each getView overwrites it with the holder of the row being bound, so
     * it only refers to the current row during that call.
     */
    ViewHolder holder;

    public ServiceItemAdapter_bak(Context mContext, List<ServiceEntity> dataList) {
        this.mContext = mContext;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows before it are removed
        // or reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row is available, so a row is inflated and its
        // child views are cached in a holder stored as the tag; otherwise the tagged holder is
        // reused and findViewById runs only once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_workroom_service, null);
            holder = new ViewHolder();
            holder.ll = (LinearLayout) convertView.findViewById(R.id.ll_workroom);
            holder.tvtype = (TextView) convertView.findViewById(R.id.tv_workroom_type);
            holder.tvprice = (TextView) convertView.findViewById(R.id.tv_servieprice);
            holder.tvunit = (TextView) convertView.findViewById(R.id.tv_serviceunit);
            holder.tvscore = (TextView) convertView.findViewById(R.id.tv_workroom_score);
            holder.tvsales = (TextView) convertView.findViewById(R.id.tv_workroom_salesnum);
            holder.tvdetail = (TextView) convertView.findViewById(R.id.tv_workroom_more);
            holder.servicename = (TextView) convertView.findViewById(R.id.tv_workroom_serviename);
            holder.tvxiajia = (TextView) convertView.findViewById(R.id.tv_xiajia);
            holder.tvline = (TextView) convertView.findViewById(R.id.tv_line);
            holder.lledit = (RelativeLayout) convertView.findViewById(R.id.rl_workroom_edit);
            holder.lldelete = (RelativeLayout) convertView.findViewById(R.id.rl_workroom_delete);
            holder.llpause = (RelativeLayout) convertView.findViewById(R.id.rl_workroom_pause);
            holder.tvpause = (TextView) convertView.findViewById(R.id.tv_pause);
            holder.ivpause = (ImageView) convertView.findViewById(R.id.iv_pause);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every text field is rewritten on each bind because a recycled row still shows the
        // previous item's values.
        holder.tvtype.setText(mDataList.get(position).getName());
        // The trailing slash makes price and unit read as one figure: a price of 99 shows "99/"
        // here, followed by the unit text in tvunit.
        holder.tvprice.setText(mDataList.get(position).getPrice() + "/");
        holder.tvunit.setText(mDataList.get(position).getUnit());
        holder.servicename.setText(mDataList.get(position).getTitle());
        holder.tvscore.setText("评分：" + mDataList.get(position).getScore());
        holder.tvsales.setText("已售：" + mDataList.get(position).getSale() + "单");

        // State 0 greys the row, shows the tvxiajia and tvline views and disables pause, edit and
        // delete. States 1 and 2 hide those views and enable the buttons, differing only in the
        // pause icon and label. Any other state sets nothing, so a recycled row keeps whatever
        // look it had before.
        switch (mDataList.get(position).getState()) {
            case "0"://遮罩,所有按钮禁用
                holder.ll.setBackgroundResource(R.drawable.bg_rec_gray);
                holder.tvxiajia.setVisibility(View.VISIBLE);
                holder.tvline.setVisibility(View.VISIBLE);
                holder.llpause.setEnabled(false);
                holder.lledit.setEnabled(false);
                holder.lldelete.setEnabled(false);
                break;
            case "1"://显示按钮,背景改成黑
                holder.tvxiajia.setVisibility(View.GONE);
                holder.tvline.setVisibility(View.GONE);
                holder.ll.setBackgroundResource(R.drawable.bg_rec_darkblack);
                // State 1 shows the pause icon and label, so a tap on the button asks whether to
                // pause.
                holder.ivpause.setImageResource(R.mipmap.pause);
                holder.tvpause.setText("暂停");
                holder.llpause.setEnabled(true);
                holder.lledit.setEnabled(true);
                holder.lldelete.setEnabled(true);
                break;
            case "2"://显示所有按钮,背景改成黑
                holder.tvxiajia.setVisibility(View.GONE);
                holder.tvline.setVisibility(View.GONE);
                holder.ll.setBackgroundResource(R.drawable.bg_rec_darkblack);
                // State 2 shows the start icon and label; a tap resumes the service through the
                // llpause handler below.
                holder.ivpause.setImageResource(R.mipmap.start);
                holder.tvpause.setText("开启");
                holder.llpause.setEnabled(true);
                holder.lledit.setEnabled(true);
                holder.lldelete.setEnabled(true);
                break;
        }

        // Listeners are set on every bind, replacing the ones left by the item this recycled row
        // showed before; each one captures this call's position.
        holder.tvxiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Reachable while tvxiajia is visible, which state 0 sets.
                ServiceOutActivity.startActivity(mContext);
            }
        });

        holder.lledit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Passes the whole entity at this position to the edit screen.
                ConsultServiceActivity.activityStart(mContext, mDataList.get(position));
            }
        });

        holder.lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Deletion only happens from the positive button; the negative button just closes
                // the dialog.
                AlertDialog dialog = new AlertDialog.Builder(mContext)
                        .setTitle(R.string.cancel_consultservice_head)
                        .setMessage(R.string.cancel_consultservice_conten)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(DialogInterface dialog, int which) {
                                VdsAgent.onClick(this, dialog, which);
                                deleteService(position);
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
                // The button is coloured after showDialog because AlertDialog creates its buttons
                // when it is shown, and getButton returns null before that.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.bg_color_light_purple));

            }
        });

        holder.llpause.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The state is read at tap time rather than bind time, so it follows changes the
                // owner makes to the entity after the row was bound.
                if ("1".equals(mDataList.get(position).getState())) {
                    AlertDialog dialog = new AlertDialog.Builder(mContext)
                            .setTitle(R.string.pause_consultservice_head)
                            .setMessage(R.string.pause_consultservice_content)
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(DialogInterface dialog, int which) {
                                    VdsAgent.onClick(this, dialog, which);
                                    pauseService(position);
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
                } else if ("2".equals(mDataList.get(position).getState())) {
                    L.e("state==2");
                    RequestParams params = new RequestParams(Contants.PAUSE_SERVICE);
                    params.addBodyParameter("sid", mDataList.get(position).getSid());

                    // Only onSuccess acts: a switchState of 1 tells the owner this position is now
                    // in state 1. Any other switchState, and any error or cancellation, leaves
                    // both the row and the owner unchanged.
                    RequestUtil.requestPostWithToken(params, new Callback.CommonCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            String personInfo = ErrCodeParser.parseErrCode(result);
                            JSONObject jsonObject = JSONObject.parseObject(personInfo);
                            String state = jsonObject.getString("switchState");
                            if ("1".equals(state)) {
                                ToastMaker.showShortToast("服务开启");
                                mActionCallBack.clickReturn(position, "1");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(CancelledException cex) {

                        }

                        @Override
                        public void onFinished() {

                        }
                    });
                }
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views so that a recycled row skips findViewById; one instance lives in
     * each row view's tag.
     */
    class ViewHolder {
        LinearLayout ll;
        TextView tvprice, tvtype, tvunit, tvscore, tvsales,
                tvdetail, tvxiajia, tvline, servicename, tvpause;
        RelativeLayout lledit, lldelete, llpause;
        ImageView ivpause;
    }

    /**
     * Posts the sid of the item at position. Success is reported only when the parsed reply's
     * state field is the string 1. The owner then receives deleteReturn with the same position,
     * and the adapter's own list is left untouched.
     */
    private void deleteService(final int position) {
        RequestParams params = new RequestParams(Contants.DELETE_SERVICE);
        params.addBodyParameter("sid", mDataList.get(position).getSid());

        RequestUtil.requestPostWithToken(params, new NRequestCallback() {

            @Override
            public void onRequestSuccess(String result) {
                String personInfo = ErrCodeParser.parseErrCode(result);
                JSONObject jsonObject = JSONObject.parseObject(personInfo);
                if ("1".equals(jsonObject.getString("state"))) {
                    ToastMaker.showShortToast("删除成功");
                    mActionCallBack.deleteReturn(position);
                }
            }
        });
    }

    /**
     * Uses the same endpoint as the resume path in getView. Here a reply whose switchState is 2
     * means the service is now paused, and the owner gets clickReturn(position, "2"). Other values
     * produce no toast and no callback.
     */
    private void pauseService(final int position) {
        RequestParams params = new RequestParams(Contants.PAUSE_SERVICE);
        params.addBodyParameter("sid", mDataList.get(position).getSid());

        RequestUtil.requestPostWithToken(params, new NRequestCallback() {

            @Override
            public void onRequestSuccess(String result) {
                String personInfo = ErrCodeParser.parseErrCode(result);
                JSONObject jsonObject = JSONObject.parseObject(personInfo);
                String state = jsonObject.getString("switchState");
                if ("2".equals(state)) {
                    ToastMaker.showShortToast("服务暂停");
                    mActionCallBack.clickReturn(position, "2");
                }
            }
        });
    }

    /**
     * Implemented by the screen that owns the list. deleteReturn follows a successful delete.
     * clickReturn follows a state change and carries the new state string: 1 after resuming, 2
     * after pausing. Both receive the position captured when the row was bound.
     */
    public interface ServiceActionCallBack {

        void deleteReturn(int position);

        void clickReturn(int position, String state);
    }

    /**
     * Call this before the list can be tapped; a later call replaces the earlier callback.
     */
    public void setServiceActionCallBack(ServiceActionCallBack mActionCallBack) {
        this.mActionCallBack = mActionCallBack;
    }
}
