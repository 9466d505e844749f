/*
 * Older success screen that returns to MainActivity on its own after five seconds. loadDatas
 * starts a CountTimer, which writes the remaining seconds into a label each second and opens
 * MainActivity when it runs out. The confirm button and onDestroy cancel that timer, so
 * MainActivity is not opened again after the user has left.
 */
package com.ralledor.activity.other;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_answerpayfinish)
public class AnswerPayFinishActivity_bak extends BaseActivity {
	
	@ViewInject(R.id.img_top_back)
	private ImageView imgtopback;
	
	@ViewInject(R.id.tv_top_title)
	private TextView tvtitle;
	
	@ViewInject(R.id.tv_taojishi)
	private TextView tvdaojishi;
	
	@ViewInject(R.id.tv_top_right)
	private TextView tvright;
	
	private String question_id;
	
	private CountTimer timer;
	
	@Override
	protected void initParams() {
		imgtopback.setVisibility(View.GONE);
		tvtitle.setText("支付成功");
		tvright.setVisibility(View.VISIBLE);
		tvright.setText("确定");
	}

	@Override
	protected void loadDatas() {
		question_id = getIntent().getStringExtra("question_id");
		// Five seconds in total, ticking once per second.
		timer = new CountTimer(5000, 1000);
		timer.start();
	}

	@Event(value = {R.id.tv_top_right})
	private void click(View v) {
		switch (v.getId()) {
		case R.id.tv_top_right:
			// Cancelling before navigating keeps onFinish from launching MainActivity a second
			// time.
			timer.cancel();
			MainActivity.actionStart(context, 1);
			finish();
			break;
		}
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null)
			timer.cancel();
	}
	
	private class CountTimer extends CountDownTimer {

		public CountTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// The label is updated only while the activity is not finishing. The shown value is
			// whole seconds left, e.g. 3400 ms gives 3; within five seconds the modulo 60 changes
			// nothing.
			if (!isFinishing())
				tvdaojishi.setText(millisUntilFinished / 1000 % 60 + "秒后自动跳转...");
		}

		@Override
		public void onFinish() {
			cancel();
			MainActivity.actionStart(context, 1);
			finish();
		}
	}

}
