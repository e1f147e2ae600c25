package familychat;

/**
 * Default bodies of family chat view hooks that a view may forward to when it has nothing of its
 * own to do.
 */
public final class FamilyChatViewDefaults {

    private FamilyChatViewDefaults() {
    }

    /**
     * Default for a presenter event the view does not react to: nothing happens.
     */
    public static void onPresenterEvent(Object view) {
    }
}
