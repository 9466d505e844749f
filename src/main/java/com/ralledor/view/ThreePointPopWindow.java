/*
 * Popup menu for actions on another user, with a block/unblock toggle and a report entry. The
 * constructor stores the target uid and the current block state, creates one request object per
 * endpoint and builds the view. Each menu click checks the login flag. It then either posts the
 * matching request or opens the login screen, and in both cases dismisses the popup. Each request
 * callback runs the response through ErrCodeParser and shows a success toast only when the
 * returned state is "1". Network failures and cancellations show their own toasts.
 */
package com.ralledor.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.login.LoginActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import org.xutils.common.Callback;
import org.xutils.ex.HttpException;
import org.xutils.http.RequestParams;

public class ThreePointPopWindow extends PopupWindow {

    private View conentView;
    private Context mContext;
    /**
     * Uid of the user being acted on. It is sent as black_uid for block and unblock, and as
     * report_uid for report.
     */
    private String tarotUid = "";
    /**
     * Block state from the caller. "1" selects the unblock label, and any value other than "0"
     * makes a click unblock.
     */
    private String blackState = "";
    /**
     * One RequestParams per endpoint, created once in the constructor and reused on every click in
     * this popup.
     */
    private RequestParams reportParams;
    private RequestParams blackParams;
    private RequestParams delBlackParams;

    /**
     * state must be non-null, because initPop calls equals on it.
     */
    @SuppressLint("InflateParams")
    public ThreePointPopWindow(final Activity context, String tarotUid, String state) {
        mContext = context;
        this.tarotUid = tarotUid;
        blackState = state;
        reportParams = new RequestParams("https://app.service.example/index.php/Api/Index/userReport");
        blackParams = new RequestParams("https://app.service.example/index.php/Api/Index/plusBlacklist");
        delBlackParams = new RequestParams("https://app.service.example/index.php/Api/Index/delBlacklist");
        // initPop reads blackState and mContext, so both fields are assigned before this call.
        initPop();
    }

    private void initPop() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popupwindow_three_point, null);
        TextView tvState = (TextView) conentView.findViewById(R.id.tv_point_black);
        // The label is fixed once when the popup is built. A block or unblock done from this popup
        // does not change it here.
        if (blackState.equals("1")) {
            tvState.setText("取消拉黑");
        } else {
            tvState.setText("拉黑");
        }
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 刷新状态
        this.update();
        // 实例化一个全透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他地方使其消失
        setBackgroundDrawable(dw);

        // 设置动画
        this.setAnimationStyle(R.style.AnimationPreview);

        RelativeLayout rlShield = (RelativeLayout) conentView.findViewById(R.id.rlayout_shield);
        RelativeLayout rlReport = (RelativeLayout) conentView.findViewById(R.id.rlayout_report);

        // Shield row: a logged-in user with state "0" blocks, and any other state unblocks. A user
        // who is not logged in gets the login screen. The popup is dismissed in every case, and
        // the request reports back through its callback rather than keeping the popup open.
        rlShield.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (SharedPrefrencesUtil.instance().getIsLogin()) {
                    if (blackState.equals("0")) {
                        pullBlack();
                    } else {
                        delBlack();
                    }
                } else {
                    LoginActivity.actionStart(mContext, false);
                }
                ThreePointPopWindow.this.dismiss();
            }
        });

        // Report row: posts a report when logged in, otherwise opens login, and dismisses the
        // popup either way.
        rlReport.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (SharedPrefrencesUtil.instance().getIsLogin()) {
                    report();
                } else {
                    LoginActivity.actionStart(mContext, false);
                }
                ThreePointPopWindow.this.dismiss();
            }
        });
    }

    /**
     * Posts the session uid and token from shared preferences, plus the target as black_uid. When
     * parseErrCode returns null nothing is shown. Otherwise the parsed JSON's state field must
     * equal "1" for the success toast.
     */
    private void pullBlack() {
        blackParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        blackParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        blackParams.addBodyParameter("black_uid", tarotUid);

        RequestUtil.requestPost(blackParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String jsonData = ErrCodeParser.parseErrCode(result);
                if (jsonData != null) {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    if (jsonObject.getString("state").equals("1")) {
                        ToastMaker.showLongToast("已拉黑");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Only HttpException failures get the network toast. Other errors produce no
                // message.
                if (ex instanceof HttpException) {
                    ToastMaker.showShortToast("现在好像网络不佳喔(⊙o⊙)...");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastMaker.showShortToast("取消请求...");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Same flow as pullBlack, sent to the unblock endpoint with the same black_uid key.
     */
    private void delBlack() {
        delBlackParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        delBlackParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        delBlackParams.addBodyParameter("black_uid", tarotUid);

        RequestUtil.requestPost(delBlackParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String jsonData = ErrCodeParser.parseErrCode(result);
                if (jsonData != null) {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    if (jsonObject.getString("state").equals("1")) {
                        ToastMaker.showLongToast("已移除拉黑");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    ToastMaker.showShortToast("现在好像网络不佳喔(⊙o⊙)...");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastMaker.showShortToast("取消请求...");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * Same flow again, sent to the report endpoint, but the target goes in report_uid instead of
     * black_uid.
     */
    private void report() {
        reportParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        reportParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        reportParams.addBodyParameter("report_uid", tarotUid);

        RequestUtil.requestPost(reportParams, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String jsonData = ErrCodeParser.parseErrCode(result);
                if (jsonData != null) {
                    JSONObject jsonObject = JSON.parseObject(jsonData);
                    if (jsonObject.getString("state").equals("1")) {
                        ToastMaker.showLongToast("已举报");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (ex instanceof HttpException) {
                    ToastMaker.showShortToast("现在好像网络不佳喔(⊙o⊙)...");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                ToastMaker.showShortToast("取消请求...");
            }

            @Override
            public void onFinished() {
            }
        });
    }

    /**
     * 显示popupWindow
     *
     * @param parent
     */
    public void showPopupWindow(View parent) {
        // Acts as a toggle: if the popup is already showing it is dismissed. Otherwise it drops
        // down under parent with zero offsets.
        if (!this.isShowing()) {
            // 以下拉方式显示popupwindow
            if (!(this instanceof PopupWindow)) {
                this.showAsDropDown(parent, 0, 0);
            } else {
                VdsAgent.showAsDropDown((PopupWindow) this, parent, 0, 0);
            }
        } else {
            this.dismiss();
        }
    }
}
