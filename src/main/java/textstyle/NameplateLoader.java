package textstyle;

import android.text.SpannableStringBuilder;

import com.app.util.BaseUtil;

/**
 * A title followed by a hint, each in its own colour and size (dp).
 */
public class NameplateLoader {

    public static SpannableStringBuilder loadStyledText(String title, String hint, String titleColor, String hintColor,
                                                        int titleSize, int hintSize) {
        return BaseUtil.getShipString(title, hint, titleColor, hintColor, titleSize, hintSize, false, false);
    }
}
