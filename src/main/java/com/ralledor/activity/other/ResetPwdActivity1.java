/*
 * First step of a password reset: the user enters a phone number, requests a verification code,
 * then submits that code to get a uid for the next screen. Requesting a code checks the number and
 * posts it with type reset. On success it starts a 60-second countdown that locks the get-code
 * button and sets isGetCode. Submitting needs isGetCode and a six-character code, then posts the
 * saved number and the code. A returned uid opens ResetPwdActivity2, and one TextWatcher enables
 * both submit controls only while both fields hold text.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralledor.R;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reset_pwd1)
public class ResetPwdActivity1 extends BaseActivity implements TextWatcher {

	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;

	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;

	@ViewInject(R.id.edt_reset_pwd_number)
	private EditText edtNumber;

	@ViewInject(R.id.edt_reset_pwd_code)
	private EditText edtCode;

	@ViewInject(R.id.btn_reset_pwd_submit)
	private Button btnSubmit;

	@ViewInject(R.id.btn_reset_pwd_get_code)
	private Button btnGetCode;

	@ViewInject(R.id.tv_top_right_submit)
	private TextView tvRightSubmit;
	/**
	 * Set true only after the server accepts a code request and never cleared, so a later failed
	 * re-request still leaves submit allowed.
	 */
	private boolean isGetCode = false;
	/**
	 * Captured when a code is requested and reused by checkVerifyCode, so editing the number
	 * afterwards does not change the account that is checked.
	 */
	private String phoneNumber;
	private String uid;

	private CountTimer countTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops any further onTick or onFinish from touching this activity's button
		// after it is destroyed.
		if (countTimer != null) {
			countTimer.cancel();
		}
		super.onDestroy();
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, ResetPwdActivity1.class);
		context.startActivity(intent);
	}

	@Override
	protected void initParams() {
		// 头部信息
		imgBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.reset_pwd);
		tvRightSubmit.setVisibility(View.VISIBLE);
		tvRightSubmit.setEnabled(false);
		edtNumber.addTextChangedListener(this);
		edtCode.addTextChangedListener(this);

		btnSubmit.setEnabled(false);

		// 60 000 ms with 1 000 ms ticks gives about one tick per second for a minute; the timer is
		// built here but only started after a successful code request.
		countTimer = new CountTimer(60 * 1000, 1000);

	}

	@Override
	protected void loadDatas() {

	}

	@Event(value = { R.id.btn_reset_pwd_get_code, R.id.tv_top_right_submit, R.id.img_top_back, R.id.btn_reset_pwd_submit })
	private void viewsOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reset_pwd_get_code:
			phoneNumber = edtNumber.getText().toString().trim();
			if (TextUtils.isEmpty(phoneNumber)) {
				ToastMaker.showShortToast("请输入手机号码！");
			} else {
				if (!ToolUtil.isPhoneNumber(phoneNumber)) {
					ToastMaker.showShortToast("手机号码格式不正确！");
				} else {
					requestVerifyCode();
				}
			}
			break;
		case R.id.tv_top_right_submit:
		case R.id.btn_reset_pwd_submit:
			if (isGetCode) {
				// Only a trimmed length of exactly 6 is sent: " 123456 " passes, while "12345"
				// gets the toast and no request.
				if (edtCode.getText().toString().trim().length() == 6) {
					dialogLoading.show();
					checkVerifyCode();
				} else {
					ToastMaker.showShortToast("亲，您的验证码不正确耶/(ㄒoㄒ)/~~");
				}
			} else {
				ToastMaker.showShortToast("还未发送验证码！");
			}
			break;
		case R.id.img_top_back:
			finish();
			break;
		}
	}

	/**
	 * 效验验证码是否正确
	 */
	private void checkVerifyCode() {
		RequestParams requestParams = new RequestParams("https://app.example-host.example/index.php/Api/User/checkverify");
		requestParams.addBodyParameter("account", phoneNumber);
		requestParams.addBodyParameter("vfcode", edtCode.getText().toString().trim());
		RequestUtil.requestPost(requestParams, new RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				// A null from parseErrCode counts as failure: the dialog is dismissed and the user
				// stays on this screen.
				String datas = ErrCodeParser.parseErrCode(result);
				dialogLoading.dismiss();
				if (datas != null) {
					// The uid from the response data is the only value handed on to
					// ResetPwdActivity2.
					uid = JSONObject.parseObject(datas).getString("uid");
					ResetPwdActivity2.actionStart(ResetPwdActivity1.this, uid);
				}

			}

		});
	}

	/**
	 * 请求验证码
	 */
	private void requestVerifyCode() {
		RequestParams requestParams = new RequestParams("https://app.example-host.example/index.php/Api/User/VerifyCode");
		requestParams.addBodyParameter("account", phoneNumber);
		requestParams.addBodyParameter("type", "reset");
		RequestUtil.requestPost(requestParams, new RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				String datas = ErrCodeParser.parseErrCode(result);
				if (datas != null) {
					// The timer and flag are set only on success; on failure the button just gets
					// the re-get text and stays usable.
					countTimer.start();
					isGetCode = true;
					ToastMaker.showShortToast("已发送验证码");
				} else {
					btnGetCode.setText(R.string.regetCode);
				}
			}
		});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checks untrimmed text, so a field holding only spaces still enables both controls; the
		// trimmed checks run on click.
		if (TextUtils.isEmpty(edtNumber.getText().toString()) || TextUtils.isEmpty(edtCode.getText().toString())) {
			btnSubmit.setEnabled(false);
			tvRightSubmit.setEnabled(false);
			tvRightSubmit.setTextColor(getResources().getColor(R.color.Gray03));
		} else {
			btnSubmit.setEnabled(true);
			tvRightSubmit.setEnabled(true);
			tvRightSubmit.setTextColor(getResources().getColor(R.color.White));
		}
	}

	private class CountTimer extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division floors the seconds, so 59 400 ms left shows 59s.
			btnGetCode.setText("重发(" + millisUntilFinished / 1000 + "s)");
			// Disabled on each tick so no new code can be requested until onFinish enables it
			// again.
			btnGetCode.setEnabled(false);
		}

		@Override
		public void onFinish() {
			btnGetCode.setText(R.string.regetCode);
			btnGetCode.setEnabled(true);
		}

	}
}
