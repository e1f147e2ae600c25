/*
 * Builds one spannable text from parts appended in order, colouring each part with the colour at
 * its own index.
 */
package utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Sets a text made of parts, each part in its own colour.
 */
public final class SpanUtils {

    private SpanUtils() {
    }

    public static void setColoredTexts(TextView view, String[] texts, int[] colors) {
        if (view == null || texts == null) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < texts.length; i++) {
            int start = builder.length();
            // A null part is appended as an empty text so the remaining parts still line up with
            // their colours.
            builder.append(texts[i] == null ? "" : texts[i]);
            // Parts beyond the colour array keep the view's own colour; e.g. texts {"3", "/10"}
            // with one colour colour only "3".
            if (colors != null && i < colors.length) {
                builder.setSpan(new ForegroundColorSpan(colors[i]), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        view.setText(builder);
    }
}
