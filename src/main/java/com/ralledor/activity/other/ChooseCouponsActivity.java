/*
 * Lets the user pick a coupon for an order and hands it back to the caller as an activity result.
 * actionStartForResult packs order type, service ids and product price into the intent. initParams
 * reads them and sets up the list, and loadDatas posts a coupon query whose reply fills the shared
 * mCouponsList behind the adapter. A tap returns the coupon's price and cid under
 * CHOOSE_COUPON_SUCCESS, while the do-not-use button returns "-1" for both.
 */
package com.ralledor.activity.other;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.WebRuleActivity;
import com.ralledor.adapter.ChooseCouponAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.CouponBean;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择优惠券
 */
@ContentView(R.layout.activity_choose_coupons)
public class ChooseCouponsActivity extends BaseActivity {

    /**
     * Order types choose the request body in requestCoupon; ORDER_TYPE_CONSULT is also the default
     * when the extra is absent.
     */
    public static final int ORDER_TYPE_ASK_QUESTION = 273;
    public static final int ORDER_TYPE_CONSULT = 274;
    /**
     * Result code for both a chosen coupon and the do-not-use choice, which are told apart by the
     * "-1" extras.
     */
    public static final int CHOOSE_COUPON_SUCCESS = 222;

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvTopRight;
    @ViewInject(R.id.btn_do_not_use)
    private Button btnNoMakeCoupons;
    @ViewInject(R.id.lv_coupons)
    private ScrollListView slvCoupons;
    @ViewInject(R.id.ll_nocoupons)
    private LinearLayout llnocoupons;

    /**
     * The same list instance is handed to the adapter, so requestCoupon changes it in place and
     * then notifies rather than replacing it.
     */
    private List<CouponBean> mCouponsList = new ArrayList<>();
    private RequestParams couponParams;
    private ChooseCouponAdapter mCouponAdapter;
    private int mOrderType = ORDER_TYPE_CONSULT;
    private String mServiceId;
    private String mServiceTypeId;
    @ViewInject(R.id.tv_no_coupons)
    private TextView mTvNoCoupons;
    /**
     * -1 when no price was passed, in which case any coupon can be chosen.
     */
    private float mProductPrice;

    public static void actionStartForResult(Activity activity, int requestCode, int orderType,
                                            String serviceId, String serviceTypeId, float productPrice) {
        Intent intent = new Intent(activity, ChooseCouponsActivity.class);
        intent.putExtra("orderType", orderType);
        intent.putExtra("serviceId", serviceId);
        intent.putExtra("serviceTypeId", serviceTypeId);
        intent.putExtra("productPrice", productPrice);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的优惠券");
        tvTopRight.setVisibility(View.VISIBLE);
        tvTopRight.setText("使用说明");
        // getExtras() is used without a null check, so the activity must be started with extras,
        // as actionStartForResult does.
        mOrderType = getIntent().getExtras().getInt("orderType", ORDER_TYPE_CONSULT);
        mServiceId = getIntent().getExtras().getString("serviceId");
        mServiceTypeId = getIntent().getExtras().getString("serviceTypeId");
        mProductPrice = getIntent().getFloatExtra("productPrice", -1);
        mCouponAdapter = new ChooseCouponAdapter(this, mCouponsList, mProductPrice);
        slvCoupons.setAdapter(mCouponAdapter);
        slvCoupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // With a price, a coupon is taken only if the price reaches its canuse threshold:
                // price 80 with canuse "100" is ignored, with canuse "50" it returns. canuse must
                // parse as an integer.
                if (mProductPrice == -1) {
                    back(position);
                } else {
                    int can = Integer.parseInt(mCouponsList.get(position).getCanuse());
                    if (mProductPrice >= can) {
                        back(position);
                    }
                }
            }
        });
    }

    private void back(int position) {
        Intent intent = new Intent();
        intent.putExtra("couponPrice", mCouponsList.get(position).getPrice());
        intent.putExtra("cid", mCouponsList.get(position).getCid());
        setResult(CHOOSE_COUPON_SUCCESS, intent);
        finish();
    }

    private void requestCoupon() {
        couponParams = new RequestParams("https://app.service.example/index.php/Api/Consult/coupon");
        couponParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        couponParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        couponParams.addBodyParameter("state", "1");
        // Ask-question orders query with a fixed server_id of "10" only; other orders send
        // mServiceId as both server_id and service_id, plus type_id.
        if (mOrderType == ORDER_TYPE_ASK_QUESTION) {
            couponParams.addBodyParameter("server_id", "10");
        } else {
            couponParams.addBodyParameter("server_id", mServiceId);
            couponParams.addBodyParameter("service_id", mServiceId);
            couponParams.addBodyParameter("type_id", mServiceTypeId);
        }
        // The dialog exists here because loadDatas runs from BaseActivity.onResume after the
        // dialog is built.
        dialogLoading.show();
        RequestUtil.requestPost(couponParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                L.e("优惠券：：：" + result);
                String data = ErrCodeParser.parseErrCode(result);
                // A null result from the parser leaves the list as it was; the dialog is still
                // dismissed below.
                if (data != null) {
                    List<CouponBean> couponsList = JSON.parseArray(data, CouponBean.class);
                    if (couponsList != null) {
                        mCouponsList.clear();
                        mCouponsList.addAll(couponsList);
                        mCouponAdapter.notifyDataSetChanged();
                    }
                    // Shown when the reply leaves the list empty, including when the parsed array
                    // was null and the list started empty.
                    if (mCouponsList.size() == 0) {
                        mTvNoCoupons.setVisibility(View.VISIBLE);
                    }
                }
                dialogLoading.dismiss();
            }

        });
    }

    @Override
    protected void loadDatas() {
        requestCoupon();
    }

    @Event({R.id.img_top_back, R.id.btn_do_not_use, R.id.tv_top_right})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                // Back finishes with no result set, so the caller sees a cancel rather than
                // CHOOSE_COUPON_SUCCESS.
                finish();
                break;
            case R.id.btn_do_not_use:
                Intent intent = new Intent();
                // Sends "-1" for both extras to mean no coupon, under the same result code as a
                // real pick.
                intent.putExtra("couponPrice", "-1");
                intent.putExtra("cid", "-1");
                setResult(CHOOSE_COUPON_SUCCESS, intent);
                finish();
                break;
            case R.id.tv_top_right:
                WebRuleActivity.actionStart(ChooseCouponsActivity.this, "条款与条件", "http://app.service.example/index.php/Api/index/couponIntro");
                break;
            default:
                break;
        }
    }
}
