// Stand-in for the Agora voice/video engine (io.agora.rtc, never rebuilt here): its constants.
package io.agora.rtc;

public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;
    public static final int AUDIO_SCENARIO_DEFAULT = 0;
    public static final int CLIENT_ROLE_BROADCASTER = 1;
    public static final int CLIENT_ROLE_AUDIENCE = 2;
    /** The error the stand-in engine reports: the engine is not initialized (not present here). */
    public static final int ERR_NOT_INITIALIZED = 7;
}
