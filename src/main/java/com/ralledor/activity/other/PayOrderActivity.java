/*
 * Shows a consultation order and collects its payment by account balance, Alipay or WeChat Pay.
 * loadDatas reads the order passed in by ActivityStart, fills the labels and starts a countdown.
 * It also asks the server for the balance, which preselects balance payment when the balance
 * covers the amount. Taps on the pay options set METHOD_FLAG, and the pay-now tap posts
 * payOrderParams with the matching pay_code to one of the three callbacks. The balance and Alipay
 * paths open ConsultPayFinishActivity on success, while the WeChat path only hands the request to
 * the WeChat client. When the countdown ends it sets isPast, which changes the wording of the
 * leave dialog.
 */
package com.ralledor.activity.other;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ralledor.R;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.PayResult;
import com.ralledor.entity.PayConsultEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 支付订单
 */
@Deprecated
@ContentView(R.layout.activity_payorder1)
public class PayOrderActivity extends BaseActivity {
	@ViewInject(R.id.tv_payorder_time)
	private TextView tvTime;// 剩余支付时间
	@ViewInject(R.id.tv_payorder_tarot)
	private TextView tvTarot;// 占卜师
	@ViewInject(R.id.tv_payorder_project)
	private TextView tvproject;// 项目
	@ViewInject(R.id.tv_payorder_sn)
	private TextView tvOrderSn;// 订单
	@ViewInject(R.id.tv_paymoney)
	private TextView tvpaymoney;// 金额

	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;// 顶部标题
	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;// 顶部返回

	@ViewInject(R.id.tv_paybalance)
	private TextView tvpaybalance;// 余额
	@ViewInject(R.id.btn_paybyalipay)
	private Button btnalipay;// 支付宝
	@ViewInject(R.id.btn_paybybalance)
	private Button btnbalance;// 余额
	@ViewInject(R.id.btn_paybywechat)
	private Button btnwechat;// 微信
	@ViewInject(R.id.rlayout_paybalance)
	private RelativeLayout rlbalance;// 余额支付
	@ViewInject(R.id.rlayout_paybyalipay)
	private RelativeLayout rlalipay;// 支付宝支付
	@ViewInject(R.id.rlayout_paybywechat)
	private RelativeLayout rlwepay;// 微信支付

	@ViewInject(R.id.tv_paynow)
	private TextView tvpaynow;// 确认支付

	private DialogLoading dialogLoading;

	private RequestParams payOrderParams;// 支付参数
	/**
	 * Built in initParams and filled in loadDatas, so loadDatas depends on initParams having run
	 * first, or this is still null.
	 */
	private RequestParams getBalanceParams;// 查询余额参数，每次都需要调用接口获取是否余额足够买此次占卜使用

	/**
	 * Set by alipayCallback on the main thread and then read by the background payment thread it
	 * starts.
	 */
	private String mySign;// 阿里支付加密内容
	private String prepayid, sign, appid, partnerid, noncestr, timestamp;// 微信支付
	private String _package;
	private PayConsultEntity entity;

	private static final int SDK_PAY_FLAG = 2;

	/**
	 * Not read anywhere here; the payment choice is kept in METHOD_FLAG as plain 0, 1 and 2.
	 */
	private final int ALIPAY = 0, WECHAT = 1;

	/**
	 * Set by CountTimer.onFinish and read by showDialog to pick which message the leave dialog
	 * shows.
	 */
	private boolean isPast = false;// 订单过期
	private int balance = 0;// 余额
	private CountTimer countTimer;

