/*
 * Shows a two-button prompt whose text and actions depend on the "type" extra. With "backservice"
 * it offers to dismiss or to open the orders awaiting evaluation. With any other type it announces
 * that the entity's nickname accepted the order and offers to pay now or later.
 * startChatDialogActivity packs both extras and launches it in a new task.
 */
package com.ralledor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.PayOrderActivity;
import com.ralledor.activity.personal.OrderManagerActivity;
import com.ralledor.entity.PayConsultEntity;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class ChatDialogActivity extends Activity {
	@ViewInject(R.id.tv_invite) private TextView tvinvite;
	@ViewInject(R.id.tv_pay) private TextView tvpay;
	@ViewInject(R.id.tv_paylater) private TextView tvpaylater;
	private PayConsultEntity entity;
	/**
	 * Holds this activity so the click listeners can pass it to other screens' start helpers.
	 */
	private Context context;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_dialog);
		context = this;
		// Must run after setContentView and before initData, because the annotated views stay null
		// until they are injected.
		x.view().inject(this);
		initData();
	}

	private void initData() {
		type = getIntent().getStringExtra("type");
		if ("backservice".equals(type)) {
			tvinvite.setText(R.string.dialog_finishchat);
			tvpay.setText("忽略");
			tvpaylater.setText("前往");
			tvpay.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					finish();
				}
			});
			tvpaylater.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					// Opens the order list filtered to orders awaiting evaluation. Unlike the
					// payment branch, this prompt stays open.
					OrderManagerActivity.actionStart(context,OrderManagerActivity.ORDER_TYPE_WAIT_EVALUATE);
				}
			});
		}else{
			// Any type other than "backservice" requires a non-null entity extra; otherwise
			// getNickname below throws.
			entity = (PayConsultEntity) getIntent().getSerializableExtra("entity");
			tvinvite.setText("塔罗师"+entity.getNickname()+"已接受了你的订单邀请！");
			tvpay.setText("稍后付款");
			tvpaylater.setText("前去付款");
			tvpay.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					finish();
				}
			});
			tvpaylater.setOnClickListener(new View.OnClickListener() {
				@Override
				@Instrumented
				public void onClick(View v) {
					VdsAgent.onClick(this, v);
					PayOrderActivity.ActivityStart(context,entity);
					finish();
				}
			});
		}
	}

	public static void startChatDialogActivity(Context context, PayConsultEntity entity,String type) {
		Intent intent = new Intent(context,ChatDialogActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("entity", entity);
		intent.putExtras(bundle);
		intent.putExtra("type",type);
		// Needed because the context may not be an activity, and Android then only allows
		// startActivity with a new-task flag.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
