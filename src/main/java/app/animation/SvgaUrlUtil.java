package app.animation;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Gift animation urls: the one to play for a gift, the frame size the server names in it
 * ("frame_size" query parameter), and the dimmed variant the "dim" effects setting asks for.
 */
public final class SvgaUrlUtil {

    /**
     * The full-screen animation, or the banner one when the gift has none.
     */
    public static String resolveSvgaUrl(GiftAnimationBuilder message) {
        if (message == null) {
            return "";
        }
        if (!TextUtils.isEmpty(message.getSvgaUrl())) {
            return message.getSvgaUrl();
        }
        return message.getBannerSvgaUrl() == null ? "" : message.getBannerSvgaUrl();
    }

    /**
     * The frame size named in the url; -1 (the player's own size) when there is none.
     */
    public static int resolveFrameSize(String url) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            String value = Uri.parse(url).getQueryParameter("frame_size");
            return TextUtils.isEmpty(value) ? -1 : Integer.parseInt(value);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /**
     * The url of the animation played at the given opacity percent.
     */
    public static String dimUrl(String url, int alphaPercent) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "alpha=" + alphaPercent;
    }
}
