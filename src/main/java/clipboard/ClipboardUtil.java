package clipboard;

/**
 * Copies a chat text to the clipboard.
 */
public class ClipboardUtil {

    public static void copy(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }
}
