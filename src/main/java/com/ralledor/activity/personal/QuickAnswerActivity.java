/*
 * Shows a quick-answer question with up to three tarot cards, records a voice reply, and submits
 * it or gives the question up. initParams builds two request parameter sets with the uid and token
 * and wires the recorder and playback button. loadDatas adds the question_id to both sets and
 * fills the cards and question details. Each finished recording overwrites the audio fields of
 * postAudioParams, which the publish dialog posts. The give-up dialog, reached by back or the top
 * back button, posts giveupQuestionParams. The isPalying flag and MediaManager playback are reset
 * on re-record, completion and onResume.
 */
package com.ralledor.activity.personal;

import android.app.AlertDialog;
import android.media.MediaPlayer;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.ralledor.R;
import com.ralledor.activity.other.BaseActivity;
import com.ralledor.common.Contants;
import com.ralledor.entity.CardInfo;
import com.ralledor.manager.MediaManager;
import com.ralledor.request.RequestUtil;
import com.ralledor.utils.L;
import com.ralledor.utils.SharedPrefrencesUtil;
import com.ralledor.utils.UIUtils;
import com.ralledor.utils.Util;
import com.ralledor.view.AudioRecordButton;
import com.ralledor.view.ToastMaker;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 快速抢答录制
 */
@ContentView(R.layout.activity_quickanswer)
public class QuickAnswerActivity extends BaseActivity {

    @ViewInject(R.id.tv_top_title)
    private TextView tvtitle;
    @ViewInject(R.id.img_top_back)
    private ImageView ivback;
    @ViewInject(R.id.iv_card1)
    private ImageView ivcard1;
    @ViewInject(R.id.iv_card2)
    private ImageView ivcard2;
    @ViewInject(R.id.iv_card3)
    private ImageView ivcard3;
    @ViewInject(R.id.tv_card1)
    private TextView tvcard1;
    @ViewInject(R.id.tv_card2)
    private TextView tvcard2;
    @ViewInject(R.id.tv_card3)
    private TextView tvcard3;
    @ViewInject(R.id.tv_quickanswer_emotion)
    private TextView tvemotion;
    @ViewInject(R.id.tv_quickanswewr_price)
    private TextView tvprice;
    @ViewInject(R.id.tv_quickanswewr_question)
    private TextView tvquestion;
    @ViewInject(R.id.iv_quickanswer_emotion)
    private ImageView ivemotion;
    @ViewInject(R.id.tv_quickanswewr_time)
    private TextView tvtime;
    @ViewInject(R.id.btn_record)
    private AudioRecordButton btnrecord;
    @ViewInject(R.id.btn_audio)
    private Button btnaudio;
    @ViewInject(R.id.tv_reaudio)
    private TextView tvreaudio;
    @ViewInject(R.id.rl_pubish)
    private RelativeLayout rlpublish;
    @ViewInject(R.id.tv_publish)
    private TextView tvpublish;

    /**
     * loadDatas fills these by card index, so the card list must hold at most three entries.
     */
    private ImageView[] ivcards;
    private TextView[] tvcards;
    /**
     * Path of the latest recording, set by the recorder's finish callback and played by btnaudio.
     */
    private String voice;
    private boolean isPalying = false;
    /**
     * Built in initParams with uid and token. question_id is added in loadDatas, and audio_time
     * and audio_data are replaced after each recording. It is posted when publishing is confirmed.
     */
    private RequestParams postAudioParams;

    /**
     * Sent as body parameters when the user confirms giving up in returnDialog.
     */
    private RequestParams giveupQuestionParams;

    /**
     * Only the value "2" switches returnDialog to the last-chance warning.
     */
    private String gaveup_count;

