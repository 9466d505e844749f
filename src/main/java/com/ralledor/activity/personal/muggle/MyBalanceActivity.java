/*
 * Shows the user's balance and sends the withdraw tap to one of three places: a phone-binding
 * prompt, an Alipay-binding screen or the withdraw screen. initParams builds two POST requests
 * carrying uid and token, one for the balance and one for the binding state, and registers a local
 * receiver; loadDatas fires both requests. The binding answer lands in isBindAlipay, account and
 * requestAlipaySuccess, which the click handler reads, and onPause clears the success flag so
 * onResume asks again. A local broadcast carrying the withdrawn amount lowers the shown balance
 * and the withdrawable limit without a new request, and onDestroy unregisters that receiver.
 */
package com.ralledor.activity.personal.muggle;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.personal.AlipayBindActivity1;
import com.ralledor.activity.personal.BindPhoneActivity;
import com.ralledor.activity.personal.GetCashActivity;
import com.ralledor.activity.personal.GetCashDetailActivity;
import com.ralledor.application.NovaApplication;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.MyCommonUtils;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.MyStripMenuView;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import java.math.BigDecimal;

@ContentView(R.layout.activity_balance)
public class MyBalanceActivity extends BaseActivity
{
	@ViewInject(R.id.tv_top_title)
	private TextView        tvTitle;
	@ViewInject(R.id.img_top_back)
	private ImageView       imgBack;
	@ViewInject(R.id.view_balance_detail)
	private MyStripMenuView viewBalanceDetail;
	@ViewInject(R.id.view_balance_getcash)
	private MyStripMenuView viewGetCash;
	@ViewInject(R.id.view_balance_help)
	private MyStripMenuView viewHelp;
	@ViewInject(R.id.tv_balance)
	private TextView        tvBalance;
	
	/**
	 * Action that GetCashSuccessReceiver listens for. The sender must put the withdrawn amount in
	 * a float extra named "cash", or the receiver subtracts 0.
	 */
	public static final String GET_CASH_SUCCESS = "com.ralledor.broadcast.getcashsuccess";
	
	private RequestParams        mParams;
	private boolean              isBindAlipay       = false;
	private String               account            = "";
	private RequestParams        getAlipayParams;
	/**
	 * True only after a binding response has been parsed since the last onPause. While it is
	 * false, the withdraw tap refetches instead of navigating.
	 */
	private boolean              requestAlipaySuccess = false;
	/**
	 * Kept as the server's string so the receiver can subtract from it with BigDecimal. It starts
	 * at "0" before the first response.
	 */
	private String               balance            = "0";
	/**
	 * Maximum the server allows to withdraw, passed on to the binding and withdraw screens. It
	 * stays empty until the balance response arrives, and the receiver skips it while it is empty.
	 */
	private String               canWithdrawBalance = "";
	private LocalBroadcastManager mLocalBroadcastManager;
	private IntentFilter         mIntentFilter;
	private GetCashSuccessReceiver mGetCashSuccessReceiver;
	
	@Override
	protected void initParams()
	{
		imgBack.setVisibility(View.VISIBLE);
		tvTitle.setText("我的余额");
		
		mParams = new RequestParams("https://app.service.example/index.php/Api/Personal/getBalance");
		mParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
		mParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
		
		getAlipayParams = new RequestParams("https://app.service.example/index.php/Api/Personal/isBindAlipay");
		getAlipayParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
		getAlipayParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
		
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(GET_CASH_SUCCESS);
		mGetCashSuccessReceiver = new GetCashSuccessReceiver();
		
		mIntentFilter = new IntentFilter();
		//注册广播接收器
		mIntentFilter.addAction(GET_CASH_SUCCESS);
		// Registered with the local manager only, so only broadcasts sent through
		// LocalBroadcastManager in this process reach the receiver. The registration is paired
		// with the unregister in onDestroy.
		mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
		mLocalBroadcastManager.registerReceiver(mGetCashSuccessReceiver,
				mIntentFilter);
	}
	
	@Override
	protected void loadDatas()
	{
		// Only the balance callback dismisses the dialog, and it does so whether or not parsing
		// yielded data. The binding request runs alongside without touching the dialog.
		dialogLoading.show();
		RequestUtil.requestPost(mParams, new RequestCallback()
		{
			@Override
			public void onRequestSuccess(String result)
			{
				String parseData = ErrCodeParser.parseErrCode(result);
				if (parseData != null)
				{
					balance = JSON.parseObject(parseData).getString("balance");
					canWithdrawBalance = JSON.parseObject(parseData).getString("max_withdraw_balance");
					// A zero balance arrives as "0" and is shown as "0.00". Any other string is
					// shown exactly as sent, so its format is the server's.
					if (balance.equals("0"))
					{
						tvBalance.setText("0.00");
					}
					else
					{
						tvBalance.setText(balance);
					}
				}
				dialogLoading.dismiss();
			}
		});
		
		getBindAlipayData();
		
	}
	
