/*
 * Shows a person's intro text that the caller passes in, in the same layout and with the same
 * back-arrow handling as the consult-rule screen, but with its own title and extra key.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 个人简介
 */
@ContentView(R.layout.activity_personal_intro)
public class PersonalIntroActivity extends BaseActivity {
	@ViewInject(R.id.tv_personal_intro_content)
	private TextView tvPersonalIntro;
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;
	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;

	@Override
	protected void loadDatas() {
	}

	@Override
	protected void initParams() {
		imgBack.setVisibility(View.VISIBLE);
		// Passes the click to the GrowingIO agent, then finishes this activity.
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				PersonalIntroActivity.this.finish();
			}
		});
		tvTitle.setText("个人简介");
		// The key must match the one actionStart writes, "personalintro"; without that extra the
		// content view is left blank.
		tvPersonalIntro.setText(getIntent().getStringExtra("personalintro"));
	}

	public static void actionStart(Context context, String intro) {
		Intent intent = new Intent(context, PersonalIntroActivity.class);
		Bundle bundle = new Bundle();
		// Written with putSerializable and read with getStringExtra, which works because the value
		// is a String.
		bundle.putSerializable("personalintro", intro);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
}
