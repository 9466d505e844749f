/*
 * Shows a tarot consulting service list, one reused row per ServiceEntity. Each row is tinted and
 * enabled by the entity's state string: "0" is taken down, "1" is running and "2" is paused. The
 * row also carries actions to edit, delete, take down, pause and resume. Delete and pause first
 * ask for confirmation and then post the service's sid with the user token. Resume posts at once.
 * Successful replies are passed to ServiceActionCallBack. That callback is used without a null
 * check, so setServiceActionCallBack must be called before any of these requests can succeed. The
 * adapter never edits mDataList itself; any state change in the list comes from the callback's
 * receiver.
 */
package com.ralledor.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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

/**
 * 塔罗项目服务adapter
 */
public class NTarotServiceAdapter extends BaseAdapter {
    private List<ServiceEntity> mDataList;
    private Context mContext;
    /**
     * One holder field is shared by every getView call and overwritten on each call. The click
     * listeners capture position, not this field, so they do not depend on its later value.
     */
    ViewHolder holder;


    /**
     * Null until setServiceActionCallBack is called. It is read only inside request success
     * handlers.
     */
    private ServiceActionCallBack mActionCallBack;

    /**
     * Both methods fire only after the server confirms. The position passed is the row position
     * captured when the row was bound.
     */
    public interface ServiceActionCallBack {
        //state=1：表示服务已开启，state=2：表示服务已暂停
        void clickReturn(int position, String state);

        void deleteReturn(int position);
    }

