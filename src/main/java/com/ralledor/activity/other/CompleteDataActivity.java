/*
 * Collects a nickname, sex and birth date to finish a third-party sign-up, then posts them with
 * the identifiers received through the launching intent. actionStart packs those identifiers into
 * intent extras, loadDatas reads them back into fields and pre-fills the nickname and avatar, and
 * submit sends them along with the edited form. The finish button is enabled only while the
 * nickname is non-empty, and a birth date must be confirmed in the wheel popup before submit runs.
 * A successful reply stores the login data in shared preferences and asks ActivityStackManager to
 * finish back to MainActivity.
 */
package com.ralledor.activity.other;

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
import com.ralledor.activity.personal.ProtocolActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.ActivityStackManager;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.NumericWheelAdapter;
import com.ralledor.view.OnWheelChangedListener;
import com.ralledor.view.ToastMaker;
import com.ralledor.view.WheelView;

import java.util.Calendar;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @desc:完善资料界面
 */
@ContentView(R.layout.activity_completedata)
public class CompleteDataActivity extends BaseActivity implements TextWatcher {
    /**
     * Extra keys shared by actionStart and loadDatas; both sides must use the same constant for
     * each value to round-trip.
     */
    private static final String THIRD_PARTY_UID="thirdpartyuid";
    private static final String UID="uid";
    private static final String TOKEN="token";
    private static final String AVARTAR_URL="avartarimgurl";
    private static final String NICK_NAME="nickname";

