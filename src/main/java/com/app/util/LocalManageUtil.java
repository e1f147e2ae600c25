/*
 * Wraps the MultiLanguages library so the app reads and changes its display language through one
 * class. Most methods delegate directly. The two language setters also copy RuntimeData's current
 * language into the common field lang after the change. Deprecated members remain as thin aliases:
 * setLocal forwards to attach, getLocalSaveLanguage reads RuntimeData, and saveSelectLanguage and
 * setApplicationLanguage have no effect.
 */
package com.app.util;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.app.model.RuntimeData;

import com.hjq.language.MultiLanguages;

import java.util.Locale;

public class LocalManageUtil {

    /**
     * 获取系统的locale
     *
     * @return Locale对象
     */
    public static Locale getSystemLanguage() {
        return MultiLanguages.getSystemLanguage();
    }

    public static void setOnLanguageListener(OnLanguageListener listener) {
        MultiLanguages.setOnLanguageListener(listener);
    }

    public static void init(Application application) {
        MultiLanguages.init(application);
    }

    /**
     * 设置语言
     *
     * @param context context
     * @return 语言是否有改变
     */
    public static boolean setAppLanguage(Context context, Locale locale) {
        // The library's result, which says whether a restart is needed, is returned unchanged;
        // lang is refreshed whatever that result is.
        boolean needRestart = MultiLanguages.setAppLanguage(context, locale);
        updateCommonFieldLang();
        return needRestart;
    }

    public static boolean isSystemLanguage() {
        return MultiLanguages.isSystemLanguage();
    }

    /**
     * 设置系统语言
     *
     * @param context context
     * @return 语言是否有改变
     */
    public static boolean setSystemLanguage(Context context) {
        boolean needRestart = MultiLanguages.setSystemLanguage(context);
        updateCommonFieldLang();
        return needRestart;
    }

    public static Locale getAppLanguage() {
        return MultiLanguages.getAppLanguage();
    }

    /**
     * 获取保存的语言
     *
     * @param context context
     * @deprecated
     */
    @Deprecated
    public static String getLocalSaveLanguage(Context context) {
        // Ignores the context and returns the language kept in RuntimeData.
        return RuntimeData.getInstance().getLang();
    }


    /**
     * Does nothing.
     *
     * @deprecated
     */
    @Deprecated
    public static void saveSelectLanguage(Context context, int index) {

    }

    @Deprecated
    public static Context setLocal(Context context) {
        return attach(context);
    }

    public static Context attach(Context context) {
        return MultiLanguages.attach(context);
    }

    public static void updateAppLanguage(Resources resources) {
        MultiLanguages.updateAppLanguage(resources);
    }

    public static boolean equalsLanguage(Locale one, Locale another) {
        return MultiLanguages.equalsLanguage(one, another);
    }

    /**
     * Returns the given context unchanged.
     *
     * @deprecated
     */
    @Deprecated
    public static Context setApplicationLanguage(Context context) {
        return context;
    }

    /**
     * Extends the library interface, so a listener of this type can be passed straight to
     * MultiLanguages.setOnLanguageListener.
     */
    public interface OnLanguageListener extends com.hjq.language.OnLanguageListener {
        @Override
        void onAppLocaleChange(Locale oldLocale, Locale newLocale);

        @Override
        void onSystemLocaleChange(Locale oldLocale, Locale newLocale);
    }

    private static void updateCommonFieldLang() {
        // Reads the language from RuntimeData and stores it back under the key lang in its common
        // fields.
        RuntimeData.getInstance().updateCommonField("lang", RuntimeData.getInstance().getLang());
    }
}
