package com.app.util;

import android.content.Context;
import android.os.Build;

import callback.DownloadCallback;

/**
 * Which maker built the phone, and the ids that come from the maker's system.
 */
public class DeviceHelper {

    private static boolean brand(String... names) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase();
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String name : names) {
            if (brand.contains(name) || manufacturer.contains(name)) return true;
        }
        return false;
    }

    public static boolean isHuawei() {
        return brand("huawei", "honor");
    }

    public static boolean isXiaomi() {
        return brand("xiaomi", "redmi");
    }

    public static boolean isOppo() {
        return brand("oppo", "realme", "oneplus");
    }

    public static boolean isVivo() {
        return brand("vivo", "iqoo");
    }

    /**
     * Before Android 6 some makers report CAMERA granted while the camera is blocked; there the
     * camera is checked again.
     */
    public static boolean needStrictChecker() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M && (isXiaomi() || isOppo() || isVivo() || isHuawei());
    }

    /**
     * The open anonymous device id comes from the maker's id service, which this build does not
     * carry: no id, so the callback is not called.
     */
    public static void getOpenOaid(Context context, DownloadCallback callback) {
        MLog.i("DeviceHelper", "open oaid: no id service");
    }
}