    @ViewInject(R.id.llayout_completedata)
    private LinearLayout llayoutCompletedata;

    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_back)
    private TextView tvBack;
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
    @ViewInject(R.id.btn_completedata_birthday)
    private Button btnBirthday;
    @ViewInject(R.id.btn_completedata_finish)
    private Button btnFinish;
    @ViewInject(R.id.tv_completedata_private)
    private TextView tvPrivate;
    @ViewInject(R.id.tv_completedata_protocol)
    private TextView tvProtocol;

    private TextView tvDateCancel;
    private TextView tvSure;

    private WheelView year;
    private WheelView month;
    private WheelView day;
    private Calendar calendar;
    /**
     * Today's date, filled in initParams; currentMonth is 1-based, and all three give the wheels
     * their default selection, with currentYear also the year wheel's upper bound.
     */
    private int currentYear;
    private int currentMonth;
    private int currentDay;
    private PopupWindow popupWindow;

    private String thirdpartyuid;
    private String uid;
    private String token;
    private String avartarimgurl;
    private String nickname;

    /**
     * Sex code sent to the server: "1" when the man button is checked, otherwise "2"; the default
     * "2" is sent if the radio group is never touched.
     */
    private String sex="2";
    private String birthday="";

    /**
     * Created once in initParams and reused; submit clears it first so repeated taps do not pile
     * up duplicate body parameters.
     */
    private RequestParams params;

    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("完善资料");
        tvBack.setText("返回");

        // The finish button starts disabled and this watcher keeps its enabled state in step with
        // whether the nickname box is empty.
        edtNick.addTextChangedListener(this);
        btnFinish.setEnabled(false);

        //监听性别变化
        rGroupSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the man button, including the woman button, maps to
                // "2".
                if(checkedId==rBtnMan.getId()){
                    sex="1";
                }else{
                    sex="2";
                }
            }
        });

        calendar= Calendar.getInstance();
        currentYear=calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added; January gives 1.
        currentMonth=calendar.get(Calendar.MONTH)+1;
        currentDay=calendar.get(Calendar.DAY_OF_MONTH);
        params=new RequestParams("https://app.sample-service.example/index.php/Api/User/registerThirdParty");
    }

    @Override
    protected void loadDatas() {
        Intent intent=getIntent();
        thirdpartyuid=intent.getStringExtra(THIRD_PARTY_UID);
        uid=intent.getStringExtra(UID);
        token=intent.getStringExtra(TOKEN);
        avartarimgurl=intent.getStringExtra(AVARTAR_URL);
        nickname=intent.getStringExtra(NICK_NAME);
        // Setting the text fires afterTextChanged if the watcher is already registered, so a
        // non-empty nickname from the intent can enable the finish button without typing.
        edtNick.setText(nickname);
        sdvHead.setImageURI(Uri.parse(avartarimgurl));
    }

    public static void actionStart(Context context,String thirdpartyuid,String uid,String token,String avartarimgurl,String nickname){
        Intent intent=new Intent(context,CompleteDataActivity.class);
        intent.putExtra(THIRD_PARTY_UID,thirdpartyuid);
        intent.putExtra(UID,uid);
        intent.putExtra(TOKEN,token);
        intent.putExtra(AVARTAR_URL,avartarimgurl);
        intent.putExtra(NICK_NAME,nickname);
        context.startActivity(intent);
    }

    /**
     * Back arrow and back text share the finish case.
     */
    @Event({R.id.img_top_back,R.id.tv_top_back,R.id.btn_completedata_finish,R.id.btn_completedata_birthday,R.id.tv_completedata_protocol,R.id.tv_completedata_private})
    private void viewsOnClick(View view){
        switch (view.getId()){
            case R.id.img_top_back:
            case R.id.tv_top_back:
                    finish();
                break;
            case R.id.btn_completedata_birthday:
                    showDialogBirthday();
                break;
            case R.id.btn_completedata_finish:
                    // The birthday button gets text only when a date is confirmed in the popup, so
                    // empty text means no date was picked and submit is skipped with a toast.
                    if(btnBirthday.getText().equals("")){
                        ToastMaker.showShortToast("请选择出生年月^_^");
                        return;
                    }
                    submit();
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
     * 注册
     */
    private void submit(){
        // Sends the intent values plus the current nickname text, the confirmed birthday string in
        // yyyy-MM-dd form and the sex code; the nickname is read from the box, so user edits
        // replace the one received.
        params.clearParams();
        params.addBodyParameter("thirdpartyuid",thirdpartyuid);
        params.addBodyParameter("uid",uid);
        params.addBodyParameter("token",token);
        params.addBodyParameter("avartarimgurl",avartarimgurl);
        params.addBodyParameter("nickname",edtNick.getText().toString());
        params.addBodyParameter("birthdate",btnBirthday.getText().toString());
        params.addBodyParameter("sex",sex);
        dialogLoading.show();
        RequestUtil.requestPost(params, new RequestCallback() {
            @Override
            public void onRequestSuccess(String result) {
                // A non-null result from parseErrCode is treated as success; only then are token,
                // uid and avatar saved, the login flag set and type "1" stored. The loading dialog
                // is dismissed either way.
                String datas=ErrCodeParser.parseErrCode(result);
                if(datas!=null){
                    //登录成功之后将token等等信息存入sp中
                    SharedPrefrencesUtil.instance().setToken(token);
                    SharedPrefrencesUtil.instance().setUid(uid);
                    SharedPrefrencesUtil.instance().setAvatar(avartarimgurl);
                    SharedPrefrencesUtil.instance().setIsLogin(true);
                    SharedPrefrencesUtil.instance().setType("1");

                    ToastMaker.showShortToast("登录成功喽^_^");
                    ActivityStackManager.getInstance().finishToActivity(MainActivity.class,true);
                }
                dialogLoading.dismiss();
            }
        });
    }


    /**
     * 选择生日
     */
    private void showDialogBirthday() {
        // A fresh view and popup are built on each tap, so the wheels always open on today's date
        // rather than the last confirmed one.
        View v = View.inflate(this, R.layout.dialog_select_date, null);
        year = (WheelView) v.findViewById(R.id.wv_year);
        // Year items run from 1900 to currentYear, so index = year - 1900; for 2024 the index is
        // 124.
        year.setAdapter(new NumericWheelAdapter(1900, currentYear));
        year.setLabel("年");
        year.setCyclic(true);
        month = (WheelView) v.findViewById(R.id.wv_month);
        // Month items are 1 to 12 shown with two digits; index = month - 1.
        month.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
        month.setLabel("月");
        month.setCyclic(true);
        day = (WheelView) v.findViewById(R.id.wv_day);
        // The day wheel is sized for the current year and month. For example, in February it has
        // 28 or 29 entries. It is sized again whenever the year or month wheel changes.
        initDay(currentYear, currentMonth);
        day.setLabel("日");
        day.setCyclic(true);
        // 初始化时间
        year.setCurrentItem(currentYear - 1900);
        month.setCurrentItem(currentMonth - 1);
        day.setCurrentItem(currentDay - 1);
        // When year or month changes, the month's length is recomputed and the day adapter
        // rebuilt; an index that no longer fits is clamped, e.g. moving from 31 January (index 30)
        // to February with maxDay 28 sets index 27, the 28th.
        OnWheelChangedListener dayLength = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int maxDay = getDay(year.getCurrentItem() + 1900, month.getCurrentItem() + 1);
                initDay(year.getCurrentItem() + 1900, month.getCurrentItem() + 1);
                if (day.getCurrentItem() >= maxDay)
                    day.setCurrentItem(maxDay - 1);
            }
        };
        year.addChangingListener(dayLength);
        month.addChangingListener(dayLength);

        tvDateCancel = (TextView) v.findViewById(R.id.tv_date_cancel);
        tvSure = (TextView) v.findViewById(R.id.tv_date_ok);
        popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable plus outside-touchable lets a tap outside the focusable popup
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(llayoutCompletedata, Gravity.BOTTOM, 0, 0);

        tvSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Wheel indexes are turned back into values and month and day are zero-padded,
                // e.g. indexes 124, 2 and 4 give "2024-03-05".
                int mYear = year.getCurrentItem() + 1900;
                int mMonth = month.getCurrentItem() + 1;
                int mDay = day.getCurrentItem() + 1;
                String dateTime = mYear + "-" + (mMonth < 10 ? "0" + mMonth : mMonth) + "-"
                        + (mDay < 10 ? "0" + mDay : mDay);
                btnBirthday.setText(dateTime);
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

    /**
     * Rebuilds the day wheel with items 1 to getDay(arg1, arg2), two-digit formatted; arg1 is the
     * year and arg2 the 1-based month.
     */
    private void initDay(int arg1, int arg2) {
        day.setAdapter(new NumericWheelAdapter(1, getDay(arg1, arg2), "%02d"));
    }

    /**
     * 31 for months 1, 3, 5, 7, 8, 10 and 12; for February 29 when year % 4 is 0, else 28; 30 for
     * every other value, including months outside 1 to 12. E.g. getDay(2023, 2) = 28, getDay(2024,
     * 2) = 29.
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
        // Runs after every edit: empty or cleared text disables the finish button, any character
        // enables it.
        if(TextUtils.isEmpty(edtNick.getText().toString())){
            btnFinish.setEnabled(false);
        }else{
            btnFinish.setEnabled(true);
        }
    }
}
