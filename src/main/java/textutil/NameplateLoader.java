package textutil;

import android.text.SpannableStringBuilder;

import com.app.util.BaseUtil;

/**
 * Profile texts: a two-part text with each part in its own colour and size (dp), and copying a
 * text (the user id) to the clipboard.
 */
public class NameplateLoader {

    public static SpannableStringBuilder buildColorText(String key, String value, String keyColor, String valueColor,
                                                        int keySize, int valueSize) {
        return BaseUtil.getShipString(key, value, keyColor, valueColor, keySize, valueSize, false, false);
    }

    public static SpannableStringBuilder buildStyledText(String first, String second, String firstColor, String secondColor,
                                                         int firstSize, int secondSize, boolean firstBold, boolean secondBold) {
        return BaseUtil.getShipString(first, second, firstColor, secondColor, firstSize, secondSize, firstBold, secondBold);
    }

    public static void copyText(String text) {
        app.util.NameplateLoader.copyToClipboard(text);
    }
}
