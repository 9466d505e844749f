/*
 * Shows a profile-completion form whose nick, avatar, sex, birthday and address come from the
 * Intent built by actionStart, with the phone prefilled from stored account data. Sex, birthday
 * and region are picked in bottom popups holding WheelView pickers; all three share the
 * popupWindow field and report wheel moves back through onChanged. The submit button stays
 * disabled until five text fields are non-empty, and submitDatas then posts the whole form. On an
 * accepted state it closes BecomeTarotActivity from the activity stack before opening the success
 * screen. The dialogs read the calendar values and the province-to-city map that initParams
 * builds.
 */
package com.ralledor.activity.personal;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ACache;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ArrayWheelAdapter;
import com.ralledor.view.ClearEditText;
import com.ralledor.view.NumericWheelAdapter;
import com.ralledor.view.OnWheelChangedListener;
import com.ralledor.view.WheelView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Function : 完善资料
 */
@ContentView(R.layout.activity_complete_info)
public class CompleteInfoActivity extends BaseActivity implements TextWatcher, OnWheelChangedListener {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_right)
    private TextView tvSubmit;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.llayout_completeinfo)
    private LinearLayout llayoutAll;
    @ViewInject(R.id.sdv_completeinfo_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.tv_completeinfo_nick)
    private TextView tvNick;
    @ViewInject(R.id.tv_comleteinfo_sex)
    private TextView tvSex;
    @ViewInject(R.id.tv_comleteinfo_birthday)
    private TextView tvBirthday;
    @ViewInject(R.id.tv_comleteinfo_address)
    private TextView tvAddress;
    @ViewInject(R.id.cedt_number)
    private ClearEditText cedtNumber;
    @ViewInject(R.id.llayout_completeinfo_sex)
    private LinearLayout llayoutSex;
    @ViewInject(R.id.llayout_completeinfo_birthday)
    private LinearLayout llayoutBirthsday;
    @ViewInject(R.id.llayout_completeinfo_address)
    private LinearLayout llayoutAddress;
    @ViewInject(R.id.cedt_skill)
    private ClearEditText cedtSkill;
    @ViewInject(R.id.cedt_skilltime)
    private ClearEditText cedtSkillTime;
    @ViewInject(R.id.cedt_studyway)
    private ClearEditText cedtStudyWay;
    @ViewInject(R.id.cedt_profession)
    private ClearEditText cedtProfession;
    @ViewInject(R.id.cedt_referrer)
    private ClearEditText cedtReferrer;

    /*性别 弹窗部分*/
    private WheelView wvSex;
    private TextView tvSexCancel;
    private TextView tvSexSure;

    /*生日 弹窗部分*/
    private WheelView year;
    private WheelView month;
    private WheelView day;
    private TextView tvDateCancel;
    private TextView tvDateSure;
    private Calendar calendar;
    /**
     * Today's date, read once in initParams: the birthday wheels open on it and the year wheel
     * ends at currentYear. currentMonth is kept 1-based so it matches the month wheel's values
     * 1..12, and the dialog subtracts 1 again to get the wheel index.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    /*省市区 弹窗部分*/
    private WheelView wvProvince;
    private WheelView wvCity;
    private TextView tvLocationCancel;
    private TextView tvLocationSure;

    /**
     * Shared by all three pickers. Each show creates a new PopupWindow and replaces this
     * reference, so the dismiss calls in the button listeners act on the most recently shown
     * popup.
     */
    private PopupWindow popupWindow;

    /**
     * Values from the launching Intent. On submit only nick is sent from here; sex, birthday and
     * address are read back from their TextViews, so picks made in the popups are what get sent.
     */
    private String nick = "";
    private String head = "";
    private String sex = "";
    private String birthday = "";
    private String address = "";

    private ACache aCache;
    /**
     * Created once in initParams and cleared at the start of each submit, so repeated taps do not
     * pile up parameters.
     */
    private RequestParams tarotVerifyParams;//成为塔罗师


    //数据
    private String[] mProvinceDatas;
    /**
     * Maps each province name to its city list, filled in initParams by pairing each
     * R.array.provice entry with the citysInt id at the same index.
     */
    private Map<String, String[]> mCitisDatasMap = new HashMap<>();

    /**
     * Order must follow R.array.provice entry for entry, because initParams maps by position. A
     * reordered id attaches the wrong cities to a province, and a provice array longer than these
     * 34 ids throws ArrayIndexOutOfBoundsException.
     */
    private int[] citysInt = new int[]{R.array.北京, R.array.天津, R.array.上海, R.array.重庆, R.array.河北, R.array.河南,
            R.array.云南, R.array.辽宁, R.array.黑龙江, R.array.湖南, R.array.安徽, R.array.山东, R.array.新疆,
            R.array.江苏, R.array.浙江, R.array.江西, R.array.湖北, R.array.广西, R.array.甘肃,
            R.array.山西, R.array.内蒙古, R.array.陕西, R.array.吉林, R.array.福建, R.array.贵州,
            R.array.广东, R.array.青海, R.array.西藏, R.array.四川, R.array.宁夏, R.array.海南,
            R.array.台湾, R.array.香港, R.array.澳门};

    /**
     * Passes the current profile values as string extras that loadDatas reads back under the same
     * keys. sex is expected as "1" for 男; any other value shows 女.
     */
    public static void actionStart(Context context, String nick, String headImage, String sex,
                                   String birthday, String address) {
        Intent intent = new Intent(context, CompleteInfoActivity.class);
        intent.putExtra("nick", nick);
        intent.putExtra("head", headImage);
        intent.putExtra("sex", sex);
        intent.putExtra("birthday", birthday);
        intent.putExtra("address", address);
        context.startActivity(intent);
    }

    @Override
    protected void initParams() {
        aCache = ACache.get(this);
        tarotVerifyParams = new RequestParams("https://app.example/index.php/Api/index/tarotVerify");
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("完善资料");
        tvSubmit.setVisibility(View.VISIBLE);
        tvSubmit.setText("提交");
        // Starts disabled; afterTextChanged turns it on once all five watched fields hold text.
        tvSubmit.setEnabled(false);
        // Only these five fields are watched, so the referrer field is optional and never affects
        // the submit button.
        cedtNumber.addTextChangedListener(this);
        cedtSkill.addTextChangedListener(this);
        cedtSkillTime.addTextChangedListener(this);
        cedtStudyWay.addTextChangedListener(this);
        cedtProfession.addTextChangedListener(this);

        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH) + 1;//0-based
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        mProvinceDatas = getResources().getStringArray(R.array.provice);
        for (int i = 0; i < mProvinceDatas.length; i++) {
            mCitisDatasMap.put(mProvinceDatas[i], getResources().getStringArray(citysInt[i]));
        }
    }

    @Override
    protected void loadDatas() {
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra; sex must be present because equals is
        // called on it below.
        nick = intent.getStringExtra("nick");
        head = intent.getStringExtra("head");
        sex = intent.getStringExtra("sex");
        birthday = intent.getStringExtra("birthday");
        address = intent.getStringExtra("address");
        tvNick.setText(nick);
        sdvHead.setImageURI(Uri.parse(head));
        tvSex.setText(sex.equals("1") ? "男" : "女");
        tvBirthday.setText(birthday);
        tvAddress.setText(address);
        // This field has the text watcher, so setting the stored phone here also re-runs the
        // submit-button check.
        cedtNumber.setText(SharedPrefrencesUtil.instance().getAccount());
    }

    @Event({R.id.img_top_back, R.id.tv_top_right, R.id.llayout_completeinfo_sex,
            R.id.llayout_completeinfo_birthday, R.id.llayout_completeinfo_address})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_right:
                submitDatas();
                break;
            case R.id.llayout_completeinfo_sex:
                showSexDialog();
                break;
            case R.id.llayout_completeinfo_birthday:
                showDialogBirthday();
                break;
            case R.id.llayout_completeinfo_address:
                showLocationDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request from the current widget contents at tap time and posts it, showing the
     * loading dialog until the reply is handled.
     */
    private void submitDatas() {
        tarotVerifyParams.clearParams();
        tarotVerifyParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        tarotVerifyParams.addBodyParameter("name", nick);
        tarotVerifyParams.addBodyParameter("phone", cedtNumber.getText().toString());
        tarotVerifyParams.addBodyParameter("birthday", tvBirthday.getText().toString());
        // Sex is sent as integer 1 for 男 and 2 for anything else, the reverse of the "1" to 男
        // mapping in loadDatas. It is added with addParameter rather than addBodyParameter.
        tarotVerifyParams.addParameter("sex", tvSex.getText().toString().equals("男") ? 1 : 2);
        tarotVerifyParams.addBodyParameter("work", cedtProfession.getText().toString());
        tarotVerifyParams.addBodyParameter("skill", cedtSkill.getText().toString());
        tarotVerifyParams.addBodyParameter("tarot_time", cedtSkillTime.getText().toString());
        tarotVerifyParams.addBodyParameter("study_way", cedtStudyWay.getText().toString());
        tarotVerifyParams.addBodyParameter("referee", cedtReferrer.getText().toString());
        tarotVerifyParams.addBodyParameter("area", tvAddress.getText().toString());
        dialogLoading.show();
        RequestUtil.requestPost(tarotVerifyParams, new RequestCallback() {
            @Override
            public void onRequestSuccess(String success) {
                // When the parsed result is null, nothing navigates and only the loading dialog is
                // closed.
                String json = ErrCodeParser.parseErrCode(success);
                if (json != null) {
                    // States "1" and "2" take the same path: close BecomeTarotActivity, open the
                    // success screen with true, and finish. Any other state leaves the form open.
                    if (JSON.parseObject(json).getString("state").equals("1")) {
                        //提交成功
                        ActivityStackManager.getInstance().finishActivity(BecomeTarotActivity.class);
                        SubmitSuccessActivity.actionStart(CompleteInfoActivity.this, true);
                        finish();
                    } else if (JSON.parseObject(json).getString("state").equals("2")) {
                        ActivityStackManager.getInstance().finishActivity(BecomeTarotActivity.class);
                        SubmitSuccessActivity.actionStart(CompleteInfoActivity.this, true);
                        finish();
                    }
                }
                // Runs after the state branches, so the dialog closes on every successful reply
                // whatever its state.
                dialogLoading.dismiss();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A change in any watched field re-checks all five. The button turns on only when every
        // one is non-empty, and clearing any one turns it off again.
        if (!TextUtils.isEmpty(cedtNumber.getText().toString()) && !TextUtils.isEmpty(cedtSkill.getText().toString())
                && !TextUtils.isEmpty(cedtSkillTime.getText().toString()) && !TextUtils.isEmpty(cedtStudyWay.getText().toString())
                && !TextUtils.isEmpty(cedtProfession.getText().toString())) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }

    /**
     * 选择性别的弹窗
     */
    private void showSexDialog() {
        // A new view and popup are built on each open, so no wheel state survives between
        // openings.
        View popView = View.inflate(this, R.layout.dialog_select_sex, null);
        wvSex = (WheelView) popView.findViewById(R.id.wv_sex);
        //设置性别滚轮
        String[] sex = {"男", "女"};
        wvSex.setAdapter(new ArrayWheelAdapter<>(sex));
        // Focusable, with a background and outside touch enabled, so a tap outside closes the
        // popup without changing the value.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(llayoutAll, Gravity.BOTTOM, 0, 0);
        tvSexCancel = (TextView) popView.findViewById(R.id.tv_sex_cancel);
        tvSexSure = (TextView) popView.findViewById(R.id.tv_sex_ok);
        tvSexSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wheel index 0 maps to 男 and 1 to 女, following the order of the array given to
                // the adapter.
                int sex = wvSex.getCurrentItem();
                tvSex.setText(sex == 0 ? "男" : "女");
                popupWindow.dismiss();
            }
        });
        tvSexCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 选择生日的弹窗
     */
    private void showDialogBirthday() {

        View popView = View.inflate(this, R.layout.dialog_select_date, null);

        year = (WheelView) popView.findViewById(R.id.wv_year);
        // Covers 1900 through currentYear, so a wheel index equals the year minus 1900. Index 0 is
        // 1900, and today's year sits at currentYear - 1900.
        year.setAdapter(new NumericWheelAdapter(1900, currentYear));// 设置"年"的显示数据
        year.setLabel("年");// 添加文字
        year.setCyclic(true);// 可循环滚动

        month = (WheelView) popView.findViewById(R.id.wv_month);
        month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        month.setLabel("月");
        month.setCyclic(true);

        day = (WheelView) popView.findViewById(R.id.wv_day);
        // The day range is first sized for today's month; onChanged resizes it when the year or
        // month wheel moves.
        initDay(currentYear, currentMonth);
        day.setLabel("日");
        day.setCyclic(true);

        // Each index is the value minus the adapter's first value: the year minus 1900, the month
        // and day minus 1.
        year.setCurrentItem(currentYear - 1900);
        month.setCurrentItem(currentMonth - 1);
        day.setCurrentItem(currentDay - 1);
        // Only year and month report changes, because only they change how many days the month
        // has.
        year.addChangingListener(this);
        month.addChangingListener(this);

        this.tvDateCancel = (TextView) popView.findViewById(R.id.tv_date_cancel);
        this.tvDateSure = (TextView) popView.findViewById(R.id.tv_date_ok);

        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(llayoutAll, Gravity.BOTTOM, 0, 0);
        tvDateSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turns the indices back into values and zero-pads month and day to two digits.
                // For example, month index 2 and day index 4 give "-03-05" after the year.
                int mYear = year.getCurrentItem() + 1900;
                int mMonth = month.getCurrentItem() + 1;
                int mDay = day.getCurrentItem() + 1;
                StringBuffer sb = new StringBuffer();
                sb.append(mYear).append("-").append(mMonth < 10 ? "0" + mMonth : mMonth).append("-")
                        .append(mDay < 10 ? "0" + mDay : mDay);
                tvBirthday.setText(sb);
                popupWindow.dismiss();
            }
        });
        tvDateCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    // 添加"日"
    private void initDay(int arg1, int arg2) {
        // Replaces the day adapter with 1..getDay(year, month), shown with two digits. The
        // selected day is not adjusted here; onChanged clamps it.
        day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
    }

    /**
     * Returns the month's length: 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the other
     * months. February gets 29 when year % 4 == 0 and 28 otherwise, so getDay(2023, 2) is 28 and
     * getDay(2024, 2) is 29.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }

    /**
     * 选择地区的弹窗
     */
    private void showLocationDialog() {
        // Builds the province wheel from mProvinceDatas and fills the city wheel through
        // updateCities for the province at the wheel's current index before showing.
        View popView = View.inflate(this, R.layout.dialog_select_location, null);
        wvProvince = (WheelView) popView.findViewById(R.id.wv_province);
        wvCity = (WheelView) popView.findViewById(R.id.wv_city);
        wvProvince.setAdapter(new ArrayWheelAdapter<String>(mProvinceDatas));
        wvCity.setCyclic(true);
        wvProvince.setCyclic(true);
        // 添加change事件
        wvProvince.addChangingListener(this);
        updateCities();
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(llayoutAll, Gravity.BOTTOM, 0, 0);
        tvLocationCancel = (TextView) popView.findViewById(R.id.tv_location_cancel);
        tvLocationSure = (TextView) popView.findViewById(R.id.tv_location_ok);
        tvLocationSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StringBuffer sb = new StringBuffer();
                // The address is the province name followed directly by the city name, with no
                // separator. The city index is read from the list of the currently selected
                // province.
                sb.append(mProvinceDatas[wvProvince.getCurrentItem()]).append(mCitisDatasMap.get(mProvinceDatas[wvProvince.getCurrentItem()])[wvCity.getCurrentItem()]);
                tvAddress.setText(sb);
                popupWindow.dismiss();
            }
        });
        tvLocationCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * 城市变化
     */
    private void updateCities() {
        int pCurrent = wvProvince.getCurrentItem();
        // A province without a map entry gets a single empty city, so the city wheel still has one
        // item.
        String[] cities = mCitisDatasMap.get(mProvinceDatas[pCurrent]);
        if (cities == null) {
            cities = new String[]{""};
        }
        ArrayWheelAdapter<String> arrayWheelAdapter = new ArrayWheelAdapter<>(cities);
        wvCity.setAdapter(arrayWheelAdapter);
        // Set again after each new adapter, because the city wheel is rebuilt on every province
        // change.
        wvCity.setVisibleItems(5);
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // One listener serves every wheel and tells them apart by identity. A province move
        // rebuilds the city list.
        if (wheel == wvProvince)
            updateCities();
        else if (wheel == year || wheel == month) {
            // Recomputes the day range for the new year and month and clamps the selected day. For
            // example, day index 30 (the 31st) after switching to month 4 gives maxDay 30, so it
            // becomes index 29, the 30th.
            int maxDay = getDay(year.getCurrentItem() + 1900, month.getCurrentItem() + 1);
            initDay(year.getCurrentItem() + 1900, month.getCurrentItem() + 1);
            if (day.getCurrentItem() >= maxDay)
                day.setCurrentItem(maxDay - 1);
        }
    }
}
