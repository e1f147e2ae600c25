package nameplate;

import com.app.svga.SVGAImageView;

/**
 * A user's nameplate animation beside the name (no url hides the slot), and the message text
 * copy of the chat menu.
 */
public class NameplateLoader {

    public static void loadNameplate(SVGAImageView view, String url) {
        app.nameplate.NameplateLoader.load(view, url);
    }

    public static void showNameplate(SVGAImageView view, String url) {
        app.nameplate.NameplateLoader.load(view, url);
    }

    public static void copy(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }
}
