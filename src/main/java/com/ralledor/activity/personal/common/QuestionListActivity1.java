/*
 * Builds a two-tab screen: a ViewPager holds two MyQuestionsFragment pages, the first of the
 * my-question type and the second of the my-answer type, with two text tabs above it. Tapping a
 * tab recolours both tabs and moves the pager. Swiping fires onPageSelected, which recolours them
 * too, so the highlight follows the page either way. loadDatas fills the fragment list before it
 * sets the adapter, and ContentPageAdapter serves those same instances by position.
 */
package com.ralledor.activity.personal.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.fragment.MyQuestionsFragment;
import com.ralledor.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_questionlist1)
public class QuestionListActivity1 extends BaseActivity {
    /**
     * The order matters: index 0 is the question page and index 1 the answer page, matching
     * tvtitles and the setCurrentItem calls.
     */
    private List<MyQuestionsFragment> mFragmentList = new ArrayList<>();

    @ViewInject(R.id.tv_question)
    private TextView tvquestion;
    @ViewInject(R.id.tv_answer)
    private TextView tvanswer;
    @ViewInject(R.id.vp)
    private ViewPager vp;
    @ViewInject(R.id.img_top_back)
    private ImageView ivtopback;


    private TextView[] tvtitles;


    @Override
    protected void initParams() {
        // This is built here, after view injection has filled both fields. Index i is the tab for
        // page i.
        tvtitles = new TextView[]{tvquestion, tvanswer};
    }

    @Override
    protected void loadDatas() {
        MyQuestionsFragment myQuestionsFragment1 = MyQuestionsFragment.newInstance(MyQuestionsFragment.TYPE_MY_QUESTION);
        MyQuestionsFragment myQuestionsFragment2 = MyQuestionsFragment.newInstance(MyQuestionsFragment.TYPE_MY_ANSWER);
        mFragmentList.add(myQuestionsFragment1);
        mFragmentList.add(myQuestionsFragment2);
        ivtopback.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });
        tvquestion.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // Highlights the question tab and clears the answer tab. If the page actually
                // changes, setCurrentItem(0) also fires onPageSelected, which applies the same
                // colours.
                tvquestion.setBackgroundColor(UIUtils.getColor(R.color.color_pay));
                tvquestion.setTextColor(Color.WHITE);

                tvanswer.setBackgroundColor(UIUtils.getColor(R.color.transparent));
                tvanswer.setTextColor(Color.BLACK);
                vp.setCurrentItem(0);
            }
        });
        tvanswer.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                tvquestion.setBackgroundColor(UIUtils.getColor(R.color.transparent));
                tvquestion.setTextColor(Color.BLACK);

                tvanswer.setBackgroundColor(UIUtils.getColor(R.color.color_pay));
                tvanswer.setTextColor(Color.WHITE);
                vp.setCurrentItem(1);
            }
        });

        ContentPageAdapter contentPageAdapter = new ContentPageAdapter(getSupportFragmentManager());
        vp.setAdapter(contentPageAdapter);

        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The bound of 2 equals both the tab count and the page count. Each pass gives the
                // tab at the selected position the highlight colours and the other tab the plain
                // ones.
                for (int i = 0; i < 2; i++) {
                    if (i == position) {

                        tvtitles[i].setBackgroundColor(UIUtils.getColor(R.color.color_pay));
                        tvtitles[i].setTextColor(Color.WHITE);
                    } else {
                        tvtitles[i].setBackgroundColor(UIUtils.getColor(R.color.transparent));
                        tvtitles[i].setTextColor(Color.BLACK);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns the prebuilt fragments. FragmentPagerAdapter asks getItem only when its
     * FragmentManager has no fragment yet for that position.
     */
    private class ContentPageAdapter extends FragmentPagerAdapter {

        public ContentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            // The count follows the list size, which is 2 once loadDatas has run.
            return mFragmentList.size();
        }
    }

    /**
     * No extras are needed, because both fragment types are fixed inside loadDatas.
     */
    public static void actionStart(Context context){
        Intent intent = new Intent(context,QuestionListActivity1.class);
        context.startActivity(intent);
    }

}
