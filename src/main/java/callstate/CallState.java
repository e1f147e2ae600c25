package callstate;

import com.app.util.BaseConst;

/**
 * Which real-time scene the app is in (BaseConst.XAgoraSence: none, 1v1 call, live stream, voice
 * room) and whether the call page is the top screen.
 */
public class CallState {

    private static final CallState INSTANCE = new CallState();

    private int status = BaseConst.XAgoraSence.NONE;
    private boolean callPageTop;

    public static CallState getInstance() {
        return INSTANCE;
    }

    public synchronized int getStatus() {
        return status;
    }

    public synchronized void setStatus(int status) {
        this.status = status;
    }

    public synchronized boolean isActive() {
        return status != BaseConst.XAgoraSence.NONE;
    }

    public synchronized boolean isInCall() {
        return status == BaseConst.XAgoraSence.AGORA_DIALOG;
    }

    public synchronized boolean isCallPageTop() {
        return callPageTop;
    }

    public synchronized void setCallPageTop(boolean callPageTop) {
        this.callPageTop = callPageTop;
    }
}
