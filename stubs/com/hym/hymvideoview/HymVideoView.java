// Stand-in for HymVideoView (com.hym.hymvideoview, not served by Maven Central): the platform
// VideoView that starts a path once it is prepared, with the looping and volume set on it, and tells
// its VideoViewCallback when playback starts, pauses, stops, buffers and first renders.
package com.hym.hymvideoview;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

public class HymVideoView extends VideoView {
    public interface VideoViewCallback {
        void onScaleChange(boolean isFullscreen);

        void onPause(MediaPlayer mp);

        void onStart(MediaPlayer mp);

        void onBufferingStart(MediaPlayer mp);

        void onBufferingEnd(MediaPlayer mp);

        void onRenderingStart(MediaPlayer mp);

        void onStop(MediaPlayer mp);
    }

    private VideoViewCallback callback;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer mediaPlayer;
    private boolean looping;
    private float volume = 1f;

    public HymVideoView(Context context) {
        this(context, null);
    }

    public HymVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HymVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        super.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                mp.setLooping(looping);
                mp.setVolume(volume, volume);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                start();
            }
        });
        setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (callback == null) {
                    return false;
                }
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    callback.onRenderingStart(mp);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onBufferingStart(mp);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onBufferingEnd(mp);
                }
                return false;
            }
        });
    }

    @Override
    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setVideoViewCallback(VideoViewCallback callback) {
        this.callback = callback;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(looping);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    @Override
    public void start() {
        super.start();
        if (callback != null && mediaPlayer != null) {
            callback.onStart(mediaPlayer);
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (callback != null && mediaPlayer != null) {
            callback.onPause(mediaPlayer);
        }
    }

    public void stop() {
        MediaPlayer mp = mediaPlayer;
        stopPlayback();
        if (callback != null && mp != null) {
            callback.onStop(mp);
        }
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        mediaPlayer = null;
    }
}
