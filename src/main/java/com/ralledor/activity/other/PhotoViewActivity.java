/*
 * Shows a set of image URLs full-screen in a swipeable pager, one PhotoViewFragment per URL,
 * opening at the page the caller asked for.
 */
package com.ralledor.activity.other;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.ralledor.R;
import com.ralledor.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个页面包含一个PhotoView控件
 */
public class PhotoViewActivity extends AppCompatActivity {
	private List<String> urlList = new ArrayList<>();
	private int position;
	HackyViewPager pager;
	ImageViewPagerAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both window settings come before setContentView, which requestWindowFeature requires, so
		// the screen has no title bar and no status bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_view);
		pager = (HackyViewPager) findViewById(R.id.pager);
		position = getIntent().getIntExtra("position", 0);
		// The launching intent must carry "urlList"; if it is missing this is null and addAll
		// throws.
		ArrayList<String> intentList = getIntent().getStringArrayListExtra("urlList");
		urlList.addAll(intentList);
		adapter=new ImageViewPagerAdapter(getSupportFragmentManager(),urlList);
		pager.setAdapter(adapter);
		// A "position" outside 0..size-1 is clamped by ViewPager; a missing extra opens the first
		// image.
		pager.setCurrentItem(position);
	}
	/**
	 * FragmentStatePagerAdapter drops off-screen fragments and keeps only their saved state, which
	 * keeps memory low for long image lists.
	 */
	class ImageViewPagerAdapter extends FragmentStatePagerAdapter {
		List mDatas;

		public ImageViewPagerAdapter(FragmentManager fm, List datas) {
			super(fm);
			this.mDatas = datas;
		}

		@Override
		public Fragment getItem(int position) {
			// The raw List is cast to String, so it must hold only URL strings.
			return PhotoViewFragment.newInstance((String) mDatas.get(position));
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

	}

}
