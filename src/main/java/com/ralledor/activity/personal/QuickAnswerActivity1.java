/*
 * Runs a screen where the user answers a question by voice. loadDatas fills the question header
 * from the CardInfo extra, and shows either up to three tarot card images or left and right hand
 * photos. A single record button drives a state machine (normal, recording, ended, playing) that
 * uses AudioManager for capture and MediaManager for playback. Two CountTimer instances share the
 * activity's fields: countTimer caps a recording at 120 s and enables submit and re-record after
 * about 20 s, while timer1 counts down during playback. Submitting posts the audio with
 * postAudioParams; leaving before a failed submission goes through a give-up dialog that posts
 * giveupQuestionParams, and loadDatas needs initParams to have built both request objects first.
 */
package com.ralledor.activity.personal;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.activity.other.PhotoViewActivity;
import com.ralledor.common.Contants;
import com.ralledor.common.ImageLoader;
import com.ralledor.entity.CardInfo;
import com.ralledor.listeners.PermissionListener;
import com.ralledor.manager.MediaManager;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.utils.Util;
import com.ralledor.view.AudioManager;
import com.ralledor.view.DialogLoading;
import com.ralledor.view.ToastMaker;
import com.ralledor.widget.PictureDialog;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Hosts the answer screen and is itself the AudioManager stage listener, so wellPrepared below is
 * where recording timing begins.
 */
@ContentView(R.layout.activity_quickanswer1)
public class QuickAnswerActivity1 extends BaseActivity implements AudioManager.AudioStageListener {
    /**
     * 录音按钮
     */
    @ViewInject(R.id.btn_audio)
    private TextView btnaudio;
    /**
     * 重录按钮
     */
    @ViewInject(R.id.tv_reaudio)
    private TextView tvreaudio;
    /**
     * 回答提交按钮
     */
    @ViewInject(R.id.rl_pubish)
    private RelativeLayout rlpublish;
    /**
     * 显示录音时长
     */
    @ViewInject(R.id.tv_timenum)
    private TextView tvtimenum;

    /**
     * 牌面图片
     */
    @ViewInject(R.id.iv_card1)
    private ImageView ivcard1;
    @ViewInject(R.id.iv_card2)
    private ImageView ivcard2;
    @ViewInject(R.id.iv_card3)
    private ImageView ivcard3;
    /**
     * Built in initParams so loadDatas can address the card image slots by index; it holds exactly
     * three slots.
     */
    private ImageView[] ivcards;

    /**
     * 牌名
     */
    @ViewInject(R.id.tv_card1)
    private TextView tvcard1;
    @ViewInject(R.id.tv_card2)
    private TextView tvcard2;
    @ViewInject(R.id.tv_card3)
    private TextView tvcard3;
    /**
     * Card name slots, matched by index to ivcards.
     */
    private TextView[] tvcards;

    /**
     * 塔罗
     */
    @ViewInject(R.id.ll_cards)
    private LinearLayout llcards;

    /**
     * 手相
     */
    @ViewInject(R.id.ll_hands)
    private LinearLayout llhands;
    @ViewInject(R.id.iv_lefthand)
    private ImageView ivlefthand;
    @ViewInject(R.id.iv_righthand)
    private ImageView ivrighthand;

    /**
     * 顶部控件
     */
    @ViewInject(R.id.img_top_back)
    private ImageView ivback;
    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;

    /**
     * 问题及详情
     */
    @ViewInject(R.id.iv_quickanswer_emotion)
    private ImageView ivemotion;
    @ViewInject(R.id.tv_quickanswer_emotion)
    private TextView tvemotion;
    @ViewInject(R.id.iv_attr_icon)
    private ImageView mIvAttrIcon;
    @ViewInject(R.id.tv_attr_name)
    private TextView mTvAttrName;
    @ViewInject(R.id.tv_quickanswewr_price)
    private TextView tvprice;
    @ViewInject(R.id.tv_quickanswewr_time)
    private TextView tvtime;
    @ViewInject(R.id.tv_quickanswewr_question)
    private TextView tvquestion;

