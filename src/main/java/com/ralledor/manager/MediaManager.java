/*
 * Shares one static MediaPlayer: playSound reuses it or creates it, then starts playback
 * asynchronously; pause and resume act only on that player, and release frees it so the next
 * playSound builds a new one.
 */
package com.ralledor.manager;

import android.media.MediaPlayer;

/**
 * Plays one voice file or URL at a time. A playback error ends like a completion, so callers reset.
 */
public class MediaManager {
    private static MediaPlayer mediaPlayer;
    private static boolean isPause;

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            // reset returns a used player to the idle state, the only state in which setDataSource
            // is allowed.
            mediaPlayer.reset();
        }
        isPause = false;
        try {
            mediaPlayer.setOnCompletionListener(onCompletionListener);
            // Playback starts only once prepareAsync finishes, on the prepared callback, so this
            // call returns without waiting for the source to load.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            onCompletionListener.onCompletion(mediaPlayer);
        }
    }

    public static void pause() {
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        // isPause limits resume to a player this class paused, so a freshly reset or released
        // player is not restarted here.
        if (mediaPlayer != null && isPause) {
            mediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        isPause = false;
    }
}
