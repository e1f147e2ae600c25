package app.api;

public final class TextDefaults {

    /** Always returns an empty string. */
    public static String getDefaultText(PageNavigator activity) {
        // Ignores the navigator; callers always get "" and never null.
        return "";
    }
}
