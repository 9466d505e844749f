/*
 * Shows the user's trade totals and switches between today, week and month income fragments held
 * in one container. Tab clicks go through viewsOnClick, which hides every created fragment and
 * then shows the chosen one, or adds it on first use under a fixed tag. That tag lets onCreate
 * find the same fragments again after the activity is recreated. loadDatas posts the trade summary
 * request built in initParams, writes the untaken and taken amounts to the header, and hands the
 * parsed IncomeEntity to the Handler registered through setHandler.
 */
package com.ralledor.activity.personal;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.IncomeEntity;
import com.ralledor.fragment.IncomeMonthFragment;
import com.ralledor.fragment.IncomeTodayFragment;
import com.ralledor.fragment.IncomeWeekFragment;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_today_income)
public class TodayIncomeActivity extends BaseActivity {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvTopAccount;
    @ViewInject(R.id.tv_income_today)
    private TextView tvToday;
    @ViewInject(R.id.tv_income_week)
    private TextView tvWeek;
    @ViewInject(R.id.tv_income_month)
    private TextView tvMonth;
    @ViewInject(R.id.flayout_income_content)
    private FrameLayout flayoutContent;

    @ViewInject(R.id.tv_income_local_money)
    private TextView tvLocalMoney;
    @ViewInject(R.id.tv_income_transfer_money)
    private TextView tvTransferMoney;

    /**
     * Holds the transaction for the latest click; each click begins and commits a new one.
     */
    private FragmentTransaction ft;
    private IncomeTodayFragment todayFragment;
    private IncomeWeekFragment weekFragment;
    private IncomeMonthFragment monthFragment;
    private RequestParams getTradeParams;
    private IncomeEntity incomeEntity;
    /**
     * Index of the selected tab; -1 means none is selected yet, so the first click on any tab
     * passes the changed-tab check.
     */
    private int chooseIndex = -1;
    /**
     * Set from outside through setHandler; setDatas sends to it without a null check, so it must
     * be registered before a trade response arrives.
     */
    private Handler mHandler;
    /**
     * Filled in onCreate in the order today, week, month, matching the indexes 0 to 2 used by
     * tabBgChange and chooseIndex.
     */
    private TextView[] mTxtTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be built before viewsOnClick runs below, since tabBgChange indexes this array.
        mTxtTabs = new TextView[]{tvToday, tvWeek, tvMonth};
        // With no saved state this is a fresh start, so selecting the today tab creates and adds
        // the first fragment.
        if (savedInstanceState == null) {
            viewsOnClick(tvToday);
        } else {
            // On recreation the FragmentManager restores fragments itself, so the fields are
            // reconnected through the tags used in viewsOnClick instead of adding new copies.
            todayFragment = (IncomeTodayFragment) getFragmentManager().findFragmentByTag("today");
            weekFragment = (IncomeWeekFragment) getFragmentManager().findFragmentByTag("week");
            monthFragment = (IncomeMonthFragment) getFragmentManager().findFragmentByTag("month");
        }
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("交易管理");

        tvTopAccount.setVisibility(View.VISIBLE);
        tvTopAccount.setText("账户");

        dialogLoading.show();

