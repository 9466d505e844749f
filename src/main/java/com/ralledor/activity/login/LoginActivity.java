/*
 * Serves as the first screen for phone login or registration and for third-party login. The phone
 * number is typed across three fields of 3, 4 and 4 digits; text watchers and key listeners move
 * focus forward as a field fills and back as one empties. The get-code button looks active when
 * the last field holds four digits. Tapping it joins the fields, validates them, requests an SMS
 * code, and opens RegisterActivity02 when errcode is "0". Third-party login runs through ShareSDK:
 * authorize starts a user-info request, and the listener callbacks store the profile and post a
 * message to handleMessage, which sends it to the third-party login endpoint; loginCallback then
 * opens the next screen and finishes.
 */
package com.ralledor.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.mob.tools.utils.UIHandler;
import com.ralledor.R;
import com.ralledor.activity.EverydayFortuneActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.MyCommonUtils;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.L;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ToastMaker;
import com.umeng.analytics.AnalyticsConfig;

import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 登录和注册第一个页
 */
@ContentView(R.layout.activity_register01)
public class LoginActivity extends BaseActivity implements PlatformActionListener, Handler.Callback{

	@ViewInject(R.id.et_phonenum01)
	private EditText etphonenum01;
	@ViewInject(R.id.et_phonenum02)
	private EditText etphonenum02;
	@ViewInject(R.id.et_phonenum03)
	private EditText etphonenum03;	
	@ViewInject(R.id.tv_getchecknum)
	private TextView tvgetchecknum;//获取验证码
	@ViewInject(R.id.rl_getchecknum)
	private RelativeLayout rlgetchecknum;
	
	private String phonenum;

	/**
	 * Message codes posted from the ShareSDK callbacks to handleMessage; they only need to differ
	 * from each other.
	 */
	private static final int MSG_AUTH_CANCEL = 3;

	private static final int MSG_AUTH_ERROR = 4;
	
	private static final int MSG_AUTH_COMPLETE = 5;
	
	/**
	 * Profile values set in onComplete before MSG_AUTH_COMPLETE is posted, so handleMessage reads
	 * values from the current attempt.
	 */
	private String avartarimgurl;
	private String thirdpartyuid;
	private String nickname;
	
	/**
	 * Rebuilt in handleMessage on each completed authorization, so the instance made in initParams
	 * is replaced before use and no earlier parameters carry over.
	 */
	private RequestParams thirdLoginParams;
	
	/**
	 * Set by onclick to "weibo", "tencent" or "wechat" before authorize runs; addWechatUnionId
	 * only checks for "wechat".
	 */
	private String TAG;
	private boolean flag = false;//标记是否显示登录异常对话框
	
