/*
 * Records microphone audio into a new AMR-NB file under one directory through a single shared
 * instance. prepareAudio creates the file, starts the recorder and then notifies the listener;
 * release stops and frees the recorder but keeps the file, while cancel also deletes it.
 * getCurrentFilePath gives the latest recording's path until cancel clears it.
 */
package com.ralledor.view;

import android.media.MediaRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 录音管理：在指定目录录一段 amr 语音，可取消（删除文件）
 */
public class AudioManager {
    private static AudioManager mInstance;
    private MediaRecorder mMediaRecorder;
    private String mDir;
    private String mCurrentFilePath;
    private AudioStageListener mListener;

    public interface AudioStageListener {
        void wellPrepared();
    }

    private AudioManager(String dir) {
        mDir = dir;
    }

    /**
     * The directory from the first call is kept; later calls with another dir still get the first
     * instance.
     */
    public static synchronized AudioManager getInstance(String dir) {
        if (mInstance == null) {
            mInstance = new AudioManager(dir);
        }
        return mInstance;
    }

    public void setOnAudioStageListener(AudioStageListener listener) {
        mListener = listener;
    }

    public void prepareAudio() {
        try {
            File dir = new File(mDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            mCurrentFilePath = new File(dir, UUID.randomUUID().toString() + ".amr").getAbsolutePath();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mMediaRecorder.setOutputFile(mCurrentFilePath);
            // MediaRecorder requires source, format, encoder and output to be set before prepare,
            // and prepare before start.
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            if (mListener != null) {
                mListener.wellPrepared();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The recorder is freed on failure, but mCurrentFilePath still names the new, possibly
            // empty, file.
            release();
        }
    }

    public void release() {
        if (mMediaRecorder != null) {
            try {
                // stop throws a RuntimeException when no valid audio was captured, such as right
                // after start; catching it lets release still run.
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
    }

    public void cancel() {
        release();
        if (mCurrentFilePath != null) {
            new File(mCurrentFilePath).delete();
            mCurrentFilePath = null;
        }
    }

    public String getCurrentFilePath() {
        return mCurrentFilePath;
    }
}
