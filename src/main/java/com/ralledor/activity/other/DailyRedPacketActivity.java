/*
 * Daily check-in screen that shows this month's calendar with signed days marked, the coin balance
 * and the number of red packets claimed. initParams builds the POST parameters, each carrying
 * token and uid, fixes the calendar range and prepares two animations. loadDatas uses those
 * parameters, so it must run after initParams. loadDatas sends the check-sign and sign-list
 * requests, and their callbacks fill the shared fields status, integralnum and redPacketNum.
 * Tapping the egg reads status: "0" sends the sign request and "1" only plays a shake. A
 * successful sign updates the labels locally from those fields instead of fetching the data again.
 */
package com.ralledor.activity.other;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.personal.WebRuleActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.entity.SignListEntity;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.ToolUtil;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 每日红包界面
 */
@Deprecated
@ContentView(R.layout.activity_daily_red_packet)
public class DailyRedPacketActivity extends BaseActivity {


    @ViewInject(R.id.img_top_back)
    private ImageView imgBack;
    @ViewInject(R.id.tv_top_title)
    private TextView tvTitle;
    @ViewInject(R.id.tv_top_right_rule)
    private TextView tvRule;
    @ViewInject(R.id.tv_redpacket_month)
    private TextView tvMonth;
    @ViewInject(R.id.calendarview_redpacket)
    private MaterialCalendarView calendarView_redpacket;
    @ViewInject(R.id.tv_redpacket_coin_num)
    private TextView tvCoinNum;
    @ViewInject(R.id.tv_redpacket_num)
    private TextView tvRedpacketNum;
    @ViewInject(R.id.btn_daily_red_packet_share)
    private Button btnShare;
    @ViewInject(R.id.img_redpacket_egg)
    private ImageView imgEgg;
    @ViewInject(R.id.img_redpacket_advice)
    private ImageView imgAdvice;
    @ViewInject(R.id.tv_redpacket_month_num)
    private TextView tvMonthRedNum;
    private RequestParams getSignLoginParams;//是否已经登陆，还没签到
    private RequestParams signLoginParams;//签到
    private RequestParams checkSignParams;//检测是否签到
    private RequestParams getSignListParams;//获取签到列表和领取红包个数
    //0：表示未签到 1：表示已经签到
    private String status = "0";
    private List<SignListEntity> signListEntityList;//签到列表
    private RotateAnimation rotateAnimation;//鸡蛋点击动画
    private TranslateAnimation translateAnimation;//已经签到的动画
    /**
     * Set from the size of the sign list; signLoginCallback shows this value plus one.
     */
    private int redPacketNum;//签到列表的个数
    /**
     * Kept as the raw string from the server and parsed to an int only when a sign succeeds; it is
     * null until checkSignCallback has run.
     */
    private String integralnum;//心币数量


