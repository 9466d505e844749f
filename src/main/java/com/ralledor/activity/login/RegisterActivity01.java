/*
 * A login screen that offers account-and-password login and third-party login through ShareSDK for
 * Sina Weibo, QQ and WeChat. Account login is two chained requests: getLoginCode fetches a code,
 * then loginByAccount posts the account, password and that code. Third-party login starts in
 * authorize; ShareSDK reports back through onComplete, onError or onCancel, which store profile
 * fields and post a message through UIHandler to handleMessage, and on success handleMessage
 * builds thirdLoginParams and posts it. Both paths end in loginCallback, which hands the response
 * to MyCommonUtils.doLoginCallback and on success opens the next screen and closes the welcome and
 * login screens.
 */
package com.ralledor.activity.login;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.mob.tools.utils.UIHandler;
import com.ralledor.R;
import com.ralledor.activity.EverydayFortuneActivity;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.MyCommonUtils;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.view.ClearEditText;
import com.ralledor.view.ToastMaker;

import java.util.HashMap;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 类功能:登陆页面  实现第三方登录 
 */
@ContentView(R.layout.activity_login01)
public class RegisterActivity01 extends BaseActivity implements TextWatcher, PlatformActionListener, Handler.Callback {

	/**
	 * Message codes that the ShareSDK callbacks post through UIHandler; handleMessage switches on
	 * them.
	 */
	private static final int MSG_USERID_FOUND = 1;
	private static final int MSG_AUTH_CANCEL = 3;
	private static final int MSG_AUTH_ERROR = 4;
	private static final int MSG_AUTH_COMPLETE = 5;

	@ViewInject(R.id.cedt_login_number)
	private ClearEditText cedtNumber;
	@ViewInject(R.id.cedt_login_pwd)
	private ClearEditText cedtPwd;
	@ViewInject(R.id.btn_login)
	private RelativeLayout btnLogin;
	@ViewInject(R.id.tv_forget_pwd)
	private TextView ivForgetPwd;
	@ViewInject(R.id.img_login_sina)
	private ImageView imgSina;
	@ViewInject(R.id.img_login_qq)
	private ImageView imgQQ;
	@ViewInject(R.id.img_login_wechat)
	private ImageView imgWechat;
	@ViewInject(R.id.img_login_close)
	private ImageView imgLoginClose;
	/**
	 * Set in viewsOnClick to the chosen platform ("weibo", "tencent" or "wechat").
	 * addWechatUnionId reads it, and it stays null until a third-party icon is tapped.
	 */
	private String TAG;
	
	@ViewInject(R.id.tv_tip)
	private TextView tvtip;

	/**
	 * Filled from the getLoginCode response and sent with the account login, so it must be set
	 * before loginByAccount runs.
	 */
	private String code;
	private boolean flag = false;
	/**
	 * Created once in initParams and reused for every authorization, which is why handleMessage
	 * clears it first.
	 */
	private RequestParams thirdLoginParams;//第三方登录的请求
	
	/**
	 * 头像昵称
	 */
	private String nickname;
	private String avartarimgurl;
	/**
	 * 第三方id
	 */
	private String thirdpartyuid;
	/**
	 * 登录的账号与密码
	 */
	private String mAccount;
	/**
	 * Only loginByAccount sets these. A third-party login passes their last values to
	 * doLoginCallback, or null if account login never ran.
	 */
	private String mPassword;
	
	/**
	 * 外面调用本页面跳转
	 * @param context
	 * @param flag 是否为注销操作
	 */
	public static void actionStart(Context context, boolean flag) {
		Intent intent = new Intent(context, RegisterActivity01.class);
		intent.putExtra("flag", flag);
		// CLEAR_TOP together with SINGLE_TOP brings an existing instance of this screen to the top
		// instead of stacking a new one. NEW_TASK lets a non-Activity context start it.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
				| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		dialogLoading.setTitle("登录中");
		// The button starts disabled; afterTextChanged enables it once both fields have text,
		// which is why this screen watches both fields.
		btnLogin.setEnabled(false);
		cedtNumber.addTextChangedListener(this);
		cedtPwd.addTextChangedListener(this);
		
		thirdLoginParams = new RequestParams("https://app.example/index.php/Api/User/thirdPartyLogin");
	}

