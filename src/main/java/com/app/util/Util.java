/*
 * Static helpers built on the Android framework: unit conversion and thread checks, package facts
 * read through PackageManager, network state, launching settings pages and the package installer,
 * WebView set-up per process, md5 and url parsing, and the user agent text. Several read the
 * global context or top activity from RuntimeData, so that must be set before they are called; the
 * rest take a context as a parameter. Failures are mostly turned into "", 0, false or null rather
 * than thrown.
 */
package com.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.core.content.FileProvider;

import app.base.view.ActivityResultListener;

import com.app.activity.CoreActivity;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;

import java.io.File;
import java.security.MessageDigest;
import java.util.Calendar;

/**
 * Helpers shared by the framework: app and device facts, settings screens, sizes.
 */
public class Util {

    /** false once the activity is finishing or destroyed */
    public static boolean isActivityUseable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static int dip2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel instead of down: 10 dp at density
        // 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dp * RuntimeData.getInstance().getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isMainThread() {
        // Off the main thread myLooper is null or another looper, so this is true only on the UI
        // thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static String getResString(int resId) {
        return RuntimeData.getInstance().getContext().getString(resId);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // Any failure in the lookup gives "" rather than an exception.
            return pm.getApplicationLabel(context.getApplicationInfo()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Shared by the version getters; null when the lookup throws, which they turn into "" or 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            // getPackageInfo throws when the package is not known to this app, so reaching the
            // next line means it is installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Checks a fixed package name through isInstalled; the next method does the same for another
     * package.
     */
    public static boolean isWeChatAppInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    public static boolean isInstallAliPAy(Context context) {
        return isInstalled(context, "com.eg.android.AlipayGphone");
    }

    public static boolean isNetworkAvailable() {
        Context context = RuntimeData.getInstance().getContext();
        // False when the global context is not set yet, the service is missing, or there is no
        // active network or it is not connected.
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** true when the time (ms) is on today's date */
    public static boolean isToday(long time) {
        // Compares against the current time, so the answer for the same value changes at midnight.
        return CoreTimeUtil.isSameDay(time, System.currentTimeMillis());
    }

    /**
     * Opens the wireless settings from the screen on top; the result comes back with requestCode.
     */
    public static void openSetting(int requestCode) {
        // Uses whatever activity RuntimeData reports as current; when none is usable the call does
        // nothing and no result arrives.
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!isActivityUseable(activity)) return;
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens this app's settings page; the listener gets the result.
     */
    public static void openAppSetting(CoreActivity activity, ActivityResultListener listener, int requestCode) {
        if (!isActivityUseable(activity)) return;
        // The listener is handed to the activity before the start, so it is in place when the
        // result for requestCode comes back.
        activity.setActivityResult(listener);
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: uri selects this app's own details page.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(intent, requestCode);
    }

    /** hands a downloaded apk to the package installer */
    public static void openAPK(Context context, String filePath) {
        // A missing path or file ends the call without any feedback.
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Needed because the context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * The phone's device id where the system still gives it; "" otherwise.
     */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone permission, or where the system no longer hands out the id,
            // getDeviceId throws or returns null; both end as "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * The page template json unpacked from the theme zip, or null when there is none.
     */
    public static String getAnalysisZipJson() {
        // The path is the weex folder under the files directory plus /dist/app.json; the bytes are
        // decoded with the platform default charset.
        byte[] data = WeexUtil.loadLocalFileBytes(WeexUtil.getWeexJsPath() + "/dist/app.json");
        if (data == null || data.length == 0) return null;
        return new String(data);
    }

    /**
     * From Android 9 each process needs its own WebView data folder.
     */
    public static void webviewSetPath(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(context);
            // The main process, whose name equals the package name, keeps the default folder; only
            // other processes get their own name as suffix.
            if (!TextUtils.isEmpty(processName) && !processName.equals(context.getPackageName())) {
                try {
                    // This throws once a WebView has been used in the process, so it must run
                    // before the first one; the error is only logged.
                    WebView.setDataDirectorySuffix(processName);
                } catch (Exception e) {
                    MLog.e("Util", "webview path: " + e.getMessage());
                }
            }
        }
    }

    public static String getProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            // The running process list is matched by pid first; Application.getProcessName from
            // Android 9, then the package name, are the fallbacks.
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) return info.processName;
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        return context.getPackageName();
    }

    public static String md5(String text) {
        // Null hashes as the empty string.
        if (text == null) text = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest(text.getBytes("UTF-8"))) {
                // Masking with 0xff makes the byte unsigned, so -1 prints as "ff"; on success the
                // result is 32 lower-case hex digits, on failure "".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** "http://a.com/x/y.png?v=1" gives "png"; "" when there is none */
    public static String getExtensionName(String url) {
        if (TextUtils.isEmpty(url)) return "";
        String path = url;
        int q = path.indexOf('?');
        // The query is cut first so a dot in "?v=1.5" cannot give an extension.
        if (q > -1) path = path.substring(0, q);
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        if (dot > -1 && dot > slash && dot < path.length() - 1) {
            return path.substring(dot + 1);
        }
        return "";
    }

    /** the host of a url, or the text itself when it is no url */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) return url;
        // Text with no scheme, such as "m/x", has no host and is returned unchanged; null or "" is
        // returned as given.
        String host = Uri.parse(url).getHost();
        return TextUtils.isEmpty(host) ? url : host;
    }

    /**
     * The user agent the web pages get: app code, version, channel and the device.
     */
    public static String getUserAgent(AppConfig config) {
        StringBuilder sb = new StringBuilder();
        if (config != null) {
            // With a config of xCode "demo", version 1.0, code 10 and channel "main" this gives
            // "demo/1.0 (10; main) Android/12 X1"; without one only the part from "Android/" on.
            sb.append(config.xCode).append('/').append(config.version_name)
                    .append(" (").append(config.version_code).append("; ").append(config.channel).append(") ");
        }
        sb.append("Android/").append(Build.VERSION.RELEASE).append(' ').append(Build.MODEL);
        return sb.toString();
    }
}