    @ViewInject(R.id.tv_record)
    private TextView tvrecord;
    @ViewInject(R.id.tv_publish)
    private TextView tvpublish;
    /**
     * Playback countdown, created for each playback with the recording length and set back to null
     * whenever playback stops.
     */
    private CountTimer timer1;
    /**
     * Upload request; it carries uid, token and question_id, plus audio_time and audio_data set at
     * each submission.
     */
    private RequestParams postAudioParams;
    /**
     * Give-up request; it carries uid, token and question_id.
     */
    private RequestParams giveupQuestionParams;
    /**
     * Absolute path of the finished recording, taken from AudioManager when recording ends and
     * read for playback and upload.
     */
    private String voice;
    private DialogLoading dialogLoading;
    private AudioManager mAudioManager;
    /**
     * time1 is the wall-clock start of recording, set in wellPrepared, and time2 is its end, both
     * in milliseconds.
     */
    private long time1 = 0, time2 = 0;
    /**
     * Recording length in whole seconds, (time2 - time1) / 1000; it also sets the length of the
     * playback countdown.
     */
    private long mTime = 0;
    /**
     * Float copy of mTime, sent as audio_time.
     */
    private float time = 0;

    private static final int STATE_NORMAL = 0;// 默认状态
    private static final int STATE_RECORDING = 1;// 录音状态
    private static final int STATE_END = 2;// 录音结束
    /**
     * This state means the finished recording is being played back.
     */
    private static final int STATE_START = 3;// 开始播放录音
    /**
     * Moves NORMAL to RECORDING to END, then between END and START on each playback; only a
     * confirmed re-record returns it to NORMAL.
     */
    private int state = STATE_NORMAL;

    private boolean isRecorded = false;// 是否已经录制了音频
    /**
     * Also set true during playback, which is how the re-record and submit handlers know that
     * playback must be stopped.
     */
    private boolean isRecording = false;// 是否正在录音
    /**
     * Set by the first playback and cleared only by re-record; CountTimer reads it to choose
     * between showing remaining and elapsed seconds.
     */
    private boolean isPlay = false;
    /**
     * Elapsed-seconds counter shown while recording, increased once per timer tick.
     */
    private int timenum = 0;

    /**
     * Recording timer, 120 s long, started in wellPrepared.
     */
    private CountTimer countTimer;
    /**
     * Give-up count taken from CardInfo; it is only compared with "2" in returnDialog.
     */
    private String gaveup_count;
    /**
     * Holds the source of the last card handled in loadDatas.
     */
    private String path;
    /**
     * Set after a failed submission; when true, back exits directly instead of showing the give-up
     * dialog.
     */
    private boolean mCanExit = false;

