/*
 * Keeps one lazily created, process-wide player for local music files, which it plays through the
 * audio-mixing calls of CallStateManager and tracks as a playlist, a current position and a mixing
 * state. Callers get it through companion.getInstance(), call registerListener so that engine
 * events reach agoraStatus, and set an AudioStatusChange to be told of changes. Engine state codes
 * pass through audioAgoraStatus, which stores them and then, on the UI thread, reports playing,
 * paused, error or stopped; a stop not caused by stopMusic or reason 724 advances to
 * findNextMusic. The playlist is read from and written to preferences as JSON under a per-user
 * key.
 */
package com.app.util;

import android.text.TextUtils;

import api.AppHolder;

import com.app.model.protocol.bean.LocalMusic;

import rtc.CallStateManager;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Lambda;

import app.rtc.AudioMixingParams;
import app.rtc.EventCallback;
import rtc.EventCallbackDefaults;
import rtc.RtcEventData;

import threads.ThreadPools;

public final class MusicManageUtil implements EventCallback {
    /**
     * Index into the playlist of the current track; -1 means none, and findNextMusic turns -1 into
     * 0 in order mode.
     */
    private int playingMusicPosition = -1;
    private LocalMusic playingMusic;
    private List<LocalMusic> localMusics;

    /**
     * Volume pushed to the engine again each time a playing state is reported; 50 until setVolume
     * changes it.
     */
    private int volume = 50;
    /**
     * 播放模式 -1单曲循环，1顺序播放
     */
    private int playModel = 1;
    /**
     * 混音状态 710播放中，711暂停，713停止，714出错
     */
    private int currentState = 713;
    /**
     * 停止原因，"724" 表示用户主动停止
     */
    private String currentReason = "724";

    /**
     * Private so that instances come only from the lazy initializer below.
     */
    private MusicManageUtil() {
    }

