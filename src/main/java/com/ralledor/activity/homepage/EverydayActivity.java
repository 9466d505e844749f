/*
 * Shows a daily broadcast screen. On start it reads the saved constellation code, builds the
 * constellation picker and requests the day's data, sending the code only if one has been chosen.
 * The JSON reply fills the greeting, date, background, weather icon, song, and either the fortune
 * panel or a phrase panel. If the reply carries an audio file, a MusicService is started and
 * bound, and the track is loaded without autoplay. Picking a new constellation stores it and
 * requests again, and that reply redraws only the fortune part.
 */
package com.ralledor.activity.homepage;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.ralledor.R;
import com.ralledor.common.ErrCodeParser;
import com.ralledor.common.ImageLoader;
import com.ralledor.common.NBaseActivity;
import com.ralledor.entity.EverydayEntity;
import com.ralledor.request.NRequestCallback;
import com.ralledor.request.RequestUtil;
import com.ralledor.service.MusicService;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.view.ToastMaker;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.RequestParams;

/**
 * 每日播报
 */
public class EverydayActivity extends NBaseActivity {

    @BindView(R.id.tv_song_name)
    TextView mTvSongName;
    @BindView(R.id.iv_music_play)
    ImageView mIvMusicPlay;
    @BindView(R.id.tv_singer)
    TextView mTvSinger;
    @BindView(R.id.iv_background)
    ImageView mIvBackground;
    @BindView(R.id.ic_weather)
    ImageView mIcWeather;
    @BindView(R.id.tv_greeting)
    TextView mTvGreeting;
    @BindView(R.id.ll_greeting)
    LinearLayout mLlGreeting;

    @BindView(R.id.tv_day)
    TextView mTvDay;
    @BindView(R.id.tv_month)
    TextView mTvMonth;
    @BindView(R.id.tv_constellation)
    TextView mTvConstellation;
    @BindView(R.id.tv_work)
    TextView mTvWork;
    @BindView(R.id.tv_love)
    TextView mTvLove;
    @BindView(R.id.tv_lucky_num)
    TextView mTvLuckyNum;
    @BindView(R.id.tv_lucky_color)
    TextView mTvLuckyColor;
    @BindView(R.id.tv_benefit)
    TextView mTvBenefit;
    @BindView(R.id.tv_bad)
    TextView mTvBad;
    @BindView(R.id.ll_fortune)
    LinearLayout mLlFortune;

    @BindView(R.id.tv_phrase_content)
    TextView mTvPhraseContent;
    @BindView(R.id.tv_phrase_author)
    TextView mTvPhraseAuthor;
    @BindView(R.id.ll_phrase)
    LinearLayout mLlPhrase;

    private EverydayEntity mEverydayEntity;

    private MusicService.MusicController mMusicController;
    private Intent musicIntent;
    private MyServiceConn conn;

    /**
     * Saved constellation code, 1 to 12 in the picker's order, or -1 when none has been chosen.
     */
    private int mConstellationCode = -1;
    /**
     * Derived from mConstellationCode; it decides whether the request sends a code and which of
     * the fortune or phrase panels is shown.
     */
    private boolean mHasSetConstellation = false;

    /**
     * True only when the last full load returned a non-empty audio file; it gates the play button
     * and whether onDestroy unbinds and stops the service.
     */
    private boolean hasMusic = false;

    /**
     * Created in initMusic and bound to the looper of the thread that runs it; service callbacks
     * post to it, so the play icon is updated on that thread.
     */
    private Handler mHandler;
    private static final int MSG_TYPE_PLAY_COMPLETED = 1113;
    private static final int MSG_TYPE_PLAY_START = 1114;

    private List<String> mConstellationList = new ArrayList<>();
    private OptionsPickerView mConstellationPickerView;