    @Override
    protected void initParams() {
        imgBack.setVisibility(View.VISIBLE);
        tvTitle.setText("每日红包");
        tvRule.setVisibility(View.VISIBLE);
        // The loading dialog is dismissed only by checkSignCallback.
        dialogLoading.show();
        // The calendar's range and selection mode are set before any request, so
        // getSignListCallback can mark dates inside the current month.
        setCalendarVies();
        getSignLoginParams = new RequestParams("https://app.main-host.example/index.php/Api/Personal/getSignLogin");
        signLoginParams = new RequestParams("https://app.main-host.example/index.php/Api/Personal/signLogin");
        checkSignParams = new RequestParams("https://app.main-host.example/index.php/Api/Personal/checkSign");
        getSignListParams  = new RequestParams("https://app.main-host.example/index.php/Api/Personal/getSignList");
        getSignLoginParams.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        getSignLoginParams.addBodyParameter("uid",SharedPrefrencesUtil.instance().getUid());
        signLoginParams.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        signLoginParams.addBodyParameter("uid",SharedPrefrencesUtil.instance().getUid());
        checkSignParams.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        checkSignParams.addBodyParameter("uid",SharedPrefrencesUtil.instance().getUid());
        getSignListParams.addBodyParameter("token",SharedPrefrencesUtil.instance().getToken());
        getSignListParams.addBodyParameter("uid",SharedPrefrencesUtil.instance().getUid());
        // The offsets are absolute pixels, so the image moves from +10 px to −10 px on the x axis.
        translateAnimation = new TranslateAnimation(
                10,//动画开始时x轴的偏移量
                -10,//动画结束时x轴的偏移量
                0,//动画开始时y轴的偏移量
                0);//动画结束时y轴的偏移量
        translateAnimation.setInterpolator(new OvershootInterpolator());
        translateAnimation.setDuration(100);//设置动画的使用时间
        // A repeat count of 3 means four passes in total, and REVERSE makes them alternate
        // direction, giving a 100 ms × 4 = 400 ms shake.
        translateAnimation.setRepeatCount(3);
        translateAnimation.setRepeatMode(Animation.REVERSE);

        /*实例化RotateAnimation 旋转一周
        *fromDegrees 旋转的开始角度。
        *toDegrees 旋转的结束角度。
        *pivotXType 为动画设置相对于物件的X坐标的类型。
        *pivotXValue 动画相对于物件的X坐标的开始位置。*/
        rotateAnimation = new RotateAnimation(0,360f, Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
        // Turns the image one full circle around its centre, with pivots of 0.5 relative to
        // itself, over 500 ms, and the overshoot interpolator swings it past 360° before it
        // settles.
        rotateAnimation.setInterpolator(new OvershootInterpolator());
        rotateAnimation.setDuration(500);//设置动画的使用时间
        rotateAnimation.setRepeatMode(Animation.REVERSE);
    }

    @Override
    protected void loadDatas() {
        // The two requests run independently and their callbacks can arrive in either order,
        // because each one writes only its own labels.
        RequestUtil.requestPost(checkSignParams,checkSignCallback);
        RequestUtil.requestPost(getSignListParams,getSignListCallback);
    }

    /**
     * 跳转到每日红包
     * @param mContext
     */
    public static void actionStart(Context mContext){
        mContext.startActivity(new Intent(mContext,DailyRedPacketActivity.class));
    }

    @Event({R.id.img_top_back,R.id.tv_top_right_rule,R.id.img_redpacket_egg,R.id.btn_daily_red_packet_share})
    private void viewsOnClick(final View view){
        switch (view.getId()){
            case R.id.img_top_back:
                finish();
                break;
            case R.id.tv_top_right_rule:
                WebRuleActivity.actionStart(this,"心币规则","http://app.main-host.example/index.php/Api/Share/integraldescrition");
                break;
            case R.id.img_redpacket_egg:
                    //需要先检查是否已经登陆，已经签到了
                if ( "0".equals(status)) {
                    imgAdvice.startAnimation(rotateAnimation);
                    RequestUtil.requestPost(signLoginParams,signLoginCallback);
                }else if ("1".equals(status)){//已经签到过一次
                    imgAdvice.startAnimation(translateAnimation);
                }
                break;
            case R.id.btn_daily_red_packet_share:
                // The shared URL includes the current uid taken from SharedPrefrencesUtil.
                ToolUtil.showShare(DailyRedPacketActivity.this, "用占心，免费情感咨询",
                        "http://app.main-host.example/index.php/Api/index/share?uid=" + SharedPrefrencesUtil.instance().getUid(),
                        "用占心，免费情感咨询，邀您来占心，给您送心币大礼包啦!");
                break;
            default:
                break;
        }
    }

    @SuppressWarnings("deprecation")
    private void showSignDialog(){
        // Builds a title-less dialog sized to wrap its content, whose only button dismisses it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown through the GrowingIO agent so the display is tracked, and its
        // window size and layout are applied after that.
        VdsAgent.showDialog(dialog);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.dialog_daily_redpacket);
        Button btnSure = (Button) window.findViewById(R.id.btn_dialog_redpacket_sure);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialog.dismiss();
            }
        });
    }

    /**
     * 签到
     */
    CommonCallback<String> signLoginCallback = new RequestCallback(){
        @Override
        public void onRequestSuccess(String result) {
              // A non-null result from ErrCodeParser is taken as success. For example, with
              // redPacketNum 5 both labels show 6, and today's date is marked on the calendar.
              if ( ErrCodeParser.parseErrCode(result)!=null){
                  tvRedpacketNum.setText("已领红包:" + (redPacketNum+1));
                  tvMonthRedNum.setText("连续签到:" + (redPacketNum+1) +"天");
                  calendarView_redpacket.setDateSelected(new Date(),true);

                  if (integralnum != null) {
                      // Adds 20 to the last balance received, so "100" shows as 120. A non-numeric
                      // integralnum makes Integer.parseInt throw NumberFormatException.
                      tvCoinNum.setText("当前心币:" + (Integer.parseInt(integralnum)+20 ));
                  }
                  // Switches the egg and advice images to the signed state and then shows the
                  // confirmation dialog.
                  showSignView();
                  showSignDialog();
              }
        }
    };

    /**
     * 检测是否签到
     */
    CommonCallback<String> checkSignCallback = new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String data = ErrCodeParser.parseErrCode(result);
            if (data!= null){
                // Both values come from the same data object. signstatus drives the egg tap, and
                // integralnum is also needed later to add the sign reward.
                status = JSONObject.parseObject(data).getString("signstatus");
                integralnum = JSONObject.parseObject(data).getString("integralnum");
                tvCoinNum.setText("当前心币:"+integralnum);
                //0：表示未签到 1：表示已经签到
                if ("0".equals(status)) {
                    showNoSignView();

                }else if ("1".equals(status)){
                   showSignView();
                }

            }
            // The dialog is dismissed whether or not the response parsed, so a failed check does
            // not leave the loading dialog stuck on screen.
            dialogLoading.dismiss();
        }
    };

    /**
     * 签到列表的处理
     */
    CommonCallback<String> getSignListCallback =new RequestCallback() {
        @Override
        public void onRequestSuccess(String result) {
            String data = ErrCodeParser.parseErrCode(result);
            if (data !=null){
                String list = JSONObject.parseObject(data).getString("list");
                signListEntityList = JSON.parseArray(list, SignListEntity.class);
                // The list size is used both as the packet count and as the base for the +1 shown
                // after signing.
                redPacketNum = signListEntityList.size();
                tvRedpacketNum.setText("已领红包:"+signListEntityList.size());
                tvMonthRedNum.setText("已领红包:"+ (redPacketNum) +"天");
                for (int i =0;i<signListEntityList.size();i++){
                    // signtime is a count of seconds held as a string; it is multiplied by 1000
                    // because Date expects milliseconds, so 86400 becomes 86,400,000 ms.
                    long myDate = Long.valueOf(signListEntityList.get(i).getSigntime());
                    Date date = new Date(myDate * 1000L);//秒转毫秒
                    calendarView_redpacket.setDateSelected(date, true);
                }
            }
        }
    };

    /**
     * Limits the calendar to the current month: from the first day to the last day given by
     * getActualMaximum (28 to 31). It also turns off user interaction.
     */
    private void setCalendarVies(){
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        Calendar calendar1 = Calendar.getInstance();
        calendar1.set(Calendar.DAY_OF_MONTH, calendar1.getActualMaximum(Calendar.DAY_OF_MONTH));
        calendarView_redpacket.setTopbarVisible(false);
        calendarView_redpacket.setMinimumDate(calendar.getTime());
        calendarView_redpacket.setMaximumDate(calendar1.getTime());
        // The month label is the text that ToolUtil.getChinaNum returns for the calendar's current
        // month value.
        tvMonth.setText(ToolUtil.getChinaNum(calendarView_redpacket.getCurrentDate().getMonth()));
        // Multiple selection lets every signed day stay marked at once. Disabling the view means
        // dates are selected only by code.
        calendarView_redpacket.setSelectionMode(MaterialCalendarView.SELECTION_MODE_MULTIPLE);
        calendarView_redpacket.setEnabled(false);
        calendarView_redpacket.setClickable(false);
        calendarView_redpacket.setFocusable(false);
    }

    /**
     * Signed state: the advice image becomes the no-click icon and the egg shows its selected
     * icon.
     */
    private void showSignView(){
        //0：表示未签到  1：表示已经签到
        imgAdvice.setImageResource(R.mipmap.icon_redpacket_noclick);
        imgEgg.setImageResource(R.mipmap.icon_redpacket_seleted);
    }

    /**
     * Unsigned state: the advice image becomes the clickable icon and the egg shows its unselected
     * icon.
     */
    private void showNoSignView(){
        imgAdvice.setImageResource(R.mipmap.icon_redpacket_click);
        imgEgg.setImageResource(R.mipmap.icon_redpacket_noseleted);
    }

}
