package tools;

/**
 * Copies a text (an invite link, a post's text) to the clipboard.
 */
public class NameplateLoader {

    public static void copyText(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }

    public static void copyToClipboard(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }
}
