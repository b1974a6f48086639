/*
 * Stand-in for the EasyVideoPlayer library (no registry here serves it): a frame that plays one
 * source in the platform's VideoView and reports to an EasyVideoCallback.
 */
package com.afollestad.easyvideoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.VideoView;

/**
 * Unlike the EasyVideoPlayer library, which draws its own play, pause and seek controls, this stub
 * shows a bare VideoView with no controls and never calls onPaused, onBuffering, onRetry or
 * onSubmit.
 */
public class EasyVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private EasyVideoCallback callback;
    private boolean loop;
    private boolean autoPlay;

    public EasyVideoPlayer(Context context) {
        this(context, null);
    }

    public EasyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                mediaPlayer.setLooping(loop);
                if (callback != null) callback.onPrepared(EasyVideoPlayer.this);
                if (autoPlay) {
                    videoView.start();
                    if (callback != null) callback.onStarted(EasyVideoPlayer.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                if (callback != null) callback.onError(EasyVideoPlayer.this, new Exception("Media error " + what + ", " + extra));
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if (callback != null) callback.onCompletion(EasyVideoPlayer.this);
            }
        });
    }

    public void setCallback(EasyVideoCallback callback) {
        this.callback = callback;
    }

    public void setSource(Uri source) {
        if (callback != null) callback.onPreparing(this);
        videoView.setVideoURI(source);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }
}
