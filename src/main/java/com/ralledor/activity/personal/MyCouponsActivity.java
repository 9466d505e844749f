/*
 * Shows the user's coupons in three tabs (unused, used and expired), each a fragment stacked in
 * one frame and switched by hiding and showing rather than replacing. onCreate builds or recovers
 * the fragments, then selects the unused tab. viewsOnClick routes the back arrow, the terms link,
 * the three tab labels and the redeem button. Redeeming opens a dialog that posts the typed code
 * with the stored uid and token, and on success tells the unused fragment to reload. tabFragments
 * and tvTab are index-aligned (0 unused, 1 used, 2 expired), and tabChange relies on that.
 */
package com.ralledor.activity.personal;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.fragment.CouponPastFragment;
import com.ralledor.fragment.CouponUnusedFragment;
import com.ralledor.fragment.CouponUsedFragment;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ClearEditText;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_coupons)
public class MyCouponsActivity extends BaseActivity {
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;

    @ViewInject(R.id.tv_top_right)
    private TextView tvTopRight;

    @ViewInject(R.id.tv_coupon_unused)
    private TextView tvUnused;

    @ViewInject(R.id.tv_coupon_used)
    private TextView tvUsed;

    @ViewInject(R.id.tv_coupon_past)
    private TextView tvPast;

    @ViewInject(R.id.flayout_coupons_content)
    private FrameLayout flayoutContent;

    @ViewInject(R.id.btn_input_coupons) // 兑换优惠券的按钮
            private Button btnInputCoupons;

    /**
     * Held in a field so the request callback and the terms link can close the dialog they belong
     * to; each call to showGetCouponsDialog replaces it.
     */
    private AlertDialog dialog;
    private FragmentManager fm;
    /**
     * Rebuilt on every tabChange, since a fragment transaction can be committed only once.
     */
    private FragmentTransaction ft;
    private CouponUnusedFragment unusedFragment;
    private CouponUsedFragment usedFragment;
    private CouponPastFragment pastFragment;
    private Fragment[] tabFragments;
    private TextView[] tvTab;
    /**
     * One params object is reused for every redeem request, and its parameters are cleared before
     * each send.
     */
    private RequestParams getCouponsParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getCouponsParams = new RequestParams(
                "https://app.example/index.php/Api/Consult/getCouponFromCoupcode");

        // Fresh fragments are made first; on a restore, the else branch swaps them for the ones
        // the fragment manager brings back.
        fm = getFragmentManager();
        unusedFragment = CouponUnusedFragment.newInstance();
        usedFragment = CouponUsedFragment.newInstance();
        pastFragment = CouponPastFragment.newInstance();

        tabFragments = new Fragment[]{unusedFragment, usedFragment,
                pastFragment};
        tvTab = new TextView[]{tvUnused, tvUsed, tvPast};

