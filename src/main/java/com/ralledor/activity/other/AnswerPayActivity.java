/*
 * Lets the user pay for a question, a reward answer or a follow-up question by account balance,
 * Alipay or WeChat Pay. initParams creates the order and balance requests with account and device
 * fields. loadDatas fills them from the QuestionEntity in the launching intent and fetches the
 * balance. Clicks record a choice in METHOD_FLAG through choosePayMethod. Tapping pay submits the
 * order with a type code and passes the reply to one of three callbacks: balance opens the success
 * screen directly, Alipay runs on a worker thread and reports through mHandler, and WeChat sends a
 * signed request to the WeChat app.
 */
package com.ralledor.activity.other;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.ralledor.R;
import com.ralledor.common.Contants;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.PayResult;
import com.ralledor.entity.QuestionEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.Util;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_answerpay)
public class AnswerPayActivity extends BaseActivity {

	// 顶部导航
	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;
	// 问题内容
	@ViewInject(R.id.tv_question)
	private TextView tvquestion;
	// 支付金额
	@ViewInject(R.id.tv_paymoney)
	private TextView tvpaymoney;
	// 底部支付
	//支付宝
	@ViewInject(R.id.btn_paybyalipay)
	private Button btnalipay;
	@ViewInject(R.id.rlayout_paybyalipay)
	private RelativeLayout rlalipay;
	//余额
	@ViewInject(R.id.btn_paybybalance)
	private Button btnbalance;
	@ViewInject(R.id.rlayout_paybalance)
	private RelativeLayout rlbalance;
	@ViewInject(R.id.tv_paybalance)
	private TextView tvpaybalance;
	//微信
	@ViewInject(R.id.btn_paybywechat)
	private Button btnwechat;
	@ViewInject(R.id.rlayout_paybywechat)
	private RelativeLayout rlwepay;
	
	//支付
	@ViewInject(R.id.tv_paynow)
	private TextView tvpaynow;
	
	
	/**
	 * Question being paid for, read from the intent's entity extra; its price and ids feed
	 * payOrderParams and the balance check.
	 */
	private QuestionEntity entity;
	
	
	//支付提交请求的RequestParams
	private RequestParams payOrderParams;
	
	/**
	 * Balance query; its uid and token are added in loadDatas.
	 */
	private RequestParams getBalanceParams;
	
	
	//当前账户余额
	private String balance;
	
	
	
	/**
	 * Message what value that mHandler uses to recognise an Alipay result.
	 */
	private static final int SDK_PAY_FLAG = 2;
	
	/**
	 * Shown only for a nonzero balance payment, and dismissed by the balance and Alipay callbacks.
	 */
	private DialogLoading dialogLoading;
	
	//选择支付方式 0-余额 1-支付宝 2-微信
	private int METHOD_FLAG = -1;
	
	//选择优惠券成功回调
	public static final int CHOSE_COUPONS_SUCCESS = 3;
	
