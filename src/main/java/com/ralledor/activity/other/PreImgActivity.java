/*
 * Previews a list of image URIs in a ViewPager with a dot indicator, starting at the given index;
 * actionStart packs the list and index into the intent, and initParams unpacks them.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralledor.R;
import com.ralledor.adapter.PreImgAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_preimg)
public class PreImgActivity extends BaseActivity {

	@ViewInject(R.id.viewpager_preimg)
	private ViewPager mViewPager;
	@ViewInject(R.id.indicator_preimg)
	private CircleIndicator mIndicator;

	private PreImgAdapter mAdapter;
	private List<String> photoUris = new ArrayList<>();
	private int position;

	@Override
	protected void loadDatas() {
	}

	/**
	 * The list is cast to ArrayList for the intent extra, so callers must pass an ArrayList or the
	 * cast throws ClassCastException.
	 */
	public static void actionStart(Context context, List<String> uris, int position) {
		Intent intent = new Intent(context, PreImgActivity.class);
		intent.putExtra("uris", (ArrayList<String>) uris);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	@Override
	protected void initParams() {
		photoUris = getIntent().getStringArrayListExtra("uris");
		position = getIntent().getIntExtra("position", 0);
		// With zero or one image a page indicator has nothing to show, so it is hidden.
		if(photoUris.size() <= 1){
			mIndicator.setVisibility(View.GONE);
		}
		mAdapter = new PreImgAdapter(this, photoUris);
		mViewPager.setAdapter(mAdapter);
		// Attached after setAdapter so the indicator can read the page count from the adapter.
		mIndicator.setViewPager(mViewPager);
		mViewPager.setCurrentItem(position);
	}

}
