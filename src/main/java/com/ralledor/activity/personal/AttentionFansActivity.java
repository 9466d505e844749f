/*
 * Two-tab screen that shows either the attention list or the fans list in a single container.
 * onCreate adds both fragments under class-name tags on a fresh start, or looks them up by those
 * tags after recreation. tabBgChange then hides every fragment, shows the chosen one and restyles
 * the tabs. The tab arrays and the fragment array share the same index order: 0 is attention and 1
 * is fans. A "type" extra of "1" opens the screen on the fans tab.
 */
package com.ralledor.activity.personal;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.fragment.AttenFragment;
import com.ralledor.fragment.FansFragment;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_attention_fans)
public class AttentionFansActivity extends BaseActivity {
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_my_attention)
    private TextView tvAttention;
    @ViewInject(R.id.flayout_my_attention)
    private FrameLayout flayoutAttention;
    @ViewInject(R.id.tv_my_fans)
    private TextView tvFans;
    @ViewInject(R.id.flayout_my_fans)
    private FrameLayout flayoutFans;
    @ViewInject(R.id.flayout_atten_fans_content)
    private FrameLayout flayoutContent;
    private FragmentManager fm;
    private FragmentTransaction ft;
    private AttenFragment attenFragment;
    private FansFragment fansFragment;
    private TextView[] mTvTabs;
    private FrameLayout[] mFlayoutTabs;
    private Fragment[] tabFragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab arrays and the viewsOnClick call below use injected views, so they run after
        // super.onCreate.
        fm = getFragmentManager();
        mFlayoutTabs = new FrameLayout[]{flayoutAttention, flayoutFans};
        mTvTabs = new TextView[]{tvAttention, tvFans};
        attenFragment = AttenFragment.newInstance();
        fansFragment = FansFragment.newInstance();
        tabFragments = new Fragment[]{attenFragment, fansFragment};
        // The fragments are tagged with their class names so the recreation branch can find them
        // again with findFragmentByTag.
        if (savedInstanceState == null) {
            // 判断Activity被杀前是否已经产生AttenFragment、FansFragment实例
            fm.beginTransaction().add(R.id.flayout_atten_fans_content, attenFragment,attenFragment.getClass().getName())
                    .add(R.id.flayout_atten_fans_content, fansFragment,fansFragment.getClass().getName())
                    .hide(fansFragment).commit();
        } else {
            // 重新获取Activity被杀前已产生的AttenFragment/FansFragment实例
            attenFragment = (AttenFragment) fm.findFragmentByTag(AttenFragment.class.getName());
            // After recreation, the fragment manager restores the earlier fragments. The new
            // instances created above are replaced so that tabFragments refers to the fragments
            // actually attached.
            fansFragment = (FansFragment) fm.findFragmentByTag(FansFragment.class.getName());
            tabFragments = new Fragment[]{attenFragment, fansFragment};
            fm.beginTransaction().show(attenFragment).hide(fansFragment).commit();
        }
        // Selects the attention tab by default. initParams may switch to fans afterwards.
        viewsOnClick(flayoutAttention);
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tvTitle.setText("关注/粉丝");
        // Only the exact value "1" selects fans. A missing or different value leaves attention
        // selected.
        if("1".equals(getIntent().getStringExtra("type"))){
            viewsOnClick(flayoutFans);
        }
    }

    @Override
    protected void loadDatas() {

    }

    public static void actionStart(Context context, String type) {
        Intent intent = new Intent(context, AttentionFansActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Event(value = {R.id.flayout_my_attention, R.id.flayout_my_fans})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.flayout_my_attention:
                tabBgChange(0);
                break;
            case R.id.flayout_my_fans:
                tabBgChange(1);
                break;
        }
    }

    /**
     * Every tab is first reset to purple text with no background and every fragment is hidden.
     * Then only the chosen one is shown and highlighted: index 0 gets the left-rounded purple
     * background and 1 the right-rounded one.
     */
    private void tabBgChange(int index) {
        // A new transaction is started on each call, because a committed transaction cannot be
        // reused.
        ft = fm.beginTransaction();
        for (int i = 0; i < mTvTabs.length; i++) {
            ft.hide(tabFragments[i]);
            mTvTabs[i].setTextColor(ContextCompat.getColor(this, R.color.purple));
            mFlayoutTabs[i].setBackgroundResource(0);
        }
        ft.show(tabFragments[index]);
        ft.commit();

        mTvTabs[index].setTextColor(ContextCompat.getColor(this, R.color.White));
        mFlayoutTabs[index].setBackgroundResource(index == 0 ? R.drawable.bg_left_with_radius_purple : R.drawable.bg_right_with_radius_purple);
    }
}
