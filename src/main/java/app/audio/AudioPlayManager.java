package app.audio;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.app.model.RuntimeData;
import com.app.util.MLog;

/**
 * @ Description   : 录音播放器
 */
public class AudioPlayManager implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    /**
     * Playback priority. play() and updatePriority() ignore a lower value, and a toggle or
     * controller stop, a refused focus, completion, error and release drop it back to 1; the value
     * 3 survives completion and is what isPaused() reports.
     */
    private int priority = 1;
    /**
     * Receives callbacks for the sound from the latest accepted play(). Each such call replaces
     * it, possibly with null, and release() clears it.
     */
    private PlayListener listener;
    /**
     * Created on demand by initPlayer() and set to null by release(), so the next playback builds
     * a fresh player.
     */
    private MediaPlayer mediaPlayer;
    private AudioManager audioManager;
    /**
     * Path of the last playback started. play() compares against it to turn a repeat request for
     * the sound now playing into a stop.
     */
    private String currentPath = "";

    private AudioPlayManager() {
    }

    public static AudioPlayManager getAudioPlayManager() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 初始化播放器
     */
    private void initPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // The audio manager is fetched and configured only once, in normal mode with the
        // speakerphone on, for all later playback.
        if (audioManager == null) {
            audioManager = (AudioManager) RuntimeData.getInstance().getContext().getSystemService(Context.AUDIO_SERVICE);

            if (null != audioManager) {
                audioManager.setMode(AudioManager.MODE_NORMAL);
                try {
                    // 扬声器
                    audioManager.setSpeakerphoneOn(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 播放状态
     */
    public boolean isPlaying() {
        // Any exception from the player is treated as not playing, so callers never see it.
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 重置 优先级
     */
    public void resetPriority() {
        priority = 1;
    }

    // 停止播放
    public void stopPlayback() {
        try {
            // Stops, resets to idle and gives up focus but leaves priority as it is. onPlayStop
            // fires whenever a player exists, even if nothing was playing.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.reset();
                if (audioManager != null) {
                    audioManager.abandonAudioFocus(null);
                }
                // 播放接口回调
                if (listener != null) {
                    listener.onPlayStop();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playAsset(final String assetPath, final boolean needLoop, final int priority) {
        // startPlayback() strips this prefix again and opens the name through the AssetManager
        // instead of as a file path.
        String assetUrl = "asset://" + assetPath;
        play(assetUrl, needLoop, priority, null);
    }

    public void play(final String path, final boolean loop, final int newPriority, final PlayListener playListener) {

        if (TextUtils.isEmpty(path)) {
            return;
        }

        // filter
        if (newPriority < priority) {
            return;
        }
        // Equal priority passes the filter. With 3 held, a request at 1 is dropped, while another
        // at 3 replaces the current sound.
        priority = newPriority;

        // The outgoing listener hears onPlayStop before it is replaced, but only if its sound is
        // still playing.
        if (listener != null) {
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    listener.onPlayStop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.listener = playListener;

        // no block
        app.threadpool.AppExecutors.getInstance().getIoPool().execute(new Runnable() {
            // Runs off the calling thread, so the same-path check and the start happen later. A
            // second request for the sound now playing stops it and lowers priority to 1 instead
            // of restarting it.
            public void run() {
                if (TextUtils.equals(path, currentPath) && isPlaying()) {
                    resetPriority();
                    stopPlayback();
                } else {
                    startPlayback(path, loop);
                }
            }

        });
    }

    /**
     * Raises the stored priority without starting anything; a lower value is ignored.
     */
    public void updatePriority(final int newPriority) {
        // filter
        if (newPriority < priority) {
            return;
        }
        priority = newPriority;
    }

    // 真正进行播放的地方
    private void startPlayback(final String path, final boolean loop) {
        initPlayer();
        try {
            // Stopping here calls onPlayStop on the listener that play() just installed, not the
            // previous one.
            if (mediaPlayer.isPlaying()) {
                stopPlayback();
            }
            // reset() returns the player to idle, which MediaPlayer requires before a new data
            // source can be set.
            mediaPlayer.reset();
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setLooping(loop);
            // The path is recorded before focus is requested, so it is kept even when focus is
            // refused.
            currentPath = path;
            // 申请焦点
            int requestFocus = audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // Only a granted request sets a source. A refused one lowers priority and reports an
            // error, and any other result does neither.
            if (requestFocus == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                MLog.d("AudioPlayManager", "申请获取焦点成功");
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                if (path.startsWith("asset://")) {
                    String assetName = path.substring("asset://".length());
                    Context context = RuntimeData.getInstance().getContext();
                    AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(assetName);
                    mediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                } else {
                    mediaPlayer.setDataSource(path);
                }
                // start() is called only from onPrepared(), so playback begins once preparation
                // has reported back.
                mediaPlayer.prepare();
            } else if (requestFocus == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                // 没有播放权限
                resetPriority();
                if (listener != null) {
                    listener.onPlayError("没有权限");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, such as a missing asset or an unreadable path, tears the player down
            // through release(). That sends onPlayDestroy, drops the listener and resets priority.
            release();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        try {
            // The parameter shadows the field and is the player that just finished. A reset error
            // is ignored so focus release and callbacks still run.
            mediaPlayer.reset();
        } catch (Exception e) {
        }
        if (audioManager != null) {
            audioManager.abandonAudioFocus(null);
        }
        // Priority 3 is kept so isPaused() stays true after the sound ends; any other value drops
        // to 1.
        if (priority != 3) {
            priority = 1;
        }
        if (listener != null) {
            listener.onPlayComplete();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
            } catch (Exception e) {
                e.printStackTrace();
                MLog.e("audio_play", "播放出错了：" + e.getMessage());
            }
        }
        MLog.e("audio_play", "播放出错了 what=" + what + " extra:" + extra);

        priority = 1;
        if (listener != null) {
            listener.onPlayError("播放出错 what :" + what + "; extra:" +extra);
        }
        // Returning false marks the error as unhandled. Under the MediaPlayer contract that also
        // calls the completion listener, so onCompletion may follow onPlayError.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
            // A new progress thread starts for each prepared sound and ends by itself once the
            // player stops playing.
            if (progressTimer != null) {
                Thread th = new Thread(progressTimer);
                th.start();
            }
            if (listener != null) {
                listener.onPlayStart();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 定时器， 回调播放进度
     */
    private Runnable progressTimer = new Runnable() {

        @Override
        public void run() {
            try {
                // Polls every 300 ms while the player plays and reports the position in
                // milliseconds from getCurrentPosition(). A missing listener ends the loop, and an
                // interrupt only skips one wait.
                while (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    try {
                        if (listener != null) {
                            listener.onPlayTime(mediaPlayer.getCurrentPosition());
                            MLog.d("AudioPlayManager", "onPlayTime");
                            Thread.sleep(300);
                        } else {
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * 播放器是否暂停
     */
    public boolean isPaused() {
        // Only priority 3 counts as paused; the player's own state is not consulted.
        return (3 == priority);
    }

    /**
     * 销毁播放器，主要用于资源的清理
     */
    public void release() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                // The field is cleared so initPlayer() creates a new player next time.
                mediaPlayer = null;
            }
            if (audioManager != null) {
                audioManager.abandonAudioFocus(null);
            }
            if (listener != null) {
                listener.onPlayDestroy();
            }
            this.listener = null;
        } catch (Exception e) {
        }
        // Runs outside the try, so priority drops to 1 even if a cleanup step throws.
        resetPriority();
    }

    private static class InstanceHolder {
        private static AudioPlayManager INSTANCE = new AudioPlayManager();
    }

    public interface PlayListener {

        void onPlayStart();

        void onPlayComplete();

        void onPlayStop();

        void onPlayError(String s);

        void onPlayDestroy();

        void onPlayTime(long current);
    }

}
