/*
 * Runs a three-tab notice screen: header labels, a ViewPager of three list pages, and a cursor
 * image that slides under the selected tab. A tab click moves the pager to its page, and a page
 * change slides the cursor from the old tab to the new one. Both paths restyle the headers through
 * tabChange. offset and bmpW are computed first and feed the cursor distance used by the page
 * listener. currIndex records the tab the cursor currently sits under.
 */
package com.ralledor.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 消息页面
 *
 */
@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {
    /**
     * ViewPager添加的view
     */
    private List<View> views;
    /**
     * Reassigned once for each page in initViewPager, so afterwards it refers to the third page's
     * list.
     */
    private ListView lvOrder;


    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;//左上角返回按钮
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;//顶部标题

    @ViewInject(R.id.tv_message_comment)
    private TextView tvMessageComment;//评论
    @ViewInject(R.id.tv_message_enjoy)
    private TextView tvMessageEnjoy;//赞
    @ViewInject(R.id.tv_message_other)
    private TextView tvMessageOther;//其他
    @ViewInject(R.id.vp_message_content)
    private ViewPager vpMessageContent;
    @ViewInject(R.id.img_message_cursor)
    private ImageView imgCursor;
    /**
     * Left margin that centres the cursor within the first third of the screen width.
     */
    private int offset = 0;// 动画图片偏移量
    /**
     * Start point of the next cursor animation; only onPageSelected updates it.
     */
    private int currIndex = 0;// 当前页卡编号
    private int bmpW;// 动画图片宽度

    /**
     * 初始化参数
     */
    @Override
    protected void initParams() {

        // The back arrow closes this screen.
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                finish();
            }
        });

        tvTitle.setText("通知");//顶部标题

        // initImageView has to run before initViewPager, because the page listener reads offset
        // and bmpW once, when it is constructed.
        initImageView();
        initTextView();
        initViewPager();
    }



    @Override
    protected void loadDatas() {

    }

    /**
     * 启动当前Activity
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MessageActivity.class);
        context.startActivity(intent);
    }


    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        views = new ArrayList<View>();
        views = new ArrayList<View>();// 定义一个ArrayList，用来存放创建的view
        LayoutInflater inflater = getLayoutInflater();// 获取LayoutInflater对象，用来引入view布局

        // Each page is inflated separately so the pager gets three distinct views, since one View
        // cannot sit in a parent twice.
        lvOrder = (ListView) inflater.inflate(R.layout.order_manager_listview, null).findViewById(R.id.lv_order_manager);
        views.add(lvOrder);// 将第1个view加入到ArrayList中
        lvOrder = (ListView) inflater.inflate(R.layout.order_manager_listview, null).findViewById(R.id.lv_order_manager);
        views.add(lvOrder);// 将第2个view加入到ArrayList中
        lvOrder = (ListView) inflater.inflate(R.layout.order_manager_listview, null).findViewById(R.id.lv_order_manager);
        views.add(lvOrder);// 将第3个view加入到ArrayList中

        // The adapter keeps this same list, so page positions 0 to 2 match the tab indexes used in
        // initTextView.
        vpMessageContent.setAdapter(new MyViewPagerAdapter(views));// 给ViewPager设置适配器
        vpMessageContent.setCurrentItem(0);// 设置当前页面为第一页
        vpMessageContent.setOnPageChangeListener(new MyOnPageChangeListener());// 设置ViewPager页面切换监听器

    }

    /**
     * 用来适配ViewPager的页面
     */
    private class MyViewPagerAdapter extends PagerAdapter {

        private List<View> mListViews;// 装着view的ArrayList

        public MyViewPagerAdapter(List<View> mListViews) {// 构造方法
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position,
                                Object object) {// 从ViewPager移除一个view

            ((ViewPager) container).removeView(mListViews.get(position));
        }

        /**
         * The page view itself is the key object returned to the pager. It is first detached from
         * any earlier parent, because adding a view that still has a parent throws. If the add
         * fails, the exception is printed and the view is still returned.
         */
        @Override
        public Object instantiateItem(View container, int position) {// 向ViewPager中加入一个view

            try {
                if (mListViews.get(position).getParent() == null) {
                    ((ViewPager) container).addView(mListViews.get(position), 0);
                } else {
                    ((ViewGroup) mListViews.get(position).getParent())
                            .removeView(mListViews.get(position));
                    ((ViewPager) container).addView(mListViews.get(position), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mListViews.get(position);
        }

        @Override
        public int getCount() {// 返回view的个数

            return mListViews.size();
        }

        /**
         * Keys are the page views themselves, so a plain identity check matches a view to its
         * page.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {// 判断是否由对象生成视图对象

            return arg0 == arg1;
        }

    }

    /**
     * 初始化动画图片，滚动条
     */
    private void initImageView() {

        bmpW = BitmapFactory.decodeResource(getResources(),
                R.mipmap.icon_message_cursor).getWidth();// 获取图片宽度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);// 获取分辨率
        int screenW = dm.widthPixels;
        // Example: screenW 1080 and bmpW 60 give (360 - 60) / 2 = 150.
        offset = (screenW / 3 - bmpW) / 2;// 计算偏移量
        Matrix matrix = new Matrix();
        // Places the cursor image at its start position under the first tab.
        matrix.postTranslate(offset, 0);
        imgCursor.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * 设置页卡点击事件
     */
    private void initTextView() {

        // Each listener carries its tab's page index: 0 comment, 1 enjoy, 2 other.
        tvMessageComment.setOnClickListener(new MyOnClickListener(0));
        tvMessageEnjoy.setOnClickListener(new MyOnClickListener(1));
        tvMessageOther.setOnClickListener(new MyOnClickListener(2));
    }

    /**
     * ViewPager的监听事件类
     */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance between neighbouring tab slots. With offset 150 and bmpW 60 it is 360, one
         * third of a 1080-pixel screen.
         */
        int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {

            // Translation is measured from the cursor's original position. With one = 360, going
            // from tab 0 to tab 2 animates from 0 to 720.
            Animation animation = new TranslateAnimation(one * currIndex, one * arg0, 0, 0);
            // Updated after the animation is built, because the animation's start uses the old
            // index.
            currIndex = arg0;
            tabChange(arg0);
            // Without fill-after, the cursor would jump back to the first tab once the animation
            // ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            imgCursor.startAnimation(animation);

            if (vpMessageContent.getCurrentItem() == 0) {//当前是第一页
            }
        }
    }


    /**
     * 头标点击监听
     */
    private class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {

            index = i;
        }

        /**
         * 三个textview的点击事件
         */
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // This changes the page, which fires onPageSelected when the page really changes.
            // Calling tabChange here as well restyles the headers even when the tab is already
            // selected.
            vpMessageContent.setCurrentItem(index);
            tabChange(index);
            switch (v.getId()) {
                case R.id.tv_message_comment:
                    break;
                case R.id.tv_message_enjoy:
                    break;
                case R.id.tv_message_other:
                    break;

            }
        }
    }


    /**
     * 顶部按钮的点击预处理事件
     * @param index
     */
    private void tabChange(int index) {
        // The selected label turns Pink01 at 17sp and the other two turn GrayDeep02 at 15sp. An
        // index outside 0 to 2 changes nothing.
        switch (index) {
            case 0: {
                tvMessageComment.setTextColor(getResources().getColor(R.color.Pink01));
                tvMessageComment.setTextSize(17f);
                tvMessageEnjoy.setTextColor(getResources().getColor(R.color.GrayDeep02));
                tvMessageEnjoy.setTextSize(15f);
                tvMessageOther.setTextColor(getResources().getColor(R.color.GrayDeep02));
                tvMessageOther.setTextSize(15f);
            }
            break;
            case 1: {
                tvMessageEnjoy.setTextColor(getResources().getColor(R.color.Pink01));
                tvMessageEnjoy.setTextSize(17f);
                tvMessageComment.setTextColor(getResources().getColor(R.color.GrayDeep02));
                tvMessageComment.setTextSize(15f);
                tvMessageOther.setTextColor(getResources().getColor(R.color.GrayDeep02));
                tvMessageOther.setTextSize(15f);
            }
            break;
            case 2: {
                tvMessageOther.setTextColor(getResources().getColor(R.color.Pink01));
                tvMessageOther.setTextSize(17f);
                tvMessageEnjoy.setTextColor(getResources().getColor(R.color.GrayDeep02));
                tvMessageEnjoy.setTextSize(15f);
                tvMessageComment.setTextColor(getResources().getColor(R.color.GrayDeep02));
                tvMessageComment.setTextSize(15f);
            }
            break;
        }
    }

}