        getTradeParams = new RequestParams("https://www.backend.example/index.php/Api/Personal/tradeManger");
        getTradeParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        getTradeParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        // timetype is fixed at 1 for every request from this screen.
        getTradeParams.addBodyParameter("timetype", "1");
    }


    @Override
    protected void loadDatas() {
        dialogLoading.show();
        RequestUtil.requestPost(getTradeParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A null parse result skips the update and only closes the dialog.
                String getTradeJson = ErrCodeParser.parseErrCode(result);
                if (getTradeJson != null) {
                    incomeEntity = JSON.parseObject(getTradeJson, IncomeEntity.class);
                    setDatas();
                }
                dialogLoading.dismiss();

            }
        });
    }

    /**
     * 给控件和fragment设置数据
     */
    private void setDatas() {

        // Empty amounts are skipped, so the text views keep whatever they already show.
        if (!incomeEntity.getNottakenum().equals("")) {
            tvLocalMoney.setText(incomeEntity.getNottakenum());
        }
        if (!incomeEntity.getTakenum().equals("")) {
            tvTransferMoney.setText(incomeEntity.getTakenum());
        }

        // The registered handler receives the same parsed entity instance as the message object,
        // under code 1.
        Message msg = new Message();
        msg.obj = incomeEntity;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * 启动activity
     *
     * @param context
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, TodayIncomeActivity.class);
        context.startActivity(intent);
    }

    @Event({R.id.img_top_back, R.id.tv_top_right, R.id.tv_income_today, R.id.tv_income_week, R.id.tv_income_month})
    private void viewsOnClick(View view) {
        // A transaction is begun and committed on every click, including back and account clicks,
        // where it stays empty.
        ft = getFragmentManager().beginTransaction();
        switch (view.getId()) {
            case R.id.tv_income_today:
                // Clicking the tab that is already selected does nothing; for example, a second
                // today tap with chooseIndex 0 goes straight to the commit.
                if (chooseIndex!=0){
                    chooseIndex = 0;
                    tabBgChange(chooseIndex);
                    hideFragments(ft);
                    // A fragment is created once and afterwards only shown or hidden, so it keeps
                    // its state across tab switches.
                    if (todayFragment != null) {
                        ft.show(todayFragment);
                    } else {
                        todayFragment = new IncomeTodayFragment();
                        // This is the tag that onCreate looks up after recreation.
                        ft.add(R.id.flayout_income_content, todayFragment, "today");
                    }
                }
                break;
            case R.id.tv_income_week:
                if (chooseIndex!=1){
                    chooseIndex = 1;
                    tabBgChange(chooseIndex);
                    hideFragments(ft);
                    if (weekFragment != null) {
                        ft.show(weekFragment);
                    } else {
                        weekFragment = new IncomeWeekFragment();
                        ft.add(R.id.flayout_income_content, weekFragment, "week");
                    }
                }
                break;
            case R.id.tv_income_month:
                if (chooseIndex!=2){
                    chooseIndex = 2;
                    tabBgChange(chooseIndex);
                    hideFragments(ft);
                    if (monthFragment != null) {
                        ft.show(monthFragment);
                    } else {
                        monthFragment = new IncomeMonthFragment();
                        ft.add(R.id.flayout_income_content, monthFragment, "month");
                    }
                }
                break;
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_right:
                AccountBindActivity.actionStart(this);
                break;
        }
        ft.commit();
    }

    /**
     * Hides each fragment that exists and skips those not yet created, so this works before all
     * three tabs have been opened.
     */
    public void hideFragments(FragmentTransaction ft) {
        if (todayFragment != null) {
            ft.hide(todayFragment);
        }
        if (weekFragment != null) {
            ft.hide(weekFragment);
        }
        if (monthFragment != null) {
            ft.hide(monthFragment);
        }
    }

    /**
     * 改变tab颜色
     *
     * @param index
     */
    private void tabBgChange(int index) {
        // The selected tab gets white text on Blue02, and the other two get GrayDeep02 text with
        // background resource 0, which clears their background. An index outside 0 to 2 changes
        // nothing.
        switch (index) {
            case 0:
                mTxtTabs[0].setTextColor(getResources().getColor(R.color.White));
                mTxtTabs[0].setBackgroundResource(R.color.Blue02);

                mTxtTabs[1].setTextColor(getResources().getColor(R.color.GrayDeep02));
                mTxtTabs[1].setBackgroundResource(0);
                mTxtTabs[2].setTextColor(getResources().getColor(R.color.GrayDeep02));
                mTxtTabs[2].setBackgroundResource(0);
                break;
            case 1:
                mTxtTabs[1].setTextColor(getResources().getColor(R.color.White));
                mTxtTabs[1].setBackgroundResource(R.color.Blue02);

                mTxtTabs[0].setTextColor(getResources().getColor(R.color.GrayDeep02));
                mTxtTabs[0].setBackgroundResource(0);
                mTxtTabs[2].setTextColor(getResources().getColor(R.color.GrayDeep02));
                mTxtTabs[2].setBackgroundResource(0);
                break;
            case 2:
                mTxtTabs[2].setTextColor(getResources().getColor(R.color.White));
                mTxtTabs[2].setBackgroundResource(R.color.Blue02);

                mTxtTabs[1].setTextColor(getResources().getColor(R.color.GrayDeep02));
                mTxtTabs[1].setBackgroundResource(0);
                mTxtTabs[0].setTextColor(getResources().getColor(R.color.GrayDeep02));
                mTxtTabs[0].setBackgroundResource(0);
                break;
        }
    }


    /**
     * Replaces any earlier handler, so setDatas delivers each loaded IncomeEntity to the handler
     * set last.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
    }
}
