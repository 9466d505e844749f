/*
 * Pages through a list of image URLs. Each page is a new ImageView, center-cropped and filled by
 * ImageLoader, added to the pager at full size and removed again in destroyItem.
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
 * 礼品详情顶部的图片轮播
 */
public class GiftDetailAdapter extends PagerAdapter {
    private Context mContext;
    private List<String> mImgList;

    public GiftDetailAdapter(Context context, List<String> imgList) {
        mContext = context;
        mImgList = imgList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages. A non-null list is read live, so the pager only picks
        // up changes to it after notifyDataSetChanged.
        return mImgList == null ? 0 : mImgList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is loaded into the view before it is attached to the container.
        ImageLoader.loadCenterCrop(mContext, mImgList.get(position), imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