    /**
     * 供延迟初始化单例的 lambda 类调用
     */
    public MusicManageUtil(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Registers with this class as the key, so removeEventCallback(MusicManageUtil.class) in
     * release undoes it; without this call agoraStatus never runs and no state reaches the
     * listener.
     */
    public void registerListener() {
        CallStateManager.getInstance().addEventCallback(MusicManageUtil.class, this);
    }

    /**
     * Single listener; release sets it to null, so it has to be set again after a release.
     */
    private AudioStatusChange callback;

    /**
     * Time in ms of the last play request acted on; playMusic uses it to space requests at least
     * 500 ms apart.
     */
    private long lastClickTime = 0;

    /**
     * 是否是主动点击了停止
     */
    private boolean isFromUserStop = false;

    private void setPlayingMusic(LocalMusic playingMusic) {
        this.playingMusic = playingMusic;
    }

    public void setCallback(AudioStatusChange audioStatusChange) {
        this.callback = audioStatusChange;
    }

    /**
     * Static accessor in the style of a Kotlin companion; getInstance creates the shared instance
     * on first use and returns that same one afterwards.
     */
    public static final class Companion {
        private Companion() {
        }

        public MusicManageUtil getInstance() {
            return (MusicManageUtil) instance$delegate.getValue();
        }
    }

    /**
     * Stores the new state and reason first, then branches on the stored state inside a UI-thread
     * task, so callbacks run there and see whatever state is current when the task runs.
     */
    private void audioAgoraStatus(int state, String reason) {
        currentState = state;
        // An empty or null reason is stored as 724, the user-stop reason.
        currentReason = TextUtils.isEmpty(reason) ? "724" : reason;

        ThreadPools.UiThreadExecutor().getScheduler().execute(() -> {
            // While playing, the stored volume is applied again and the listener gets position and
            // duration from the engine.
            if (isPlaying()) {
                CallStateManager.getInstance().setVolume(getVolume());
                if (callback != null) {
                    callback.onMusicPlay(CallStateManager.getInstance().getPosition(), CallStateManager.getInstance().getDuration());
                }
            } else if (isStop()) {
                // A stop started by stopMusic forces the stored reason to 724, whatever the engine
                // sent.
                if (isFromUserStop) {
                    MusicManageUtil.this.setCurrentReason("724");
                }
                // This tests the reason passed in, not the stored one, so an empty reason leads to
                // the next track unless stopMusic set the flag; in order mode with three tracks at
                // position 2, the next track is position 0.
                if ("724".equals(reason) || isFromUserStop) {
                    // The flag is cleared here so that the next engine stop is judged on its
                    // reason alone.
                    isFromUserStop = false;
                    MusicManageUtil.this.clearPlaying();
                    if (callback != null) {
                        callback.onMusicStop(true);
                    }
                } else {
                    playMusic(findNextMusic());
                    if (callback != null) {
                        callback.onAutoPlay(getPlayingMusicPosition());
                    }
                }
            } else if (isPaused()) {
                if (callback != null) {
                    callback.onMusicPaused();
                }
            } else if (isError()) {
                MusicManageUtil.this.clearPlaying();
                if (callback != null) {
                    callback.onMusicError();
                }
            }
        });
    }

    public final void pauseMusic() {
        CallStateManager.getInstance().pause();
    }

    /**
     * Ignores null; plays at once if 500 ms have passed since the last acted-on request, otherwise
     * defers to the UI scheduler for the rest of the window.
     */
    public final void playMusic(LocalMusic localMusic) {
        if (localMusic == null) {
            return;
        }
        long time = System.currentTimeMillis();
        if ((time - lastClickTime) >= 500L) {
            // A missing file shows a toast and leaves playingMusic unchanged.
            if (FileUtil.isFileExists(localMusic.getPath())) {
                setPlayingMusic(localMusic);
                // The play mode is read from the shared instance and passed to the engine with the
                // path.
                CallStateManager.getInstance().play(new AudioMixingParams(localMusic.getPath(), companion.getInstance().playModel));
            } else {
                AppHolder.getInstance().showToast("文件不存在");
            }
            // Updated even when the file is missing, so the next request is still spaced.
            lastClickTime = time;
        } else {
            // Example: last request at 1000 ms and this one at 1200 ms gives a delay of 500 - 200
            // = 300 ms; a negative difference, as after a clock change, gives the full 500 ms.
            // lastClickTime changes only when the deferred task runs, so several taps inside the
            // window each schedule their own play.
            ThreadPools.UiThreadExecutor().getScheduler().schedule(new Runnable() {

                @Override
                public void run() {
                    if (FileUtil.isFileExists(localMusic.getPath())) {
                        MusicManageUtil.this.setPlayingMusic(localMusic);
                        CallStateManager.getInstance().play(new AudioMixingParams(localMusic.getPath(), companion.getInstance().getPlayModel()));
                    } else {
                        AppHolder.getInstance().showToast("文件不存在");
                    }
                    lastClickTime = time;
                }
            }, (time - lastClickTime) < 0 ? 500 : (500 - (time - lastClickTime)));
        }
    }

    public final void release() {
        release(true);
    }

    /**
     * Clears state and listener before stopMusic, so the stop event the engine sends back finds no
     * listener to notify; passing false keeps the event registration, which agoraStatus relies on
     * for code 52.
     */
    public final void release(boolean unregisterListener) {
        playingMusic = null;
        currentReason = "724";
        callback = null;
        currentState = 713;
        playingMusicPosition = -1;
        stopMusic();
        if (unregisterListener) {
            CallStateManager.getInstance().removeEventCallback(MusicManageUtil.class);
        }
    }

    public final void resumeMusic() {
        CallStateManager.getInstance().resume();
    }

    /**
     * Parses the stored JSON array into localMusics and returns it; an exception is printed and
     * null is returned, leaving localMusics as it was.
     */
    public final List<LocalMusic> getMusicFormSP() {
        try {
            SPManager sp = SPManager.getInstance();
            String musics = sp.getString(SPUtilKeyManage.getUserKey("_MUSIC_DATA"));
            localMusics = com.alibaba.fastjson.JSON.parseArray(musics, LocalMusic.class);
            return localMusics;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes the in-memory list back under the same per-user key that getMusicFormSP reads.
     */
    public final void putMusicToSP() {
        SPManager sp = SPManager.getInstance();
        sp.putString(SPUtilKeyManage.getUserKey("_MUSIC_DATA"), com.alibaba.fastjson.JSON.toJSONString(localMusics));
    }

    public void setSingleCycle() {
        playModel = -1;
    }

    public void setOrderCycle() {
        playModel = 1;
    }

    /**
     * Forgets the current track but leaves the engine state untouched.
     */
    public final void clearPlaying() {
        playingMusic = null;
        playingMusicPosition = -1;
    }

    /**
     * Moves the position in order mode and returns the track to play next, or null with the
     * position reset when the list is empty.
     */
    public final LocalMusic findNextMusic() {
        int nextPosition = playingMusicPosition + 1;
        LocalMusic localMusic;
        if (getLocalMusics().isEmpty()) {
            clearPlaying();
            MLog.d("jdoe", "没有下一首歌曲");
            return null;
        } else if (isOrderCycle()) {
            MLog.d("jdoe", "isOrderCycle");
            if (nextPosition < getLocalMusics().size()) {
                MLog.d("jdoe", "isOrderCycle nextPosition = " + nextPosition);
                MLog.d("jdoe", "isOrderCycle = " + getLocalMusics().get(nextPosition).toString());
                playingMusicPosition = nextPosition;
                localMusic = getLocalMusics().get(playingMusicPosition);
            } else {
                MLog.d("jdoe", "isOrderCycle nextPosition = 0 " + getLocalMusics().get(0).toString());
                playingMusicPosition = 0;
                localMusic = getLocalMusics().get(0);
            }
        } else {
            // Single-cycle mode returns the track at the current position again without moving it.
            localMusic = getLocalMusics().get(playingMusicPosition);
        }
        return localMusic;
    }

    public final boolean isOrderCycle() {
        return playModel == 1;
    }

    public final boolean isSingleCycle() {
        return playModel == -1;
    }

    /**
     * Reloads from preferences whenever the list is null or empty, falls back to a new empty list,
     * and notifies the listener on every call, so one findNextMusic call triggers several
     * onMusicListChange calls.
     */
    public final List<LocalMusic> getLocalMusics() {
        if (localMusics == null || localMusics.isEmpty()) {
            List<LocalMusic> listSP;
            if ((listSP = getMusicFormSP()) != null) {
                localMusics = listSP;
            }
            if (localMusics == null) {
                localMusics = new ArrayList<>();
            }
        }
        if (callback != null) {
            callback.onMusicListChange(localMusics);
        }
        return localMusics;
    }

    /**
     * Unlike getLocalMusics, never reads preferences and never notifies the listener.
     */
    public List<LocalMusic> getMusics() {
        if (localMusics == null) {
            localMusics = new ArrayList<>();
        }
        return localMusics;
    }

    public final boolean isPlaying() {
        return currentState == 710;
    }

    public final boolean isStop() {
        return currentState == 713;
    }

    public final boolean isError() {
        return currentState == 714;
    }

    public final boolean isPaused() {
        return currentState == 711;
    }

    /**
     * Replaces the list by reference and notifies the listener; playingMusicPosition is not
     * adjusted.
     */
    public void setLocalMusics(List<LocalMusic> localMusics) {
        this.localMusics = localMusics;
        if (callback != null) {
            callback.onMusicListChange(localMusics);
        }
    }

    /**
     * Marks the stop as user-initiated before asking the engine, so the matching stop event clears
     * the track instead of advancing.
     */
    public final void stopMusic() {
        isFromUserStop = true;
        CallStateManager.getInstance().stop();
    }

    /**
     * Methods other than onMusicListChange are called on the UI thread from audioAgoraStatus;
     * onMusicListChange runs on whichever thread loads or sets the list.
     */
    public interface AudioStatusChange {

        void onMusicPlay(int position, int duration);

        void onMusicPaused();

        void onAutoPlay(int position);

        void onMusicStop(boolean closePlayer);

        void onMusicError();

        void onMusicListChange(List<LocalMusic> list);
    }


    public int getPlayingMusicPosition() {
        return playingMusicPosition;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return this.volume;
    }

    public void setPlayingMusicPosition(int playingMusicPosition) {
        this.playingMusicPosition = playingMusicPosition;
    }

    public void setCurrentState(int currentState) {
        this.currentState = currentState;
    }

    public int getCurrentState() {
        return this.currentState;
    }

    public String getCurrentReason() {
        return this.currentReason;
    }

    public void setCurrentReason(String currentReason) {
        this.currentReason = currentReason;
    }

    public int getPlayModel() {
        return playModel;
    }

    public void setPlayModel(int playModel) {
        this.playModel = playModel;
    }

    public LocalMusic getPlayingMusic() {
        return this.playingMusic;
    }

    /**
     * Supplies the instance for the lazy delegate; invoke passes null to the marker constructor.
     */
    static final class InstanceInitializer extends Lambda<MusicManageUtil> implements Function0<MusicManageUtil> {
        public static final InstanceInitializer INSTANCE = new InstanceInitializer();

        @Override
        public final MusicManageUtil invoke() {
            return new MusicManageUtil(null);
        }

        public InstanceInitializer() {
            super(0);
        }
    }

    /**
     * SYNCHRONIZED mode creates the instance at most once even when several threads ask at the
     * same time.
     */
    private static final Lazy instance$delegate = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED,
            InstanceInitializer.INSTANCE);
    public static final Companion companion = new Companion();
    /** Kotlin-style companion access (MusicManageUtil.Companion.getInstance()) */
    public static final Companion Companion = companion;

    /**
     * 56：音频混音状态变化；52：释放资源
     */
    @Override
    public void agoraStatus(int crowds, int status, String reason) {
        // Code 56 carries mixing-state changes; code 52 clears state but keeps this listener
        // registered; other codes are ignored.
        switch (crowds) {
            case 56:
                audioAgoraStatus(status, reason);
                break;
            case 52:
                release(false);
                break;
        }
    }

    @Override
    public void agoraStatus(int crowds, int status, String reason, RtcEventData extra) {
        // Forwards the extended form to EventCallbackDefaults together with this instance.
        EventCallbackDefaults.agoraStatus(this, crowds, status, reason, extra);
    }
}
