package app.family.chat;

/**
 * Binding entry point for a GalroNorView; it currently does nothing with the view it receives.
 */
public final class GalroNorBinder {
    public static void bind(GalroNorView view) {
    }
}
