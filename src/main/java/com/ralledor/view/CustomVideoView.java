/*
 * A VideoView that fills the full size its parent offers and plays a given video on a loop,
 * absorbing playback errors.
 */
package com.ralledor.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class CustomVideoView extends VideoView {
    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Taking the raw spec sizes replaces VideoView's aspect-ratio sizing, so the picture is
        // stretched to the offered width and height. super.onMeasure still runs first, but its
        // result is overwritten.
        int cameraWidth = MeasureSpec.getSize(widthMeasureSpec);
        int cameraHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(cameraWidth, cameraHeight);
    }

    public void playVideo(Uri uri) {
        if (uri == null) {
            throw new IllegalArgumentException("Uri can not be null");
        }
        // Playback starts right after the URI is set; the listeners below act once the player
        // reports preparation or an error.
        setVideoURI(uri);
        start();
        //循环播放
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(true);
            }
        });
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true keeps VideoView from showing its default error dialog and from
                // calling the completion listener.
                return true;//返回true表示错误已处理
            }
        });
    }
}