	/**
	 * Created with the activity on the main thread, so Alipay results sent from the worker thread
	 * are handled where toasts and activity launches can run.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				PayResult payResult = new PayResult((String) msg.obj);
				String resultInfo = payResult.getResult();
				String resultStatus = payResult.getResultStatus();
				L.e("yyyy:"+resultStatus);
				// 判断resultStatus 为9000则代表支付成功
				if (TextUtils.equals(resultStatus, "9000")) {
					// The question id here comes from the entity rather than the server reply, and
					// this activity is not finished.
					AnswerPayFinishActivity.actionStart(AnswerPayActivity.this, entity.getQuestion_id());
					
				} else {
					// "8000"代表支付结果还在等待确认
					if (TextUtils.equals(resultStatus, "8000")) {
						ToastMaker.showLongToast("支付结果确认中");

					} else {
						// 其他值判断为支付失败
						ToastMaker.showLongToast("支付失败");

					}
				}
				break;
			}
			default:
				break;
			}
		};
	};
	
	

	
	@Override
	protected void initParams() {
		tvTitle.setText("订单支付");
		imgBack.setVisibility(View.VISIBLE);
		
		// Account and device fields are added once here; the per-order fields are added in
		// loadDatas, which relies on this object already existing.
		payOrderParams = new RequestParams(Contants.ORDER_PAY);
		payOrderParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		payOrderParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
		payOrderParams.addBodyParameter("mobile_id", Util.getDeviceId());
		
		getBalanceParams = new RequestParams(Contants.GETBALANE);
		
		dialogLoading = new DialogLoading(context);
		
	}

	@Override
	protected void loadDatas() {
		//取值
		Intent intent = getIntent();
		// Every later step reads this entity, so the extra must be present.
		entity = (QuestionEntity) intent.getSerializableExtra("entity");
		
		//设置值
		tvquestion.setText("问题："+entity.getQuestion());
		
		//问题组装一下
		tvpaymoney.setText("¥ "+entity.getPrice());
		// The same price string is later compared with the balance and checked against "0" before
		// submitting.
		payOrderParams.addBodyParameter("price", entity.getPrice());
		//悬赏
		if (entity.getIs_reward()!=null) {
			payOrderParams.addBodyParameter("is_reward", "1");
			payOrderParams.addBodyParameter("answer_id", entity.getAnswer_id());	
		}else {
			//正常问题
			payOrderParams.addBodyParameter("question_id", entity.getQuestion_id());	
			//是追问
			if (entity.getIs_question_again()!=null) {
				payOrderParams.addBodyParameter("is_question_again", "1");
			}
		}
		if (entity.getCoupopn_id()!=null) {
			//优惠券ID
			payOrderParams.addBodyParameter("coupon_id", entity.getCoupopn_id());
		}
		//组装余额请求参数
		getBalanceParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		getBalanceParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
		//余额请求
		RequestUtil.requestPost(getBalanceParams, new RequestCallback() {
			
			@TargetApi(Build.VERSION_CODES.LOLLIPOP)
			@Override
			public void onRequestSuccess(String result) {
				result = ErrCodeParser.parseErrCode(result);
				if (result!=null) {
					JSONObject jsonObject = JSONObject.parseObject(result);
					
					balance = jsonObject.getString("balance");
					
					tvpaybalance.setText("当前余额账户："+balance+"元");
					
					// Numeric comparison of the two strings: balance "12.5" against price "10"
					// preselects balance payment, while balance "3" greys out that option and
					// makes its row unclickable.
					if (Float.valueOf(balance)>=Float.valueOf(entity.getPrice())) {
						//最后支付价格小于余额
						choosePayMethod(true,false,false);
						rlbalance.setClickable(true);
					}else {
						btnbalance.setBackgroundResource(R.drawable.icon_nochoose);
						//余额不足不能点击
						rlbalance.setClickable(false);
					}
				}
			}
		});
	}

	@Event(value = {R.id.img_top_back, R.id.btn_paybyalipay, R.id.rlayout_paybyalipay,
					R.id.btn_paybybalance,	R.id.rlayout_paybalance,
					R.id.btn_paybywechat,
					R.id.rlayout_paybywechat, R.id.tv_paynow})
	private void viewsOnClick(View v) {
		switch (v.getId()) {
		// 顶部导航
			case R.id.img_top_back:
				finish();
				break;
				//支付宝支付被选中
			case R.id.btn_paybyalipay:	case R.id.rlayout_paybyalipay:
				choosePayMethod(false, true, false);
				break;
				//余额支付被选中
			case R.id.btn_paybybalance:
			case R.id.rlayout_paybalance:
				choosePayMethod(true, false,false);
				break;
				//微信支付被选中
			case R.id.rlayout_paybywechat:
			case R.id.btn_paybywechat:
				choosePayMethod(false, false, true);
				break;
				
				//立即支付
			case R.id.tv_paynow:
				// The same params are resubmitted on every tap, so the old type is removed first;
				// otherwise a retry with another method would carry two type values.
				payOrderParams.removeParameter("type");
				if (METHOD_FLAG==0) {
					//选择的是余额支付
					if (balance==null||Float.parseFloat(balance)<Float.parseFloat(entity.getPrice())) {
						//余额不足
						ToastMaker.showShortToast("余额不足");
						return;
					}
					//价格不为0时显示加载框
					if (!"0".equals(entity.getPrice())) {
						dialogLoading.show();
					}
					//请求
					payOrderParams.addBodyParameter("type", "2");
					RequestUtil.requestPost(payOrderParams, balanceCallback);
				}else if (METHOD_FLAG==1) {
					//价格不为0 ，才会提交
					if (!"0".equals(entity.getPrice())) {
						//选择的是支付宝支付
						payOrderParams.addBodyParameter("type", "3");
						RequestUtil.requestPost(payOrderParams, alipayCallback);
					}
				}else if (METHOD_FLAG==2) {
					//价格不为0 ，才会提交
					if (!"0".equals(entity.getPrice())) {
						//选择的是微信支付
						payOrderParams.addBodyParameter("type", "4");
						RequestUtil.requestPost(payOrderParams, wechatCallback);
					}
				}
				else {
					ToastMaker.showShortToast("请选择支付方式");
				}
				break;
			default:
				break;
		}
	}
	
	
	//支付余额请求回调
	RequestCallback balanceCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String result) {
			// Dismissed before the error check so the dialog also closes on failure.
			dialogLoading.dismiss();
			result = ErrCodeParser.parseErrCode(result);
			if (result==null) {
				return;
			}
			JSONObject parseObject = JSON.parseObject(result);
			// Here the question id comes from the server reply, and this activity finishes after
			// launching the success screen.
			String question_id = parseObject.getString("question_id");
			//进入支付成功界面
			AnswerPayFinishActivity.actionStart(AnswerPayActivity.this, question_id);
			finish();
		}
	};
	
	
	//支付宝请求回调
	RequestCallback alipayCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String result) {
			//判断状态
			result = ErrCodeParser.parseErrCode(result);
			if (result!=null) {
				dialogLoading.dismiss();
				//得到sign
				JSONObject parseObject = JSON.parseObject(result);
				// The order string the Alipay SDK needs; it is kept in a field so the worker
				// thread's runnable can read it.
				mySign = parseObject.getString("mySign");
				//这里请求回sign之后再进行支付
				if (mySign!=null&&!mySign.equals("")) {
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							// PayTask.pay blocks until the Alipay flow ends, which is why it runs
							// on its own thread; its result string goes to mHandler as
							// SDK_PAY_FLAG.
							PayTask alipay = new PayTask(AnswerPayActivity.this);
				    		//支付宝支付
				    		String result = alipay.pay(mySign,true);
							//拿到回调之后通知消息
							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					// 在子线程中调用支付宝
		    		new Thread(payRunnable).start();
				}
			}
			dialogLoading.dismiss();
		}
	};
	
	//微信请求回调
	RequestCallback wechatCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String result) {
			//判断状态
			result = ErrCodeParser.parseErrCode(result);
			if (result!=null) {
				JSONObject parseObject = JSON.parseObject(result);
				
				// All seven values come from the server's prepay reply and are copied unchanged
				// into PayReq; none are computed on the device.
				appid = parseObject.getString("appid");
				partnerid = parseObject.getString("partnerid");
				prepayid = parseObject.getString("prepayid");
				noncestr = parseObject.getString("noncestr");
				timestamp = parseObject.getString("timestamp");
				_package = parseObject.getString("package");
				sign = parseObject.getString("sign");
				//进行支付
				//注册到微信
				IWXAPI api = WXAPIFactory.createWXAPI(AnswerPayActivity.this, appid, false);
				//将应用的appid注册到微信
				api.registerApp(appid);
				
				PayReq req = new PayReq();
				req.appId = appid;  //从服务器返回的appid
				req.partnerId = partnerid;  //商家ID
				req.prepayId = prepayid;    //预支付ID
				req.nonceStr = noncestr;   //随机串
				req.timeStamp = timestamp;  //时间戳
				req.packageValue = _package;
				req.sign = sign;
				ToastMaker.showLongToast("正常调起支付");
				api.sendReq(req);
				
			}
		}
	};
	
	
	private String mySign;
	
	
	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String _package;
	private String sign;
	

	
	/**
	 * 选择支付方式
	 * @param flags
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void choosePayMethod(boolean... flags) {
		if (flags[0]) {
			METHOD_FLAG = 0;
			btnbalance.setBackgroundResource(R.drawable.icon_choose);
			btnalipay.setBackgroundResource(R.drawable.icon_nochoose);
			btnwechat.setBackgroundResource(R.drawable.icon_nochoose);
		}
		if (flags[1]) {
			METHOD_FLAG = 1;
			btnbalance.setBackgroundResource(R.drawable.icon_nochoose);
			btnalipay.setBackgroundResource(R.drawable.icon_choose);
			btnwechat.setBackgroundResource(R.drawable.icon_nochoose);
		}
		if (flags[2]) {
			METHOD_FLAG = 2;
			btnbalance.setBackgroundResource(R.drawable.icon_nochoose);
			btnalipay.setBackgroundResource(R.drawable.icon_nochoose);
			btnwechat.setBackgroundResource(R.drawable.icon_choose);
		}
	}
}
