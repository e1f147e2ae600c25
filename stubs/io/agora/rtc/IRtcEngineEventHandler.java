// Stand-in for the Agora voice/video engine (io.agora.rtc, never rebuilt here): the engine's
// event callbacks, all empty by default as in the SDK.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
        public String channelId;
    }

    public void onError(int err) {
    }

    public void onWarning(int warn) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }

    public void onConnectionLost() {
    }

    public void onChannelMediaRelayStateChanged(int state, int code) {
    }

    public void onAudioMixingFinished() {
    }

    public void onLastmileQuality(int quality) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onRequestToken() {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {
    }

    /**
     * Only two of the SDK's statistics fields are kept here; the SDK's RtcStats also carries byte
     * counts, bit rates, CPU use and more.
     */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }
}
