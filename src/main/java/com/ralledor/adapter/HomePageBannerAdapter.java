/*
 * Drives an endlessly looping home page banner: the pager is told there are Integer.MAX_VALUE
 * pages, and each position is mapped back onto the real list with a modulo. Every page loads its
 * banner image. On tap, it logs the click to a server endpoint and two analytics services, then
 * opens either a tarot user's page or a web page depending on the banner type. refreshDatas
 * replaces the list and notifies the pager.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.activity.personal.WebViewActivity;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.HomePageBannerEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.StatisticsUtil;
import com.ralledor.utils.Util;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.xutils.http.RequestParams;

public class HomePageBannerAdapter extends PagerAdapter {
    private Context mContext;
    private List<HomePageBannerEntity> mDataList;
    private LayoutInflater layoutInflater;

    public HomePageBannerAdapter(Context context, List<HomePageBannerEntity> list) {
        mContext = context;
        mDataList = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void refreshDatas(List<HomePageBannerEntity> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // An empty list reports zero pages, which keeps instantiateItem from taking a modulo by
        // zero.
        return mDataList.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual position onto a real banner; with 3 banners, position 7 gives 7 % 3 =
        // 1, the second banner.
        final HomePageBannerEntity bannerEntity = mDataList.get(position % mDataList.size());
        View view = layoutInflater.inflate(R.layout.item_home_page_banner, null);
        ImageView ivImage = (ImageView) view.findViewById(R.id.iv_image);
        RelativeLayout rlContainer = (RelativeLayout) view.findViewById(R.id.rl_container);

        // Empty or null image paths skip loading, leaving the image view blank but the page still
        // clickable.
        if (!TextUtils.isEmpty(bannerEntity.getBanner_image())) {
            ImageLoader.loadFitXY(mContext, bannerEntity.getBanner_image(), ivImage);
        }

        rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                statisticsClick(bannerEntity.getBanner_id());
                MobclickAgent.onEvent(mContext, "homepageF007");
                // 点击banner
                StatisticsUtil.uploadUserBehavior("点击banner");
                // Banner types other than user and link are only counted; no screen is opened for
                // them.
                if ("user".equals(bannerEntity.getBanner_type())) {//平台用户
                    TarotHomePageActivity.actionStart(mContext, bannerEntity.getBanner_target());
                } else if ("link".equals(bannerEntity.getBanner_type())) {//外链
                    WebViewActivity.actionStart(mContext, bannerEntity.getBanner_target());
                }
            }
        });

        container.addView(view);
        return view;
    }


    /**
     * 统计广告点击量
     */
    private void statisticsClick(int bannerId) {
        // Sends the banner id and the device id as a GET request carrying the user token; the
        // success callback ignores the response, so the tracking result does not affect the
        // banner.
        RequestParams params = new RequestParams("https://api.example/index.php/Api/Index/bannerClick");
        params.addParameter("banner_id", bannerId);
        params.addParameter("idfa", Util.getDeviceId());
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String result) {

            }
        });
    }

}