	public static void actionStart(Context context)
	{
		context.startActivity(new Intent(context, MyBalanceActivity.class));
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Because onPause clears the flag, each return to this screen re-reads the binding state,
		// so a binding made on another screen is picked up.
		if (!requestAlipaySuccess)
		{
			getBindAlipayData();
		}
		L.i("phoneNum = " + SharedPrefrencesUtil.instance().getAccount());
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		requestAlipaySuccess = false;
	}
	
	@Override
	protected synchronized void onDestroy()
	{
		super.onDestroy();
		mLocalBroadcastManager.unregisterReceiver(mGetCashSuccessReceiver);
	}
	
	private void getBindAlipayData()
	{
		RequestUtil.requestPost(getAlipayParams, new RequestCallback()
		{
			@Override
			public void onRequestSuccess(String result)
			{
				String parseData = ErrCodeParser.parseErrCode(result);
				if (parseData != null)
				{
					// A state of "0" means not bound. Any other value counts as bound and takes
					// the account string from the same response.
					if (JSON.parseObject(parseData).getString("state").equals("0"))
					{
						//没有绑定支付宝
						isBindAlipay = false;
					}
					else
					{
						isBindAlipay = true;
						account = JSON.parseObject(parseData).getString("account");
					}
					requestAlipaySuccess = true;
				}
			}
		});
	}
	
	@Event({R.id.img_top_back, R.id.view_balance_detail, R.id.view_balance_getcash, R.id.view_balance_help})
	private void viewsOnClick(View v)
	{
		switch (v.getId())
		{
			case R.id.img_top_back:
				finish();
				break;
			case R.id.view_balance_detail:
				//余额明细
				GetCashDetailActivity.actionStart(this);
				break;
			case R.id.view_balance_getcash:
				//判断是否绑定了手机号
				if (TextUtils.isEmpty(NovaApplication.getInstance().getMyInfo().getUser_phone()))
				{
					showBindPhoneDialog();
					return;
				}
				
				// If the binding answer has not arrived yet, the tap only starts another request
				// and nothing opens. The user has to tap again after it arrives.
				if (requestAlipaySuccess)
				{
					//提现
					L.i("canWithdrawBalance = " + canWithdrawBalance);
					// A bound state with an empty account is treated as unbound, so the withdraw
					// screen only ever receives a non-empty account.
					if (!isBindAlipay || TextUtils.isEmpty(account))
					{
						//跳转页面绑定支付宝
						AlipayBindActivity1.actionStart(this, canWithdrawBalance);
					}
					else
					{
						//直接进入页面提现
						GetCashActivity.actionStart(this, account, canWithdrawBalance);
					}
				}
				else
				{
					getBindAlipayData();
				}
				break;
			case R.id.view_balance_help:
				//帮助
				MyCommonUtils.contactCustomerService(this);
				break;
			default:
				break;
		}
	}
	
	private void showBindPhoneDialog()
	{
		new AlertDialog.Builder(this).setMessage("提现前必须先绑定手机号码").setPositiveButton("去绑定",
				new DialogInterface.OnClickListener()
				{
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which)
					{
						VdsAgent.onClick(this, dialog, which);
						dialog.dismiss();
						//去绑定手机号
						Intent intent = new Intent(MyBalanceActivity.this, BindPhoneActivity.class);
						intent.putExtra("isBindedPhone", false);
						startActivity(intent);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which)
			{
				VdsAgent.onClick(this, dialog, which);
				dialog.dismiss();
			}
		}).setCancelable(true).create().show();
	}
	
	/**
	 * Updates the shown figures locally after a withdrawal. Example: balance "100" with cash 10.5
	 * gives "89.5", and canWithdrawBalance "50.00" becomes "39.50".
	 */
	class GetCashSuccessReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			//收到广播更新余额
			float cash = intent.getFloatExtra("cash", 0);
			// Going through Float.toString keeps the float's short decimal form, such as 10.5 or
			// 0.1, instead of the exact binary expansion that passing the float straight to
			// BigDecimal would give.
			BigDecimal cashValue = new BigDecimal(Float.toString(cash));
			// The balance is turned back into a double before printing, so trailing zeros drop
			// (89.50 shows as 89.5). The withdrawable limit below keeps its BigDecimal scale
			// instead.
			balance = String.valueOf(new BigDecimal(balance).subtract(cashValue).doubleValue());
			if (!TextUtils.isEmpty(canWithdrawBalance))
			{
				canWithdrawBalance = new BigDecimal(canWithdrawBalance).subtract(cashValue).toPlainString();
			}
			tvBalance.setText(balance);
		}
	}
}
