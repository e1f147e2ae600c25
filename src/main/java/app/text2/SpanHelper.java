/*
 * Turns text into a SpannableString and attaches each given span across the whole text, offered
 * through one shared instance.
 */
package app.text2;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;

import app.internal.ArgChecks;

public final class SpanHelper {
    public static final SpanHelper INSTANCE;
    static {
        INSTANCE = new SpanHelper();
    }

    public final Spannable applySpans(CharSequence source, Object... spans) {
        ArgChecks.checkParameter(source, "source");
        ArgChecks.checkParameter(spans, "spans");
        SpannableString spannableString = SpannableString.valueOf(source);
        for (Object span : spans) {
            // Exclusive-exclusive flags keep text later inserted at either end outside the span.
            spannableString.setSpan(span, 0, spannableString.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ArgChecks.checkExpressionValue(spannableString,
                "SpannableString.valueOf(\u2026)\n            }\n        }");
        return spannableString;
    }
}
