package com.app.util;

/**
 * Which sound owns the speaker: a call's ring (CALL) or nothing special (NORMAL); the call screen
 * resets it when it closes.
 */
public class SoundManager {
    public static final int LEVEL_NORMAL = 0;
    public static final int LEVEL_CALL = 1;

    private static final SoundManager INSTANCE = new SoundManager();
    private int level = LEVEL_NORMAL;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isCallLevel() {
        return level == LEVEL_CALL;
    }

    public void resetLevel() {
        level = LEVEL_NORMAL;
    }
}
