/*
 * Bound service that streams one audio URL at a time through a single MediaPlayer and reports
 * progress to one listener. Clients bind, get an AudioController and call loadAudio. The
 * asynchronous prepare sets mIsReady, starts a shared 500 ms progress timer and starts playback if
 * auto-play is on. When a track ends the player rewinds to 0, pauses and reports playCompleted,
 * while a user seek resumes playback. mIsReady gates play toggling and timer updates and is
 * cleared whenever a load, stop or destroy begins.
 */
package com.ralledor.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralledor.utils.L;
import com.ralledor.view.ToastMaker;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class ArticleAudioService extends Service {

    private MediaPlayer player;
    private OnProgressListener mOnProgressListener;
    private Timer timer;
    /**
     * When true, playback starts as soon as preparation finishes.
     */
    private boolean mAutoPlay = false;
    /**
     * Set by completion and cleared by seekTo; onSeekComplete reads it to tell the
     * rewind-to-start, which pauses, from a user seek, which resumes.
     */
    private boolean isResetProgress = false;
    /**
     * True only between a finished prepare and the next load, stop or destroy.
     */
    private boolean mIsReady = false;
    /**
     * Last URL passed to load, reused by the error handler to reload the same source.
     */
    private String mUrl = "";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new controller, but all of them drive this one service instance.
        return new AudioController();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mIsReady = true;
                L.e("加载完成， mIsReady = " + String.valueOf(mIsReady));
                addTimer();
                if (mAutoPlay) {
                    mediaPlayer.start();
                }

                if (mOnProgressListener != null) {
                    mOnProgressListener.playStart();
                }
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                L.e(String.format("播放音频出错 OnErrorListener  what = %s , extra = %s,  mIsReady = %s", i, i1, String.valueOf(mIsReady)));
                // Reloads only if the source had prepared before; load clears mIsReady first, so a
                // failure during the first prepare is not retried in a loop.
                if (mIsReady && !TextUtils.isEmpty(mUrl)) {
                    load(mUrl);
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });

        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mediaPlayer) {
                // This seek was the rewind after completion: stay paused at 0 and report the end.
                if (isResetProgress) {
                    mediaPlayer.pause();
                    if (mOnProgressListener != null) {
                        mOnProgressListener.playCompleted();
                    }
                } else {
                    if (!mediaPlayer.isPlaying()) mediaPlayer.start();
                }
            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Marks the rewind so onSeekComplete pauses instead of resuming.
                isResetProgress = true;
                mediaPlayer.seekTo(0);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        // Synchronized with updateProgress, because cancel does not stop a task already running on
        // the timer thread, which could otherwise read the player while it is released and nulled.
        synchronized (this) {
            mIsReady = false;
            player.stop();
            player.release();
            player = null;
        }

    }

    public void load(String url) {
        this.mUrl = url;
        try {
            if (player == null) player = new MediaPlayer();
            mIsReady = false;
            // reset returns the player to idle so a new data source can be set from any earlier
            // state.
            player.reset();
            player.setDataSource(url);
            // Preparation finishes later in onPrepared; if setDataSource throws, the error is only
            // logged and mIsReady stays false.
            player.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pausePlay() {
        player.pause();
    }

    public void continuePlay() {
        player.start();
    }

    public void stopPlay() {
        // With the flag cleared, playOrPause shows the buffering toast and progress updates stop
        // until the next load prepares.
        mIsReady = false;
        player.stop();
    }

    public void playOrPause() {
        // Toggling before prepare completes would act on an unprepared player, so it only shows a
        // buffering toast.
        if (!mIsReady) {
            ToastMaker.showShortToast("缓冲中 ...");
            return;
        }
        L.e("isPlaying == " + player.isPlaying());
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
    }

    public void seekTo(int i) {
        player.seekTo(i);
        // Clearing the flag makes onSeekComplete resume playback; for example, seekTo(30000) while
        // paused starts playing from 30 seconds.
        isResetProgress = false;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        mOnProgressListener = onProgressListener;
    }

    /**
     * 使用定时器使其每500毫秒返回一次更新UI
     */
    public void addTimer() {
        // Only one timer exists for the service's lifetime; later prepares reuse it. It first
        // fires after 5 ms and then every 500 ms on its own thread, so onProgress is called off
        // the main thread.
        if (timer == null) {
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    if(mIsReady) {
                        updateProgress();
                    }
                }
            }, 5, 500);


        }
    }

    private synchronized void updateProgress() {
        if (player == null) {
            return;
        }

        // Both values are in milliseconds, as MediaPlayer reports them.
        int total = player.getDuration();
        int currrentPosition = player.getCurrentPosition();

        if (mOnProgressListener != null) {
            mOnProgressListener.onProgress(total, currrentPosition);
        }
    }


    private boolean isAudioPlaying() {
        if (player == null) {
            return false;
        }
        return player.isPlaying();
    }


    /**
     * onProgress arrives every 500 ms while ready, playStart after each prepare, and playCompleted
     * once the track has rewound to the start.
     */
    public interface OnProgressListener {
        void onProgress(int total, int currentPosition);

        void playCompleted();

        void playStart();
    }

    /**
     * Binder handed to clients; each method forwards to the outer service.
     */
    public class AudioController extends Binder {

        public ArticleAudioService getService() {
            return ArticleAudioService.this;
        }

        public boolean isPlaying() {
            return isAudioPlaying();
        }

        public void loadAudio(String url) {
            load(url);
        }

        public void pausePlay() {
            ArticleAudioService.this.pausePlay();
        }

        public void playOrPause() {
            ArticleAudioService.this.playOrPause();
        }

        public void continuePlay() {
            ArticleAudioService.this.continuePlay();
        }

        public void stopPlay() {
            ArticleAudioService.this.stopPlay();
        }

        public void seekTo(int position) {
            ArticleAudioService.this.seekTo(position);
        }

        public void setAutoPlay(boolean autoPlay) {
            ArticleAudioService.this.setAutoPlay(autoPlay);
        }

    }


}
