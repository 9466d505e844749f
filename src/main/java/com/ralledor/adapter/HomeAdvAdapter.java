/*
 * Backs a ViewPager of advertisement slides, one page per SlideAdvEntity, each showing the entity
 * image and opening SlideAdvDetailActivity with that entity when tapped. refreshDatas swaps the
 * list and notifies the pager. Because getItemPosition answers POSITION_NONE, every existing page
 * is rebuilt on that notification instead of kept.
 */
package com.ralledor.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.SlideAdvDetailActivity;
import com.ralledor.entity.SlideAdvEntity;

import java.util.List;

public class HomeAdvAdapter extends PagerAdapter {
    private Context mContext;
    private List<SlideAdvEntity> datas ;
    private LayoutInflater layoutInflater;

    public HomeAdvAdapter(Context context, List<SlideAdvEntity> datas) {
        mContext = context;
        this.datas = datas;
        layoutInflater = LayoutInflater.from(mContext);
    }

    public void refreshDatas(List<SlideAdvEntity> datas){
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final SlideAdvEntity advEntity = datas.get(position);
        // The page is inflated without a parent and added to the container explicitly below;
        // destroyItem removes that same view.
        View view = layoutInflater.inflate(R.layout.item_home_adv, null);
        SimpleDraweeView sdvItem = (SimpleDraweeView) view.findViewById(R.id.sdv_item_homeadv);

        // A null image URL leaves the drawee empty, but the page stays clickable.
        if (advEntity.getImg()!=null){
            sdvItem.setImageURI(Uri.parse(advEntity.getImg()));
        }

        sdvItem.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SlideAdvDetailActivity.actionStart(mContext,advEntity);
            }
        });

        container.addView(view);
        return view;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
