/*
 * Binds or changes the user's payment account by posting the entered account and name together
 * with the stored uid and token. The request params are built once in initParams and reused for
 * each submit. The submit button is enabled only while both fields hold text. On a zero errcode
 * the activity returns the entered account to its caller with ACCOUNT_BIND_SUCCESS and closes; any
 * other code shows a failure toast and the screen stays open.
 */
package com.ralledor.activity.personal;

import android.content.Intent;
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
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_bind_alipay)
public class BindAlipayActivity extends BaseActivity implements TextWatcher{

	@ViewInject(R.id.btn_bind_alipay)
	private Button btnSubmit;
	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;
	@ViewInject(R.id.tv_bind_alipay_account)
	private TextView tvAccount;
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;
	@ViewInject(R.id.edt_alipay_username)
	private EditText edtUsername;
	@ViewInject(R.id.edt_alipay_account)
	private EditText edtAccount;
	
	private RequestParams bindAlpayRarams;

	@Override
	protected void initParams() {
		tvTitle.setText("绑定支付宝账号");
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		String alpayaccount = getIntent().getStringExtra("alpayaccount");
		// An empty extra keeps the default prompt; a non-empty one tells the user which account is
		// already bound.
		if(!alpayaccount.equals("")){
			tvAccount.setText("您已经绑定支付宝账号"+alpayaccount+"，再次输入即可更改绑定。");
		}
		
		//初始化绑定支付宝请求参数
		bindAlpayRarams = new RequestParams("https://app.example-host.example/index.php/Api/Personal/bindALPay");
		// uid and token are added once here; only the two account fields change with each submit.
		bindAlpayRarams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
		bindAlpayRarams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
		
		
		edtAccount.addTextChangedListener(this);
		edtUsername.addTextChangedListener(this);
		btnSubmit.setEnabled(false);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialogLoading.show();
				// The params object is reused across taps, so the old account fields are removed
				// first; without this a second submit would carry both the old and the new values.
				bindAlpayRarams.removeParameter("alpayaccount");
				bindAlpayRarams.removeParameter("alpayname");
				bindAlpayRarams.addBodyParameter("alpayaccount",edtAccount.getText().toString());
				bindAlpayRarams.addBodyParameter("alpayname", edtUsername.getText().toString());
				RequestUtil.requestPost(bindAlpayRarams, new RequestCallback() {
					
					@Override
					public void onRequestSuccess(String result) {
						// Reads errcode directly rather than through ErrCodeParser; only the
						// string "0" counts as success.
						String errcode = JSONObject.parseObject(result).getString("errcode");
						if("0".equals(errcode)){
							Intent it = new Intent();
							it.putExtra("alpayaccount",edtAccount.getText().toString());
							// This is the result code that AccountBindActivity switches on, and
							// the extra holds the account it reads back.
							setResult(AccountBindActivity.ACCOUNT_BIND_SUCCESS, it);
							ToastMaker.showShortToast("绑定成功^_^");
							finish();
						}else{
							ToastMaker.showShortToast("绑定失败");
						}
						dialogLoading.dismiss();
					}
				});
				
			}
		});
		
	}

	@Override
	protected void loadDatas() {
		
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	@Override
	public void afterTextChanged(Editable s) {
		// Submit stays enabled only while both fields are non-empty, checked on every edit to
		// either field.
		if(TextUtils.isEmpty(edtAccount.getText().toString())||TextUtils.isEmpty(edtUsername.getText().toString())){
			btnSubmit.setEnabled(false);
		}else{
			btnSubmit.setEnabled(true);
		}
		
	}
}
