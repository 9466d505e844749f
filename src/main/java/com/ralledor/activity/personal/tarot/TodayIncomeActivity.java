/*
 * Builds a trade-management screen from two amounts and three tab fragments (today, week, month)
 * that share one FrameLayout and are switched by hiding and showing them. onCreate creates or
 * restores the fragments and selects the first tab. initParams builds the POST parameters (uid,
 * token, timetype "1"), and loadDatas sends them. The response is parsed into an IncomeEntity,
 * which fills the two amount views and is then passed on as a Message to whatever Handler was
 * registered through setHandler. Tab index i refers to the same period in both mTxtTabs and
 * tabFragments.
 */
package com.ralledor.activity.personal.tarot;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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

    @ViewInject(R.id.tv_income_local_money)
    private TextView tvLocalMoney;
    @ViewInject(R.id.tv_income_transfer_money)
    private TextView tvTransferMoney;
    @ViewInject(R.id.tv_income_today)
    private TextView tvToday;
    @ViewInject(R.id.tv_income_week)
    private TextView tvWeek;
    @ViewInject(R.id.tv_income_month)
    private TextView tvMonth;

    @ViewInject(R.id.flayout_income_content)
    private FrameLayout flayoutContent;

    private FragmentManager fm;
    /**
     * Reassigned on every tab switch, because a committed transaction cannot be committed again.
     */
    private FragmentTransaction ft;
    private IncomeTodayFragment todayFragment;
    private IncomeWeekFragment weekFragment;
    private IncomeMonthFragment monthFragment;
    /**
     * Index order (0 today, 1 week, 2 month) has to match mTxtTabs, because tabBgChange uses one
     * index for both arrays.
     */
    private Fragment[] tabFragments;// fragment数组第一个为今日默认fragment

    private IncomeEntity incomeEntity;
    private TextView[] mTxtTabs;

    private RequestParams getTradeParams;//获取用户交易管理接口数据参数

    //网络请求回调
    private BaseActivity.RequestCallback mCallback = new BaseActivity.RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            // If parseErrCode returns null, the screen is left as it is, but the loading dialog is
            // still dismissed.
            String res = ErrCodeParser.parseErrCode(result);
            if (res != null) {
                incomeEntity = JSON.parseObject(res, IncomeEntity.class);
                setDatas();
            }
            dialogLoading.dismiss();
        }
    };

    /**
     * 为主界面的各个控件赋值
     */
    private void setDatas() {
        // An empty string from the server leaves the view's existing text in place instead of
        // blanking it. The same rule applies to the transferred amount below.
        if (!incomeEntity.getNottakenum().equals("")) {
            tvLocalMoney.setText(incomeEntity.getNottakenum());//待转入
        }
        if (!incomeEntity.getTakenum().equals("")) {
            tvTransferMoney.setText(incomeEntity.getTakenum());//已转入
        }
        // Sends the whole entity with what = 1 to mHandler. setHandler is expected to have been
        // called before a response arrives, because sendMessage is called on the field directly.
        Message msg = new Message();
        msg.obj = incomeEntity;
        msg.what = 1;
        mHandler.sendMessage(msg);
    }

    /**
     * Receiver for parsed income data; the shown code assigns it only through setHandler.
     */
    private Handler mHandler;

    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fm = getFragmentManager();
        // The TextViews are listed in the same order as tabFragments below, so index i pairs a tab
        // label with its fragment.
        mTxtTabs = new TextView[]{tvToday, tvWeek, tvMonth};
        todayFragment = IncomeTodayFragment.newInstance();
        weekFragment = IncomeWeekFragment.newInstance();
        monthFragment = IncomeMonthFragment.newInstance();
        // Fresh instances are created on every onCreate. On recreation they are replaced by the
        // fragments the FragmentManager kept, so the new instances are never attached.
        tabFragments = new Fragment[]{todayFragment, weekFragment, monthFragment};

        //当savedInstanceState为空时，说明是首次打开界面，否则是界面被重建，从FragmentManager中取回已有的fragment
        if (savedInstanceState == null) {
            // First launch: all three fragments are added to the same container, tagged with their
            // class names, and week and month are hidden so only today is visible.
            fm.beginTransaction()
                    .add(R.id.flayout_income_content, todayFragment, todayFragment.getClass().getName())
                    .add(R.id.flayout_income_content, weekFragment, weekFragment.getClass().getName())
                    .add(R.id.flayout_income_content, monthFragment, monthFragment.getClass().getName())
                    .hide(weekFragment)
                    .hide(monthFragment)
                    .commit();
        } else {
            // Lookup uses the class-name tags set when the fragments were added. The array is
            // rebuilt so tabBgChange acts on the restored instances, not the detached new ones.
            todayFragment = (IncomeTodayFragment) fm.findFragmentByTag(IncomeTodayFragment.class.getName());
            weekFragment = (IncomeWeekFragment) fm.findFragmentByTag(IncomeWeekFragment.class.getName());
            monthFragment = (IncomeMonthFragment) fm.findFragmentByTag(IncomeMonthFragment.class.getName());
            tabFragments = new Fragment[]{todayFragment, weekFragment, monthFragment};

            fm.beginTransaction()
                    .show(todayFragment)
                    .hide(weekFragment)
                    .hide(monthFragment)
                    .commit();
        }

        // Calls the click handler directly with tvToday. Its id matches tv_income_today, so this
        // runs tabBgChange(0) and styles the first tab as selected.
        viewsOnClick(tvToday);//默认first tab
    }

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("交易管理");

        tvTopAccount.setVisibility(View.VISIBLE);
        tvTopAccount.setText("账户");

        // The loading dialog is shown here and again in loadDatas; the request callback dismisses
        // it once.
        dialogLoading.show();

        //接口参数
        getTradeParams = new RequestParams("https://app.tarot-service.example/index.php/Api/Personal/tradeManger");
        getTradeParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        getTradeParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());
        // timetype is sent as the fixed value "1".
        getTradeParams.addBodyParameter("timetype", "1");
    }

    @Override
    protected void loadDatas() {
        dialogLoading.show();
        RequestUtil.requestPost(getTradeParams, mCallback);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, TodayIncomeActivity.class);
        context.startActivity(intent);
    }

    @Event({R.id.img_top_back, R.id.tv_income_today, R.id.tv_income_week, R.id.tv_income_month,
            R.id.tv_top_right})
    private void viewsOnClick(View view) {
        // Back closes the screen, the three period labels switch tabs by index, and the top-right
        // label opens AccountBindActivity.
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_income_today:
                tabBgChange(0);
                break;
            case R.id.tv_income_week:
                tabBgChange(1);
                break;
            case R.id.tv_income_month:
                tabBgChange(2);
                break;
            case R.id.tv_top_right:
                AccountBindActivity.actionStart(this);
                break;
        }
    }

    /**
     * 当Tab被点击的时候，需要显示对应的fragment，同时，需要对当前选择的Tab修改状态，同时让其他的Tab也恢复成默认样子
     */
    private void tabBgChange(int currentIndex) {
        // All changes for one switch go into a single transaction, so the hides and the show are
        // applied together.
        ft = fm.beginTransaction();

        for (int i = 0; i < mTxtTabs.length; i++) {
            // Every tab is reset first: its background is cleared (resource 0) and its text turns
            // gray, so only the chosen tab ends up highlighted.
            mTxtTabs[i].setBackgroundResource(0);
            mTxtTabs[i].setTextColor(ContextCompat.getColor(this, R.color.GrayDeep02));
            //同时把所有与tab对应的fragment隐藏
            ft.hide(tabFragments[i]);
        }

        // For example, currentIndex 2 hides all three fragments and then shows monthFragment in
        // the same commit. An index outside 0 to 2 would fail on the array access.
        ft.show(tabFragments[currentIndex]);//显示对应的fragment
        ft.commit();

        //修改当前tab状态
        mTxtTabs[currentIndex].setTextColor(ContextCompat.getColor(this, R.color.White));
        mTxtTabs[currentIndex].setBackgroundResource(R.color.Blue02);
    }
}
