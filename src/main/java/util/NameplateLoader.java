package util;

/**
 * Copies a text (a post's text) to the clipboard.
 */
public class NameplateLoader {

    public static void copyText(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }
}
