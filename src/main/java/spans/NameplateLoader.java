package spans;

import android.text.SpannableStringBuilder;

import com.app.util.BaseUtil;

/**
 * A "key value" text with the key and the value each in its own colour and size (dp).
 */
public class NameplateLoader {

    public static SpannableStringBuilder buildColoredText(String key, String value, String keyColor, String valueColor,
                                                          int keySize, int valueSize) {
        return BaseUtil.getShipString(key, value, keyColor, valueColor, keySize, valueSize, false, false);
    }
}