        // On first launch, all three fragments are added under their class names as tags, and only
        // the unused one is left visible.
        if (savedInstanceState == null) {
            fm.beginTransaction()
                    .add(R.id.flayout_coupons_content, unusedFragment,
                            unusedFragment.getClass().getName())
                    .add(R.id.flayout_coupons_content, usedFragment,
                            usedFragment.getClass().getName())
                    .add(R.id.flayout_coupons_content, pastFragment,
                            pastFragment.getClass().getName()).hide(usedFragment)
                    .hide(pastFragment).commit();
        } else {// 页面回收前fragment没有销毁
            // After a restore, the manager has re-created the fragments itself, so the new
            // instances above are dropped. The attached ones are found by the same class-name tags
            // used when adding, and tabFragments is rebuilt to point at them.
            unusedFragment = (CouponUnusedFragment) fm
                    .findFragmentByTag(CouponUnusedFragment.class.getName());
            usedFragment = (CouponUsedFragment) fm
                    .findFragmentByTag(CouponUsedFragment.class.getName());
            pastFragment = (CouponPastFragment) fm
                    .findFragmentByTag(CouponPastFragment.class.getName());
            tabFragments = new Fragment[]{unusedFragment, usedFragment,
                    pastFragment};
            fm.beginTransaction().show(unusedFragment).hide(usedFragment)
                    .hide(pastFragment).commit();
        }
        // 模拟点击tabUnused
        viewsOnClick(tvUnused);
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的优惠券");
        tvTopRight.setVisibility(View.VISIBLE);
        tvTopRight.setText("使用说明");
    }

    @Override
    protected void loadDatas() {
    }

    /**
     * Builds a fresh dialog from dialog_coupons on each tap of the redeem button.
     */
    private void showGetCouponsDialog() {
        dialog = new AlertDialog.Builder(this).create();
        View view = LayoutInflater.from(this).inflate(
                R.layout.dialog_coupons, null);
        final ClearEditText cedtCoupons = (ClearEditText) view
                .findViewById(R.id.cedt_input_coupons);
        Button btnCouponsSure = (Button) view
                .findViewById(R.id.btn_input_coupons_sure);
        TextView tvCouponsWhy = (TextView) view
                .findViewById(R.id.tv_coupons_why);

        btnCouponsSure.setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                final String coupcode = cedtCoupons.getText().toString();
                // An empty code only shows a toast; no request is sent and the dialog stays open.
                if (TextUtils.isEmpty(coupcode)) {
                    ToastMaker.showShortToast("请输入优惠码");
                    return;
                }
                // Clearing drops the previous attempt's uid, token and code, so a repeat send does
                // not stack duplicate parameters.
                getCouponsParams.clearParams();
                getCouponsParams.addParameter("uid", SharedPrefrencesUtil
                        .instance().getUid());
                getCouponsParams.addParameter("token", SharedPrefrencesUtil
                        .instance().getToken());
                getCouponsParams.addParameter("coup_code", coupcode);
                dialogLoading.show();
                RequestUtil.requestPost(getCouponsParams,
                        new RequestCallback() {
                            @Override
                            public void onRequestSuccess(String result) {
                                // On every response, the loading dialog closes and the input is
                                // emptied. Only on success is the unused tab reloaded and the
                                // dialog closed, so after a failed code the dialog stays open for
                                // another try.
                                dialogLoading.dismiss();
                                String json = ErrCodeParser.parseErrCode(result);
                                cedtCoupons.setText("");
                                if (json != null) {
                                    unusedFragment.updateDatas();
                                    dialog.dismiss();
                                    ToastMaker.showShortToast("兑换成功");
                                }
                            }
                        });
            }
        });

        tvCouponsWhy.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Closes the dialog before opening the terms page, the same page that the
                // top-right link opens.
                dialog.dismiss();
                WebRuleActivity.actionStart(MyCouponsActivity.this, "条款与条件",
                        "http://app.example/index.php/Api/index/couponIntro");
            }
        });
        dialog.setView(view);
        // dialog was just assigned from create(), so it is an AlertDialog and the else branch
        // runs, passing it to VdsAgent.showDialog.
        if (!(dialog instanceof AlertDialog)) {
            dialog.show();
        } else {
            VdsAgent.showDialog(dialog);
        }
    }


    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MyCouponsActivity.class);
        context.startActivity(intent);
    }

    @Event(value = {R.id.img_top_back, R.id.tv_top_right,
            R.id.tv_coupon_unused, R.id.tv_coupon_used, R.id.tv_coupon_past, R.id.btn_input_coupons})
    private void viewsOnClick(View v) {
        // Also called directly from onCreate with tvUnused, to select the first tab at start.
        switch (v.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_right:
                WebRuleActivity.actionStart(MyCouponsActivity.this, "条款与条件",
                        "http://app.example/index.php/Api/index/couponIntro");
                break;
            case R.id.tv_coupon_unused:
                tabChange(0);
                break;
            case R.id.tv_coupon_used:
                tabChange(1);
                break;
            case R.id.tv_coupon_past:
                tabChange(2);
                break;
            case R.id.btn_input_coupons:
                showGetCouponsDialog();
                break;
            default:
                break;
        }
    }

    /**
     * index must be 0, 1 or 2, and every caller passes one of those. All fragments are hidden and
     * all labels reset to purple text in one transaction; then the chosen fragment is shown and
     * its label turned white.
     */
    private void tabChange(int index) {
        ft = fm.beginTransaction();
        for (int i = 0; i < tvTab.length; i++) {
            ft.hide(tabFragments[i]);
            tvTab[i].setTextColor(ContextCompat.getColor(this, R.color.purple));
        }
        ft.show(tabFragments[index]);
        ft.commit();

        tvTab[index].setTextColor(ContextCompat.getColor(this, R.color.White));
        // The backgrounds form a segmented control. A selected end tab gets a rounded purple fill
        // on its outer side, and the middle tab gets an outline when not selected and a plain
        // purple fill when it is. For index 2, the left label is cleared, the middle gets the
        // outline, and the right gets the rounded right-hand fill.
        switch (index) {
            case 0: // 未用
                tvTab[0].setBackgroundResource(R.drawable.bg_left_with_radius_purple);
                tvTab[1].setBackgroundResource(R.drawable.bg_rec_stroke_with_purple);
                tvTab[2].setBackgroundResource(0);
                break;
            case 1: // 已用
                tvTab[0].setBackgroundResource(0);
                tvTab[1].setBackgroundResource(R.color.purple);
                tvTab[2].setBackgroundResource(0);
                break;
            case 2: // 过期
                tvTab[0].setBackgroundResource(0);
                tvTab[1].setBackgroundResource(R.drawable.bg_rec_stroke_with_purple);
                tvTab[2].setBackgroundResource(R.drawable.bg_right_with_radius_purple);
                break;
            default:
                break;
        }
    }
}