    @Override
    protected void initView() {
        mConstellationCode = SharedPrefrencesUtil.instance().getXinzuoCode();
        // -1 is the stored value for no choice, so any other code counts as set.
        mHasSetConstellation = mConstellationCode != -1;
        initConstellationData();
        setFontType();
        loadData();
        musicIntent = new Intent(this, MusicService.class);
        conn = new MyServiceConn();
        mIvMusicPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping before any audio arrived shows a toast. Tapping after audio exists but
                // before the service connects does nothing, because the controller is still null.
                if (!hasMusic) {
                    ToastMaker.showShortToast("暂无音乐");
                } else if (mMusicController != null) {
                    mMusicController.playOrPause();
                    resetPlayerState();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Binding happened in initMusic only when there was audio, so unbinding without audio
        // would fail for a connection that was never registered.
        if (hasMusic) {
            unbindService(conn);
            stopService(musicIntent);
        }
        super.onDestroy();
    }

    /**
     * 设置月份和日期的字体
     */
    private void setFontType() {
        Typeface tf = Typeface.createFromAsset(getAssets(), "font/Terminal_Dosis-Medium.ttf");
        mTvMonth.setTypeface(tf);
        mTvDay.setTypeface(tf);
    }

    private void loadData() {
        RequestParams params = new RequestParams("https://api.example/index.php/Api/index/getFortuneDiarySign");
        // Without a chosen constellation no code is sent, and initFortuneInfo then shows the
        // phrase panel instead of the fortune panel.
        if (mHasSetConstellation) {
            params.addParameter("constellation_code", mConstellationCode);
        }
        RequestUtil.requestGetWithToken(params, new NRequestCallback() {
            @Override
            public void onRequestSuccess(String data) {
                // The reply goes through ErrCodeParser first; when that returns null or empty,
                // nothing is parsed and the screen keeps its current content.
                String body = ErrCodeParser.parseErrCode(data);
                if (!TextUtils.isEmpty(body)) {
                    mEverydayEntity = JSON.parseObject(body, EverydayEntity.class);
                    initData();
                }
            }
        });
    }

    /**
     * Set once a constellation is picked and never cleared, so every later reply redraws only the
     * fortune views and leaves the music, greeting and background as first loaded.
     */
    private boolean mRefreshFortune = false;

    private void initData() {
        // A refresh skips the music setup, which would otherwise start and bind the service a
        // second time.
        if (mRefreshFortune) {
            initFortuneInfo();
        } else {
            hasMusic = !TextUtils.isEmpty(mEverydayEntity.getAudio_file());
            if (hasMusic) {
                initMusic();
            }

            mTvSinger.setText(mEverydayEntity.getAudio_author());
            mTvSongName.setText(mEverydayEntity.getAudio_title());

            ImageLoader.loadFitXY(this, mEverydayEntity.getBackground_img(), mIvBackground);
            mTvGreeting.setText(mEverydayEntity.getGreet_msg());
            mTvMonth.setText(mEverydayEntity.getMonth());
            mTvDay.setText(mEverydayEntity.getDay());
            // The day or night icon follows the device clock at load time, not data from the
            // reply.
            mIcWeather.setImageResource(isNight() ? R.mipmap.ic_moon : R.mipmap.ic_sun);

            initFortuneInfo();
        }
    }

    /**
     * Returns true between 18:00 and 05:00. The current time and both bounds are parsed from hours
     * and minutes only, so they compare as times of day. For example, 23:10 is after 18:00 and
     * 04:30 is before 05:00, so both count as night, while exactly 18:00 or 05:00 counts as day. A
     * parse failure also yields day.
     */
    private boolean isNight() {
        boolean isNight = false;
        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.CHINA);
        Date now;
        Date nightStart;
        Date nightEnd;
        try {
            now = df.parse(df.format(new Date()));
            nightStart = df.parse("18:00");
            nightEnd = df.parse("5:00");
            if (now.after(nightStart) || now.before(nightEnd)) {
                isNight = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isNight;
    }

    private void initFortuneInfo() {
        // The two panels are exclusive: a chosen constellation shows its fortune, otherwise the
        // phrase is shown. Both sets of text are filled whichever panel is visible.
        mLlFortune.setVisibility(mHasSetConstellation ? View.VISIBLE : View.GONE);
        mLlPhrase.setVisibility(mHasSetConstellation ? View.GONE : View.VISIBLE);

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

    private void initMusic() {
        // The service is started before it is bound, and onDestroy undoes both: it unbinds first,
        // then stops.
        startService(musicIntent);
        bindService(musicIntent, conn, BIND_AUTO_CREATE);

        // Start and completion both just re-read the playing state, so the icon shows stop while
        // playing and play otherwise.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_TYPE_PLAY_START:
                        resetPlayerState();
                        break;
                    case MSG_TYPE_PLAY_COMPLETED:
                        resetPlayerState();
                        break;
                }
            }
        };
    }

