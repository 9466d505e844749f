/*
 * Lets a user set a new password for the account whose uid arrives in the launch Intent from
 * actionStart. initParams reads the uid and keeps the confirm button enabled only while the
 * password has at least six characters. Tapping confirm posts the uid and the typed password to
 * the reset endpoint. A successful reply shows a toast and calls
 * ActivityStackManager.finishToActivity with RegisterActivity01.
 */
package com.ralledor.activity.login;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 确定重置密码
 */
@ContentView(R.layout.activity_confirmrestpwd)
public class ConfirmRestPwdActivity extends BaseActivity{
	
	@ViewInject(R.id.cedt_login_pwd)
	private EditText etpwd;
	@ViewInject(R.id.tv_showpsw)
	private TextView tvshowpsw;//显示或隐藏密码
	@ViewInject(R.id.tv_tip)
	private TextView tvtip;//密码提示
	@ViewInject(R.id.btn_login)
	private RelativeLayout btnConfirm;
	
	/**
	 * Account id taken from the "uid" extra and sent unchanged as the "uid" body parameter of the
	 * reset request; it is null if the extra was absent.
	 */
	private String uid;
	
	/**
	 * The only way the uid reaches this screen, so callers must pass the id of the account being
	 * reset.
	 */
	public static void actionStart(Context context,String uid){
		Intent intent = new Intent(context,ConfirmRestPwdActivity.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	@Override
	protected void initParams() {
		// The field starts empty, so the button starts disabled; only the watcher below enables
		// it.
		btnConfirm.setEnabled(false);
		uid = getIntent().getStringExtra("uid");
		//设置EditText文本变化监听
				etpwd.addTextChangedListener(new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// Every edit hides the tip, and afterTextChanged shows it again only once
						// the field is emptied.
						tvtip.setVisibility(View.GONE);
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						if(s.length()==0){
							tvtip.setVisibility(View.VISIBLE);
							btnConfirm.setEnabled(false);
						}
						// The button state follows the current length, for example 5 characters
						// disabled and 6 enabled.
						if(s.length()>=6){
							btnConfirm.setEnabled(true);
						}else{
							btnConfirm.setEnabled(false);
						}
					}
				});
	}

	@Override
	protected void loadDatas() {
	}
	
	/**
	 * xUtils routes clicks on both ids to this one method, which switches on the view id.
	 */
	@Event(value={R.id.btn_login,R.id.iv_back})
	private void click(View v){
		switch (v.getId()) {
		case R.id.btn_login:
			resetPwd();
			break;
		case R.id.iv_back:
			finish();
			break;
		}
	}
	
	/**
	 * 重置密码
	 */
	private void resetPwd(){
		RequestParams params = new RequestParams("https://app.sample.example/index.php/Api/User/resetpwd");
		params.addBodyParameter("uid", uid);
		// The password is sent exactly as typed; the six-character minimum holds only through the
		// button state.
		params.addBodyParameter("passwd", etpwd.getText().toString());
		RequestUtil.requestPost(params, new RequestCallback() {
			@Override
			public void onRequestSuccess(String result) {
				// When parseErrCode returns null, nothing is shown and the screen stays open.
				if(ErrCodeParser.parseErrCode(result)!=null){
					ToastMaker.showShortToast("重置密码成功！");
					ActivityStackManager.getInstance().finishToActivity(RegisterActivity01.class, true);
				}
			}
		});
	}
}
