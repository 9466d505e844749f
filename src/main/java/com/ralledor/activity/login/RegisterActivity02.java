/*
 * A verification-code screen whose flow is chosen by the "tag" extra. With "0" it logs in by phone
 * and SMS code: typing four characters runs checkToNextStep, which chains getLoginCode,
 * loginByAccount and loginCallback and then opens the next screen. With any other tag, four
 * characters send a checkverify request; on success this stores uid, cancels the countdown and
 * enables the button, and with tag "1" the button then opens ConfirmRestPwdActivity with that uid.
 * A CountTimer started on entry drives the resend button's label and re-enables the button when it
 * ends.
 */
package com.ralledor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.activity.EverydayFortuneActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.MyCommonUtils;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.L;
import com.ralledor.view.ToastMaker;
import com.umeng.analytics.AnalyticsConfig;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类功能:注册界面
 */
@ContentView(R.layout.activity_register02)
public class RegisterActivity02 extends BaseActivity {
	@ViewInject(R.id.et_checknum)
	private EditText etchecknum;// 验证码
	@ViewInject(R.id.btn_getchecknum)
	private Button btngetchecknum;// 获取验证码

	private RequestParams checkCodeParams;//确认验证码的请求
	private String phonenum;//手机号码
	private String tag;//0:注册成功登录账号  1:重置密码
	/**
	 * Set only after a successful checkverify; before that, null is what gets passed to
	 * ConfirmRestPwdActivity.
	 */
	private String uid;
	/**
	 * Filled by getLoginCode and sent with the phone-code login.
	 */
	String code;
	private CountTimer countTimer;

	/**
	 * 外部调用显示本界面
	 * 
	 * @param context
	 * @param phonenum
	 * @param tag
	 */
	public static void actionStart(Context context, String phonenum, String tag) {
		Intent intent = new Intent(context, RegisterActivity02.class);
		intent.putExtra("phonenum", phonenum);
		intent.putExtra("tag", tag);
		context.startActivity(intent);
	}
	
	@Override
	protected void initParams() {
		tag = getIntent().getStringExtra("tag");
		phonenum = getIntent().getStringExtra("phonenum");
		// checkCodeParams is only built when tag is not "0", which matches the only branch of
		// checkToNextStep that uses it.
		if (!"0".equals(tag)) {
			checkCodeParams = new RequestParams("https://app.example/index.php/Api/User/checkverify");
			checkCodeParams.addBodyParameter("account", phonenum);
		}
		// 60 seconds with 1-second ticks, so the resend label counts down once per second.
		countTimer = new CountTimer(60 * 1000, 1000);
		countTimer.start();//开始重发倒计时
	}

