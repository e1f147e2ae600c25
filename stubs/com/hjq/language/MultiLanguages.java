// Stand-in for MultiLanguages (com.hjq.language, not served by Maven Central): keeps the language the
// app chose in SharedPreferences (none kept = follow the system), puts it into the resources and
// contexts it is given, and tells its listener when the app's or the system's language changes.
package com.hjq.language;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * Keeps the chosen locale's language and country in the language_setting preferences, and follows
 * the system when no language is kept. init records the system locale, applies the app locale to
 * the application's resources and watches configuration changes. A new system locale is applied
 * only while no language is kept, but the listener hears of it either way. setAppLanguage and
 * setSystemLanguage write the choice, reapply it to the given and application resources, and
 * report a change only when language or country differ. attach returns a context carrying the app
 * locale.
 */
public final class MultiLanguages {
    private static final String SP_NAME = "language_setting";
    private static final String KEY_LANGUAGE = "key_language";
    private static final String KEY_COUNTRY = "key_country";

    private static Application sApplication;
    private static OnLanguageListener sLanguageListener;
    private static Locale sSystemLanguage;

    private MultiLanguages() {
    }

    public static void init(final Application application) {
        sApplication = application;
        sSystemLanguage = getSystemLanguage();
        updateAppLanguage(application.getResources());
        application.registerComponentCallbacks(new ComponentCallbacks() {
            @Override
            public void onConfigurationChanged(Configuration newConfig) {
                Locale newLocale = newConfig.getLocales().get(0);
                Locale oldLocale = sSystemLanguage;
                if (newLocale == null || equalsLanguage(newLocale, oldLocale)) {
                    return;
                }
                sSystemLanguage = newLocale;
                if (isSystemLanguage()) {
                    updateAppLanguage(application.getResources());
                }
                if (sLanguageListener != null) {
                    sLanguageListener.onSystemLocaleChange(oldLocale, newLocale);
                }
            }

            @Override
            public void onLowMemory() {
            }
        });
    }

    public static void setOnLanguageListener(OnLanguageListener listener) {
        sLanguageListener = listener;
    }

    public static Locale getSystemLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static boolean isSystemLanguage() {
        return sApplication == null || !preferences(sApplication).contains(KEY_LANGUAGE);
    }

    public static Locale getAppLanguage() {
        return sApplication == null ? getSystemLanguage() : getAppLanguage(sApplication);
    }

    /** Keeps locale as the app's language; true when it differs from the one before. */
    public static boolean setAppLanguage(Context context, Locale locale) {
        Locale oldLocale = getAppLanguage(context);
        preferences(context).edit()
                .putString(KEY_LANGUAGE, locale.getLanguage())
                .putString(KEY_COUNTRY, locale.getCountry())
                .apply();
        return languageSet(context, oldLocale, locale);
    }

    /** Follows the system's language again; true when that differs from the one before. */
    public static boolean setSystemLanguage(Context context) {
        Locale oldLocale = getAppLanguage(context);
        preferences(context).edit().remove(KEY_LANGUAGE).remove(KEY_COUNTRY).apply();
        return languageSet(context, oldLocale, getSystemLanguage());
    }

    public static Context attach(Context context) {
        Locale locale = getAppLanguage(context);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        if (equalsLanguage(config.getLocales().get(0), locale)) {
            return context;
        }
        config.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(config);
    }

    public static void updateAppLanguage(Resources resources) {
        Locale locale = getAppLanguage();
        Configuration config = resources.getConfiguration();
        if (equalsLanguage(config.getLocales().get(0), locale)) {
            return;
        }
        config.setLocales(new LocaleList(locale));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean equalsLanguage(Locale one, Locale another) {
        if (one == null || another == null) {
            return one == another;
        }
        return one.getLanguage().equals(another.getLanguage()) && one.getCountry().equals(another.getCountry());
    }

    private static boolean languageSet(Context context, Locale oldLocale, Locale newLocale) {
        updateAppLanguage(context.getResources());
        if (context.getApplicationContext() != null && context.getApplicationContext() != context) {
            updateAppLanguage(context.getApplicationContext().getResources());
        }
        if (equalsLanguage(oldLocale, newLocale)) {
            return false;
        }
        if (sLanguageListener != null) {
            sLanguageListener.onAppLocaleChange(oldLocale, newLocale);
        }
        return true;
    }

    private static Locale getAppLanguage(Context context) {
        SharedPreferences sp = preferences(context);
        String language = sp.getString(KEY_LANGUAGE, null);
        if (language == null) {
            return getSystemLanguage();
        }
        return new Locale(language, sp.getString(KEY_COUNTRY, ""));
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext() == null
                ? context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                : context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }
}
