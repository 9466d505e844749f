/*
 * Pages through photo URIs. Each page is a center-cropped ImageView filled by ImageLoader. A tap
 * opens PreImgActivity on the full list, starting at the tapped photo.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralledor.activity.other.PreImgActivity;
import com.ralledor.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 塔罗师主页顶部照片轮播，点击打开大图预览
 */
public class TarotHomePhotoAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mPhotoUris;

    public TarotHomePhotoAdapter(Context context, List<String> photoUris) {
        mContext = context;
        mPhotoUris = photoUris;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mPhotoUris == null ? 0 : mPhotoUris.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.loadCenterCrop(mContext, mPhotoUris.get(position), imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new ArrayList copy is passed along with the tapped index, so the preview opens
                // on the same photo and later changes to mPhotoUris do not reach it.
                PreImgActivity.actionStart(mContext, new ArrayList<>(mPhotoUris), position);
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
