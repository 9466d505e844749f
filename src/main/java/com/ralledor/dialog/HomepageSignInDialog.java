/*
 * Runs the daily sign-in each time the dialog resumes and shows the result: points, consecutive
 * days and a step view of the day list. On success the response is parsed into mSignInEntity, and
 * if the view still exists, initData fills the widgets and arms the step view's red-packet
 * callback. Tapping a claimable red packet calls getRedPacket. Its reply goes to the listener set
 * through setOnInteractionListener, as either a coupon award or a points award. A loading dialog
 * created with the view covers each request.
 */
package com.ralledor.dialog;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.SignInEntity;
import com.ralledor.fragment.HomePageFragment;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;
import com.ralledor.widget.SignInStepView;
import com.umeng.analytics.MobclickAgent;

import org.xutils.http.RequestParams;

public class HomepageSignInDialog extends DialogFragment {

    @BindView(R.id.step_view)
    SignInStepView mSignInStepView;
    @BindView(R.id.tv_continuous_sign_in)
    TextView mTvContinuousSignIn;
    @BindView(R.id.tv_points)
    TextView mTvPoints;

    Unbinder unbinder;

    /**
     * Last sign-in response; null until a request succeeds, and initData returns early while it is
     * null.
     */
    private SignInEntity mSignInEntity;
    private DialogLoading mDialogLoading;
    /**
     * Receives award results; if it is unset, getRedPacket's reply is dropped after the loading
     * dialog closes.
     */
    private HomePageFragment.OnInteractionListener mOnInteractionListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_homepage_sign_in, container);
        unbinder = ButterKnife.bind(this, view);
        // Created here, before onResume first shows it.
        mDialogLoading = new DialogLoading(getActivity());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setUpDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume runs again whenever the dialog returns to the foreground, so the sign-in
        // request is sent each time; it also records the HomePageSignIn event through
        // MobclickAgent.
        doSignIn();
        MobclickAgent.onEvent(getActivity(), "HomePageSignIn");
    }

    private void doSignIn() {
        mDialogLoading.show();
        RequestParams params = new RequestParams("https://app.service.example/index.php/Api/Integral/signIn");
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String json = ErrCodeParser.parseErrCode(result);
                // When parseErrCode returns null, nothing is parsed or shown, but the loading
                // dialog still closes below.
                if (json != null) {
                    mSignInEntity = JSON.parseObject(json, SignInEntity.class);
                    // The reply can arrive after the view is destroyed; a null getView() skips the
                    // widget update but keeps the entity.
                    if (getView() != null) initData();
                }
                mDialogLoading.dismiss();
            }
        });
    }

    private void getRedPacket(int grade) {
        mDialogLoading.show();
        RequestParams params = new RequestParams("https://app.service.example/index.php/Api/Integral/getRedPacket");
        // The grade from the sign-in response is sent as the type parameter.
        params.addParameter("type", grade);
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                mDialogLoading.dismiss();
                // Checked after closing the loading dialog, so the spinner closes even when no
                // listener is set.
                if (mOnInteractionListener == null) return;

                String json = ErrCodeParser.parseErrCode(result);
                if (json != null) {
                    JSONObject jsonObject = JSON.parseObject(json);
                    // Type 1 carries a coupon (coupon_type, coupon_img) and type 2 a points amount
                    // (integral); any other type does nothing.
                    int type = jsonObject.getIntValue("type");
                    JSONObject jsonInfo = jsonObject.getJSONObject("info");
                    if (type == 1) {
                        int couponType = jsonInfo.getIntValue("coupon_type");
                        String couponImg = jsonInfo.getString("coupon_img");
                        mOnInteractionListener.onShowCouponoAward(couponType, couponImg);
                    } else if (type == 2) {
                        int integral = jsonInfo.getIntValue("integral");
                        mOnInteractionListener.onShowPointAward(integral);
                    }
                }
            }
        });
    }

    private void initData() {
        if (mSignInEntity == null) return;

        // remain_day 0 marks a red-packet day and grade -1 means its packet was already taken. For
        // example, remain_day 0 with grade 2 gives canReceiveAward true, while any nonzero
        // remain_day gives false.
        final boolean isRedPacketDay = (mSignInEntity.getRemain_day() == 0);
        final boolean hasReceive = (mSignInEntity.getGrade() == -1);
        final boolean canReceiveAward = isRedPacketDay && !hasReceive;

        mTvPoints.setText("" + mSignInEntity.getPoints());
        String text;
        if (isRedPacketDay) {
            if (hasReceive) {
                text = "已连续签到%s天，已领取红包";
            } else {
                text = "已连续签到%s天，可以领红包了哦";
            }
            // Example: run_day 7 on a claimable day reads 已连续签到7天，可以领红包了哦.
            mTvContinuousSignIn.setText(String.format(text, mSignInEntity.getRun_day()));
        } else {
            // On other days both counts are shown; run_day 4 and remain_day 3 fill the two
            // placeholders in that order.
            mTvContinuousSignIn.setText(String.format("已连续签到%s天，还剩%s天就可以领红包了哦", mSignInEntity.getRun_day(), mSignInEntity.getRemain_day()));
        }

        // Passes the day list, line and circle sizes and a new listener in one chained call each
        // time initData runs.
        mSignInStepView.setData(mSignInEntity.getDay_list())
                .setCanReceiveAward(canReceiveAward)
                .setLineWidth(1.5f)
                .setLineLength(27f)
                .setCircleRadius(6f)
                .setOnReceiveRedPackerListener(new SignInStepView.OnReceiveRedPackerListener() {
                    @Override
                    public void onReceiveRedPacket() {
                        // The flags were captured when initData ran, so a tap uses that response's
                        // state; on a day that is not a red-packet day the tap does nothing.
                        if (isRedPacketDay) {
                            if (hasReceive) {
                                ToastMaker.showShortToast("你已经领取过红包了哦");
                            } else {
                                // The grade is read from the entity at tap time, so a newer
                                // response replaces it.
                                getRedPacket(mSignInEntity.getGrade());
                            }
                        }
                    }
                });
    }

    private void setUpDialog() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0xffffff));
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Example: a screen 1080 pixels wide gives 810 pixels.
            int width = (int) (metrics.widthPixels * 0.75);
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.iv_close_dialog)
    @Instrumented
    public void onClick(View v) {
        // VdsAgent is told of the click before the dialog handles it.
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.iv_close_dialog) {
            dismiss();
        }
    }

    /**
     * Must be set before a red packet is claimed, or that claim's award is not shown.
     */
    public void setOnInteractionListener(HomePageFragment.OnInteractionListener onInteractionListener) {
        this.mOnInteractionListener = onInteractionListener;
    }
}
