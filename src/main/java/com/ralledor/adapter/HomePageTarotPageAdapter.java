/*
 * Builds a ViewPager of recommended tarot groups in which each page is a horizontal RecyclerView
 * of tarot readers from that group's user list. Page titles come from each group's
 * recommend_title, so a tab strip attached to the pager can label the pages. The inner
 * BaseQuickAdapter binds each reader card. On tap, it logs an analytics event and then opens
 * either the reader's web link or, when none is set and the hosting activity is still alive, the
 * reader's home page.
 */
package com.ralledor.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.TarotHomePageActivity;
import com.ralledor.activity.personal.WebViewActivity;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.RecommendedTarotPageEntity;
import com.ralledor.entity.TarotEntity;
import com.ralledor.other.SpaceItemDecoration;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.List;

public class HomePageTarotPageAdapter extends PagerAdapter {
    private Context mContext;
    private List<RecommendedTarotPageEntity> mDataList;
    private LayoutInflater layoutInflater;

    public HomePageTarotPageAdapter(Context context, List<RecommendedTarotPageEntity> list) {
        mContext = context;
        mDataList = list;
        layoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mDataList.size();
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
        RecommendedTarotPageEntity tarotPageEntity = mDataList.get(position);
        // Pages are built entirely in code rather than inflated, so a new RecyclerView and adapter
        // exist for every instantiated page and are dropped by destroyItem.
        View view = getRecyclerView(tarotPageEntity);
        container.addView(view);
        return view;
    }

    private View getRecyclerView(RecommendedTarotPageEntity pageEntity) {
        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<TarotEntity> datas = pageEntity.getUser_list();
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(mContext, 1, 8));
        recyclerView.setAdapter(new RecommenedTarotAdapter(datas));
        // Disabling nested scrolling keeps the horizontal list from coordinating its scrolls with
        // a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        return recyclerView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mDataList.get(position).getRecommend_title();
    }

    /**
     * Treats a null, finishing or destroyed activity as gone; isDestroyed is called only on API 17
     * (JELLY_BEAN_MR1) and above, where it exists, so older devices rely on isFinishing alone.
     */
    public boolean isDestroy(Activity activity) {
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * Binds one reader card per TarotEntity into the row layout given to the BaseQuickAdapter
     * constructor.
     */
    private class RecommenedTarotAdapter extends BaseQuickAdapter<TarotEntity, BaseViewHolder> {

        public RecommenedTarotAdapter(@Nullable List<TarotEntity> data) {
            super(R.layout.item_home_page_recommened_tarot, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TarotEntity item) {
            helper.setText(R.id.tv_nickname, item.getNickname())
                    .setText(R.id.tv_desc, item.getDesc());
            ImageLoader.load(mContext, item.getAvatar(), (CircleImageView) helper.getView(R.id.iv_avatar));
            TextView tvPrice = (TextView) helper.getView(R.id.tv_price);
            // The minimum price fills a yuan template, so a min_price of 30 shows ¥30起.
            tvPrice.setText(String.format("¥%s起", item.getMin_price()));

            helper.getView(R.id.ll_container).setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    HashMap<String, String> map = new HashMap<>();
                    map.put("uid", String.valueOf(item.getUid()));
                    map.put("tarot_name", item.getNickname());
                    MobclickAgent.onEvent(mContext, "HomePageRecommendedTarot", map);
                    // Reader home pages are opened with the uid and the fixed value "4", and only
                    // while the context, cast to Activity, is not finishing or destroyed.
                    if (TextUtils.isEmpty(item.getWeb_url())) {//没有web链接，跳到塔罗师个人页面
                        if(!isDestroy((Activity)mContext)){
                            TarotHomePageActivity.actionStart(mContext, String.valueOf(item.getUid()), "4");
                        }
                    } else {//跳到web
                        WebViewActivity.actionStart(mContext, item.getWeb_url());
                    }
                }
            });
        }
    }

}