    @Override
    protected void initParams() {
        ivback.setVisibility(View.VISIBLE);
        tvtitle.setText("快速抢答");

        ivcards = new ImageView[]{ivcard1, ivcard2, ivcard3};

        tvcards = new TextView[]{tvcard1, tvcard2, tvcard3};

        postAudioParams = new RequestParams(Contants.PUBLISH_AUDIO);
        postAudioParams.addParameter("uid", SharedPrefrencesUtil.instance().getUid());
        postAudioParams.addParameter("token", SharedPrefrencesUtil.instance().getToken());

        giveupQuestionParams = new RequestParams(Contants.GIVEUP_QUESTION);
        giveupQuestionParams.addBodyParameter("uid", SharedPrefrencesUtil.instance().getUid());
        giveupQuestionParams.addBodyParameter("token", SharedPrefrencesUtil.instance().getToken());

        // Publish and re-record stay disabled until a recording finishes.
        rlpublish.setClickable(false);
        tvreaudio.setClickable(false);

        btnrecord.setType(1);
        btnrecord.setAudioFinishRecorderListener(new AudioRecordButton.AudioFinishRecorderListener() {
            @Override
            public void onFinished(float seconds, String filePath) {
                L.e("录制完成回调--" + filePath);
                voice = filePath;
                btnrecord.setVisibility(View.GONE);
                btnaudio.setVisibility(View.VISIBLE);
                rlpublish.setClickable(true);
                tvreaudio.setClickable(true);
                rlpublish.setBackgroundColor(UIUtils.getColor(R.color.blue));
                // Each parameter is removed before it is added, so a second recording replaces the
                // old values instead of adding a duplicate.
                postAudioParams.removeParameter("audio_time");
                postAudioParams.addParameter("audio_time", seconds);
                postAudioParams.removeParameter("audio_data");
                // The audio file is sent as the string Util.voiceTostr produces from the file
                // path.
                postAudioParams.addParameter("audio_data", Util.voiceTostr(filePath));
            }
        });
        btnaudio.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                // A tap while playing is ignored. The flag clears when playback completes or the
                // player is released (re-record, onResume).
                if (!isPalying) {
                    isPalying = true;
                    btnaudio.setBackgroundResource(R.mipmap.icon_pauseaudio);
                    MediaManager.playSound(voice, new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mbp) {
                            L.e("播放完成---------------");
                            MediaManager.release();
                            btnaudio.setBackgroundResource(R.mipmap.icon_playaudio);
                            isPalying = false;
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void loadDatas() {
        // Requires a CardInfo under the "cardInfo" extra; its lists and strings are used without
        // null checks.
        CardInfo cardInfo = (CardInfo) getIntent().getSerializableExtra("cardInfo");

        List<CardInfo.Cards> cards = cardInfo.getCards();
        String question_type = cardInfo.getQuestion_type();
        String question_id = cardInfo.getQuestion_id();
        String question = cardInfo.getQuestion();
        String time = cardInfo.getTime();
        String price = cardInfo.getPrice();
        gaveup_count = cardInfo.getGaveup_count();

        // This relies on initParams having already created both parameter sets.
        postAudioParams.addParameter("question_id", question_id);

        giveupQuestionParams.addBodyParameter("question_id", question_id);

        for (int i = 0; i < cards.size(); i++) {
            // "0" loads the card image upright; any other value, including null, rotates it 180
            // degrees.
            if ("0".equals(cards.get(i).getIs_inversion())) {
                Picasso.with(this).load(cards.get(i).getCard_src()).into(ivcards[i]);
            } else {
                Picasso.with(this).load(cards.get(i).getCard_src()).rotate(180).into(ivcards[i]);
            }
            tvcards[i].setText(cards.get(i).getCard_name());
        }

        // Values 1–4 pick the icon and label. Any other value leaves them unchanged. A null
        // question_type throws NullPointerException in a String switch.
        switch (question_type){
            case "1":
                Picasso.with(this).load(R.mipmap.icon_emotion).into(ivemotion);
                tvemotion.setText("情感");
                break;
            case "2":
                Picasso.with(this).load(R.mipmap.icon_career).into(ivemotion);
                tvemotion.setText("事业");
                break;
            case "3":
                Picasso.with(this).load(R.mipmap.icon_caiyun).into(ivemotion);
                tvemotion.setText("财运");
                break;
            case "4":
                Picasso.with(this).load(R.mipmap.icon_study).into(ivemotion);
                tvemotion.setText("学业");
                break;
        }

        tvprice.setText("¥"+price);
        tvquestion.setText(question);
        tvtime.setText(time);
    }

    @Event(value = {R.id.img_top_back, R.id.tv_reaudio, R.id.rl_pubish}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_top_back:
                returnDialog();
                break;
            case R.id.tv_reaudio:
                // The re-record confirmation reuses dialog_quickanswer with its own title, text
                // and button label.
                final AlertDialog adialog = new AlertDialog.Builder(context).create();
                VdsAgent.showDialog(adialog);
                // Content is set after the dialog is shown; set before show, it would be replaced
                // by the AlertDialog's own layout when it is created.
                adialog.getWindow().setContentView(R.layout.dialog_quickanswer);
                adialog.setCanceledOnTouchOutside(false);
                TextView tvtitle1 = (TextView) adialog.findViewById(R.id.tv_title);
                TextView tvcontent1 = (TextView) adialog.findViewById(R.id.tv_content);
                TextView tvsure1 = (TextView) adialog.findViewById(R.id.tv_sure);
                tvtitle1.setText("确认重录吗?");
                tvcontent1.setText("重录将覆盖先前的录音文件并且无法恢复");
                tvsure1.setText("我要重录");
                adialog.findViewById(R.id.tv_looklook).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        adialog.dismiss();
                    }
                });
                tvsure1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Stops playback and returns the screen to the pre-recording state, the
                        // reverse of the recorder's finish callback. The old audio parameters stay
                        // until the next recording overwrites them.
                        MediaManager.release();
                        isPalying = false;
                        btnaudio.setBackgroundResource(R.mipmap.icon_playaudio);
                        btnrecord.cancelVoice();
                        btnaudio.setVisibility(View.GONE);
                        btnrecord.setVisibility(View.VISIBLE);
                        btnrecord.setBackgroundResource(R.mipmap.icon_audiostart);
                        rlpublish.setClickable(false);
                        tvreaudio.setClickable(false);
                        rlpublish.setBackgroundColor(UIUtils.getColor(R.color.gray));
                        adialog.dismiss();
                    }
                });

                break;
            case R.id.rl_pubish:
                final AlertDialog pdialog = new AlertDialog.Builder(context).create();
                VdsAgent.showDialog(pdialog);

                WindowManager wmanager = getWindowManager();
                Display display = wmanager.getDefaultDisplay();
                WindowManager.LayoutParams params = pdialog.getWindow().getAttributes();
                // The dialog width is 80% of the display, so a 1080-pixel-wide screen gives 864.
                params.width = (int) (display.getWidth() * 0.8);
                pdialog.getWindow().setAttributes(params);

                pdialog.getWindow().setContentView(R.layout.dialog_quickanswer);
                pdialog.setCanceledOnTouchOutside(false);
                pdialog.findViewById(R.id.tv_content).setVisibility(View.VISIBLE);
                pdialog.findViewById(R.id.tv_looklook).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        pdialog.dismiss();
                    }
                });

                pdialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // On errcode "0" the dialog closes, the recorder's voice is cancelled and
                        // the activity finishes. Any other errcode shows a toast and leaves the
                        // dialog open for a retry.
                        RequestUtil.requestPost(postAudioParams, new RequestCallback() {

                            @Override
                            public void onRequestSuccess(String result) {
                                String errcode = JSONObject.parseObject(result).getString("errcode");
                                if ("0".equals(errcode)) {
                                    pdialog.dismiss();
                                    btnrecord.cancelVoice();
                                    finish();
                                } else {
                                    ToastMaker.showShortToast("提交失败");
                                }
                            }
                        });
                    }
                });
                break;

        }
    }

    /**
     * Confirms giving up the question. The warning text depends on gaveup_count, and confirming
     * posts giveupQuestionParams.
     */
    private void returnDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        VdsAgent.showDialog(dialog);

        WindowManager wmanager = getWindowManager();
        Display display = wmanager.getDefaultDisplay();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (display.getWidth() * 0.8);
        dialog.getWindow().setAttributes(params);

        dialog.getWindow().setContentView(R.layout.dialog_quickanswer);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvtitle = (TextView) dialog.findViewById(R.id.tv_title);
        TextView tvcontent = (TextView) dialog.findViewById(R.id.tv_content);
        TextView tvsure = (TextView) dialog.findViewById(R.id.tv_sure);

        // Only the exact string "2" gets the last-chance text. Any other value, including null,
        // gets the general three-per-day notice.
        if ("2".equals(gaveup_count)) {
            tvcontent.setText("这是您今天最后一次放弃的机会，确认放弃您今日将不会再有抢答的资格");
        } else {
            tvcontent.setText("每天您将有三次放弃抢答的机会，使用完毕今日将无法参与抢答");
        }

        tvtitle.setText("确定要放弃回答吗?");
        tvsure.setText("我要放弃");
        dialog.findViewById(R.id.tv_looklook).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                RequestUtil.requestPost(giveupQuestionParams, new RequestCallback() {
                    @Override
                    public void onRequestSuccess(String result) {
                        // Any successful response closes the screen without checking errcode,
                        // unlike the publish flow.
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Back opens the give-up confirmation instead of closing the screen, since super is not
     * called.
     */
    @Override
    public void onBackPressed() {
        returnDialog();
    }

    @Override
    protected void onResume() {
        // Any player left from before is released and the flag and icon are reset, so the next tap
        // on btnaudio starts playback fresh.
        super.onResume();
        MediaManager.release();
        isPalying = false;
        btnaudio.setBackgroundResource(R.mipmap.icon_playaudio);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses while the activity is in the background; onResume then releases it
        // rather than resuming.
        MediaManager.pause();
    }

    @Override
    protected synchronized void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed, after the superclass cleanup.
        MediaManager.release();
    }
}
