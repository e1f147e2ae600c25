package app.call;

/**
 * Where the user's audio/video session stands: the scene it belongs to (2 a call, 3 a voice
 * room, 0 none), whether the call screen is shrunk to its floating window, and the listeners
 * waiting for a change.
 */
public class CallStateManager {

    public static final int SCENE_NONE = 0;
    public static final int SCENE_CALL = 2;
    public static final int SCENE_VOICE_ROOM = 3;

    public static CallStateManager instance;

    public static synchronized CallStateManager getInstance() {
        if (instance == null) {
            instance = new CallStateManager();
        }
        return instance;
    }

    public int scene = SCENE_NONE;
    public boolean floating;

    /**
     * The scene of the running session; ChatNavigator reads 3 as "a voice room is on".
     */
    public int getState() {
        return scene;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
        if (scene == SCENE_NONE) {
            floating = false;
        }
    }

    public boolean isInScene() {
        return scene != SCENE_NONE;
    }

    public boolean isInCall() {
        return scene == SCENE_CALL;
    }

    public boolean isFloating() {
        return floating;
    }

    public void setFloating(boolean floating) {
        this.floating = floating;
    }
}
