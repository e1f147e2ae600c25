package callstate;

import com.app.util.BaseConst;

/**
 * The app's real-time scene as the screens ask about it: whether a 1v1 call, a live stream or a
 * voice room holds the audio/video channel (CallState), so a second one is refused while busy.
 */
public class CallStateManager {

    private static final CallStateManager INSTANCE = new CallStateManager();

    public static CallStateManager getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return io.agora.rtc.RtcEngine.getSdkVersion();
    }

    public static CallState getCallState() {
        return CallState.getInstance();
    }

    public int getScene() {
        return CallState.getInstance().getStatus();
    }

    /**
     * Entering a scene takes the channel; BaseConst.XAgoraSence.NONE leaves it.
     */
    public void setScene(int scene) {
        CallState.getInstance().setStatus(scene);
    }

    public boolean isInScene() {
        return CallState.getInstance().isActive();
    }

    public boolean isCallBusy() {
        return getScene() == BaseConst.XAgoraSence.AGORA_DIALOG;
    }

    public boolean isStreamBusy() {
        return getScene() == BaseConst.XAgoraSence.LIVE;
    }

    public boolean isRoomBusy() {
        return getScene() == BaseConst.XAgoraSence.VOICE_ROOM;
    }

    public boolean isInCall() {
        return CallState.getInstance().isInCall();
    }

    /**
     * Whether the voice room holds the channel.
     */
    public boolean isJoined() {
        return isRoomBusy();
    }
}