	/**
	 * Passing true makes loadDatas show the logout dialog. CLEAR_TOP together with SINGLE_TOP
	 * reuses an existing instance and closes the activities above it, and NEW_TASK lets a
	 * non-Activity context start this screen.
	 */
	public static void actionStart(Context context,boolean flag) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("flag", flag);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);//如果已有LoginActivity则关闭在它上边的活动
		context.startActivity(intent);
	}

	@Override
	protected void initParams() {
		thirdLoginParams = new RequestParams("https://app.sample.example/index.php/Api/User/thirdPartyLogin");
		// At first only the first field takes input; each later field is enabled only when the one
		// before it fills, so digits go in 3-4-4 order.
		etphonenum01.setFocusable(true);
		etphonenum02.setFocusable(false);
		etphonenum03.setFocusable(false);
		etphonenum02.setEnabled(false);
		etphonenum03.setEnabled(false);
		//设置手机号码第一段变化时的监听
		etphonenum01.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reaching exactly 3 characters moves focus forward, for example typing "123"
				// jumps to the second field; no path moves focus back out of the first field.
				if (s.length() == 3) {
					etphonenum02.setEnabled(true);
					etphonenum02.setFocusable(true);
					etphonenum02.setFocusableInTouchMode(true);
					etphonenum02.requestFocus();// 获取焦点 光标出现
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		//处理手机号码第一段的数字键：长度为3时跳转到第二个EditText
		etphonenum01.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Does the same for key events on digits 1 to 9; returning false lets the EditText
				// still handle the key.
				if (keyCode >= KeyEvent.KEYCODE_1&&keyCode <=KeyEvent.KEYCODE_9 && etphonenum01.getText().length() == 3) {
					etphonenum02.setEnabled(true);
					etphonenum02.setFocusable(true);
					etphonenum02.setFocusableInTouchMode(true);
					etphonenum02.requestFocus();
				}
				return false;
			}
		});
		
		//setOnKeyListener只能监听硬件按键的触发(比如虚拟键盘是没办法触发的)
		//实现手机号的分段显示格式
		etphonenum02.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Four characters moves focus to the third field, and emptying this field moves
				// focus back to the first.
				if (s.length() == 4) {
					etphonenum03.setEnabled(true);
					etphonenum03.setFocusable(true);
					etphonenum03.setFocusableInTouchMode(true);
					etphonenum03.requestFocus();
				} else if (s.length() == 0) {
					etphonenum01.setEnabled(true);
					etphonenum01.setFocusable(true);
					etphonenum01.setFocusableInTouchMode(true);
					etphonenum01.requestFocus();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		etphonenum02.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// DEL on an already empty field changes no text, so the watcher cannot fire; this
				// key check moves focus back instead.
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& etphonenum02.getText().length() == 0) {
					etphonenum01.setEnabled(true);
					etphonenum01.setFocusable(true);
					etphonenum01.setFocusableInTouchMode(true);
					etphonenum01.requestFocus();
				}else if (keyCode >= KeyEvent.KEYCODE_1&&keyCode <=KeyEvent.KEYCODE_9 && etphonenum02.getText().length() == 4) {
					etphonenum03.setEnabled(true);
					etphonenum03.setFocusable(true);
					etphonenum03.setFocusableInTouchMode(true);
					etphonenum03.requestFocus();
				}
				return false;
			}
		});

		etphonenum03.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() == 0) {
					etphonenum02.setEnabled(true);
					etphonenum02.setFocusable(true);
					etphonenum02.setFocusableInTouchMode(true);
					etphonenum02.requestFocus();
				}
				// Only the background changes here; the click still runs regardless, and onclick
				// validates the number itself.
				if (s.length() == 4) {
					rlgetchecknum
							.setBackgroundResource(R.drawable.bg_rec_solidzise);//手机号码在完整的情况下，获取验证码变成正常
				} else {
					rlgetchecknum
							.setBackgroundResource(R.drawable.bg_rec_circlegray);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		etphonenum03.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_DEL
						&& etphonenum03.getText().length() == 0) {
					etphonenum02.setEnabled(true);
					etphonenum02.setFocusable(true);
					etphonenum02.setFocusableInTouchMode(true);
					etphonenum02.requestFocus();
				}
				return false;
			}
		});
	}

	@Override
	protected void loadDatas() {
		// Read on every load; the extra defaults to false, so no dialog is shown unless a caller
		// asked for one.
		flag = getIntent().getBooleanExtra("flag", false);
		if(flag){
			final AlertDialog adialog = new AlertDialog.Builder(context).create();
			if (!(adialog instanceof AlertDialog)) {
				adialog.show();
			} else {
				VdsAgent.showDialog(adialog);
			}
			// Touching outside the dialog does not close it; the tv_know button in dialog_logout
			// dismisses it.
			adialog.setCanceledOnTouchOutside(false);
			adialog.getWindow().setContentView(R.layout.dialog_logout);
			adialog.getWindow().findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					adialog.dismiss();	
				}
			});
		}
	}

	@Event({ R.id.rl_getchecknum ,R.id.iv_back,R.id.tv_login,R.id.iv_tencent,R.id.iv_wechat,R.id.iv_weibo})
	private void onclick(View v) {
		switch (v.getId()) {
		case R.id.rl_getchecknum:
			// Joins the three fields, for example "123" + "4567" + "8901" gives "12345678901";
			// ToolUtil.isPhoneNumber decides whether a code is requested.
			phonenum = etphonenum01.getText().toString() + etphonenum02.getText().toString()+etphonenum03.getText().toString();
			if(ToolUtil.isPhoneNumber(phonenum)){
				requestVerifyCode();
			}else{
				ToastMaker.showShortToast("亲，手机号码格式不对哦^_^");
			}
			break;
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_login://快速注册
			RegisterActivity01.actionStart(context,false);
			break;
		case R.id.iv_weibo:
			TAG = "weibo";
			authorize(SinaWeibo.NAME);//微博登录
			break;
		case R.id.iv_tencent:
			TAG = "tencent";
			authorize(QQ.NAME);//qq登录
			break;
		case R.id.iv_wechat:
			TAG = "wechat";
			// WeChat authorization is attempted only when ToolUtil.isWxInstall reports the client
			// installed; otherwise only a toast appears.
			if(ToolUtil.isWxInstall(LoginActivity.this)){
				authorize(Wechat.NAME);//微信登录
			}else{
				ToastMaker.showShortToast("请安装微信客户端^_^");
			}
			break;
		}
	}

	/**
	 * 获取验证码
	 */
	private void requestVerifyCode(){
		// The loading dialog is dismissed in the success callback before errcode is checked.
		dialogLoading.show();
		// The analytics channel is sent as the "source" parameter.
		String channel = AnalyticsConfig.getChannel(context);
		RequestParams params = new RequestParams("https://app.sample.example/index.php/Api/User/verifyCode");
		params.addBodyParameter("account", phonenum);
		params.addBodyParameter("source", channel);
		RequestUtil.requestPost(params, new RequestCallback() {
			@Override
			public void onRequestSuccess(String result) {
				dialogLoading.dismiss();
				String string = JSONObject.parseObject(result).getString("errcode");
				// errcode is compared as a string, so any value other than "0", including a
				// missing one, gets the busy toast and no navigation.
				if("0".equals(string)){
					ToastMaker.showShortToast("验证码已发送");
					RegisterActivity02.actionStart(context,phonenum,"0");
				}else{
					ToastMaker.showShortToast("服务器繁忙");
				}	
			}
		});
	}
	
	/**
	 * 第三方平台授权登录
	 */
	private void authorize(String pform) {
		// An unknown platform name returns before the loading dialog is shown, so nothing stays on
		// screen.
		Platform plat = ShareSDK.getPlatform(pform);
		if (plat == null) {
			return;
		}
		// 如果授权，直接删除授权资料
		if (plat.isAuthValid()) {
			// Removing existing authorization means every tap authorizes again instead of reusing
			// a stored login.
			plat.removeAccount(true);
		}
		ShareSDK.removeCookieOnAuthorize(true);//点击登录时，去掉Cookie，重新授权
		dialogLoading.show();
		plat.SSOSetting(false);
		plat.setPlatformActionListener(this);//设置授权事件回调
		// The outcome comes back through onComplete, onError or onCancel with ACTION_USER_INFOR,
		// and each of them posts to handleMessage.
		plat.showUser(null);
	}
	/**
	 * 重置微博，删除本地授权
	 */
	@SuppressWarnings("unused")
	private void resetWeibo() {
		// Performs authorize's cleanup for Weibo only and starts no new authorization.
		Platform plat = ShareSDK.getPlatform(SinaWeibo.NAME);
		plat.removeAccount(true);
		ShareSDK.removeCookieOnAuthorize(true);
		L.e("resetWeibo");
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		// Cancel and error close the loading dialog opened in authorize; on completion the dialog
		// stays up until loginCallback dismisses it.
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			// 取消授权
			ToastMaker.showShortToast("授权取消...");
			dialogLoading.dismiss();
		}
			break;
		case MSG_AUTH_ERROR: {
			// 授权失败
			ToastMaker.showShortToast("授权错误...");
			dialogLoading.dismiss();
		} break;
		case MSG_AUTH_COMPLETE: {
			//成功
			L.d("授权成功");
			thirdLoginParams = new RequestParams("https://app.sample.example/index.php/Api/User/thirdPartyLogin");
			thirdLoginParams.addParameter("thirdpartyuid", thirdpartyuid);
			thirdLoginParams.addParameter("avartarimgurl", avartarimgurl);
			thirdLoginParams.addParameter("nickname", nickname);
			// Has to come after the new params object is built, because it adds unionid to that
			// instance.
			addWechatUnionId();
			RequestUtil.requestPost(thirdLoginParams, loginCallback);
		}break;
		}
		return false;
	}
	/**
	 * 微信登录参数增加"unionid"
	 */
	private void addWechatUnionId() {
		if("wechat".equals(TAG)){
			String unionid = ShareSDK.getPlatform(Wechat.NAME).getDb().get("unionid");
			thirdLoginParams.addBodyParameter("unionid", unionid);
		}
	}
	
	/**
	 * Shared by every third-party login; the reply and an onLoginSuccess handler are passed to
	 * MyCommonUtils.doLoginCallback.
	 */
	private org.xutils.common.Callback.CommonCallback<String> loginCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String result) {
			MyCommonUtils.doLoginCallback(LoginActivity.this, result, null, null, new MyCommonUtils.LoginCallback() {
				
				@Override
				public void onLoginSuccess() {
					if (!isFinishing()&&dialogLoading.isShowing()) {//避免窗口已退出了，但异步请求还在回来，未取消对话框，界面中的控件无效，引发窗口泄露
						dialogLoading.dismiss();
					}
					ToastMaker.showShortToast("登录成功^_^");
					// A fortune screen that was already shown sends the user to MainActivity;
					// otherwise EverydayFortuneActivity opens first.
					if(MyCommonUtils.whetherHadShowFortune()){
						MainActivity.actionStart(context);
					}else{
						startActivity(new Intent(context,EverydayFortuneActivity.class));
					}
					finishThis();
				}
			});
		}
	};

	@Override
	public void onComplete(Platform platform, int action,
			HashMap<String, Object> res) {
		// Only user-info results are handled, and the profile is read from the platform's local
		// store before the message is posted.
		if (action == Platform.ACTION_USER_INFOR) {
			//成功
			nickname = platform.getDb().getUserName();
			avartarimgurl = platform.getDb().getUserIcon();
			thirdpartyuid = platform.getDb().getUserId();
			UIHandler.sendEmptyMessage(MSG_AUTH_COMPLETE, this);
		}
	}

	@Override
	public void onError(Platform platform, int action, Throwable t) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_ERROR, this);
		}
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}
	
	/**
	 * Closes WelcomeActivity01 through the stack manager, then this screen.
	 */
	private void finishThis(){
		ActivityStackManager.getInstance().finishActivity(WelcomeActivity01.class);
		finish();
	}
}
