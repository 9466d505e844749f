/*
 * Pages through image URLs in an endless-looking banner. getCount reports Integer.MAX_VALUE for a
 * non-empty list, and instantiateItem maps each pager position back onto the list with a modulo.
 * It inflates a page, loads the image center-cropped and adds the page to the container. A tap
 * opens PhotoViewActivity with the whole URL list and that image's index. refreshDatas swaps the
 * list and notifies the pager.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.PhotoViewActivity;
import com.ralledor.common.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于塔罗老师主页 banner 数据适配
 */
public class TarotPhotoBannerAdapter extends PagerAdapter {
    private LayoutInflater layoutInflater;
    private Context mContext;
    private List<String> mDataList; //轮播列表需要的数据   顺便把要放大的图的列表传过去吧

    public TarotPhotoBannerAdapter(Context context, List<String> dataList) {
        mContext = context;
        mDataList = dataList;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void refreshDatas(List<String> datas) {
        mDataList = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports 0 pages, which also means instantiateItem never takes a modulo by
        // zero.
        if (mDataList.size() == 0) {
            return 0;
        } else {
            return Integer.MAX_VALUE;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself as its key, so identity comparison is
        // enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view that instantiateItem added to the container.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 URLs, pager position 1000 gives 1000 % 3 = 1, which selects the second URL.
        String url = mDataList.get(position % mDataList.size());
        View view = layoutInflater.inflate(R.layout.item_home_page_banner, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_image);
        ImageLoader.loadCenterCrop(mContext, url, imageView);
        setClickListener(view, mDataList, position % mDataList.size());
        container.addView(view);
        return view;
    }

    /**
     * The position received here is already the list index, not the pager position.
     */
    private void setClickListener(final View view, final List<String> urls, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                // The cast requires the list to really be an ArrayList; any other List type throws
                // ClassCastException when the page is tapped.
                intent.putStringArrayListExtra("urlList", (ArrayList<String>) urls);
                intent.putExtra("position", position);
                mContext.startActivity(intent);
            }
        });
    }
}
