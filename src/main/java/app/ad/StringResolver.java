/*
 * Looks up a string resource by id and returns an empty string when the context is null or the
 * lookup yields null, so callers never receive null.
 */
package app.ad;

import android.content.Context;

import androidx.annotation.StringRes;

public final class StringResolver {

    public static final StringResolver INSTANCE = new StringResolver();

    public final String getStringOrEmpty(Context context, @StringRes int resId) {
        if (context == null) {
            return "";
        }
        String str = context.getString(resId);
        return str != null ? str : "";
    }
}
