package app.rtc;

import rtc.RtcEventData;

/**
 * Listener for the RTC engine's events: status is the event code RtcEventHandler sends (1 join
 * start, 15 SDK error, 28 local mute, 31 join retries, 52 release, 53 volume indication, 56 audio
 * mixing state, -1 engine creation failed), uid the user it concerns, reason its text.
 */
public interface EventCallback
{
    void agoraStatus(int status, int uid, String reason);

    /**
     * Events that carry data (53: data = the AudioVolumeInfo array, value = the speaker count).
     */
    default void agoraStatus(int status, int uid, String reason, RtcEventData data)
    {
        agoraStatus(status, uid, reason);
    }
}
