package textstyle;

import android.text.SpannableStringBuilder;

import com.app.util.BaseUtil;

/**
 * A value followed by its label, each in its own colour and size (dp).
 */
public final class StyledTextHelper {

    private StyledTextHelper() {
    }

    public static SpannableStringBuilder createStyledText(String value, String label, String valueColor, String labelColor,
                                                          int valueSize, int labelSize) {
        return BaseUtil.getShipString(value, label, valueColor, labelColor, valueSize, labelSize, false, false);
    }
}
