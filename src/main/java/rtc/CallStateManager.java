package rtc;

import android.view.SurfaceView;

import app.rtc.AudioMixingParams;
import app.rtc.ChannelInfo;
import app.rtc.EventCallback;
import app.rtc.RtcEngineThread;

import com.app.model.RuntimeData;

/**
 * The app's RTC engine as the voice room screens, the music player, the seat presenter and the
 * 1v1 video call use it: one RtcEngineThread (created by init / setupAgora, ended by release), the
 * channel joined through it, the local mic and speaker, the audio mixing (background music) calls,
 * and for the video call the local / remote video views, camera and beauty values.
 */
public class CallStateManager {

    /**
     * Channel status once the join is confirmed (setChannelStatus(3) on event 2); 0 otherwise.
     */
    public static final int STATUS_JOINED = 3;

    private static CallStateManager instance;

    public static synchronized CallStateManager getInstance() {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    public RtcEngineThread engineThread;
    public ChannelInfo channelInfo;
    public int channelStatus = 0;
    public int clientRole;

    /**
     * Starts the engine thread once; a second call while it runs only takes the new callback.
     */
    public synchronized void init(String appId, int profile, int role, EventCallback callback) {
        clientRole = role;
        if (engineThread != null && engineThread.getEngineState() != 0) {
            engineThread.setEventCallback(callback);
            return;
        }
        engineThread = new RtcEngineThread(RuntimeData.getInstance().getContext(), appId, profile, callback);
        engineThread.start();
        engineThread.waitUntilReady();
    }

    public RtcEngineThread getEngineThread() {
        return engineThread;
    }

    public void setEventCallback(EventCallback callback) {
        if (engineThread != null && engineThread.eventHandler != null) {
            engineThread.setEventCallback(callback);
        }
    }

    /**
     * Callbacks besides the screen's own (the music player), kept by owner class.
     */
    public void addEventCallback(Class<?> owner, EventCallback callback) {
        if (engineThread != null) {
            engineThread.setEventHandler(owner, callback);
        }
    }

    public void removeEventCallback(Class<?> owner) {
        if (engineThread != null) {
            engineThread.setEventHandlerClass(owner);
        }
    }

    public void setChannelInfo(ChannelInfo info) {
        this.channelInfo = info;
    }

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public void joinChannel(ChannelInfo info) {
        channelInfo = info;
        if (engineThread != null) {
            engineThread.joinChannel(info);
        }
    }

    public void leaveChannel() {
        channelStatus = 0;
        if (engineThread != null) {
            engineThread.leaveChannel();
        }
    }

    public synchronized void release() {
        channelStatus = 0;
        channelInfo = null;
        if (engineThread != null) {
            engineThread.exit2();
            engineThread = null;
        }
    }

    public void setChannelStatus(int status) {
        this.channelStatus = status;
    }

    public int getChannelProfile() {
        return channelStatus;
    }

    public boolean isInChannel() {
        return engineThread != null && (channelStatus == STATUS_JOINED || engineThread.isJoined());
    }

    /**
     * 1 speaks (on a mic seat), 2 listens; the role rides on the channel info.
     */
    public void setClientRole(int role) {
        clientRole = role;
        if (channelInfo != null) {
            channelInfo.role = role;
        }
    }

    public int getClientRole() {
        return clientRole;
    }

    public void setMicMuted(boolean muted) {
        if (engineThread != null) {
            engineThread.muteLocalAudio(muted);
        }
    }

    public boolean isMicMuted() {
        return engineThread != null && engineThread.isLocalAudioMuted();
    }

    /**
     * The own mic: open sends the local audio, closed mutes it.
     */
    public void applyMicState(boolean isOpen) {
        setMicMuted(!isOpen);
    }

    public void play(AudioMixingParams params) {
        if (engineThread != null) {
            engineThread.startAudioMixing(params);
        }
    }

    public void pause() {
        if (engineThread != null) {
            engineThread.pauseAudioMixing();
        }
    }

    public void resume() {
        if (engineThread != null) {
            engineThread.resumeAudioMixing();
        }
    }

    public void stop() {
        if (engineThread != null) {
            engineThread.stopAudioMixing();
        }
    }

    public void setVolume(int volume) {
        if (engineThread != null) {
            engineThread.setAudioMixingVolume(volume);
        }
    }

    public void seekTo(int position) {
        if (engineThread != null) {
            engineThread.setAudioMixingPosition(position);
        }
    }

    public int getDuration() {
        return engineThread != null ? engineThread.getAudioMixingDuration() : 0;
    }

    public int getPosition() {
        return engineThread != null ? engineThread.getAudioMixingPosition() : 0;
    }

    public int getPlaybackPosition() {
        return getPosition();
    }

    // ---- 1v1 video call ----

    public SurfaceView localView;
    public SurfaceView remoteView;
    public int localUid;
    public int remoteUid;
    public boolean videoMuted;
    public boolean frontCamera = true;
    public int audioProfile;
    public int lightening;
    public int smoothness;
    public int redness;

    /**
     * type 1 for a non-male caller, 0 for a male one (the call's engine profile).
     */
    public void setupAgora(String appId, int type, EventCallback callback) {
        init(appId, type, 1, callback);
    }

    public void setCallback(EventCallback callback) {
        setEventCallback(callback);
    }

    public boolean isConnected() {
        return isInChannel();
    }

    public void startJoin(ChannelInfo info) {
        joinChannel(info);
    }

    public void leave() {
        leaveChannel();
    }

    /**
     * key "video" or "audio": mutes the local stream of that kind.
     */
    public void setState(String key, boolean muted) {
        if ("video".equals(key)) {
            setMuteVideo(muted);
        } else if ("audio".equals(key)) {
            setMuteAudio(muted);
        }
    }

    public void setMuteAudio(boolean muted) {
        setMicMuted(muted);
    }

    public void setMuteVideo(boolean muted) {
        videoMuted = muted;
        if (channelInfo != null) {
            channelInfo.muteVideo = muted;
        }
        if (localView != null) {
            localView.setVisibility(muted ? android.view.View.INVISIBLE : android.view.View.VISIBLE);
        }
    }

    public void setSpeaker(boolean open) {
        if (engineThread != null) {
            engineThread.setSpeakerphoneEnabled(open);
        }
    }

    public void setRole(int role) {
        setClientRole(role);
    }

    public void setAudioProfile(int profile) {
        this.audioProfile = profile;
    }

    /**
     * The beauty values the video source applies to the local picture.
     */
    public void setVideoSources(int lightening, int smoothness, int redness) {
        this.lightening = lightening;
        this.smoothness = smoothness;
        this.redness = redness;
    }

    public SurfaceView createSurfaceView() {
        return new SurfaceView(RuntimeData.getInstance().getContext());
    }

    public void setLocalPreview(SurfaceView view, int uid, boolean muteVideo) {
        localView = view;
        localUid = uid;
        setMuteVideo(muteVideo);
    }

    public void setRemoteView(SurfaceView view, int uid) {
        remoteView = view;
        remoteUid = uid;
    }

    public void setupVideoViews(SurfaceView local, int localUid, boolean muteVideo, SurfaceView remote, int remoteUid, int mode) {
        setLocalPreview(local, localUid, muteVideo);
        setRemoteView(remote, remoteUid);
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }
}
