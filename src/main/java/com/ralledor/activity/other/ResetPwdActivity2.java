/*
 * Second step of a password reset: the user types a new password twice, and it is posted together
 * with the uid that the verification screen passed in the intent. Both trimmed entries must be
 * non-empty and equal before the request is sent. When the server accepts the new password, a
 * toast is shown and ActivityStackManager is called with LoginActivity. One TextWatcher keeps the
 * button and the title-bar finish control disabled while either field is empty.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_reset_pwd2)
public class ResetPwdActivity2 extends BaseActivity implements TextWatcher {
	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;

	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;

	@ViewInject(R.id.tv_top_right_finish)
	private TextView tvFinish;

	@ViewInject(R.id.edt_reset_new_pwd)
	private EditText edtNewPwd;

	@ViewInject(R.id.edt_reset_new_pwd_confirm)
	private EditText edtNewPwdConfirm;

	@ViewInject(R.id.btn_reset_pwd_finish)
	private Button btnFinish;

	/**
	 * viewsOnClick fills pwd just before it calls resetPwd, and resetPwd takes the password only
	 * from this field.
	 */
	private String pwd;
	private String pwdConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initParams() {
		// 头部设置
		imgBack.setVisibility(View.VISIBLE);
		tvTitle.setText(R.string.reset_pwd);
		tvFinish.setVisibility(View.VISIBLE);
		tvFinish.setEnabled(false);
		edtNewPwd.addTextChangedListener(this);
		edtNewPwdConfirm.addTextChangedListener(this);
		btnFinish.setEnabled(false);
	}

	@Override
	protected void loadDatas() {
	}

	public static void actionStart(Context context, String uid) {
		Intent intent = new Intent(context, ResetPwdActivity2.class);
		intent.putExtra("uid", uid);
		context.startActivity(intent);
	}

	/**
	 * 重置密码
	 */
	private void resetPwd() {
		RequestParams requestParams = new RequestParams("https://app.example-host.example/index.php/Api/User/resetpwd");
		// Read from the extra set by actionStart; it carries the uid that the verification screen
		// got back from the server.
		String uid = getIntent().getStringExtra("uid");
		requestParams.addBodyParameter("uid", uid);
		requestParams.addBodyParameter("passwd", pwd);
		RequestUtil.requestPost(requestParams, new RequestCallback() {
			@Override
			public void onRequestSuccess(String result) {
				String datas = ErrCodeParser.parseErrCode(result);
				// Non-null datas means the server accepted the reset; otherwise the callback does
				// nothing further.
				if (datas != null) {
					ToastMaker.showShortToast("重置密码成功！");
					// Passes LoginActivity and true to ActivityStackManager.finishToActivity so
					// the reset flow is left after success.
					ActivityStackManager.getInstance().finishToActivity(LoginActivity.class, true);
				}
			}
		});
	}

	@Event(value = { R.id.btn_reset_pwd_finish, R.id.tv_top_right_finish, R.id.img_top_back })
	private void viewsOnClick(View view) {
		switch (view.getId()) {
		case R.id.tv_top_right_finish:
		case R.id.btn_reset_pwd_finish:
			pwd = edtNewPwd.getText().toString().trim();
			pwdConfirm = edtNewPwdConfirm.getText().toString().trim();
			// Both trimmed values must be non-empty and equal: "abc " and "abc" match after
			// trimming and are sent as "abc".
			if (!TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdConfirm)) {
				if (pwd.equals(pwdConfirm)) {
					resetPwd();
				} else {
					ToastMaker.showShortToast("两次密码输入不一致");
				}
			} else {
				ToastMaker.showShortToast("请输入重置密码");
			}

			break;
		case R.id.img_top_back:
			finish();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		// Enables both finish controls only when neither field is empty; input of only spaces
		// passes here but fails the trimmed check on click.
		if (TextUtils.isEmpty(edtNewPwd.getText().toString()) || TextUtils.isEmpty(edtNewPwdConfirm.getText().toString())) {
			btnFinish.setEnabled(false);
			tvFinish.setEnabled(false);
			tvFinish.setTextColor(getResources().getColor(R.color.Gray03));
		} else {
			btnFinish.setEnabled(true);
			tvFinish.setEnabled(true);
			tvFinish.setTextColor(getResources().getColor(R.color.White));
		}
	}
}
