// Stand-in for MultiLanguages (com.hjq.language, not served by Maven Central): told when the app's
// chosen language or the system's language changes.
package com.hjq.language;

import java.util.Locale;

public interface OnLanguageListener {
    void onAppLocaleChange(Locale oldLocale, Locale newLocale);

    void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
}