    private void resetPlayerState() {
        mIvMusicPlay.setImageResource(mMusicController.isPlaying() ? R.mipmap.ic_music_stop : R.mipmap.ic_music_play);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_everyday;
    }

    @OnClick({R.id.iv_close, R.id.iv_set_constellation})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                overridePendingTransition(0, R.anim.slide_out_bottom);
                break;
            case R.id.iv_set_constellation:
                showConstellationDialog();
                break;
            default:
                break;
        }
    }


    private void initConstellationData() {
        mConstellationList.add("白羊座 3.21~4.19");
        mConstellationList.add("金牛座 4.20~5.20");
        mConstellationList.add("双子座 5.21~6.21");
        mConstellationList.add("巨蟹座 6.22~7.22");
        mConstellationList.add("狮子座 7.23~8.22");
        mConstellationList.add("处女座 8.23~9.22");
        mConstellationList.add("天秤座 9.23~10.23");
        mConstellationList.add("天蝎座 10.24~11.22");
        mConstellationList.add("射手座 11.23~12.21");
        mConstellationList.add("摩羯座 12.22~1.19");
        mConstellationList.add("水瓶座 1.20~2.18");
        mConstellationList.add("双鱼座 2.19~3.20");

        // options1 is the zero-based row, so the stored code is the row plus one; for example, the
        // second row, index 1, gives code 2.
        mConstellationPickerView = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                setUpConstellation(options1 + 1);
            }
        })
                .setSelectOptions(0)
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(Color.WHITE)
                .setCancelColor(Color.DKGRAY)
                .setSubmitColor(Color.DKGRAY)
                .setTextColorCenter(Color.DKGRAY)
                .setTextColorOut(Color.LTGRAY)
                .setBackgroundId(0x66000000)
                .build();
        mConstellationPickerView.setPicker(mConstellationList);
        if (mHasSetConstellation) {
            // Converts the stored 1-based code back to a row so the picker opens on the saved
            // sign; for example, code 12 selects row 11.
            mConstellationPickerView.setSelectOptions(mConstellationCode - 1);
        }
    }

    private void setUpConstellation(int constellation) {
        // Picking the current sign again does nothing, so no request is made.
        if (mConstellationCode != constellation) {
            mConstellationCode = constellation;
            mHasSetConstellation = mConstellationCode != -1;
            SharedPrefrencesUtil.instance().setXinzuoCode(mConstellationCode);
            mRefreshFortune = true;
            loadData();
        }
    }

    private void showConstellationDialog() {
        mConstellationPickerView.show();
    }

    @Override
    public void onBackPressed() {
        // Same exit as the close icon: it finishes with no enter animation and the page sliding
        // out downward, skipping the default back handling.
        finish();
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    class MyServiceConn implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            mMusicController = (MusicService.MusicController) iBinder;
            // The listener is registered before the track loads, so this track's callbacks reach
            // mHandler.
            setMusicProgressListener();
            loadMusic();
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    }

    private void setMusicProgressListener() {
        // Progress updates are ignored. Only start and completion change the UI, each posted as a
        // message to mHandler, which initMusic assigns right after binding.
        mMusicController.getMusicService().setOnProgressListener(new MusicService.OnProgressListener() {
            @Override
            public void onProgress(int progress, int max) {

            }

            @Override
            public void playCompleted() {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_TYPE_PLAY_COMPLETED;
                mHandler.sendMessage(msg);
            }

            @Override
            public void playStart() {
                Message msg = mHandler.obtainMessage();
                msg.what = MSG_TYPE_PLAY_START;
                mHandler.sendMessage(msg);
            }
        });
    }

    private void loadMusic() {
        String musicUrl = mEverydayEntity.getAudio_file();
        // With autoplay off the track only loads; playback waits for a tap on the play icon.
        mMusicController.setAutoPlay(false);
        mMusicController.loadMusic(musicUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records an analytics event each time the screen comes to the foreground.
        MobclickAgent.onEvent(this, "HomePageEveryday");
    }
}
