package text;

import android.text.SpannableStringBuilder;

import com.app.util.BaseUtil;

/**
 * An amount followed by its unit, each in its own colour and size (dp).
 */
public class NameplateLoader {

    public static SpannableStringBuilder createTextSpan(String amount, String unit, String amountColor, String unitColor,
                                                        int amountSize, int unitSize) {
        return BaseUtil.getShipString(amount, unit, amountColor, unitColor, amountSize, unitSize, false, false);
    }
}
