/*
 * Lets the user pick a coupon for a payment and returns the choice to the caller under
 * AnswerPayActivity.CHOSE_COUPONS_SUCCESS. initParams reads the "price" and "server_id" extras and
 * builds the coupon request with state "1". loadDatas sends that request, keeps only coupons whose
 * price does not exceed the total, and shows them through CouponAdapter. Tapping a coupon returns
 * its price and cid. The no-coupon button returns a price of "0" and no cid.
 */
package com.ralledor.activity.other;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.WebRuleActivity;
import com.ralledor.adapter.CouponAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.CouponBean;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ScrollListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择优惠卷
 */
@ContentView(R.layout.activity_chose_coupons)
public class ChoseCouponsActivity extends BaseActivity {
	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;
	@ViewInject(R.id.tv_top_right)
	private TextView tvTopRight;
	@ViewInject(R.id.slv_chose_coupons)
	private ScrollListView slvCoupons;
	@ViewInject(R.id.btn_nomake_coupons)
	private Button btnNoMakeCoupons;
	private RequestParams couponParams;
	/**
	 * Order total from the "price" extra; parsed as an int for each coupon comparison.
	 */
	private String allPrice;
	private CouponAdapter couponAdapter;
	/**
	 * Shared by the adapter and the item click handler, so list positions index straight into it.
	 */
	private List<CouponBean> couponBeans = new ArrayList<>();

	@Override
	protected void initParams() {
		imgBack.setVisibility(View.VISIBLE);
		tvTitle.setText("我的优惠券");
		tvTopRight.setVisibility(View.VISIBLE);
		tvTopRight.setText("使用说明");
		allPrice = getIntent().getStringExtra("price");
		// Built once here and sent by loadDatas.
		couponParams = new RequestParams("https://app.service.example/index.php/Api/Consult/coupon");
		couponParams
				.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		couponParams.addBodyParameter("token", SharedPrefrencesUtil.instance()
				.getToken());
		couponParams.addBodyParameter("server_id", getIntent().getExtras()
				.getString("server_id"));
		couponParams.addBodyParameter("state", "1");
		couponAdapter = new CouponAdapter(this, couponBeans);
		slvCoupons.setAdapter(couponAdapter);
		slvCoupons.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			@Instrumented
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Analytics hook call, made before the result is built.
				VdsAgent.onItemClick(this, parent, itemView, position, id);
				Intent intent = new Intent();
				// The tapped coupon's price and cid go back under "coupon" and "cid".
				intent.putExtra("coupon", couponBeans.get(position).getPrice());
				intent.putExtra("cid", couponBeans.get(position).getCid());
				setResult(AnswerPayActivity.CHOSE_COUPONS_SUCCESS, intent);
				finish();
			}
		});
	}

	@Override
	protected void loadDatas() {
		dialogLoading.show();
		RequestUtil.requestPost(couponParams, new RequestCallback() {
			@Override
			public void onRequestSuccess(String result) {
				String datas = ErrCodeParser.parseErrCode(result);
				if (datas != null) {
					// Coupons are filtered before display, e.g. with allPrice "100" a coupon
					// priced "20" or "100" is kept and "150" is dropped.
					List<CouponBean> tempCouponBeans = JSON.parseArray(datas, CouponBean.class);
					for (CouponBean couponBean : tempCouponBeans) {
						// Integer.parseInt throws NumberFormatException when either price is not a
						// whole number, such as "9.9".
						if (Integer.parseInt(couponBean.getPrice()) <= Integer.parseInt(allPrice))
						couponBeans.add(couponBean);
					}
					// Matches are appended to the existing list, then handed to the adapter.
					couponAdapter.refreshDatas(couponBeans);
				}
				// Dismissed whether or not any data was parsed.
				dialogLoading.dismiss();
			}
		});
	}

	@Event({ R.id.img_top_back, R.id.btn_nomake_coupons, R.id.tv_top_right })
	private void viewsOnClick(View view) {
		switch (view.getId()) {
		case R.id.img_top_back:
			finish();
			break;
		case R.id.btn_nomake_coupons:
			Intent intent = new Intent();
			// "0" stands for no coupon, and no "cid" extra is added on this path.
			intent.putExtra("coupon", "0");
			setResult(AnswerPayActivity.CHOSE_COUPONS_SUCCESS, intent);
			finish();
			break;
		case R.id.tv_top_right:
			// Opens the coupon usage rules page in WebRuleActivity.
			WebRuleActivity.actionStart(this, "条款与条件",
					"http://app.service.example/index.php/Api/index/couponIntro");
			break;
		}
	}
}
