package app.ad;

/**
 * Integer codes for the stages an ad passes through, exposed both as constants and as getters on a
 * singleton.
 */
public final class AdState {

    public static final int NONE = 0;
    public static final int LOADED = 1;
    /**
     * READY has the same value 1 as LOADED, so a state compared against either one cannot tell
     * them apart.
     */
    public static final int READY = 1;
    public static final int FAILED = 2;
    public static final int SHOWN = 3;
    public static final int CLOSED = 4;
    /**
     * The user skipped the ad (AdListener.onAdSkipped).
     */
    public static final int SKIPPED = 5;

    public static final AdState INSTANCE = new AdState();

    public final int getLoaded() {
        return LOADED;
    }

    public final int getShown() {
        return SHOWN;
    }

    public final int getClosed() {
        return CLOSED;
    }

    public final int getNone() {
        return NONE;
    }

    public final int getReady() {
        return READY;
    }

    public final int getFailed() {
        return FAILED;
    }

    public final int getSkipped() {
        return SKIPPED;
    }
}
