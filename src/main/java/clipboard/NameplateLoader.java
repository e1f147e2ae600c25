package clipboard;

/**
 * Copies a text (a user's id or number) to the clipboard.
 */
public class NameplateLoader {

    public static void copy(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }
}
