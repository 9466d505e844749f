/*
 * Shows the daily fortune card. It reads the saved constellation code, requests the day's data
 * with or without that code, and fills the views once the JSON arrives. A code of -1 means none is
 * set; the card then shows a quote instead of the fortune details. Opening the screen also records
 * today's date in preferences. The close button returns to MainActivity with a slide-down exit.
 */
package com.ralledor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.MainActivity;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NBaseActivity;
import com.ralledor.entity.EverydayEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xutils.http.RequestParams;

public class EverydayFortuneActivity extends NBaseActivity {

    @BindView(R.id.iv_background) ImageView mIvBackground;
    @BindView(R.id.iv_close) ImageView mIvClose;
    @BindView(R.id.tv_month) TextView mTvMonth; //大号月份数字
    @BindView(R.id.tv_day) TextView mTvDay; //大号日期数字
    @BindView(R.id.tv_greeting) TextView mTvGreeting; //早晨或晚安提示
    @BindView(R.id.ic_weather) ImageView mIcWeather; //天气图标
    @BindView(R.id.ll_greeting) LinearLayout mLlGreeting; //早安或晚安区域

    @BindView(R.id.ll_phrase) LinearLayout mLlPhrase; //未设置星座
    @BindView(R.id.tv_phrase_author) TextView mTvPhraseAuthor; //今日语录作者名称
    @BindView(R.id.tv_phrase_content) TextView mTvPhraseContent; //今日语录内容

    @BindView(R.id.ll_fortune) LinearLayout mLlFortune; //今日已经设置星座
    @BindView(R.id.tv_constellation) TextView mTvConstellation; //星座名称
    @BindView(R.id.tv_love) TextView mTvLove; //爱情
    @BindView(R.id.tv_work) TextView mTvWork; //工作
    @BindView(R.id.tv_lucky_num) TextView mTvLuckyNum; //幸运数字
    @BindView(R.id.tv_lucky_color) TextView mTvLuckyColor; //幸运颜色
    @BindView(R.id.tv_benefit) TextView mTvBenefit; //有利
    @BindView(R.id.tv_bad) TextView mTvBad; //惹天怒

    private EverydayEntity mEverydayEntity;
    /**
     * -1 marks "no constellation chosen"; initView replaces it with the stored code.
     */
    private int mConstellationCode = -1;
    /**
     * Decides both whether the request sends constellation_code and which of the phrase or fortune
     * panels is visible.
     */
    private boolean mHasSetConstellation = false;



    @Override
    protected int setLayoutId() {
        return R.layout.activity_everyday_fortune;
    }

    @Override
    protected void initView() {
        mConstellationCode = SharedPrefrencesUtil.instance().getXinzuoCode();
        mHasSetConstellation = mConstellationCode != -1;
        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // finish() followed by overridePendingTransition with exit animation
                // slide_out_bottom makes this card slide down as MainActivity appears.
                startActivity(new Intent(EverydayFortuneActivity.this, MainActivity.class));
                finish();
                overridePendingTransition(0, R.anim.slide_out_bottom);
            }
        });
        setFontType();
        loadData();
        // Runs on every open, whether or not the load succeeds. It stores an eight-digit
        // year-month-day string for today.
        setLastShowFortuneDate();
    }

    private void setLastShowFortuneDate() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        SharedPrefrencesUtil.instance().setLastShowFortuneDate(simpleDateFormat.format(new Date()));
    }

    private void setFontType() {
        Typeface font = Typeface.createFromAsset(getAssets(), "font/Terminal_Dosis-Medium.ttf");
        mTvMonth.setTypeface(font);
        mTvDay.setTypeface(font);
    }

    /**
     * The loading dialog is dismissed in the success callback. If ErrCodeParser returns empty
     * data, the views keep their layout defaults and initData is skipped.
     */
    private void loadData() {
        mDialogLoading.show();
        RequestParams params = new RequestParams("https://app.fortune.example/index.php/Api/index/getFortuneDiarySign");
        if(mHasSetConstellation)
            params.addParameter("constellation_code", mConstellationCode);
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String s) {
                mDialogLoading.dismiss();
                String data = ErrCodeParser.parseErrCode(s);
                if(!TextUtils.isEmpty(data)){
                    mEverydayEntity = JSON.parseObject(data, EverydayEntity.class);
                    initData();
                }
            }
        });
    }

    /**
     * Called only after mEverydayEntity is parsed, so it is non-null here. Both panels' text is
     * set every time, while the visibility toggles guarantee exactly one panel shows.
     */
    private void initData() {
        ImageLoader.loadFitXY(this,mEverydayEntity.getBackground_img(),mIvBackground);
        mIcWeather.setImageResource(isNight()?R.mipmap.ic_moon:R.mipmap.ic_sun);
        mTvGreeting.setText(mEverydayEntity.getGreet_msg());
        mTvMonth.setText(mEverydayEntity.getMonth());
        mTvDay.setText(mEverydayEntity.getDay());
        mLlFortune.setVisibility(mHasSetConstellation?View.VISIBLE:View.GONE);
        mLlPhrase.setVisibility(!mHasSetConstellation?View.VISIBLE:View.GONE);
        mTvPhraseAuthor.setText(mEverydayEntity.getPhrase_author());
        mTvPhraseContent.setText(mEverydayEntity.getPhrase_content());
        mTvConstellation.setText(mEverydayEntity.getConstellation_name());
        mTvLove.setText(mEverydayEntity.getLove());
        mTvWork.setText(mEverydayEntity.getWork());
        mTvLuckyNum.setText(mEverydayEntity.getLuck_number());
        mTvLuckyColor.setText(mEverydayEntity.getLuck_color_text());
        mTvBenefit.setText(mEverydayEntity.getGood());
        mTvBad.setText(mEverydayEntity.getBad());
    }

    /**
     * Formats now as HH:mm and parses it back, so all three times fall on the same base day and
     * compare by clock time alone. For example, 23:30 is after 18:00 and 04:59 is before 5:00, so
     * both are night. 18:00 itself is not after the start, so it counts as day. A parse failure
     * leaves the result false, which shows the sun icon.
     */
    private boolean isNight(){
        boolean result = false;

        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.CHINA);

        try{
            Date now = sdf.parse(sdf.format(new Date()));
            Date startTime = sdf.parse("18:00");
            Date endTime = sdf.parse("5:00");

            if(now.after(startTime) || now.before(endTime)){
                result = true;
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return result;
    }

}
