/*
 * Abstract pager adapter that creates one SimpleDraweeView per URL, scales it fit-center and adds
 * it to the pager at full size. Subclasses load the picture in displayImage. Every page gets the
 * same click listener. The page the ViewPager marks as primary is recorded so callers can reach
 * the on-screen view through getPrimaryView.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 图片浏览器（ImageBrowser）的分页适配器，每页一张图，由子类决定如何显示
 */
public abstract class ImageAdapter extends PagerAdapter {
    protected Context mContext;
    protected List<String> mDatas;
    /**
     * The listener is read only when a page is created, so setting it later leaves pages that
     * already exist with the old listener or none.
     */
    private View.OnClickListener mOnPhotoClickListener;
    /**
     * This is null until the ViewPager first calls setPrimaryItem, and after that it holds the
     * last page object passed in.
     */
    private View mPrimaryView;

    public static class ImageViewHolder {
        public SimpleDraweeView photoView;
    }

    public ImageAdapter(Context context, List<String> datas) {
        mContext = context;
        mDatas = datas;
    }

    protected abstract void displayImage(ImageViewHolder holder, int position, String url);

    public void setOnPhotoClickListener(View.OnClickListener listener) {
        mOnPhotoClickListener = listener;
    }

    public View getPrimaryView() {
        return mPrimaryView;
    }

    @Override
    public int getCount() {
        // mDatas has no null check here, so it must be non-null before the pager asks for a count.
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageViewHolder holder = new ImageViewHolder();
        holder.photoView = new SimpleDraweeView(mContext);
        holder.photoView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        holder.photoView.setOnClickListener(mOnPhotoClickListener);
        container.addView(holder.photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The hook runs after the view has been attached and given its listener, with position and
        // url referring to the same item.
        displayImage(holder, position, mDatas.get(position));
        return holder.photoView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // setPrimaryItem is called repeatedly as the user swipes, so this always follows the page
        // currently in front.
        mPrimaryView = (View) object;
    }
}
