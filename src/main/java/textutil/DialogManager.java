/*
 * Null-or-empty checks on text, both passing the text to Android's TextUtils.isEmpty.
 */
package textutil;

import android.text.TextUtils;

/**
 * Empty-text checks.
 */
public final class DialogManager {

    private DialogManager() {
    }

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    public static boolean isNotEmpty(CharSequence text) {
        // A null text counts as empty, so null gives false.
        return !TextUtils.isEmpty(text);
    }
}