	@Override
	protected void loadDatas() {
		etchecknum.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Fires on every edit that leaves exactly four characters, including deleting a
				// fifth, so the check can run more than once.
				if (s.length() == 4) {
					checkToNextStep();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				//验证码输入完成
				if (etchecknum.getText().toString().length() == 4) {
					etchecknum.setEnabled(true);
				}
			}
		});
	}
	
	/**
	 * 点击的事件的处理
	 * @param view
	 */
	@Event({R.id.iv_back, R.id.btn_getchecknum })
	private void click(View view) {
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.btn_getchecknum:
			// The same button resends the code with tag "0" and moves on to password reset with
			// tag "1".
			if ("0".equals(tag)) {
				resendVerifyCode();//重新发送验证码至手机
			} else if("1".equals(tag)) {
				ConfirmRestPwdActivity.actionStart(context, uid);//跳转到确认修改密码的界面
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * 重新请求验证码
	 */
	private void resendVerifyCode() {
		// The Umeng channel is sent as the request's source.
		String market_code = AnalyticsConfig.getChannel(context);
		RequestParams params = new RequestParams("https://app.example/index.php/Api/User/verifyCode");
		params.addBodyParameter("account", phonenum);
		params.addBodyParameter("source", market_code);
		RequestUtil.requestPost(params, new RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				String rsResult = ErrCodeParser.parseErrCode(result);
				if (rsResult != null) {
					ToastMaker.showShortToast("已发送验证码");
					// Disables and grays the button while the timer restarts; CountTimer.onFinish
					// re-enables it.
					btngetchecknum.setEnabled(false);
					btngetchecknum.setBackgroundResource(R.drawable.bg_rec_circlegray);
					countTimer.start();//重新开始倒计时
				}
			}
		});
	}
	
	/**
	 * 获取登录的code码
	 */
	private void getLoginCode() {
		dialogLoading.show();
		RequestParams params = new RequestParams("https://app.example/index.php/Api/User/code");
		RequestUtil.requestPost(params, new RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				// Dismissed here because loginByAccount shows the dialog again under a new title.
				dialogLoading.dismiss();
				String returnResult = ErrCodeParser.parseErrCode(result);
				if (returnResult != null) {
					JSONObject jsObj = JSONObject.parseObject(returnResult);
					code = jsObj.getString("code");
					loginByAccount();
				}
			}
		});
	}
	
	/**
	 * 账号登录
	 * phone_code为验证码
	 */
	private void loginByAccount() {
		dialogLoading.setTitle("正在登录");
		dialogLoading.show();
		RequestParams params = new RequestParams("https://app.example/index.php/Api/User/login");
		params.addBodyParameter("account", phonenum);
		// The password is left empty; this login relies on the typed code sent as phone_code.
		params.addBodyParameter("password", "");
		params.addBodyParameter("code", code);
		params.addBodyParameter("login_type", "phone_code");
		params.addBodyParameter("phone_code", etchecknum.getText().toString());
		RequestUtil.requestPost(params, loginCallback);
	}
	
	/**
	 * 登录的回调方法
	 */
	private RequestCallback loginCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String result) {
			// Passes null as the password, since this flow has none.
			MyCommonUtils.doLoginCallback(RegisterActivity02.this, result, phonenum, null, new MyCommonUtils.LoginCallback() {
				@Override
				public void onLoginSuccess() {
					if (!isFinishing()) {
						if(dialogLoading.isShowing()){
							dialogLoading.dismiss();
						}
					}
					ToastMaker.showShortToast("登录成功^_^");
					if (MyCommonUtils.whetherHadShowFortune()) {//是否已显示过每日运势界面
						MainActivity.actionStart(context);
					} else {
						startActivity(new Intent(context, EverydayFortuneActivity.class));
					}
					finishThis();//关闭界面
				}
			});
		}
	};
	
	/**
	 * 退出界面
	 */
	private void finishThis(){
		ActivityStackManager.getInstance().finishActivity(WelcomeActivity01.class);
		ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
		finish();
	}
	
	/**
	 * 检查验证码是否正确
	 */
	private void checkToNextStep() {
		if ("0".equals(tag)) {//登录的动作
			getLoginCode();//获取登录的code码
		} else {
			//重置密码的动作
			checkCodeParams.removeParameter("vfcode");
			checkCodeParams.addBodyParameter("vfcode", etchecknum.getText().toString().trim());//验证码
			// Checked after trimming, while the watcher counts untrimmed text: " 123" triggers
			// this method, trims to length 3 and gets the toast.
			if (etchecknum.getText().toString().trim().length() == 4) {
				RequestUtil.requestPost(checkCodeParams, new RequestCallback() {
					@Override
					public void onRequestSuccess(String result) {
						dialogLoading.show();
						btngetchecknum.setText("确定");
						L.e("验证码---" + result);
						String rsResult = ErrCodeParser.parseErrCode(result);
						if (rsResult != null&&!"0".equals(tag)) {
							uid = JSONObject.parseObject(rsResult).getString("uid");
							btngetchecknum.setEnabled(true);
							// Cancelling the timer also stops onTick from overwriting the confirm
							// label that was just set.
							countTimer.cancel();//取消当前的定时器
						}
						dialogLoading.dismiss();
					}
				});
			} else {
				ToastMaker.showShortToast("请输入正确的验证码噢^_^");
			}
		}
	}
	
	/**
	 *验证码的计时的内部类
	 */
	private class CountTimer extends CountDownTimer {
		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division gives whole seconds; 59999 ms shows "59s".
			btngetchecknum.setText("重发(" + millisUntilFinished / 1000 + "s)");
		}
		@Override
		public void onFinish() {
			btngetchecknum.setText(R.string.regetCode);
			btngetchecknum.setBackgroundResource(R.drawable.bg_rec_solidzise);
			btngetchecknum.setEnabled(true);
		}
	}

	@Override
	protected synchronized void onDestroy() {
		super.onDestroy();
		// Cancelling on destroy stops further ticks from touching the button after the screen is
		// gone.
		if (countTimer != null) {
			countTimer.cancel();
			countTimer = null;
		}
	}
}
