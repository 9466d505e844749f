/*
 * Hosts the main screen's tabs in a RadioGroup and swaps fragments inside fl_main_content. Every
 * request for a tab goes through switchTab, which only checks a radio button: the launch intent,
 * onNewIntent and the "switch_tab" broadcast all work this way. The checked-change listener set in
 * initParams then calls showTab and uploads a behaviour event. showTab hides the fragment for
 * currentTab and shows or adds the new one. For the first tab to appear, the listener has to be in
 * place before loadDatas runs.
 */
package com.ralledor.activity.other;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.ralledor.R;
import com.ralledor.entity.PersonalInfo;
import com.ralledor.fragment.FragmentFactory;
import com.ralledor.utils.StatisticsUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 主页：首页、问答、消息、我的四个tab，按FragmentFactory的编号排列。
 * 只有一个实例（singleTask），再次启动时回到前台并切到指定tab。
 */
@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    private static final String EXTRA_TAB = "tab";
    /**
     * The index into this array is the tab number given to FragmentFactory.createFragment, and
     * TAB_EVENTS uses the same index. Both arrays must therefore keep the same length and order.
     */
    private static final int[] TAB_IDS = {R.id.rb_main_home, R.id.rb_main_wenda, R.id.rb_main_news, R.id.rb_main_me};
    private static final String[] TAB_EVENTS = {StatisticsUtil.BEHAVIOR_CLICK_TAB_HOME,
            StatisticsUtil.BEHAVIOR_CLICK_TAB_QUESTION, StatisticsUtil.BEHAVIOR_CLICK_TAB_MESSAGE,
            StatisticsUtil.BEHAVIOR_CLICK_TAB_ME};

    @ViewInject(R.id.rg_main_tab)
    private RadioGroup rgMainTab;
    /**
     * -1 means no fragment has been shown yet, so the first showTab call hides nothing.
     */
    private int currentTab = -1;
    private PersonalInfo personalInfo;

    private final BroadcastReceiver switchTabReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing tab_index falls back to TAB_HOME, and switchTab ignores any value outside
            // the tab range.
            switchTab(intent.getIntExtra("tab_index", FragmentFactory.TAB_HOME));
        }
    };

    public static void actionStart(Context context) {
        actionStart(context, FragmentFactory.TAB_HOME);
    }

    public static void actionStart(Context context, int tab) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        // Starting from a service or the application context needs FLAG_ACTIVITY_NEW_TASK,
        // otherwise startActivity throws; an Activity caller stays in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so switch requests arrive
        // for the activity's whole lifetime, including while it is in the background.
        registerReceiver(switchTabReceiver, new IntentFilter("switch_tab"));
    }

    @Override
    protected void initParams() {
        rgMainTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Example: checking rb_main_news matches i = 2, so the fragment for tab 2 is shown
                // and TAB_EVENTS[2] is uploaded.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        showTab(i);
                        StatisticsUtil.uploadUserBehavior(TAB_EVENTS[i]);
                    }
                }
            }
        });
    }

    @Override
    protected void loadDatas() {
        switchTab(getIntent().getIntExtra(EXTRA_TAB, FragmentFactory.TAB_HOME));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for later reads. Only an intent that carries the tab
        // extra switches tabs, so a relaunch without it keeps the current tab.
        setIntent(intent);
        if (intent.hasExtra(EXTRA_TAB)) {
            switchTab(intent.getIntExtra(EXTRA_TAB, FragmentFactory.TAB_HOME));
        }
    }

    private void switchTab(int tab) {
        // Out-of-range values such as 4 or -1 are dropped. The null check covers a call that
        // arrives before the view is bound.
        if (tab >= 0 && tab < TAB_IDS.length && rgMainTab != null) {
            rgMainTab.check(TAB_IDS[tab]);
        }
    }

    private void showTab(int tab) {
        // Selecting the tab that is already shown does nothing, which avoids an empty transaction.
        if (tab == currentTab) {
            return;
        }
        // The current fragment is fetched with the same factory call. Hiding it, and the isAdded
        // test below, therefore work only if createFragment returns the same instance for a given
        // index.
        Fragment fragment = FragmentFactory.createFragment(tab);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            ft.hide(FragmentFactory.createFragment(currentTab));
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            ft.add(R.id.fl_main_content, fragment);
        }
        // Allowing state loss lets a switch that comes after onSaveInstanceState, for example from
        // the broadcast, go through instead of throwing. The cost is that this change can be lost
        // when the state is restored.
        ft.commitAllowingStateLoss();
        currentTab = tab;
    }

    /**
     * This only stores the value; nothing in this class reads personalInfo.
     */
    public void setPersonalInfo(PersonalInfo personalInfo) {
        this.personalInfo = personalInfo;
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; leaving it out would leak the receiver
        // past the activity.
        unregisterReceiver(switchTabReceiver);
        super.onDestroy();
    }
}
