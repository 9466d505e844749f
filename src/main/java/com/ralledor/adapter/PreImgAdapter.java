/*
 * Shows one full image per page. Each page is a new ImageView filled by ImageLoader with
 * fit-center scaling, added at full size and removed in destroyItem.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralledor.common.ImageLoader;

import java.util.List;

/**
 * 大图预览：每页一张完整显示的图片
 */
public class PreImgAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mUris;

    public PreImgAdapter(Context context, List<String> uris) {
        mContext = context;
        mUris = uris;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages, so the adapter can be built before any URIs exist.
        return mUris == null ? 0 : mUris.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page key returned by instantiateItem is the ImageView itself, so identity is the
        // correct test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        ImageLoader.loadFitCenter(mContext, mUris.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The ImageView is dropped with its page, and a later visit to the same position creates
        // and loads a new one.
        container.removeView((View) object);
    }
}