	@Override
	protected void loadDatas() {
		flag = getIntent().getBooleanExtra("flag", false);//是否退出登录
		// Prefills the account field with the saved account when one is stored.
		if (!"".equals(SharedPrefrencesUtil.instance().getAccount())) {
			cedtNumber.setText(SharedPrefrencesUtil.instance().getAccount());
		}
		//注销操作
		if (flag) {
			final AlertDialog dialog = new AlertDialog.Builder(context).create();
			// show() is called before the window content is replaced, so the custom logout layout
			// is installed on a dialog that has already been built.
			dialog.show();
			dialog.setCanceledOnTouchOutside(false);
		    dialog.getWindow().setContentView(R.layout.dialog_logout);
			dialog.getWindow().findViewById(R.id.tv_know).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		overridePendingTransition(R.anim.trans_in, R.anim.trans_out);
	}

	@Event({R.id.btn_login, R.id.img_login_sina, R.id.img_login_wechat, R.id.img_login_qq, R.id.img_login_close, R.id.tv_forget_pwd })
	private void viewsOnClick(View view) {
		switch (view.getId()) {
		case R.id.btn_login:
			getLoginCode();
			break;
		case R.id.tv_forget_pwd:
			ResetPwdActivity02.actionStart(context);
			break;
		case R.id.img_login_sina: 
			TAG="weibo";
			authorize(SinaWeibo.NAME);
			break;
		case R.id.img_login_qq: 
			TAG="tencent";
			authorize(QQ.NAME);
			break;
		case R.id.img_login_wechat:
			TAG="wechat";
			// WeChat authorization needs the WeChat client on the device; without it the user only
			// sees a toast.
			if(ToolUtil.isWxInstall(this)){
				authorize(Wechat.NAME);
			}else{
				ToastMaker.showShortToast("请安装微信客户端^_^");
			}
			break;
		case R.id.img_login_close: 
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 *第三方登录的授权操作
	 * @param platName 平台的名字
	 */
	private void authorize(String platName) {
		//获取对应平台的引用
		Platform plat = ShareSDK.getPlatform(platName);
		// If the platform is unknown, nothing happens and the loading dialog is not shown.
		if (plat == null) {
			return;
		}
		if (plat.isAuthValid()) {//授权是否有效
			// Dropping a still-valid authorization forces a fresh authorization, so showUser
			// returns the current profile rather than cached data.
			plat.removeAccount(true);//移除授权的状态	
		}
		ShareSDK.removeCookieOnAuthorize(true);
		dialogLoading.show();
		// true不使用SSO授权，false使用SSO授权
		plat.SSOSetting(false);
		plat.setPlatformActionListener(this);//设置回调接口
		// Requests the authorizing user's profile; the result arrives in onComplete, onError or
		// onCancel with action ACTION_USER_INFOR.
		plat.showUser(null);//获取用户信息
	}
	

	/**
	 * 设置是否可以进行点击
	 */
	@Override
	public void afterTextChanged(Editable edt) {
		// The button is enabled only when both fields are non-empty; a typed number with an empty
		// password leaves it disabled.
		if (TextUtils.isEmpty(cedtNumber.getText().toString()) || TextUtils.isEmpty(cedtPwd.getText().toString())) {
			btnLogin.setEnabled(false);
		} else {
			btnLogin.setEnabled(true);
		}
		// The tip is visible exactly while the password field is empty.
		if(!TextUtils.isEmpty(cedtPwd.getText().toString())){
			tvtip.setVisibility(View.GONE);
		}else{
			tvtip.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Runs on the UI thread via UIHandler. Cancel and error dismiss the loading dialog, while
		// complete leaves it up until loginCallback's success path dismisses it.
		switch(msg.what) {
		case MSG_AUTH_CANCEL: 
			ToastMaker.showShortToast("授权取消...");
			dialogLoading.dismiss();
		break;
		case MSG_AUTH_ERROR: 
			ToastMaker.showShortToast("授权错误...");
			dialogLoading.dismiss();
		break;
		case MSG_AUTH_COMPLETE: 
			ToastMaker.showShortToast("授权成功^_^");
			thirdLoginParams.clearParams();//清除上次授权留下的参数
			// These fields were stored by onComplete just before this message was posted.
			thirdLoginParams.addBodyParameter("thirdpartyuid", thirdpartyuid);
			thirdLoginParams.addBodyParameter("avartarimgurl", avartarimgurl);
			thirdLoginParams.addBodyParameter("nickname", nickname);
			// Connect timeout in milliseconds (30000 ms = 30 s).
			thirdLoginParams.setConnectTimeout(30000);
			addWechatUnionId();//设置微信的unionId
			RequestUtil.requestPost(thirdLoginParams, loginCallback);
			break;
		}
		return false;
	}

	/**
	 * 微信的unionId
	 */
	private void addWechatUnionId() {
		// Only a WeChat login adds unionid, which is read from the WeChat platform's stored data.
		if("wechat".equals(TAG)){
			Platform wx = ShareSDK.getPlatform(Wechat.NAME);
			String unionId=wx.getDb().get("unionid");
			thirdLoginParams.addBodyParameter("unionid", unionId);
		}
	}

	/**
	 * 第三方获取用户信息成功的回调接口
	 */
	@Override
	public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
		// Only the user-info action is handled. The profile is read from the platform's stored
		// data, and the result is handed to the UI thread through UIHandler before any views are
		// touched.
		if (action == Platform.ACTION_USER_INFOR) {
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
		// The stack trace is printed for errors from every action, not just user info.
		t.printStackTrace();
	}

	@Override
	public void onCancel(Platform platform, int action) {
		if (action == Platform.ACTION_USER_INFOR) {
			UIHandler.sendEmptyMessage(MSG_AUTH_CANCEL, this);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
	
	@Override
	protected synchronized void onDestroy() {
		// Stops ShareSDK before the base class tears the screen down.
		ShareSDK.stopSDK(this);
		super.onDestroy();
	}
	
	/**
	 * 账号登录时获取验证码
	 */
	private void getLoginCode() {
		// The dialog stays up through both requests; loginCallback's success path dismisses it.
		dialogLoading.show();
		RequestParams params = new RequestParams("https://app.example/index.php/Api/User/code");
		RequestUtil.requestPost(params, new RequestCallback() {

			@Override
			public void onRequestSuccess(String result) {
				String returnResult = ErrCodeParser.parseErrCode(result);
				// A null result from parseErrCode stops the chain, so loginByAccount is never
				// called.
				if (returnResult != null) {
					JSONObject jsObj = JSONObject.parseObject(returnResult);
					// The code from this first request is required by the login request that
					// follows, so the two must run in this order.
					code = jsObj.getString("code");
					loginByAccount();
				}
			}
		});
	}
	
	/**
	 * 账号密码方式登录
	 */
	private void loginByAccount() {
		RequestParams params = new RequestParams("https://app.example/index.php/Api/User/login");
		// The fields are read at send time and kept so that loginCallback can pass them to
		// doLoginCallback.
		mAccount = cedtNumber.getText().toString();
		mPassword = cedtPwd.getText().toString();
		params.addBodyParameter("account", mAccount);
		params.addBodyParameter("password", mPassword);
		params.addBodyParameter("code", code);
		RequestUtil.requestPost(params, loginCallback);
	}
	
	/**
	 * 登录后请求json的回调处理
	 */
	private RequestCallback loginCallback = new RequestCallback() {
		@Override
		public void onRequestSuccess(String result) {
			// doLoginCallback parses the response and calls onLoginSuccess only when the login
			// succeeded.
			MyCommonUtils.doLoginCallback(RegisterActivity01.this, result, mAccount, mPassword, new MyCommonUtils.LoginCallback() {

				@Override
				public void onLoginSuccess() {
					// Skips dismissing the dialog when the screen is already finishing.
					if (!isFinishing()) {
						if(dialogLoading.isShowing()){
							dialogLoading.dismiss();
						}
					}
					ToastMaker.showShortToast("登录成功^_^");
					// Opens the main screen if the daily fortune screen was already shown,
					// otherwise opens the fortune screen.
					if (MyCommonUtils.whetherHadShowFortune()) {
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
	 * 页面的关闭
	 */
	private void finishThis(){
		// Closes the welcome and login screens through the stack manager before closing this one,
		// so Back does not return to them.
		ActivityStackManager.getInstance().finishActivity(WelcomeActivity01.class);
		ActivityStackManager.getInstance().finishActivity(LoginActivity.class);
		finish();
	}
}
