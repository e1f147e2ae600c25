package app.lantaren;

import app.call.CallStateManager;

/**
 * The voice room the user is in: joined, connected to its audio channel, or paused while another
 * room or call takes over; the screens showing it listen for a refresh or its close.
 */
public class LantaRenManager {

    public interface DismissListener {
        void onDismiss();
    }

    public interface RefreshListener {
        void onRefresh();
    }

    public static LantaRenManager instance;

    public static synchronized LantaRenManager getInstance() {
        if (instance == null) {
            instance = new LantaRenManager();
        }
        return instance;
    }

    public boolean isJoined;
    public boolean connected;
    public boolean paused;
    public DismissListener dismissListener;
    public RefreshListener refreshListener;

    public void join() {
        isJoined = true;
        paused = false;
        CallStateManager.getInstance().setScene(CallStateManager.SCENE_VOICE_ROOM);
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public boolean isJoined() {
        return isJoined;
    }

    public boolean isConnected() {
        return isJoined && connected;
    }

    public boolean isPaused() {
        return paused;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    /**
     * The family chat opens over the room the user is in: the room screens refresh.
     */
    public void onEnterFamilyChat() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    public void leave() {
        boolean wasJoined = isJoined;
        isJoined = false;
        connected = false;
        paused = false;
        if (CallStateManager.getInstance().getScene() == CallStateManager.SCENE_VOICE_ROOM) {
            CallStateManager.getInstance().setScene(CallStateManager.SCENE_NONE);
        }
        if (wasJoined && dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
