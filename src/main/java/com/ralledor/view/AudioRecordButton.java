/*
 * A hold-to-record button: pressing starts recording through an AudioManager and shows a recording
 * dialog, sliding the finger upward past a threshold switches to a cancel state, and releasing
 * stops recording, checks its length and reports the file to an AudioRecordListener. onTouchEvent
 * drives this flow, changeState updates the button background and the dialog, and reset returns to
 * the normal state after each release. The start time is set in the manager's wellPrepared
 * callback, so the measured length runs from preparation, not from the press. The type field picks
 * the minimum length and the background images.
 */
package com.ralledor.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.ralledor.R;
import com.ralledor.utils.L;
import com.ralledor.utils.UIUtils;
import com.ralledor.utils.Util;

/*
 * 按住录音的按钮，上滑超过一定距离表示取消录音
 */
@SuppressLint("AppCompatCustomView")
public class AudioRecordButton extends Button implements AudioManager.AudioStageListener {

    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Starts at STATE_NORMAL, so a first changeState(STATE_NORMAL) does nothing.
     */
    private int mCurrentState = 1;
    private boolean isRecording = false;
    private DialogManager mDialogManager;
    private AudioManager mAudioManager;
    private static final int MSG_AUDIO_PREPARED = 0X110;
    private static final int MSG_VOICE_CHANGE = 0X111;
    private static final int MSG_DIALOG_DIMISS = 0X112;
    private long time1 = 0;
    private long time2 = 0;
    private boolean mReady = false;
    private AudioRecordListener mRecordListener;
    /**
     * Mirrors mCurrentState; ACTION_UP reads it to tell whether the slide-up cancel state was in
     * effect on release.
     */
    private int STATE;
    /**
     * y1 holds the touch-down Y and y2 the latest move Y, both in view pixels.
     */
    private int y1;
    private int y2;
    /**
     * Selects the recording mode: 0 needs at least 1 second and 1 needs at least 20 seconds; any
     * other value runs neither length check.
     */
    private int type;

    public AudioRecordButton(Context context) {
        this(context, null);
    }

    public void setAudioFinishRecorderListener(AudioRecordListener listener) {
        mRecordListener = listener;
    }