	/**
	 * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context such as an Application start this screen;
	 * the order goes in as a Serializable under "entity", the key loadDatas reads back.
	 */
	public static void ActivityStart(Context context, PayConsultEntity entity) {
		Intent intent = new Intent(context, PayOrderActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", entity);
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	protected void loadDatas() {
		// The intent must carry a PayConsultEntity under "entity"; every label and both request
		// bodies below dereference it.
		entity = (PayConsultEntity) getIntent().getSerializableExtra("entity");
		initCountDown();// 显示请按时付款，计时
		tvpaymoney.setText(entity.getAmount() + "元");
		tvOrderSn.setText("订单编号：" + entity.getOrder_sn());
		tvproject.setText(entity.getName());
		tvTarot.setText("咨询对象： " + entity.getNickname());
		// Only pay_code is left out here; the pay-now handler adds it each time from the chosen
		// method.
		payOrderParams = new RequestParams("http://app.example/index.php/Api/Consult/orderPay");
		payOrderParams.addBodyParameter("pay_sn", entity.getPay_sn());// 订单支付编号
		payOrderParams.addBodyParameter("payintegral", "0");// 积分支付数量
		payOrderParams.addBodyParameter("new", "1");

		L.e("设置："+SharedPrefrencesUtil.instance().getUid());
		// 判断是否能用余额支付,查询账户
		getBalanceParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		getBalanceParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
		// The balance row starts with no rule about clicking until this reply comes back, and
		// nothing is changed when parseErrCode returns null.
		RequestUtil.requestPost(getBalanceParams, new RequestCallback() {// 获取余额接口
					@Override
					public void onRequestSuccess(String result) {
						String recharge_log_sn = ErrCodeParser.parseErrCode(result);
						if (recharge_log_sn != null) {
							JSONObject balanceRes = JSONObject.parseObject(recharge_log_sn);
							String balanceStr = balanceRes.getString("balance");
							tvpaybalance.setText("当前余额账户:" + balanceStr + "元");
							// Compares as floats, so the text "50" against an amount of "49.9"
							// preselects balance payment and keeps the row clickable; any lower
							// balance greys the icon and makes the row unclickable.
							if (Float.valueOf(balanceStr) >= Float.valueOf(entity.getAmount())) {
								choosePayMethod(true, false, false);
								rlbalance.setClickable(true);
							} else {
								btnbalance.setBackgroundResource(R.drawable.icon_nochoose);
								rlbalance.setClickable(false);
							}
						}
					}
				});

	}

	/**
	 * One handler for every tappable view; each button and its surrounding row map to the same
	 * choice.
	 */
	@Event({ R.id.btn_paybyalipay, R.id.btn_paybybalance, R.id.btn_paybywechat, R.id.tv_paynow, R.id.rlayout_paybyalipay,
			R.id.rlayout_paybalance, R.id.rlayout_paybywechat, R.id.img_top_back })
	private void viewsOnClick(View v) {
		switch (v.getId()) {
		case R.id.btn_paybywechat:
		case R.id.rlayout_paybywechat:
			choosePayMethod(false, false, true);
			break;
		case R.id.btn_paybybalance:
		case R.id.rlayout_paybalance:
			choosePayMethod(true, false, false);
			break;
		case R.id.btn_paybyalipay:
		case R.id.rlayout_paybyalipay:
			choosePayMethod(false, true, false);
			break;
		case R.id.img_top_back:
			showDialog();
			break;
		case R.id.tv_paynow:
			// Removes the pay_code left by an earlier tap first, so the same params object never
			// carries two pay_code values.
			payOrderParams.removeParameter("pay_code");
			if (METHOD_FLAG == 0) {
				// 余额支付
				dialogLoading.show();
				payOrderParams.addBodyParameter("pay_code", "balance");// 支付方式
				RequestUtil.requestPost(payOrderParams, balanceCallback);
			} else if (METHOD_FLAG == 1) {
				// 支付宝支付
				if (entity.getAmount().equals("0"))// 0元内容
					return;
				payOrderParams.addBodyParameter("pay_code", "alipay");
				RequestUtil.requestPost(payOrderParams, alipayCallback);
			} else if (METHOD_FLAG == 2) {
				// 微信支付
				if (entity.getAmount().equals("0"))// 0元内容
					return;
				payOrderParams.addBodyParameter("pay_code", "wechat");
				RequestUtil.requestPost(payOrderParams, wechatCallback);
			} else {
				ToastMaker.showShortToast("请选择支付方式");
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void initParams() {
		imgBack.setVisibility(View.VISIBLE);
		tvTitle.setText("支付订单");
		getBalanceParams = new RequestParams(Contants.GETBALANE);
		dialogLoading = new DialogLoading(context);
	}

	// 0 余额，1 支付宝，2 微信，-1 未选择
	private int METHOD_FLAG = -1;

	/**
	 * Closes the loading dialog that the pay-now tap opened, then opens the finish screen only
	 * when the reply's state is "1".
	 */
	BaseActivity.RequestCallback balanceCallback = new BaseActivity.RequestCallback() {// 使用余额支付
		@Override
		public void onRequestSuccess(String result) {
			dialogLoading.dismiss();
			String code = ErrCodeParser.parseErrCode(result);
			// The result of parseErrCode is parsed without a null check, unlike the other two
			// callbacks.
			JSONObject object = JSONObject.parseObject(code);
			String state = object.getString("state");
			if ("1".equals(state)) {
				ConsultPayFinishActivity.actionStart(PayOrderActivity.this, entity.getTid(), entity.getAvatar(), entity.getOrder_sn(), entity.getName(), entity.getNickname());
				finish();
			} else {
				ToastMaker.showShortToast("支付失败");
			}
		}
	};

	/**
	 * Takes three flags in the order balance, Alipay, WeChat and needs at least three values. Each
	 * true flag sets METHOD_FLAG and redraws the three icons, so if several are true the last one
	 * wins, WeChat over Alipay over balance.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void choosePayMethod(boolean... booleans) {// 选择不同的支付方式
		if (booleans[0]) {
			METHOD_FLAG = 0;
			btnbalance.setBackground(getResources().getDrawable(R.drawable.icon_choose));
			btnalipay.setBackground(getResources().getDrawable(R.drawable.icon_nochoose));
			btnwechat.setBackground(getResources().getDrawable(R.drawable.icon_nochoose));
		}
		if (booleans[1]) {
			METHOD_FLAG = 1;
			btnalipay.setBackground(getResources().getDrawable(R.drawable.icon_choose));
			btnbalance.setBackground(getResources().getDrawable(R.drawable.icon_nochoose));
			btnwechat.setBackground(getResources().getDrawable(R.drawable.icon_nochoose));
		}
		if (booleans[2]) {
			METHOD_FLAG = 2;
			btnwechat.setBackground(getResources().getDrawable(R.drawable.icon_choose));
			btnbalance.setBackground(getResources().getDrawable(R.drawable.icon_nochoose));
			btnalipay.setBackground(getResources().getDrawable(R.drawable.icon_nochoose));
		}
	}

	/**
	 * Reads mySign from the server reply and, when it is not empty, hands it to the Alipay SDK.
	 * The SDK call blocks, so it runs on a new thread and posts its raw result to mHandler with
	 * what = SDK_PAY_FLAG.
	 */
	RequestCallback alipayCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String result) {
			String code = ErrCodeParser.parseErrCode(result);
			if (code != null) {
				dialogLoading.dismiss();
				JSONObject obj = JSON.parseObject(code);
				mySign = obj.getString("mySign");
				if (!(mySign == null || mySign.equals(""))) {
					// 调用阿里支付
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// 构造PayTask 对象
							PayTask alipay = new PayTask(PayOrderActivity.this);
							// 调用支付接口
							String result = alipay.pay(mySign, true);
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					// 在子线程中调用
					Thread payThread = new Thread(payRunnable);
					payThread.start();
				}
			}
			dialogLoading.dismiss();
		}
	};

	/**
	 * Copies the seven signed fields from the server reply into a PayReq and sends it through the
	 * WeChat API registered with the returned appid. No payment result comes back to this
	 * activity; it only launches the WeChat client.
	 */
	RequestCallback wechatCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String result) {
			String getresult = ErrCodeParser.parseErrCode(result);
			if (getresult != null) {
				JSONObject obj = JSON.parseObject(getresult);
				appid = obj.getString("appid");
				partnerid = obj.getString("partnerid");
				prepayid = obj.getString("prepayid");
				noncestr = obj.getString("noncestr");
				timestamp = obj.getString("timestamp");
				_package = obj.getString("package");
				sign = obj.getString("sign");
				IWXAPI msgApi = WXAPIFactory.createWXAPI(PayOrderActivity.this, appid, false);
				msgApi.registerApp(appid);
				PayReq request = new PayReq();
				request.appId = appid;
				request.partnerId = partnerid;
				request.prepayId = prepayid;
				request.nonceStr = noncestr;
				request.timeStamp = timestamp;
				request.packageValue = _package;
				request.sign = sign;
				ToastMaker.showLongToast("正常调起支付");
				msgApi.sendReq(request);
			}
		}
	};

	/**
	 * Created on the main thread, so handleMessage runs there and can safely update views and call
	 * finish() for the Alipay result posted from the payment thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG:
				PayResult payResult = new PayResult((String) msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				// resultStatus 为“9000”代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					L.e("支付成功过:"+entity.getSid()); 
					ConsultPayFinishActivity.actionStart(PayOrderActivity.this, entity.getTid(), entity.getAvatar(), entity.getOrder_sn(), entity.getName(), entity.getNickname());
					finish();
				} else {
					// “8000”代表支付结果确认中
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastMaker.showLongToast("支付结果确认中");
					} else {
						// 其他值判断为支付失败
						ToastMaker.showLongToast("支付失败");
					}
				}
				break;
			default:
				break;
			}
		};
	};

	private void initCountDown() {
		// 900 seconds is the 15-minute payment window promised in the leave dialog.
		int time = 900;// 15*60
		String ts = ToolUtil.timestamp2StrTime(String.valueOf(time));
		// Reads fixed positions from the formatted string: characters 14–15 as minutes and 17–18
		// as seconds. If the text holds "15" and "00" there, t = 15*60+0 = 900 seconds, so the
		// timer runs for 900000 ms.
		String M = String.valueOf(ts).substring(14, 16);
		String S = String.valueOf(ts).substring(17, 19);
		long t = Long.parseLong(M) * 60 + Long.parseLong(S);
		countTimer = new CountTimer(t * 1000, 1 * 1000);
		countTimer.start();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onTick and onFinish from touching the views of a destroyed activity.
		if (countTimer != null) {
			countTimer.cancel();
		}
		super.onDestroy();
	}

	// 倒计时
	private class CountTimer extends CountDownTimer {
		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Splits the remaining milliseconds into minutes and seconds; for example 754000 ms
			// gives 754/60 = 12 and 754%60 = 34, shown as "12分34秒".
			tvTime.setText(millisUntilFinished / 1000 / 60 + "分" + millisUntilFinished / 1000 % 60 + "秒");
		}

		@Override
		public void onFinish() {
			cancel();
			// 不能点击支付
			tvTime.setText("0分0秒");
			// Only the Alipay and WeChat rows are disabled here; the other views keep their state.
			rlalipay.setEnabled(false);
			rlwepay.setEnabled(false);
			isPast = true;
		}
	}

	@Override
	public void onBackPressed() {
		// The back key goes through the same confirmation as the top back arrow instead of closing
		// at once.
		showDialog();
	}

	/**
	 * Both branches behave the same way: confirm closes the activity and cancel only closes the
	 * dialog. They differ only in their message, which depends on whether the countdown has
	 * finished.
	 */
	protected void showDialog() {
		if (isPast) {
			new MaterialDialog.Builder(this).title("温馨提示").titleColorRes(R.color.GrayDeep01).content("订单中已过期").contentColorRes(R.color.Gray03).positiveText("确认")
					.positiveColorRes(R.color.Blue02).negativeText("取消").negativeColorRes(R.color.Gray03).onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
							finish();
						}
					}).onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					}).show();
		} else {
			new MaterialDialog.Builder(this).title("温馨提示").titleColorRes(R.color.GrayDeep01).content("您确定放弃付款？(15分钟内仍可进入待付款订单中完成支付喔)").contentColorRes(R.color.Gray03)
					.positiveText("确认").positiveColorRes(R.color.Blue02).negativeText("取消").negativeColorRes(R.color.Gray03)
					.onPositive(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
							finish();
						}
					}).onNegative(new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
							dialog.dismiss();
						}
					}).show();
		}
	}
}
