/*
 * Lets the user pick bookable hour slots over the next seven days and post them to the server.
 * initParams parses the saved and booked slots passed in the launch intent, and initWeekAndDays
 * builds the seven day labels; loadDatas then fills the day tabs and a 24-cell hour grid.
 * refreshGridViewData rebuilds that grid from three shared lists of 10-digit timestamp keys: saved
 * slots (effective_preList), booked slots (invalid_preList) and pending picks (will_preList). Grid
 * taps move keys in or out of the saved and pending lists, the save button posts saved plus
 * pending, and the isweekclick and isWeekSelected flags drive the tab styling in refreshWeekUI.
 * initParams must run before loadDatas, since loadDatas uses the view arrays and lists it
 * prepares.
 */
package com.ralledor.activity.personal.tarot;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.adapter.WorkroomPreAdapter;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.WorkroomPreEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.ralledor.utils.Util;
import com.ralledor.view.ScrollGridView;
import com.ralledor.view.ToastMaker;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 预约时间设置
 */

@ContentView(R.layout.activity_workroom_pretime)
public class PretimeActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right)
    private TextView tvright;
    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_weekone)
    private TextView tvweekone;
    @ViewInject(R.id.tv_weektwo)
    private TextView tvweektwo;
    @ViewInject(R.id.tv_weekthree)
    private TextView tvweekthree;
    @ViewInject(R.id.tv_weekfour)
    private TextView tvweekfour;
    @ViewInject(R.id.tv_weekfive)
    private TextView tvweekfive;
    @ViewInject(R.id.tv_weeksix)
    private TextView tvweeksix;
    @ViewInject(R.id.tv_weekseven)
    private TextView tvweekseven;
    @ViewInject(R.id.tv_dayone)
    private TextView tvdayone;
    @ViewInject(R.id.tv_daytwo)
    private TextView tvdaytwo;
    @ViewInject(R.id.tv_daythree)
    private TextView tvdaythree;
    @ViewInject(R.id.tv_dayfour)
    private TextView tvdayfour;
    @ViewInject(R.id.tv_dayfive)
    private TextView tvdayfive;
    @ViewInject(R.id.tv_daysix)
    private TextView tvdaysix;
    @ViewInject(R.id.tv_dayseven)
    private TextView tvdayseven;
    @ViewInject(R.id.ll_weekone)
    private LinearLayout llweekone;
    @ViewInject(R.id.ll_weektwo)
    private LinearLayout llweektwo;
    @ViewInject(R.id.ll_weekthree)
    private LinearLayout llweekthree;
    @ViewInject(R.id.ll_weekfour)
    private LinearLayout llweekfour;
    @ViewInject(R.id.ll_weekfive)
    private LinearLayout llweekfive;
    @ViewInject(R.id.ll_weeksix)
    private LinearLayout llweeksix;
    @ViewInject(R.id.ll_weekseven)
    private LinearLayout llweekseven;
    @ViewInject(R.id.tv_selectedone)
    private TextView tvselectedone;
    @ViewInject(R.id.tv_selectedtwo)
    private TextView tvselectedtwo;
    @ViewInject(R.id.tv_selectedthree)
    private TextView tvselectedthree;
    @ViewInject(R.id.tv_selectedfour)
    private TextView tvselectedfour;
    @ViewInject(R.id.tv_selectedfive)
    private TextView tvselectedfive;
    @ViewInject(R.id.tv_selectedsix)
    private TextView tvselectedsix;
    @ViewInject(R.id.tv_selectedseven)
    private TextView tvselectedseven;
    @ViewInject(R.id.gd_workroom_pretime)
    private ScrollGridView gvTime;

    /**
     * Created in loadDatas; refreshGridViewData calls it, so the grid cannot be rebuilt before
     * loadDatas has run.
     */
    private WorkroomPreAdapter timeAdapter;
    /**
     * The 24 cells of the day whose grid is shown, cleared and refilled in place by
     * refreshGridViewData; index i is the hour starting i hours after that day's midnight.
     */
    private List<WorkroomPreEntity> workroomPreTimes = new ArrayList<>();
    private String week;
    private String day;
    /**
     * Index 0 is today and index 6 is six days ahead; weeks holds weekday names and days holds
     * "MM-dd" labels.
     */
    private List<String> weeks = new ArrayList<>();
    private List<String> days = new ArrayList<>();
    /**
     * Saved slots, each key being the first 10 digits of a millisecond timestamp string (its
     * seconds part). Filled from the "effectivepre" extra and replaced by the submitted list after
     * a successful save.
     */
    private List<String> effective_preList = new ArrayList<>();
    /**
     * Booked slots from the "invalidpre" extra; this activity only reads them, to mark cells as
     * appointed.
     */
    private List<String> invalid_preList = new ArrayList<>();
    /**
     * Slots tapped but not yet saved; cleared only after a successful save, and while it is
     * non-empty the back button asks for confirmation.
     */
    private List<String> will_preList = new ArrayList<>();
    /**
     * These four view arrays run in parallel, so index i in each refers to the same day tab.
     */
    private LinearLayout llLists[];
    private TextView weekLists[];
    private TextView dayLists[];
    private TextView selectLists[];
    /**
     * isweekclick has exactly one true entry, the tab whose grid is shown; isWeekSelected marks
     * days that had a saved slot when the page was built.
     */
    private Boolean isweekclick[];
    private Boolean isWeekSelected[];
    private boolean isSaveTime = false;

    /**
     * Reused for every save: uid and token are added once, and pretime is removed and added again
     * on each call.
     */
    private RequestParams setPreConsultParams;

    @Override
    protected void initParams() {
        // Sets up the title bar and the save request, parses both slot extras, then groups the
        // views into per-day arrays. The flag arrays must exist before initWeekAndDays writes to
        // isWeekSelected.
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText("预约时间");
        tvright.setVisibility(View.VISIBLE);
        tvright.setText("保存");

        setPreConsultParams = new RequestParams("https://api.example/index.php/Api/Consult/setPreConsult");
        setPreConsultParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        setPreConsultParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        String effectivePre = getIntent().getStringExtra("effectivepre");
        String invalidPre = getIntent().getStringExtra("invalidpre");
        L.e("n" + effectivePre + "   " + invalidPre);
        // A null or empty extra keeps the empty list; otherwise JSON.parseArray replaces the list
        // object with the parsed strings.
        if (effectivePre != null && !effectivePre.equals("")) {
            effective_preList = JSON.parseArray(effectivePre, String.class);
        }
        if (invalidPre != null && !invalidPre.equals("")) {
            invalid_preList = JSON.parseArray(invalidPre, String.class);
        }

        llLists = new LinearLayout[]{llweekone, llweektwo, llweekthree, llweekfour, llweekfive, llweeksix, llweekseven};
        selectLists = new TextView[]{tvselectedone, tvselectedtwo, tvselectedthree, tvselectedfour, tvselectedfive
                , tvselectedsix, tvselectedseven};
        weekLists = new TextView[]{tvweekone, tvweektwo, tvweekthree, tvweekfour, tvweekfive, tvweeksix, tvweekseven};
        dayLists = new TextView[]{tvdayone, tvdaytwo, tvdaythree, tvdayfour, tvdayfive, tvdaysix, tvdayseven};
        // Today's tab starts as the shown tab, matching refreshGridViewData(0) in loadDatas.
        isweekclick = new Boolean[]{true, false, false, false, false, false, false};
        isWeekSelected = new Boolean[]{false, false, false, false, false, false, false};
        initWeekAndDays();
    }

    private void initWeekAndDays() {
        // Clearing keeps both lists at exactly seven entries if this runs more than once.
        weeks.clear();
        days.clear();
        for (int i = 0; i < 7; i++) {
            // Util.getDate(i) supplies the date i days from today, and both labels are formatted
            // from it.
            Date date = Util.getDate(i);
            week = getWeek(date);
            day = getDay(date);
            weeks.add(week);
            days.add(day);
        }
        // A day counts as selected when characters 5 to 9 of any saved slot's formatted time equal
        // that day's "MM-dd" label.
        if (effective_preList.size() > 0) {
            for (int i = 0; i < 7; i++) {
                for (int j = 0; j < effective_preList.size(); j++) {
                    String timeStr = ToolUtil.timestamp2StrTime(effective_preList.get(j)).substring(5, 10);
                    if (days.get(i).equals(timeStr)) {
                        isWeekSelected[i] = true;
                    }
                }
            }
        }

    }

    @Override
    protected void loadDatas() {
        // Tab 0 reads "today" instead of its weekday name; the other tabs show their weekday.
        for (int i = 0; i < weeks.size(); i++) {
            if (i == 0) {
                weekLists[i].setText("今天");
            } else {
                weekLists[i].setText(weeks.get(i));
            }
        }
        refreshWeekUI();
        for (int i = 0; i < days.size(); i++) {
            dayLists[i].setText(days.get(i));
        }

        // The adapter must exist before refreshGridViewData(0), which hands it the rebuilt list.
        timeAdapter = new WorkroomPreAdapter(this, workroomPreTimes);
        gvTime.setAdapter(timeAdapter);
        refreshGridViewData(0);
        gvTime.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Cells that are appointed or too soon ignore taps. A saved cell is unsaved and
                // its key removed from effective_preList; a pending cell is unpicked and removed
                // from will_preList; any other cell becomes pending. Unsaving changes only local
                // state until the next save posts the list.
                WorkroomPreEntity preEntity = workroomPreTimes.get(position);
                if (!preEntity.isTimeAppointed() && !preEntity.isTimeUnSelected()) {
                    if (preEntity.isTimeSelected()) {
                        workroomPreTimes.get(position).setTimeSelected(false);
                        timeAdapter.refreshDatas(workroomPreTimes);
                        if (effective_preList != null && effective_preList.size() > 0) {
                            // Iterating backwards lets remove(i) drop every matching entry,
                            // duplicates included, without skipping the element that shifts down.
                            for (int i = effective_preList.size() - 1; i >= 0; i--) {
                                if (preEntity.getTime().substring(0, 10)
                                        .equals(effective_preList.get(i))) {
                                    effective_preList.remove(i);
                                }
                            }
                        }
                    } else if (preEntity.isTimeWillSelected()) {
                        workroomPreTimes.get(position).setTimeWillSelected(false);
                        timeAdapter.refreshDatas(workroomPreTimes);
                        if (will_preList != null && will_preList.size() > 0) {
                            for (int i = will_preList.size() - 1; i >= 0; i--) {
                                if (preEntity.getTime().substring(0, 10)
                                        .equals(will_preList.get(i))) {
                                    will_preList.remove(i);
                                }
                            }
                        }
                    } else {
                        will_preList.add(preEntity.getTime().substring(0, 10));
                        workroomPreTimes.get(position).setTimeWillSelected(true);
                        timeAdapter.refreshDatas(workroomPreTimes);
                    }

                }
            }
        });
    }

    /**
     * Builds 24 hourly cells for the day `day` days after today, counting from today's midnight.
     * For example, day 1 and i 9 give zeroTime + 33 h, which is 09:00 tomorrow. Each list is
     * matched on the first 10 digits of the cell's millisecond string.
     */
    private void refreshGridViewData(int day) {
        long zeroTime = getTodayZeroTime();
        long currentTime = getCurrentTime();
        workroomPreTimes.clear();
        WorkroomPreEntity preEntity;
        for (int i = 0; i < 24; i++) {
            preEntity = new WorkroomPreEntity();
            // The hour offset uses int arithmetic; the largest value, (6*24+23)*3,600,000 =
            // 601,200,000, stays below the int limit before it is added to the long.
            long time = zeroTime + (day * 24 + i) * 60 * 60 * 1000;
            preEntity.setTime(String.valueOf(time));
            // Slots less than two hours from now cannot be picked. At 14:30 the limit is 16:30, so
            // the 16:00 cell is blocked and the 17:00 cell is open.
            if (time < currentTime + 2 * 60 * 60 * 1000) {
                preEntity.setTimeUnSelected(true);
            }
            if (effective_preList != null && effective_preList.size() > 0) {
                if (effective_preList.contains(String.valueOf(time).substring(0, 10))) {
                    preEntity.setTimeSelected(true);
                }
            }
            if (invalid_preList != null && invalid_preList.size() > 0) {
                if (invalid_preList.contains(String.valueOf(time).substring(0, 10))) {
                    preEntity.setTimeAppointed(true);
                }
            }
            if (will_preList != null && will_preList.size() > 0) {
                if (will_preList.contains(preEntity.getTime().substring(0, 10))) {
                    preEntity.setTimeWillSelected(true);
                }
            }
            workroomPreTimes.add(preEntity);
        }
        // Hands the rebuilt list to the adapter so the grid redraws.
        timeAdapter.refreshDatas(workroomPreTimes);
    }

    @Event({R.id.img_top_back, R.id.tv_top_right, R.id.ll_weekone, R.id.ll_weektwo, R.id.ll_weekthree, R.id.ll_weekfour
            , R.id.ll_weekfive, R.id.ll_weeksix, R.id.ll_weekseven})
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void viewsOnClick(View view) {
        // Each day tab sets its own flag, clears the other six so that only one tab is active, and
        // rebuilds the grid for its day. refreshWeekUI after the switch restyles the tabs on every
        // path, including back and save.
        switch (view.getId()) {
            case R.id.img_top_back:
                // With unsaved picks, back shows a confirmation dialog: confirming closes the page
                // without saving, and cancelling keeps it open. The custom layout is set on the
                // dialog's window after it is shown.
                if (will_preList.size() > 0) {
                    final android.app.AlertDialog adialog = new AlertDialog.Builder(context).create();
                    if (!(adialog instanceof AlertDialog)) {
                        adialog.show();
                    } else {
                        VdsAgent.showDialog(adialog);
                    }
                    adialog.getWindow().setContentView(R.layout.pretime_dialog);
                    TextView titleView = (TextView) adialog.getWindow().findViewById(R.id.tv_title);
                    TextView goSetView = (TextView) adialog.getWindow().findViewById(R.id.tv_goset);
                    titleView.setText(getString(R.string.save_pretime));
                    goSetView.setText("确认");
                    adialog.getWindow().findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            adialog.dismiss();
                        }
                    });
                    goSetView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View view) {
                            VdsAgent.onClick(this, view);
                            adialog.dismiss();
                            finish();
                        }
                    });
                } else {
                    // With no pending picks, back closes the page at once.
                    finish();
                }

                break;
            case R.id.tv_top_right:
                // The post is asynchronous, and finish() follows right away without waiting for
                // the reply.
                setPreConsult();
                finish();
                break;
            case R.id.ll_weekone:
                isweekclick[0] = true;
                for (int i = 0; i < 7; i++) {
                    if (i != 0) {
                        isweekclick[i] = false;
                    }
                }
                refreshGridViewData(0);
                break;
            case R.id.ll_weektwo:
                isweekclick[1] = true;
                for (int i = 0; i < 7; i++) {
                    if (i != 1) {
                        isweekclick[i] = false;
                    }
                }
                refreshGridViewData(1);
                break;
            case R.id.ll_weekthree:
                isweekclick[2] = true;
                for (int i = 0; i < 7; i++) {
                    if (i != 2) {
                        isweekclick[i] = false;
                    }
                }
                refreshGridViewData(2);
                break;
            case R.id.ll_weekfour:
                isweekclick[3] = true;
                for (int i = 0; i < 7; i++) {
                    if (i != 3) {
                        isweekclick[i] = false;
                    }
                }
                refreshGridViewData(3);
                break;
            case R.id.ll_weekfive:
                isweekclick[4] = true;
                for (int i = 0; i < 7; i++) {
                    if (i != 4) {
                        isweekclick[i] = false;
                    }
                }
                refreshGridViewData(4);
                break;
            case R.id.ll_weeksix:
                isweekclick[5] = true;
                for (int i = 0; i < 7; i++) {
                    if (i != 5) {
                        isweekclick[i] = false;
                    }
                }
                refreshGridViewData(5);
                break;
            case R.id.ll_weekseven:
                isweekclick[6] = true;
                for (int i = 0; i < 7; i++) {
                    if (i != 6) {
                        isweekclick[i] = false;
                    }
                }
                refreshGridViewData(6);
                break;
        }
        refreshWeekUI();
    }

    /**
     * Applies one of four styles to each tab. The shown tab gets white text on bg_tag7 and the
     * others gray text on a transparent background. Days with a saved slot also show their marker,
     * on a white background for the shown tab and on gray for the others.
     */
    private void refreshWeekUI() {
        for (int i = 0; i < 7; i++) {
            if (!isWeekSelected[i]) {
                if (isweekclick[i]) {
                    selectLists[i].setVisibility(View.GONE);
                    weekLists[i].setTextColor(ContextCompat.getColor(this, R.color.White));
                    dayLists[i].setTextColor(ContextCompat.getColor(this, R.color.White));
                    llLists[i].setBackgroundResource(R.drawable.bg_tag7);
                } else {
                    selectLists[i].setVisibility(View.GONE);
                    weekLists[i].setTextColor(ContextCompat.getColor(this, R.color.Gray03));
                    dayLists[i].setTextColor(ContextCompat.getColor(this, R.color.Gray03));
                    llLists[i].setBackgroundResource(R.drawable.bg_tab_transparent01);
                }
            } else {
                if (isweekclick[i]) {
                    selectLists[i].setVisibility(View.VISIBLE);
                    selectLists[i].setBackgroundResource(R.drawable.bg_tab_white);
                    weekLists[i].setTextColor(ContextCompat.getColor(this, R.color.White));
                    dayLists[i].setTextColor(ContextCompat.getColor(this, R.color.White));
                    llLists[i].setBackgroundResource(R.drawable.bg_tag7);
                } else {
                    selectLists[i].setVisibility(View.VISIBLE);
                    selectLists[i].setBackgroundResource(R.drawable.bg_tab_gray);
                    weekLists[i].setTextColor(ContextCompat.getColor(this, R.color.Gray03));
                    dayLists[i].setTextColor(ContextCompat.getColor(this, R.color.Gray03));
                    llLists[i].setBackgroundResource(R.drawable.bg_tab_transparent01);
                }
            }
        }
    }

    private void setPreConsult() {
        // Saved slots come first in the combined list, followed by the pending picks.
        isSaveTime = true;
        setPreConsultParams.removeParameter("pretime");
        // Pending picks are sent with the saved list, so pretime carries every slot, saved and
        // newly picked. They join the saved list only once the save succeeds.
        final List<String> submitList = new ArrayList<String>(will_preList);
        if (effective_preList != null) {
            submitList.addAll(0, effective_preList);
        }
        // List.toString gives "[a, b]"; stripping the brackets sends, for example, "1500000000,
        // 1500003600" as pretime.
        if (submitList.size() > 0) {
            String preList = submitList.toString();
            setPreConsultParams.addParameter("pretime", preList.substring(1, preList.length() - 1));
            RequestUtil.requestPost(setPreConsultParams, new RequestCallback() {
                @Override
                public void onRequestSuccess(String result) {
                    // If parseErrCode returns null, or the state is not "1", nothing is updated
                    // and no toast is shown.
                    String response = ErrCodeParser.parseErrCode(result);
                    if (response != null) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getString("state").equals("1")) {
                            // The submitted list becomes the saved list, so keys that were pending
                            // are now treated as saved.
                            effective_preList = submitList;
                            // Only the 24 cells of the grid on screen are marked here; other days
                            // pick up the new saved list when refreshGridViewData rebuilds them.
                            for (int i = 0; i < 24; i++) {
                                if (effective_preList.contains(workroomPreTimes.get(i)
                                        .getTime().substring(0, 10))) {
                                    workroomPreTimes.get(i).setTimeSelected(true);
                                    if (workroomPreTimes.get(i).isTimeWillSelected()) {
                                        workroomPreTimes.get(i).setTimeWillSelected(false);
                                    }
                                }
                            }
                            will_preList.clear();
                            timeAdapter.refreshDatas(workroomPreTimes);
                            ToastMaker.showShortToast("设置预约时间成功");
                        }
                    }
                }
            });

        } else {
            // With nothing saved or pending, an empty pretime is posted, and a successful reply
            // changes no local state.
            setPreConsultParams.addParameter("pretime", "");
            RequestUtil.requestPost(setPreConsultParams, new RequestCallback() {
                @Override
                public void onRequestSuccess(String result) {
                    String response = ErrCodeParser.parseErrCode(result);
                    if (response != null) {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getString("state").equals("1")) {
                            ToastMaker.showShortToast("设置预约时间成功");
                        }
                    }
                }
            });
        }
    }


    /**
     * 跳到预约时间页面
     */
    public static void startPretimeActivity(Context context, String effectivePre, String invalidPre) {
        // Both strings are read back in initParams as JSON arrays of timestamp keys; null or ""
        // means none.
        Intent intent = new Intent(context, PretimeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("effectivepre", effectivePre);
        bundle.putString("invalidpre", invalidPre);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 获取当天 0:0:0 时间戳
     */
    private long getTodayZeroTime() {
        // MILLISECOND is not reset, but the 10-digit keys drop the last three digits of the
        // millisecond string, so matching is unaffected.
        Calendar tempCal = Calendar.getInstance();
        tempCal.set(Calendar.HOUR_OF_DAY, 0);
        tempCal.set(Calendar.MINUTE, 0);
        tempCal.set(Calendar.SECOND, 0);
        return tempCal.getTimeInMillis();
    }

    /**
     * 获取当前时间戳
     */
    private long getCurrentTime() {
        return Calendar.getInstance().getTimeInMillis();
    }

    // 获取星期几
    private String getWeek(Date date) {
        // "EEEE" gives the full weekday name in the default locale.
        DateFormat format = new SimpleDateFormat("EEEE");
        String temp = format.format(date);
        return temp;
    }

    //获取年内天
    private String getDay(Date date) {
        // Produces labels such as "03-07", which initWeekAndDays compares with saved slot times.
        DateFormat format = new SimpleDateFormat("MM-dd");
        String temp = format.format(date);
        return temp;
    }
}
