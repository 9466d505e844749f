/*
 * Shows a title and body text passed in by the caller, with a back button that closes the screen.
 * actionStart stores both strings in the intent under "title" and "content". initParams reads them
 * back and puts them into the injected text views.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tarotinfo_detail)
public class TarotInfoDetailActivity extends BaseActivity {
	@ViewInject(R.id.tv_tarotinfo_detail)
	private TextView tvContent;
	@ViewInject(R.id.tv_top_title)
	private TextView tvTitle;

	@ViewInject(R.id.img_top_back)
	private ImageView imgBack;

	private String title;
	private String content;

	/**
	 * The extra keys here must match the ones read in initParams. The method does not check its
	 * inputs, so null strings are passed through as they are.
	 */
	public static void actionStart(Context context, String title, String content) {
		Intent intent = new Intent(context, TarotInfoDetailActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	@Override
	protected void initParams() {
		imgBack.setVisibility(View.VISIBLE);
		imgBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// An extra that was not supplied comes back as null, and setText then shows an empty view
		// rather than failing.
		content = intent.getStringExtra("content");
		
		tvTitle.setText(title);
		tvContent.setText(content);
	}

	@Override
	protected void loadDatas() {

	}
}
