/*
 * Guesses the device vendor from Build.MANUFACTURER and Build.BRAND, compared case-insensitively.
 * Two of the checks also accept a vendor-specific system property, read by reflection through
 * getSystemProperty.
 */
package app.badge;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * rom判断
 */
public final class RomUtils {
    public static boolean isLenovo() {
        return Build.MANUFACTURER.equalsIgnoreCase("LENOVO")
                || Build.BRAND.equalsIgnoreCase("LENOVO")
                || Build.BRAND.equalsIgnoreCase("ZUK");
    }

    public static boolean isHuawei() {
        return Build.MANUFACTURER.equalsIgnoreCase("HUAWEI")
                || Build.BRAND.equalsIgnoreCase("HUAWEI")
                || Build.BRAND.equalsIgnoreCase("HONOR");
    }

    public static boolean isXiaomi() {
        return Build.MANUFACTURER.equalsIgnoreCase("XIAOMI")
                || Build.BRAND.equalsIgnoreCase("XIAOMI")
                || Build.BRAND.equalsIgnoreCase("REDMI");
    }

    public static boolean isOppo() {
        // Besides the name matches, any non-empty value of the vendor system property also counts
        // as a match.
        return Build.MANUFACTURER.equalsIgnoreCase("OPPO")
                || Build.BRAND.equalsIgnoreCase("OPPO")
                || Build.BRAND.equalsIgnoreCase("REALME")
                || !TextUtils.isEmpty(getSystemProperty("ro.build.version.opporom", ""));
    }

    public static boolean isVivo() {
        // Same pattern as isOppo, falling back to a vendor-specific system property when the names
        // do not match.
        return Build.MANUFACTURER.equalsIgnoreCase("VIVO")
                || Build.BRAND.equalsIgnoreCase("VIVO")
                || !TextUtils.isEmpty(getSystemProperty("ro.vivo.os.version", ""));
    }

    public static boolean isSamsung() {
        return Build.MANUFACTURER.equalsIgnoreCase("SAMSUNG")
                || Build.BRAND.equalsIgnoreCase("SAMSUNG");
    }

    /**
     * Calls the hidden SystemProperties.get(key, default) through reflection.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) get.invoke(c, key, defaultValue);
        } catch (Exception e) {
            // Any reflection failure is printed and leaves value null, so the result is then an
            // empty string rather than defaultValue.
            e.printStackTrace();
        }
        // Callers therefore never get null, which lets TextUtils.isEmpty treat both "missing" and
        // "failed" as no match.
        if (value == null) {
            value = "";
        }
        return value;
    }
}
