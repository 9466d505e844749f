/*
 * Feeds a ViewPager with banner pages that appear to loop without end, built from a list whose
 * items are cast to HomePageBannerEntity. getCount reports a huge count, and instantiateItem maps
 * each pager position back onto the real list with a modulo. It then inflates a fresh page, loads
 * the banner image and attaches a click handler. That handler records analytics and opens the
 * tarot home page for "user" banners. Because getItemPosition returns POSITION_NONE, the
 * notifyDataSetChanged call in refreshDatas makes the pager drop and rebuild every page.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.entity.HomePageBannerEntity;
import com.ralledor.utils.StatisticsUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Describe: 高塔首页Banner
 */
@Deprecated
public class HomeTarotBannerAdapter<T> extends PagerAdapter {
    /**
     * Context used for inflation, for analytics events and for starting the target activity from a
     * click.
     */
    private Context mContext;
    private List<T> datas;
    private LayoutInflater layoutInflater;
    public HomeTarotBannerAdapter(Context context,List<T> datas){
        mContext=context;
        this.datas=datas;
        layoutInflater= LayoutInflater.from(mContext);
    }
    //重新装载数据
    public void refreshDatas(List<T> datas){
        // The list is swapped, not copied, so later changes the caller makes to it show up on the
        // next rebuild.
        this.datas=datas;
        notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        // Reports an effectively endless count so the pager can keep swiping. The real items
        // repeat through the modulo in instantiateItem. An empty list reports no pages.
        return datas == null || datas.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the page view itself as the key object, so identity is the
        // match.
        return arg0 == arg1;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager treat every existing page as gone, so
        // notifyDataSetChanged rebuilds them all.
        return POSITION_NONE;
    }
    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        // Wraps the huge pager position onto the real list; with 3 banners, position 7 gives index
        // 7 % 3 = 1. The cast means T must be HomePageBannerEntity at runtime.
        final HomePageBannerEntity bannerEntity= (HomePageBannerEntity) datas.get(position%datas.size());
        View view=layoutInflater.inflate(R.layout.item_home_tarotbanner,null);
        SimpleDraweeView sdvBg= (SimpleDraweeView) view.findViewById(R.id.sdv_item_hometarotbanner);
        // A page whose banner image URL is empty keeps the layout's default image.
        if(!TextUtils.isEmpty(bannerEntity.getBanner_image())){
            sdvBg.setImageURI(Uri.parse(bannerEntity.getBanner_image()));
        }
        sdvBg.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                MobclickAgent.onEvent(mContext,"homepageF007");
                StatisticsUtil.uploadUserBehavior("点击banner");
                // Only the "user" type navigates, and it passes the banner target to
                // TarotHomePageActivity.
                if("user".equals(bannerEntity.getBanner_type())){
                    TarotHomePageActivity.actionStart(mContext,bannerEntity.getBanner_target());
                }else if("link".equals(bannerEntity.getBanner_type())){
                }
            }
        });
        // The page must be attached before it is returned, because destroyItem later removes that
        // same view from the container.
        container.addView(view);
        return view;
    }

}
