/*
 * Completes registration for a user arriving from a third-party sign-in. It shows the passed
 * avatar and nickname, collects nickname, sex and birth date, and posts them with the third-party
 * id, uid and token to the registerThirdParty endpoint. actionStart delivers these values as
 * intent extras, which loadDatas reads. The finish button is enabled only while the nickname field
 * is non-empty, and a birthday must be confirmed in the wheel popup before submit runs. On success
 * the credentials are saved in SharedPrefrencesUtil as a logged-in type "1" user, and
 * ActivityStackManager is asked to return to MainActivity.
 */
package com.ralledor.activity.login;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.activity.other.ProtocolPrivateActivity;
import com.ralledor.activity.personal.ProtocolActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.NumericWheelAdapter;
import com.ralledor.view.ToastMaker;
import com.ralledor.view.WheelView;

import java.util.Calendar;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 完善资料
 */
@ContentView(R.layout.activity_completedata)
public class CompleteDataActivity extends BaseActivity implements TextWatcher {

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_back)
    private TextView tvBack;
    //第三方接口返回
    private String thirdpartyuid;
    @ViewInject(R.id.sdv_completedata_head)
    private SimpleDraweeView sdvHead;
    @ViewInject(R.id.edt_completedata_nick)
    private EditText edtNick;
    @ViewInject(R.id.rg_completedata_sex)
    private RadioGroup rGroupSex;
    @ViewInject(R.id.rb_completedata_man)
    private RadioButton rBtnMan;
    @ViewInject(R.id.rb_completedata_woman)
    private RadioButton rBtnWoman;
    /**
     * These keys name both the intent extras and the request body fields, which keeps actionStart,
     * loadDatas and submit in step.
     */
    private static final String UID = "uid";
    private static final String TOKEN = "token";
    private static final String AVARTAR_URL = "avartarimgurl";
    private static final String NICK_NAME = "nickname";
    private String uid;
    private String token;
    private String avartarimgurl;
    private String nickname;
    //默认性别：2：女   1：男
    private String sex = "2";
    @ViewInject(R.id.btn_completedata_birthday)
    private Button btnBirthday;
    @ViewInject(R.id.btn_completedata_finish)
    private Button btnFinish;
    @ViewInject(R.id.tv_completedata_protocol)
    private TextView tvProtocol;
    @ViewInject(R.id.tv_completedata_private)
    private TextView tvPrivate;
    @ViewInject(R.id.llayout_completedata)
    private LinearLayout llayoutCompletedata;

    private RequestParams params;
    /**
     * 选择生日组件
     */
    private PopupWindow popupWindow;
    private WheelView year;
    private WheelView month;
    private WheelView day;
    /**
     * The current date is captured once in initParams. It bounds the year wheel and preselects all
     * three wheels each time the popup opens.
     */
    private Calendar calendar;
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private TextView tvDateCancel;
    private TextView tvSure;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("完善资料");
        tvBack.setText("返回");
        edtNick.addTextChangedListener(this);
        // Starts disabled because only afterTextChanged toggles it. setText of the intent nickname
        // in loadDatas fires that watcher, so a non-empty passed nickname enables the button.
        btnFinish.setEnabled(false);
        rGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == rBtnMan.getId()) {
                    sex = "1";
                } else {
                    sex = "2";
                }
            }
        });
        calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get a month from 1 to 12.
        currentMonth = calendar.get(Calendar.MONTH) + 1;
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);
        params = new RequestParams("https://app.tarot.example/index.php/Api/User/registerThirdParty");
    }

    @Override
    protected void loadDatas() {
        Intent intent = getIntent();
        thirdpartyuid = intent.getStringExtra("thirdpartyuid");
        uid = intent.getStringExtra(UID);
        token = intent.getStringExtra(TOKEN);
        avartarimgurl = intent.getStringExtra(AVARTAR_URL);
        nickname = intent.getStringExtra(NICK_NAME);
        edtNick.setText(nickname);
        sdvHead.setImageURI(Uri.parse(avartarimgurl));
    }

    public static void actionStart(Context context, String thirdpartyuid, String uid,
                                   String token, String avartarimgurl, String nickname) {
        Intent intent = new Intent(context, CompleteDataActivity.class);
        intent.putExtra("thirdpartyuid", thirdpartyuid);
        intent.putExtra(UID, uid);
        intent.putExtra(TOKEN, token);
        intent.putExtra(AVARTAR_URL, avartarimgurl);
        intent.putExtra(NICK_NAME, nickname);
        context.startActivity(intent);
    }

    @Event({R.id.img_top_back, R.id.tv_top_back, R.id.btn_completedata_birthday,
            R.id.btn_completedata_finish, R.id.tv_completedata_protocol, R.id.tv_completedata_private})
    private void viewsOnClick(View view) {
        switch (view.getId()) {
            case R.id.img_top_back:
            case R.id.tv_top_back:
                finish();
                break;
            case R.id.btn_completedata_birthday:
                showDialogBirthday();
                break;
            case R.id.btn_completedata_finish:
                // An empty label means no date has been confirmed yet. The popup's confirm handler
                // is what writes a yyyy-MM-dd string here.
                if (btnBirthday.getText().equals("")) {
                    ToastMaker.showShortToast("请选择出生年月^_^");
                } else {
                    submit();
                }
                break;
            case R.id.tv_completedata_protocol:
                ProtocolActivity.actionStart(this);
                break;
            case R.id.tv_completedata_private:
                ProtocolPrivateActivity.actionStart(this);
                break;
        }
    }

    /**
     * params is rebuilt on each press, so only the current body keys are sent. The edited
     * nickname is sent, not the one passed in the intent.
     */
    private void submit() {
        // getUri of the previous params keeps the endpoint set in initParams.
        params = new RequestParams(params.getUri());
        params.addBodyParameter("thirdpartyuid", thirdpartyuid);
        params.addBodyParameter(UID, uid);
        params.addBodyParameter(TOKEN, token);
        params.addBodyParameter(AVARTAR_URL, avartarimgurl);
        params.addBodyParameter(NICK_NAME, edtNick.getText().toString());
        params.addBodyParameter("birthdate", btnBirthday.getText().toString());
        params.addBodyParameter("sex", sex);
        dialogLoading.show();
        // Registration waits up to 60 seconds to connect.
        params.setConnectTimeout(60 * 1000);
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                String datas = ErrCodeParser.parseErrCode(result);
                if (datas != null) {
                    ToastMaker.showShortToast("注册成功嘞^_^");
                    // Token, uid and avatar saved here come from the intent, and only the birthday
                    // comes from the form. The edited nickname and sex are sent to the server but
                    // not stored locally.
                    SharedPrefrencesUtil.instance().setToken(token);
                    SharedPrefrencesUtil.instance().setUid(uid);
                    SharedPrefrencesUtil.instance().setBirthday(btnBirthday.getText().toString());
                    SharedPrefrencesUtil.instance().setAvatar(avartarimgurl);
                    SharedPrefrencesUtil.instance().setIsLogin(true);
                    SharedPrefrencesUtil.instance().setType("1");
                    ActivityStackManager.getInstance().finishToActivity(MainActivity.class, true);
                }
                dialogLoading.dismiss();
            }
        });
    }

    /**
     * 生日选择框
     */
    private void showDialogBirthday() {
        View v = View.inflate(this, R.layout.dialog_select_date, null);
        /**
         * 选择生日
         */
        year = (WheelView) v.findViewById(R.id.wv_year);
        // Index 0 is 1900, so the current year sits at index currentYear - 1900; for example, year
        // 2000 is index 100, and the confirm handler adds 1900 back.
        year.setAdapter(new NumericWheelAdapter(1900, currentYear));
        year.setLabel("年");
        year.setCyclic(true);

        month = (WheelView) v.findViewById(R.id.wv_month);
        month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        month.setLabel("月");
        month.setCyclic(true);

        day = (WheelView) v.findViewById(R.id.wv_day);
        // The day range is built once for the current year and month and is not rebuilt when the
        // other wheels turn. This is why the confirm handler clamps the chosen day.
        initDay(currentYear, currentMonth);
        day.setLabel("日");
        day.setCyclic(true);

        year.setCurrentItem(currentYear - 1900);
        month.setCurrentItem(currentMonth - 1);
        day.setCurrentItem(currentDay - 1);

        tvDateCancel = (TextView) v.findViewById(R.id.tv_date_cancel);
        tvSure = (TextView) v.findViewById(R.id.tv_date_ok);

        popupWindow = new PopupWindow(v,
                ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(llayoutCompletedata, Gravity.BOTTOM, 0, 0);
        tvSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int currentyear = year.getCurrentItem() + 1900;
                int currentmonth = month.getCurrentItem() + 1;
                // Clamps the day to the selected month's length. Picking month 2 of a year not
                // divisible by 4 with day 31 gives min(31, 28) = 28.
                int currentday = Math.min(day.getCurrentItem() + 1, getDay(currentyear, currentmonth));
                StringBuffer birthday = new StringBuffer();
                // Month and day are zero-padded to two digits, so year 1995, month 3, day 7
                // becomes "1995-03-07". That string is what submit sends as birthdate.
                birthday.append(currentyear).append("-").append(currentmonth < 10 ? ("0" + currentmonth)
                        : currentmonth).append("-").append(currentday < 10 ? ("0" + currentday) : currentday);
                btnBirthday.setText(birthday.toString());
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

    private void initDay(int year, int month) {
        day.setAdapter(new NumericWheelAdapter(1, getDay(year, month), "%02d"));
    }

    /**
     * Returns the month length: 31 for months 1, 3, 5, 7, 8, 10 and 12, and 30 for the other
     * months except February. February gets 29 when year % 4 == 0 and 28 otherwise, so
     * getDay(1996, 2) is 29 and getDay(1997, 2) is 28. The initial values of day and flag are
     * always overwritten by the two switches.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Mirrors whether the nickname field is empty onto the finish button. Text made only of
        // spaces counts as non-empty.
        if (TextUtils.isEmpty(edtNick.getText().toString())) {
            btnFinish.setEnabled(false);
        } else {
            btnFinish.setEnabled(true);
        }
    }

}
