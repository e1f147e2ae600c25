package rtc;

import app.rtc.EventCallback;

/**
 * The default body of EventCallback's overload with event data: the plain agoraStatus.
 */
public final class EventCallbackDefaults {

    private EventCallbackDefaults() {
    }

    public static void agoraStatus(EventCallback callback, int status, int uid, String reason, RtcEventData data) {
        callback.agoraStatus(status, uid, reason);
    }
}
