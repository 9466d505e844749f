/*
 * Shows the user's bound payment account and lets the user change it. On load it posts uid and
 * token, then reads the account from a nested JSON value and displays it if it is non-empty.
 * Tapping the row opens BindAlipayActivity for a result and passes the current account along. A
 * successful bind returns the new account, which replaces the stored value and the shown value.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_account_bind)
public class AccountBindActivity extends BaseActivity {
	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;
	@ViewInject(R.id.rlayout_bind_account)
	private RelativeLayout rlayoutBindAccount;
	@ViewInject(R.id.tv_account_bind)
	private TextView tvAccount;

	/**
	 * Used both as the request code for BindAlipayActivity and as the result code that activity
	 * sets on success. Its value 1 equals RESULT_FIRST_USER, which differs from RESULT_OK (-1) and
	 * RESULT_CANCELED (0).
	 */
	public final static int ACCOUNT_BIND_SUCCESS = 1;
	private RequestParams getAlpayParams;
	/**
	 * Starts empty and is passed on as is, so the bind screen sees "" until the load succeeds.
	 */
	private String alpayaccount="";//支付宝账号

	@Override
	protected void initParams() {
		imgBack.setVisibility(View.VISIBLE);
		tvTitle.setText("账户绑定");
		imgBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		rlayoutBindAccount.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(AccountBindActivity.this,BindAlipayActivity.class);
				it.putExtra("alpayaccount", alpayaccount);
				startActivityForResult(it, ACCOUNT_BIND_SUCCESS);
			}
		});
		
		//初始化绑定参数
		getAlpayParams = new RequestParams("https://app.example-host.example/index.php/Api/Personal/getAlpay");
		getAlpayParams.addBodyParameter("uid",SharedPrefrencesUtil.instance().getUid());
		getAlpayParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
	}

	@Override
	protected void loadDatas() {
		// getAlpayParams must already be built by initParams, because this posts it unchanged.
		dialogLoading.show();
		RequestUtil.requestPost(getAlpayParams, new RequestCallback() {
			
			@Override
			public void onRequestSuccess(String result) {
					String datas = ErrCodeParser.parseErrCode(result);
					if(datas != null){
						// The account sits one level down: datas holds an alpay JSON string, and
						// that string is parsed again to reach alpayaccount.
						String alpay = JSON.parseObject(datas).getString("alpay");
						alpayaccount = JSON.parseObject(alpay).getString("alpayaccount");
						if(!alpayaccount.equals("")){
							tvAccount.setText(alpayaccount);
						}
					}
					dialogLoading.dismiss();
			}
		});
		
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, AccountBindActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode. Leaving the bind screen with back yields
		// RESULT_CANCELED, which falls to default and keeps the shown account.
		switch (resultCode) {
			case ACCOUNT_BIND_SUCCESS:
				alpayaccount = data.getExtras().getString("alpayaccount");
				tvAccount.setText(alpayaccount);
				break;
	
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
