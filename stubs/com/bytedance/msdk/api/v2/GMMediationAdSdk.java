// Stand-in for the GroMore ad mediation SDK (com.bytedance.msdk, never rebuilt here):
// the SDK entry: it keeps the config it is given, but no ad network is present, so its remote
// config never loads and config callbacks are never called.
package com.bytedance.msdk.api.v2;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class GMMediationAdSdk {
    private static GMAdConfig config;
    private static final List<GMSettingConfigCallback> callbacks = new ArrayList<>();

    public static void initialize(Context context, GMAdConfig adConfig) {
        config = adConfig;
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static boolean configLoadSuccess() {
        return false;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public static void unregisterConfigCallback(GMSettingConfigCallback callback) {
        callbacks.remove(callback);
    }

    public static void requestPermissionIfNecessary(Context context) {
    }

    public static void preload(Context context, List<GMPreloadRequestInfo> requests, int parallelNum, int requestIntervalS) {
    }
}
