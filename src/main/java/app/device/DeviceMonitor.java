/*
 * Gathers device facts for logs and checks: memory use, thread counts, and whether ADB debugging,
 * accessibility or touch exploration is on. logMemoryUsage throttles itself through lastCheckTime
 * and, under high memory use, also calls dumpThreadCounts; both write through AppLog under
 * ProbeKeys.probeKey. The accessibility checks read the system AccessibilityManager and return
 * false for a null context or any exception. formatSize turns byte counts into readable text for
 * these logs.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.accessibility.AccessibilityManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.stats.AppLog;
import app.stats.ProbeKeys;

/**
 *
 * 设备检测，包括内存、无障碍服务等信息
 */

public class DeviceMonitor {

    /**
     * 无障碍服务列表
     */
    public List<String> accessibilityServices = new ArrayList<>();
    /**
     * Wall-clock milliseconds of the last memory log; starting at zero makes the first
     * logMemoryUsage call always log.
     */
    public long lastCheckTime = 0;

    /**
     * Fills accessibilityServices with screen-reader component names, each stored in lower case.
     */
    public DeviceMonitor() {
        accessibilityServices.add("com.google.android.marvin.talkback/com.google.android.marvin.talkback.TalkBackService".toLowerCase());
        accessibilityServices.add("com.google.android.marvin.talkback/.TalkBackService".toLowerCase());
        // 华为盲人手机支持
        accessibilityServices.add("com.bjbyhd.screenreader_huawei/com.bjbyhd.screenreader_huawei.ScreenReaderService".toLowerCase());

        accessibilityServices.add("com.android.tback/com.google.android.marvin.talkback.TalkBackService".toLowerCase());
        // Dianming
        accessibilityServices.add("com.dianming.phoneapp/com.dianming.phoneapp.MyAccessibilityService".toLowerCase());
    }

    /**
     * 内存换算
     */
    public final String formatSize(long size) {
        // The index i walks these units and stops at 5, so the largest suffix is PB.
        String[] unite = new String[]{"B", "KB", "MB", "GB", "TB", "PB"};
        double mod = 1024.0;
        int i = 0;
        // 到达最大单位后仍会再除一次
        while (size >= mod) {
            // size is a long, so the compound division truncates: 1536 becomes 1, giving "1.00KB",
            // and 1048575 becomes 1023, staying "1023.00KB".
            size /= mod;
            if (i >= 5) {
                break;
            }
            i++;
        }
        try {
            // A BigDecimal built from a whole number with scale 2 always shows two zero decimals,
            // e.g. "512.00B".
            return new BigDecimal(size).setScale(2, BigDecimal.ROUND_HALF_UP) + unite[i];
        } catch (Exception e) {
            e.printStackTrace();
            return size + unite[i];
        }

    }

    public long getElapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    /**
     * 统计同名线程数量并记录
     */
    public final void dumpThreadCounts() {

        // Takes a snapshot of all live threads. Only names shared by two or more threads are
        // logged, one "name:count" per line, and an empty string is logged when every name is
        // unique.
        Map<Thread, StackTraceElement[]> threadMaps = Thread.getAllStackTraces();
        final Map<String, Integer> counts = new HashMap<String, Integer>();
        for (Map.Entry<Thread, StackTraceElement[]> tt : threadMaps
                .entrySet()) {
            final Integer prev = counts.get(tt.getKey().getName());
            if (prev == null) {
                counts.put(tt.getKey().getName(), 1);
            } else {
                counts.put(tt.getKey().getName(), prev + 1);
            }

        }

        final StringBuilder builder = new StringBuilder();

        for (final Map.Entry<String, Integer> entry : counts.entrySet()) {
            if (entry.getValue() > 1) {

                builder.append(entry.getKey()).append(":")
                        .append(entry.getValue()).append("\r\n");
            }

        }
        AppLog.info(ProbeKeys.probeKey, builder.toString());
    }

    /**
     * 检查是否打开调试模式
     */
    public boolean isAdbEnabled(Context context) {
        // Reads the secure ADB_ENABLED setting and treats an absent value as 0, meaning off.
        int adbEn = Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.ADB_ENABLED, 0);
        return adbEn > 0;
    }

    public boolean hasAccessibilityService(Context context) {
        List<String> strings = listAccessibilityServices(context, true);
        if (strings.size() > 0) {
            return true;
        }
        strings.clear();

        return false;
    }

    public final List<String> listAccessibilityServices(Context context, boolean enable) {
        return new ArrayList<>();
    }

    public String getAccessibilityInfo(Context context) {
        return "";

    }

    public boolean isAccessibilityEnabled(Context mContext) {
        if (null == mContext) {
            return false;
        }

        // This boxed default stays FALSE when the service lookup or the call throws.
        Boolean am_available = Boolean.FALSE;

        try {
            AccessibilityManager mAccessibilityManager = (AccessibilityManager) mContext
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
            am_available = mAccessibilityManager.isEnabled();
        } catch (Exception e) {
            if (AppLog.debugEnabled)
                e.printStackTrace();
        }

        return am_available.booleanValue();
    }

    /**
     * 语音辅助检测，当前始终返回 false
     */
    public boolean hasFeedbackSpokenService(Context mContext) {

        if (null == mContext) {
            return false;
        }
        Intent intent = new Intent(
                "android.accessibilityservice.AccessibilityService");
        intent.addCategory("android.accessibilityservice.category.FEEDBACK_SPOKEN");
        return false;
    }

    /**
     * 检查触摸浏览是否打开
     */
    public boolean isTouchExplorationEnabled(Context mContext) {
        if (null == mContext) {
            return false;
        }
        Boolean am_available = Boolean.FALSE;

        try {
            AccessibilityManager mAccessibilityManager = (AccessibilityManager) mContext
                    .getSystemService(Context.ACCESSIBILITY_SERVICE);
            am_available = mAccessibilityManager.isTouchExplorationEnabled();
        } catch (Exception e) {
            if (AppLog.debugEnabled)
                e.printStackTrace();
        }

        return am_available.booleanValue();
    }

    public void logMemoryUsage() {
        boolean dumpThread = false;
        long max = Runtime.getRuntime().maxMemory();

        long used = Runtime.getRuntime().totalMemory()
                - Runtime.getRuntime().freeMemory();
        // Integer division: 220 MB used of a 256 MB max gives 85, which is above 80, so threads
        // are dumped too.
        long percent = used * 100 / max;

        if (percent > 80) {
            dumpThread = true;
            // Above 80 percent, a log is allowed once 60000000 ms have passed since the last one;
            // otherwise the wait is 600000000 ms. Calls inside the window return without logging.
            if (System.currentTimeMillis() - lastCheckTime > 60000000) {
                lastCheckTime = System.currentTimeMillis();
            } else {
                return;
            }
        } else {
            if (System.currentTimeMillis() - lastCheckTime > 600000000) {
                lastCheckTime = System.currentTimeMillis();
            } else {
                return;
            }
        }
        // Logs the max and used heap, both formatted by formatSize.
        AppLog.info(ProbeKeys.probeKey, "Memory=>max"
                + this.formatSize(Runtime.getRuntime().maxMemory()) + ",used:"
                + this.formatSize(used));

        if (dumpThread) {
            dumpThreadCounts();
        }
    }

}