    /**
     * 通过msg更新按钮的视图
     */
    private Handler mhandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only a message whose what is 2 restyles the button as recording; other codes fall
            // through unchanged.
            switch (msg.what) {
                case 2:
                    setBackgroundResource(R.drawable.button_recording);
                    setText(R.string.recording);
                    if (isRecording) {
                    }
                    break;
            }
        }
    };

    @SuppressLint("NewApi")
    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // When this check fails, mAudioManager stays null and the DialogManager below is built
        // with null; touch-down then refuses the gesture.
        if (Util.isEnvironment(UIUtils.getContext())) {
            // Recordings go into a fixed folder under external storage.
            mAudioManager = AudioManager.getInstance(Environment
                    .getExternalStorageDirectory()
                    + "/"
                    + "nova_recorder_audios");
            mAudioManager.setOnAudioStageListener(this);
        } else {
            Toast show = Toast.makeText(context, getResources().getString(R.string.no_sdcard), Toast.LENGTH_SHORT);
            if (!(show instanceof Toast)) {
                show.show();
            } else {
                VdsAgent.showToast(show);
            }
        }
        mDialogManager = new DialogManager(getContext(), mAudioManager);

    }

    // 录音准备完毕，记录开始时间
    @Override
    public void wellPrepared() {
        L.e("action--- 准备完毕");
        // Start timestamp used for the length check in ACTION_UP.
        time1 = System.currentTimeMillis();
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                L.e("action down----");
                // The click callback fires before the manager check, so listeners hear the press
                // even when recording cannot start.
                if (mRecordListener != null) {
                    mRecordListener.onRecordButtonClick();
                }

                if (mAudioManager == null) {
                    // Returning false from ACTION_DOWN means this view receives no further events
                    // of that gesture, so UP and MOVE never run with a null manager.
                    return false;
                }
                y1 = (int) event.getY();

                if (Util.isVoicePermission()) {
                    isRecording = true;
                    mAudioManager.prepareAudio();
                    mDialogManager.showRecordingDialog();
                    changeState(STATE_RECORDING);


                } else {
                    ToastMaker.showShortToast("请在设置里开启语音权限");
                    return false;
                }

                break;
            case MotionEvent.ACTION_UP:
                L.e("action up---");
                time2 = System.currentTimeMillis();
                // Integer division truncates to whole seconds. For example, 1900 ms gives 1 and
                // passes the 1-second minimum for type 0, while 999 ms gives 0 and is cancelled.
                long recordTime = (time2 - time1) / 1000;
                // Recording is released before any cancel. The slide-up cancel runs before the
                // length check below, not instead of it.
                mAudioManager.release();

                if (STATE == STATE_WANT_TO_CANCEL) {
                    mAudioManager.cancel();
                }

                if (type == 0) {
                    // 录音最短要一秒钟，少于一秒钟就取消
                    if (recordTime < 1) {
                        mAudioManager.cancel();
                        ToastMaker.showShortToast("录制时间过短");
                    } else {
                        if (mRecordListener != null && mAudioManager.getCurrentFilePath() != null) {
                            L.e("++录音信息回调4--" + mAudioManager.getCurrentFilePath());
                            mRecordListener.onRecordFinished(recordTime, mAudioManager.getCurrentFilePath());
                        }
                    }
                } else if (type == 1) {
                    // type为1时录音最短要20秒
                    if (recordTime < 20) {
                        mAudioManager.cancel();
                        ToastMaker.showShortToast("录制时间不能少于20s");
                    } else {
                        if (mRecordListener != null && mAudioManager.getCurrentFilePath() != null) {
                            L.e("++录音信息回调4--" + mAudioManager.getCurrentFilePath());
                            mRecordListener.onRecordFinished(recordTime, mAudioManager.getCurrentFilePath());
                        }
                    }
                }

                // The dialog is closed and the state reset on every release, whatever the outcome.
                mDialogManager.dimissDialog();
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                y2 = (int) event.getY();
                L.e("action move---");
                if (isRecording) {
                    // Re-checked on every move, so sliding back down within the threshold returns
                    // to the recording state.
                    if (wantToCancel(y1, y2)) {
                        changeState(STATE_WANT_TO_CANCEL);

                    } else {
                        changeState(STATE_RECORDING);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                L.e("action cancel--------");
                // A system cancel releases the recording with no length check and no callback. It
                // skips reset, so mReady is left as it was.
                isRecording = false;
                mDialogManager.dimissDialog();
                mAudioManager.release();
                changeState(STATE_NORMAL);
                break;

        }
        return super.onTouchEvent(event);
    }
    /**
     * 恢复状态标志位
     */

    private void reset() {
        L.e("恢复状态，计时器停止");
        isRecording = false;
        changeState(STATE_NORMAL);
        mReady = false;
    }

    /**
     * 改变状态
     *
     * @param state
     */
    private void changeState(int state) {
        // Only a real state change restyles the view, so repeated MOVE events with the same result
        // don't redraw or re-signal the dialog.
        if (mCurrentState != state) {
            mCurrentState = state;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    STATE = STATE_NORMAL;
                    if (type == 1) {
                        setBackgroundResource(R.mipmap.icon_audiostart);
                    } else if (type == 0) {
                        setBackgroundResource(R.drawable.button_recordnormal);
                    }
                    break;
                case STATE_RECORDING:
                    STATE = STATE_RECORDING;
                    if (type == 0) {
                        setBackgroundColor(getResources().getColor(R.color.recoder_select));
                    } else if (type == 1) {
                        setBackgroundResource(R.mipmap.icon_recording);
                    }
                    if (isRecording) {
                        mDialogManager.recording();
                    }
                    break;
                // This state changes only the dialog; the button keeps its recording background.
                case STATE_WANT_TO_CANCEL:
                    L.e("want to cancel-----");
                    STATE = STATE_WANT_TO_CANCEL;
                    mDialogManager.wantToCancel();
                    break;

                default:
                    break;
            }
        }
    }

    public void cancelVoice() {
        // Usable only when the constructor created the audio manager.
        mAudioManager.cancel();
    }

    /**
     * 判读是否想要cancle的状态
     *
     * @param y1
     * @param y2
     * @return
     */
    private boolean wantToCancel(int y1, int y2) {
        // Y grows downward, so y1 - y2 is how far the finger moved up. For example, down at 300
        // and now at 240 gives 60, which exceeds 50 and means cancel.
        if (y1 - y2 > 50) {// 上滑的高度已经超过了这个值，表示想要cancel
            return true;
        }

        return false;
    }

    @Override
    public boolean onPreDraw() {
        return false;
    }

    public interface AudioRecordListener {
        /**
         * 录制完成后的回调的
         *
         * @param second   录音时间
         * @param filePath 文件的路径
         */
        void onRecordFinished(float second, String filePath);

        /**
         * 按下录音按钮时的回调
         */
        void onRecordButtonClick();
    }

    public interface AudioFinishRecorderListener extends AudioRecordListener {
        void onFinished(float seconds, String filePath);

        /**
         * These defaults leave onFinished as the only abstract method, so a lambda can serve as a
         * record listener that ignores button presses.
         */
        default void onRecordFinished(float second, String filePath) { onFinished(second, filePath); }

        default void onRecordButtonClick() { }
    }

}
