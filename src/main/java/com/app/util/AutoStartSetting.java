/*
 * Picks an auto-start settings screen by matching the lowercased manufacturer against the first
 * column of PAGES, and tries each matching row's package and activity in table order. A row that
 * launches ends the call; a row that throws is logged and the scan goes on. When nothing matches,
 * or every match fails, the app's own details page in system settings is opened instead.
 */
package com.app.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * Opens the phone maker's auto-start (self-launch) settings page, or the app's details settings
 * where the maker has none that can be opened.
 */
public class AutoStartSetting {
    /**
     * Each row is maker fragment, package name, activity class; matching uses contains, so a
     * fragment may appear anywhere in the manufacturer string.
     */
    private static final String[][] PAGES = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"meizu", "com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"},
            {"samsung", "com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"},
    };

    public static void startToAutoStartSetting(Context context) {
        // A null manufacturer becomes "", which contains no fragment, so the call falls straight
        // through to the details page.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        for (String[] page : PAGES) {
            if (maker.contains(page[0])) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(page[1], page[2]));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    MLog.e("AutoStartSetting", e.getMessage());
                }
            }
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: uri names this app, so the details page opens on it directly.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
