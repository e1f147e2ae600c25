/*
 * Wraps a native library through a handle that initutil creates once and that every data call uses
 * until release. Each call returns early, or returns "" or null, while the handle is 0, so
 * initutil has to run first; post and get also pass whether the privacy policy dialog has been
 * shown. Two helpers check a runtime permission and read a stored id from preferences.
 */
package com.app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.app.model.RuntimeData;
import com.app.model.net.NameValuePair;

import java.util.List;

public class NUtil {

    static {
        // Any Throwable from loading the library is swallowed, so class initialization still
        // completes.
        try {
            System.loadLibrary("util");
        } catch (Throwable e) {
        }
    }

    public static void initutil() {
        initutil(null);
    }

    /**
     * The key is masked in the log; a second call keeps the existing handle.
     */
    public static void initutil(String privateKey) {
        MLog.i("mlee", "privateKey:" + (privateKey == null ? "null" : "***"));
        if (context == 0) {
            context = init(RuntimeData.getInstance().getContext(), privateKey);
        }
    }

    public static void reset() {
        reset(0);
    }

    /**
     * Synchronized on the class; does nothing without a handle.
     */
    public static synchronized void reset(int param) {
        if (context != 0) {
            reset(context, param);
        }
    }

    public static void post(List<NameValuePair> urlParams) {
        if (context == 0) {
            return;
        }
        getData1(context, urlParams, RuntimeData.getInstance().hasShownPrivacyPolicyDialog());
    }

    public static String get(String url) {
        String str = "";
        // Returns an empty string when there is no handle or the url is empty.
        if (context == 0 || TextUtils.isEmpty(url)) {
            return str;
        }
        str = getData(context, url, RuntimeData.getInstance().hasShownPrivacyPolicyDialog());
        return str;
    }

    public static byte[] get1(byte[] url) {
        byte[] str = null;
        try {
            if (context == 0 || url == null) {
                return str;
            }
        } catch (Exception e) {
            Log.e("NUtil", e.getMessage());
        }
        str = getData2(context, url);
        return str;
    }

    /**
     * Frees the native handle and sets it to 0, so a later initutil creates a new one.
     */
    public static void release() {
        if (context != 0) {
            release(context);
        }
        context = 0L;
    }

    private static native long init(Context context, String privateKey);

    private static native void reset(long handle, int param);

    private static native void getData1(long handle, Object urlParams, boolean hasShownPermission);

    private static native byte[] getData2(long handle, byte[] urlParams);

    private static native String getData(long handle, String url, boolean hasShownPermission);

    private static native void release(long handle);

    private static long context = 0;

    public static boolean checkSelfPermission(Context context, String permission) {
        // Runtime permissions exist from API 23, so earlier versions report the permission as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        return (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
    }

    public static String getAndroidId() {
        // Reads android_id from the util_sign preferences, with an empty string if it is absent.
        SPManager spManager = new SPManager("util_sign", false, false);
        return spManager.getString("android_id", "");
    }
}