    /**
     * Keeps the caller's list itself, so the caller can change it and call notifyDataSetChanged to
     * refresh the rows.
     */
    public NTarotServiceAdapter(Context context, List<ServiceEntity> mInfiniteList2) {
        this.mContext = context;
        this.mDataList = mInfiniteList2;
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
        // The id is the position, so ids change whenever items are inserted or removed before a
        // row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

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
            // A reused row gets its views back from the tag set when it was first inflated, which
            // avoids repeated findViewById calls.
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvtype.setText(mDataList.get(position).getName());
        // The trailing slash joins the price to the unit in the next view, so a price of 30 with
        // unit "min" reads "30/min".
        holder.tvprice.setText(mDataList.get(position).getPrice() + "/");
        holder.tvunit.setText(mDataList.get(position).getUnit());
        holder.servicename.setText(mDataList.get(position).getTitle());
        holder.tvscore.setText("评分：" + mDataList.get(position).getScore());
        holder.tvsales.setText("已售：" + mDataList.get(position).getSale() + "单");
        // A null state throws NullPointerException, because switch on a String calls hashCode. Any
        // state other than "0", "1" or "2" matches no case, so the row keeps whatever look it had
        // when it was last bound.
        switch (mDataList.get(position).getState()) {
            //服务下架
            case "0":
                // A taken-down row is greyed, shows the take-down label and line, and disables the
                // edit, delete and pause controls. The take-down label itself stays clickable.
                holder.ll.setBackgroundResource(R.drawable.bg_rec_gray);
                holder.tvxiajia.setVisibility(View.VISIBLE);
                holder.tvline.setVisibility(View.VISIBLE);
                holder.llpause.setEnabled(false);
                holder.lledit.setEnabled(false);
                holder.lldelete.setEnabled(false);
                break;
            //服务正常，显示暂停
            case "1":
                holder.tvxiajia.setVisibility(View.GONE);
                holder.tvline.setVisibility(View.GONE);
                holder.ll.setBackgroundResource(R.drawable.bg_rec_darkblack);
                holder.ivpause.setImageResource(R.mipmap.pause);
                holder.tvpause.setText("暂停");
                holder.llpause.setEnabled(true);
                holder.lledit.setEnabled(true);
                holder.lldelete.setEnabled(true);
                break;
            //服务已暂停，显示开启
            case "2":
                holder.tvxiajia.setVisibility(View.GONE);
                holder.tvline.setVisibility(View.GONE);
                holder.ll.setBackgroundResource(R.drawable.bg_rec_darkblack);
                holder.ivpause.setImageResource(R.mipmap.start);
                holder.tvpause.setText("开启");
                holder.llpause.setEnabled(true);
                holder.lledit.setEnabled(true);
                holder.lldelete.setEnabled(true);
                break;
        }


        //服务下架
        holder.tvxiajia.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // This action can only be reached in state "0", because the label is GONE in the
                // other two states.
                ServiceOutActivity.startActivity(mContext);
            }
        });

        //编辑服务
        holder.lledit.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Opens the editor with the entity found at the bind-time position when the click
                // happens.
                ConsultServiceActivity.activityStart(mContext, mDataList.get(position));

            }
        });
        //删除服务
        holder.lldelete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // The server request only runs from the positive button. Cancelling just closes
                // the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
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
                        });
                AlertDialog dialog = builder.create();
                // The dialog is declared as AlertDialog and create never returns null, so this
                // check is always false and the else branch is the one taken.
                if (!(dialog instanceof AlertDialog)) {
                    dialog.show();
                } else {
                    VdsAgent.showDialog(dialog);
                }

                // getButton only returns the button after the dialog has been shown. That is why
                // the recolour comes after the show step.
                Button mPositiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                mPositiveButton.setTextColor(mContext.getResources().getColor(R.color.bg_color_light_purple));
            }
        });
        //暂停或开启服务
        holder.llpause.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Only a running service ("1") is asked for confirmation before pausing. A paused
                // service ("2") is resumed straight away, and a taken-down row cannot get here
                // because this control is disabled.
                if ("1".equals(mDataList.get(position).getState())) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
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
                            });
                    AlertDialog dialog = builder.create();
                    if (!(dialog instanceof AlertDialog)) {
                        dialog.show();
                    } else {
                        VdsAgent.showDialog(dialog);
                    }
                    Button mPositiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    mPositiveButton.setTextColor(mContext.getResources().getColor(R.color.bg_color_light_purple));
                } else if ("2".equals(mDataList.get(position).getState())) {
                    L.e("state==2");
                    // Resume uses the same endpoint and body as pauseService. Which way the switch
                    // went is read from switchState in the reply.
                    RequestParams params = new RequestParams(Contants.PAUSE_SERVICE);
                    params.addBodyParameter("sid", mDataList.get(position).getSid());
                    RequestUtil.requestPostWithToken(params, new Callback.CommonCallback<String>() {

                        @Override
                        public void onSuccess(String result) {
                            // Only a switchState of "1" counts as resumed. Any other reply, and
                            // all errors and cancellations (whose handlers are empty), give the
                            // user no feedback.
                            String jsonRequest = ErrCodeParser.parseErrCode(result);
                            JSONObject mjson = JSONObject.parseObject(jsonRequest);
                            if ("1".equals(mjson.getString("switchState"))) {
                                ToastMaker.showShortToast("服务开启");
                                mActionCallBack.clickReturn(position, "1");
                            }
                        }

                        @Override
                        public void onError(Throwable ex, boolean isOnCallback) {

                        }

                        @Override
                        public void onCancelled(Callback.CancelledException cex) {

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
     * Posts the sid of the row at the given position. Success requires the reply's "state" to be
     * "1". Only then are the toast shown and deleteReturn called with the same position.
     */
    private void deleteService(final int position) {
        RequestParams params = new RequestParams(Contants.DELETE_SERVICE);
        params.addBodyParameter("sid", mDataList.get(position).getSid());
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String jsonRequest = ErrCodeParser.parseErrCode(result);
                JSONObject mjson = JSONObject.parseObject(jsonRequest);
                if ("1".equals(mjson.getString("state"))) {
                    ToastMaker.showShortToast("删除成功");
                    mActionCallBack.deleteReturn(position);
                }
            }
        });
    }

    /**
     * Posts the sid to the pause endpoint. The pause is reported as clickReturn(position, "2")
     * only when the reply's switchState is "2".
     */
    private void pauseService(final int position) {
        RequestParams params = new RequestParams(Contants.PAUSE_SERVICE);
        params.addBodyParameter("sid", mDataList.get(position).getSid());
        RequestUtil.requestPostWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String jsonRequest = ErrCodeParser.parseErrCode(result);
                JSONObject mjson = JSONObject.parseObject(jsonRequest);
                //1表示服务正常状态、2表示暂停状态
                if ("2".equals(mjson.getString("switchState"))) {
                    ToastMaker.showShortToast("服务暂停");
                    mActionCallBack.clickReturn(position, "2");
                }
            }
        });
    }

    public void setServiceActionCallBack(ServiceActionCallBack listener) {
        this.mActionCallBack = listener;
    }

    /**
     * Caches the row's views once per inflated row. tvdetail is looked up but never bound.
     */
    class ViewHolder {
        LinearLayout ll;
        TextView tvtype, tvprice, tvunit, tvscore, tvsales, tvdetail, servicename, tvxiajia, tvline, tvpause;
        RelativeLayout lledit, lldelete, llpause;
        ImageView ivpause;
    }
}
