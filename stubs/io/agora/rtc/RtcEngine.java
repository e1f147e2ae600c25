// Stand-in for the Agora voice/video engine (io.agora.rtc, never rebuilt here): no media flows;
// joining and leaving a channel succeed (reported to the handler, as the SDK does), settings
// (profiles, mutes, speaker, log file, parameters) are taken, and every other call answers the
// SDK's failure value.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.agora.rtc.video.ChannelMediaRelayConfiguration;

public class RtcEngine {
    private static RtcEngine instance;
    private final IRtcEngineEventHandler handler;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        instance = new RtcEngine(handler);
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    public static String getSdkVersion() {
        return "";
    }

    private int fail() {
        return -Constants.ERR_NOT_INITIALIZED;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The uid is reported as passed and elapsed as 0, on the main thread; the
                    // Agora SDK reports the uid it assigns when 0 is asked for, and calls its
                    // handler on its own thread rather than the main one.
                    handler.onJoinChannelSuccess(channelName, uid, 0);
                }
            });
        }
        return 0;
    }

    public int switchChannel(String token, String channelName) { return fail(); }
    public int leaveChannel() {
        if (handler != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The stats handed over are all zeros here, where the SDK fills them with the
                    // session's figures.
                    handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
                }
            });
        }
        return 0;
    }
    public int setChannelProfile(int profile) { return 0; }
    public int setAudioProfile(int profile, int scenario) { return 0; }
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) { return 0; }
    public int setLogFile(String filePath) { return 0; }
    public int setParameters(String parameters) { return 0; }
    public int enableWebSdkInteroperability(boolean enabled) { return 0; }
    public int muteLocalAudioStream(boolean muted) { return 0; }
    public int muteRemoteAudioStream(int uid, boolean muted) { return 0; }
    public int muteAllRemoteAudioStreams(boolean muted) { return 0; }
    public int setEnableSpeakerphone(boolean enabled) { return 0; }
    public int enableLastmileTest() { return fail(); }
    public int disableLastmileTest() { return fail(); }
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration configuration) { return fail(); }
    public int updateChannelMediaRelay(ChannelMediaRelayConfiguration configuration) { return fail(); }
    public int stopChannelMediaRelay() { return fail(); }
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) { return fail(); }
    public int pauseAudioMixing() { return fail(); }
    public int resumeAudioMixing() { return fail(); }
    public int stopAudioMixing() { return fail(); }
    public int getAudioMixingDuration() { return fail(); }
    public int getAudioMixingCurrentPosition() { return fail(); }
    public int setAudioMixingPosition(int pos) { return fail(); }
    public int adjustAudioMixingVolume(int volume) { return fail(); }
}
