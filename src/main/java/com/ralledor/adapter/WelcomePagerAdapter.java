/*
 * Pages through a fixed list of prebuilt views. The same view instance is attached when its page
 * is shown and detached when it is destroyed.
 */
package com.ralledor.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页：每页一个现成的 View
 */
public class WelcomePagerAdapter extends PagerAdapter {
    private List<View> mViews;

    public WelcomePagerAdapter(List<View> views) {
        mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view is reused, so this depends on destroyItem having detached it first, because
        // adding a view that still has a parent throws.
        container.addView(mViews.get(position));
        return mViews.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