    @Override
    protected void initParams() {
        ivback.setVisibility(View.VISIBLE);
        tvtitle.setText("快速抢答");
        ivcards = new ImageView[]{ivcard1, ivcard2, ivcard3};
        tvcards = new TextView[]{tvcard1, tvcard2, tvcard3};
        dialogLoading = new DialogLoading(context);
        // Both requests carry the user's uid and token; question_id is added later in loadDatas,
        // once the question is known.
        postAudioParams = new RequestParams(Contants.PUBLISH_AUDIO);
        postAudioParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        postAudioParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());
        // The give-up request sends its fields with addBodyParameter, while the upload uses
        // addParameter.
        giveupQuestionParams = new RequestParams(Contants.GIVEUP_QUESTION);
        giveupQuestionParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        giveupQuestionParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());


        // Submit and re-record stay non-clickable until CountTimer.onTick enables them about 20 s
        // into a recording.
        rlpublish.setClickable(false);
        tvreaudio.setClickable(false);

        // The audio manager is created only after the permissions are granted, so until then
        // mAudioManager is null.
        checkRecordAudioPermission();
    }

    /**
     * 检查录音权限
     */
    private void checkRecordAudioPermission() {
        // Asks for microphone and storage together; a refusal shows a warning and closes the
        // screen.
        requestRuntimePermissions("为了能正常使用语音问答功能，请授予应用「麦克风」和「存储」权限", new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onGranted() {
                initAudioManager();
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                ToastMaker.showLongToast(R.string.permission_denied_warmming);
                finish();
            }
        });
    }

    /**
     * 初始化录音管理器
     */
    private void initAudioManager() {
        //先判断存储是否可用
        if (Util.isEnvironment(UIUtils.getContext())) {
            // Shared AudioManager instance that writes into a folder on external storage;
            // registering this activity routes the wellPrepared callback here.
            mAudioManager = AudioManager.getInstance(Environment.getExternalStorageDirectory() + "/nova_recorder_audios");
            mAudioManager.setOnAudioStageListener(this);
        } else {
            // mAudioManager stays null in this case, and record() checks for that before starting.
            Toast.makeText(context, getResources().getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 上个页面传过来的问题详情及回答方式
     */
    @Override
    protected void loadDatas() {
        // The caller must pass a CardInfo under "cardInfo"; without it the next line fails on
        // null.
        CardInfo cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");
        // attr_id selects the layout: "1" shows tarot cards, "2" or "4" show hand photos, and "3"
        // shows the card area with nothing loaded here; any other value leaves both layouts as the
        // XML sets them.
        if ("1".equals(cardInfo.getAttr_id())) {
            llcards.setVisibility(View.VISIBLE);
            llhands.setVisibility(View.GONE);
            List<CardInfo.Cards> cards = cardInfo.getCards();
            // Each card goes into the slot with the same index, so the list may hold at most three
            // cards.
            for (int i = 0; i < cards.size(); i++) {
                path = cards.get(i).getCard_src();
                // A final copy made on each pass, so each card's listener opens its own image and
                // not whatever the path field holds last.
                final String cardSrc = path;
                // is_inversion "0" means upright; any other value draws the card rotated by 180
                // degrees.
                if ("0".equals(cards.get(i).getIs_inversion())) {
                    Picasso.with(this).load(cards.get(i).getCard_src()).into(ivcards[i]);
                } else {
                    Picasso.with(this).load(cards.get(i).getCard_src()).rotate(180f).into(ivcards[i]);
                }
                tvcards[i].setText(cards.get(i).getCard_name());

                ivcards[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Builds a PictureDialog for the tapped card's image only.
                        PictureDialog dialog = new PictureDialog(context, cardSrc);
                    }
                });
            }
        } else if ("2".equals(cardInfo.getAttr_id()) || "4".equals(cardInfo.getAttr_id())) {
            llcards.setVisibility(View.GONE);
            llhands.setVisibility(View.VISIBLE);
            final String img1 = cardInfo.getHand_images().getHand_image1();
            final String img2 = cardInfo.getHand_images().getHand_image2();

            // Only non-empty URLs are added, so the viewer's list has at most two entries and has
            // none when both are empty.
            final ArrayList<String> urls = new ArrayList<>();
            if (!TextUtils.isEmpty(img1)) {
                urls.add(img1);
                //左手
                Glide.with(this).load(img1).into(ivlefthand);
            }

            if (!TextUtils.isEmpty(img2)) {
                urls.add(img2);
                //右手
                Glide.with(this).load(img2).into(ivrighthand);
            }

            ivlefthand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(img1)) {
                        // indexOf finds the image's place in the filtered list; for example, with
                        // only a right-hand image, urls is [img2] and tapping the right hand opens
                        // position 0.
                        viewImage(urls, urls.indexOf(img1));
                    }
                }
            });
            ivrighthand.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(img2)) {
                        viewImage(urls, urls.indexOf(img2));
                    }

                }
            });
        } else if ("3".equals(cardInfo.getAttr_id())) {
            // Shows the card area but loads no card images or names for this type.
            llhands.setVisibility(View.GONE);
            llcards.setVisibility(View.VISIBLE);
        }
        String type_id = cardInfo.getQuestion_type();
        String id = cardInfo.getQuestion_id();
        String question = cardInfo.getQuestion();
        String time = cardInfo.getTime();
        String price = cardInfo.getPrice();
        gaveup_count = cardInfo.getGaveup_count();

        // The same question id goes on both requests, so submit and give-up both refer to this
        // question.
        postAudioParams.addParameter("question_id", id);
        giveupQuestionParams.addBodyParameter("question_id", id);
        /**
         * 问题标签
         */
        Picasso.with(this).load(cardInfo.getType_icon()).into(ivemotion);
        tvemotion.setText(cardInfo.getType_name());
        ImageLoader.load(this, cardInfo.getAttr_icon(), mIvAttrIcon);
        mTvAttrName.setText(cardInfo.getAttr_name());

        // "0" is shown as free; any other value gets a yuan sign in front, for example "9.9"
        // becomes ¥9.9.
        if ("0".equals(price)) {
            tvprice.setText("免费");
        } else {
            tvprice.setText("¥" + price);
        }
        tvquestion.setText(question);
        tvtime.setText(time);
    }

    /**
     * 预览图片
     */
    private void viewImage(ArrayList<String> urlList, int currentPosition) {
        // Opens the full-screen viewer with the whole list and the tapped index.
        Intent intent = new Intent(this, PhotoViewActivity.class);
        intent.putStringArrayListExtra("urlList", urlList);
        intent.putExtra("position", currentPosition);
        startActivity(intent);
    }

    /**
     * xUtils routes taps on these four views to this method.
     */
    @Event({R.id.btn_audio, R.id.img_top_back, R.id.rl_pubish, R.id.tv_reaudio})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_audio://录音
                record();
                break;
            case R.id.tv_reaudio://重录
                // Re-recording during capture is refused; the user must stop recording first.
                if (state == STATE_RECORDING) {
                    ToastMaker.showShortToast("请先停止录音");
                } else {
                    // Both timers are cancelled before the dialog opens, so no tick keeps updating
                    // the counter while the user decides.
                    if (timer1 != null) {
                        timer1.cancel();
                        timer1 = null;
                    }
                    if (countTimer != null) {
                        countTimer.cancel();
                        countTimer = null;
                    }

                    // isRecording outside STATE_RECORDING means playback is running, so it is
                    // stopped and the screen returns to the ended state.
                    if (isRecording) {
                        tvtimenum.setVisibility(View.GONE);
                        MediaManager.release();
                        btnaudio.setBackgroundResource(R.mipmap.icon_playaudio);
                        tvrecord.setText("点击按钮播放录音");
                        state = STATE_END;
                        isRecording = false;
                    }
                    final AlertDialog reRecordDialog = new AlertDialog.Builder(context).create();
                    reRecordDialog.show();
                    // The content is replaced after show(), because AlertDialog installs its own
                    // layout when it is first shown; the shared dialog_quickanswer layout then
                    // gets its texts set below.
                    reRecordDialog.getWindow().setContentView(R.layout.dialog_quickanswer);
                    reRecordDialog.setCanceledOnTouchOutside(false);
                    TextView tvTitle = ((TextView) reRecordDialog.findViewById(R.id.tv_title));
                    TextView tvContent = (TextView) reRecordDialog.findViewById(R.id.tv_content);
                    TextView tvSure = (TextView) reRecordDialog.findViewById(R.id.tv_sure);
                    tvTitle.setText("确认重录吗?");
                    tvContent.setText("重录将覆盖先前的录音文件并且无法恢复");
                    tvSure.setText("我要重录");

                    // tv_looklook only closes the dialog and leaves the recording untouched.
                    reRecordDialog.findViewById(R.id.tv_looklook).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reRecordDialog.dismiss();
                        }
                    });
                    tvSure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //丢弃已录制的音频，恢复初始状态
                            MediaManager.release();
                            mAudioManager.cancel();
                            isRecorded = false;
                            btnaudio.setBackgroundResource(R.mipmap.icon_audiostart);
                            state = STATE_NORMAL;
                            isPlay = false;
                            timenum = 0;
                            rlpublish.setClickable(false);
                            tvreaudio.setClickable(false);
                            rlpublish.setBackgroundColor(UIUtils.getColor(R.color.Gray04));
                            tvreaudio.setBackgroundResource(R.drawable.bg_rec_finishchat);
                            tvrecord.setText("点击按钮录制回答");
                            reRecordDialog.dismiss();
                        }
                    });

                }

                break;
            case R.id.rl_pubish://提交
                // Submitting during capture is refused in the same way as re-recording.
                if (state == STATE_RECORDING) {
                    ToastMaker.showShortToast("请先停止录音");
                } else {
                    // Any running playback is stopped before the confirm dialog opens.
                    if (isRecording) {
                        tvtimenum.setVisibility(View.GONE);
                        if (timer1 != null) {
                            timer1.cancel();
                            timer1 = null;
                        }
                        MediaManager.release();
                        btnaudio.setBackgroundResource(R.mipmap.icon_playaudio);
                        tvrecord.setText("点击按钮播放录音");
                        state = STATE_END;
                        isRecording = false;
                    }

                    final AlertDialog publishDialog = new AlertDialog.Builder(context).create();
                    publishDialog.show();
                    Display d = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams params = publishDialog.getWindow().getAttributes();
                    // The dialog is 80% of the display width, for example 864 px on a screen 1080
                    // px wide.
                    params.width = (int) (d.getWidth() * 0.8);
                    publishDialog.getWindow().setAttributes(params);
                    publishDialog.getWindow().setContentView(R.layout.dialog_quickanswer);
                    publishDialog.setCanceledOnTouchOutside(false);
                    publishDialog.findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
                    publishDialog.findViewById(R.id.tv_looklook).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            publishDialog.dismiss();
                        }
                    });
                    publishDialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            publishDialog.dismiss();
                            dialogLoading.show();
                            // The old audio values are removed first, so a retry after a failed
                            // submit sends one current value of each.
                            postAudioParams.removeParameter("audio_time");
                            postAudioParams.removeParameter("audio_data");
                            postAudioParams.addParameter("audio_time", time);
                            // The recorded file, converted by Util.voiceTostr, is sent as
                            // audio_data together with its length in seconds.
                            postAudioParams.addParameter("audio_data", Util.voiceTostr(voice));

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    RequestUtil.requestPost(postAudioParams, new RequestCallback() {
                                        @Override
                                        public void onRequestSuccess(String result) {
                                            dialogLoading.dismiss();
                                            // errcode "0" means success and closes the screen; any
                                            // other code lets the user leave freely, shows a
                                            // message for the listed codes and shows nothing for
                                            // other codes.
                                            String errcode = JSONObject.parseObject(result).getString("errcode");
                                            if ("0".equals(errcode)) {
                                                finish();
                                            } else {
                                                mCanExit = true;
                                                if ("46004".equals(errcode)) {
                                                    ToastMaker.showShortToast("问题不存在");
                                                }
                                                if ("46015".equals(errcode)) {
                                                    ToastMaker.showShortToast("回答超时");
                                                }
                                                if ("46012".equals(errcode)) {
                                                    ToastMaker.showShortToast("回答晚了，该问题已达到最大回答数");
                                                }
                                                if ("46007".equals(errcode)) {
                                                    ToastMaker.showShortToast("回答晚了，该问题已被采纳");
                                                }
                                                if ("46011".equals(errcode)) {
                                                    ToastMaker.showShortToast("您已回答过该问题");
                                                }
                                                if ("46010".equals(errcode)) {
                                                    ToastMaker.showShortToast("音频上传失败");
                                                }
                                                if ("-1".equals(errcode)) {
                                                    ToastMaker.showShortToast("系统繁忙");
                                                }
                                            }
                                        }
                                    });
                                }
                            }).start();

                        }
                    });
                }

                break;
            // The back arrow behaves the same as the system back key.
            case R.id.img_top_back:
                if (mCanExit) {
                    finish();
                } else {
                    returnDialog();
                }
                break;
        }
    }

    /**
     * Handles the record button according to isRecorded and state: before a recording exists it
     * starts or stops capture, and afterwards it starts or stops playback.
     */
    private void record() {
        if (isRecorded) {//已经录制了
            if (state == STATE_END) {//播放
                tvtimenum.setVisibility(View.VISIBLE);
                btnaudio.setBackgroundResource(R.mipmap.icon_pauseaudio);
                tvrecord.setText("点击按钮结束播放");
                // The playback countdown runs for the recorded length; for example, a 45 s
                // recording gives a 45000 ms timer that ticks once a second.
                timer1 = new CountTimer(mTime * 1000, 1000);
                timer1.start();
                state = STATE_START;
                isRecording = true;
                isPlay = true;

                // Releases any earlier player before starting a new one.
                MediaManager.release();
                Log.d("1111111111111111", voice);
                File recordingFile2 = new File(voice);
                // If the file no longer exists no sound plays, but the button, text and countdown
                // still switch to playback until the timer ends or the button is pressed.
                if (recordingFile2.exists()) {
                    MediaManager.playSound(voice, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            // On natural completion the screen returns to the ended state and both
                            // timers are cleared.
                            MediaManager.release();
                            btnaudio.setBackgroundResource(R.mipmap.icon_playaudio);
                            tvrecord.setText("点击按钮播放录音");
                            state = STATE_END;
                            isRecording = false;
                            tvtimenum.setVisibility(View.GONE);
                            if (timer1 != null) {
                                timer1.cancel();
                                timer1 = null;
                            }
                            if (countTimer != null) {
                                countTimer.cancel();
                                countTimer = null;
                            }
                        }
                    });
                }
            } else if (state == STATE_START) {//结束播放
                tvtimenum.setVisibility(View.GONE);
                if (timer1 != null) {
                    timer1.cancel();
                    timer1 = null;
                }
                MediaManager.release();
                btnaudio.setBackgroundResource(R.mipmap.icon_playaudio);
                tvrecord.setText("点击按钮播放录音");
                state = STATE_END;
                isRecording = false;
            }
        } else {// 未录制
            if (state == STATE_NORMAL) {//开始录制
                // mAudioManager is null when storage was unavailable at startup, so capture cannot
                // begin.
                if (mAudioManager == null) {
                    Toast.makeText(context, getResources().getString(R.string.no_sdcard), Toast.LENGTH_SHORT).show();
                    return;
                }
                boolean isVoice = Util.isVoicePermission();
                if (isVoice) {
                    // Timing does not start here; it starts when the manager calls wellPrepared.
                    mAudioManager.prepareAudio();
                    btnaudio.setBackgroundResource(R.mipmap.icon_recording);
                    tvtimenum.setVisibility(View.VISIBLE);
                    state = STATE_RECORDING;
                    isRecording = true;
                    ToastMaker.showShortToast("录音已开始");
                    tvrecord.setText("点击按钮结束录音");
                } else {
                    ToastMaker.showShortToast("请在设置里开启语音权限");
                }
            } else if (state == STATE_RECORDING) {// 结束录制
                // For example, with time1 = 10000 a tap at 34500 gives mTime 24 and is accepted,
                // while a tap at 29900 gives 19, which is refused, and recording continues in
                // STATE_RECORDING.
                time2 = System.currentTimeMillis();
                mTime = (time2 - time1) / 1000;
                if (mTime < 20) {
                    ToastMaker.showShortToast("录制时间不能少于20s");
                } else {
                    time = (float) mTime;
                    // Releases the recorder and cancels the 120 s timer before taking the file
                    // path.
                    mAudioManager.release();
                    if (countTimer != null) {
                        countTimer.cancel();
                        countTimer = null;
                    }
                    timenum = 0;
                    tvtimenum.setVisibility(View.GONE);
                    // The path is taken, and isRecorded set, only when the manager reports a
                    // current file.
                    if (mAudioManager.getCurrentFilePath() != null) {
                        voice = mAudioManager.getCurrentFilePath();
                        isRecorded = true;
                        isRecording = false;
                    }
                    btnaudio.setBackgroundResource(R.mipmap.icon_playaudio);
                    tvrecord.setText("点击按钮播放录音");
                    state = STATE_END;
                }
            }
        }
    }

    /**
     * 放弃回答对话框
     */
    private void returnDialog() {
        // Asks whether to give up the question; only the confirm button sends anything to the
        // server.
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.show();
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Same 80% width rule as the submit dialog.
        params.width = (int) (d.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setContentView(R.layout.dialog_quickanswer);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = ((TextView) dialog.findViewById(R.id.tv_title));
        TextView tvContent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvSure = (TextView) dialog.findViewById(R.id.tv_sure);
        // gaveup_count "2" selects the last-chance warning; any other value shows the general
        // notice of three give-ups per day.
        if ("2".equals(gaveup_count)) {
            tvContent.setText("这是您今天最后一次放弃的机会，确认放弃您今日将不会再有抢答的资格");
        } else {
            tvContent.setText("每天您将有三次放弃抢答的机会，使用完毕今日将无法参与抢答");
        }

        tvTitle.setText("确定要放弃回答吗?");
        tvSure.setText("我要放弃");

        dialog.findViewById(R.id.tv_looklook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open until the server replies, and only then does the screen
                // close.
                RequestUtil.requestPost(giveupQuestionParams, new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String result) {
                        dialog.dismiss();
                        finish();
                    }
                });

            }
        });
    }

    /**
     * 录音准备完成，开始计时
     */
    @Override
    public void wellPrepared() {
        // The start time is taken from the ready callback rather than from the tap, and record()
        // and onFinish measure the length from it.
        time1 = System.currentTimeMillis();
        // 120000 ms caps a recording at two minutes; onFinish then ends it as if the user had
        // stopped.
        countTimer = new CountTimer(120000, 1000);
        countTimer.start();
    }

    @Override
    public void onBackPressed() {
        // Same rule as the back arrow: exit directly after a failed submit, otherwise ask about
        // giving up.
        if (mCanExit) {
            finish();
        } else {
            returnDialog();
        }
    }

    /**
     * 录音及播放计时器
     */
    private class CountTimer extends CountDownTimer {

        public CountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // During playback the counter shows remaining seconds; while recording it shows
            // elapsed seconds through timenum.
            if (isPlay) {
                tvtimenum.setText(millisUntilFinished / 1000 + "");
            } else {
                timenum++;
                tvtimenum.setText(timenum + "");

                // t is the remaining whole seconds; on the 120 s recording timer, t == 100 comes
                // about 20 s in, which matches the minimum record() enforces, and it enables
                // submit and re-record.
                long t = millisUntilFinished / 1000;
                Integer h = (int) (t / 3600);
                Integer m = (int) (t / 60 - h * 60);
                Integer s = (int) (t - m * 60 - h * 60 * 60);
                if (t == 100) {
                    rlpublish.setClickable(true);
                    tvreaudio.setClickable(true);
                    rlpublish.setBackgroundColor(UIUtils.getColor(R.color.blue));
                    tvreaudio.setBackgroundResource(R.drawable.btn_purple01_checkcard);
                }
            }
        }

        @Override
        public void onFinish() {
            cancel();
            // Only the recording timer recomputes the length, for example time1 = 10000 and a
            // finish at 130000 give 120 s; for playback the stored length is kept.
            if (!isPlay) {
                time2 = System.currentTimeMillis();
                mTime = (time2 - time1) / 1000;
                time = (float) mTime;
            }
            // The rest runs for both timers: it releases the recorder, hides the counter, takes
            // the file path when one is reported and sets state END.
            mAudioManager.release();
            timenum = 0;
            tvtimenum.setVisibility(View.GONE);
            tvrecord.setText("点击按钮播放录音");
            if (mAudioManager.getCurrentFilePath() != null) {
                voice = mAudioManager.getCurrentFilePath();
                isRecorded = true;
                isRecording = false;
            }
            btnaudio.setBackgroundResource(R.mipmap.icon_playaudio);
            state = STATE_END;

        }

    }

    @Override
    protected synchronized void onDestroy() {
        // Releases the player, cancels the recorder and stops both timers, so their ticks no
        // longer update this screen's views.
        super.onDestroy();
        MediaManager.release();
        if (mAudioManager != null) {
            mAudioManager.cancel();
        }
        if (timer1 != null) {
            timer1.cancel();
            timer1 = null;
        }
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }
}
